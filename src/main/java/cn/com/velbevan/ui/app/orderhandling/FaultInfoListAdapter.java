/*
 * Binds a list of fault entries to rows that show the error group text, the error name and a
 * quantity with minus and plus buttons. Rows are recycled through a ViewHolder stored in each
 * view's tag. Binding raises any quantity below 1 to 1. A tap changes the quantity on the
 * in-memory entry, and when line is "0" it also updates the stored Falut row for modelId at the
 * same position. The adapter and its caller share the entry list, so quantity changes are visible
 * to the caller without copying.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IFalutDao;
import cn.com.velbevan.dao.impl.FalutDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Falut;

import java.util.List;

import org.xutils.ex.DbException;

public class FaultInfoListAdapter extends BaseAdapter {
    private List<FalutInformation> list;
    private IFalutDao falutDao;
    private Context ctx;
    private String modelId;//选择的model
    private String line;//区分是直接点击的故障信息还是关于列表的添加
    /**
     * Keeps the caller's list reference rather than a copy, and builds the DAO once from the
     * application's dbManager.
     */
    public FaultInfoListAdapter(Context context, List<FalutInformation> ls,String ModelId,String line) {
        this.list = ls;
        this.ctx = context;
        this.modelId = ModelId;
        this.line = line;
        this.falutDao = new FalutDaoImpl(XrmApplication.getInstance().dbManager);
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
        // Uses the position as the id, so ids are not stable when entries are inserted or removed.
        return position;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated and its TextViews are looked up only when no recycled view is
        // supplied; otherwise the cached holder is taken from the tag.
        if ((view == null)) {
            view = LayoutInflater.from(ctx).inflate(
                    R.layout.frament_falutinformationitem, null);
            holder = new ViewHolder();
            holder.new_srv_errorgroup_id = (TextView) view.findViewById(R.id.new_srv_errorgroup_id);
            holder.new_srv_error_id = (TextView) view.findViewById(R.id.new_srv_error_id);
            holder.txt_sub = (TextView) view.findViewById(R.id.txt_sub);
            holder.qty = (TextView) view.findViewById(R.id.qty);
            holder.txt_add = (TextView) view.findViewById(R.id.txt_add);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FalutInformation m = list.get(i);
        // Both the group lookup and the error record must be non-null here, since their text is
        // read without a check.
        holder.new_srv_errorgroup_id.setText(m.getNew_srv_errorgroup_id().getText());
        holder.new_srv_error_id.setText(m.getNew_srv_error_id().getNew_srv_errorbaseidName());
        holder.txt_sub.setText("-");
        // Binding writes back into the entry, so an unset count of 0 becomes 1 in the shared list
        // as soon as the row is shown.
        if(m.getQty()<1){
            m.setQty(1);
        }
        holder.qty.setText(String.valueOf(m.getQty()));
        holder.txt_add.setText("+");
        // The listeners are created on every bind and capture this row's entry, position and
        // holder, so a recycled view acts on the entry it currently shows.
        holder.txt_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrements only above 1, keeping the minimum at 1; for example, 2 becomes 1, and
                // a tap at 1 does nothing.
                if(m.getQty()>1){
                    int qty = m.getQty()-1;
                    // line must be non-null, since equals is called on it; only the value "0"
                    // persists the change to the database.
                    if(line.equals("0")){
                        try {
                            // The rows for modelId are queried again on each tap, and the row at
                            // the same index as this list position is updated, so both lists must
                            // be in the same order.
                            List<Falut> order = falutDao.selectFalut(modelId);
                            if(order!=null && order.size()>0){
                                order.get(i).setQty(qty);
                                falutDao.saveOrUpdatFalut(order.get(i));
                            }
                        } catch (DbException e) {
                            // A DbException is only printed, and the in-memory count below still
                            // changes, so the screen and the database can differ after a failure.
                            e.printStackTrace();
                        }
                    }
                    m.setQty(qty);
                    holder.qty.setText(String.valueOf(m.getQty()));
                }
            }
        });
        holder.txt_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No upper bound is applied; for example, 3 becomes 4 on each tap.
                int qty = m.getQty()+1;

                if(line.equals("0")){
                    try {
                        List<Falut> order = falutDao.selectFalut(modelId);
                        if(order!=null && order.size()>0){
                            order.get(i).setQty(qty);
                            falutDao.saveOrUpdatFalut(order.get(i));
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                m.setQty(qty);
                holder.qty.setText(String.valueOf(m.getQty()));

            }
        });
        return view;
    }
    /**
     * Caches the row's five TextViews so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        public TextView new_srv_errorgroup_id;
        public TextView new_srv_error_id;
        public TextView txt_sub;
        public TextView txt_add;
        public TextView qty;
    }
}
