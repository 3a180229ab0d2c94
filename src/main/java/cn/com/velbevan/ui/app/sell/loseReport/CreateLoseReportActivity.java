/*
 * Collects and submits a lost-order report, prefilled from the launching intent and completed
 * through option pickers, a date picker and search screens whose answers arrive in
 * onActivityResult. Each search screen is started with its own request code (9527 customer, 9528
 * sales intention, 9529 competitor brand, 9530 competitor model). It answers with 111 for a pick,
 * or with 112 or 1 to clear. The id fields keep the chosen records, while the TextViews show only
 * names, and dependent picks are kept in step: a new customer clears the intention and a new brand
 * clears the model. The create button checks the required fields in a fixed order, then builds a
 * LostReportModel in a background task, passes it to SellManager, and on success finishes with
 * result code 9528.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class CreateLoseReportActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_khmc;
    private TextView tv_dh;
    private TextView tv_lxr;
    private TextView tv_sfxglkh;
    private TextView tv_ddlx;
    private TextView tv_xsyx;
    private TextView tv_yxjx;
    private TextView tv_yxsl;
    private TextView tv_ddpp;
    private TextView tv_ddjx;
    private EditText et_ddsl;
    private TextView tv_fkfs;
    private TextView tv_qs;
    private TextView tv_ddyy;
    private TextView tv_ddrq;
    private EditText et_jpbgj;
    private EditText et_pjzsje;
    private EditText et_bxzsje;
    private TextView tv_yfsfzs;
    private TextView tv_create;

    /**
     * Rows that start hidden: ll_xsyx shows the intention fields only when the lost type is 参与,
     * and ll_qs shows the period field only when payment is 分期 or 融资.
     */
    private LinearLayout ll_xsyx;
    private LinearLayout ll_qs;

    /**
     * Picker option lists; onClick later compares field text to these same literals to derive the
     * numeric codes sent to the server, so any change in wording here must also be made in those
     * comparisons.
     */
    private ArrayList<String> ddlxList;
    private ArrayList<String> fkfsList;
    private ArrayList<String> qsList;
    private ArrayList<String> ddyyList;
    private ArrayList<String> yfsfzsList;

    /**
     * Ids of the chosen customer, sales intention and intended model; they are set from the intent
     * or from search results and are sent with the report alongside the displayed names.
     */
    private String new_terminal_clientId;
    private String new_terminal_opportunityid;
    private String new_productmodel;
    /**
     * Ids of the chosen competitor brand and model; ddppId must be non-empty before the model
     * search can open, because that search is filtered by it.
     */
    private String ddppId;
    private String ddjxId;

    /**
     * Assigned in initViews after the header click listener is registered, which works only
     * because that listener reads it at tap time.
     */
    private Context context;
    private LoadingDialog loadingDialog;

    private String fromWhere;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Built once by initDatePicker during initViews, so it exists before the date field can be
     * tapped.
     */
    private CustomDatePicker mDatePicker;
    private HeaderView1 headerView;

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);//设置状态栏颜色
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        headerView = findViewById(R.id.headerView);//初始化headerView
        //客户基本信息栏
        tv_khmc = findViewById(R.id.tv_khmc);
        tv_dh = findViewById(R.id.tv_dh);
        tv_lxr = findViewById(R.id.tv_lxr);
        tv_sfxglkh = findViewById(R.id.tv_sfxglkh);
        //丢单基本信息栏
        tv_ddlx = findViewById(R.id.tv_ddlx);
        tv_xsyx = findViewById(R.id.tv_xsyx);
        tv_yxjx = findViewById(R.id.tv_yxjx);
        tv_yxsl = findViewById(R.id.tv_yxsl);
        tv_ddpp = findViewById(R.id.tv_ddpp);
        tv_ddjx = findViewById(R.id.tv_ddjx);
        et_ddsl = findViewById(R.id.et_ddsl);
        tv_fkfs = findViewById(R.id.tv_fkfs);
        tv_qs = findViewById(R.id.tv_qs);
        tv_ddyy = findViewById(R.id.tv_ddyy);
        tv_ddrq = findViewById(R.id.tv_ddrq);
        et_jpbgj = findViewById(R.id.et_jpbgj);
        et_pjzsje = findViewById(R.id.et_pjzsje);
        et_bxzsje = findViewById(R.id.et_bxzsje);
        tv_yfsfzs = findViewById(R.id.tv_yfsfzs);
        tv_create = findViewById(R.id.tv_create);
        //显示 or 隐藏
        ll_xsyx = findViewById(R.id.ll_xsyx);
        ll_qs = findViewById(R.id.ll_qs);
        // Both dependent rows start hidden; the intent check below and the picker callbacks in
        // onClick are the only places that show them again.
        ll_xsyx.setVisibility(View.GONE);
        ll_qs.setVisibility(View.GONE);

        //金额输入框的焦点监听
        et_jpbgj.setOnFocusChangeListener(new MyFocusChangeListener());
        et_pjzsje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_bxzsje.setOnFocusChangeListener(new MyFocusChangeListener());

        //给按钮设置点击事件
        tv_create.setOnClickListener(this);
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

        //标题
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).
                setText(R.id.header_title, "创建丢单报告").
                setVisible(R.id.header_right_txt_btn, View.VISIBLE).
                setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving through the header back arrow asks for confirmation, as
                        // onBackPressed does; choosing cancel does nothing and keeps the form.
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("数据未保存，是否退出？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                    }
                });

        //创建等待框
        context = this;
        // The loading dialog needs context, so it must be created after the assignment above.
        loadingDialog = new LoadingDialog(context, "请稍后...");

        // Fixed choices for lost type, payment method, installment periods, lost reason and
        // freight given free.
        ddlxList = new ArrayList<>();
        ddlxList.add("参与");
        ddlxList.add("未参与");
        fkfsList = new ArrayList<>();
        fkfsList.add("全款");
        fkfsList.add("分期");
        fkfsList.add("融资");
        fkfsList.add("以租代售");
        qsList = new ArrayList<>();
        qsList.add("12期");
        qsList.add("18期");
        qsList.add("24期");
        qsList.add("36期");
        qsList.add("48期");
        ddyyList = new ArrayList<>();
        ddyyList.add("价格");
        ddyyList.add("品牌");
        yfsfzsList = new ArrayList<>();
        yfsfzsList.add("是");
        yfsfzsList.add("否");

        //初始化日期选择器
        initDatePicker();

        //接收数据
        Intent intent = getIntent();
        // Fills the customer fields from extras; a missing extra yields null, which leaves that
        // TextView showing empty text, and the create check then asks for it.
        if (intent != null) {
            fromWhere = intent.getStringExtra("from");
            //intent传递的信息
            new_terminal_clientId = intent.getStringExtra("new_terminal_clientId");
            tv_khmc.setText(intent.getStringExtra("clientName"));
            tv_dh.setText(intent.getStringExtra("clientPhone"));
            tv_lxr.setText(intent.getStringExtra("contact"));
            tv_sfxglkh.setText(intent.getStringExtra("isOldClient"));
            // When launched from the intention detail screen, the lost type is preset to 参与 and
            // the intention row is shown, so the intention extras read next are visible and are
            // submitted.
            if (fromWhere != null && fromWhere.equals("IntentionDetailActivity")) {
                tv_ddlx.setText("参与");
                ll_xsyx.setVisibility(View.VISIBLE);
            }
            new_terminal_opportunityid = intent.getStringExtra("sellIntentId");
            tv_xsyx.setText(intent.getStringExtra("sellIntentName"));
            new_productmodel = intent.getStringExtra("yxjxId");
            tv_yxjx.setText(intent.getStringExtra("yxjxName"));
            tv_yxsl.setText(intent.getStringExtra("yxjxSl"));

        }
        getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_lose_report;
    }

    private void getData() {
    }

    /**
     * One handler for every clickable field, dispatched on view id; the create branch validates
     * and submits, the others open pickers or search screens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //创建完成
        if (id == R.id.tv_create) {
            //客户名称
            if (textIsNull(tv_khmc)) {
                ToastUtils.shortToast(context, "客户名不能为空！");
                return;
            }
            //电话
            if (textIsNull(tv_dh)) {
                ToastUtils.shortToast(context, "电话不能为空！");
                return;
            }
            //联系人
            if (textIsNull(tv_lxr)) {
                ToastUtils.shortToast(context, "联系人不能为空！");
                return;
            }
            //是否老客户
            if (textIsNull(tv_sfxglkh)) {
                ToastUtils.shortToast(context, "是否恒远老客户不能为空！");
                return;
            }
            //丢单类型
            if (textIsNull(tv_ddlx)) {
                ToastUtils.shortToast(context, "丢单类型不能为空！");
                return;
            }
            //意向信息
            if (tv_ddlx.getText().toString().equals("参与")) {
                //销售意向
                if (textIsNull(tv_xsyx)) {
                    ToastUtils.shortToast(context, "销售意向不能为空！");
                    return;
                }
                //意向机型
                if (textIsNull(tv_yxjx)) {
                    ToastUtils.shortToast(context, "意向机型不能为空！");
                    return;
                }
                //意向数量
                if (textIsNull(tv_yxsl)) {
                    ToastUtils.shortToast(context, "意向数量不能为空！");
                    return;
                }
            }
            //丢单品牌
            if (textIsNull(tv_ddpp)) {
                ToastUtils.shortToast(context, "丢单品牌不能为空！");
                return;
            }
            //丢单数量
            if (et_ddsl.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "丢单数量不能为空！");
                return;
            }
            //付款方式
            if (textIsNull(tv_fkfs)) {
                ToastUtils.shortToast(context, "付款方式不能为空！");
                return;
            }
            //期数
            if (tv_fkfs.getText().toString().equals("分期") || tv_fkfs.getText().toString().equals("融资")) {
                if (textIsNull(tv_qs)) {
                    ToastUtils.shortToast(context, "期数不能为空！");
                    return;
                }
            }
            //丢单原因
            if (textIsNull(tv_ddyy)) {
                ToastUtils.shortToast(context, "丢单原因不能为空！");
                return;
            }
            //丢单日期
            if (textIsNull(tv_ddrq)) {
                ToastUtils.shortToast(context, "丢单日期不能为空！");
                return;
            }
            //竞品包干价（空的时候提示必填，数字小于1w的时候提示按约定要求填写）
            if (et_jpbgj.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "竞品包干价不能为空！");
                return;
            } else if (ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1) < 10000) {
                ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
                return;
            }
            //配件赠送金额（空的时候提示必填，数字小于100且不是0的时候提示按约定要求填写）
            if (et_pjzsje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "配件赠送金额不能为空！");
                return;
            } else if (ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1) < 100 && ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
                return;
            }
            //保险赠送金额（空的时候提示必填，数字小于100且不是0的时候提示按约定要求填写）
            if (et_bxzsje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "保险赠送金额不能为空！");
                return;
            } else if (ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1) < 100 && ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "保险赠送金额只能填写0或者100以上的数字");
                return;
            }
            //运费是否赠送
            if (textIsNull(tv_yfsfzs)) {
                ToastUtils.shortToast(context, "运费是否赠送不能为空！");
                return;
            }

            // Shown before the background task starts; both the done and the fail callbacks
            // dismiss it, so it closes whichever way the task ends.
            loadingDialog.show();
            // The callable runs off the main thread through the jdeferred Android manager, so the
            // network call in SellManager does not block the UI, and the callbacks below run back
            // on the UI thread.
            new AndroidDeferredManager().when(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    LostReportModel lostReportModel = new LostReportModel();
                    lostReportModel.setNew_terminal_clientid(new_terminal_clientId);
                    lostReportModel.setNew_terminal_clientname(tv_khmc.getText().toString());
                    lostReportModel.setNew_mobilephone(tv_dh.getText().toString());
                    lostReportModel.setNew_contact(tv_lxr.getText().toString());
                    // The old-client flag is true only for the exact text 是; any other text,
                    // including whatever the customer search returned, is sent as false.
                    if (tv_sfxglkh.getText().toString().equals("是")){
                        lostReportModel.setNew_oldclient(true);
                    }else{
                        lostReportModel.setNew_oldclient(false);
                    }

                    // Lost type 参与 maps to code 1 and also carries the intention id, name, model
                    // and quantity; anything else maps to code 2 and sends no intention data.
                    if (tv_ddlx.getText().toString().equals("参与")) {
                        lostReportModel.setNew_losttype(1);
                        lostReportModel.setNew_losttypename("参与");
                        lostReportModel.setNew_terminal_opportunityid(new_terminal_opportunityid);
                        lostReportModel.setNew_terminal_opportunityname(tv_xsyx.getText().toString());
                        lostReportModel.setNew_productmodelid(new_productmodel);
                        lostReportModel.setNew_productmodelname(tv_yxjx.getText().toString());
                        // The intended quantity text is parsed as an int; text that is not an int
                        // throws NumberFormatException inside the callable, which goes to the fail
                        // callback.
                        lostReportModel.setNew_productmodel_num(Integer.parseInt(tv_yxsl.getText().toString()));
                    } else {
                        lostReportModel.setNew_losttype(2);
                        lostReportModel.setNew_losttypename("未参与");
                    }
                    lostReportModel.setNew_competition_brandid(ddppId);
                    lostReportModel.setNew_competition_brandname(tv_ddpp.getText().toString());
                    lostReportModel.setNew_competition_productmodelid(ddjxId);
                    lostReportModel.setNew_competition_productmodelname(tv_ddjx.getText().toString());
                    // The lost count is parsed the same way, so a parse failure also ends in the
                    // fail callback rather than a crash.
                    lostReportModel.setNew_lostnum(Integer.parseInt(et_ddsl.getText().toString()));
                    String paymentmethodString = tv_fkfs.getText().toString();
                    // Payment codes follow the picker order: 全款 1, 分期 2, 融资 3, 以租代售 4; no code is
                    // set if the text matches none of these.
                    if (paymentmethodString.startsWith("全款")) {
                        lostReportModel.setNew_paymentmethod(1);
                    } else if (paymentmethodString.startsWith("分期")) {
                        lostReportModel.setNew_paymentmethod(2);
                    } else if (paymentmethodString.startsWith("融资")) {
                        lostReportModel.setNew_paymentmethod(3);
                    } else if (paymentmethodString.startsWith("以租代售")) {
                        lostReportModel.setNew_paymentmethod(4);
                    }
                    // Period codes follow qsList order, for example 24期 maps to 3; they are set
                    // only for 分期 or 融资, matching the validation above.
                    if (paymentmethodString.equals("分期") || paymentmethodString.equals("融资")) {
                        if (tv_qs.getText().toString().startsWith("12期")) {
                            lostReportModel.setNew_installmentperiods(1);
                        } else if (tv_qs.getText().toString().startsWith("18期")) {
                            lostReportModel.setNew_installmentperiods(2);
                        } else if (tv_qs.getText().toString().startsWith("24期")) {
                            lostReportModel.setNew_installmentperiods(3);
                        } else if (tv_qs.getText().toString().startsWith("36期")) {
                            lostReportModel.setNew_installmentperiods(4);
                        } else if (tv_qs.getText().toString().startsWith("48期")) {
                            lostReportModel.setNew_installmentperiods(5);
                        }
                    }
                    // Reason 价格 maps to 1 and every other text maps to 2; the displayed text is
                    // sent as the reason name as well.
                    if (tv_ddyy.getText().toString().equals("价格")) {
                        lostReportModel.setNew_lostreason(1);
                    } else {
                        lostReportModel.setNew_lostreason(2);
                    }
                    lostReportModel.setNew_lostreasonname(tv_ddyy.getText().toString());
                    lostReportModel.setNew_lostdate(tv_ddrq.getText().toString());
                    // The three amounts are sent as the raw EditText strings, not as the converted
                    // floats used for validation.
                    lostReportModel.setNew_competition_fixedprice(et_jpbgj.getText().toString());
                    lostReportModel.setNew_partsamount(et_pjzsje.getText().toString());
                    lostReportModel.setNew_insuranceamount(et_bxzsje.getText().toString());
                    if (tv_yfsfzs.getText().toString().equals("是")){
                        lostReportModel.setNew_complimentarytransportation(true);
                    }else{
                        lostReportModel.setNew_complimentarytransportation(false);
                    }

                    // Any exception thrown here rejects the promise, which runs the fail callback
                    // instead of done.
                    SellManager.getInstance(context).createLostReport(lostReportModel);
                    return null;
                }
            }).done(new DoneCallback<Void>() {
                @Override
                public void onDone(Void result) {
                    loadingDialog.dismiss();
                    ToastUtils.shortToast(context, "丢单报告创建成功");
                    // Result code 9528 tells the launching screen that a report was created before
                    // this screen closes.
                    setResult(9528);
                    finish();
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    loadingDialog.dismiss();
                    ToastUtils.shortToast(context, "丢单报告创建失败");
                    // Handed to the base class after the failure toast; the form stays open with
                    // its data so the user can retry.
                    processException(result);
                }
            });

        } else if (id == R.id.tv_khmc) {
            // Customer search: the condition limits results to clients with statecode 0 whose
            // new_srv_workerid is the signed-in user's id; the select and orderby values are
            // URL-encoded (%2C is a comma, %20 a space), newest first.
            Intent intent1 = new Intent();
            intent1.putExtra("requrl", "api/CrmLookupView/GetData");
            intent1.putExtra("entityname", "new_terminal_client");
            intent1.putExtra("condition", "statecode eq 0," + "new_srv_workerid eq " + CurrentUser.getInstance().getId());
            intent1.putExtra("select", "new_terminal_clientid%2Cnew_name%2Cnew_oldclient%2Cnew_mobilephone%2Cnew_construction_scene%2Cnew_contact");
            intent1.putExtra("orderby", "createdon%20desc");
            intent1.putExtra("filter", "new_name");
            intent1.setClass(context, ClientSearchActity.class);
            startActivityForResult(intent1, 9527);

        } else if (id == R.id.tv_ddlx) {
            // Choosing the lost type also shows or hides the intention row, so the form's visible
            // fields follow the same 参与 rule that onClick validates.
            OptionsPickerView<String> optionsPickerView0 = new OptionsPickerView<String>(context);
            optionsPickerView0.setPicker(ddlxList);
            optionsPickerView0.setTextSize(25f);
            optionsPickerView0.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_ddlx.setText(ddlxList.get(options1));
                    if (ddlxList.get(options1).equals("参与")){
                        ll_xsyx.setVisibility(View.VISIBLE);
                    }else {
                        ll_xsyx.setVisibility(View.GONE);
                    }
                }
            });
            optionsPickerView0.setTitle("丢单类型");
            optionsPickerView0.show();

        } else if (id == R.id.tv_xsyx) {
            // Intentions are looked up by customer, so a customer must be chosen first; both null
            // and empty count as not chosen, since clearing sets the id to an empty string.
            if (new_terminal_clientId == null || new_terminal_clientId.equals("")){
                ToastUtils.shortToast(context, "请先选择客户！");
                return;
            }
            Intent intent2 = new Intent();
            intent2.putExtra("requrl", "api/lostreport/getMyOpportunityList");
            intent2.putExtra("entityname", "new_terminal_opportunity");
            // Here the condition is the bare customer id rather than a filter expression, consumed
            // by the intention endpoint.
            intent2.putExtra("condition", new_terminal_clientId);
            intent2.putExtra("select", "new_name%2Cnew_productmodel%2Cnew_productmodelname%2Cnew_productmodel_num%2Cnew_terminal_opportunityid");
            intent2.putExtra("orderby", "createdon%20desc");
            intent2.putExtra("filter", "new_name");
            intent2.setClass(context, IntentionSearchActity.class);
            startActivityForResult(intent2, 9528);

        } else if (id == R.id.tv_ddpp) {
            // Brand search excludes one competitor by name in the condition and is ordered by
            // market rank ascending.
            Intent intent3 = new Intent();
            intent3.putExtra("requrl", "api/CrmLookupView/GetData");
            intent3.putExtra("entityname", "competitor");
            intent3.putExtra("condition", "name ne 徐工");
            intent3.putExtra("select", "name%2Ccompetitorid");
            intent3.putExtra("orderby", "new_marketrank%20asc");
            intent3.putExtra("filter", "name");
            intent3.setClass(context, BrandSearchActity.class);
            startActivityForResult(intent3, 9529);

        } else if (id == R.id.tv_ddjx) {
            // Models are filtered by brand, so the brand id is required first; clearing a brand
            // resets it to empty, which this check also catches.
            if (ddppId == null || ddppId.equals("")){
                ToastUtils.longToast(context, "请选择丢单品牌！");
                return;
            }
            Intent intent4 = new Intent();
            intent4.putExtra("requrl", "api/CrmLookupView/GetData");
            intent4.putExtra("entityname", "new_productmodel");
            // As with the intention search, the condition is just the brand id.
            intent4.putExtra("condition", ddppId);
            intent4.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
            intent4.putExtra("orderby", "new_weight%20asc");
            intent4.putExtra("filter", "new_name");
            intent4.setClass(context, JiXingActity.class);
            startActivityForResult(intent4, 9530);

        } else if (id == R.id.tv_fkfs) {
            OptionsPickerView<String> optionsPickerView1 = new OptionsPickerView<>(context);
            optionsPickerView1.setPicker(fkfsList);
            optionsPickerView1.setTextSize(25f);
            optionsPickerView1.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_fkfs.setText(fkfsList.get(option1));
                    // The period row follows the payment method: shown for 分期 or 融资 and hidden
                    // otherwise.
                    if (tv_fkfs.getText().toString().equals("分期") || tv_fkfs.getText().toString().equals("融资")) {
                        ll_qs.setVisibility(View.VISIBLE);
                    } else {
                        ll_qs.setVisibility(View.GONE);
                    }
                }
            });
            optionsPickerView1.setTitle("付款方式");
            optionsPickerView1.show();

        } else if (id == R.id.tv_qs) {
            OptionsPickerView<String> optionsPickerView2 = new OptionsPickerView<>(context);
            optionsPickerView2.setPicker(qsList);
            optionsPickerView2.setTextSize(25f);
            optionsPickerView2.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_qs.setText(qsList.get(option1));
                }
            });
            optionsPickerView2.setTitle("期数");
            optionsPickerView2.show();

        } else if (id == R.id.tv_ddyy) {
            OptionsPickerView<String> optionsPickerView3 = new OptionsPickerView<>(context);
            optionsPickerView3.setPicker(ddyyList);
            optionsPickerView3.setTextSize(25f);
            optionsPickerView3.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_ddyy.setText(ddyyList.get(option1));
                }
            });
            optionsPickerView3.setTitle("丢单原因");
            optionsPickerView3.show();

        } else if (id == R.id.tv_ddrq) {
            //时间选择
            mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));

        } else if (id == R.id.tv_yfsfzs) {
            OptionsPickerView<String> optionsPickerView4 = new OptionsPickerView<>(context);
            optionsPickerView4.setPicker(yfsfzsList);
            optionsPickerView4.setTextSize(25f);
            optionsPickerView4.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_yfsfzs.setText(yfsfzsList.get(option1));
                }
            });
            optionsPickerView4.setTitle("运费是否赠送");
            optionsPickerView4.show();
        }
    }

    //接收返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9527) {
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                String new_contact = data.getStringExtra("new_contact");
                // The old id is kept so the intention is cleared only when the customer actually
                // changes; TextUtils.equals treats two nulls as equal, so a first pick going from
                // null to a new id counts as a change and clears it.
                String previousClientId = new_terminal_clientId;
                new_terminal_clientId = data.getStringExtra("new_terminal_clientId");
                if (!TextUtils.equals(previousClientId, new_terminal_clientId)) {
                    clearIntention();
                }
                String new_mobilephone = data.getStringExtra("new_mobilephone");
                String new_oldclient = data.getStringExtra("new_oldclient");
                data.getStringExtra("new_construction_scene");

                tv_khmc.setText(new_name);
                tv_dh.setText(new_mobilephone);
                tv_lxr.setText(new_contact);
                tv_sfxglkh.setText(new_oldclient);
            } else if (resultCode == 112) {

                // Clearing the client also clears the chosen sales intention.
                new_terminal_clientId = "";
                clearIntention();
                tv_khmc.setText("");
                tv_dh.setText("");
                tv_lxr.setText("");
                tv_sfxglkh.setText("");
            }
        } else if (requestCode == 9528) {
            // A picked intention also sets the intended model and quantity from the same record,
            // so these three fields always come from one choice.
            if (resultCode == 111) {
                new_terminal_opportunityid = data.getStringExtra("new_terminal_opportunityid");
                new_productmodel = data.getStringExtra("new_productmodel");
                tv_xsyx.setText(data.getStringExtra("new_name"));
                tv_yxjx.setText(data.getStringExtra("new_productmodelname"));
                tv_yxsl.setText(data.getStringExtra("new_productmodel_num"));
            } else if (resultCode == 112) {
                new_terminal_opportunityid = "";
                new_productmodel = "";
                tv_xsyx.setText("");
                tv_yxjx.setText("");
                tv_yxsl.setText("");
            }
        } else if (requestCode == 9529) {
            if (resultCode == 111) {
                // A new brand always clears the model, even when the same brand is picked again,
                // because the model list depends on the brand id.
                ddppId = data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");

                tv_ddpp.setText(brandname);

                ddjxId = "";
                tv_ddjx.setText("");
            } else if (resultCode == 1) {
                ddppId = "";
                tv_ddpp.setText("");

                ddjxId = "";
                tv_ddjx.setText("");
            }
        } else if (requestCode == 9530) {
            if (resultCode == 111) {
                ddjxId = data.getStringExtra("productmodelid");
                String jpjxName = data.getStringExtra("productmodelname");

                tv_ddjx.setText(jpjxName);
            }else if (resultCode == 1){
                ddjxId = "";
                tv_ddjx.setText("");
            }
        }
    }

    /**
     * Resets the intention id, the model id and the three shown intention fields together, so no
     * displayed intention is left without its id, or an id without its text.
     */
    private void clearIntention() {
        new_terminal_opportunityid = "";
        new_productmodel = "";
        tv_xsyx.setText("");
        tv_yxjx.setText("");
        tv_yxsl.setText("");
    }

    /**
     * Dates can be picked from a fixed earliest day up to about two years past now; the picker
     * writes the picked day, without time, into tv_ddrq.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        // 2 * 365 * 24 * 60 * 60 is 63,072,000 and fits an int, and multiplying by 1000L makes it
        // long, giving 63,072,000,000 ms of 365-day years added to the current time.
        long endTimestamp = System.currentTimeMillis() + 2 * 365 * 24 * 60 * 60 * 1000L;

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
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }

    //判断textview等为不为空
    private boolean textIsNull(TextView textView) {
        // A field holding only spaces counts as empty, because the text is trimmed before the
        // comparison.
        return textView.getText().toString() == null || textView.getText().toString().trim().equals("");
    }

    /**
     * Gives early feedback on the same limits the create button enforces; an empty field is
     * skipped here and left for the create button's required-field check.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if (id == R.id.et_jpbgj) {
                if (!hasFocus) {
                    // Warns on losing focus when the price is below 10000, for example 8000, and
                    // lets focus move on anyway.
                    if (!et_jpbgj.getText().toString().trim().equals("") && ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1) < 10000) {
                        ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
                    }
                }
            } else if (id == R.id.et_pjzsje) {
                if (!hasFocus) {
                    // Warns when the parts amount is between 0 and 100, both excluded, for example
                    // 50; 0 and 100 stay silent.
                    if (!et_pjzsje.getText().toString().trim().equals("") && ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1) < 100 && ConvertUtil.convertToFloat(et_pjzsje.getText().toString().trim(), -1) != 0) {
                        ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
                    }
                }
            } else if (id == R.id.et_bxzsje) {
                if (!hasFocus) {
                    if (!et_bxzsje.getText().toString().trim().equals("") && ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1) < 100 && ConvertUtil.convertToFloat(et_bxzsje.getText().toString().trim(), -1) != 0) {
                        ToastUtils.shortToast(context, "保险赠送金额只能填写0或者100以上的数字");
                    }
                }
            }
        }
    }

    //返回键监听
    @Override
    public void onBackPressed() {
        // Pressing back asks for confirmation instead of closing at once, as the header arrow
        // does, since the form's data is kept only on this screen until it is submitted.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("数据未保存，是否退出？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }
}
