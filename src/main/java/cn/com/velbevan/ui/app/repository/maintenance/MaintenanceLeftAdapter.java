/*
 * Adapter for the left-hand category list, which highlights one selected row at a time. isClick
 * holds one flag per row, and the first row is marked at construction. A tap clears all flags,
 * marks the tapped row, redraws every row and then forwards the holder and position to the click
 * listener.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:维保知识库和标准知识库的左边的数据加载Adapter
 */
public class MaintenanceLeftAdapter extends RecyclerView.Adapter<MaintenanceLeftAdapter.MyLeftHolder> {

    private Context context;

    private List<OptionModel> dataList;
    private OnRVItemClickListener clickListener;

    private List<Boolean> isClick;      //判断是否被选中

    public MaintenanceLeftAdapter(Context context, List<OptionModel> dataList, OnRVItemClickListener clickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;

        // One flag per item in dataList as it was passed in; an empty list gets no preselected
        // row.
        isClick = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            isClick.add(false);
        }
        if (isClick.size() > 0) {
            isClick.set(0, true);
        }
    }

    @NonNull
    @Override
    public MyLeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_maintenance_left, parent, false);
        return new MyLeftHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLeftHolder holder, int position) {

        // With no data or no flags, the holder is left unbound.
        if (dataList != null && dataList.size() > 0 && isClick.size() > 0) {
            OptionModel data = dataList.get(position);
            holder.tvLeft.setText(data.getName());
            // The selected row gets a light blue background with blue text; other rows are white
            // with black text.
            if (isClick.get(position)) {
                holder.tvLeft.setBackgroundColor(Color.parseColor("#E6F7FF"));
                holder.tvLeft.setTextColor(Color.parseColor("#1692FD"));
            } else {
                holder.tvLeft.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.tvLeft.setTextColor(Color.parseColor("#000000"));
            }

            holder.tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps exactly one row
                    // selected. notifyDataSetChanged rebinds all rows so the old highlight
                    // disappears. The position is the one captured at bind time.
                    for (int i = 0; i < isClick.size(); i++) {
                        isClick.set(i, false);
                    }
                    isClick.set(position, true);
                    notifyDataSetChanged();
                    clickListener.onItemClick(holder, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // dataList must be non-null, as the constructor already iterates it.
        return dataList.size();
    }

    public class MyLeftHolder extends RecyclerView.ViewHolder {

        private TextView tvLeft;

        public MyLeftHolder(@NonNull View itemView) {
            super(itemView);
            tvLeft = itemView.findViewById(R.id.tv_left);
        }
    }
}
