/*
 * Binds OldPartsCheckListModel rows to the item_old_check layout and reports row taps through the
 * OnRVItemClickListener that is passed in. The adapter keeps the caller's list reference rather
 * than a copy of it, so the owner must call a notify method after changing that list. Each bind
 * fills four text views and installs a click handler on the row's outer layout.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class CheckingAdapter extends RecyclerView.Adapter<CheckingAdapter.SubmittingViewHolder> {
    private List<OldPartsCheckListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public CheckingAdapter(List<OldPartsCheckListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_old_check, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        // This guard can only fail for an empty list, and getItemCount returns 0 in that case, so
        // the body runs for every bound row.
        if (dataList.size() > 0) {
            final OldPartsCheckListModel model = dataList.get(position);
            holder.tv_id.setText(model.getNew_name());//盘点号
            // String concatenation turns the count into text, so a number never reaches the
            // setText overload that reads an int as a resource id.
            holder.tv_checking.setText("" + model.getForCheckNum());//未盘点
            holder.tv_checked.setText("" + model.getHaveCheckNum());//已盘点
            holder.tv_type.setText(model.getCreatedon());//盘点日期
            // A fresh listener is attached on every bind and captures this bind's position, which
            // stays correct because the owning fragment rebinds all rows through
            // notifyDataSetChanged.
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
        // The count is read live from the shared list, so it follows the owner's clear and addAll
        // as soon as the owner notifies.
        return dataList.size();
    }

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linear_father;
        private TextView tv_id, tv_checking, tv_checked, tv_type;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_checking = itemView.findViewById(R.id.tv_checking);
            tv_checked = itemView.findViewById(R.id.tv_checked);
            tv_type = itemView.findViewById(R.id.tv_type);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
