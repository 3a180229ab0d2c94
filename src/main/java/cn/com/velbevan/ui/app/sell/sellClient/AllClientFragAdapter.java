/*
 * Binds ClientListModel rows into item_current_month views for a RecyclerView, one view per entry.
 * The adapter holds the caller's list by reference, so AllClientFragment changes that list in
 * place and then calls notifyDataSetChanged. A tap on a row's outer layout is forwarded to the
 * OnRVItemClickListener with the holder and the position bound at that time.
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

public class AllClientFragAdapter extends RecyclerView.Adapter<AllClientFragAdapter.SubmittingViewHolder> {

    private List<ClientListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    /**
     * The list is stored as given, not copied; the caller owns it and must notify the adapter
     * after changing it.
     */
    public AllClientFragAdapter(List<ClientListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_current_month, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, final int position) {
        // getItemCount is the list size, so with an empty list no binding is requested; the guard
        // only skips the body in that case.
        if(dataList.size()>0){
            ClientListModel model = dataList.get(position);
            holder.tv_userName.setText(model.getNew_name());
            holder.tv_tel.setText(model.getNew_mobilephone());
            // The view ids do not match their content: tv_client1 shows the construction scene,
            // tv_location the last follow time, and tv_location1 the client location.
            holder.tv_client1.setText(model.getNew_construction_scene());
            holder.tv_location.setText(model.getNew_last_follow_time());
            holder.tv_location1.setText(model.getNew_client_location());

            // A new listener is set on each bind and captures that bind's position, which is the
            // index the click listener receives.
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Looks up the six row views once per inflated row, so binding does not repeat findViewById.
     */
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
