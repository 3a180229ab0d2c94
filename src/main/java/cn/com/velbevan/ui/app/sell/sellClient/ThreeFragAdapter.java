/*
 * Fills item_current_month rows from a list of client records, with the same row layout and fields
 * as CurrentFragAdapter, and sends a row tap to the listener passed in. It keeps the caller's list
 * itself rather than a copy, so the owner updates rows by editing that list and notifying the
 * adapter.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.ClientListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class ThreeFragAdapter extends RecyclerView.Adapter<ThreeFragAdapter.SubmittingViewHolder> {
    /**
     * Read live by getItemCount and binding; replacing its contents without a notify call leaves
     * the RecyclerView out of step.
     */
    private List<ClientListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public ThreeFragAdapter(List<ClientListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the row itself; the parent is still given so
        // the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_current_month, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            ClientListModel model = dataList.get(position);
            holder.tv_userName.setText(model.getNew_name());
            holder.tv_tel.setText(model.getNew_mobilephone());
            holder.tv_client1.setText(model.getNew_construction_scene());
            // tv_location receives the last follow time and tv_location1 the client location.
            holder.tv_location.setText(model.getNew_last_follow_time());
            holder.tv_location1.setText(model.getNew_client_location());

            // The listener is replaced on each bind, so a recycled row reports its new holder and
            // position, not those from its previous use.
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

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_userName, tv_tel, tv_client1, tv_location, tv_location1;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_client1 = itemView.findViewById(R.id.tv_client1);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_location1 = itemView.findViewById(R.id.tv_location1);

            linear_father = itemView.findViewById(R.id.linear_father);

        }
    }
}
