package cn.com.velbevan.ui.app.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.WorkerResultModel;

import java.util.List;

/**
 * Rows of service workers; the id sits in a hidden tv_workerid that WorkerSearchActity reads back
 * on a click.
 */
public class WorkerSearchAdapter extends BaseAdapter {

    private Context ctx;
    private List<WorkerResultModel> list;

    public WorkerSearchAdapter(Context ctx, List<WorkerResultModel> list) {
        this.ctx = ctx;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_workersearch, parent, false);
            holder = new ViewHolder();
            holder.tv_workerid = (TextView) convertView.findViewById(R.id.tv_workerid);
            holder.tv_workername = (TextView) convertView.findViewById(R.id.tv_workername);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkerResultModel m = list.get(position);
        holder.tv_workerid.setText(m.getNew_srv_workerid());
        holder.tv_workername.setText(m.getNew_name());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_workerid;
        TextView tv_workername;
    }
}
