/*
 * Binds InspectionOrderListLineModel rows into fragment_lease_orderitem views for an AdapterView,
 * filling five text fields on each row. It keeps the caller's list by reference, so the count and
 * the items follow whatever that list currently holds. getView reuses convertView when one is
 * supplied and caches the view lookups in a ViewHolder stored as the view's tag.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.InspectionOrderListLineModel;

import java.util.List;

public class InspectionOrderAdapter extends BaseAdapter {
    private List<InspectionOrderListLineModel> list;
    private Context ctx;

    public InspectionOrderAdapter(List<InspectionOrderListLineModel> list, Context ctx) {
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
        // The id is just the position, so it stays with a slot rather than an order when the list
        // changes.
        return position;
    }

    /**
     * Holds the five TextViews so findViewById runs only once for each inflated row.
     */
    static class ViewHolder {

        public TextView txt_orderid;
        public TextView txt_orderstate;
        public TextView txt_name;
        public TextView txt_lease_userprofile;
        public TextView txt_orderdate;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent view group, so the root layout parameters from the item
            // layout are not resolved against the list.
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.fragment_lease_orderitem, null);
            holder = new ViewHolder();

            holder.txt_orderid = (TextView) convertView.findViewById(R.id.txt_orderid);
            holder.txt_orderstate = (TextView) convertView.findViewById(R.id.txt_orderstate);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_lease_userprofile = (TextView) convertView.findViewById(R.id.txt_lease_userprofile);
            holder.txt_orderdate = (TextView) convertView.findViewById(R.id.txt_orderdate);

            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder created when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // All five fields are set on every call, so a recycled row shows no values left over from
        // an earlier position.
        InspectionOrderListLineModel m = list.get(position);
        holder.txt_orderid.setText(m.getNew_name());
        holder.txt_orderstate.setText(m.getNew_document_progress());
        holder.txt_name.setText(m.getNew_inspection_personnel());
        holder.txt_lease_userprofile.setText(m.getNew_lease_userprofile());
        holder.txt_orderdate.setText(m.getNew_createdate());

        return convertView;
    }
}
