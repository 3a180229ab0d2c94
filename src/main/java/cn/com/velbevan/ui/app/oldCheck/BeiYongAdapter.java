/*
 * Renders OptionModel rows for BeiYongActivity, putting each entry's id and name into an
 * item_checking2 row. The list is held by reference, so the activity refills it and calls
 * notifyDataSetChanged. Row taps are forwarded to the supplied OnRVItemClickListener together with
 * the holder and its bound position.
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
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class BeiYongAdapter extends RecyclerView.Adapter<BeiYongAdapter.SubmittingViewHolder> {
    /**
     * Kept by reference, not copied: getItemCount and binding always reflect the caller's current
     * contents.
     */
    private List<OptionModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public BeiYongAdapter(List<OptionModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row,
        // while RecyclerView itself does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_checking2,
                parent,false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        // getItemCount returns the list size, so binding is only requested when at least one row
        // exists.
        if (dataList.size() > 0) {
            OptionModel model = dataList.get(position);
            holder.tv_id.setText(model.getId());
            holder.tv_name.setText(model.getName());
            // A new listener is created on each bind and captures that bind's position, so a
            // notifyDataSetChanged rebind refreshes it.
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
     * Looks the row's views up once per holder so binding does not search the view tree again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_id;
        private TextView tv_coding;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_coding = itemView.findViewById(R.id.tv_coding);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
