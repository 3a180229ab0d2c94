/*
 * Binds technical support records to rows of item_replying: record name, status name, optional
 * work-order and product-model lines, memo, support time and deal time. The list given to the
 * constructor is kept by reference. Item count and bound rows therefore follow whatever the owning
 * fragment puts into it before calling notifyDataSetChanged. Tapping a row passes the holder and
 * its bound position to the OnRVItemClickListener given at construction.
 */
package cn.com.velbevan.ui.app.technologySupport;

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
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.technologySupportModel.TechnologySupportListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplyingAdapter extends RecyclerView.Adapter<ReplyingAdapter.SubmittingViewHolder> {

    private List<TechnologySupportListModel> dataList;
    private Context context;
    /**
     * One formatter is shared by all rows; it gives minute precision on a 24-hour clock, with no
     * seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private OnRVItemClickListener clickListener;

    public ReplyingAdapter(List<TechnologySupportListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_replying, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        // When the list is empty nothing is bound; getItemCount is then 0 anyway.
        if (dataList.size() > 0) {
            TechnologySupportListModel listModel = dataList.get(position);
            holder.tv_replyId.setText(listModel.getNew_name());
            // A missing status sets blank text, so a recycled holder does not keep the previous
            // row's status.
            if (listModel.getNew_status() != null) {
                PickListModel statusPickList = listModel.getNew_status();
                holder.tv_replyState.setText(statusPickList.getName());
            } else {
                holder.tv_replyState.setText("");
            }
            // linear_2 shows when the record has a work order or a product model; a missing one
            // leaves its text blank.
            if (listModel.getNew_srv_workorder_id() != null) {
                // A work order whose text is only whitespace counts as absent and hides linear_2.
                if (!listModel.getNew_srv_workorder_id().getText().trim().equals("")) {
                    holder.tv_replyId2.setText(listModel.getNew_srv_workorder_id().getText());
                    holder.linear_2.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_replyId2.setText("");
                    holder.linear_2.setVisibility(View.GONE);
                }
            } else {
                holder.tv_replyId2.setText("");
                holder.linear_2.setVisibility(View.GONE);
            }
            // This check runs after the work-order check and can only turn linear_2 on. For
            // example, a null work order with product model text first sets linear_2 GONE and then
            // VISIBLE.
            if (listModel.getNew_productmodel_id() != null) {
                if (!listModel.getNew_productmodel_id().getText().trim().equals("")) {
                    holder.tv_replyId3.setText(listModel.getNew_productmodel_id().getText());
                    holder.linear_2.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_replyId3.setText("");
                }
            } else {
                holder.tv_replyId3.setText("");
            }
            // A null or whitespace-only memo is shown as blank text.
            if (listModel.getNew_memo() != null && !listModel.getNew_memo().trim().equals("")) {
                holder.tv_replyContent.setText(listModel.getNew_memo());
            } else {
                holder.tv_replyContent.setText("");
            }
            // With no support time the text is left untouched, so a recycled holder keeps the
            // previous row's time.
            // 创建时间
            if (listModel.getNew_supporttime() != null) {
                holder.tv_replyTime1.setText(sdf.format(listModel.getNew_supporttime()));
            }
            // 完成时间
            if (listModel.getNew_dealtime() != null) {
                holder.tv_replyTime2.setText(sdf.format(listModel.getNew_dealtime()));
                holder.time2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE, so the row height
                // stays the same with or without a deal time.
                holder.time2.setVisibility(View.INVISIBLE);
            }
            // 点击事件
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
        // Reads the shared list directly, so the count changes as soon as the owner alters it.
        return dataList.size();
    }


    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_replyId, tv_replyState, tv_replyId2, tv_replyId3, tv_replyContent, tv_replyTime1, tv_replyTime2;
        /**
         * linear_2 holds both the work-order and the product-model lines, so its visibility is
         * decided by both fields in onBindViewHolder.
         */
        private LinearLayout linear_father, linear_2, linear_3;
        private ImageView time1, time2;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_replyId = itemView.findViewById(R.id.tv_replyId);
            tv_replyState = itemView.findViewById(R.id.tv_replyState);
            tv_replyId2 = itemView.findViewById(R.id.tv_replyId2);
            tv_replyId3 = itemView.findViewById(R.id.tv_replyId3);
            tv_replyContent = itemView.findViewById(R.id.tv_replyContent);
            tv_replyTime1 = itemView.findViewById(R.id.tv_replyTime1);
            tv_replyTime2 = itemView.findViewById(R.id.tv_replyTime2);
            linear_father = itemView.findViewById(R.id.linear_father);
            linear_2 = itemView.findViewById(R.id.linear_2);
            linear_3 = itemView.findViewById(R.id.linear_3);
            time1 = itemView.findViewById(R.id.time1);
            time2 = itemView.findViewById(R.id.time2);
        }
    }
}
