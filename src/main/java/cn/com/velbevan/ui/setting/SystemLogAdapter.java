/*
 * Binds the activity's list of log file paths to rows. Each row shows the file name with
 * alternating background shades and forwards row and share clicks, with their position, to the two
 * listeners supplied by the activity. The adapter keeps a reference to the caller's list, so the
 * caller changes that list and then calls notifyDataSetChanged.
 */
package cn.com.velbevan.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class SystemLogAdapter extends RecyclerView.Adapter<SystemLogAdapter.SubmittingViewHolder> {
    /**
     * Same list object as the activity's dataList, never copied here.
     */
    private List<String> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;
    private OnRVItemClickListener itemShareClick;

    public SystemLogAdapter(List<String> dataList, Context context, OnRVItemClickListener clickListener, OnRVItemClickListener itemShareClick) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
        this.itemShareClick = itemShareClick;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.item_system_log, parent, false);
        SubmittingViewHolder mSubmittingViewHolder = new SubmittingViewHolder(mRootView);
        return mSubmittingViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            // Even positions get the grey shade and odd positions white, which gives a striped
            // list.
            if(position%2==0) {
                holder.ll_father.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else
                holder.ll_father.setBackgroundColor(Color.parseColor("#FFFFFF"));

            String strLog=dataList.get(position);
            // Shows the text after the last slash, so "x/log/a.txt" shows "a.txt". With no slash,
            // lastIndexOf returns -1 and the whole string is shown.
            holder.tv_log_name.setText(strLog.substring(strLog.lastIndexOf("/")+1));
            // Listeners are set again on every bind because holders are recycled for different
            // rows. Each one captures the position passed to this bind.
            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemShareClick.onItemClick(holder,position);
                }
            });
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
     * Finds the name, share and row container views once per inflated row so later binds reuse
     * them.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView  tv_log_name;
        private TextView tv_share;
        private LinearLayout ll_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_log_name = itemView.findViewById(R.id.tv_log_name);
            tv_share=itemView.findViewById(R.id.tv_share);
            ll_father=itemView.findViewById(R.id.ll_father);
        }
    }
}
