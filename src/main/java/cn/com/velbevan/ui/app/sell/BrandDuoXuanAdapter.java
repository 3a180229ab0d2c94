/*
 * Adapter for the brand search list: each row shows a brand name and an add button, and only the
 * first row shows its divider. A row whose competitor id appears in addedList has a grey add
 * button, otherwise blue. addedList stays null until setAddedList is called, so at first every
 * button is blue. Clicks are forwarded to the listener with the holder and the bind-time position.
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
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.util.List;

public class BrandDuoXuanAdapter extends RecyclerView.Adapter<BrandDuoXuanAdapter.JiXingViewHolder> {

    private Context context;
    private List<BrandModel> dataList;
    private List<BrandModel> addedList;
    private OnRVItemClickListener clickListener;
    private String clientId;

    /**
     * Keeps a reference to dataList rather than a copy, so the owner's in-place changes appear
     * after notifyDataSetChanged.
     */
    public BrandDuoXuanAdapter(Context context, List<BrandModel> dataList, OnRVItemClickListener clickListener, String clientId) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
        this.clientId = clientId;
    }

    public List<BrandModel> getAddedList() {
        return addedList;
    }

    /**
     * Stores the caller's list by reference; the caller must call notifyDataSetChanged for button
     * colours to update.
     */
    public void setAddedList(List<BrandModel> addedList) {
        this.addedList = addedList;
    }

    @NonNull
    @Override
    public JiXingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_duoxuan, parent, false);

        return new JiXingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JiXingViewHolder holder, int position) {
        if (dataList.size() > 0) {
            // Only the top row shows its divider view.
            if (position == 0) {
                holder.view_divide.setVisibility(View.VISIBLE);
            } else {
                holder.view_divide.setVisibility(View.GONE);
            }

            // Reset to blue on every bind because holders are recycled, so a grey colour from an
            // earlier row would otherwise stay.
            holder.tv_add.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
            if (addedList != null) {
                for (int i = 0; i < addedList.size(); i++) {
                    if (addedList.get(i).getCompetitorid().equals(dataList.get(position).getCompetitorid())) {
                        holder.tv_add.setTextColor(context.getResources().getColor(R.color.gray_normal));
                    }
                }
            }

            holder.tv_brandName.setText(dataList.get(position).getName());

            // The listener captures the position at bind time, which stays correct here because
            // the activity redraws the whole list after each change.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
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

    class JiXingViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_brandName;
        private TextView tv_add;
        private RelativeLayout rl_item;
        private View view_divide;

        public JiXingViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_brandName = (TextView) itemView.findViewById(R.id.tv_brandName);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            view_divide = itemView.findViewById(R.id.view_divide);
        }
    }
}
