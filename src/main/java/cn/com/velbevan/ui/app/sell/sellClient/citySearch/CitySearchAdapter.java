package cn.com.velbevan.ui.app.sell.sellClient.citySearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.com.velbevan.R;

/**
 * Rows of the search list: the name of each CityModel.
 */
public class CitySearchAdapter extends BaseAdapter {
    private Context context;
    private List<CityModel> list;

    public CitySearchAdapter(Context context, List<CityModel> list) {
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_name, parent, false);
        CityModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(model.getNew_name());
        return convertView;
    }
}
