/*
 * Collects a client's intention to buy through a form with a base section and two optional stages,
 * checks the input, and submits it as an OpportunityModel on a background task. initViews connects
 * each picker and lookup field to onClick. onClick fills fixed-choice fields from in-memory lists
 * or opens search screens, whose picks come back through onActivityResult by request code. Two
 * switches set new_status to 1, 2 or 3, open or collapse the stage sections, and clear the fields
 * of any stage being closed, so createIntention checks and sends only opened stages. The
 * intended-model search needs the brand id that getXugongBrandId loads asynchronously at start-up.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.OpportunityModel;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.JiXingActity;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ExpandableLayout;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 新建机会
 */

public class CreateIntentionActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private HeaderView1 headerView;
    private NestedScrollView scrollView;
    //客户信息
    private TextView tv_clientName;//客户名称
    /**
     * Id of the chosen client, sent as new_terminal_clientid. It starts empty, can be filled from
     * the launching intent or the client search, and is reset to empty when the search returns
     * 112.
     */
    private String new_terminal_clientId = "";
    private TextView tv_isOldClient;//是否老客户
    private ArrayList<String> isOldClientList;
    private TextView tv_buildScene;//施工场景
    private ArrayList<String> sgcjList;
    private TextView tv_hopeType;//意向机型
    /**
     * Id of the intended model picked through request 9528. tv_hopeType holds the matching name,
     * and onActivityResult always sets or clears the two together.
     */
    private String yxjxId = "";
    private EditText et_hopeNumber;//意向台量
    private CheckBox check1;//1阶段
    private ExpandableLayout expand1;
    private LinearLayout ll_sfyjp;
    private TextView tv_isHave;//是否有竞品
    private ArrayList<String> sfyjpList;
    /**
     * Competitor brand id, passed as the query condition of the competitor-model search. Picking a
     * new brand resets jpjxId and tv_jpjx, because the model list was queried for the previous
     * brand.
     */
    private String brandid = "";
    private TextView tv_jpPinPai;//竞品品牌
    private String jpjxId = "";
    private TextView tv_jpjx;//竞品机型
    private EditText et_jptl;//竞品台量
    private EditText et_jpbgj;//竞品包干价
    private EditText et_jpzsbxje;//竞品赠送保险金额
    private CheckBox check2;//2阶段
    private ExpandableLayout expand2;
    private TextView tv_yjcjrq;//预计成交日期
    private TextView tv_fkfs;//付款方式
    private ArrayList<String> fkfsList;
    private LinearLayout ll_qs;
    private LinearLayout ll_sfkje;
    private TextView tv_qs;
    private ArrayList<String> qsList;
    private EditText et_sfkje;//首付款金额
    private EditText et_xgbgj;
    private EditText et_yjhxje;
    private EditText et_zspjje;
    private EditText et_zsbxje;
    private EditText et_xxfje;
    private TextView tv_sfjndj;//是否缴纳定金
    private ArrayList<String> sfjndjList;
    private TextView tv_create;
    //加载窗
    private LoadingDialog loadingDialog;
    /**
     * Stage number sent as new_status: 1 with both switches off, 2 with only check1 on, and 3 with
     * check2 on as well. Only the two switch listeners write it.
     */
    private int new_status = 1;
    /**
     * Filled by getXugongBrandId once its lookup returns at least one row. While it is empty, the
     * intended-model search refuses to open and shows a toast instead.
     */
    private String xgBrandId = "";

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Built once in initDatePicker and reused for every tap on the expected-deal-date field, so it
     * must exist before that field can be clicked.
     */
    private CustomDatePicker mDatePicker;
    private DecimalFormat df2 = new DecimalFormat("0.##");

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_create_int;
    }

    /**
     * Finds the views, makes this activity the click listener for every picker-style field, builds
     * the option lists, applies prefill extras, starts the brand-id lookup and wires both stage
     * switches. The option lists must be filled before any picker opens, because the select
     * callbacks index them by position.
     */
    @Override
    public void initViews() {
        context = this;
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        scrollView = findViewById(R.id.scrollView);
        //客户信息
        tv_clientName = findViewById(R.id.tv_clientName);
        tv_isOldClient = findViewById(R.id.tv_isOldClient);
        tv_buildScene = findViewById(R.id.tv_buildScene);
        tv_hopeType = findViewById(R.id.tv_hopeType);
        et_hopeNumber = findViewById(R.id.et_hopeNumber);
        check1 = findViewById(R.id.check1);
        expand1 = findViewById(R.id.expand1);
        ll_sfyjp = findViewById(R.id.ll_sfyjp);
        tv_isHave = findViewById(R.id.tv_isHave);
        tv_jpPinPai = findViewById(R.id.tv_jpPinPai);
        tv_jpjx = findViewById(R.id.tv_jpjx);
        et_jptl = findViewById(R.id.et_jptl);
        et_jpbgj = findViewById(R.id.et_jpbgj);
        et_jpzsbxje = findViewById(R.id.et_jpzsbxje);
        check2 = findViewById(R.id.check2);
        expand2 = findViewById(R.id.expand2);
        tv_yjcjrq = findViewById(R.id.tv_yjcjrq);
        tv_fkfs = findViewById(R.id.tv_fkfs);
        ll_qs = findViewById(R.id.ll_qs);
        ll_sfkje = findViewById(R.id.ll_sfkje);
        tv_qs = findViewById(R.id.tv_qs);
        et_sfkje = findViewById(R.id.et_sfkje);
        et_xgbgj = findViewById(R.id.et_xgbgj);
        et_yjhxje = findViewById(R.id.et_yjhxje);
        et_zspjje = findViewById(R.id.et_zspjje);
        et_zsbxje = findViewById(R.id.et_zsbxje);
        et_xxfje = findViewById(R.id.et_xxfje);
        tv_sfjndj = findViewById(R.id.tv_sfjndj);
        tv_create = findViewById(R.id.tv_create);
        tv_clientName.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_isOldClient.setOnClickListener(this);
        tv_buildScene.setOnClickListener(this);
        tv_hopeType.setOnClickListener(this);
        tv_isHave.setOnClickListener(this);
        tv_jpPinPai.setOnClickListener(this);
        tv_jpjx.setOnClickListener(this);
        tv_yjcjrq.setOnClickListener(this);
        tv_fkfs.setOnClickListener(this);
        tv_qs.setOnClickListener(this);
        tv_sfjndj.setOnClickListener(this);
        // The header's back area opens the same unsaved-data confirmation as onBackPressed. Only
        // the positive button finishes the activity; the negative button just dismisses the
        // dialog.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).
                setText(R.id.header_title, "新建购机意向").
                setVisible(R.id.header_right_txt_btn, View.VISIBLE).
                setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context).setTitle("提示")
                                .setMessage("数据未保存，是否退出？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                    }
                });
        loadingDialog = new LoadingDialog(context, "请稍后...");
        //是否老客户
        isOldClientList = new ArrayList<String>();
        isOldClientList.add("是");
        isOldClientList.add("否");
        //施工场景
        sgcjList = new ArrayList<String>();
        sgcjList.add("交通设施建设");
        sgcjList.add("农村建设");
        sgcjList.add("城市建设");
        sgcjList.add("水利水电工程");
        sgcjList.add("房屋建筑工程");
        sgcjList.add("露天矿场");
        sgcjList.add("货场内挖装");
        //是否有竞品
        sfyjpList = new ArrayList<String>();
        sfyjpList.add("是");
        sfyjpList.add("否");
        //付款方式
        fkfsList = new ArrayList<String>();
        fkfsList.add("全款");
        fkfsList.add("分期");
        fkfsList.add("融资");
        fkfsList.add("以租代售");
        //期数
        qsList = new ArrayList<String>();
        qsList.add("12期");
        qsList.add("18期");
        qsList.add("24期");
        qsList.add("36期");
        qsList.add("48期");
        //是否缴纳定金
        sfjndjList = new ArrayList<String>();
        sfjndjList.add("是");
        sfjndjList.add("否");
        initDatePicker();
        Intent intent = getIntent();
        // Prefills client fields from the caller's extras. Each missing extra becomes an empty
        // string, so the base validation still asks the user to pick a client.
        if (intent != null) {
            new_terminal_clientId = intent.getStringExtra("clientId") == null ? "" : intent.getStringExtra("clientId");
            tv_clientName.setText(intent.getStringExtra("clientName") == null ? "" : intent.getStringExtra("clientName"));
            tv_isOldClient.setText(intent.getStringExtra("isOldClient") == null ? "" : intent.getStringExtra("isOldClient"));
            tv_buildScene.setText(intent.getStringExtra("buildScene") == null ? "" : intent.getStringExtra("buildScene"));
        }
        // Runs asynchronously, so the user can reach the form before xgBrandId is set. The
        // intended-model click handles that case with a toast.
        getXugongBrandId();
        // Both stages start collapsed, in step with the initial new_status of 1. Stage fields are
        // neither validated nor sent until their switch opens them.
        expand1.setExpanded(false);
        expand2.setExpanded(false);
        // Each money field gets its own listener instance, and the listener dispatches on the view
        // id. It only warns, so createIntention stays the actual check.
        et_jpbgj.setOnFocusChangeListener(new MyFocusChangeListener());
        et_jpzsbxje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_sfkje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_xgbgj.setOnFocusChangeListener(new MyFocusChangeListener());
        et_yjhxje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_zspjje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_zsbxje.setOnFocusChangeListener(new MyFocusChangeListener());
        et_xxfje.setOnFocusChangeListener(new MyFocusChangeListener());
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new_status = 2;
                    check1.setText("开启");
                    expand1.expand();
                } else {
                    // new_status is set to 1 before check2.setChecked(false). That call re-enters
                    // check2's listener, which finds check1 off, takes its guard path and returns
                    // without touching new_status. All stage one and stage two values are then
                    // wiped, so reopening starts blank.
                    new_status = 1;
                    check1.setText("关闭");
                    expand1.collapse();
                    expand2.collapse();
                    check2.setChecked(false);
                    tv_isHave.setText("");
                    brandid = "";
                    tv_jpPinPai.setText("");
                    jpjxId = "";
                    tv_jpjx.setText("");
                    et_jptl.setText("");
                    et_jpbgj.setText("");
                    et_jpzsbxje.setText("");
                    tv_yjcjrq.setText("");
                    tv_fkfs.setText("");
                    tv_qs.setText("");
                    et_sfkje.setText("");
                    et_xgbgj.setText("");
                    et_yjhxje.setText("");
                    et_zspjje.setText("");
                    et_zsbxje.setText("");
                    et_xxfje.setText("");
                    tv_sfjndj.setText("");

                }
            }
        });
        check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stage two may only open while stage one is on. If the user turns check2 on with
                // check1 off, the toast shows and setChecked(false) re-enters this listener with
                // check2 now off. That second pass skips the toast and returns again, leaving
                // new_status unchanged.
                if (!check1.isChecked()) {
                    if (check2.isChecked()) {
                        ToastUtils.shortToast(context, "请先开启示例报价阶段");
                    }
                    check2.setChecked(false);
                    check2.setText("关闭");
                    return;
                }
                if (isChecked) {
                    new_status = 3;
                    check2.setText("开启");
                    expand2.expand();
                } else {
                    // Closing stage two drops the status back to 2 and clears only stage-two
                    // fields. Stage-one competitor data is kept.
                    new_status = 2;
                    check2.setText("关闭");
                    expand2.collapse();
                    tv_yjcjrq.setText("");
                    tv_fkfs.setText("");
                    tv_qs.setText("");
                    et_sfkje.setText("");
                    et_xgbgj.setText("");
                    et_yjhxje.setText("");
                    et_zspjje.setText("");
                    et_zsbxje.setText("");
                    et_xxfje.setText("");
                    tv_sfjndj.setText("");
                }
            }
        });
        getData();
    }

    private void getData() {

    }

    /**
     * Dispatches on the clicked view's id. Fixed-choice fields open an OptionsPickerView and write
     * back the entry at index options1. Search fields start an activity with request codes 9527 to
     * 9530, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create) {
            createIntention();
        } else if (v.getId() == R.id.tv_isOldClient) {
            // 由所选客户带出，不可单独选择
        } else if (v.getId() == R.id.tv_buildScene) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(sgcjList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_buildScene.setText(sgcjList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("施工场景");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.tv_isHave) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(sfyjpList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_isHave.setText(sfyjpList.get(options1));
                    // Picking "是" reveals the competitor rows and copies the intended quantity
                    // into the competitor quantity as a starting value. Any other pick hides the
                    // rows and clears every competitor value, so old data does not come back if
                    // "是" is chosen again.
                    if (tv_isHave.getText().toString().equals("是")) {
                        ll_sfyjp.setVisibility(View.VISIBLE);
                        et_jptl.setText(et_hopeNumber.getText().toString());
                    } else {
                        ll_sfyjp.setVisibility(View.GONE);
                        brandid = "";
                        tv_jpPinPai.setText("");
                        jpjxId = "";
                        tv_jpjx.setText("");
                        et_jptl.setText("");
                        et_jpbgj.setText("");
                        et_jpzsbxje.setText("");
                    }
                }
            });
            mOptionsPickerView.setTitle("是否有竞品");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.tv_fkfs) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(fkfsList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_fkfs.setText(fkfsList.get(options1));
                    // Hiding the rows for the other two methods leaves tv_qs and et_sfkje as they
                    // were. This is harmless because both the validation and the entity building
                    // only read them for these two methods.
                    if (tv_fkfs.getText().toString().equals("分期") || tv_fkfs.getText().toString().equals("融资")) {
                        ll_qs.setVisibility(View.VISIBLE);
                        ll_sfkje.setVisibility(View.VISIBLE);
                    } else {
                        ll_qs.setVisibility(View.GONE);
                        ll_sfkje.setVisibility(View.GONE);
                    }
                }
            });
            mOptionsPickerView.setTitle("付款方式");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.tv_qs) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(qsList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_qs.setText(qsList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("期数");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.tv_sfjndj) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(sfjndjList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_sfjndj.setText(sfjndjList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("是否缴纳定金");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.tv_yjcjrq) {
            // Opens the picker at the current time. The chosen date is written to tv_yjcjrq by the
            // callback registered in initDatePicker.
            mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
        } else if (v.getId() == R.id.tv_clientName) {
            // The client search receives its query as extras: active records only, a
            // percent-encoded field list, and newest first. The fields asked for here are the ones
            // onActivityResult reads back under request 9527.
            Intent data = new Intent();
            data.putExtra("requrl", "api/CrmLookupView/GetData");
            data.putExtra("entityname", "new_terminal_client");
            data.putExtra("condition", "statecode eq 0");
            data.putExtra("select", "new_terminal_clientid%2Cnew_name%2Cnew_oldclient%2Cnew_mobilephone%2Cnew_construction_scene");
            data.putExtra("orderby", "createdon%20desc");
            data.putExtra("filter", "new_name");
            data.setClass(context, ClientSearchActity.class);
            startActivityForResult(data, 9527);
        } else if (v.getId() == R.id.tv_hopeType) {
            // Guards against the brand-id lookup not having finished or having found no row. In
            // either case xgBrandId is still empty and no model list can be queried.
            if (xgBrandId.equals("")) {
                ToastUtils.shortToast(context, "未获取到示例品牌id!");
                return;
            }
            Intent data = new Intent();
            data.putExtra("requrl", "api/CrmLookupView/GetData");
            data.putExtra("entityname", "new_productmodel");
            data.putExtra("condition", xgBrandId);
            data.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
            data.putExtra("orderby", "new_weight%20asc");
            data.putExtra("filter", "new_name");
            data.setClass(context, JiXingActity.class);
            startActivityForResult(data, 9528);
        } else if (v.getId() == R.id.tv_jpPinPai) {
            Intent data = new Intent();
            data.putExtra("requrl", "api/CrmLookupView/GetData");
            data.putExtra("entityname", "competitor");
            // Excludes by name the same brand that getXugongBrandId finds with an equality
            // condition, so that brand is filtered out of the competitor choices.
            data.putExtra("condition", "name ne 徐工");
            data.putExtra("select", "name%2Ccompetitorid");
            data.putExtra("orderby", "new_marketrank%20asc");
            data.putExtra("filter", "name");
            data.setClass(context, BrandSearchActity.class);
            startActivityForResult(data, 9529);
        } else if (v.getId() == R.id.tv_jpjx) {
            // A competitor model can only be searched after a brand is chosen, because brandid is
            // passed as the search condition.
            if (TextUtils.isEmpty(tv_jpPinPai.getText())) {
                ToastUtils.longToast(context, "请选择品牌！");
                return;
            }
            Intent data = new Intent();
            data.putExtra("requrl", "api/CrmLookupView/GetData");
            data.putExtra("entityname", "new_productmodel");
            data.putExtra("condition", brandid);
            data.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
            data.putExtra("orderby", "new_weight%20asc");
            data.putExtra("filter", "new_name");
            data.setClass(context, JiXingActity.class);
            startActivityForResult(data, 9530);
        }
    }

    /**
     * For each request, result 111 applies the returned values. Result 112 for the client search,
     * or 1 for the others, clears the field. Any other result code leaves the form unchanged, and
     * data is only read in the 111 branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9527) { //客户名称
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                new_terminal_clientId = data.getStringExtra("new_terminal_clientId");
                data.getStringExtra("new_mobilephone");
                String new_oldclient = data.getStringExtra("new_oldclient");
                String new_construction_scene = data.getStringExtra("new_construction_scene");
                tv_clientName.setText(new_name);
                // Old-client status and construction scene arrive with the client and overwrite
                // whatever those fields held before, including intent prefill.
                tv_isOldClient.setText(new_oldclient);
                tv_buildScene.setText(new_construction_scene);
            } else if (resultCode == 112) {
                new_terminal_clientId = "";
                tv_clientName.setText("");
                tv_isOldClient.setText("");
                tv_buildScene.setText("");
            }
        } else if (requestCode == 9528) { //意向机型
            if (resultCode == 111) {
                yxjxId = data.getStringExtra("productmodelid");
                String yxjxName = data.getStringExtra("productmodelname");
                tv_hopeType.setText(yxjxName);
            } else if (resultCode == 1) {
                yxjxId = "";
                tv_hopeType.setText("");
            }
        } else if (requestCode == 9529) {//竞品品牌
            if (resultCode == 111) {
                // A new brand invalidates the competitor model picked for the old one, so jpjxId
                // and tv_jpjx are reset here as well.
                brandid = data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");
                tv_jpPinPai.setText(brandname);
                jpjxId = "";
                tv_jpjx.setText("");
            } else if (resultCode == 1) {
                brandid = "";
                tv_jpPinPai.setText("");
                jpjxId = "";
                tv_jpjx.setText("");
            }
        } else if (requestCode == 9530) { //竞品机型
            if (resultCode == 111) {
                jpjxId = data.getStringExtra("productmodelid");
                String jpjxName = data.getStringExtra("productmodelname");
                tv_jpjx.setText(jpjxName);
            } else if (resultCode == 1) {
                jpjxId = "";
                tv_jpjx.setText("");
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first problem with a toast. Base fields are
     * always checked; stage fields are checked only when their section is expanded. It then shows
     * the loading dialog and builds and submits the entity in the background, and both callbacks
     * dismiss the dialog.
     */
    private void createIntention() {
        if (tv_clientName.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "客户名称不能为空！");
            return;
        }
        if (tv_isOldClient.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "是否示例老客户不能为空！");
            return;
        }
        if (tv_buildScene.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "施工场景不能为空！");
            return;
        }
        if (tv_hopeType.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "意向机型不能为空！");
            return;
        }
        if (et_hopeNumber.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "意向机型数量不能为空！");
            return;
        }
        //1阶段
        if (expand1.isExpanded()) {
            if (tv_isHave.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请选择是否有竞品！");
                return;
            }
            if (tv_isHave.getText().toString().equals("是")) {
                if (tv_jpPinPai.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请选择竞品品牌！");
                    return;
                }
                if (tv_jpjx.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请选择竞品机型！");
                    return;
                }
                if (et_jptl.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入竞品台量！");
                    return;
                }
                if (et_jpbgj.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入竞品包干价！");
                    return;
                }
                // The emptiness check just above only rules out a blank field; text that is not a
                // number counts as -1, so it fails the limit.
                if (ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1) < 10000) {
                    ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
                    return;
                }
                if (et_jpzsbxje.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入竞品赠送保险金额！");
                    return;
                }
                // Accepts 0 or at least 100. For example, "50" is rejected while "0" and "150"
                // pass. With -1 passed as the fallback, any value that falls back is below 100 and
                // not 0, so it is rejected.
                if (ConvertUtil.convertToFloat(et_jpzsbxje.getText().toString().trim(), -1) < 100 &&
                        ConvertUtil.convertToFloat(et_jpzsbxje.getText().toString().trim(), -1) != 0) {
                    ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
                    return;
                }
            }
        }
        //2阶段
        if (expand2.isExpanded()) {
            if (tv_yjcjrq.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请选择预计成交日期！");
                return;
            }
            if (tv_fkfs.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请选择付款方式！");
                return;
            }
            // Period and down payment are required only for the same two payment methods that make
            // those rows visible.
            if (tv_fkfs.getText().toString().trim().equals("分期") || tv_fkfs.getText().toString().trim().equals("融资")) {
                if (tv_qs.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请选择期数！");
                    return;
                }
                if (et_sfkje.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入首付款金额！");
                    return;
                }
                // Down payment needs at least 10000. For example, "8000" is rejected and "10000"
                // passes.
                if (ConvertUtil.convertToFloat(et_sfkje.getText().toString().trim(), -1) < 10000) {
                    ToastUtils.shortToast(context, "首付款只能填写10000以上的数字");
                    return;
                }
            }
            if (et_xgbgj.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入示例包干价！");
                return;
            }
            if (ConvertUtil.convertToFloat(et_xgbgj.getText().toString().trim(), -1) < 10000) {
                ToastUtils.shortToast(context, "示例包干价只能填写10000以上的数字");
                return;
            }
            if (et_yjhxje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入以旧换新金额！");
                return;
            }
            // Trade-in uses a floor of 10000, while parts, insurance and information fee use 100.
            // A trade-in of "5000" is rejected, and "0" or "20000" pass.
            if (ConvertUtil.convertToFloat(et_yjhxje.getText().toString().trim(), -1) < 10000 &&
                    ConvertUtil.convertToFloat(et_yjhxje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "以旧换新金额只能填写0或者10000以上的数字");
                return;
            }
            if (et_zspjje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入赠送配件金额！");
                return;
            }
            if (ConvertUtil.convertToFloat(et_zspjje.getText().toString().trim(), -1) < 100 &&
                    ConvertUtil.convertToFloat(et_zspjje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "配件赠送金额只能填写0或者100以上的数字");
                return;
            }
            if (et_zsbxje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入赠送保险金额！");
                return;
            }
            if (ConvertUtil.convertToFloat(et_zsbxje.getText().toString().trim(), -1) < 100 &&
                    ConvertUtil.convertToFloat(et_zsbxje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "配件保险金额只能填写0或者100以上的数字");
                return;
            }
            if (et_xxfje.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入信息费金额！");
                return;
            }
            if (ConvertUtil.convertToFloat(et_xxfje.getText().toString().trim(), -1) < 100 &&
                    ConvertUtil.convertToFloat(et_xxfje.getText().toString().trim(), -1) != 0) {
                ToastUtils.shortToast(context, "信息费金额只能填写0或者100以上的数字");
                return;
            }
            if (tv_sfjndj.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请选择是否缴纳定金！");
                return;
            }

        }
        // Shown before the background work starts. Both the done and fail callbacks dismiss it, so
        // the dialog closes on either outcome.
        loadingDialog.show();
        // call() runs through AndroidDeferredManager off the calling thread. Any exception thrown
        // inside it, including a NumberFormatException from Integer.parseInt, rejects the promise
        // and runs the fail callback instead of done.
        new AndroidDeferredManager().when(new Callable<Void>() {
            public Void call() throws Exception {
                OpportunityModel entity = new OpportunityModel();
                entity.setNew_status(new_status);
                entity.setNew_terminal_clientid(new_terminal_clientId);
                entity.setNew_terminal_clientname(tv_clientName.getText().toString());
                entity.setNew_oldclient(tv_isOldClient.getText().toString().equals("是"));
                // Maps the scene text to its code by prefix, in list order. For example, "城市建设"
                // gives 3. Text that matches no entry leaves the scene code unset on the entity.
                String buildSceneStr = tv_buildScene.getText().toString();
                if (buildSceneStr.startsWith("交通设施建设")) {
                    entity.setNew_construction_scene(1);
                } else if (buildSceneStr.startsWith("农村建设")) {
                    entity.setNew_construction_scene(2);
                } else if (buildSceneStr.startsWith("城市建设")) {
                    entity.setNew_construction_scene(3);
                } else if (buildSceneStr.startsWith("水利水电工程")) {
                    entity.setNew_construction_scene(4);
                } else if (buildSceneStr.startsWith("房屋建筑工程")) {
                    entity.setNew_construction_scene(5);
                } else if (buildSceneStr.startsWith("露天矿场")) {
                    entity.setNew_construction_scene(6);
                } else if (buildSceneStr.startsWith("货场内挖装")) {
                    entity.setNew_construction_scene(7);
                }
                entity.setNew_productmodelid(yxjxId);
                entity.setNew_productmodelname(tv_hopeType.getText().toString());
                entity.setNew_productmodel_num(Integer.parseInt(et_hopeNumber.getText().toString().trim()));
                //1阶段
                if (expand1.isExpanded()) {
                    entity.setNew_hascompetition(tv_isHave.getText().toString().equals("是"));
                    if (tv_isHave.getText().toString().equals("是")) {
                        entity.setNew_competition_brandid(brandid);
                        entity.setNew_competition_productmodelid(jpjxId);
                        entity.setNew_competition_productmodelname(tv_jpjx.getText().toString());
                        entity.setNew_competition_productmodel_num(Integer.parseInt(et_jptl.getText().toString().trim()));
                        entity.setNew_competition_fixedprice(et_jpbgj.getText().toString().trim());
                        entity.setNew_competition_insuranceamount(et_jpzsbxje.getText().toString().trim());
                    }
                }
                //2阶段
                if (expand2.isExpanded()) {
                    entity.setNew_estimateddate(tv_yjcjrq.getText().toString());
                    String fkfsStr = tv_fkfs.getText().toString();
                    if (fkfsStr.startsWith("全款")) {
                        entity.setNew_paymentmethod(1);
                    } else if (fkfsStr.startsWith("分期")) {
                        entity.setNew_paymentmethod(2);
                    } else if (fkfsStr.startsWith("融资")) {
                        entity.setNew_paymentmethod(3);
                    } else if (fkfsStr.startsWith("以租代售")) {
                        entity.setNew_paymentmethod(4);
                    }
                    // The payment method is matched by prefix and the period by exact method text.
                    // For picker-filled values the two agree, and for example "36期" is sent as
                    // period 4.
                    if (fkfsStr.equals("分期") || fkfsStr.equals("融资")) {
                        if (tv_qs.getText().toString().startsWith("12期")) {
                            entity.setNew_installmentperiods(1);
                        } else if (tv_qs.getText().toString().startsWith("18期")) {
                            entity.setNew_installmentperiods(2);
                        } else if (tv_qs.getText().toString().startsWith("24期")) {
                            entity.setNew_installmentperiods(3);
                        } else if (tv_qs.getText().toString().startsWith("36期")) {
                            entity.setNew_installmentperiods(4);
                        } else if (tv_qs.getText().toString().startsWith("48期")) {
                            entity.setNew_installmentperiods(5);
                        }
                        entity.setNew_downpayment(et_sfkje.getText().toString().trim());
                    }
                    entity.setNew_fixedprice(et_xgbgj.getText().toString().trim());
                    entity.setNew_tradein_amount(et_yjhxje.getText().toString().trim());
                    entity.setNew_partsamount(et_zspjje.getText().toString().trim());
                    entity.setNew_insuranceamount(et_zsbxje.getText().toString().trim());
                    entity.setNew_information_amount(et_xxfje.getText().toString().trim());
                    entity.setNew_paydeposit(tv_sfjndj.getText().toString().equals("是"));

                }
                // Returning from this call without an exception resolves the promise with null,
                // which leads to the done callback.
                SellManager.getInstance(context).createIntention(entity);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "销售意向创建成功");
                // Result code 9528 tells the launching screen that a record was created before
                // this activity closes.
                setResult(9528);
                finish();
            }
        }).fail(new FailCallback<Throwable>() {
            public void onFail(Throwable result) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "销售意向创建失败");
                // The failure is passed to the base class's processException after the toast, with
                // the dialog already dismissed.
                processException(result);
            }
        });
    }

    /**
     * Queries the competitor entity with an equality condition on name, page 1, and keeps the
     * competitorid of the first row. Zero rows or a null list leaves xgBrandId empty, and a
     * failure goes to processException after a cast to Exception.
     */
    public void getXugongBrandId() {
        new AndroidDeferredManager().when(() -> {
            List<BrandModel> list = CompetitiveProductsManager.getInstance(this).getBrandSearch("api/CrmLookupView/GetData",
                    "competitor", "name", "", "name eq 徐工", "name%2Ccompetitorid", "createdon%20desc", 1);
            return list;
        }).done(result -> {
            if (result != null && result.size() > 0) {
                BrandModel brandModel = result.get(0);
                xgBrandId = brandModel.getCompetitorid();
            }
        }).fail(result -> {
            processException((Exception) result);
        });
    }


    /**
     * 设置时间选择器
     */
    private void initDatePicker() {
        // The selectable range runs from a fixed start date to two years of 365 days past now.
        // That adds 63,072,000,000 ms. The L suffix keeps the product in long, since even one
        // year, 31,536,000,000 ms, exceeds the int maximum of 2,147,483,647.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);

        long endTimestamp = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000 * 2;

        // 通过时间戳初始化
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The formatted date string is stored as text and later sent unchanged as
                // new_estimateddate.
                tv_yjcjrq.setText(DateFormatUtils.long2Str(timestamp, false));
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

    /**
     * super is not called, so the back key never closes the form directly. Leaving happens only
     * through finish() after the user confirms.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("数据未保存，是否退出？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * Gives early warnings when a money field loses focus. It checks only non-empty text, against
     * the same limits createIntention enforces. It never blocks, clears or corrects the input, so
     * an out-of-range value still stops submission later.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.et_jpbgj) {
                if (!hasFocus) {
                    if (!et_jpbgj.getText().toString().trim().equals("")) {
                        // For example, "9000" triggers this toast on focus loss but stays in the
                        // field; createIntention later rejects it with its own message.
                        if (ConvertUtil.convertToFloat(et_jpbgj.getText().toString().trim(), -1) < 10000) {
                            ToastUtils.shortToast(context, "竞品包干价只能填写10000以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_jpzsbxje) {
                if (!hasFocus) {
                    if (!et_jpzsbxje.getText().toString().trim().equals("")) {
                        // Zero passes, as does anything from 100 up. "80" warns; "0" and "300" are
                        // silent.
                        if (ConvertUtil.convertToFloat(et_jpzsbxje.getText().toString().trim(), -1) < 100 &&
                                ConvertUtil.convertToFloat(et_jpzsbxje.getText().toString().trim(), -1) != 0) {
                            ToastUtils.shortToast(context, "竞品赠送保险金额只能填写0或者100以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_sfkje) {
                if (!hasFocus) {
                    if (!et_sfkje.getText().toString().trim().equals("")) {
                        if (ConvertUtil.convertToFloat(et_sfkje.getText().toString().trim(), -1) < 10000) {
                            ToastUtils.shortToast(context, "首付款金额只能填写10000以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_xgbgj) {
                if (!hasFocus) {
                    if (!et_xgbgj.getText().toString().trim().equals("")) {
                        if (ConvertUtil.convertToFloat(et_xgbgj.getText().toString().trim(), -1) < 10000) {
                            ToastUtils.shortToast(context, "示例包干价只能填写10000以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_yjhxje) {
                if (!hasFocus) {
                    if (!et_yjhxje.getText().toString().trim().equals("")) {
                        // The same 0-or-at-least-10000 rule as the trade-in check in
                        // createIntention. "5000" warns and "0" does not.
                        if (ConvertUtil.convertToFloat(et_yjhxje.getText().toString().trim(), -1) < 10000 &&
                                ConvertUtil.convertToFloat(et_yjhxje.getText().toString().trim(), -1) != 0) {
                            ToastUtils.shortToast(context, "以旧换新金额只能填写0或者10000以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_zspjje) {
                if (!hasFocus) {
                    if (!et_zspjje.getText().toString().trim().equals("")) {
                        if (ConvertUtil.convertToFloat(et_zspjje.getText().toString().trim(), -1) < 100 &&
                                ConvertUtil.convertToFloat(et_zspjje.getText().toString().trim(), -1) != 0) {
                            ToastUtils.shortToast(context, "赠送配件金额金额只能填写0或者100以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_zsbxje) {
                if (!hasFocus) {
                    if (!et_zsbxje.getText().toString().trim().equals("")) {
                        if (ConvertUtil.convertToFloat(et_zsbxje.getText().toString().trim(), -1) < 100 &&
                                ConvertUtil.convertToFloat(et_zsbxje.getText().toString().trim(), -1) != 0) {
                            ToastUtils.shortToast(context, "赠送保险金额金额只能填写0或者100以上的数字");
                        }
                    }
                }
            } else if (v.getId() == R.id.et_xxfje) {
                if (!hasFocus) {
                    if (!et_xxfje.getText().toString().trim().equals("")) {
                        if (ConvertUtil.convertToFloat(et_xxfje.getText().toString().trim(), -1) < 100 &&
                                ConvertUtil.convertToFloat(et_xxfje.getText().toString().trim(), -1) != 0) {
                            ToastUtils.shortToast(context, "信息费金额金额只能填写0或者100以上的数字");
                        }
                    }
                }
            }
        }
    }
}
