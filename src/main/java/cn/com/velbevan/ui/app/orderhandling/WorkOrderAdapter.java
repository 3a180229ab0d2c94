/*
 * Binds a list of work order records to rows of a ListView, one inflated order item layout per
 * row. getView reuses row views through a ViewHolder kept in each view's tag, fills every text
 * field from the record at that position, sets a fixed icon beside each field and wires the phone
 * icon to open the dialer. The adapter reads the list it was given directly, so whoever changes
 * that list must call notifyDataSetChanged for the rows to update.
 */
package cn.com.velbevan.ui.app.orderhandling;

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
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept, not copied, so getCount, getItem and getView always
     * reflect its current contents.
     */
    private List<WorkOrderListLineModel> list;
    private Context ctx;

    public WorkOrderAdapter(List<WorkOrderListLineModel> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated and its child views looked up only when the ListView has no
        // recycled view to offer. Otherwise the lookups saved in the tag are reused, which avoids
        // a findViewById pass on every scroll.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.fragment_orderitem, null);
            holder = new ViewHolder();
            holder.txt_orderid = (TextView) view.findViewById(R.id.txt_orderid);
            holder.txt_orderstate = (TextView) view.findViewById(R.id.txt_orderstate);
            holder.img_name = (ImageView) view.findViewById(R.id.img_name);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.img_repairtype = (ImageView) view.findViewById(R.id.img_repairtype);
            holder.txt_repairtype = (TextView) view.findViewById(R.id.txt_repairtype);
            holder.img_producttype = (ImageView) view.findViewById(R.id.img_producttype);
            holder.txt_producttype = (TextView) view.findViewById(R.id.txt_producttype);
            holder.img_insurance = (ImageView) view.findViewById(R.id.img_insurance);
            holder.txt_insurance = (TextView) view.findViewById(R.id.txt_insurance);
            holder.img_repairlocation = (ImageView) view.findViewById(R.id.img_repairlocation);
            holder.txt_repairlocation = (TextView) view.findViewById(R.id.txt_repairlocation);
            holder.img_runinghour = (ImageView) view.findViewById(R.id.img_runinghour);
            holder.txt_runinghour = (TextView) view.findViewById(R.id.txt_runinghour);
            holder.img_responselevel = (ImageView) view.findViewById(R.id.img_responselevel);
            holder.txt_responselevel = (TextView) view.findViewById(R.id.txt_responselevel);
            holder.img_orderdate = (ImageView) view.findViewById(R.id.img_orderdate);
            holder.txt_orderdate = (TextView) view.findViewById(R.id.txt_orderdate);
            holder.img_telephone = (ImageView) view.findViewById(R.id.img_telephone);
            // The phone text field uses the txt_phone id, not a txt_telephone id, so the holder
            // field and the layout id differ in name.
            holder.txt_telephone = (TextView) view.findViewById(R.id.txt_phone);
            holder.tvCode2 = (TextView)view.findViewById(R.id.tvCode2);
            holder.tvPeer = (TextView)view.findViewById(R.id.tvPeer);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Everything below runs for both new and recycled rows. A recycled view still shows its
        // previous record until each field is overwritten here, which is why every field,
        // including the empty-code case, is set explicitly.
        final WorkOrderListLineModel model = list.get(position);

        // getText is called on this lookup without a check, so each record is expected to carry a
        // non-null lookup object.
        LookUpModel look=model.getNew_userprofile_id();
        // tvCode2 shows the code when the text is present and is cleared otherwise.
        if (!StringUtils.isNullOrEmpty(look.getText())){
            // Only the last five characters are kept. For example, "ABCDEFG" has length 7,
            // substring(2) gives "CDEFG", and the row shows "(CDEFG)". A code of five characters
            // or fewer is shown whole in parentheses.
            if (look.getText().length()>5){
                holder.tvCode2.setText(String.format("(%s)",look.getText().substring(look.getText().length()-5)));
            }else{
                holder.tvCode2.setText(String.format("(%s)",look.getText()));
            }
        }else{
            holder.tvCode2.setText("");
        }
        holder.txt_orderid.setText(model.getNew_name());
        // The self-service type is used as a prefix only when it is non-empty. For example, prefix
        // "A" and status "B" display "AB"; an empty prefix displays just "B".
        String status = (StringUtils.isNullOrEmpty(model.getNew_selfservicetype()) ? "" : model.getNew_selfservicetype()) + model.getNew_dealstatusname();
        holder.txt_orderstate.setText(status);
        holder.img_name.setImageResource(R.mipmap.ordername);
        holder.txt_name.setText(model.getNew_contactname());
        holder.img_repairtype.setImageResource(R.mipmap.ordertypeicon);
        holder.txt_repairtype.setText(model.getNew_typename());
        holder.img_producttype.setImageResource(R.mipmap.productmodelicon);
        holder.txt_producttype.setText(model.getNew_productmodelname());
        holder.img_insurance.setImageResource(R.mipmap.orderinsurance);
        holder.txt_insurance.setText(model.getNew_warrantyname());
        holder.img_repairlocation.setImageResource(R.mipmap.ordermap);
        holder.txt_repairlocation.setText(model.getAddress());
        holder.img_runinghour.setImageResource(R.mipmap.ordertime);
        // Work hours are shown with at most one decimal digit. For example, 12.36 shows as "12.4"
        // and 5.0 shows as "5".
        holder.txt_runinghour.setText(doubletostring(model.getNew_gpsworkhours()));
        holder.img_responselevel.setImageResource(R.mipmap.ordertypeicon);
        holder.txt_responselevel.setText(String.valueOf(model.getNew_responselevel()));
        holder.img_orderdate.setImageResource(R.mipmap.ordertime);
        holder.txt_orderdate.setText(model.getNew_appointmentdate());
        holder.img_telephone.setImageResource(R.mipmap.orderphone);
        holder.txt_telephone.setText(model.getNew_phone());

        // The peer label appears only for records that have a main dispatch id; otherwise it is
        // removed from the layout.
        holder.tvPeer.setVisibility(StringUtils.isNullOrEmpty(model.getNew_maindispatchid())?View.GONE:View.VISIBLE);
        // The listener is replaced on every bind, because the view may be recycled. It captures
        // this row's final model, so a tap dials the number of the record currently shown, not an
        // earlier one.
        holder.img_telephone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Uri uri = Uri.parse("tel:" + model.getNew_phone());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                ctx.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list rather than a particular
        // record.
        return position;
    }

    /**
     * Holds one row's child views after a single lookup, stored as the row view's tag and read
     * back on reuse.
     */
    static class ViewHolder {
        public ImageView img_name;
        public ImageView img_repairtype;
        public ImageView img_producttype;
        public ImageView img_insurance;
        public ImageView img_repairlocation;
        public ImageView img_runinghour;
        public ImageView img_responselevel;
        public ImageView img_orderdate;
        public ImageView img_telephone;
        public TextView txt_orderid;
        public TextView txt_orderstate;
        public TextView txt_name;
        public TextView txt_repairtype;
        public TextView txt_producttype;
        public TextView txt_insurance;
        public TextView txt_repairlocation;
        public TextView txt_runinghour;
        public TextView txt_responselevel;
        public TextView txt_orderdate;
        public TextView txt_telephone;
        public TextView tvPeer;
        public TextView tvCode2;
    }
    /**
     * Formats a number with the "#.#" pattern, which drops a trailing ".0" and rounds to one
     * decimal place.
     */
    private String doubletostring(double db) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(db);
    }
}
