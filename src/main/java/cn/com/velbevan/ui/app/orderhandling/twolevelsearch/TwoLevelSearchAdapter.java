package cn.com.velbevan.ui.app.orderhandling.twolevelsearch;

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
public class TwoLevelSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<TwoLevelModel> list;

    public TwoLevelSearchAdapter(Context ctx, List<TwoLevelModel> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_twolevelsearch, null);
            holder = new ViewHolder();
            holder.reasonid_tv = convertView.findViewById(R.id.reasonid_tv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TwoLevelModel m = list.get(position);
        holder.reasonid_tv.setText(m.getNew_complete_detailreasonid());
        holder.name_tv.setText(m.getNew_name());
        return convertView;
    }

    static class ViewHolder {
        public TextView reasonid_tv;
        public TextView name_tv;
    }
}
