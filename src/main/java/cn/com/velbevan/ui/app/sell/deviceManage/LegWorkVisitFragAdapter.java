/*
 * Adapter for visit records that fills each row with client name, phone, visit type, sign-in
 * place, sign-out place and a formatted duration. It forwards row taps to the owner's
 * OnRVItemClickListener. It keeps the caller's list reference, so the owning fragment replaces the
 * list contents and notifies the adapter to redraw. Each label is built by putting a fixed caption
 * in front of the model's getter value.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.ClientFollowListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

/**
 * 跑拜访adapter
 */
public class LegWorkVisitFragAdapter extends RecyclerView.Adapter<LegWorkVisitFragAdapter.SubmittingViewHolder> {
    /**
     * The same instance the fragment fills; the constructor stores it as given.
     */
    private List<ClientFollowListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public LegWorkVisitFragAdapter(List<ClientFollowListModel> dataList, Context context,
                                   OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_legwork_visit, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // getItemCount is the list size, so binding only happens for a non-empty list.
        if (dataList.size() > 0) {
            ClientFollowListModel model = dataList.get(position);
            // String concatenation turns a null getter value into the text null after the caption.
            holder.tv_userName.setText("客户名称："+model.getNew_terminal_clientname());
            holder.tv_phone.setText("电话："+model.getNew_contactnumber());
            holder.tv_visitType.setText("拜访类型："+model.getNew_followup_wayname());
            holder.tv_signInPlace.setText("签到地点："+model.getNew_beginplace());
            // Splits the duration into hours, minutes and seconds with division and remainder,
            // without zero padding; for an integer value of 3725 this gives 1:2:5.
            holder.tv_callTime.setText("时长："+model.getNew_durationtime()/3600+":"+(model.getNew_durationtime()%3600)/60+":"+model.getNew_durationtime()%60);
            holder.tv_signOutPlace.setText("签退地点："+model.getNew_endplace());

            // The listener is reset on every bind, so a recycled row reports its newest position.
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
     * Holds the row's view lookups so each bind reuses them instead of searching the layout again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName;
        private TextView tv_phone;
        private TextView tv_visitType;
        private TextView tv_signInPlace;
        private TextView tv_callTime;
        private TextView tv_signOutPlace;
        private LinearLayout linear_father;
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_visitType = itemView.findViewById(R.id.tv_visitType);
            tv_signInPlace = itemView.findViewById(R.id.tv_signInPlace);
            tv_callTime = itemView.findViewById(R.id.tv_callTime);
            tv_signOutPlace = itemView.findViewById(R.id.tv_signOutPlace);
            linear_father = itemView.findViewById(R.id.linear_father);

        }
    }
}
