/*
 * Supplies rows to a list widget from a list of PartLines, inflating one frament_partlineitem view
 * per row. Each row shows the product code, the product lookup's text, whether the line is a
 * removal or a new install, and the quantity. The list is kept by reference, so changes the owner
 * makes to it appear once the adapter is notified that the data changed.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.PartLines;

import java.util.List;

public class PartLinesAdapter extends BaseAdapter {


    private Context ctx;
    private List<PartLines> list;//显示的内容

    public PartLinesAdapter(Context ctx, List<PartLines> list) {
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
        // The position is used as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // TextViews are cached in a ViewHolder tag. A recycled row reuses that holder and skips
        // the findViewById lookups.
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
        PartLines m = list.get(position);
        holder.new_productcode.setText(m.getNew_productcode());
        holder.new_product_id.setText(m.getNew_product_id().getText());
        // A true type shows 拆卸 (removal); false shows 新装 (new install).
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
