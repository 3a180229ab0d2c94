/*
 * Binds lost-contact device rows into RecyclerView items built from the item_rb1 layout. setList
 * replaces the adapter's own list and redraws everything. onBindViewHolder fills each row's text
 * fields from a MyDeviceListModel and attaches the row's click handlers. Four action labels
 * forward the row's model to the LossContactListener, and they do nothing until
 * setLossContactListener has supplied one. Tapping the row opens DeviceDetailActivity, and the
 * phone icon opens the dialer. LossContactHolder looks up the views once per inflated row.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.util.ToastUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 失联设备适配器。
// listener：失联联系回调（定位、X-GSS、报修、失联联系）。
public class LossContactAdapter extends RecyclerView.Adapter<LossContactAdapter.LossContactHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list. setList copies into it, so the caller's list object is not kept.
     */
    private final List<MyDeviceListModel> list = new ArrayList<>();
    private LossContactListener listener;

    public LossContactAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // 设置失联联系事件回调。
    // 参数：listener 回调对象。
    public void setLossContactListener(LossContactListener listener) {
        this.listener = listener;
    }

    // 设置失联设备列表。
    // 参数：list 设备列表。
    public void setList(List<MyDeviceListModel> list) {
        // Clear then addAll replaces the content in place; a null argument empties the list and
        // then throws at addAll. notifyDataSetChanged redraws every row because no per-item
        // difference is computed.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LossContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_rb1, parent, false);
        return new LossContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LossContactHolder holder, int position) {
        // Listeners are set again on every bind so each one captures this position's item;
        // otherwise a recycled holder would act on the row it showed before.
        MyDeviceListModel item = list.get(position);
        holder.tv_num.setText(item.getUserprofilename());
        holder.tv_ac_state.setText(item.getAccstatus());
        holder.tv_warranty.setText(item.getWarrantyname());
        holder.tv_customer.setText(item.getClientname());
        holder.tv_work.setText(item.getWorkhour_total());
        holder.tv_condition_update.setText(item.getGpstime());
        holder.tv_lock_status.setText(item.getLockstate());
        holder.tv_befor_servic.setText(item.getServicetime_last());
        holder.tv_service_interval.setText(item.getServiceinterval());
        holder.tv_checktype.setText(item.getChecktype());
        // Hidden when the check type is null or empty, so a missing value takes no space in the
        // row.
        holder.tv_checktype.setVisibility(StringUtils.isEmpty(item.getChecktype()) ? View.GONE : View.VISIBLE);
        // Always shown here, so every row in this adapter offers the lost-contact action.
        holder.tv_loss_contact.setVisibility(View.VISIBLE);

        // Until a listener is set, clicks on the four action labels are ignored.
        holder.tv_positioning_navigation.setOnClickListener(v -> {
            if (listener != null) {
                listener.navigation(item);
            }
        });
        holder.tv_gss_atlas.setOnClickListener(v -> {
            if (listener != null) {
                listener.xGss(item);
            }
        });
        holder.tv_repair_report.setOnClickListener(v -> {
            if (listener != null) {
                listener.repair(item);
            }
        });
        holder.tv_loss_contact.setOnClickListener(v -> {
            if (listener != null) {
                listener.losscontact(item);
            }
        });

        // 点击条目，跳转到设备详情
        holder.itemView.setOnClickListener(v -> {
            // Extras are keyed by these strings, so the receiving screen must read the same keys.
            Intent intent = new Intent(this.context, DeviceDetailActivity.class);
            intent.putExtra("userprofileid", item.getUserprofileid());
            intent.putExtra("userprofilename", item.getUserprofilename());
            intent.putExtra("latitude", item.getLatitude());
            intent.putExtra("longitude", item.getLongitude());
            this.context.startActivity(intent);
        });
        // 拨打电话
        holder.iv_phone.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null or empty number shows a toast instead.
            if (!TextUtils.isEmpty(item.getTelephone())) {
                Uri uri = Uri.parse("tel:" + item.getTelephone());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }else {
                ToastUtils.shortToast(context,"当前客户无手机号");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 失联联系回调接口。
    // navigation：定位导航；xGss：GSS 图谱；repair：设备报修；losscontact：失联联系；
    public interface LossContactListener {
        void navigation(MyDeviceListModel data);

        void xGss(MyDeviceListModel data);

        void repair(MyDeviceListModel data);

        void losscontact(MyDeviceListModel data);
    }

    class LossContactHolder extends RecyclerView.ViewHolder {
        TextView tv_num;
        TextView tv_ac_state;
        TextView tv_warranty;
        TextView tv_customer;
        TextView tv_work;
        TextView tv_condition_update;
        TextView tv_lock_status;
        TextView tv_befor_servic;
        TextView tv_service_interval;
        TextView tv_positioning_navigation;
        TextView tv_gss_atlas;
        TextView tv_repair_report;
        TextView tv_checktype;
        TextView tv_loss_contact;
        ImageView iv_phone;

        /**
         * Each view is found once when the row is inflated. The ids come from item_rb1, and the
         * field names give each cell's role.
         */
        public LossContactHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_num = itemView.findViewById(R.id.tv_1_1);
            this.tv_ac_state = itemView.findViewById(R.id.tv_1_2);
            this.tv_warranty = itemView.findViewById(R.id.tv_1_3);
            this.tv_customer = itemView.findViewById(R.id.tv_2_2);
            this.tv_work = itemView.findViewById(R.id.tv_2_4);
            this.tv_condition_update = itemView.findViewById(R.id.tv_3_2);
            this.tv_lock_status = itemView.findViewById(R.id.tv_3_4);
            this.tv_befor_servic = itemView.findViewById(R.id.tv_4_2);
            this.tv_service_interval = itemView.findViewById(R.id.tv_4_4);
            this.tv_positioning_navigation = itemView.findViewById(R.id.tv_5_1);
            this.tv_gss_atlas = itemView.findViewById(R.id.tv_5_2);
            this.tv_repair_report = itemView.findViewById(R.id.tv_5_3);
            this.tv_checktype = itemView.findViewById(R.id.tv_5_4);
            this.tv_loss_contact = itemView.findViewById(R.id.tvLossContact);
            this.iv_phone = itemView.findViewById(R.id.iv_phone);
        }
    }
}
