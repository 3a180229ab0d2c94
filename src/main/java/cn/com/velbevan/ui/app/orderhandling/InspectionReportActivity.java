/*
 * Edits and submits an inspection report for one work order. onCreate builds the view in two
 * steps: initViews reads the intent extras and wires the listeners, then initData loads the report
 * and the active-inspection status in two separate background requests. Pickers, text fields and
 * the photo adapter write into shared fields and views; saveOrder and submitOrder read them back
 * into an InspectionReportModel. The submit button goes through checkCondition first, and
 * submitOrder runs only after every check passes, sometimes after a confirmation dialog. When the
 * intent flag marks the order as already submitted, the screen opens read-only.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.InspectionReportModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both click and focus listeners itself, so each registered view is told apart by its
 * id in onClick and onFocusChange.
 */
public class InspectionReportActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private TextView tv_emergency;
    private TextView tv_overallcondition;
    private TextView tv_whethersend;
    private LinearLayout layout_emergency;
    private LinearLayout layout_overallcondition;
    private LinearLayout layout_whethersend;
    private LinearLayout layout_activeinspection;
    private TextView tv_activeinspection;
    private TextView tv_num;
    private EditText et_reportsummary;
    private TextView tv_save;
    private Button btn_submit;
    private GridViewForScrollView gview;
    /**
     * initData replaces this list with the loaded attachments, and the photo adapter receives that
     * same list. The handler's messages and checkCondition then work on whichever list is current.
     */
    private List<AttachmentModel> attachmentModelList = new ArrayList<AttachmentModel>();
    private NestedScrollView nestedScrollView;
    /**
     * Offset added to the typed length in the summary counter. It starts at 0 and nothing in this
     * class changes it, so the counter shows the plain text length.
     */
    private int num = 0;
    /**
     * Upper limit for the summary text. The watcher compares the text length against it; the
     * counter label and the toast carry the same 500 as literals.
     */
    public int mMaxNum = 500;
    private LoadingDialog dialog;
    /**
     * Built again on every initData run, so each reload after a save shows the freshly loaded
     * attachments.
     */
    private BaseAdapter reportPhotoListAdapter;
    /**
     * Read-only mode flag from the intent, defaulting to false. When true, initViews attaches no
     * edit listeners and disables the inputs.
     */
    private Boolean whethersubmit;//是否是提交的工单
    private String workorderid;
    private String reportid;
    /**
     * Numeric codes for the three pickers. They start at 0 until initData copies them from the
     * loaded report, and a picker selection overwrites them. saveOrder and submitOrder send them
     * as they stand.
     */
    private int emergency;
    private int overallcondition;
    private int whethersend;
    /**
     * Fallback summary from the intent, shown only when the loaded report has an empty memo.
     */
    private String reportsummary;

    /**
     * Option lists for the three level pickers. The selected string goes straight into the
     * TextView and is later saved as text in the check-item JSON.
     */
    private ArrayList<String> jyywList;
    private ArrayList<String> lqyywList;
    private ArrayList<String> yyyywList;

    /**
     * Index of the attachment most recently updated through the handler.
     */
    private int mPosition;

    private TextView tv_controlon;
    private TextView tv_jyyw;
    private TextView tv_lqyyw;
    private TextView tv_yyyyw;
    private LinearLayout ll_container;
    private LinearLayout ll_jyyw;
    private LinearLayout ll_lqyyw;
    private LinearLayout ll_yyyyw;
    private LinearLayout ll_supplement_check;

    private EditText et_xdylyl;
    private EditText et_b1ylyl;
    private EditText et_b2ylyl;
    private EditText et_fdjdds;
    private EditText et_fdjgds;
    private EditText et_yyywd;
    private EditText et_lqywd;
    private EditText et_jyyl;
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Updates attachment content from messages sent to it. The handler is given to
     * InspectionReportPhotoListAdapter in initData. A message with what 1 carries an index under
     * "POSITION" and text under "body".
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                //接收msg传递过来的参数
                switch (msg.what) {
                    case 1:
                        mPosition = msg.getData().getInt("POSITION");
                        // Stores the body as the attachment's FileBase64Content. checkCondition
                        // later parses that field as JSON, so the body must be a JSON object for
                        // validation to pass.
                        attachmentModelList.get(mPosition).setFileBase64Content(msg.getData().getString("body"));
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, before initViews looks up any view ids, so the
        // findViewById calls find their views.
        setContentView(R.layout.activity_completion_repair_inspectionreport);
        context = InspectionReportActivity.this;
        // initViews must run before initData, because initData's callbacks write into views and
        // read workorderid, which initViews sets.
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        workorderid = intent.getStringExtra("workorderid");
        // A missing extra means false, so the screen is editable unless the caller explicitly
        // passes true.
        whethersubmit = intent.getBooleanExtra("whethersubmit", false);
        reportsummary = intent.getStringExtra("reportsummary");

        layout_emergency = (LinearLayout) this.findViewById(R.id.layout_emergency);
        layout_overallcondition = (LinearLayout) this.findViewById(R.id.layout_overallcondition);
        layout_whethersend = (LinearLayout) this.findViewById(R.id.layout_whethersend);
        layout_activeinspection = (LinearLayout) this.findViewById(R.id.layout_activeinspection);

        tv_emergency = (TextView) this.findViewById(R.id.tv_emergency);
        tv_overallcondition = (TextView) this.findViewById(R.id.tv_overallcondition);
        tv_whethersend = (TextView) this.findViewById(R.id.tv_whethersend);
        tv_activeinspection = (TextView) this.findViewById(R.id.tv_activeinspection);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        et_reportsummary = (EditText) this.findViewById(R.id.et_reportsummary);
        tv_save = (TextView) this.findViewById(R.id.tv_save);
        btn_submit = (Button) this.findViewById(R.id.btn_submit);

        gview = (GridViewForScrollView) this.findViewById(R.id.gridview_detail_Photos);
        nestedScrollView = (NestedScrollView) this.findViewById(R.id.ScrollView);
        nestedScrollView.setNestedScrollingEnabled(true);

        tv_controlon = (TextView)findViewById(R.id.tv_controlon);
        tv_jyyw = (TextView)findViewById(R.id.tv_jyyw);
        tv_lqyyw = (TextView)findViewById(R.id.tv_lqyyw);
        tv_yyyyw = (TextView)findViewById(R.id.tv_yyyyw);
        ll_container = (LinearLayout)findViewById(R.id.ll_container);
        ll_jyyw = (LinearLayout)findViewById(R.id.ll_jyyw);
        ll_lqyyw = (LinearLayout)findViewById(R.id.ll_lqyyw);
        ll_yyyyw = (LinearLayout)findViewById(R.id.ll_yyyyw);
        ll_supplement_check = (LinearLayout)findViewById(R.id.ll_supplement_check);

        et_xdylyl = (EditText)findViewById(R.id.et_xdylyl);
        et_b1ylyl = (EditText)findViewById(R.id.et_b1ylyl);
        et_b2ylyl = (EditText)findViewById(R.id.et_b2ylyl);
        et_fdjdds = (EditText)findViewById(R.id.et_fdjdds);
        et_fdjgds = (EditText)findViewById(R.id.et_fdjgds);
        et_yyywd = (EditText)findViewById(R.id.et_yyywd);
        et_lqywd = (EditText)findViewById(R.id.et_lqywd);
        et_jyyl = (EditText)findViewById(R.id.et_jyyl);

        // The expand/collapse toggle is registered before the read-only check, so it works in both
        // modes.
        tv_controlon.setOnClickListener(this);

        // All three level pickers share the same two choices. onActivityResult writes the same
        // strings, so their spelling must stay identical to these.
        jyywList = new ArrayList<>();
        jyywList.add("正常");
        jyywList.add("异常");

        lqyywList = new ArrayList<>();
        lqyywList.add("正常");
        lqyywList.add("异常");


        yyyywList = new ArrayList<>();
        yyyywList.add("正常");
        yyyywList.add("异常");

        // In edit mode, the pickers, save/submit, the level rows and the range checks on focus
        // loss are all enabled. Read-only mode registers none of these listeners, so tapping those
        // views does nothing.
        if (whethersubmit == false) {
            layout_emergency.setOnClickListener(this);
            layout_overallcondition.setOnClickListener(this);
            layout_whethersend.setOnClickListener(this);
            layout_activeinspection.setOnClickListener(this);
            tv_save.setOnClickListener(this);
            btn_submit.setOnClickListener(this);

            ll_jyyw.setOnClickListener(this);
            ll_lqyyw.setOnClickListener(this);
            ll_yyyyw.setOnClickListener(this);

            et_xdylyl.setOnFocusChangeListener(this);
            et_b1ylyl.setOnFocusChangeListener(this);
            et_b2ylyl.setOnFocusChangeListener(this);
            et_fdjdds.setOnFocusChangeListener(this);
            et_fdjgds.setOnFocusChangeListener(this);
            et_yyywd.setOnFocusChangeListener(this);
            et_lqywd.setOnFocusChangeListener(this);
            et_jyyl.setOnFocusChangeListener(this);
        } else {
            // Read-only mode hides save and submit with INVISIBLE rather than GONE, so they keep
            // their space in the layout while the inputs are disabled.
            et_reportsummary.setEnabled(false);
            tv_save.setVisibility(View.INVISIBLE);
            btn_submit.setVisibility(View.INVISIBLE);

            et_xdylyl.setEnabled(false);
            et_b1ylyl.setEnabled(false);
            et_b2ylyl.setEnabled(false);
            et_fdjdds.setEnabled(false);
            et_fdjgds.setEnabled(false);
            et_yyywd.setEnabled(false);
            et_lqywd.setEnabled(false);
            et_jyyl.setEnabled(false);
        }

        // Updates the live character counter and trims input past mMaxNum.
        et_reportsummary.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can test its length.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter example: with num 0 and 12 characters typed, the label reads "12/500".
                int number = num + s.length();
                tv_num.setText(number + "/500");
                selectionStart = et_reportsummary.getSelectionStart();
                selectionEnd = et_reportsummary.getSelectionEnd();
                // Over the limit, the characters in the range ending at the cursor, starting one
                // before it, are deleted. The text is then set again, which re-enters this
                // watcher, and the second pass sees at most 500 characters and stops.
                if (wordNum.length() > mMaxNum) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart -1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_reportsummary.setText(s);
                    et_reportsummary.setSelection(tempSelection);//设置光标在最后
                    ToastUtils.longToast(InspectionReportActivity.this, "最多输入500字");
                }
            }
        });
    }

    /**
     * @Description 初始化界面数据
     */
    public void initData() {
        // This dialog is dismissed only by the report request's callbacks. The inspection-status
        // request below never touches it.
        dialog = new LoadingDialog(this, "数据加载中...");
        dialog.show();
        // The Callable runs through jdeferred's executor. The done and fail callbacks then fill
        // the views from the returned InspectionReportModel or hand the error to processException.
        new AndroidDeferredManager()
                .when(() -> OrderManager.getInstance(InspectionReportActivity.this).getInspectionReport(workorderid))
                .done(result -> {
                    dialog.dismiss();
                    reportid = result.getId();
                    emergency = result.getNew_emergency();
                    tv_emergency.setText(result.getNew_emergencyName());
                    overallcondition = result.getNew_overallcondition();
                    tv_overallcondition.setText(result.getNew_overallconditionName());
                    whethersend = result.getNew_issendaccount();
                    tv_whethersend.setText(result.getNew_issendaccountName());
                    // The server memo takes priority. The intent's summary fills the field only
                    // when that memo is null or empty.
                    if (StringUtils.isNullOrEmpty(result.getNew_memo())) {
                        et_reportsummary.setText(reportsummary);
                    } else {
                        et_reportsummary.setText(result.getNew_memo());
                    }

                    // Extra check items come as one JSON object keyed by the Chinese field labels.
                    // Each key is optional, and a missing key leaves its view as it was.
                    String checkitem = result.getNew_additional_checkitem();
                    if (checkitem != null){
                        try {
                            // A JSONException is only printed. Fields set before the failing key
                            // keep their new values, and the attachment setup below still runs
                            // because the catch sits inside this block.
                            JSONObject jsonObject = new JSONObject(checkitem);
                            if (jsonObject.has("机油油位")){
                                tv_jyyw.setText(jsonObject.getString("机油油位"));
                            }
                            if (jsonObject.has("冷却液液位")){
                                tv_lqyyw.setText(jsonObject.getString("冷却液液位"));
                            }
                            if (jsonObject.has("液压油油位")){
                                tv_yyyyw.setText(jsonObject.getString("液压油油位"));
                            }
                            if (jsonObject.has("先导溢流压力")){
                                et_xdylyl.setText(jsonObject.getString("先导溢流压力"));
                            }
                            if (jsonObject.has("泵1溢流压力")){
                                et_b1ylyl.setText(jsonObject.getString("泵1溢流压力"));
                            }
                            if (jsonObject.has("泵2溢流压力")){
                                et_b2ylyl.setText(jsonObject.getString("泵2溢流压力"));
                            }
                            if (jsonObject.has("发动机低怠速")){
                                et_fdjdds.setText(jsonObject.getString("发动机低怠速"));
                            }
                            if (jsonObject.has("发动机高怠速")){
                                et_fdjgds.setText(jsonObject.getString("发动机高怠速"));
                            }
                            if (jsonObject.has("液压油温度")){
                                et_yyywd.setText(jsonObject.getString("液压油温度"));
                            }
                            if (jsonObject.has("冷却液温度")){
                                et_lqywd.setText(jsonObject.getString("冷却液温度"));
                            }
                            if (jsonObject.has("机油压力")){
                                et_jyyl.setText(jsonObject.getString("机油压力"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Replaces the field with the loaded list, so the handler and checkCondition
                    // now refer to it.
                    attachmentModelList = result.getAttachments();
                    gview.setNumColumns(1);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels - 10;
                    gview.measure(screenWidth, screenWidth);
                    // Passes the handler and the read-only flag to the adapter, which is how photo
                    // edits reach attachmentModelList.
                    reportPhotoListAdapter = new InspectionReportPhotoListAdapter(InspectionReportActivity.this, attachmentModelList, handler, whethersubmit);
                    gview.setAdapter((InspectionReportPhotoListAdapter)reportPhotoListAdapter);
                }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });


        // Runs alongside the report request. A non-empty id from getInspection marks the active
        // check as done, and checkCondition reads exactly the "未检查" label set here.
        new AndroidDeferredManager()
                .when(() -> OrderManager.getInstance(InspectionReportActivity.this).getInspection(workorderid))
                .done(result -> {
                    if (StringUtils.isNullOrEmpty(result.getId())) {
                        tv_activeinspection.setText("未检查");
                    } else {
                        tv_activeinspection.setText("已检查");
                    }
                }).fail(result -> processException(result));
    }

    @Override
    public void onClick(View v) {
        // Each picker branch builds its options fresh on every click and maps the display name to
        // the integer code that is saved.
        if (v.getId() == R.id.layout_emergency) {
            List<OptionModel> list_emergency = new ArrayList<OptionModel>();
            OptionModel emergencyOM = new OptionModel();
            emergencyOM.setName("需要");
            // Emergency codes are 1 and 2. Overall condition uses 1 to 3, and customer sending
            // uses 1 for "不发送" and 2 for "发送". checkCondition treats 2 as send.
            emergencyOM.setValue(1);
            list_emergency.add(emergencyOM);
            OptionModel emergencyOM2 = new OptionModel();
            emergencyOM2.setName("不需要");
            emergencyOM2.setValue(2);
            list_emergency.add(emergencyOM2);

            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            // The raw ArrayList cast lets the typed List be passed to setPicker. The picker shows
            // the OptionModel items, and options1 indexes back into the same list.
            mOptionsPickerView.setPicker((ArrayList)list_emergency);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_emergency.setText(list_emergency.get(options1).getName());
                    emergency = list_emergency.get(options1).getValue();
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_overallcondition) {
            List<OptionModel> list_overallcondition = new ArrayList<OptionModel>();
            OptionModel overallconditionOM = new OptionModel();
            overallconditionOM.setName("优");
            overallconditionOM.setValue(1);
            list_overallcondition.add(overallconditionOM);

            OptionModel overallconditionOM2 = new OptionModel();
            overallconditionOM2.setName("良");
            overallconditionOM2.setValue(2);
            list_overallcondition.add(overallconditionOM2);

            OptionModel overallconditionOM3 = new OptionModel();
            overallconditionOM3.setName("差");
            overallconditionOM3.setValue(3);
            list_overallcondition.add(overallconditionOM3);

            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            mOptionsPickerView.setPicker((ArrayList)list_overallcondition);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_overallcondition.setText(list_overallcondition.get(options1).getName());
                    overallcondition = list_overallcondition.get(options1).getValue();

                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_whethersend) {
            List<OptionModel> list_whethersend = new ArrayList<OptionModel>();
            // Code 1 here means do not send. Only code 2 triggers the account-binding check in
            // checkCondition.
            OptionModel whethersendOM = new OptionModel();
            whethersendOM.setName("不发送");
            whethersendOM.setValue(1);
            list_whethersend.add(whethersendOM);

            OptionModel whethersendOM2 = new OptionModel();
            whethersendOM2.setName("发送");
            whethersendOM2.setValue(2);
            list_whethersend.add(whethersendOM2);

            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            mOptionsPickerView.setPicker((ArrayList)list_whethersend);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    tv_whethersend.setText(list_whethersend.get(options1).getName());
                    whethersend = list_whethersend.get(options1).getValue();
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_activeinspection) {
            // Request code 1 matches the case handled in onActivityResult, which then fills the
            // level fields and saves automatically.
            Intent intent = new Intent();
            intent.putExtra("workorderid", workorderid);
            intent.setClass(InspectionReportActivity.this, CompletionRepairActiveCheckActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tv_save) {
            // Save checks only the three main pickers. Submit goes through the full validation in
            // checkCondition.
            saveOrder();
        } else if (v.getId() == R.id.btn_submit) {
            checkCondition();
        } else if (v.getId() == R.id.tv_controlon){
            // Toggles on the label text. Any text other than "收起" makes the next click expand, and
            // the first click depends on the text the layout gives this view.
            if (tv_controlon.getText().toString().equals("收起")){
                ll_container.setVisibility(View.GONE);
                tv_controlon.setText("展开");
            } else {
                ll_container.setVisibility(View.VISIBLE);
                tv_controlon.setText("收起");
            }
        } else if (v.getId() == R.id.ll_jyyw){
            // Uses the raw OptionsPickerView with a string list. The selection writes only display
            // text, which saveOrder stores in the check-item JSON.
            OptionsPickerView mOptionsPickerView = new OptionsPickerView(context);
            mOptionsPickerView.setPicker(jyywList);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_jyyw.setText(jyywList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("机油油位");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.ll_lqyyw){
            OptionsPickerView mOptionsPickerView = new OptionsPickerView(context);
            mOptionsPickerView.setPicker(lqyywList);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_lqyyw.setText(lqyywList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("冷却液油位");
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.ll_yyyyw){
            OptionsPickerView mOptionsPickerView = new OptionsPickerView(context);
            mOptionsPickerView.setPicker(yyyywList);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_yyyyw.setText(yyyywList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("液压油油位");
            mOptionsPickerView.show();
        }
    }

    /**
     * @Description 保存工单
     */
    public void saveOrder() {
        // An empty TextView text means nothing was picked and nothing was loaded. Each check shows
        // a toast and stops before any request is made.
        if (TextUtils.isEmpty(tv_emergency.getText())) {
            ToastUtils.shortToast(this, "请选择紧急应对！");
            return;
        }
        if (TextUtils.isEmpty(tv_overallcondition.getText())) {
            ToastUtils.shortToast(this, "请选择设备整体情况！");
            return;
        }
        if (TextUtils.isEmpty(tv_whethersend.getText())) {
            ToastUtils.shortToast(this, "请选择是否发送客户！");
            return;
        }
        // Overwrites the dialog field. The loading dialog from initData is dismissed by its own
        // callback capturing the field, so overlapping requests can dismiss a different dialog.
        dialog = new LoadingDialog(this, "正在保存...");
        dialog.show();

        // The model carries the stored codes, not the TextView labels, together with the current
        // attachment list and summary.
        InspectionReportModel inspectionReportModel = new InspectionReportModel();
        inspectionReportModel.setId(reportid);
        inspectionReportModel.setNew_emergency(emergency);
        inspectionReportModel.setNew_overallcondition(overallcondition);
        inspectionReportModel.setNew_issendaccount(whethersend);
        inspectionReportModel.setNew_memo(et_reportsummary.getText().toString());
        inspectionReportModel.setAttachments(attachmentModelList);

        // Uses the same keys initData reads, so saved values reload into the matching views. Empty
        // fields are saved as empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("机油油位", tv_jyyw.getText().toString());
            jsonObject.put("冷却液液位", tv_lqyyw.getText().toString());
            jsonObject.put("液压油油位", tv_yyyyw.getText().toString());
            jsonObject.put("先导溢流压力", et_xdylyl.getText().toString());
            jsonObject.put("泵1溢流压力", et_b1ylyl.getText().toString());
            jsonObject.put("泵2溢流压力", et_b2ylyl.getText().toString());
            jsonObject.put("发动机低怠速", et_fdjdds.getText().toString());
            jsonObject.put("发动机高怠速", et_fdjgds.getText().toString());
            jsonObject.put("液压油温度", et_yyywd.getText().toString());
            jsonObject.put("冷却液温度", et_lqywd.getText().toString());
            jsonObject.put("机油压力", et_jyyl.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The check items are sent as one JSON string in a single model field.
        inspectionReportModel.setNew_additional_checkitem(jsonObject.toString());
        // The Callable returns null because saveInspectionReport is used only for its side effect.
        // An exception from it goes to fail and processException.
        new AndroidDeferredManager()
                .when((Callable<Void>) () -> {
                    OrderManager.getInstance(InspectionReportActivity.this).saveInspectionReport(inspectionReportModel);
                    return null;
                }).done(result -> {
                dialog.dismiss();
                ToastUtils.shortToast(this, "保存成功");
                // Reloads everything after saving, which resets the codes, views and attachment
                // list from the server copy.
                initData();
            }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });
    }

    /**
     * @Description 判断弹出提示
     */
    public void checkCondition() {
        // Runs its checks in a fixed order and reports only the first failure, so a user fixes one
        // problem per tap.
        if (TextUtils.isEmpty(tv_emergency.getText())) {
            ToastUtils.shortToast(this, "请选择紧急应对！");
            return;
        }
        if (TextUtils.isEmpty(tv_overallcondition.getText())) {
            ToastUtils.shortToast(this, "请选择设备整体情况！");
            return;
        }
        if (TextUtils.isEmpty(tv_whethersend.getText())) {
            ToastUtils.shortToast(this, "请选择是否发送客户！");
            return;
        }  if (tv_activeinspection.getText().equals("未检查")) {
            ToastUtils.shortToast(this, "请完成巡检检查！");
            return;
        }

        // The level pickers and numeric fields must be non-empty. Their ranges are enforced
        // separately in onFocusChange when each field loses focus.
        if (TextUtils.isEmpty(tv_jyyw.getText())) {
            ToastUtils.shortToast(this, "请选择机油油位！");
            return;
        }
        if (TextUtils.isEmpty(tv_lqyyw.getText())) {
            ToastUtils.shortToast(this, "请选择冷却液液位！");
            return;
        }
        if (TextUtils.isEmpty(tv_yyyyw.getText())) {
            ToastUtils.shortToast(this, "请选择液压油油位！");
            return;
        }
        if (TextUtils.isEmpty(et_xdylyl.getText())) {
            ToastUtils.shortToast(this, "请输入先导溢流压力！");
            return;
        }
        if (TextUtils.isEmpty(et_b1ylyl.getText())) {
            ToastUtils.shortToast(this, "请输入泵1溢流压力！");
            return;
        }
        if (TextUtils.isEmpty(et_b2ylyl.getText())) {
            ToastUtils.shortToast(this, "请输入泵2溢流压力！");
            return;
        }
        if (TextUtils.isEmpty(et_fdjdds.getText())) {
            ToastUtils.shortToast(this, "请输入发动机低怠速！");
            return;
        }
        if (TextUtils.isEmpty(et_fdjgds.getText())) {
            ToastUtils.shortToast(this, "请输入发动机高怠速！");
            return;
        }
        if (TextUtils.isEmpty(et_yyywd.getText())) {
            ToastUtils.shortToast(this, "请输入液压油温度！");
            return;
        }
        if (TextUtils.isEmpty(et_lqywd.getText())) {
            ToastUtils.shortToast(this, "请输入冷却液温度！");
            return;
        }
        if (TextUtils.isEmpty(et_jyyl.getText())) {
            ToastUtils.shortToast(this, "请输入机油压力！");
            return;
        }

        // Validates each attachment's JSON content. The first item that fails shows a toast naming
        // its subject and ends the method.
        for (AttachmentModel item : attachmentModelList) {
            try {
                // Null or empty content counts as a missing part state for that item.
                if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
                    JSONObject jsonObject = new JSONObject(item.getFileBase64Content());
                    // Only items with isupload true are checked further. A missing or false
                    // isupload lets the item pass.
                    if (jsonObject.has("isupload") && jsonObject.getBoolean("isupload")) {
                        if (jsonObject.has("partstate") && !StringUtils.isNullOrEmpty(jsonObject.getString("partstate"))) {
                            // Example: an item with partstate "故障" and an empty memo stops the
                            // submit with a request for remarks. Any other state needs no memo.
                            if (jsonObject.getString("partstate").equals("观察使用") || jsonObject.getString("partstate").equals("故障")) {
                                if (StringUtils.isNullOrEmpty(jsonObject.getString("memo"))) {
                                    ToastUtils.shortToast(InspectionReportActivity.this, "请填写" + item.getSubject() + "-备注信息！");
                                    return;
                                }
                            }
                        } else {
                            ToastUtils.shortToast(InspectionReportActivity.this, "请选择" + item.getSubject() + "-部件状态！");
                            return;
                        }

                        if (jsonObject.has("partname") && !StringUtils.isNullOrEmpty(jsonObject.getString("partname"))) {
                        } else {
                            ToastUtils.shortToast(InspectionReportActivity.this, "请选择" + item.getSubject() + "-部件名称！");
                            return;
                        }
                    }
                } else {
                    ToastUtils.shortToast(InspectionReportActivity.this, "请选择" + item.getSubject() + "-部件状态！");
                    return;
                }
            } catch (JSONException e) {
                // Any JSONException, including unparsable content or a missing "memo" key, is
                // printed and the loop moves on to the next item.
                e.printStackTrace();
            }
        }

        // Only when sending to the customer (code 2) does the app first ask the server whether the
        // work order's product has a user binding.
        if (whethersend == 2) {
            new AndroidDeferredManager()
                    .when(() -> OrderManager.getInstance(InspectionReportActivity.this).getUserRelaProduct(workorderid))
                    .done(result -> {
                        // A true result submits at once. A false result shows a dialog warning
                        // that the customer cannot receive the report, and the user chooses to
                        // continue or not.
                        if (result) {
                            submitOrder();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(InspectionReportActivity.this);//创建提示框
                            builder.setMessage("该台设备未绑定微信公众号，客户将无法收到巡检报告，请协助客户绑定微信公众号。");//内容
                            builder.setTitle("提示");//标题
                            // "继续提报" submits anyway.
                            builder.setPositiveButton("继续提报", (dialog, which) -> submitOrder());
                            // "暂不提报" only closes the dialog, leaving the report unsubmitted.
                            builder.setNegativeButton("暂不提报", (dialog, which) ->{

                            });
                            builder.create().show();
                        }
                    }).fail(result -> processException(result));
        } else {
            // Any code other than 2, including the initial 0, submits without the binding check.
            submitOrder();
        }
    }

    /**
     * @Description 提交工单
     */
    public void submitOrder() {
        // Builds the same model as saveOrder. Keep the two in step, or saved and submitted reports
        // will differ in content.
        dialog = new LoadingDialog(this, "正在提交...");
        dialog.show();
        InspectionReportModel inspectionReportModel = new InspectionReportModel();
        inspectionReportModel.setId(reportid);
        inspectionReportModel.setNew_emergency(emergency);
        inspectionReportModel.setNew_overallcondition(overallcondition);
        inspectionReportModel.setNew_issendaccount(whethersend);
        inspectionReportModel.setNew_memo(et_reportsummary.getText().toString());
        inspectionReportModel.setAttachments(attachmentModelList);

        // Same keys and sources as saveOrder's check-item JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("机油油位", tv_jyyw.getText().toString());
            jsonObject.put("冷却液液位", tv_lqyyw.getText().toString());
            jsonObject.put("液压油油位", tv_yyyyw.getText().toString());

            jsonObject.put("先导溢流压力", et_xdylyl.getText().toString());
            jsonObject.put("泵1溢流压力", et_b1ylyl.getText().toString());
            jsonObject.put("泵2溢流压力", et_b2ylyl.getText().toString());

            jsonObject.put("发动机低怠速", et_fdjdds.getText().toString());
            jsonObject.put("发动机高怠速", et_fdjgds.getText().toString());

            jsonObject.put("液压油温度", et_yyywd.getText().toString());
            jsonObject.put("冷却液温度", et_lqywd.getText().toString());
            jsonObject.put("机油压力", et_jyyl.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        inspectionReportModel.setNew_additional_checkitem(jsonObject.toString());
        new AndroidDeferredManager()
                .when((Callable<Void>) () -> {
                    // On success the activity returns result code 1 and closes. On failure it
                    // stays open with the dialog dismissed.
                    OrderManager.getInstance(InspectionReportActivity.this).submitInspectionReport(inspectionReportModel);
                    return null;
                }).done(result -> {
                dialog.dismiss();
                ToastUtils.shortToast(this, "提交成功");
                // Returns the original intent as the result data with result code 1.
                Intent intent =this. getIntent();
                this.setResult(1, intent);
                this.finish();
            }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1, from the active-inspection screen, is handled.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    // The extra defaults to 1, so a result without it marks all three levels
                    // normal.
                    int qcyyywjc = intent.getIntExtra("qcyyywjc",1);
                    // Example: qcyyywjc 2 sets all three level fields to "异常". Any value other
                    // than 1 or 2 leaves them unchanged.
                    if (qcyyywjc == 1){
                        tv_jyyw.setText("正常");
                        tv_lqyyw.setText("正常");
                        tv_yyyyw.setText("正常");
                    } else if (qcyyywjc ==2){
                        tv_jyyw.setText("异常");
                        tv_lqyyw.setText("异常");
                        tv_yyyyw.setText("异常");
                    }
                    // Saves right away, so the check result and current form go to the server. If
                    // a main picker is empty, saveOrder only shows its toast and nothing is saved.
                    saveOrder();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field is checked only when it loses focus and holds non-blank trimmed text. An
        // out-of-range value shows a toast with the limits and clears the field. Bounds are
        // inclusive.
        try {
        if (v.getId() == R.id.et_xdylyl){
            if (!hasFocus && !et_xdylyl.getText().toString().trim().equals("")) {
                // Example: 5 is below 10 and is cleared, while 10 and 100 are kept.
                if (Float.parseFloat(et_xdylyl.getText().toString().trim()) >100f || Float.parseFloat(et_xdylyl.getText().toString().trim()) < 10f) {
                    ToastUtils.shortToast(context, "输入数值限制为10-100之间");
                    et_xdylyl.setText("");
                }
            }
        } else if (v.getId() == R.id.et_b1ylyl) {
            if (!hasFocus && !et_b1ylyl.getText().toString().trim().equals("")) {
                // Both pump fields share the 200 to 400 range. For example, 450 is cleared with a
                // toast and 400 is kept.
                if (Float.parseFloat(et_b1ylyl.getText().toString().trim()) >400f || Float.parseFloat(et_b1ylyl.getText().toString().trim()) < 200f) {
                    ToastUtils.shortToast(context, "输入数值限制为200-400之间");
                    et_b1ylyl.setText("");
                }
            }
        } else if (v.getId() == R.id.et_b2ylyl) {
            if (!hasFocus && !et_b2ylyl.getText().toString().trim().equals("")) {
                if (Float.parseFloat(et_b2ylyl.getText().toString().trim()) >400f || Float.parseFloat(et_b2ylyl.getText().toString().trim()) < 200f) {
                    ToastUtils.shortToast(context, "输入数值限制为200-400之间");
                    et_b2ylyl.setText("");
                }
            }
        } else if (v.getId() == R.id.et_fdjdds) {
            if (!hasFocus && !et_fdjdds.getText().toString().trim().equals("")) {
                // Low idle allows 500 to 1500 and high idle 1500 to 2500, so the value 1500 passes
                // in either field.
                if (Float.parseFloat(et_fdjdds.getText().toString().trim()) >1500f || Float.parseFloat(et_fdjdds.getText().toString().trim()) < 500f) {
                    ToastUtils.shortToast(context, "输入数值限制为500-1500之间");
                    et_fdjdds.setText("");
                }
            }
        } else if (v.getId() == R.id.et_fdjgds) {
            if (!hasFocus && !et_fdjgds.getText().toString().trim().equals("")) {
                if (Float.parseFloat(et_fdjgds.getText().toString().trim()) >2500f || Float.parseFloat(et_fdjgds.getText().toString().trim()) < 1500f) {
                    ToastUtils.shortToast(context, "输入数值限制为1500-2500之间");
                    et_fdjgds.setText("");
                }
            }
        } else if (v.getId() == R.id.et_yyywd) {
            if (!hasFocus && !et_yyywd.getText().toString().trim().equals("")) {
                // Both temperature fields allow -40 to 150, and negative input such as "-10"
                // parses and passes.
                if (Float.parseFloat(et_yyywd.getText().toString().trim()) >150f || Float.parseFloat(et_yyywd.getText().toString().trim()) < -40f) {
                    ToastUtils.shortToast(context, "输入数值限制为-40-150之间");
                    et_yyywd.setText("");
                }
            }
        } else if (v.getId() == R.id.et_lqywd) {
            if (!hasFocus && !et_lqywd.getText().toString().trim().equals("")) {
                if (Float.parseFloat(et_lqywd.getText().toString().trim()) >150f || Float.parseFloat(et_lqywd.getText().toString().trim()) < -40f) {
                    ToastUtils.shortToast(context, "输入数值限制为-40-150之间");
                    et_lqywd.setText("");
                }
            }
        } else if (v.getId() == R.id.et_jyyl) {
            if (!hasFocus && !et_jyyl.getText().toString().trim().equals("")) {
                // Oil pressure allows 0 to 1200. Text that does not parse as a float goes to the
                // catch below, which clears whichever field lost focus.
                if (Float.parseFloat(et_jyyl.getText().toString().trim()) >1200f || Float.parseFloat(et_jyyl.getText().toString().trim()) < 0f) {
                    ToastUtils.shortToast(context, "输入数值限制为0-1200之间");
                    et_jyyl.setText("");
                }
            }
        }
        } catch (NumberFormatException e) {
            ((EditText) v).setText("");
        }
    }
}
