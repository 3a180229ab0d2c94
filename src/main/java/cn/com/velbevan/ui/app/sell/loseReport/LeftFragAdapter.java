/*
 * RecyclerView adapter that renders lost-order report rows as labelled text fields and reports row
 * taps to a supplied listener. It reads from the caller's list by reference, so the owner changes
 * that list and calls notifyDataSetChanged to update the rows. Each ViewHolder looks up its
 * TextViews once from item_left_frag, and onBindViewHolder fills them and colours the status line
 * by the numeric status.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.LostReportListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class LeftFragAdapter extends RecyclerView.Adapter<LeftFragAdapter.SubmittingViewHolder> {
    private List<LostReportListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    /**
     * Keeps the caller's list itself, so changes the caller makes show up on the next notify.
     */
    public LeftFragAdapter(List<LostReportListModel> list, Context context, OnRVItemClickListener listener) {
        this.dataList = list;
        this.context = context;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_left_frag, parent, false);
        SubmittingViewHolder myHolder = new SubmittingViewHolder(root);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int pos) {
        // getItemCount returns this same size, so with an empty list no row is bound and this
        // guard only covers binding after the list has been emptied.
        if (dataList.size() > 0) {
            LostReportListModel model = dataList.get(pos);
            holder.tv_lose_status.setText("丢单状态：" + model.getNew_statusname());
            // Status 1 is drawn in red; every other value, including unknown ones, in the normal
            // blue.
            if (model.getNew_status() == 1) {
                holder.tv_lose_status.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.tv_lose_status.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            }
            holder.tv_userName.setText("客户名称：" + model.getNew_terminal_clientname());
            holder.tv_phone.setText("电话：" + model.getNew_mobilephone());
            holder.tv_lostType.setText("丢单类型：" + model.getNew_losttypename());
            holder.tv_createTime.setText("创建时间：" + model.getNew_createdon());
            holder.tv_jppp.setText("竞品品牌：" + model.getNew_competition_brandname());
            holder.tv_jpjx.setText("竞品机型：" + model.getNew_competition_productmodelname());
            // A new listener is set on each bind; it captures the pos bound at that time and
            // passes it with the holder to the owner's listener, which indexes its own list with
            // it.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's views so that binding does no repeated findViewById lookups.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName, tv_phone, tv_lostType, tv_createTime, tv_jppp, tv_jpjx, tv_lose_status;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_lostType = (TextView) itemView.findViewById(R.id.tv_lostType);
            tv_createTime = (TextView) itemView.findViewById(R.id.tv_createTime);
            tv_jppp = (TextView) itemView.findViewById(R.id.tv_jppp);
            tv_jpjx = (TextView) itemView.findViewById(R.id.tv_jpjx);
            tv_lose_status = (TextView) itemView.findViewById(R.id.tv_lose_status);
            linear_father = (LinearLayout) itemView.findViewById(R.id.linear_father);
        }
    }
}
