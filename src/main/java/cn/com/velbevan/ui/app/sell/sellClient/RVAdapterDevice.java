/*
 * Binds DeviceModel records into item_rv_device rows showing brand, model, weight, amount and
 * purchase year, with alternating row shading, and passes row taps to the listener given at
 * construction. It reads the caller's list directly, so changes to that list appear once the owner
 * notifies the adapter.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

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
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RVAdapterDevice extends RecyclerView.Adapter<RVAdapterDevice.MachineViewHolder> {

    private Context context;
    private List<DeviceModel> list;
    private OnRVItemClickListener clickListener;
    /**
     * Formats weights with at most two decimals and no trailing zeros: 12.50 prints as 12.5, 3.0
     * as 3, 2.456 as 2.46.
     */
    private DecimalFormat df2;

    public RVAdapterDevice(Context context, List<DeviceModel> list, OnRVItemClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
        this.df2 = new DecimalFormat("0.##");
    }

    @NonNull
    @Override
    public MachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_device, parent, false);
        return new MachineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MachineViewHolder holder, final int position) {
        if (null != list && list.size() > 0) {
            DeviceModel model = list.get(position);
            // Even positions get a light grey background and odd ones white, giving striped rows;
            // both branches set a colour, so a recycled row never keeps the other stripe.
            if (position % 2 == 0) {
                holder.llItem.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.tv_brand.setText(model.getNew_brandname() );
            holder.tv_type.setText(model.getNew_productmodelname());
            holder.tv_weight.setText(df2.format(model.getNew_weight()));
            // Appending "" turns the amount into text; a bare int passed to setText would be taken
            // as a string resource id.
            holder.tv_number.setText(model.getNew_amount() + "");
            // Only the first four characters of the purchase date are shown, after checking that
            // there are at least four, so a shorter or missing date sets nothing.
            if (model.getNew_purchasedate() != null && model.getNew_purchasedate().length() >= 4) {
                holder.tv_year.setText(model.getNew_purchasedate().substring(0, 4));
            }
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MachineViewHolder extends RecyclerView.ViewHolder {

        private TextView  tv_brand, tv_type, tv_weight, tv_number, tv_year;
        private LinearLayout llItem;

        public MachineViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_weight = itemView.findViewById(R.id.tv_weight);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_year = itemView.findViewById(R.id.tv_year);

        }
    }

}
