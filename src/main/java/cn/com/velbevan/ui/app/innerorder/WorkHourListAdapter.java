/*
 * Binds a list of work-hour standard models to rows showing name, standard hours and quantity. In
 * edit mode each row gets minus and plus controls that change the model's quantity in steps of 0.5
 * and redraw the quantity text; otherwise the quantity is only shown. Changes are written straight
 * into the model objects of the list passed in, so whoever holds that list sees them.
 */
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

public class WorkHourListAdapter extends BaseAdapter {

    private Context ctx;
    private List<WorkHourStandardModel> list;
    /**
     * Edit-mode switch fixed for the adapter's lifetime. It is unboxed in getView, so it must not
     * be null.
     */
    private Boolean isedit;

    public WorkHourListAdapter(Context context, List<WorkHourStandardModel> list, Boolean isEdit) {
        super();
        this.ctx = context;
        this.list = list;
        this.isedit = isEdit;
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
        // A new row is inflated only when no recycled view is given; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.fragment_inner_workhouritem, null);
            holder = new ViewHolder();
            holder.tv_workname = (TextView) convertView.findViewById(R.id.tv_workname);
            holder.tv_workhourstandard = (TextView) convertView.findViewById(R.id.tv_workhourstandard);
            holder.txt_sub = (TextView) convertView.findViewById(R.id.txt_sub);
            holder.qty = (TextView) convertView.findViewById(R.id.qty);
            holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WorkHourStandardModel m = list.get(position);
        // Final copy of the holder so the click listeners below can update this row's quantity
        // text.
        final ViewHolder viewHolder = holder;
        holder.tv_workname.setText(m.getNew_name());
        holder.tv_workhourstandard.setText(StringUtils.doubletostring(m.getNew_workhour()));
        if (isedit) {
            holder.txt_sub.setText("-");
            // When drawn in edit mode, a quantity below 0.5 is raised to 0.5 and written back to
            // the model; for example 0 becomes 0.5.
            if(m.getQty()<0.5)
                m.setQty(0.5);
            holder.qty.setText(StringUtils.doubletostring(m.getQty()));
            holder.txt_add.setText("+");
            // Listeners are set again on every bind, so a recycled row acts on the model now shown
            // in it.
            holder.txt_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus stops at 0.5: 1.0 goes to 0.5, and a further press at 0.5 changes
                    // nothing.
                    if(m.getQty()>0.5){
                        m.setQty(m.getQty()-0.5);
                        viewHolder.qty.setText(StringUtils.doubletostring(m.getQty()));
                    }
                }
            });

            holder.txt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus has no upper limit; each press adds 0.5, e.g. 1.5 becomes 2.0.
                    m.setQty(m.getQty()+0.5);
                    viewHolder.qty.setText(StringUtils.doubletostring(m.getQty()));
                }
            });
        } else {
            holder.qty.setText(StringUtils.doubletostring(m.getQty()));
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_workname;
        public TextView tv_workhourstandard;
        public TextView txt_sub;
        public TextView qty;
        public TextView txt_add;
    }

}
