/*
 * Shows a list of DealModel progress entries as a vertical timeline. Row 0 gets the TYPE_TOP
 * style: a hidden top connector, darker text and the first-dot drawable. Every other row gets the
 * TYPE_NORMAL style. Each row shows the entry's time, then its status in 【】 followed by its
 * description. All rows share one layout and one ViewHolder class.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.DealModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 未接单下详情跟进也adapter（进度查询）
 */
public class ScheduleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Replaced by the list passed to the constructor, which is kept by reference. That list must
     * be non-null because getItemCount calls size on it, and later changes to it need a notify
     * call before they show.
     */
    private List<DealModel> scheduleList = new ArrayList<>(1);


    private LayoutInflater inflater;


    public ScheduleDetailAdapter(Context context, List<DealModel> schedList) {
        inflater = LayoutInflater.from(context);
        this.scheduleList = schedList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.fragment_myorder_scheduledetail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // Both branches set every styled property because holders are recycled; without this, a
        // holder that once showed the top row would keep its hidden line and dark text.
        if (getItemViewType(position) == TYPE_TOP) {
            itemHolder.tvTopLine.setVisibility(View.INVISIBLE);
            // ARGB colours: opaque dark grey 0xff555555 for the top row, and a lighter grey
            // 0xff999999 for all other rows.
            itemHolder.tvAcceptTime.setTextColor(0xff555555);
            itemHolder.tvAcceptStation.setTextColor(0xff555555);
            itemHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            itemHolder.tvTopLine.setVisibility(View.VISIBLE);
            itemHolder.tvAcceptTime.setTextColor(0xff999999);
            itemHolder.tvAcceptStation.setTextColor(0xff999999);
            itemHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        itemHolder.bindHolder(scheduleList.get(position));

    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAcceptStation, tvAcceptTime, tvTopLine, tvDot;

        public ViewHolder(View itemView) {

            super(itemView);

            tvAcceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = (TextView) itemView.findViewById(R.id.tvTopLine);
            tvDot = (TextView) itemView.findViewById(R.id.tvDot);
        }

        public void bindHolder(DealModel dealModel) {
            tvAcceptTime.setText(dealModel.getTime());
            // A null description becomes empty text, so the row reads "【status】  " instead of
            // ending in the word null.
            String statusdesc = "";
            if (dealModel.getDesc() != null) {
                statusdesc = dealModel.getDesc();
            }
            tvAcceptStation.setText("【" + dealModel.getStatus() + "】" + "  " + statusdesc);

        }
    }

    private void progressException(Throwable th) {
    }

    private String getTime(Date dt) {
        SimpleDateFormat saveFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return saveFormat.format(dt);
    }
}
