/*
 * Binds a list of FlowEntityModel entries; each row shows its description, a nested vertical list
 * of fields through DetailAdapter and a nested list of attachments through SubmenuAdapter.
 * Attachment clicks come back from SubmenuAdapter and go to the OnSubmenuListener with both the
 * attachment's index and the outer row's index. The OnRVItemClickListener is only handed on to
 * each DetailAdapter.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.myapprovesmodel.FlowEntityModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class AuditDetailAdapter extends RecyclerView.Adapter<AuditDetailAdapter.SubmittingViewHolder> {

    // 获取到集合的信息
    private List<FlowEntityModel> dataList;
    /**
     * Set through setOnSubmenuListener; while it is null, attachment clicks are ignored.
     */
    private OnSubmenuListener listener;
    private Activity context;
    private OnRVItemClickListener clickListener;

    public AuditDetailAdapter(List<FlowEntityModel> dataList, Activity context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auditdetail, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // 加载数据，赋值到控件上面
        if(dataList.size() > 0){
            FlowEntityModel bean = dataList.get(position);
            holder.tv_entitydesc.setText(bean.getEntitydesc());

            // A new field adapter and layout manager are built on every bind, so a recycled row
            // never keeps the previous entity's fields.
            DetailAdapter adapter2 = new DetailAdapter(bean.getFlowFieldModels(), context, clickListener);
            LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            holder.rcy_entityfields.setLayoutManager(llm);
            holder.rcy_entityfields.setHasFixedSize(true);
            holder.rcy_entityfields.setAdapter(adapter2);

            //附件列表
            SubmenuAdapter submenuAdapter = new SubmenuAdapter(context);
            holder.rvSubmenu.setLayoutManager(new LinearLayoutManager(context));
            holder.rvSubmenu.setHasFixedSize(true);
            holder.rvSubmenu.setAdapter(submenuAdapter);
            submenuAdapter.setList(bean.getAttachments());

            // The listener field is read when the click happens, not at bind time, so a listener
            // set after binding still receives clicks; position is the row index captured at this
            // bind.
            submenuAdapter.setOnSubmenuListener((item, childPosition) -> {
                if (listener != null) {
                    listener.itemListener(item, childPosition, position);
                }
            });

        }
    }
    public void setOnSubmenuListener(OnSubmenuListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from dataList, so an empty list binds no rows.
        return dataList.size();
    }

    public interface OnSubmenuListener {
        /**
         * childPosition indexes the attachment within its row, and groupPosition indexes the row
         * within dataList.
         */
        void itemListener(AttachmentModel item, int childPosition, int groupPosition);
    }

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_entitydesc;
        private RecyclerView rcy_entityfields, rvSubmenu;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_entitydesc = itemView.findViewById(R.id.tv_entitydesc);
            rcy_entityfields = itemView.findViewById(R.id.rcy_entityfields);
            rvSubmenu = itemView.findViewById(R.id.rvSubmenu);

        }
    }
}
