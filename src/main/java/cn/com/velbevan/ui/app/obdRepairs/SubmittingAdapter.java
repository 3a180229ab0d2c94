/*
 * Binds the submitting tab's ObdListModel rows into item_obd_submit cards and passes row taps to
 * SubmittingFragment's listener. The adapter reads the list object that the fragment owns.
 * Whenever the fragment clears and refills that list, it must call notifyDataSetChanged so the
 * RecyclerView asks again for getItemCount and rebinds the visible rows.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.ObdListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class SubmittingAdapter extends RecyclerView.Adapter<SubmittingAdapter.SubmittingViewHolder> {

    /**
     * Same object as SubmittingFragment.dataList; the adapter never adds or removes rows.
     */
    private List<ObdListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public SubmittingAdapter(List<ObdListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_obd_submit, parent, false);

        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {

        // Binding is skipped while the list is empty, so get is never called on an empty list.
        if (dataList.size() > 0) {
            ObdListModel itemData = dataList.get(position);

            // Fields are copied from the model as plain text: the order name, deal status, vehicle
            // name, OBD number and creation time.
            holder.tv_orderId.setText(itemData.getNew_name());
            holder.tv_state.setText(itemData.getNew_dealstatus());
            holder.tv_car.setText(itemData.getNew_vehicle_name());
            holder.tv_obdNumber.setText(itemData.getNew_obdnumber());
            holder.tv_createTime.setText(itemData.getCreatedon());

            // Set again on each bind and captures this bind's position. A tap reports the position
            // the row had at its last bind, and the fragment indexes its list with that position.
            holder.ll_father.setOnClickListener(new View.OnClickListener() {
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
     * Caches the five text views and the clickable root row of one card, so binding does not
     * search the view tree again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_orderId, tv_state, tv_car, tv_obdNumber, tv_createTime;
        private LinearLayout ll_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_orderId = itemView.findViewById(R.id.tv_orderId);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_car = itemView.findViewById(R.id.tv_car);
            tv_obdNumber = itemView.findViewById(R.id.tv_obdNumber);
            tv_createTime = itemView.findViewById(R.id.tv_createTime);
            ll_father = itemView.findViewById(R.id.ll_father);
        }
    }
}
