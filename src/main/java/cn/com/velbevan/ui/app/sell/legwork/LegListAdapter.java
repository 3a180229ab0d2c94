/*
 * Binds a list of client visit records to rows showing the client name, status, visit type,
 * duration, and sign-in and sign-out times and places. The status text is coloured by its value.
 * Tapping a row passes its holder and position to the listener given in the constructor. The
 * adapter reads the caller's list directly, so each bind shows whatever that list holds at that
 * moment.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.VisitClientListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

/*
* 实现点击事件
* */
public class LegListAdapter extends RecyclerView.Adapter<LegListAdapter.SubmittingViewHolder> {

    /**
     * The list the caller passed in. Item count and bound rows both read it directly, with no
     * separate copy.
     */
    private List<VisitClientListModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;


    public LegListAdapter(List<VisitClientListModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leg_list, parent, false);
        SubmittingViewHolder viewHolder = new SubmittingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {
        // Guards against an empty list; with zero items, getItemCount returns 0, so a bind is not
        // requested.
        if (dataList.size() > 0) {
            final VisitClientListModel model = dataList.get(position);
            holder.tv_userName.setText(model.getNew_terminal_clientname());
            holder.tv_status.setText(model.getNew_statusname());
            // The constant is compared against the status, so a null status is treated as any other status.
            // 跟进中 is shown in red and every other status in blue.
            if ("跟进中".equals(model.getNew_statusname()))
            {
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
            } else
            {
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            }
            // Each value is shown exactly as the model returns it, and a null value shows as empty
            // text.
            holder.tv_visitType.setText(model.getVisit_typename());
            holder.tv_visitDuration.setText(model.getVisittime());
            holder.tv_signInTime.setText(model.getNew_signin_time());
            holder.tv_signOutTime.setText(model.getNew_signback_time());
            holder.tv_signInPlace.setText(model.getNew_signin_location());
            holder.tv_signOutPlace.setText(model.getNew_signback_location());

            // A new listener is set on every bind, replacing the one left from the row's previous
            // item, so a tap reports the position given to the latest bind.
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
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_userName, tv_status, tv_signInTime, tv_signInPlace, tv_signOutTime, tv_visitType, tv_visitDuration, tv_signOutPlace;
        private LinearLayout linear_father;

        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_signInTime = itemView.findViewById(R.id.tv_signInTime);
            tv_signInPlace = itemView.findViewById(R.id.tv_signInPlace);
            tv_signOutTime = itemView.findViewById(R.id.tv_signOutTime);
            tv_visitType = itemView.findViewById(R.id.tv_visitType);
            tv_visitDuration = itemView.findViewById(R.id.tv_visitDuration);
            tv_signOutPlace = itemView.findViewById(R.id.tv_signOutPlace);
            linear_father = itemView.findViewById(R.id.linear_father);
        }
    }
}
