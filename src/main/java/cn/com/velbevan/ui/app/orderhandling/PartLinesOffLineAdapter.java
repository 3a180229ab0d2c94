/*
 * Binds rows the same way as PartLinesAdapter, but over the offline-model PartLine, whose product
 * id is already a plain string and is set directly rather than through a lookup's text. Rows use
 * the frament_partlineitem layout and are recycled through a ViewHolder stored as the row's tag.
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

public class PartLinesOffLineAdapter extends BaseAdapter {


    private Context ctx;
    /**
     * Fully qualified because this package has its own PartLine class with the same simple name.
     */
    private List<cn.com.velbevan.model.offlineordermodel.PartLine> list;//显示的内容

    public PartLinesOffLineAdapter(Context ctx, List<cn.com.velbevan.model.offlineordermodel.PartLine> list) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化
        ViewHolder holder = null;
        // With no recycled row, a new one is inflated and its four TextViews are cached in the
        // tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.frament_partlineitem, null);
            holder = new ViewHolder();
            holder.new_productcode = convertView
                    .findViewById(R.id.new_productcode);
            holder.new_product_id = convertView
                    .findViewById(R.id.new_product_id);
            holder.new_type = convertView.findViewById(R.id.new_type);
            holder.qty = convertView.findViewById(R.id.qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        cn.com.velbevan.model.offlineordermodel.PartLine m = list.get(position);
        holder.new_productcode.setText(m.getNew_productcode());
        holder.new_product_id.setText(m.getNew_product_id());
        // A true type is a removal and shows 拆卸; false shows 新装.
        holder.new_type.setText(m.getNew_type() ? "拆卸" : "新装");
        holder.qty.setText(String.valueOf(m.getQty()));
        return convertView;
    }

    // 优化
    static class ViewHolder {
        public TextView new_productcode;
        public TextView new_product_id;
        public TextView new_type;
        public TextView qty;
    }
}
