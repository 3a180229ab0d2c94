/*
 * Binds a list of PartsApplyDetail items to list rows that show a code, a product name and a
 * quantity with minus and plus controls. getView inflates a row only when no recycled view is
 * passed in, caches its text views in a ViewHolder kept as the view's tag, and then rebinds every
 * field to the item at that position. The minus and plus listeners change the quantity on the list
 * element itself, so the caller's list always holds the edited quantities.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

public class PartsApplyDetailListAdapter extends BaseAdapter {
    private List<PartsApplyDetail> list;
    private Context ctx;

    public PartsApplyDetailListAdapter(Context ctx, List<PartsApplyDetail> list) {
        this.list = list;
        this.ctx = ctx;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.frament_falutinformationitem, null);
            holder = new ViewHolder();
            holder.txt_product_number = (TextView) view.findViewById(R.id.new_srv_errorgroup_id);
            holder.txt_product_name = (TextView) view.findViewById(R.id.new_srv_error_id);
            holder.txt_sub = (TextView) view.findViewById(R.id.txt_sub);
            holder.qty = (TextView) view.findViewById(R.id.qty);
            holder.txt_add = (TextView) view.findViewById(R.id.txt_add);
            // Keeping the holder as the tag lets a recycled view skip the findViewById lookups on
            // later calls.
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // The click listeners below capture this item and are set again on every bind, so a
        // recycled row always edits the item it currently shows.
        final PartsApplyDetail m = list.get(i);
        holder.txt_product_number.setText(m.getNew_code());
        holder.txt_product_name.setText(m.getNew_product_id().getText());
        holder.txt_sub.setText("-");
        holder.qty.setText(String.valueOf(m.getNew_qty()));
        holder.txt_add.setText("+");
        // The anonymous listeners need a final reference, and the holder variable is not final.
        final ViewHolder holder1 = holder;
        holder.txt_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity cannot go below 1 through this control: 3 becomes 2, then 1, and at
                // 1 a click changes nothing. Only the quantity text is refreshed; the adapter is
                // not notified.
                if (m.getNew_qty() > 1) {
                    m.setNew_qty(m.getNew_qty() - 1);
                    holder1.qty.setText(String.valueOf(m.getNew_qty()));
                }
            }
        });
        holder.txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound, and each click adds exactly one.
                m.setNew_qty(m.getNew_qty() + 1);
                holder1.qty.setText(String.valueOf(m.getNew_qty()));
            }
        });
        return view;
    }

    static class ViewHolder {
        public TextView txt_product_number;
        public TextView txt_product_name;
        public TextView txt_sub;
        public TextView qty;
        public TextView txt_add;
    }
}
