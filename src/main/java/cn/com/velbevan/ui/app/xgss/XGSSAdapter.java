/*
 * Binds MonitorModel rows to item_xgss views for XGSSActivity's list. The adapter keeps the list
 * reference passed to its constructor, so the caller changes that list and then calls
 * notifyDataSetChanged. Each bind shows the row's profile name and product model, and shows the
 * first action only when isShow_gss is true. Clicks on the two action views go to the listeners
 * passed to the constructor, together with the holder and the bound position.
 */
package cn.com.velbevan.ui.app.xgss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.XGSSModel.MonitorModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class XGSSAdapter extends RecyclerView.Adapter<XGSSAdapter.SubmittingViewHolder> {

    /**
     * This is the caller's own list instance, and getItemCount reads its current size on each
     * call.
     */
    private List<MonitorModel> dataList;
    private Context context;
    private OnRVItemClickListener tuceListener;
    private OnRVItemClickListener gkListener;

    public XGSSAdapter(List<MonitorModel> list, Context context, OnRVItemClickListener tuceListener, OnRVItemClickListener gkListener) {
        this.dataList = list;
        this.context = context;
        this.tuceListener=tuceListener;
        this.gkListener=gkListener;
    }

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_1;
        private TextView tv_2;
        private TextView tv_tuce;
        private TextView tv_gk;
        private RelativeLayout rl_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_1=itemView.findViewById(R.id.tv_1);
            tv_2=itemView.findViewById(R.id.tv_2);
            tv_tuce=itemView.findViewById(R.id.tv_tuce);
            tv_gk=itemView.findViewById(R.id.tv_gk);
            rl_father=itemView.findViewById(R.id.rl_father);
        }
    }

    @NonNull
    @Override
    public XGSSAdapter.SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xgss, parent, false);
        return new XGSSAdapter.SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // Binding is skipped when the list is empty. With zero items getItemCount returns 0, so no
        // bind is normally requested.
        if (dataList.size() > 0) {
            MonitorModel dataResult = dataList.get(position);
            holder.tv_1.setText(dataResult.getNew_userprofile_idname());
            holder.tv_2.setText(dataResult.getNew_productmodel());

            // Visibility is set in both branches because holders are recycled: a hidden view
            // reused for a row whose isShow_gss is true must be shown again.
            if(dataResult.isShow_gss()){
                holder.tv_tuce.setVisibility(View.VISIBLE);
            }else {
                holder.tv_tuce.setVisibility(View.GONE);
            }

            // The listeners are reassigned on every bind, so a recycled holder reports the
            // position of the row it now shows.
            holder.tv_tuce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tuceListener.onItemClick(holder,position);
                }
            });

            holder.tv_gk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gkListener.onItemClick(holder,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
