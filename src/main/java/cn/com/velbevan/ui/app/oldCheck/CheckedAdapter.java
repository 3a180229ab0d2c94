/*
 * Renders OldPartsCheckListModel rows into item_old_check layouts: the record name, two counts and
 * the creation value, with row taps forwarded to an OnRVItemClickListener. The list is held by
 * reference, so the owner's in-place updates appear after it calls notifyDataSetChanged.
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

public class CheckedAdapter extends RecyclerView.Adapter<CheckedAdapter.SubmittingViewHolder> {
    /**
     * Shared with the owner, not copied; the row count is read from it on every call.
     */
    private List<OldPartsCheckListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public CheckedAdapter(List<OldPartsCheckListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_old_check,
                parent,false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            OldPartsCheckListModel model = dataList.get(position);
            // tv_id shows the record's name, not an identifier.
            holder.tv_id.setText(model.getNew_name());
            // Concatenating with a string makes each count text, so setText receives a
            // CharSequence. An int passed directly would go to the overload that looks up a string
            // resource id.
            holder.tv_checking.setText(model.getForCheckNum()+"");
            holder.tv_checked.setText(model.getHaveCheckNum()+"");
            // The created-on value goes into tv_type.
            holder.tv_type.setText(model.getCreatedon());
            // The captured position is the one from this bind; a full notifyDataSetChanged rebinds
            // the row and refreshes it.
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
     * Caches the row's view lookups once, when the holder is created.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_id;
        private TextView tv_checking;
        private TextView tv_checked;
        private TextView tv_type;
        private LinearLayout linear_father;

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
