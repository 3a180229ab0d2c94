/*
 * Binds each collection-order list line to a row of five text views. The adapter reads straight
 * from the list it is given, so the owner of that list changes rows by mutating it and then
 * calling notifyDataSetChanged. Rows are recycled through a holder stored in each view's tag.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel;

import java.util.List;

public class CollectionOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the fragment's adds and clears on this same list are what
     * the rows show.
     */
    private List<CollectionOrderListLineModel> list;
    private Context ctx;

    public CollectionOrderAdapter(List<CollectionOrderListLineModel> list, Context ctx) {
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
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its lookups are then cached in
        // the holder so recycled rows skip findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_lease_orderitem,null);
            holder = new ViewHolder();
            holder.tv_orderid = convertView.findViewById(R.id.txt_orderid);
            holder.tv_orderstate = convertView.findViewById(R.id.txt_orderstate);
            holder.tv_name = convertView.findViewById(R.id.txt_name);
            // The code field is shown in the view with id txt_lease_userprofile.
            holder.tv_code = convertView.findViewById(R.id.txt_lease_userprofile);
            holder.tv_orderdate = convertView.findViewById(R.id.txt_orderdate);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CollectionOrderListLineModel s = list.get(position);
        holder.tv_orderid.setText(s.getNew_name());
        holder.tv_orderstate.setText(s.getNew_approvalstatus());
        holder.tv_name.setText(s.getNew_clientname());
        holder.tv_code.setText(s.getNew_code());
        holder.tv_orderdate.setText(s.getNew_createdate());
        return convertView;
    }

    static class ViewHolder{
        public TextView tv_orderid;
        public TextView tv_orderstate;
        public TextView tv_name;
        public TextView tv_code;
        public TextView tv_orderdate;
    }
}
