/*
 * Shows the query results as rows in a RecyclerView, each with a name and an add button. Each tap
 * is passed to the listener with the holder and position. The activity hands in dataList and
 * addedList and changes them in place. Every rebind checks the row's product model id against
 * addedList and greys the add button when it is already picked.
 */
package cn.com.velbevan.ui.app.sell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class JiXingDuoXuanAdapter extends RecyclerView.Adapter<JiXingDuoXuanAdapter.JiXingViewHolder> {

    private Context context;
    private List<ProductTypeModel> dataList;
    private OnRVItemClickListener clickListener;
    /**
     * Shared with the activity; null means no row is shown as picked.
     */
    public List<ProductTypeModel> addedList;

    public List<ProductTypeModel> getAddedList() {
        return addedList;
    }

    public void setAddedList(List<ProductTypeModel> addedList) {
        this.addedList = addedList;
    }

    public JiXingDuoXuanAdapter(Context context, List<ProductTypeModel> dataList, OnRVItemClickListener clickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public JiXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jixing_duoxuan, parent, false);
        return new JiXingDuoXuanAdapter.JiXingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JiXingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            // Only the first row shows its divider view.
            if (position == 0) {
                holder.view_divide.setVisibility(View.VISIBLE);
            } else {
                holder.view_divide.setVisibility(View.GONE);
            }
            // The colour is reset to blue before the check because recycled holders may still
            // carry grey from a picked row.
            holder.tv_add.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            if (addedList != null) {
                for (int i = 0; i < addedList.size(); i++) {
                    // Matching is by product model id, so a row is shown as picked even when the
                    // query returned a new object for it.
                    if (addedList.get(i).getNew_productmodelid().equals(dataList.get(position).getNew_productmodelid())) {
                        holder.tv_add.setTextColor(context.getResources().getColor(R.color.gray_normal));
                    }
                }
            }
            holder.tv_jiXingName.setText(dataList.get(position).getNew_name());
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-time position is captured in the click handler, which is correct
                    // because every data change calls notifyDataSetChanged and rebinds.
                    clickListener.onItemClick(holder, position);
                }
            });

        }
    }

    class JiXingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jiXingName, tv_add;
        private RelativeLayout rl_item;
        private View view_divide;

        public JiXingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jiXingName = itemView.findViewById(R.id.tv_jiXingName);
            tv_add = itemView.findViewById(R.id.tv_add);
            rl_item = itemView.findViewById(R.id.rl_item);
            view_divide = itemView.findViewById(R.id.view_divide);
        }
    }
}
