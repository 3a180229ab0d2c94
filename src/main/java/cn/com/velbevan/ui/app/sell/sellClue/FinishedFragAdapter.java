/*
 * Binds a list of sales leads into rows of the item_clue_pool layout, the same row layout the clue
 * pool list uses. The list is held by reference, so the owner refills it and then notifies the
 * adapter. Each bind copies eight text fields from the lead into the row's views. A tap on the
 * row's root layout goes to the supplied listener, together with the holder and the position the
 * row was bound at.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.SalesLeadListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class FinishedFragAdapter extends RecyclerView.Adapter<FinishedFragAdapter.SubmittingViewHolder> {

    /**
     * Owned and refilled by the caller. getItemCount reads its size directly, so it has to be
     * non-null for the adapter's whole life.
     */
    private List<SalesLeadListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public FinishedFragAdapter(List<SalesLeadListModel> dataList, Context context,
                               OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout params and
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_clue_pool, parent, false);
        return new FinishedFragAdapter.SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // getItemCount is 0 for an empty list, so this guard only matters if the list empties
        // between the count and the bind.
        if (dataList.size() > 0) {
            SalesLeadListModel listBean = dataList.get(position);
            holder.tv_userName.setText(listBean.getNew_name());
            holder.tv_dealStatus.setText(listBean.getNew_statusname());
            holder.tv_machineType.setText(listBean.getNew_productmodel());
            holder.tv_tel.setText(listBean.getNew_mobilephone());
            holder.tv_location.setText(listBean.getNew_leadsource());
            holder.tv_time.setText(listBean.getNew_last_follow_time());
            holder.tv_time2.setText(listBean.getNew_dispatchtime());
            holder.tv_content.setText(listBean.getNew_description());
            // A fresh listener replaces whatever the recycled holder carried before. It reports
            // the position this bind received, not one looked up at tap time.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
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
     * Caches the row's views once per inflated view, so binding does not call findViewById again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName; //客户名称
        private TextView tv_tel; //客户电话
        private TextView tv_machineType; //机型

        private TextView tv_location; //来源
        private TextView tv_content; //客户描述
        private TextView tv_dealStatus; //处理状态
        private TextView tv_time; //最后跟进时间
        private TextView tv_time2; //分派时间
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_machineType = itemView.findViewById(R.id.tv_machineType);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_dealStatus = itemView.findViewById(R.id.tv_dealStatus);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
