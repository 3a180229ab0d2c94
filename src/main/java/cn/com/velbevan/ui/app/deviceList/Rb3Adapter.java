/*
 * Adapts a list of MyDeviceListModel records to rows of the item_rb1 layout, filling ten labelled
 * text views per row. A tap on a row's ll_father container is handed, with the holder and
 * position, to the listener passed in at construction. The list is shared with its owner rather
 * than copied, so changes are made to that list and followed by notifyDataSetChanged.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class Rb3Adapter extends RecyclerView.Adapter<Rb3Adapter.SubmittingViewHolder> {

    /**
     * Invoked on every row tap with no null check, so the constructor must receive a listener.
     */
    private OnRVItemClickListener clickListener;
    /**
     * The owner's list object. Row count and row contents are read from it each time RecyclerView
     * asks.
     */
    private List<MyDeviceListModel> dataList;
    private Context context;

    public Rb3Adapter(List<MyDeviceListModel> dataList, Context context,OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the inflated row takes layout params from the RecyclerView
        // without being added to it, since RecyclerView adds rows itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_rb1, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, which is the list's size, so
        // position always indexes an existing record.
        if (dataList.size() > 0) {
            MyDeviceListModel mlistMode = dataList.get(position);
            // All ten views are written on every bind, so a recycled holder never shows text left
            // from a different device.
            holder.tv_1_1.setText(mlistMode.getUserprofilename());
            holder.tv_1_2.setText(mlistMode.getAccstatus());
            holder.tv_1_3.setText(mlistMode.getWarrantyname());
            holder.tv_2_2.setText(mlistMode.getClientname());
            holder.tv_2_4.setText(mlistMode.getWorkhour_total());
            holder.tv_3_2.setText(mlistMode.getGpstime());
            holder.tv_3_4.setText(mlistMode.getLockstate());
            holder.tv_4_2.setText(mlistMode.getServicetime_last());
            holder.tv_4_4.setText(mlistMode.getServiceinterval());
            holder.tv_5_4.setText(mlistMode.getChecktype());

            // Each bind replaces the click listener and fixes the position at bind time. A holder
            // rebound from position 7 to 2 reports 2.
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
        // An empty list yields zero rows and no binds.
        return dataList.size();
    }

    /**
     * Caches the row's child views at creation so binding avoids repeated lookups. Each id must
     * exist in item_rb1 or its field stays null.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_1_1;
        private TextView tv_1_2;
        private TextView tv_1_3;
        private TextView tv_2_2;
        private TextView tv_2_4;
        private TextView tv_3_2;
        private TextView tv_3_4;
        private TextView tv_4_2;
        private TextView tv_4_4;
        private TextView tv_5_1;
        private TextView tv_5_2;
        private TextView tv_5_3;
        private TextView tv_5_4;
        private ImageView iv_copy;
        private ImageView iv_phone;
        private LinearLayout ll_father;
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_1_1 = itemView.findViewById(R.id.tv_1_1);
            tv_1_2 = itemView.findViewById(R.id.tv_1_2);
            tv_1_3 = itemView.findViewById(R.id.tv_1_3);
            tv_2_2 = itemView.findViewById(R.id.tv_2_2);
            tv_2_4 = itemView.findViewById(R.id.tv_2_4);
            tv_3_2 = itemView.findViewById(R.id.tv_3_2);
            tv_3_4 = itemView.findViewById(R.id.tv_3_4);
            tv_4_2 = itemView.findViewById(R.id.tv_4_2);
            tv_4_4 = itemView.findViewById(R.id.tv_4_4);
            tv_5_1 = itemView.findViewById(R.id.tv_5_1);
            tv_5_2 = itemView.findViewById(R.id.tv_5_2);
            tv_5_3 = itemView.findViewById(R.id.tv_5_3);
            tv_5_4 = itemView.findViewById(R.id.tv_5_4);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            ll_father = itemView.findViewById(R.id.ll_father);
        }
    }
}
