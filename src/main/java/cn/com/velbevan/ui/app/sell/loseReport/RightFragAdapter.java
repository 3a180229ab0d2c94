/*
 * Turns a list of lost report list models into RecyclerView rows inflated from item_left_frag.
 * Each row fills six text views with labelled fields and reports taps through a shared click
 * listener. The list is held by reference, so RightFragment clears and refills that same list and
 * then calls notifyDataSetChanged to make new results appear. Each holder looks up its views once,
 * and binding reuses those references for whichever model lands at that position.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.LostReportListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class RightFragAdapter extends RecyclerView.Adapter<RightFragAdapter.SubmittingViewHolder> {
    private List<LostReportListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;


    /**
     * The context only supplies the layout inflater. The listener receives every row click, so it
     * must be set before rows can be tapped.
     */
    public RightFragAdapter(List<LostReportListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_left_frag, parent, false);
        RecyclerView.ViewHolder holder = new SubmittingViewHolder(view);
        return (SubmittingViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            LostReportListModel model = dataList.get(position);
            // Each field follows a fixed label, and string concatenation turns a null getter
            // result into the text "null" instead of throwing.
            holder.tv_userName.setText("客户名称："+model.getNew_terminal_clientname());
            holder.tv_phone.setText("电话："+model.getNew_mobilephone());
            holder.tv_lostType.setText("丢单类型："+model.getNew_losttypename());
            holder.tv_createTime.setText("创建时间："+model.getNew_createdon());
            holder.tv_jppp.setText("竞品品牌："+model.getNew_competition_brandname());
            holder.tv_jpjx.setText("竞品机型："+model.getNew_competition_productmodelname());
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported position is the one captured at bind time; the listener uses it
                    // to index the same shared list.
                    clickListener.onItemClick(holder,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName;
        private TextView tv_phone;
        private TextView tv_lostType;
        private TextView tv_createTime;
        private TextView tv_jppp;
        private TextView tv_jpjx;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_lostType = itemView.findViewById(R.id.tv_lostType);
            tv_createTime = itemView.findViewById(R.id.tv_createTime);
            tv_jppp = itemView.findViewById(R.id.tv_jppp);
            tv_jpjx = itemView.findViewById(R.id.tv_jpjx);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }

}
