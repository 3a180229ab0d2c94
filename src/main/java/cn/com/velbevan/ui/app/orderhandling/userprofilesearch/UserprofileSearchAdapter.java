package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

public class UserprofileSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<UserprofileModel> list;

    public UserprofileSearchAdapter(Context context, List<UserprofileModel> list) {
        this.ctx = context;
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_userprofilesearch, null);
        }
        UserprofileModel m = list.get(position);
        ((TextView) convertView.findViewById(R.id.userprofile_tv)).setText(m.getNew_srv_userprofileid());
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(m.getNew_name());
        return convertView;
    }
}
