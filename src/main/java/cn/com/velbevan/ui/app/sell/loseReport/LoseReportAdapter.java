/*
 * Feeds a RecyclerView with rows inflated from item_lose_report, one per element of a
 * caller-supplied list of old-parts check detail models. The adapter keeps that list by reference,
 * so the item count follows whatever the caller later puts into it. Each holder looks up its views
 * once when the row is created. Binding only attaches a click handler to the row container, which
 * forwards the holder and position to the listener given at construction.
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
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class LoseReportAdapter extends RecyclerView.Adapter<LoseReportAdapter.SubmittingViewHolder> {
    private List<OldPartsCheckDetailListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;


    /**
     * The list, context and listener are stored as given. The context only supplies the layout
     * inflater, and the listener is called on every row tap.
     */
    public LoseReportAdapter(List<OldPartsCheckDetailListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout parameters from
        // the RecyclerView, while the RecyclerView itself does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lose_report, parent, false);
        RecyclerView.ViewHolder holder = new SubmittingViewHolder(view);
        return (SubmittingViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            OldPartsCheckDetailListModel model = dataList.get(position);
            holder.linear_father.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, not looked up at
                    // click time.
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
        private TextView tv_userName;//机主姓名
        private TextView tv_call;//致电
        private TextView tv_clientType;//客户类型
        private TextView tv_building;//楼栋号
        private TextView tv_5;
        private TextView tv_6;//查看详情>>
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_call = itemView.findViewById(R.id.tv_call);
            tv_clientType = itemView.findViewById(R.id.tv_clientType);
            tv_building = itemView.findViewById(R.id.tv_building);
            tv_5 = itemView.findViewById(R.id.tv_5);
            tv_6 = itemView.findViewById(R.id.tv_6);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
