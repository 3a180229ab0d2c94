package cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the service-car search: the car's name and its OBD number.
 */
public class SvCarSearchAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceCarModel> list;

    public SvCarSearchAdapter(Context context, List<ServiceCarModel> list) {
        this.context = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ServiceCarModel model = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getNew_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(model.getNew_obdfile());
        return convertView;
    }
}
