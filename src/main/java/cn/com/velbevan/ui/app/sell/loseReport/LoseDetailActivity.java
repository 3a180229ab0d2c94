/*
 * Shows one lost-order report, loaded by the id in the launching Intent, and lets the user edit it
 * and then save or submit it when the page is opened with the "left" origin. initViews binds the
 * views, reads the Intent to decide whether fields are editable, builds the fixed option lists and
 * the date picker, and then calls getData. getData loads the report off the main thread and copies
 * its values into the views and into separate id fields. Taps open either an in-page option picker
 * or a search screen; a search's answer comes back through onActivityResult, keyed by request
 * code, and updates both the shown text and the matching id. saveLostReport checks the required
 * fields in a fixed order, writes the view text and ids back into the same loaded model, and hands
 * it to SellManager as a save or a submit.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.LostReportModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.JiXingActity;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch.IntentionSearchActity;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Acts as its own click listener: onClick dispatches on view id, and only views registered in the
 * editable branch of initViews ever reach it.
 */
public class LoseDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in initViews and used by dialogs, pickers, toasts and SellManager; it
     * stays null until initViews runs.
     */
    private Context context;

    private final String TAG= "LoseDetailActivityMy";

    private HeaderView1 headerView;

    private TextView tv_khmc;//客户名称
    private TextView tv_dh;//电话
    private TextView tv_lxr;//联系人
    private TextView tv_sfxglkh;//是否老客户
    private TextView tv_ddlx;//丢单类型
    private LinearLayout ll_xsyx;//销售意向
    private TextView tv_xsyx;//销售意向
    private TextView tv_yxjx;//意向机型
    private TextView tv_yxsl;//意向数量
    private TextView tv_ddpp;//丢单品牌
    private TextView tv_ddjx;//丢单机型
    private EditText et_ddsl;//丢单数量
    private TextView tv_fkfs;//付款方式
    private LinearLayout ll_qs;//期数
    private TextView tv_qs;//期数
    private TextView tv_ddyy;//丢单原因
    private TextView tv_ddrq;//丢单日期
    private EditText et_jpbgj;//竞品包干价
    private EditText et_pjzsje;//配件赠送金额
    private EditText et_bxzsje;//保险赠送金额
    private TextView tv_yfsfzs;//运费是否赠送
    private TextView tv_save;//保存
    private TextView tv_submit;//提交

    /**
     * Report returned by getData. saveLostReport writes the edited values into this same instance,
     * so any field it does not set keeps the value the server returned.
     */
    private LostReportModel lostReportModel;
    /**
     * Report id read from the "lostId" extra; when it is null or empty, getData only shows a toast
     * and loads nothing.
     */
    private String lostId;
    /**
     * Value of the "from" extra. "left" makes the page editable and any other non-empty value
     * makes it read-only; null or empty attaches no click listeners and hides or disables nothing.
     */
    private String fromWhere;

    /**
     * Ids that belong to the names shown in the views. They are filled from the loaded report,
     * replaced or emptied by onActivityResult, and written back on save, because the views only
     * hold display text.
     */
    private String new_terminal_clientId;
    private String new_terminal_opportunityid;
    private String new_productmodel;
    /**
     * Competitor brand id. tv_ddjx will not open its search while this is null or empty, because
     * that search is filtered by this id.
     */
    private String ddppId;
    private String ddjxId;

    /**
     * Shown before each background call and dismissed in both its done and fail callbacks, so it
     * never stays up after a load or a save ends.
     */
    private LoadingDialog loadingDialog;


    private SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * Built once by initDatePicker; its callback writes the chosen day into tv_ddrq.
     */
    private CustomDatePicker mDatePicker;

    /**
     * Fixed option lists filled in initViews. saveLostReport turns the chosen text back into
     * numeric codes by matching these exact strings, so renaming an entry changes what gets saved.
     */
    private ArrayList<String> ddlxList;//丢单类型
    private ArrayList<String> fkfsList;//付款方式
    private ArrayList<String> qsList;//期数
    private ArrayList<String> ddyyList;//丢单原因
    private ArrayList<String> yfsfzsList;//运费是否赠送

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lose_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }


    /**
     * Runs through BaseActivity. It binds views, sets editability, builds the lists and the
     * picker, and starts the load last, because getData needs loadingDialog and the bound views to
     * exist first.
     */
    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);

        // Kept in a field so the anonymous listeners below can reach the activity.
        context = this;

        headerView=(HeaderView1)findViewById(R.id.headerView);
        tv_khmc=(TextView)findViewById(R.id.tv_khmc);
        tv_dh=(TextView)findViewById(R.id.tv_dh);
        tv_lxr=(TextView)findViewById(R.id.tv_lxr);
        tv_sfxglkh=(TextView)findViewById(R.id.tv_sfxglkh);
        tv_ddlx=(TextView)findViewById(R.id.tv_ddlx);
        tv_xsyx=(TextView)findViewById(R.id.tv_xsyx);
        tv_yxjx=(TextView)findViewById(R.id.tv_yxjx);
        tv_yxsl=(TextView)findViewById(R.id.tv_yxsl);
        tv_ddpp=(TextView)findViewById(R.id.tv_ddpp);
        tv_ddjx=(TextView)findViewById(R.id.tv_ddjx);
        et_ddsl=(EditText)findViewById(R.id.et_ddsl);
        tv_fkfs=(TextView)findViewById(R.id.tv_fkfs);
        tv_qs=(TextView)findViewById(R.id.tv_qs);
        tv_ddyy=(TextView)findViewById(R.id.tv_ddyy);
        tv_ddrq=(TextView)findViewById(R.id.tv_ddrq);
        et_jpbgj=(EditText)findViewById(R.id.et_jpbgj);
        et_pjzsje=(EditText)findViewById(R.id.et_pjzsje);
        et_bxzsje=(EditText)findViewById(R.id.et_bxzsje);
        tv_yfsfzs=(TextView)findViewById(R.id.tv_yfsfzs);
        ll_xsyx=(LinearLayout)findViewById(R.id.ll_xsyx);
        tv_save=(TextView)findViewById(R.id.tv_save);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        ll_qs=(LinearLayout)findViewById(R.id.ll_qs);

        lostId = getIntent().getStringExtra("lostId");
        fromWhere = getIntent().getStringExtra("from");
        // Editable mode: only here do the pickers, the search fields and the save/submit buttons
        // get a click listener. tv_dh, tv_lxr, tv_sfxglkh, tv_yxjx and tv_yxsl never get one,
        // because their values come only from the client and opportunity searches.
        if(fromWhere!=null && !fromWhere.equals("")){
            if(fromWhere.equals("left")){
                tv_khmc.setOnClickListener(this);
                tv_ddlx.setOnClickListener(this);
                tv_xsyx.setOnClickListener(this);
                tv_ddpp.setOnClickListener(this);
                tv_ddjx.setOnClickListener(this);
                tv_fkfs.setOnClickListener(this);
                tv_qs.setOnClickListener(this);
                tv_ddyy.setOnClickListener(this);
                tv_ddrq.setOnClickListener(this);
                tv_yfsfzs.setOnClickListener(this);
                tv_save.setOnClickListener(this);
                tv_submit.setOnClickListener(this);
            }else{
                tv_save.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
                et_bxzsje.setEnabled(false);
                et_ddsl.setEnabled(false);
                et_jpbgj.setEnabled(false);
                et_pjzsje.setEnabled(false);
            }
        }

        // Attached in every mode. Each listener only warns when focus leaves a field and never
        // blocks input, which is why saveLostReport repeats the same range checks.
        et_jpbgj.setOnFocusChangeListener(new MyFocusChangeListener());
        et_pjzsje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_bxzsje.setOnFocusChangeListener(new MyFocusChangeListener());

        // The back arrow finishes the activity without saving.
        headerView.setVisible(R.id.header_left_ll,View.VISIBLE)
                .setText(R.id.header_title,"丢单报告详情")
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        loadingDialog = new LoadingDialog(context,"请稍后...");

        ddlxList=new ArrayList<>();
        ddlxList.add("参与");
        ddlxList.add("未参与");

        // Position in this list plus one is the payment code that gets saved, e.g. 融资 at index 2
        // is saved as 3.
        fkfsList=new ArrayList<>();
        fkfsList.add("全款");
        fkfsList.add("分期");
        fkfsList.add("融资");
        fkfsList.add("以租代售");

        // Position plus one is the installment code that gets saved: 12期 becomes 1, and so on up
        // to 48期, which becomes 5.
        qsList=new ArrayList<>();
        qsList.add("12期");
        qsList.add("18期");
        qsList.add("24期");
        qsList.add("36期");
        qsList.add("48期");

        ddyyList=new ArrayList<>();
        ddyyList.add("价格");
        ddyyList.add("品牌");

        yfsfzsList=new ArrayList<>();
        yfsfzsList.add("是");
        yfsfzsList.add("否");


        // The picker must exist before tv_ddrq can be tapped. getData comes last because its
        // callbacks fill views bound above.
        initDatePicker();
        getData();
    }

    /**
     * Loads the report through AndroidDeferredManager. The Callable runs in the background, and
     * the done and fail callbacks are delivered on the UI thread, so they can touch views
     * directly.
     */
    private void getData(){
        // Without an id nothing is fetched and lostReportModel stays null.
        if(null!=lostId && !lostId.equals("")){
            loadingDialog.show();
            new AndroidDeferredManager().when(new Callable<LostReportModel>() {
                @Override
                public LostReportModel call() throws Exception {

                    return SellManager.getInstance(context).getLostDetail(lostId);
                }
            }).done(new DoneCallback<LostReportModel>() {
                @Override
                public void onDone(LostReportModel result) {
                    loadingDialog.dismiss();
                    // Kept so that saveLostReport can update and send this same object.
                    lostReportModel = result;

                    // Ids are cached apart from the views because the views show only the names.
                    new_terminal_clientId=result.getNew_terminal_clientid();
                    new_terminal_opportunityid=result.getNew_terminal_opportunityid();
                    new_productmodel=result.getNew_productmodelid();
                    ddppId=result.getNew_competition_brandid();
                    ddjxId=result.getNew_competition_productmodelid();

                    tv_khmc.setText(result.getNew_terminal_clientname());
                    tv_dh.setText(result.getNew_mobilephone());
                    tv_lxr.setText(result.getNew_contact());
                    // Stored as a boolean and shown as 是 or 否; saveLostReport turns it back into a
                    // boolean by comparing with 是.
                    tv_sfxglkh.setText(result.isNew_oldclient()?"是":"否");
                    tv_ddlx.setText(result.getNew_losttypename());
                    // The opportunity row is shown only for the 参与 type, which mirrors the tv_ddlx
                    // picker and the rule in saveLostReport.
                    if(result.getNew_losttypename().equals("参与")){
                        ll_xsyx.setVisibility(View.VISIBLE);
                    }else{
                        ll_xsyx.setVisibility(View.GONE);
                    }
                    tv_xsyx.setText(result.getNew_terminal_opportunityname());
                    tv_yxjx.setText(result.getNew_productmodelname());
                    // Numbers become text by string concatenation, e.g. 3 becomes "3".
                    // saveLostReport parses them back with Integer.parseInt.
                    tv_yxsl.setText(result.getNew_productmodel_num()+"");
                    tv_ddpp.setText(result.getNew_competition_brandname());
                    tv_ddjx.setText(result.getNew_competition_productmodelname());
                    et_ddsl.setText(result.getNew_lostnum()+"");
                    tv_fkfs.setText(result.getNew_paymentmethodname());
                    // The installment row is hidden for 全款 and 以租代售 and shown otherwise. For the
                    // four list values this matches the payment picker, which shows it for 分期 and
                    // 融资.
                    if(result.getNew_paymentmethodname().equals("全款") || result.getNew_paymentmethodname().equals("以租代售")){
                        ll_qs.setVisibility(View.GONE);
                    }else{
                        ll_qs.setVisibility(View.VISIBLE);
                    }
                    tv_qs.setText(result.getNew_installmentperiodsname());
                    tv_ddyy.setText(result.getNew_lostreasonname());
                    tv_ddrq.setText(result.getNew_lostdate());
                    et_jpbgj.setText(ConvertUtil.getValidStr(result.getNew_competition_fixedprice()));
                    et_pjzsje.setText(ConvertUtil.getValidStr(result.getNew_partsamount()));
                    et_bxzsje.setText(ConvertUtil.getValidStr(result.getNew_insuranceamount()));
                    tv_yfsfzs.setText(result.isNew_complimentarytransportation()?"是":"否");

                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    // Dismissed on both paths before processException, BaseActivity's error
                    // handler, receives the error.
                    loadingDialog.dismiss();
                    processException(result);
                }
            });
        }else{
            ToastUtils.shortToast(context,"丢单id为空");

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_save){
            // Type 1 saves and keeps the screen open; type 2 submits and closes the screen on
            // success.
            saveLostReport(1);
        }else if(v.getId()==R.id.tv_submit){
            // A submit asks for confirmation first. Only the positive button calls
            // saveLostReport(2); the negative button just lets the dialog close.
            AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("提报").setMessage("确认丢单报告中的数据已准确填写？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveLostReport(2);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }else if(v.getId()==R.id.tv_khmc){//客户名称
            // Client search. Request code 9527 routes the answer back to the client branch of
            // onActivityResult. The condition limits results to active clients of the current
            // user, and the select and orderby values are already URL-encoded (%2C for commas, %20
            // for spaces).
            Intent intent = new Intent();
            intent.putExtra("requrl","api/CrmLookupView/GetData");
            intent.putExtra("entityname","new_terminal_client");//实体名
            intent.putExtra("condition","statecode eq 0,new_srv_workerid eq "+ CurrentUser.getInstance().getId());//筛选条件
            String select="new_terminal_clientid%2Cnew_name%2Cnew_oldclient%2Cnew_mobilephone%2Cnew_construction_scene%2Cnew_contact";
            intent.putExtra("select",select);//检索字段
            intent.putExtra("orderby","createdon%20desc");//排序
            intent.putExtra("filter","new_name");//匹配字段
            intent.setClass(context, ClientSearchActity.class);
            startActivityForResult(intent,9527);
        }else if(v.getId()==R.id.tv_ddlx){//丢单类型
            // Picking a type also shows or hides the opportunity row, because saveLostReport
            // requires the opportunity fields only for 参与.
            OptionsPickerView pickerView = new OptionsPickerView(context);
            pickerView.setPicker(ddlxList);
            pickerView.setTextSize(25);
            pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_ddlx.setText(ddlxList.get(options1));
                    if(ddlxList.get(options1).equals("参与")){
                        ll_xsyx.setVisibility(View.VISIBLE);
                    }else{
                        ll_xsyx.setVisibility(View.GONE);
                    }
                }
            });
            pickerView.setTitle("丢单类型");
            pickerView.show();
        }else if(v.getId()==R.id.tv_xsyx){//销售意向
            // The opportunity search is filtered by client id, so a client must be chosen first.
            if(null==new_terminal_clientId || new_terminal_clientId.equals("")){
                ToastUtils.shortToast(context, "请先选择客户！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("requrl","api/lostreport/getMyOpportunityList");
            intent.putExtra("entityname","new_terminal_opportunity");//实体名
            // Unlike the other searches, this condition carries only the client id and not a
            // filter expression.
            intent.putExtra("condition",new_terminal_clientId);//筛选条件
            intent.putExtra("select","new_name%2Cnew_productmodel%2Cnew_productmodelname%2Cnew_productmodel_num%2Cnew_terminal_opportunityid");//检索字段
            intent.putExtra("orderby","createdon%20desc");//排序
            intent.putExtra("filter","new_name");//匹配字段
            intent.setClass(context, IntentionSearchActity.class);
            startActivityForResult(intent,9528);
        }else if(v.getId()==R.id.tv_ddpp){//丢单品牌
            // Brand search, answered under 9529. Results are ordered by market rank ascending, and
            // the condition leaves out one brand name.
            Intent intent = new Intent();
            intent.putExtra("requrl","api/CrmLookupView/GetData");
            intent.putExtra("entityname","competitor");//实体名
            intent.putExtra("condition","name ne 徐工");//筛选条件
            String select="name%2Ccompetitorid";
            intent.putExtra("select",select);//检索字段
            intent.putExtra("orderby","new_marketrank%20asc");//排序
            intent.putExtra("filter","name");//匹配字段
            intent.setClass(context, BrandSearchActity.class);
            startActivityForResult(intent,9529);
        }else if(v.getId()==R.id.tv_ddjx){//丢单机型
            // The model search passes the brand id as its condition, so a brand must be chosen
            // first.
            if(null==ddppId || ddppId.equals("")){
                ToastUtils.longToast(context, "请选择丢单品牌！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("requrl","api/CrmLookupView/GetData");
            intent.putExtra("entityname","new_productmodel");//实体名
            intent.putExtra("condition",ddppId);//筛选条件
            String select="new_name%2Cnew_productmodelid%2Cnew_weight";
            intent.putExtra("select",select);//检索字段
            intent.putExtra("orderby","new_weight%20asc");//排序
            intent.putExtra("filter","new_name");//匹配字段
            intent.setClass(context, JiXingActity.class);
            startActivityForResult(intent,9530);
        }else if(v.getId()==R.id.tv_fkfs){//付款方式
            // Choosing 分期 or 融资 reveals the installment row and other methods hide it. tv_qs keeps
            // its old text either way, but saveLostReport reads tv_qs only for those two methods.
            OptionsPickerView pickerView = new OptionsPickerView(context);
            pickerView.setPicker(fkfsList);
            pickerView.setTextSize(25);
            pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_fkfs.setText(fkfsList.get(options1));
                    if(tv_fkfs.getText().toString().equals("分期") || tv_fkfs.getText().toString().equals("融资")){
                        ll_qs.setVisibility(View.VISIBLE);
                    }else{
                        ll_qs.setVisibility(View.GONE);
                    }
                }
            });
            pickerView.setTitle("付款方式");
            pickerView.show();
        }else if(v.getId()==R.id.tv_qs){//期数
            OptionsPickerView pickerView = new OptionsPickerView(context);
            pickerView.setPicker(qsList);
            pickerView.setTextSize(25);
            pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_qs.setText(qsList.get(options1));
                }
            });
            pickerView.setTitle("期数");
            pickerView.show();
        }else if(v.getId()==R.id.tv_ddyy){//丢单原因
            OptionsPickerView pickerView = new OptionsPickerView(context);
            pickerView.setPicker(ddyyList);
            pickerView.setTextSize(25);
            pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_ddyy.setText(ddyyList.get(options1));
                }
            });
            pickerView.setTitle("丢单原因");
            pickerView.show();
        }else if(v.getId()==R.id.tv_ddrq){
            // The picker opens on today's date; what can be chosen is bounded by the range set in
            // initDatePicker.
            mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
        }else if(v.getId()==R.id.tv_yfsfzs){//运费是否赠送
            OptionsPickerView pickerView = new OptionsPickerView(context);
            pickerView.setPicker(yfsfzsList);
            pickerView.setTextSize(25);
            pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_yfsfzs.setText(yfsfzsList.get(options1));
                }
            });
            pickerView.setTitle("运费是否赠送");
            pickerView.show();
        }
    }

    /**
     * Any type other than 1 submits. Fields are checked in screen order, and the first one that is
     * empty or out of range shows a toast and stops the method. Only when every check passes is
     * the model filled and sent off the main thread.
     */
    private void saveLostReport(final int type) {
        if (textIsNull(tv_khmc)) {
            ToastUtils.shortToast(context, "客户名不能为空！");
            return;
        }
        if (textIsNull(tv_dh)) {
            ToastUtils.shortToast(context, "电话不能为空！");
            return;
        }
        if (textIsNull(tv_lxr)) {
            ToastUtils.shortToast(context, "联系人不能为空！");
            return;
        }
        if (textIsNull(tv_sfxglkh)) {
            ToastUtils.shortToast(context, "是否澄宇老客户不能为空！");
            return;
        }
        if (textIsNull(tv_ddlx)) {
            ToastUtils.shortToast(context, "丢单类型不能为空！");
            return;
        }
        // Opportunity, intended model and quantity are required only for the 参与 type.
        if (tv_ddlx.getText().toString().equals("参与")) {
            if (textIsNull(tv_xsyx)) {
                ToastUtils.shortToast(context, "销售意向不能为空！");
                return;
            }
            if (textIsNull(tv_yxjx)) {
                ToastUtils.shortToast(context, "意向机型不能为空！");
                return;
            }
            if (textIsNull(tv_yxsl)) {
                ToastUtils.shortToast(context, "意向数量不能为空！");
                return;
            }
        }
        // The competitor model tv_ddjx is not among the required fields; only its brand is.
        if (textIsNull(tv_ddpp)) {
            ToastUtils.shortToast(context, "丢单品牌不能为空！");
            return;
        }
        if (et_ddsl.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "丢单数量不能为空！");
            return;
        }
        if (textIsNull(tv_fkfs)) {
            ToastUtils.shortToast(context, "付款方式不能为空！");
            return;
        }
        // The installment count is required only for 分期 and 融资, the two methods that show its row.
        if(tv_fkfs.getText().toString().equals("分期") || tv_fkfs.getText().toString().equals("融资")){
            if(textIsNull(tv_qs)){
                ToastUtils.shortToast(context, "期数不能为空！");
                return;
            }
        }
        if (textIsNull(tv_ddyy)) {
            ToastUtils.shortToast(context, "丢单原因不能为空！");
            return;
        }
        if (textIsNull(tv_ddrq)) {
            ToastUtils.shortToast(context, "丢单日期不能为空！");
            return;
        }
        if (et_jpbgj.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "竞品包干价不能为空！");
            return;
        }
        // Worked: "12000" passes, while "9999" is below 10000 and stops the save.
        if(ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1)<10000){
            ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
            return;
        }
        if (et_pjzsje.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "配件赠送金额不能为空！");
            return;
        }
        // Zero is accepted; otherwise the amount must be at least 100. For example, "0" and "150"
        // pass and "50" stops the save.
        if(ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1)<100 && ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1)!=0){
            ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
            return;
        }
        if (et_bxzsje.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "保险赠送金额不能为空！");
            return;
        }
        // Same rule as the parts amount above.
        if(ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1)<100 && ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1)!=0){
            ToastUtils.shortToast(context, "保险赠送金额只能填写0或者100以上的数字");
            return;
        }
        if (textIsNull(tv_yfsfzs)) {
            ToastUtils.shortToast(context, "运费是否赠送不能为空！");
            return;
        }
        loadingDialog.show();
        // The model is filled inside the background task. An exception there, such as
        // Integer.parseInt on quantity text that is not a whole number, rejects the promise and
        // lands in the fail callback below.
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // The client id comes from the field, not the view, so it must have been set by
                // getData or by the client search.
                lostReportModel.setNew_terminal_clientid(new_terminal_clientId);
                lostReportModel.setNew_terminal_clientname(tv_khmc.getText().toString());
                lostReportModel.setNew_mobilephone(tv_dh.getText().toString());
                lostReportModel.setNew_contact(tv_lxr.getText().toString());
                if(tv_sfxglkh.getText().toString().equals("是")){
                    lostReportModel.setNew_oldclient(true);
                }else{
                    lostReportModel.setNew_oldclient(false);
                }
                // Type codes: 参与 becomes 1 and anything else becomes 2. For 未参与, the opportunity
                // fields are not touched and keep their loaded values.
                if(tv_ddlx.getText().toString().equals("参与")){
                    lostReportModel.setNew_losttype(1);
                    lostReportModel.setNew_losttypename("参与");
                    lostReportModel.setNew_terminal_opportunityid(new_terminal_opportunityid);
                    lostReportModel.setNew_terminal_opportunityname(tv_xsyx.getText().toString());
                    lostReportModel.setNew_productmodelid(new_productmodel);
                    lostReportModel.setNew_productmodelname(tv_yxjx.getText().toString());
                    lostReportModel.setNew_productmodel_num(Integer.parseInt(tv_yxsl.getText().toString()));
                }else{
                    lostReportModel.setNew_losttype(2);
                    lostReportModel.setNew_losttypename("未参与");
                }
                lostReportModel.setNew_competition_brandid(ddppId);
                lostReportModel.setNew_competition_brandname(tv_ddpp.getText().toString());
                lostReportModel.setNew_competition_productmodelid(ddjxId);
                lostReportModel.setNew_competition_productmodelname(tv_ddjx.getText().toString());
                lostReportModel.setNew_lostnum(Integer.parseInt(et_ddsl.getText().toString()));

                // startsWith on the list strings gives codes 1 to 4 in fkfsList order. Text
                // matching none of them leaves the payment code as it was loaded.
                String fkfs = tv_fkfs.getText().toString();
                if (fkfs.startsWith("全款"))
                    lostReportModel.setNew_paymentmethod(1);
                else if (fkfs.startsWith("分期"))
                    lostReportModel.setNew_paymentmethod(2);
                else if (fkfs.startsWith("融资"))
                    lostReportModel.setNew_paymentmethod(3);
                else if (fkfs.startsWith("以租代售"))
                    lostReportModel.setNew_paymentmethod(4);

                // Installment codes follow qsList order, e.g. 24期 becomes 3. For other payment
                // methods the loaded installment code is left as it is.
                if (fkfs.equals("分期") || fkfs.equals("融资")) {
                    if (tv_qs.getText().toString().startsWith("12期"))
                        lostReportModel.setNew_installmentperiods(1);
                    else if (tv_qs.getText().toString().startsWith("18期"))
                        lostReportModel.setNew_installmentperiods(2);
                    else if (tv_qs.getText().toString().startsWith("24期"))
                        lostReportModel.setNew_installmentperiods(3);
                    else if (tv_qs.getText().toString().startsWith("36期"))
                        lostReportModel.setNew_installmentperiods(4);
                    else if (tv_qs.getText().toString().startsWith("48期"))
                        lostReportModel.setNew_installmentperiods(5);
                }
                // Reason code 1 is for 价格 and 2 for anything else, while the name is saved as the
                // shown text.
                if(tv_ddyy.getText().toString().equals("价格")){
                    lostReportModel.setNew_lostreason(1);
                }else{
                    lostReportModel.setNew_lostreason(2);
                }
                lostReportModel.setNew_lostreasonname(tv_ddyy.getText().toString());
                lostReportModel.setNew_lostdate(tv_ddrq.getText().toString());
                // Money amounts are passed on as the raw field text, not as parsed numbers.
                lostReportModel.setNew_competition_fixedprice(et_jpbgj.getText().toString());
                lostReportModel.setNew_partsamount(et_pjzsje.getText().toString());
                lostReportModel.setNew_insuranceamount(et_bxzsje.getText().toString());
                if(tv_yfsfzs.getText().toString().equals("是")){
                    lostReportModel.setNew_complimentarytransportation(true);
                }else{
                    lostReportModel.setNew_complimentarytransportation(false);
                }

                // The only difference between saving and submitting, on the way out, is which
                // SellManager call is made.
                if (type == 1) {
                    SellManager.getInstance(context).saveLostReport(lostReportModel);
                } else {
                    SellManager.getInstance(context).submitLostReport(lostReportModel);
                }
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                // After a save the page stays open for further edits. After a submit it returns
                // result code 15 to the caller and closes.
                if (type == 1) {
                    ToastUtils.shortToast(context, "丢单报告保存成功");
                } else {
                    ToastUtils.shortToast(context, "丢单报告提交成功");
                    setResult(15);
                    finish();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // The failure toast depends on the type, and then processException receives the
                // error.
                loadingDialog.dismiss();
                if (type == 1) {
                    ToastUtils.shortToast(context, "丢单报告保存失败");
                } else {
                    ToastUtils.shortToast(context, "丢单报告提交失败");
                }
                processException(throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9527) {
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                String new_contact = data.getStringExtra("new_contact");
                new_terminal_clientId = data.getStringExtra("new_terminal_clientId");
                String new_mobilephone = data.getStringExtra("new_mobilephone");
                String new_oldclient = data.getStringExtra("new_oldclient");
                data.getStringExtra("new_construction_scene");

                tv_khmc.setText(new_name);
                tv_dh.setText(new_mobilephone);
                tv_lxr.setText(new_contact);
                // The old-client text is shown exactly as received; saveLostReport treats only 是
                // as true.
                tv_sfxglkh.setText(new_oldclient);
            } else if (resultCode == 112) {
                new_terminal_clientId="";
                tv_khmc.setText("");
                tv_dh.setText("");
                tv_lxr.setText("");
                tv_sfxglkh.setText("");
            }
        } else if (requestCode == 9528) {//订单销售意向选择返回
            // The chosen opportunity also brings its model and quantity, which fill tv_yxjx and
            // tv_yxsl; those two views have no listener of their own.
            if (resultCode == 111) {
                new_terminal_opportunityid = data.getStringExtra("new_terminal_opportunityid");
                new_productmodel=data.getStringExtra("new_productmodel");
                tv_xsyx.setText(data.getStringExtra("new_name"));
                tv_yxjx.setText(data.getStringExtra("new_productmodelname"));
                // The quantity arrives as a string and is parsed back to an int on save.
                tv_yxsl.setText(data.getStringExtra("new_productmodel_num"));
            } else if (resultCode == 112) {
                new_terminal_opportunityid = "";
                new_productmodel="";
                tv_xsyx.setText("");
                tv_yxjx.setText("");
                tv_yxsl.setText("");
            }
        } else if (requestCode == 9529) {
            // A new brand clears the chosen model, since the model search is filtered by brand id.
            if (resultCode == 111) {
                ddppId=data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");
                tv_ddpp.setText(brandname);
                ddjxId="";
                tv_ddjx.setText("");
            } else if (resultCode == 1) {
                ddppId="";
                tv_ddpp.setText("");
                ddjxId="";
                tv_ddjx.setText("");
            }
        } else if (requestCode == 9530) {
            if (resultCode == 111) {
                ddjxId = data.getStringExtra("productmodelid");
                String jpjxName = data.getStringExtra("productmodelname");
                tv_ddjx.setText(jpjxName);
            } else if (resultCode == 1) {
                ddjxId="";
                tv_ddjx.setText("");
            }
        }
    }

    /**
     * The selectable range runs from a fixed start date to two years after now. 24*60*60*1000L is
     * one day in ms, and times 365 times 2 that adds 63,072,000,000 ms. The L makes the product a
     * long; in int arithmetic, 86,400,000 times 365 would already overflow.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis() + 24 * 60 * 60 * 1000L * 365 * 2;
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tv_ddrq.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 显示滚动动画
        mDatePicker.setCanShowAnim(true);
    }

    /**
     * True for empty or whitespace-only text, e.g. "  ". Used for every required TextView check.
     */
    private boolean textIsNull(TextView tv) {
        return tv.getText().toString() == null || tv.getText().toString().trim().equals("");
    }

    /**
     * One shared implementation serves the three amount inputs, told apart by view id. It acts
     * only when focus leaves a field (b is false) and the text is not blank, and it only shows a
     * toast: the value stays, and saveLostReport enforces the same limits.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View view, boolean b) {
            if(view.getId()==R.id.et_jpbgj){
                if(!b){
                    if(!et_jpbgj.getText().toString().trim().equals("")){
                        // Same 10000 floor as in saveLostReport, e.g. "8000" warns and "15000"
                        // stays silent.
                        if(ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1)<10000){
                            ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
                        }
                    }
                }
            }else if(view.getId()==R.id.et_pjzsje){
                if(!b){
                    if(!et_pjzsje.getText().toString().trim().equals("")){
                        // Same zero-or-at-least-100 rule as in saveLostReport, e.g. "0" and "100"
                        // stay silent and "99" warns.
                        if(ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1)<100 && ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1)!=0){
                            ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
                        }
                    }
                }
            }else if(view.getId()==R.id.et_bxzsje){
                if(!b){
                    if(!et_bxzsje.getText().toString().trim().equals("")){
                        if(ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1)<100 && ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1)!=0){
                            ToastUtils.shortToast(context, "保险赠送金额只能填写0或者100以上的数字");
                        }
                    }

                }
            }
        }
    }
}
