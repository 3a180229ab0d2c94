/*
 * RecyclerView adapter that shows approval progress steps as a chain of item_progress1 rows. Each
 * row shows a status icon, a date and a user name, and the connector views are hidden at the two
 * ends of the chain. Row taps go to the supplied OnRVItemClickListener along with the holder and
 * position.
 */
package cn.com.velbevan.ui.app.myapproves;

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
import cn.com.velbevan.model.myapprovesmodel.ApproveProgressModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.SubmittingViewHolder> {
    /**
     * Held by reference, so the caller's list is what gets rendered.
     */
    private List<ApproveProgressModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public ProgressAdapter(List<ApproveProgressModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ProgressAdapter.SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_progress1, parent, false);
        return new ProgressAdapter.SubmittingViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull ProgressAdapter.SubmittingViewHolder holder, final int position) {

        if (dataList.size() > 0) {

            final ApproveProgressModel model = dataList.get(position);

            // The left connector is hidden only on the first row. Both branches set it because
            // holders are reused across positions.
            if (position == 0) {
                holder.tv_left.setVisibility(View.GONE);
            }else {
                holder.tv_left.setVisibility(View.VISIBLE);
            }

            // Status 0, 1 and 2 select progress1, progress3 and progress2. Any other value sets no
            // background, so a reused holder keeps the icon from the row it showed before.
            if (model.getNew_status() == 0) {
                holder.imageView.setBackgroundResource(R.mipmap.progress1);
            }else if(model.getNew_status() == 1){
                holder.imageView.setBackgroundResource(R.mipmap.progress3);
            }else if(model.getNew_status() == 2){
                holder.imageView.setBackgroundResource(R.mipmap.progress2);
            }

            // The right connector is hidden on the last row. With one item, position 0 is both
            // first and last, so both connectors disappear.
            if (position == dataList.size()-1) {
                holder.tv_right.setVisibility(View.GONE);
            }else{
                holder.tv_right.setVisibility(View.VISIBLE);
            }

            holder.tvDate.setText(model.getNew_date());
            holder.tvContent.setText(model.getNew_userName());


            // The listener is set again on each bind, so the reported position matches the current
            // row.
            holder.ll_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvContent;
        private LinearLayout ll_father;
        private TextView tv_left;
        private TextView tv_right;
        private ImageView imageView;


        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tvContent);
            ll_father = itemView.findViewById(R.id.ll_father);
            tv_left = itemView.findViewById(R.id.tv_left);
            tv_right = itemView.findViewById(R.id.tv_right);
            imageView=itemView.findViewById(R.id.imageView);
        }
    }
}
