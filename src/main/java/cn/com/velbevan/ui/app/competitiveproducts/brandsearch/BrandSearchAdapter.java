package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

/**
 * Rows of the lookup picker: the shown name and, hidden, the id the picker reads back on a tap.
 */
public class BrandSearchAdapter extends BaseAdapter {
    private Context context;
    private List<BrandModel> list;

    public BrandSearchAdapter(Context context, List<BrandModel> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lookup_search, parent, false);
        }
        BrandModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.reasonid_tv)).setText(model.getCompetitorid());
        return convertView;
    }
}
