/*
 * Shows the locally stored copy of one work order as a read-only detail screen. onCreateView takes
 * the WorkDetail that newInstance put in the arguments and copies its fields into text views. It
 * opens layout sections according to the order's numeric type and status code. When the status
 * code is above 6, it also reads the order's photos and part lines from the local database by
 * order id and hands them to a grid adapter and a list adapter. Three phone icons open the dialer
 * with the number shown beside them. Most view fields are looked up only inside the branch that
 * uses them, so outside that branch they stay null.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IPartLineDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.impl.PartLineDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.model.offlineordermodel.PartLine;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;

import com.view.GridViewForScrollView;
import com.view.ListViewForScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrderDetailOffLineFragment extends Fragment {

    private LinearLayout layout_detail_memo;

    /**
     * Both DAOs are created in onCreateView and are used only by the queries in the status-above-6
     * branch.
     */
    private IPhotoDao photoDao;
    private IPartLineDao partLineDao;


    private LinearLayout layout_new_warrantytype;
    private LinearLayout layout_new_srv_checktype;
    private LinearLayout layout_new_supervisereason;
    private LinearLayout layout_workingcondition;
    private LinearLayout layout_materials;
    private LinearLayout layout_constructionofscene;
    private LinearLayout layout_deliveryinfo;
    private LinearLayout layout_repairdetail;
    private View line_detail_memo;
    private View line_new_warrantytype;
    private View line_new_srv_checktype;
    private View line_new_supervisereason;
    private View line_workingcodition;
    private View line_materials;
    private TextView txt_new_analyze;
    private TextView detail_code;
    private TextView detail_accepttime;
    private TextView detail_new_contactname;
    private TextView detail_feedbacktel;
    private TextView detail_productowner;
    private TextView detail_new_phone;
    private TextView detail_new_address;
    private TextView detail_userprofilenumber;
    private TextView detail_warranty;
    private TextView detail_new_gpsworkhours;
    private TextView detail_issample;
    private TextView detail_new_installdate;
    private TextView detail_new_engine_no;
    private TextView detail_new_engine_model;
    private TextView tvInfoFrom;
    private TextView tv_follow;
    private TextView detail_memo;
    private TextView detail_new_srv_checktype;
    private TextView detail_new_workingcondition;
    private TextView detail_new_materials;
    private TextView detail_new_application;

    private TextView new_installdate;
    private TextView new_engine_no;
    private TextView new_engine_model;
    private TextView detail_new_driver;
    private TextView detail_new_otherphone;
    private TextView detail_new_temperature;
    private TextView detail_new_height;
    private TextView new_analyze;

    private TextView detail_new_analyze;
    private TextView detail_new_inspectionsituation;
    private TextView detail_new_isxcmg_line;
    private TextView detail_Photos;

    private TextView txt_partLines;

    private TextView txt_troubles;
    private ImageView img_detail_new_phone;
    private ImageView img_detail_feedbacktel;
    private ImageView img_new_otherphone;
    /**
     * Photo grid. When photos exist, its column count is recomputed from the screen width, so the
     * default of 3 below is kept only when there are none.
     */
    private        GridViewForScrollView gview;
    /**
     * 列的数量
     */
    private        int            colnum = 3;
    /**
     * These hold the model's working condition, materials and application strings with null turned
     * into an empty string. They are set only for types 1 and 2.
     */
    private String workingcondition;
    private String materials;
    private String application;
    /**
     * Part-line list, given an adapter only when the order has stored part lines.
     */
    private          ListViewForScrollView lview;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Data
     * goes in through newInstance instead.
     */
    public MyOrderDetailOffLineFragment() {

    }

    /**
     * Fills the layout in a single pass and refreshes nothing later, so showing a different
     * WorkDetail needs a new fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_detail, container, false);
        // Both DAOs share the database manager held by the application singleton.
        photoDao = new PhotoDaoImpl(XrmApplication.getInstance().dbManager);
        partLineDao  = new PartLineDaoImpl(XrmApplication.getInstance().dbManager);

        tvInfoFrom = view.findViewById(R.id.tvInfoFrom);
        tv_follow = view.findViewById(R.id.tv_follow);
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

        // Without arguments, only the header views are looked up and the phone listeners
        // installed. Every type-specific section stays as the layout declares it.
        if (getArguments() != null) {
            // The key must match the one newInstance writes.
            WorkDetail myOrderDetailModel = getArguments().getParcelable("myOrderDetailModel");
            detail_code.setText(myOrderDetailModel.getCode());
            // getTime returns null for a missing date, and setText shows null as empty text.
            detail_accepttime.setText(getTime(myOrderDetailModel.getAccepttime()));
            detail_new_contactname.setText(myOrderDetailModel.getContact());
            detail_feedbacktel.setText(myOrderDetailModel.getFeedbacktel());
            detail_productowner.setText(myOrderDetailModel.getNew_contactname());
            detail_new_phone.setText(myOrderDetailModel.getNew_phone());
            detail_new_address.setText(myOrderDetailModel.getAddress());
            detail_userprofilenumber.setText(myOrderDetailModel.getUserprofilenumber());
            detail_warranty.setText(myOrderDetailModel.getWarranty());
            // Shows at most one decimal place: 1234.56 hours shows as 1234.6, and 7.0 as 7.
            detail_new_gpsworkhours.setText(doubletostring(myOrderDetailModel.getNew_gpsworkhours()));
            // The boolean sample flag is shown as 是 for true and 否 for false.
            detail_issample.setText(myOrderDetailModel.isIssample()?"是":"否");
            detail_new_installdate.setText(getTime(myOrderDetailModel.getNew_installdate()));
            detail_new_engine_no.setText(myOrderDetailModel.getNew_engine_no());
            detail_new_engine_model.setText(myOrderDetailModel.getNew_engine_model());
            tvInfoFrom.setText(myOrderDetailModel.getNew_comefrom());
            tv_follow.setText(myOrderDetailModel.getEntourages());
            // new_type must parse as a decimal integer, because parseInt throws on anything else
            // and nothing here catches it. Every type except 2 and 4 shows the memo section, for
            // example types 1 and 3.
            if(Integer.parseInt(myOrderDetailModel.getNew_type())!=2 && Integer.parseInt(myOrderDetailModel.getNew_type())!=4){
                layout_detail_memo = view.findViewById(R.id.layout_detail_memo);
                layout_detail_memo.setVisibility(View.VISIBLE);
                detail_memo = view.findViewById(R.id.detail_memo);
                detail_memo.setText(myOrderDetailModel.getMemo());
            }

            // Type 4 only reveals the warranty-type and supervise-reason sections; no text is
            // written into them here.
            if(Integer.parseInt(myOrderDetailModel.getNew_type())==4){
                layout_new_warrantytype = view.findViewById(R.id.layout_new_warrantytype);
                layout_new_warrantytype.setVisibility(View.VISIBLE);
                layout_new_supervisereason = view.findViewById(R.id.layout_new_supervisereason);
                layout_new_supervisereason.setVisibility(View.VISIBLE);

            }
            // Type 2 shows the check-type section, filled with the model's raw check-type id.
            if(Integer.parseInt(myOrderDetailModel.getNew_type())==2){
                layout_new_srv_checktype = view.findViewById(R.id.layout_new_srv_checktype);
                layout_new_srv_checktype.setVisibility(View.VISIBLE);
                detail_new_srv_checktype = view.findViewById(R.id.detail_new_srv_checktype);
                detail_new_srv_checktype.setText(myOrderDetailModel.getNew_srv_checktype_id());
            }
            // Types 1 and 2 show the working-condition, materials and construction-scene sections.
            // Each string passes through a field, with null replaced by an empty string.
            if(Integer.parseInt(myOrderDetailModel.getNew_type())==1 || Integer.parseInt(myOrderDetailModel.getNew_type())==2){
                layout_workingcondition = view.findViewById(R.id.layout_workingcondition);
                layout_workingcondition.setVisibility(View.VISIBLE);
                layout_materials = view.findViewById(R.id.layout_materials);
                layout_materials.setVisibility(View.VISIBLE);
                layout_constructionofscene = view.findViewById(R.id.layout_constructionofscene);
                layout_constructionofscene.setVisibility(View.VISIBLE);

                detail_new_workingcondition = view.findViewById(R.id.detail_new_workingcondition);
                detail_new_materials = view.findViewById(R.id.detail_new_materials);
                detail_new_application = view.findViewById(R.id.detail_new_application);
                if(myOrderDetailModel.getNew_workingcondition() == null){ workingcondition = "";}else{workingcondition = myOrderDetailModel.getNew_workingcondition();}
                detail_new_workingcondition.setText(workingcondition);
                if(myOrderDetailModel.getNew_materials()==null){materials="";}else{materials = myOrderDetailModel.getNew_materials() ;}
                detail_new_materials.setText(materials);
                if(myOrderDetailModel.getNew_application()== null){application="";}else{application = myOrderDetailModel.getNew_application();}
                detail_new_application.setText(application);
            }

            // Delivery info needs both type 4 and a status code above 6. For example, type 4 with
            // status 5 shows only the warranty and supervise sections. The status code must also
            // parse as an integer. Install date, engine number and engine model repeat the header
            // values.
            if(Integer.parseInt(myOrderDetailModel.getNew_type())==4 && Integer.parseInt(myOrderDetailModel.getStatuscode())>6){
                layout_deliveryinfo = view.findViewById(R.id.layout_deliveryinfo);
                layout_deliveryinfo.setVisibility(View.VISIBLE);
                new_installdate = view.findViewById(R.id.new_installdate);
                new_engine_no = view.findViewById(R.id.new_engine_no);
                new_engine_model = view.findViewById(R.id.new_engine_model);
                detail_new_driver = view.findViewById(R.id.detail_new_driver);
                detail_new_otherphone = view.findViewById(R.id.detail_new_otherphone);
                detail_new_temperature = view.findViewById(R.id.detail_new_temperature);
                detail_new_height = view.findViewById(R.id.detail_new_height);
                new_analyze = view.findViewById(R.id.new_analyze);

                new_installdate.setText( getTime(myOrderDetailModel.getNew_installdate()));
                new_engine_no.setText(myOrderDetailModel.getNew_engine_no());
                new_engine_model.setText(myOrderDetailModel.getNew_engine_model());
                detail_new_driver.setText(myOrderDetailModel.getNew_driver());
                detail_new_otherphone.setText(myOrderDetailModel.getNew_otherphone());
                detail_new_temperature.setText(doubletostring(myOrderDetailModel.getNew_temperature()));
                detail_new_height.setText(doubletostring(myOrderDetailModel.getNew_height()));
                new_analyze.setText(myOrderDetailModel.getNew_analyze());

            }
            // Any type with a status code above 6 gets the repair-detail section. For type 2 with
            // status 8, that means the check type, the working-condition group and repair detail
            // are shown, while the memo stays hidden.
            if(Integer.parseInt(myOrderDetailModel.getStatuscode())>6){
                layout_repairdetail = view.findViewById(R.id.layout_repairdetail);
                layout_repairdetail.setVisibility(View.VISIBLE);
                detail_new_analyze = view.findViewById(R.id.detail_new_analyze);
                detail_new_inspectionsituation = view.findViewById(R.id.detail_new_inspectionsituation);
                detail_new_isxcmg_line = view.findViewById(R.id.detail_new_isxcmg_line);
                txt_new_analyze = view.findViewById(R.id.txt_new_analyze);
                detail_Photos = view.findViewById(R.id.detail_Photos);
                txt_partLines = view.findViewById(R.id.txt_partLines);
                txt_troubles = view.findViewById(R.id.txt_troubles);

                gview = (GridViewForScrollView)view.findViewById(R.id.gridview_detail_Photos);
                lview = (ListViewForScrollView)view.findViewById(R.id.lv_partLines);

                detail_new_analyze.setText(myOrderDetailModel.getNew_analyze());
                detail_new_inspectionsituation.setText(myOrderDetailModel.getNew_inspectionsituation());
                // A value of 1 appends 是, 2 appends 否, and any other value appends 无 to the same
                // label.
                detail_new_isxcmg_line.setText( myOrderDetailModel.getNew_isxcmg_line()==1?"是否徐工管路  是":myOrderDetailModel.getNew_isxcmg_line()==2?"是否徐工管路  否":"是否徐工管路  无");
                // Type 4 reuses the repair section for delivery. The photo caption changes, and
                // the analysis, part-line and trouble headings are hidden.
                if(Integer.parseInt(myOrderDetailModel.getNew_type())==4){
                    detail_Photos.setText("交机现场图片");
                    txt_new_analyze.setVisibility(View.GONE);
                    detail_new_analyze.setVisibility(View.GONE);
                    txt_partLines.setVisibility(View.GONE);
                    txt_troubles.setVisibility(View.GONE);
                }
                // One try block covers both queries, so if the photo query fails the part lines
                // are skipped too. The exception is only printed, and the rest of the view is
                // still returned.
                try{
                    List<PhotoModel> photoModels = photoDao.selectPhotorList(myOrderDetailModel.getId());
                    // Columns are sized at 300 px of screen width each. A 1080 px screen gives
                    // 1080 / 300 = 3 columns and a cell size of (1080 - 3 * 10) / 3 = 350.
                    if(photoModels!=null && photoModels.size()>0){
                        DisplayMetrics metrics        = getResources().getDisplayMetrics();
                        // 像素
                        int            widthPixels    = metrics.widthPixels;
                        // 按屏幕宽度计算列数
                        colnum = widthPixels / 300;
                        // 设置为自适应列
                        gview.setNumColumns(colnum);

                        // 计算列宽
                        int size = (widthPixels - colnum * 10) / colnum ;
                        gview.measure(size, size);
                        // 设置Adapter
                        gview.setAdapter(new PhotoOffLineListAdapter(getContext(),photoModels));
                    }
                    // Part lines are loaded by the same order id as the photos.
                    List<PartLine> partLines = partLineDao.selectPartLinerList(myOrderDetailModel.getId());
                    if(partLines!=null && partLines.size()>0){
                        DisplayMetrics metrics        = getResources().getDisplayMetrics();
                        // 像素
                        int            widthPixels    = metrics.widthPixels;

                        gview.measure(widthPixels, 60);
                        // 设置Adapter
                        lview.setAdapter(new PartLinesOffLineAdapter(getContext(),partLines));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }


        }

        // Dials whatever text the header phone view holds. ACTION_DIAL only opens the dialer with
        // the number filled in; it does not place the call.
        img_detail_new_phone = view.findViewById(R.id.detail_new_phoneimg);
        img_detail_new_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:"+detail_new_phone.getText());
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
            }
        });

        // Does the same for the feedback phone number.
        img_detail_feedbacktel = view.findViewById(R.id.detail_feedbacktelimg);
        img_detail_feedbacktel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:"+detail_feedbacktel.getText());
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
            }
        });
        // The other-phone view is looked up only in the branch for type 4 with status above 6.
        // Otherwise it is null, and the dialer opens with an empty number.
        img_new_otherphone = view.findViewById(R.id.img_new_otherphone);
        img_new_otherphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone ;
                if(detail_new_otherphone==null){
                    phone = "";
                }else{
                    phone = (String) detail_new_otherphone.getText();
                }
                Uri uri = Uri.parse("tel:"+phone);
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Formats to minute precision with the China locale. It returns null, not an empty string, for
     * a missing date, unlike the date-only helpers in the schedule fragments.
     */
    private String getTime(Date dt) {
        if (dt == null) return null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return fmt.format(dt);
    }
    /**
     * Uses at most one fraction digit and drops a trailing zero, so 12.34 gives "12.3" and 3.0
     * gives "3".
     */
    private String doubletostring(double db){
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(db);
    }

    /**
     * Stores the order as a Parcelable under the key onCreateView reads. Arguments set this way
     * survive the framework recreating the fragment, which constructor fields would not.
     */
    public static MyOrderDetailOffLineFragment newInstance(WorkDetail myOrderDetailModel) {
        MyOrderDetailOffLineFragment fragment = new MyOrderDetailOffLineFragment();
        Bundle               bundle   = new Bundle();
        bundle.putParcelable("myOrderDetailModel", myOrderDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }
}
