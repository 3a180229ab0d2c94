/*
 * Binds each WorkFlowListModel in a caller-owned list to an item_to_audit row showing flow name,
 * form name, signer, applicant, two times and the memo. The list is kept by reference, so when the
 * caller changes it and calls notifyDataSetChanged, the rows follow. A tap on a row goes to the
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

import java.util.Calendar;
import java.util.List;

public class ToAuditAdapter extends RecyclerView.Adapter<ToAuditAdapter.SubmittingViewHolder> {

    /**
     * The same list object the constructor received, with no copy made, so the caller must change
     * it in place.
     */
    private List<WorkFlowListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;
    private Calendar calendar;
    /**
     * The year as decimal text, taken once at construction and used to shorten current-year times;
     * it does not update while the adapter lives.
     */
    private String currentYear;


    public ToAuditAdapter(List<WorkFlowListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
        calendar = Calendar.getInstance();
        currentYear = String.valueOf(calendar.get(Calendar.YEAR));
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_to_audit, parent, false);

        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            WorkFlowListModel applyListModel = dataList.get(position);
            holder.tv_flowName.setText(applyListModel.getFlowname());
            holder.tv_formNumber.setText(applyListModel.getFormname());
            holder.tv_signUser.setText(applyListModel.getApproveuserName());
            holder.tv_applyUser.setText(applyListModel.getApplyuser());
            // A last-approve time that starts with the current year and is longer than six
            // characters has its first five characters dropped, which are the year and the
            // character after it. Values from any other year are shown whole.
            if (applyListModel.getLastapprovetime().trim().startsWith(currentYear) && applyListModel.getLastapprovetime().length() > 6) {
                holder.tv_time1.setText(applyListModel.getLastapprovetime().substring(5));
            } else {
                holder.tv_time1.setText(applyListModel.getLastapprovetime());
            }
            holder.tv_time2.setText(applyListModel.getApplydate());

            holder.tv_digest.setText(applyListModel.getMemo());

            // A new listener is set on every bind and captures the position at bind time; the
            // receiver should index the same list the row was bound from.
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
        // The row count is the live size of the shared list.
        return dataList.size();
    }


    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_flowName;
        private TextView tv_time1;
        private TextView tv_formNumber;
        private TextView tv_signUser;
        private TextView tv_time2;
        private TextView tv_digest;
        private TextView tv_applyUser;
        private LinearLayout linear_father;


        /**
         * Views are looked up once per holder, so binding only sets text and listeners.
         */
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_flowName = itemView.findViewById(R.id.tv_flowName);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            tv_formNumber = itemView.findViewById(R.id.tv_formNumber);
            tv_signUser = itemView.findViewById(R.id.tv_signUser);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            tv_digest = itemView.findViewById(R.id.tv_digest);
            tv_applyUser = itemView.findViewById(R.id.tv_applyUser);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
