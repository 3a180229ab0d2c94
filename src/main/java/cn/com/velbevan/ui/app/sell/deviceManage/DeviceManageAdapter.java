/*
 * Adapter that inflates one device-manage row per entry of the list it is given and forwards row
 * taps to the OnRVItemClickListener supplied by its owner. It keeps the caller's list reference,
 * so the owner changes that list and calls notifyDataSetChanged to refresh the rows. Binding
 * attaches only the click handler; the holder looks up the row text views but this code does not
 * fill them.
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
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class DeviceManageAdapter extends RecyclerView.Adapter<DeviceManageAdapter.SubmittingViewHolder> {
    /**
     * Shared with the owning screen; the constructor stores the reference as given.
     */
    private List<OldPartsCheckDetailListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public DeviceManageAdapter(List<OldPartsCheckDetailListModel> dataList, Context context,
                               OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_manage, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // getItemCount equals the list size, so binding is only reached with a non-empty list.
        if (dataList.size() > 0) {
            OldPartsCheckDetailListModel model = dataList.get(position);

            // A new listener is set on every bind, so a recycled holder reports the position of
            // its latest binding.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder and the bound position back to the owner, which decides
                    // what a tap does.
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
     * Caches the row's view lookups once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName;
        private TextView tv_type;
        private TextView tv_building;
        private TextView tv_number;
        private TextView tv_carNumber;
        private TextView tv_result;
        private LinearLayout linear_father;
        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_building = itemView.findViewById(R.id.tv_building);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_carNumber = itemView.findViewById(R.id.tv_carNumber);
            tv_result = itemView.findViewById(R.id.tv_result);
            linear_father = itemView.findViewById(R.id.linear_father);

        }
    }
}
