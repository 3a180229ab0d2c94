package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class AssociatedorderSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<AssociatedorderModel> list;

    public AssociatedorderSearchAdapter(Context ctx, List<AssociatedorderModel> list) {
        this.ctx = ctx;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_associatedordersearch, null);
            holder = new ViewHolder();
            holder.workorder_tv = convertView.findViewById(R.id.workorder_tv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AssociatedorderModel m = list.get(position);
        holder.workorder_tv.setText(m.getNew_srv_workorderid());
        holder.name_tv.setText(m.getNew_name());
        return convertView;
    }

    static class ViewHolder {
        public TextView workorder_tv;
        public TextView name_tv;
    }
}
