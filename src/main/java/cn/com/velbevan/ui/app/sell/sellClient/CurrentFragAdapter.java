/*
 * Binds a list of client records into rows of the item_current_month layout and reports a row tap
 * back through the listener given at construction. Each row shows name, mobile phone, construction
 * scene, last follow time and client location. The adapter reads the caller's list directly, so
 * the owner changes rows by editing that same list and then notifying the adapter.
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

public class CurrentFragAdapter extends RecyclerView.Adapter<CurrentFragAdapter.SubmittingViewHolder> {
    /**
     * The caller's own list, not a copy; getItemCount and binding both read it live, so changing
     * its contents without a notify call leaves the RecyclerView out of step.
     */
    private List<ClientListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public CurrentFragAdapter(List<ClientListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take its layout params from the RecyclerView
        // while leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_current_month, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubmittingViewHolder holder, final int position) {
        if(dataList.size()>0) {
            ClientListModel model = dataList.get(position);
            holder.tv_userName.setText(model.getNew_name());
            holder.tv_tel.setText(model.getNew_mobilephone());
            holder.tv_client1.setText(model.getNew_construction_scene());
            // The view named tv_location shows the last follow time; the location itself goes to
            // tv_location1.
            holder.tv_location.setText(model.getNew_last_follow_time());
            holder.tv_location1.setText(model.getNew_client_location());

            // A new listener is set on every bind, replacing the one from the row's earlier use;
            // it hands over the holder and the position captured at bind time.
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

        private TextView tv_userName,tv_tel,tv_client1,tv_location,tv_location1;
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
