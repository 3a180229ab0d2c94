package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.Trouble;

import java.util.List;

/**
 * List adapter for an order's fault lines: assembly, module, group, fault and quantity.
 */
public class TroubleListAdapter extends BaseAdapter {

    private Context ctx;
    private List<Trouble> list;

    public TroubleListAdapter(Context ctx, List<Trouble> list) {
        this.list = list;
        this.ctx = ctx;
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_troubleitem, null);
            holder = new ViewHolder();
            holder.assembly = convertView.findViewById(R.id.trouble_assembly);
            holder.module = convertView.findViewById(R.id.trouble_module);
            holder.group = convertView.findViewById(R.id.trouble_group);
            holder.error = convertView.findViewById(R.id.trouble_error);
            holder.qty = convertView.findViewById(R.id.trouble_qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Trouble m = list.get(position);
        holder.assembly.setText(text(m.getNew_srv_errorassembly_id()));
        holder.module.setText(text(m.getNew_errormodule_id()));
        holder.group.setText(text(m.getNew_srv_errorgroup_id()));
        holder.error.setText(text(m.getNew_srv_error_id()));
        holder.qty.setText(String.valueOf(m.getNew_quantity()));
        return convertView;
    }

    private String text(LookUpModel lookUp) {
        return lookUp == null ? "" : lookUp.getText();
    }

    static class ViewHolder {
        public TextView assembly;
        public TextView module;
        public TextView group;
        public TextView error;
        public TextView qty;
    }
}
