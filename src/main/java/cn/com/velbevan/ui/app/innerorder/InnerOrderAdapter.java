/*
 * Binds inner-order rows for the online in-service list. Each row shows the order number, status,
 * contact, service type, address, creation date and phone of one InnerOrderListLineModel, and its
 * phone icon opens the dialer. The adapter keeps the caller's list reference, so the fragment's
 * clears and appends appear after notifyDataSetChanged with no new list passed in.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderListLineModel;

import java.text.DecimalFormat;
import java.util.List;

//内部工单列表adapter
public class InnerOrderAdapter extends BaseAdapter {

    private List<InnerOrderListLineModel> list;
    private Context ctx;

    /**
     * Keeps the list by reference; whoever changes it must call notifyDataSetChanged afterwards.
     */
    public InnerOrderAdapter(List<InnerOrderListLineModel> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Recycled rows are reused through a ViewHolder kept in the view's tag, so findViewById runs
     * only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //绑定layout
        final InnerOrderListLineModel m = list.get(position);
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_inner_orderitem, null);
            holder = new ViewHolder();
            /**得到各个控件的对象*/
            holder.txt_orderid = (TextView) convertView.findViewById(R.id.txt_orderid);
            holder.txt_orderstate = (TextView) convertView.findViewById(R.id.txt_orderstate);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_servicetype = (TextView) convertView.findViewById(R.id.txt_servicetype);
            holder.txt_joblocation = (TextView) convertView.findViewById(R.id.txt_joblocation);
            holder.txt_orderdate = (TextView) convertView.findViewById(R.id.txt_orderdate);
            holder.img_telephone = (ImageView) convertView.findViewById(R.id.img_telephone);
            holder.txt_telephone = (TextView) convertView.findViewById(R.id.txt_phone);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        //设置TextView显示的内容，即我们存放在动态数组中的数据
        holder.txt_orderid.setText(m.getNew_name());//工单号
        holder.txt_orderstate.setText(m.getNew_dealstatusname());//工单状态
        holder.txt_name.setText(m.getNew_contactname());//客户名称
        holder.txt_servicetype.setText(m.getNew_typename());//业务需求
        holder.txt_joblocation.setText(m.getNew_address());//工作地址
        holder.txt_orderdate.setText(m.getNew_createdate());//工单日期
        holder.txt_telephone.setText(m.getNew_contactnumber());//联系电话

        // The listener is set again on every bind because a recycled row must dial the number of
        // the model it shows now, not the one it was built for.
        holder.img_telephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
                // not place the call.
                Uri uri = Uri.parse("tel:" + m.getNew_contactnumber());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // ctx must be able to start activities; the list fragment passes its hosting
                // Activity.
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay with an order when the list changes.
        return position;
    }

    /**
     * 存放控件 的ViewHolder
     */
    static class ViewHolder {
        public TextView txt_orderid;//工单号
        public TextView txt_orderstate;//工单状态
        public TextView txt_name;//申请人
        public TextView txt_servicetype;//业务需求
        public TextView txt_joblocation;//工作地址
        public TextView txt_orderdate;//工单日期
        public TextView txt_telephone;//联系电话
        public ImageView img_name;
        public ImageView img_telephone;
        public ImageView img_servicetype;
        public ImageView img_orderdate;
    }

    // 将double格式化为最多一位小数的String
    private String doubletostring(double db) {
        DecimalFormat df = new DecimalFormat("#.#");// 格式化小数
        String s = df.format(db);
        return s;
    }
}
