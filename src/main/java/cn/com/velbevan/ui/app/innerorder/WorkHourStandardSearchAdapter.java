package cn.com.velbevan.ui.app.innerorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.WorkHourStandardModel;
import cn.com.velbevan.util.StringUtils;

import java.util.List;

public class WorkHourStandardSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<WorkHourStandardModel> list;

    public WorkHourStandardSearchAdapter(Context context, List<WorkHourStandardModel> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_workhourstandard, null);
        }
        WorkHourStandardModel m = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_workname)).setText(m.getNew_name());
        ((TextView) convertView.findViewById(R.id.tv_workhourstandard)).setText(StringUtils.doubletostring(m.getNew_workhour()));
        return convertView;
    }
}
