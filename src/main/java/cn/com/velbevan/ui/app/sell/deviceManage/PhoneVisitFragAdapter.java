/*
 * Binds follow-up records to the rows of a vertical list, one row per ClientFollowListModel. The
 * adapter holds the same list object that the hosting fragment fills, so every bind reads the
 * current contents and getItemCount reports whatever the fragment last stored. Each row shows
 * labelled fields, a formatted call duration and a creation time. A tap on the row's root layout
 * is forwarded to the supplied OnRVItemClickListener with the holder and its position.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.ClientFollowListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class PhoneVisitFragAdapter extends RecyclerView.Adapter<PhoneVisitFragAdapter.SubmittingViewHolder>{

    private Context context;
    private List<ClientFollowListModel> dataList;
    private OnRVItemClickListener clickListener;
    /**
     * Built once in the constructor and reused for every row, rather than created on each bind.
     */
    private SimpleDateFormat sdf;
    public PhoneVisitFragAdapter(List<ClientFollowListModel> data, Context context,OnRVItemClickListener clickListener) {
        this.dataList = data;
        this.context = context;
        this.clickListener = clickListener;
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
    }

    @NonNull
    @Override
    public PhoneVisitFragAdapter.SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_photo_visit, parent, false);
        PhoneVisitFragAdapter.SubmittingViewHolder viewHolder  = new PhoneVisitFragAdapter.SubmittingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            ClientFollowListModel model = dataList.get(position);
            holder.tv_userName.setText("客户名称：" + model.getNew_terminal_clientname());
            holder.tv_phone.setText("电话：" + model.getNew_contactnumber());
            holder.tv_visitType.setText("拜访类型：" + model.getNew_followup_wayname());
            holder.tv_phoneType.setText("状态：" + model.getNew_getthrough());
            // Integer division and remainder split the duration into hours, minutes and seconds
            // with no zero padding. For 3725: 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, so
            // it shows 1:2:5.
            holder.tv_callTime.setText("通话时长：" + model.getNew_durationtime() / 3600 + ":" + model.getNew_durationtime() % 3600 / 60 + ":" + model.getNew_durationtime() % 60);
            // The created time is written only when present, so a null value leaves whatever text
            // the view already holds.
            if (model.getCreatedon() != null) {
                holder.tv_createOn.setText("创建时间：" + sdf.format(model.getCreatedon()));
            }

            // A fresh listener is set on each bind and captures this bind's position, which the
            // fragment then uses to index its own list.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder,position);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_userName;
        private TextView tv_phone;
        private TextView tv_visitType;
        private TextView tv_phoneType;
        private TextView tv_callTime;
        private TextView tv_createOn;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
                tv_userName = itemView.findViewById(R.id.tv_userName);
                tv_phone = itemView.findViewById(R.id.tv_phone);
                tv_visitType = itemView.findViewById(R.id.tv_visitType);
                tv_phoneType = itemView.findViewById(R.id.tv_phoneType);
                tv_callTime = itemView.findViewById(R.id.tv_callTime);
                tv_createOn = itemView.findViewById(R.id.tv_createOn);
                // item root layout
                linear_father = itemView.findViewById(R.id.linear_father);
        }
    }

}
