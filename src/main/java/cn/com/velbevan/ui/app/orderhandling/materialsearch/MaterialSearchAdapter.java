package cn.com.velbevan.ui.app.orderhandling.materialsearch;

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
public class MaterialSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<MaterialModel> list;

    public MaterialSearchAdapter(Context ctx, List<MaterialModel> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_materialsearch, null);
            holder = new ViewHolder();
            holder.userprofile_tv = convertView.findViewById(R.id.userprofile_tv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.product_tv = convertView.findViewById(R.id.product_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialModel m = list.get(position);
        holder.userprofile_tv.setText(m.getProductid());
        holder.name_tv.setText(m.getName());
        holder.product_tv.setText(m.getProductnumber());
        return convertView;
    }

    static class ViewHolder {
        public TextView userprofile_tv;
        public TextView name_tv;
        public TextView product_tv;
    }
}
