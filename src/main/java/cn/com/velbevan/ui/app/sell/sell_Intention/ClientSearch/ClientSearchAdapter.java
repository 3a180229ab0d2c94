package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.com.velbevan.R;

/**
 * Rows of the search list: the name of each ClientModelMy.
 */
public class ClientSearchAdapter extends BaseAdapter {
    private Context context;
    private List<ClientModelMy> list;

    public ClientSearchAdapter(Context context, List<ClientModelMy> list) {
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
        ClientModelMy model = list.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(model.getNew_name());
        return convertView;
    }
}
