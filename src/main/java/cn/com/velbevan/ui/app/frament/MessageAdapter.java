/*
 * Binds a list of NotificationModel entries to rows inflated from fragment_message_item, each
 * showing a date, the message content and a circle-cropped icon. The constructor stores the
 * caller's list itself rather than a copy, so the owner changes that list and then calls
 * notifyDataSetChanged. Taps on a row's outer layout go to the OnRVItemClickListener given at
 * construction, along with the holder and its position.
 */
package cn.com.velbevan.ui.app.frament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.SubmittingViewHolder> {

    /**
     * Shared with the caller; getItemCount and binding read it live, so the caller's edits show
     * once it notifies the adapter.
     */
    private List<NotificationModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public MessageAdapter(List<NotificationModel> datalist, Context context, OnRVItemClickListener clickListener) {
        this.dataList = datalist;
        this.context = context;
        this.clickListener = clickListener;
    }


    /**
     * Looks up the row's views once per inflated row, so binding only sets values and does not
     * call findViewById again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIv;
        public TextView createdonTime;
        public TextView new_content;
        private LinearLayout linear_father;


        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.img_photo);
            createdonTime = itemView.findViewById(R.id.tv_messagedate);
            new_content = itemView.findViewById(R.id.tv_messagecontent);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }

    @Override
    public MessageAdapter.SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_message_item, parent, false);
        SubmittingViewHolder holder = new MessageAdapter.SubmittingViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MessageAdapter.SubmittingViewHolder holder, final int position) {

        // With zero items getItemCount is zero and RecyclerView asks for no binding, so this guard
        // only matters if the list shrinks between the count and the bind.
        if (dataList.size() > 0){
            NotificationModel notificationModel;
            notificationModel = dataList.get(position);
            // Both texts come straight from the model with no formatting.
            holder.createdonTime.setText(notificationModel.getCreatedonTime());
            holder.new_content.setText(notificationModel.getNew_content());
            // Every row gets the same launcher drawable; the image is not taken from the model.
            glideLoadImage(R.drawable.ic_launcher, holder.mIv);

            //item 点击事件
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is passed on; MessageFragment uses it as
                    // an index into its own list.
                    clickListener.onItemClick(holder,position);
                }
            });
    }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids follow rows as they move.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }



    /**
     * 方法描述：加载圆形图片
     */
    private void glideLoadImage(Integer imgsource, ImageView mIv) {
        //圆形裁剪
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.ic_launcher)      //加载成功之前占位图
                .error(R.drawable.ic_launcher);        //加载错误之后的错误图
        // Glide loads asynchronously into mIv, tied to context; the placeholder and error images
        // are the same icon that is being loaded.
        Glide.with(context).load(imgsource).apply(options).into(mIv);
    }

    /**
     * 将double值格式化为最多一位小数的string类型
     */
    private String doubletostring(double d) {
        // Pattern #.# keeps at most one decimal and drops a trailing zero: 3.0 gives "3" and 2.46
        // gives "2.5".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(d);
    }
}
