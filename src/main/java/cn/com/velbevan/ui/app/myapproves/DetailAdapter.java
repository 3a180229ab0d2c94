/*
 * Renders a list of FlowFieldModel entries as name/value rows in item_detail. It stripes the rows
 * by position and passes a tap on a row to the given OnRVItemClickListener. The list is held by
 * reference, so the caller refreshes it in place and then notifies the adapter.
 */
package cn.com.velbevan.ui.app.myapproves;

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
import cn.com.velbevan.model.myapprovesmodel.FlowFieldModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.SubmittingViewHolder> {
    private List<FlowFieldModel> dataList;
    private Context context;
    private OnRVItemClickListener clickListener;

    public DetailAdapter(List<FlowFieldModel> dataList, Context context, OnRVItemClickListener clickListener) {
        this.dataList = dataList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SubmittingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
        return new SubmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubmittingViewHolder holder, int position) {

        if (dataList.size() > 0) {
            FlowFieldModel flowFieldModel = dataList.get(position);
            // Even positions get a light gray background and odd ones white, so rows 0, 2 and 4
            // are gray. Both branches set a color, so a recycled holder never keeps the previous
            // row's stripe.
            if (position % 2 == 0) {
                holder.ll_father.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                holder.ll_father.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            //赋值
            holder.tv_name.setText(flowFieldModel.getFielddesc());
            holder.tv_value.setText(flowFieldModel.getFieldvalue());

            //获取值  获取组件id，和选中位置
            holder.ll_father.setOnClickListener(v -> {
                // The lambda captures the bound holder and position. It is replaced on each bind,
                // so a recycled row reports its new position.
                clickListener.onItemClick(holder, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Views are looked up once per inflated row; ll_father is both the striped background and the
     * click target.
     */
    public class SubmittingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_value;
        private LinearLayout ll_father;


        public SubmittingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            ll_father = itemView.findViewById(R.id.ll_father);

        }
    }
}
