/*
 * Shows the chosen product types as rows, each with its name and a delete control. A delete tap is
 * handed to the caller's OnRVItemClickListener with the row's holder and position, and the caller
 * does any removal. The adapter stores the caller's list rather than a copy, so edits to that list
 * appear once the caller notifies the adapter.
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

/**
 * @function 已选产品类型列表
 */
public class AddedAdapter extends RecyclerView.Adapter<AddedAdapter.JiXingViewHolder>{
    private Context                   context;
    /**
     * Owned by the caller. getItemCount and binding both read it directly.
     */
    private List<ProductTypeModel>    dataList;

    private OnRVItemClickListener              clickListener;

    public AddedAdapter(Context context, List<ProductTypeModel> dataList,OnRVItemClickListener clickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public JiXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jixing_added, parent, false);
        return new JiXingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JiXingViewHolder holder, int position) {
        // With an empty list getItemCount returns 0, so no binding happens and this guard never
        // skips a real row.
        if (dataList.size() > 0) {
            // The view1 element is visible only on the first row. With three types, positions 1
            // and 2 hide it.
            if(position==0){
                holder.view1.setVisibility(View.VISIBLE);
            }else {
                holder.view1.setVisibility(View.GONE);
            }
            holder.tv_jiXingName.setText(dataList.get(position).getNew_name());
            // The click reports the position captured at bind time, together with the holder, to
            // the caller's listener.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's views once per inflation, so binding does not repeat findViewById.
     */
    class JiXingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jiXingName;
        private TextView tv_delete;
        private RelativeLayout rl_item;
        private View view1;
        public JiXingViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_jiXingName = itemView.findViewById(R.id.tv_jiXingName);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            rl_item = itemView.findViewById(R.id.rl_item);
            view1 = itemView.findViewById(R.id.view1);
        }
    }
}
