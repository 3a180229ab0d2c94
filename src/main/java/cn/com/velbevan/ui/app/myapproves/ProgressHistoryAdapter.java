/*
 * Renders approval log entries as a vertical timeline, one item_progress row each, with a dot
 * between a top and a bottom connector line. The adapter keeps the caller's list reference, so the
 * caller refills that same list and calls notifyDataSetChanged instead of handing in a new list.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.myapprovesmodel.ApproveLogModel;

import java.util.List;

public class ProgressHistoryAdapter extends RecyclerView.Adapter<ProgressHistoryAdapter.SubmittingViewHolder> {

    private List<ApproveLogModel> dataList;
    private Context context;

    public ProgressHistoryAdapter(List<ApproveLogModel> list, Context context){

        this.dataList = list;
        this.context = context;

    }



    public class SubmittingViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvContent;
        private LinearLayout ll_father;
        private View vTopLine, vDot, vBottomLine;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvContent = itemView.findViewById(R.id.tvContent);
            ll_father = itemView.findViewById(R.id.ll_father);
            vTopLine = itemView.findViewById(R.id.vTopLine);
            vDot = itemView.findViewById(R.id.vDot);
            vBottomLine = itemView.findViewById(R.id.vBottomLine);
        }
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
   if (dataList.size() > 0){

            ApproveLogModel model = dataList.get(position);

            // Connector lines are hidden at the ends so the line runs only between entries: with
            // three entries, row 0 hides its top line, row 1 shows both, row 2 hides its bottom
            // line; a single entry hides both.
            if (position == 0){
                holder.vTopLine.setVisibility(View.GONE);
            }else {
                holder.vTopLine.setVisibility(View.VISIBLE);
            }

            holder.vDot.setBackgroundResource(R.drawable.shape_blue_dot);

            // Both branches set visibility explicitly because a recycled holder keeps whatever
            // visibility its previous position gave it.
            if (position == dataList.size() - 1){
                holder.vBottomLine.setVisibility(View.GONE);
            }else {
                holder.vBottomLine.setVisibility(View.VISIBLE);
            }

            // tvDate gets the action name in brackets followed by the user name, e.g. action A and
            // user B give "[A] B", and tvContent gets the date string.
            holder.tvDate.setText("[" + model.getNew_actionName() + "]" + " " + model.getNew_userName());
            holder.tvContent.setText(model.getNew_date());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
