/*
 * Turns a list of Work orders into rows of an AdapterView list, using one fixed layout per order
 * with an icon and a text for each field. getView reuses recycled rows through a ViewHolder kept
 * in the row's tag. It then writes every field of the order at that position, so no text from an
 * earlier order survives. Each row also shows a short code taken from the order's
 * new_userprofile_id JSON, and dials the order's phone number when its phone icon is tapped.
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
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.util.StringUtils;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

public class WorkAdapter extends BaseAdapter {

    /**
     * Held as given, not copied; changes to the caller's list show after notifyDataSetChanged.
     */
    private List<Work> list;
    private Context ctx;

    public WorkAdapter(List<Work> list, Context ctx) {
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
        // The row position doubles as the id, so ids do not stay with an order when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A fresh row looks up each view once and stores them in its tag; a recycled row gets them
        // back from the tag and skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_orderitem, null);
            h = new ViewHolder();
            h.txt_orderid = (TextView) convertView.findViewById(R.id.txt_orderid);
            h.txt_orderstate = (TextView) convertView.findViewById(R.id.txt_orderstate);
            h.img_name = (ImageView)  convertView.findViewById(R.id.img_name);
            h.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            h.img_repairtype = (ImageView) convertView.findViewById(R.id.img_repairtype);
            h.txt_repairtype=(TextView) convertView.findViewById(R.id.txt_repairtype);
            h.img_producttype = (ImageView) convertView.findViewById(R.id.img_producttype);
            h.txt_producttype=(TextView) convertView.findViewById(R.id.txt_producttype);
            h.img_insurance = (ImageView) convertView.findViewById(R.id.img_insurance);
            h.txt_insurance=(TextView) convertView.findViewById(R.id.txt_insurance);
            h.img_repairlocation=(ImageView)  convertView.findViewById(R.id.img_repairlocation);
            h.txt_repairlocation=(TextView) convertView.findViewById(R.id.txt_repairlocation);
            h.img_runinghour=(ImageView)  convertView.findViewById(R.id.img_runinghour);
            h.txt_runinghour=(TextView) convertView.findViewById(R.id.txt_runinghour);
            h.img_orderdate=(ImageView)  convertView.findViewById(R.id.img_orderdate);
            h.txt_orderdate=(TextView) convertView.findViewById(R.id.txt_orderdate);
            h.img_telephone = (ImageView) convertView.findViewById(R.id.img_telephone);
            h.txt_telephone=(TextView) convertView.findViewById(R.id.txt_phone);
            h.img_responselevel=(ImageView)  convertView.findViewById(R.id.img_responselevel);
            h.txt_responselevel=(TextView) convertView.findViewById(R.id.txt_responselevel);
            h.tvCode2=(TextView) convertView.findViewById(R.id.tvCode2);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        final Work m = list.get(position);

        h.tvCode2.setText("");
        if (!StringUtils.isNullOrEmpty(m.getNew_userprofile_id())) {
            // The field holds JSON parsed into a LookUpModel, and only its text is used. Example:
            // the text ABC1234567 (10 characters) shows as (34567), its last five; XY shows as
            // (XY); an empty text shows as ().
            LookUpModel look = new Gson().fromJson((m.getNew_userprofile_id()),LookUpModel.class);
            // A JSON value without text leaves tvCode2 empty.
            if (look == null || look.getText() == null) {
                h.tvCode2.setText("");
            } else if (look.getText().length()>5){
                // tvCode2 is cleared above, so a recycled row does not keep the previous order's
                // code.
                h.tvCode2.setText(String.format("(%s)",look.getText().substring(look.getText().length()-5)));

            }else {
                h.tvCode2.setText(String.format("(%s)",look.getText()));

            }
        }
        //设置内容
        h.txt_orderid.setText(m.getNew_name());
        h.txt_orderstate.setText(m.getNew_dealstatusname());
        h.img_name.setImageResource(R.mipmap.ordername);
        h.txt_name.setText(m.getNew_contactname());
        h.img_repairtype.setImageResource(R.mipmap.ordertypeicon);
        h.txt_repairtype.setText(m.getNew_typename());
        h.img_producttype.setImageResource(R.mipmap.productmodelicon);
        h.txt_producttype.setText(m.getNew_productmodelname());
        h.img_insurance.setImageResource(R.mipmap.orderinsurance);
        h.txt_insurance.setText(m.getNew_warrantyname());
        h.img_repairlocation .setImageResource(R.mipmap.ordermap);
        h.txt_repairlocation.setText(m.getAddress());
        h.img_runinghour.setImageResource(R.mipmap.ordertime);
        h.txt_runinghour.setText(doubletostring(m.getNew_gpsworkhours()));

        h.img_responselevel.setImageResource(R.mipmap.ordertypeicon);
        // String.valueOf turns the value into text; an int passed straight to setText would be
        // looked up as a string resource id.
        h.txt_responselevel.setText(String.valueOf(m.getNew_responselevel()));
        h.img_orderdate.setImageResource(R.mipmap.ordertime);
        h.txt_orderdate.setText(m.getNew_appointmentdate());
        h.img_telephone.setImageResource(R.mipmap.orderphone);
        h.txt_telephone.setText(m.getNew_phone());

        // A new listener is set on every bind so it captures this row's order; otherwise a
        // recycled row would dial the previous order's number.
        h.img_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + m.getNew_phone());
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                ctx.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
     */
    static class  ViewHolder {
        public TextView txt_orderid;
        public TextView txt_orderstate;
        public ImageView img_name;
        public TextView txt_name;
        public ImageView img_repairtype;
        public TextView txt_repairtype;
        public ImageView  img_producttype;
        public TextView txt_producttype;
        public ImageView img_insurance;
        public TextView txt_insurance;
        public ImageView img_repairlocation;
        public TextView txt_repairlocation;
        public ImageView img_runinghour;
        public TextView txt_runinghour;
        public ImageView img_orderdate;
        public TextView txt_orderdate;
        public ImageView img_telephone;
        public TextView txt_telephone;
        public ImageView img_responselevel;
        public TextView txt_responselevel;
        public TextView tvCode2;

    }

    /**
     * Rounds to at most one decimal place and drops a trailing zero: 12.34 gives 12.3 and 7.0
     * gives 7.
     */
    private String doubletostring(double db){
        DecimalFormat df = new DecimalFormat("#.#");
        return  df.format(db);
    }
}
