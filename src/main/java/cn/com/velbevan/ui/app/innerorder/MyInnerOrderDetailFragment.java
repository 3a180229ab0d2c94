/*
 * Shows the read-only detail of one inner order. newInstance packs an InnerOrderItemModel into the
 * fragment arguments, and onCreateView inflates the layout, reads that model back under the same
 * key and copies its fields into text views. Photos and the work-hour list are attached only when
 * the deal status value is above 5. A phone icon opens the dialer with whatever number the phone
 * text view holds when it is tapped, so the number dialled matches the number shown.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.ui.app.orderhandling.PhotoListAdapter;

import com.view.GridViewForScrollView;
import com.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyInnerOrderDetailFragment extends Fragment {
    private TextView detail_code, detail_accepttime, detail_new_contactname,
            detail_new_phone, detail_new_address, detail_userprofilenumber,
            detail_memo;

    private BaseAdapter workHourListAdapter;

    private ImageView img_detail_new_phone;

    private LinearLayout layout_detail_memo;

    private LinearLayout layout_repairdetail;

    private ListViewForScrollView lv_workhourlist;

    private GridViewForScrollView gview;

    /**
     * Column count for the photo grid; the 3 is replaced by a width-based value before the grid
     * gets an adapter.
     */
    private int colnum = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_myorder_detail,
                container, false);

        detail_code = (TextView) view.findViewById(R.id.detail_code);

        detail_accepttime = (TextView) view
                .findViewById(R.id.detail_accepttime);

        detail_new_contactname = (TextView) view
                .findViewById(R.id.detail_new_contactname);

        detail_new_phone = (TextView) view.findViewById(R.id.detail_new_phone);

        detail_new_address = (TextView) view
                .findViewById(R.id.detail_new_address);

        detail_userprofilenumber = (TextView) view
                .findViewById(R.id.detail_userprofilenumber);

        detail_memo = (TextView) view.findViewById(R.id.detail_memo);

        lv_workhourlist = (ListViewForScrollView) view
                .findViewById(R.id.lv_detail_workhourlist);

        // Without arguments, every text view keeps its layout text and only the dial listener is
        // set.
        if (getArguments() != null) {
            // The key must match the one written by newInstance.
            InnerOrderItemModel myOrderDetail = getArguments().getParcelable(
                    "InnerOrderItemModel");

            detail_code.setText(myOrderDetail.getCode());

            detail_accepttime
                    .setText(getTime(myOrderDetail.getNew_createdate()));
            detail_new_contactname.setText(myOrderDetail.getNew_contactname());
            detail_new_phone.setText(myOrderDetail.getNew_contactnumber());
            detail_new_address.setText(myOrderDetail.getNew_address());
            // A missing user profile shows as an empty string; otherwise its text is used.
            detail_userprofilenumber
                    .setText(myOrderDetail.getNew_userprofile() == null ? ""
                            : myOrderDetail.getNew_userprofile().getText());
            detail_memo.setText(myOrderDetail.getNew_memo());

            // Only statuses above 5 get the photo grid and the work-hour list; at 5 or below
            // neither gets an adapter.
            if (myOrderDetail.getDealstatus().getValue() > 5) {
                gview = (GridViewForScrollView) view
                        .findViewById(R.id.gridview_detail_Photos);
                if (myOrderDetail.getPhotos() != null) {
                    // One column per 300 pixels of screen width, e.g. 1080 px gives 3 columns, and
                    // itemWdth is (1080 − 10·3)/3 = 350, subtracting 10 px per column before
                    // dividing.
                    colnum = getResources().getDisplayMetrics().widthPixels / 300;
                    gview.setNumColumns(colnum);
                    int itemWdth = (getResources().getDisplayMetrics().widthPixels - 10*colnum) / colnum;
                    gview.measure(itemWdth, itemWdth);

                    gview.setAdapter(new PhotoListAdapter(getContext(), myOrderDetail.getPhotos()));
                }

                // The work-hour list gets an adapter only when the model carries a list; otherwise
                // it stays empty.
                if (myOrderDetail.getWorkhourlist() != null) {
                    workHourListAdapter = new WorkHourListAdapter(getContext(),
                            myOrderDetail.getWorkhourlist(), false);
                    lv_workhourlist.setAdapter(workHourListAdapter);
                }
            }
        }

        img_detail_new_phone = (ImageView) view
                .findViewById(R.id.detail_new_phoneimg);
        // The phone text is read when the icon is tapped, not captured here; ACTION_DIAL only
        // pre-fills the dialer and places no call.
        img_detail_new_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + detail_new_phone.getText());
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        uri);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * A null date passes through as null; otherwise it is formatted to the minute, using a new
     * formatter on each call.
     */
    private String getTime(Date dt) {
        if (dt == null)
            return null;
        else
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(dt);
    }


    /**
     * Use this instead of the constructor. The model goes into the arguments Bundle, so
     * onCreateView can read it again, including after the fragment is recreated.
     */
    public static MyInnerOrderDetailFragment newInstance(
            InnerOrderItemModel myOrderDetail) {
        MyInnerOrderDetailFragment fragment = new MyInnerOrderDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("InnerOrderItemModel", myOrderDetail);

        fragment.setArguments(args);

        return fragment;
    }
}
