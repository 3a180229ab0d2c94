/*
 * Binds each SalesLeadListModel in the given list to an item_clue_pool row and forwards row taps
 * to the OnRVItemClickListener. The list is kept by reference, so the owning fragment refills it
 * and calls notifyDataSetChanged to update the rows, and getItemCount reads its current size.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.SalesLeadListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class FollowingFragAdapter extends RecyclerView.Adapter<FollowingFragAdapter.SubmittingViewHolder> {

    private List<SalesLeadListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    /**
     * dataList must be non-null because getItemCount calls size on it, and clickListener must be
     * non-null if rows can be tapped, since it is called directly.
     */
    public FollowingFragAdapter(List<SalesLeadListModel> dataList, Context context
            , OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_clue_pool, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {

        // Every text field is set on each bind, so a recycled row never keeps values from its
        // previous lead.
        if (dataList.size() > 0) {
            SalesLeadListModel model = dataList.get(position);
            holder.tv_userName.setText(model.getNew_name());
            holder.tv_dealStatus.setText(model.getNew_statusname());
            holder.tv_machineType.setText(model.getNew_productmodel());
            holder.tv_tel.setText(model.getNew_mobilephone());
            holder.tv_location.setText(model.getNew_leadsource());
            holder.tv_time.setText(model.getNew_last_follow_time());
            holder.tv_time2.setText(model.getNew_dispatchtime());
            holder.tv_content.setText(model.getNew_description());
            // The handler captures this bind's position; notifyDataSetChanged rebinds the rows, so
            // after the fragment refills the list the position again matches dataList.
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
     * Looks up all row views once per holder, so binding only sets text and the click listener.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName, tv_tel, tv_machineType, tv_location, tv_content
                , tv_dealStatus, tv_time, tv_time2;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_machineType = itemView.findViewById(R.id.tv_machineType);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_dealStatus = itemView.findViewById(R.id.tv_dealStatus);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_time2 = itemView.findViewById(R.id.tv_time2);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
