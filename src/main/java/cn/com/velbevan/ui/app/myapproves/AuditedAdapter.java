/*
 * Binds each WorkFlowListModel in an approved-flow list to one item_audited row. The holder looks
 * up the row's views once, and onBindViewHolder fills them from the model at that position. The
 * list is held by reference, so the owner changes its contents and calls notifyDataSetChanged
 * rather than handing over a new list. A tap on a row's outer layout goes to the supplied
 * OnRVItemClickListener with the holder and the bound position.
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

public class AuditedAdapter extends RecyclerView.Adapter<AuditedAdapter.SubmittingViewHolder> {
    /**
     * This is the same list instance the caller keeps, and getItemCount reads its size on every
     * call, so it must not be null.
     */
    private List<WorkFlowListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public AuditedAdapter(List<WorkFlowListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audited, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {

        // The guard matters only if the list empties between getItemCount and binding; otherwise
        // each position from 0 to size-1 is read directly.
        if (dataList.size() > 0) {
            WorkFlowListModel listModel = dataList.get(position);

            //赋值
            holder.tv_flowName.setText(listModel.getFlowname());
            holder.tv_decision.setText(listModel.getActiontypename());
            // The null check comes first, so a missing action name falls to the else branch and is
            // drawn red. Only an exact match of the literal gets the blue color, and any other
            // decision text is red.
            if(listModel.getActiontypename()!=null
                    &&listModel.getActiontypename().equals("同意")){
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            }else {
                holder.tv_decision.setTextColor(context.getResources().getColor(R.color.red));
            }
            holder.tv_formNumber.setText(listModel.getFormname());
            holder.tv_time2.setText(listModel.getApplydate());
            holder.tv_applyUser.setText(listModel.getApplyuser());
            holder.tv_digest.setText(listModel.getMemo());
            holder.tv_signSuggest.setText(listModel.getResult());
            holder.tv_signTime.setText(listModel.getLastapprovetime());
            holder.tv_signUser.setText(listModel.getApproveuserName());

            //获取值  获取组件id，和选中位置
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is set on every bind and replaces the one from the holder's
                    // previous row. The position is captured at bind time, so the index passed on
                    // is the one this row was last bound at.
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
     * Caches the row's views so recycling does not repeat findViewById; an id missing from
     * item_audited leaves its field null and binding then throws.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_flowName;
        private TextView tv_decision;
        private TextView tv_formNumber;
        private TextView tv_time2;
        private TextView tv_applyUser;
        private TextView tv_digest;
        private TextView tv_signSuggest;
        private TextView tv_signTime;
        private TextView tv_signUser;
        private LinearLayout linear_father;
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_flowName = itemView.findViewById(R.id.tv_flowName);
            tv_decision = itemView.findViewById(R.id.tv_decision);
            tv_formNumber = itemView.findViewById(R.id.tv_formNumber);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            tv_applyUser = itemView.findViewById(R.id.tv_applyUser);
            tv_digest = itemView.findViewById(R.id.tv_digest);
            tv_signSuggest = itemView.findViewById(R.id.tv_signSuggest);
            tv_signTime = itemView.findViewById(R.id.tv_signTime);
            tv_signUser = itemView.findViewById(R.id.tv_signUser);
            linear_father = itemView.findViewById(R.id.linear_father);

        }
    }
}
