/*
 * Binds a list of device records to rows inflated from item_rb1. Each bind fills ten text views
 * from one MyDeviceListModel and forwards a tap on the ll_father container to the
 * OnRVItemClickListener given at construction. The adapter keeps the caller's list by reference,
 * not a copy. The owner therefore changes that list in place and then calls notifyDataSetChanged
 * to redraw the rows.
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

public class Rb2Adapter extends RecyclerView.Adapter<Rb2Adapter.SubmittingViewHolder> {

    /**
     * Receives the holder and the bound position when a row's container is tapped. It is called
     * without a null check, so a listener must be supplied.
     */
    private OnRVItemClickListener clickListener;
    /**
     * The same list object the owning fragment fills. getItemCount and onBindViewHolder read it
     * live at each call.
     */
    private List<MyDeviceListModel> dataList;
    private Context context;

    public Rb2Adapter(List<MyDeviceListModel> dataList, Context context,OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets the
        // RecyclerView's layout params while RecyclerView does the attaching itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.item_rb1, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // Binding only happens for positions below getItemCount, which is this list's size.
        // Position indexes dataList directly.
        if (dataList.size() > 0) {
            MyDeviceListModel mlistMode = dataList.get(position);
            // Every bound field is set again on each bind, because a recycled holder still shows
            // the text of the row it displayed before.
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

            // A new listener replaces the previous row's listener on each bind. It captures this
            // bind's position, so a row bound at position 3 reports 3 when tapped.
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
        // Zero for an empty list, in which case no rows are bound.
        return dataList.size();
    }

    /**
     * Looks up the child views once per inflated row, so later binds make no findViewById calls.
     * An id missing from item_rb1 leaves its field null.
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
