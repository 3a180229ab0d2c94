/*
 * Feeds a RecyclerView with a vertical timeline of OutSideLine entries, one row per entry, in list
 * order. getItemViewType marks only position 0 as the top row. onBindViewHolder styles the row's
 * connector line, text colours and dot from that type, and then the inner ViewHolder fills in the
 * time and status text. The list given to the constructor is kept as is, so changes to it show
 * once the adapter is notified.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OutSideLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleOffLineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; this empty list only exists until the constructor
     * runs.
     */
    private List<OutSideLine> scheduleList=new ArrayList<>(1);
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    public ScheduleOffLineDetailAdapter(Context c,List<OutSideLine> scheduleList){
        inflater = LayoutInflater.from(c);
        this.scheduleList = scheduleList;
    }

    /**
     * Both view types inflate the same layout; only onBindViewHolder tells them apart.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.fragment_myorder_scheduledetail, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder)holder;
        //根据当前View的类型，控制每个item里的View的显示内容、颜色
        if (this.getItemViewType(position) == TYPE_TOP) {
            // Each branch sets all four attributes because a recycled holder may still carry the
            // other style. The top row hides the connector above its dot and uses the darker text
            // colour.
            itemHolder.tvTopLine.setVisibility(View.INVISIBLE);
            itemHolder.tvAcceptTime.setTextColor(0xFF555555);
            itemHolder.tvAcceptStation.setTextColor(0xFF555555);
            itemHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (this.getItemViewType(position) == TYPE_NORMAL) {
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
        // Example: a list of three gives TYPE_TOP, TYPE_NORMAL, TYPE_NORMAL; an empty list binds
        // no rows at all.
        return position == 0 ? TYPE_TOP : TYPE_NORMAL;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime,tvAcceptStation,tvTopLine;
        private TextView tvDot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime = (TextView)itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = (TextView)itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = (TextView)itemView.findViewById(R.id.tvTopLine);
            tvDot = (TextView)itemView.findViewById(R.id.tvDot);
        }

        public void bindHolder(OutSideLine DealModel) {
            tvAcceptTime.setText(DealModel.getTime());
            // A null description becomes an empty string, so a status with no description shows as
            // the bracketed status followed by two spaces.
            String statusdesc="";
            if(DealModel.getDesc()!=null){
                statusdesc=DealModel.getDesc();
            }
            tvAcceptStation.setText( "【" + DealModel.getStatus() + "】  " + statusdesc);
        }
    }


    private void progressException(Throwable ex) {
    }
    private String getTime(Date dt){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return sdf.format(dt);

    }
}
