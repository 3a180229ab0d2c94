/*
 * RecyclerView adapter that renders the notify list, with one item_notify row per
 * WorkFlowListModel, and forwards row taps to the supplied OnRVItemClickListener along with the
 * holder and position. The list is held by reference, so NotifyFragment refills that same list
 * object and calls notifyDataSetChanged to refresh the rows. The status text also picks the colour
 * of its own label.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.myapprovesmodel.WorkFlowListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.SubmittingViewHolder> {
    /**
     * Shared with the owning fragment, which changes it in place; replacing it here would cut the
     * adapter off from the fragment's updates.
     */
    private List<WorkFlowListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public NotifyAdapter(List<WorkFlowListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public NotifyAdapter.SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
        return new NotifyAdapter.SubmittingViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull NotifyAdapter.SubmittingViewHolder holder, final int position) {

        // Skips binding when the list is empty. getItemCount reports the same size, so in normal
        // binding the position is in range.
        if (dataList.size() > 0) {
            final WorkFlowListModel model = dataList.get(position);
            holder.tv_flowName.setText(model.getFlowname());
            holder.tv_decision.setText(model.getApprovestaus());

            // The status text chooses the colour: "制单" black, "审核中" orange, "已审核" blue, and any
            // other value red. equals is called on the status, so a null status throws
            // NullPointerException.
            if (model.getApprovestaus().equals("制单")) {
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.black));
            } else if (model.getApprovestaus().equals("审核中")) {
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (model.getApprovestaus().equals("已审核")) {
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            } else {
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.red));
            }
            holder.tv_formNumber.setText(model.getFormname());
            holder.tv_signUser.setText(model.getApproveuserName());
            holder.tv_time2.setText(model.getApplydate());
            holder.tv_applyUser.setText(model.getApplyuser());
            holder.tv_digest.setText(model.getMemo());

            // A new listener is set on every bind, so a recycled row reports the position it was
            // last bound to.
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
     * Looks up the row's views once per holder, so binding avoids repeated findViewById calls.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_flowName;
        private TextView tv_decision;
        private TextView tv_formNumber;
        private TextView tv_signUser;
        private TextView tv_time2;
        private TextView tv_applyUser;
        private TextView tv_digest;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_flowName = itemView.findViewById(R.id.tv_flowName);
            tv_decision = itemView.findViewById(R.id.tv_decision);
            tv_formNumber = itemView.findViewById(R.id.tv_formNumber);
            tv_signUser = itemView.findViewById(R.id.tv_signUser);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            tv_applyUser = itemView.findViewById(R.id.tv_applyUser);
            tv_digest = itemView.findViewById(R.id.tv_digest);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
