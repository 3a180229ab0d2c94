/*
 * Binds inspection order rows: each row shows the order name, progress, inspector, lease profile
 * and creation date. A tap on the row's container goes to the listener with the row's holder and
 * position. The adapter keeps the caller's list rather than a copy, so the fragment changes rows
 * by mutating that list and calling notifyDataSetChanged.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.InspectionOrderListLineModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

 /**
        * 适配器
 */
public class InServiceAdapter extends RecyclerView.Adapter<InServiceAdapter.SubmittingViewHolder> {
    /**
     * The same list object the fragment fills. The adapter only reads it.
     */
    private List<InspectionOrderListLineModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public InServiceAdapter(List<InspectionOrderListLineModel> dataList, Context context, OnRVItemClickListener clickListener) {
        super();
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_lease_orderitem, viewGroup, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            InspectionOrderListLineModel model = dataList.get(position);
            holder.txt_orderid.setText(model.getNew_name());
            holder.txt_orderstate.setText(model.getNew_document_progress());
            holder.txt_name.setText(model.getNew_inspection_personnel());
            holder.txt_lease_userprofile.setText(model.getNew_lease_userprofile());
            holder.txt_orderdate.setText(model.getNew_createdate());
            // A new listener is set on every bind so a recycled view reports the row it now shows.
            // position is fixed at bind time, which stays correct because the fragment rebinds all
            // rows through notifyDataSetChanged.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * 获取子View
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_orderid, txt_orderstate, txt_name, txt_lease_userprofile,txt_orderdate;
        private LinearLayout linear_father;
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_orderid = (TextView) itemView.findViewById(R.id.txt_orderid);
            txt_orderstate = (TextView) itemView.findViewById(R.id.txt_orderstate);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_lease_userprofile = (TextView) itemView.findViewById(R.id.txt_lease_userprofile);
            txt_orderdate = (TextView) itemView.findViewById(R.id.txt_orderdate);
            linear_father = (LinearLayout) itemView.findViewById(R.id.linear_father);
        }
    }


}
