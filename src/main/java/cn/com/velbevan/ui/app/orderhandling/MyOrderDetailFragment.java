/*
 * Shows one work order's details read-only and lets the user dial its phone numbers. newInstance
 * serialises the order model to JSON in the arguments, and onCreateView parses it back and fills
 * the always-present rows. It then reveals extra sections according to the order type value and
 * the status code value. Views in those optional sections are looked up only inside their branch,
 * so their fields stay null otherwise. getTime and doubletostring format dates and numbers for
 * display, and three click listeners open the dialer with the number currently shown in a
 * TextView.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.view.GridViewForScrollView;
import com.view.ListViewForScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyOrderDetailFragment extends Fragment {
    private TextView detail_code;                //工单号
    private TextView detail_accepttime;
    private TextView detail_new_contactname;     //报修人
    private TextView detail_feedbacktel;         //电话
    private TextView detail_productowner;        //联系人
    private TextView detail_new_phone;           //机主电话
    private TextView detail_new_address;         //故障地址
    private TextView detail_userprofilenumber;   //机号-车牌
    private TextView detail_warranty;
    private TextView detail_new_gpsworkhours;
    private TextView detail_issample;
    private TextView detail_new_installdate;     //交机日期
    private TextView detail_new_engine_no;       //发动机编号
    private TextView detail_new_engine_model;    //发动机型号
    private TextView txt_troubles;
    private TextView txt_partLines;
    private TextView detail_memo;
    private TextView detail_new_analyze;
    private TextView detail_new_inspectionsituation;
    private TextView detail_new_isxcmg_line;
    private TextView new_analyze;
    private TextView new_engine_no;
    private TextView new_engine_model;
    private TextView new_installdate;
    private TextView detail_new_driver;
    private TextView detail_new_otherphone;
    private TextView detail_new_temperature;
    private TextView detail_new_height;
    private LinearLayout layout_new_warrantytype;
    private LinearLayout layout_new_supervisereason;
    private LinearLayout layout_new_srv_checktype;
    private TextView detail_new_srv_checktype;
    private LinearLayout layout_workingcondition;
    private LinearLayout layout_materials;
    private LinearLayout layout_constructionofscene;
    private LinearLayout layout_engine_model;
    private TextView detail_Photos;
    private TextView txt_new_analyze;
    private TextView tv_follow;
    private TextView detail_new_workingcondition;
    private TextView detail_new_materials;
    private TextView detail_new_application;
    private TextView tvInfoFrom;
    private ImageView img_detail_feedbacktel;
    private ImageView img_detail_new_phone;
    private ImageView img_new_otherphone;
    private String workingcondition;
    private String materials;
    private String application;
    private GridViewForScrollView gview;
    private ListViewForScrollView lview;
    private ListViewForScrollView tview;
    private LinearLayout layout_deliveryinfo;
    private LinearLayout layout_repairdetail;
    private LinearLayout layout_detail_memo;
    /**
     * Photo grid column count; it is replaced by the screen-width calculation when photos exist.
     */
    private int colnum = 3;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_detail, container, false);
        detail_code = view.findViewById(R.id.detail_code);
        detail_accepttime = view.findViewById(R.id.detail_accepttime);
        detail_new_contactname = view.findViewById(R.id.detail_new_contactname);
        detail_feedbacktel = view.findViewById(R.id.detail_feedbacktel);
        detail_productowner = view.findViewById(R.id.detail_productowner);
        detail_new_phone = view.findViewById(R.id.detail_new_phone);
        detail_new_address = view.findViewById(R.id.detail_new_address);
        detail_userprofilenumber = view.findViewById(R.id.detail_userprofilenumber);
        detail_warranty = view.findViewById(R.id.detail_warranty);
        detail_new_gpsworkhours = view.findViewById(R.id.detail_new_gpsworkhours);
        detail_issample = view.findViewById(R.id.detail_issample);
        detail_new_installdate = view.findViewById(R.id.detail_new_installdate);
        detail_new_engine_no = view.findViewById(R.id.detail_new_engine_no);
        detail_new_engine_model = view.findViewById(R.id.detail_new_engine_model);
        tv_follow = view.findViewById(R.id.tv_follow);
        tvInfoFrom = view.findViewById(R.id.tvInfoFrom);

        // Without arguments nothing is bound, but the dial listeners below are still attached and
        // dial whatever the layout shows.
        if (getArguments() != null) {
            String model = getArguments().getString("myOrderDetailModel");
            // The argument key must match the one newInstance writes. A missing key yields a null
            // string, which Gson turns into a null model, so the isEmpty check below skips all
            // binding.
            myOrderDetailModel myOrderDetailModel = new Gson().fromJson(model, cn.com.velbevan.model.ordermodel.myOrderDetailModel.class);
            if (!ObjectUtils.isEmpty(myOrderDetailModel)) {
                detail_code.setText(myOrderDetailModel.getCode());
                // getTime returns null for a missing date, and TextView shows null text as empty.
                detail_accepttime.setText(getTime(myOrderDetailModel.getAccepttime()));
                detail_new_contactname.setText(myOrderDetailModel.getContact());
                detail_feedbacktel.setText(myOrderDetailModel.getFeedbacktel());
                detail_productowner.setText(myOrderDetailModel.getNew_contactname());
                detail_new_phone.setText(myOrderDetailModel.getNew_phone());
                detail_new_address.setText(myOrderDetailModel.getAddress());
                detail_userprofilenumber.setText(myOrderDetailModel.getUserprofilenumber());
                detail_warranty.setText(myOrderDetailModel.getWarranty().getName());
                // Keeps at most one decimal place, e.g. 1234.56 hours shows as "1234.6" and 80.0
                // as "80".
                detail_new_gpsworkhours.setText(doubletostring(myOrderDetailModel.getNew_gpsworkhours()));
                detail_issample.setText(myOrderDetailModel.getIssample() ? "是" : "否");
                detail_new_installdate.setText(getTime(myOrderDetailModel.getNew_installdate()));
                detail_new_engine_no.setText(myOrderDetailModel.getNew_engine_no());
                detail_new_engine_model.setText(myOrderDetailModel.getNew_engine_model());
                tv_follow.setText(myOrderDetailModel.getEntourages());
                tvInfoFrom.setText(myOrderDetailModel.getNew_comefrom().getName());

                // The type value decides the sections. The memo row appears for every type except
                // 2 and 4; warranty, supervision and engine-model rows appear for 4; the
                // check-type row appears for 2; working condition, materials and application
                // appear for 1 and 2. For example, type 2 shows the check type and the three
                // condition rows but no memo.
                if(myOrderDetailModel.getNew_type().getValue()!=2&&myOrderDetailModel.getNew_type().getValue()!=4){
                    layout_detail_memo = view.findViewById(R.id.layout_detail_memo);
                    layout_detail_memo.setVisibility(View.VISIBLE);
                    detail_memo = view.findViewById(R.id.detail_memo);
                    detail_memo.setText(myOrderDetailModel.getMemo());
                }
                //交机单据
                if(myOrderDetailModel.getNew_type().getValue()==4){
                    layout_new_warrantytype = view.findViewById(R.id.layout_new_warrantytype);
                    layout_new_warrantytype.setVisibility(View.VISIBLE);
                    layout_new_supervisereason = view.findViewById(R.id.layout_new_supervisereason);
                    layout_new_supervisereason.setVisibility(View.VISIBLE);

                    layout_engine_model = view.findViewById(R.id.layout_new_engine_model);
                    layout_engine_model.setVisibility(View.VISIBLE);
                }
                if(myOrderDetailModel.getNew_type().getValue()==2){
                    layout_new_srv_checktype = view.findViewById(R.id.layout_new_srv_checktype);
                    layout_new_srv_checktype.setVisibility(View.VISIBLE);
                    detail_new_srv_checktype = view.findViewById(R.id.detail_new_srv_checktype);
                    detail_new_srv_checktype.setText(myOrderDetailModel.getNew_srv_checktype_id().getText());
                }
                if(myOrderDetailModel.getNew_type().getValue()==1||myOrderDetailModel.getNew_type().getValue()==2){
                    layout_workingcondition =view.findViewById(R.id.layout_workingcondition);
                    layout_workingcondition.setVisibility(View.VISIBLE);
                    layout_materials =view.findViewById(R.id.layout_materials);
                    layout_materials.setVisibility(View.VISIBLE);
                    layout_constructionofscene = view.findViewById(R.id.layout_constructionofscene);
                    layout_constructionofscene.setVisibility(View.VISIBLE);
                    detail_new_workingcondition = view.findViewById(R.id.detail_new_workingcondition);
                    detail_new_materials = view.findViewById(R.id.detail_new_materials);
                    detail_new_application = view.findViewById(R.id.detail_new_application);

                    // Each of these three optional lookups falls back to an empty string when
                    // null, so the row shows blank instead of failing on getName.
                    if(myOrderDetailModel.getNew_workingcondition()==null){
                        workingcondition="";
                    }else
                    { workingcondition = myOrderDetailModel.getNew_workingcondition().getName();}

                    detail_new_workingcondition.setText(workingcondition);
                    if(myOrderDetailModel.getNew_materials()==null){
                        materials="";
                    }else
                    {materials = myOrderDetailModel.getNew_materials().getName();}
                    detail_new_materials.setText(materials);
                    if(myOrderDetailModel.getNew_application()==null){
                        application="";
                    }else
                    {application = myOrderDetailModel.getNew_application().getName();}
                    detail_new_application.setText(application);
                }
                //交机单据且状态码大于6时显示交付信息
                if(myOrderDetailModel.getNew_type().getValue()==4&&myOrderDetailModel.getStatuscode().getValue()>6){
                    layout_deliveryinfo =view.findViewById(R.id.layout_deliveryinfo);
                    layout_deliveryinfo.setVisibility(View.VISIBLE);

                    new_installdate = view.findViewById(R.id.new_installdate);
                    new_engine_no = view.findViewById(R.id.new_engine_no);
                    new_engine_model = view.findViewById(R.id.new_engine_model);
                    detail_new_driver = view.findViewById(R.id.detail_new_driver);
                    detail_new_otherphone = view.findViewById(R.id.detail_new_otherphone);
                    detail_new_temperature = view.findViewById(R.id.detail_new_temperature);
                    detail_new_height = view.findViewById(R.id.detail_new_height);
                    new_analyze = view.findViewById(R.id.new_analyze);

                    // Install date, engine number and model are already bound in the
                    // always-present rows above; this block shows them again inside the delivery
                    // section.
                    new_installdate.setText(getTime(myOrderDetailModel.getNew_installdate()));
                    new_engine_no.setText(myOrderDetailModel.getNew_engine_no());
                    new_engine_model.setText(myOrderDetailModel.getNew_engine_model());
                    detail_new_driver.setText(myOrderDetailModel.getNew_driver());
                    detail_new_otherphone.setText(myOrderDetailModel.getNew_otherphone());
                    detail_new_temperature.setText(doubletostring(myOrderDetailModel.getNew_temperature()));
                    detail_new_height.setText(doubletostring(myOrderDetailModel.getNew_height()));
                    new_analyze.setText(myOrderDetailModel.getNew_analyze());
                }
                // Repair details depend only on a status value above 6, for any type.
                if(myOrderDetailModel.getStatuscode().getValue()>6){
                    layout_repairdetail = view.findViewById(R.id.layout_repairdetail);
                    layout_repairdetail.setVisibility(View.VISIBLE);
                    detail_new_analyze = view.findViewById(R.id.detail_new_analyze);
                    detail_new_inspectionsituation = view.findViewById(R.id.detail_new_inspectionsituation);
                    detail_new_isxcmg_line = view.findViewById(R.id.detail_new_isxcmg_line);
                    txt_new_analyze = view.findViewById(R.id.txt_new_analyze);
                    detail_Photos = view.findViewById(R.id.detail_Photos);
                    txt_partLines = view.findViewById(R.id.txt_partLines);
                    txt_troubles = view.findViewById(R.id.txt_troubles);
                    gview = view.findViewById(R.id.gridview_detail_Photos);
                    lview = view.findViewById(R.id.lv_partLines);
                    tview = view.findViewById(R.id.lv_troubles);

                    detail_new_analyze.setText(myOrderDetailModel.getNew_analyze());
                    detail_new_inspectionsituation.setText(myOrderDetailModel.getNew_inspectionsituation());
                    // Flag value 1 selects the "yes" label, 2 the "no" label, and any other value
                    // the "none" label.
                    detail_new_isxcmg_line.setText(myOrderDetailModel.getNew_isxcmg_line()==1?"是否徐工管路  是":myOrderDetailModel.getNew_isxcmg_line()==2?"是否徐工管路  否":"是否徐工管路  无");
                    // For type 4 the photo header gets a different caption, and the analysis text
                    // and part/trouble headers are hidden. The part and trouble lists themselves
                    // still get adapters below if data exists.
                    if(myOrderDetailModel.getNew_type().getValue()==4){
                        detail_Photos.setText("交机现场图片");
                        txt_new_analyze.setVisibility(View.GONE);
                        detail_new_analyze.setVisibility(View.GONE);
                        txt_partLines.setVisibility(View.GONE);
                        txt_troubles.setVisibility(View.GONE);
                    }

                    if(myOrderDetailModel.getPhotos() != null ) {
                        //计算每列宽度
                        int winWidth = getResources().getDisplayMetrics().widthPixels;
                        // Allows about one column per 300 pixels of width. On a 1080-pixel screen
                        // colnum is 3 and each column is (1080 - 30) / 3 = 350 pixels, leaving 10
                        // pixels per column for spacing.
                        colnum = winWidth/300;
                        gview.setNumColumns(colnum);
                        int columnWidth = (winWidth - (colnum*10)) / colnum;
                        gview.measure(columnWidth,columnWidth);
                        gview.setAdapter(new PhotoListAdapter(getContext(),myOrderDetailModel.getPhotos()));
                    }
                    if(myOrderDetailModel.getPartLines() != null ){
                        int width = getResources().getDisplayMetrics().widthPixels;
                        gview.measure(width,60);
                        lview.setAdapter(new PartLinesAdapter(getContext(),myOrderDetailModel.getPartLines()));
                    }
                    if(myOrderDetailModel.getTroubles() != null) {
                        tview.setAdapter(new TroubleListAdapter(getContext(),myOrderDetailModel.getTroubles()));
                    }
                }
            }
        }

        // ACTION_DIAL only opens the dialer prefilled with the number and needs no call
        // permission; the number is read from the TextView at click time.
        img_detail_new_phone = view.findViewById(R.id.detail_new_phoneimg);
        img_detail_new_phone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Uri uri = Uri.parse("tel:"+detail_new_phone.getText());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        img_detail_feedbacktel = view.findViewById(R.id.detail_feedbacktelimg);
        img_detail_feedbacktel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Uri uri = Uri.parse("tel:"+detail_feedbacktel.getText());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        img_new_otherphone = view.findViewById(R.id.img_new_otherphone);
        img_new_otherphone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // detail_new_otherphone is bound only in the delivery branch; otherwise it is null
                // and the dialer opens with an empty number.
                String tel = detail_new_otherphone==null ?"":(String) detail_new_otherphone.getText();
                Uri uri = Uri.parse("tel:" + tel);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Returns null for a null date, otherwise the date in yyyy-MM-dd HH:mm form with a 24-hour
     * hour field.
     */
    private String getTime(Date dt) {
        if (dt == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String format = simpleDateFormat.format(dt);
        return format;
    }

    /**
     * Pattern "#.#" keeps at most one fraction digit and drops a trailing zero. DecimalFormat's
     * default half-even rounding applies, so 2.25 becomes "2.2" and 2.75 becomes "2.8".
     */
    private String doubletostring(double db){
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(db);
    }

    /**
     * Stores the model as JSON under the key onCreateView reads, so the order is rebuilt from the
     * arguments if the fragment is re-created.
     */
    public static MyOrderDetailFragment newInstance(myOrderDetailModel myOrderDetail) {
        MyOrderDetailFragment fragment = new MyOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("myOrderDetailModel", new Gson().toJson(myOrderDetail));
        fragment.setArguments(bundle);
        return fragment;
    }
}
