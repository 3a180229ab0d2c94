/*
 * Screen for creating a work order against a chosen machine record (the userprofile), in one of
 * four order types held in new_type. Changing the radio group switches which picker rows and owner
 * fields are visible and calls clearData, so each type starts from an empty form. Machine,
 * check-type and associated-order choices come back from search activities through
 * onActivityResult. A machine choice triggers getUserprofileData, which fills contacts and stored
 * warranty picklists and builds the check-type filter. Submit validates the form and opens
 * showDialog, whose confirm button routes back into onClick; for type 1 a repair check runs first,
 * then createorder sends the WorkOrderModel in the background and finishes the screen on success.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.ReferenceModel;
import cn.com.velbevan.model.ordermodel.WorkOrderModel;
import cn.com.velbevan.ui.app.orderhandling.associatedorder.AssociatedorderSearchActity;
import cn.com.velbevan.ui.app.orderhandling.checktype.ChecktypeSearchActity;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.ArrayList;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own rows, for the submit button and for the confirm
 * dialog's buttons, so onClick dispatches on the clicked view's id.
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup typeRg;
    private RadioButton type4_rb;
    /**
     * Id of the selected machine, set from launch extras or from a search result; it is sent with
     * getRepairCheck and as the reference id in createorder.
     */
    private String userprofileid;
    private TextView userprofileTv;
    private TextView checktypeTv;
    private TextView associatedorderTv;
    private LinearLayout servicewayLl;
    private LinearLayout levelLl;
    private LinearLayout breakdownLl;
    private LinearLayout checktypeLl;
    private LinearLayout extendedrangeLl;
    private LinearLayout extendeddateLl;
    private LinearLayout extendedworkhourLl;
    private TextView servicewayTv;
    private TextView repairlevelTv;
    private TextView isbreakdownTv;
    private TextView extendedrangeTv;
    private TextView extendeddateTv;
    private TextView extendedworkhourTv;
    private TextView editjoblocationTv;
    private TextView rangeTxt;
    private TextView dateTxt;
    private TextView workhourTxt;
    private TextView editownerTxt;
    private TextView editownerTxtNeed;
    private TextView editownertelTxt;
    private TextView editownertelTxtNeed;
    private TextView editownerEt;
    private TextView editownertelEt;
    private EditText fieldcontactEt;
    private EditText fieldcontacttelEt;
    private EditText memoEt;
    private TextView numTv;
    private Button submitBtn;

    /**
     * Every search activity is started with this one request code, so onActivityResult tells the
     * searches apart by result code alone.
     */
    private final int REQUESTCODE = 123;
    /**
     * Result codes for the machine (111), check type (222) and associated order (333) searches;
     * these branches read the returned Intent without a null check.
     */
    private final int U_RESULTCODE = 111;
    private final int C_RESULTCODE = 222;
    private final int W_RESULTCODE = 333;
    /**
     * Further result codes 1, 2 and 3 carry the same three kinds of data, but their branches check
     * for a null Intent, and code 1 also clears the warranty and contact fields.
     */
    private final int CL1_RESULTCODE = 1;
    private final int CL2_RESULTCODE = 2;
    private final int CL3_RESULTCODE = 3;
    /**
     * Each option list is rebuilt whenever its picker opens, and the select callbacks look up the
     * chosen entry in it by the picker's first index.
     */
    private ArrayList<OptionModel> list_serviceway;
    private ArrayList<OptionModel> list_repairlevel;
    private ArrayList<OptionModel> list_isbreakdown;
    private ArrayList<OptionModel> list_extendedrange;
    private ArrayList<OptionModel> list_extendeddate;
    private ArrayList<OptionModel> list_extendedworkhour;
    /**
     * Current order type, 1, 2, 3 or 4 from the radio buttons; it starts at 1 to match the initial
     * layout, where only the type 1 rows are visible.
     */
    private int new_type = 1;
    private MyAlertDialog myAlertDialog;

    private String checktypeid;
    private String associatedorderid;
    private LoadingDialog dialog;
    /**
     * Warranty data loaded from the machine record by getUserprofileData; a value of 0 or an empty
     * name means nothing is loaded, and createorder then leaves that field unset.
     */
    private int picklist_range_value;
    private int picklist_date_value;
    private int picklist_workhour_value;
    /**
     * Display names paired with the loaded warranty values above; they are shown in rangeTxt,
     * dateTxt and workhourTxt.
     */
    private String picklist_range_name;
    private String picklist_date_name;
    private String picklist_workhour_name;

    /**
     * Service sequence of the machine, used only to build the check-type search condition.
     */
    private int srvseq;

    /**
     * Confirmation dialog; it is assigned in showDialog, so the cancel and confirm branches of
     * onClick rely on showDialog having run first.
     */
    private Dialog mDialog;

    /**
     * Value and name of each picker choice; an empty name marks a choice not yet made, which the
     * submit checks reject for the required fields.
     */
    private int position_serviceway = 0;
    private int position_repairlevel = 0;
    private int position_isbreakdown = 0;
    private int position_extendedrange = 0;
    private int position_extendeddate = 0;
    private int position_extendedworkhour = 0;
    private String position_serviceway_name = "";
    private String position_repairlevel_name = "";
    private String position_isbreakdown_name = "";
    private String position_extendedrange_name = "";
    private String position_extendeddate_name = "";
    private String position_extendedworkhour_name = "";

    /**
     * Filter passed to the check-type search; it stays empty until machine data has loaded.
     */
    private String condition="";
    /**
     * Offset added to the memo length in the counter text; mMaxNum is the memo length above which
     * afterTextChanged trims input.
     */
    private int num = 0;
    public int mMaxNum = 200;




    @Override
    public int getLayoutResId() {
        // onCreate sets the layout itself with setContentView, so this returns 0.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createorder);
        // Runs after setContentView because every findViewById in initViews searches the layout
        // inflated there.
        initViews();
    }

    @Override
    public void initViews() {
        // Any exception while binding views or reading extras is passed to processException and
        // shown to the user as a short toast.
        try {
            typeRg = (RadioGroup) findViewById(R.id.type_rg);
            userprofileTv = (TextView) findViewById(R.id.userprofile_tv);
            userprofileTv.setOnClickListener(this);
            checktypeTv = (TextView) findViewById(R.id.checktype_tv);
            checktypeTv.setOnClickListener(this);
            associatedorderTv = (TextView) findViewById(R.id.associatedorder_tv);
            associatedorderTv.setOnClickListener(this);
            servicewayLl = (LinearLayout) findViewById(R.id.serviceway_ll);
            servicewayLl.setOnClickListener(this);
            levelLl = (LinearLayout) findViewById(R.id.level_ll);
            levelLl.setOnClickListener(this);
            breakdownLl = (LinearLayout) findViewById(R.id.breakdown_ll);
            breakdownLl.setOnClickListener(this);
            checktypeLl = (LinearLayout) findViewById(R.id.checktype_ll);
            extendedrangeLl = (LinearLayout) findViewById(R.id.extendedrange_ll);
            extendedrangeLl.setOnClickListener(this);
            extendeddateLl = (LinearLayout) findViewById(R.id.extendeddate_ll);
            extendeddateLl.setOnClickListener(this);
            extendedworkhourLl = (LinearLayout) findViewById(R.id.extendedworkhour_ll);
            extendedworkhourLl.setOnClickListener(this);
            servicewayTv = (TextView) findViewById(R.id.serviceway_tv);
            repairlevelTv = (TextView) findViewById(R.id.repairlevel_tv);
            isbreakdownTv = (TextView) findViewById(R.id.isbreakdown_tv);
            extendedrangeTv = (TextView) findViewById(R.id.extendedrange_tv);
            extendeddateTv = (TextView) findViewById(R.id.extendeddate_tv);
            extendedworkhourTv = (TextView) findViewById(R.id.extendedworkhour_tv);
            editjoblocationTv = (TextView) findViewById(R.id.editjoblocation_tv);
            rangeTxt = (TextView) findViewById(R.id.range_et);
            dateTxt = (TextView) findViewById(R.id.date_et);
            workhourTxt = (TextView) findViewById(R.id.workhour_et);
            editownerTxt = (TextView) findViewById(R.id.editowner_txt);
            editownerTxtNeed = (TextView) findViewById(R.id.editowner_txt_need);
            editownertelTxt = (TextView) findViewById(R.id.editownertel_txt);
            editownertelTxtNeed = (TextView) findViewById(R.id.editownertel_txt_need);
            editownerEt = (TextView) findViewById(R.id.editowner_et);
            editownertelEt = (TextView) findViewById(R.id.editownertel_et);
            fieldcontactEt = (EditText) findViewById(R.id.fieldcontact_et);
            fieldcontacttelEt = (EditText) findViewById(R.id.fieldcontacttel_et);
            memoEt = (EditText) findViewById(R.id.memo_et);
            numTv = (TextView) findViewById(R.id.num_tv);
            submitBtn = (Button) findViewById(R.id.submit_btn);
            submitBtn.setOnClickListener(this);


            // The initial visibility matches type 1: the check-type and all warranty rows start
            // hidden.
            checktypeLl.setVisibility(View.GONE);
            extendedrangeLl.setVisibility(View.GONE);
            extendeddateLl.setVisibility(View.GONE);
            extendedworkhourLl.setVisibility(View.GONE);


            type4_rb = (RadioButton) findViewById(R.id.type4_rb);
            // Preselects service way 7, the same value and name as entry om7 in the service-way
            // picker, so the type 1 service-way check passes without opening the picker.
            servicewayTv.setText("主动走访");
            position_serviceway = 7;
            position_serviceway_name = "主动走访";

            // When the screen is opened with a machine id extra, that machine is shown and its
            // data loaded straight away; without one the user must search for it.
            userprofileid = getIntent().getStringExtra("userprofileid");

            if (!StringUtils.isNullOrEmpty(userprofileid)) {
                String userprofilename = getIntent().getStringExtra("userprofilename");
                userprofileTv.setText(userprofilename);
                getUserprofileData(userprofileid);
            }

            //特定部门隐藏该类型
            if (CurrentUser.getInstance().getDepartmentId() != null && CurrentUser.getInstance().getDepartmentId().equals("24B5CD48-1BEE-E811-80C7-D5676BB58AF7")) {
                // Type 4 is hidden only when the current user's department id equals the fixed id
                // in the condition; a null department id leaves it visible.
                type4_rb.setVisibility(View.GONE);
            } else {
                type4_rb.setVisibility(View.VISIBLE);
            }

            // Each branch sets new_type, shows the rows that type uses, switches the required
            // markers and owner-field editing, then calls clearData, which empties the machine and
            // typed fields so a fresh machine must be picked for the new type.
            typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int rsId) {
                    // Type 1 shows the service-way, repair-level and breakdown rows; the owner
                    // name and phone are read-only and shown as optional.
                    if (rsId == R.id.type1_rb) {
                        new_type = 1;
                        servicewayLl.setVisibility(View.VISIBLE);
                        levelLl.setVisibility(View.VISIBLE);
                        breakdownLl.setVisibility(View.VISIBLE);
                        checktypeLl.setVisibility(View.GONE);
                        extendedrangeLl.setVisibility(View.GONE);
                        extendeddateLl.setVisibility(View.GONE);
                        extendedworkhourLl.setVisibility(View.GONE);
                        editownerTxt.setVisibility(View.VISIBLE);
                        editownerTxtNeed.setVisibility(View.GONE);
                        editownertelTxt.setVisibility(View.VISIBLE);
                        editownertelTxtNeed.setVisibility(View.GONE);
                        editownerEt.setEnabled(false);
                        editownertelEt.setEnabled(false);
                        clearData();
                    } else if (rsId == R.id.type2_rb) {
                        new_type = 2;
                        servicewayLl.setVisibility(View.GONE);
                        levelLl.setVisibility(View.GONE);
                        breakdownLl.setVisibility(View.GONE);
                        checktypeLl.setVisibility(View.VISIBLE);
                        extendedrangeLl.setVisibility(View.GONE);
                        extendeddateLl.setVisibility(View.GONE);
                        extendedworkhourLl.setVisibility(View.GONE);
                        editownerTxt.setVisibility(View.VISIBLE);
                        editownerTxtNeed.setVisibility(View.GONE);
                        editownertelTxt.setVisibility(View.VISIBLE);
                        editownertelTxtNeed.setVisibility(View.GONE);
                        editownerEt.setEnabled(false);
                        editownertelEt.setEnabled(false);
                        clearData();
                    } else if (rsId == R.id.type4_rb) {
                        new_type = 4;
                        servicewayLl.setVisibility(View.GONE);
                        levelLl.setVisibility(View.GONE);
                        breakdownLl.setVisibility(View.GONE);
                        checktypeLl.setVisibility(View.GONE);
                        extendedrangeLl.setVisibility(View.VISIBLE);
                        extendeddateLl.setVisibility(View.GONE);
                        extendedworkhourLl.setVisibility(View.GONE);
                        editownerTxt.setVisibility(View.GONE);
                        editownerTxtNeed.setVisibility(View.VISIBLE);
                        editownertelTxt.setVisibility(View.GONE);
                        editownertelTxtNeed.setVisibility(View.VISIBLE);
                        editownerEt.setEnabled(true);
                        editownertelEt.setEnabled(true);
                        clearData();
                    } else if (rsId == R.id.type3_rb) {
                        new_type = 3;
                        servicewayLl.setVisibility(View.GONE);
                        levelLl.setVisibility(View.GONE);
                        breakdownLl.setVisibility(View.GONE);
                        checktypeLl.setVisibility(View.GONE);
                        extendedrangeLl.setVisibility(View.GONE);
                        extendeddateLl.setVisibility(View.GONE);
                        extendedworkhourLl.setVisibility(View.GONE);
                        editownerTxt.setVisibility(View.VISIBLE);
                        editownerTxtNeed.setVisibility(View.GONE);
                        editownertelTxt.setVisibility(View.VISIBLE);
                        editownertelTxtNeed.setVisibility(View.GONE);
                        editownerEt.setEnabled(false);
                        editownertelEt.setEnabled(false);
                        clearData();
                    }
                }
            });

            // Keeps the memo within mMaxNum characters and updates the count shown in numTv after
            // every edit.
            memoEt.addTextChangedListener(new TextWatcher() {
                private CharSequence wordNum;
                private int selectionStart;
                private int selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Keeps the latest text so afterTextChanged can compare its length against the
                    // limit.
                    wordNum = charSequence;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 显示已输入字数
                    int number = num + editable.length();
                    // The shown limit is the literal 200, not mMaxNum, so the two must be changed
                    // together.
                    numTv.setText(number + "/" + 200);

                    // 重新设置字符,超出部分删除
                    selectionStart = memoEt.getSelectionStart();
                    selectionEnd = memoEt.getSelectionEnd();
                    // Example: typing a 201st character at the end makes the length 201 with the
                    // cursor at 201, so delete(200, 201) removes that character and leaves 200.
                    if (wordNum.length() > (mMaxNum)) {
                        // 删除多余输入的字（不会显示出来）
                        editable.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        // setText fires this watcher again; with the length now within the limit,
                        // that second pass only refreshes the counter.
                        memoEt.setText(editable);
                        memoEt.setSelection(tempSelection);
                        ToastUtils.longToast(CreateOrderActivity.this, "最多输入200字");
                    }
                }
            });



        } catch (Exception ex) {
            // processException has an empty body, so the toast is the only sign of a failure here.
            processException(ex);
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Has an empty body: exceptions passed here produce no message or log.
     */
    private void processException(Exception ex) {
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The service-way list has no value 4, so picker index and value differ from index 3 on;
        // for example, index 3 is value 5 and index 5 is value 7.
        if (v.getId() == R.id.serviceway_ll) {
            //服务方式
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_serviceway = new ArrayList<OptionModel>();
            OptionModel om1 = new OptionModel();
            om1.setName("派工现场服务");
            om1.setValue(1);
            list_serviceway.add(om1);

            OptionModel om2 = new OptionModel();
            om2.setName("发件");
            om2.setValue(2);
            list_serviceway.add(om2);

            OptionModel om3 = new OptionModel();
            om3.setName("客户自行处理");
            om3.setValue(3);
            list_serviceway.add(om3);


            OptionModel om5 = new OptionModel();
            om5.setName("服务中国行");
            om5.setValue(5);
            list_serviceway.add(om5);
            OptionModel om6 = new OptionModel();
            om6.setName("特别巡检");
            om6.setValue(6);
            list_serviceway.add(om6);

            OptionModel om7 = new OptionModel();
            om7.setName("主动走访");
            om7.setValue(7);
            list_serviceway.add(om7);
            OptionModel om8 = new OptionModel();
            om8.setName("属具安装");
            om8.setValue(8);
            list_serviceway.add(om8);
            OptionModel om9 = new OptionModel();
            om9.setName("管路安装");
            om9.setValue(9);
            list_serviceway.add(om9);

            mOptionsPickerView.setPicker(list_serviceway);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Stores the chosen value and name, then clearData empties the machine
                            // and typed fields, because the machine search endpoint depends on the
                            // service way.
                            servicewayTv.setText(list_serviceway.get(options1).getName());
                            position_serviceway = list_serviceway.get(options1).getValue();
                            position_serviceway_name = list_serviceway.get(options1).getName();

                            clearData();
                            // Service ways 8 and 9 preset repair level 1 and breakdown value 2
                            // ("停机故障") with their names, so both fields are filled without opening
                            // their pickers.
                            if(position_serviceway==8||position_serviceway==9){
                                position_repairlevel = 1;
                                position_repairlevel_name = "轻微故障";
                                repairlevelTv.setText(position_repairlevel_name);
                                position_isbreakdown = 2;
                                position_isbreakdown_name = "停机故障";
                                isbreakdownTv.setText(position_isbreakdown_name);
                            }
                        }
                    });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.level_ll) {
            //故障级别
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_repairlevel = new ArrayList<OptionModel>();
            OptionModel om4 = new OptionModel();
            om4.setName("轻微故障");
            om4.setValue(1);
            list_repairlevel.add(om4);

            OptionModel om5 = new OptionModel();
            om5.setName("一般故障");
            om5.setValue(2);
            list_repairlevel.add(om5);

            OptionModel om6 = new OptionModel();
            om6.setName("严重故障");
            om6.setValue(3);
            list_repairlevel.add(om6);

            OptionModel om7 = new OptionModel();
            om7.setName("致命故障");
            om7.setValue(4);
            list_repairlevel.add(om7);

            OptionModel om8 = new OptionModel();
            om8.setName("停机故障");
            om8.setValue(5);
            list_repairlevel.add(om8);

            mOptionsPickerView.setPicker(list_repairlevel);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            position_repairlevel = list_repairlevel.get(options1).getValue();
                            position_repairlevel_name = list_repairlevel.get(options1).getName();
                            repairlevelTv.setText(position_repairlevel_name);
                        }
                    });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.breakdown_ll) {
            //是否停机
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_isbreakdown = new ArrayList<OptionModel>();

            OptionModel om_stop_1 = new OptionModel();
            om_stop_1.setName("非停机故障");
            om_stop_1.setValue(1);
            list_isbreakdown.add(om_stop_1);
            OptionModel om_stop_2 = new OptionModel();
            om_stop_2.setName("停机故障");
            om_stop_2.setValue(2);
            list_isbreakdown.add(om_stop_2);

            mOptionsPickerView.setPicker(list_isbreakdown);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            position_isbreakdown = list_isbreakdown.get(options1).getValue();
                            position_isbreakdown_name = list_isbreakdown.get(options1).getName();
                            isbreakdownTv.setText(position_isbreakdown_name);
                        }
                    });
            mOptionsPickerView.show();

        } else if (v.getId() == R.id.extendedrange_ll) {
            //是否延保
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_extendedrange = new ArrayList<OptionModel>();
            OptionModel om12 = new OptionModel();
            om12.setName("否");
            om12.setValue(1);
            list_extendedrange.add(om12);

            OptionModel om13 = new OptionModel();
            om13.setName("是");
            om13.setValue(2);
            list_extendedrange.add(om13);

            mOptionsPickerView.setPicker(list_extendedrange);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            position_extendedrange = list_extendedrange.get(options1).getValue();
                            position_extendedrange_name = list_extendedrange.get(options1).getName();
                            extendedrangeTv.setText(position_extendedrange_name);

                            // Choosing 1 hides the date and work-hour rows but leaves any earlier
                            // date or work-hour choice in the position fields, and createorder
                            // still sends those for type 4.
                            if (position_extendedrange == 2) {
                                extendeddateLl.setVisibility(View.VISIBLE);
                                extendedworkhourLl.setVisibility(View.VISIBLE);
                            } else {
                                extendeddateLl.setVisibility(View.GONE);
                                extendedworkhourLl.setVisibility(View.GONE);
                            }
                        }
                    });
            mOptionsPickerView.show();

        } else if (v.getId() == R.id.extendeddate_ll) {
            //延保年限
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_extendeddate = new ArrayList<OptionModel>();

            OptionModel om15 = new OptionModel();
            om15.setName("2年");
            om15.setValue(24);
            list_extendeddate.add(om15);

            OptionModel om16 = new OptionModel();
            om16.setName("3年");
            om16.setValue(36);
            list_extendeddate.add(om16);

            OptionModel om17 = new OptionModel();
            om17.setName("5年");
            om17.setValue(60);
            list_extendeddate.add(om17);

            mOptionsPickerView.setPicker(list_extendeddate);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            position_extendeddate = list_extendeddate.get(options1).getValue();
                            position_extendeddate_name = list_extendeddate.get(options1).getName();
                            extendeddateTv.setText(position_extendeddate_name);
                        }
                    });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.extendedworkhour_ll) {
            //延保小时数
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            //条件选择器
            list_extendedworkhour = new ArrayList<OptionModel>();

            OptionModel om18 = new OptionModel();
            om18.setName("或4000小时");
            om18.setValue(4000);
            list_extendedworkhour.add(om18);

            OptionModel om19 = new OptionModel();
            om19.setName("或5000小时");
            om19.setValue(5000);
            list_extendedworkhour.add(om19);

            OptionModel om20 = new OptionModel();
            om20.setName("或6000小时");
            om20.setValue(6000);
            list_extendedworkhour.add(om20);

            OptionModel om21 = new OptionModel();
            om21.setName("或7000小时");
            om21.setValue(7000);
            list_extendedworkhour.add(om21);

            OptionModel om22 = new OptionModel();
            om22.setName("或8000小时");
            om22.setValue(8000);
            list_extendedworkhour.add(om22);

            OptionModel om23 = new OptionModel();
            om23.setName("或10000小时");
            om23.setValue(10000);
            list_extendedworkhour.add(om23);

            OptionModel om24 = new OptionModel();
            om24.setName("不限小时数");
            om24.setValue(90000);
            list_extendedworkhour.add(om24);

            mOptionsPickerView.setPicker(list_extendedworkhour);
            mOptionsPickerView.setOnOptionsSelectListener(
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            position_extendedworkhour = list_extendedworkhour.get(options1).getValue();
                            position_extendedworkhour_name = list_extendedworkhour.get(options1).getName();
                            extendedworkhourTv.setText(position_extendedworkhour_name);
                        }
                    });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.userprofile_tv) {
            //选择整机编号
            if (new_type == 1) {
                if (position_serviceway == 5) {
                    //服务中国行
                    Intent intent = new Intent();
                    intent.putExtra("requrl", "api/workorder/getUserprofile");
                    intent.putExtra("entityname", "new_srv_userprofile");
                    intent.putExtra("condition", "repair");
                    intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
                    intent.putExtra("orderby", "createdon%20desc");
                    intent.putExtra("filter", "new_name");
                    intent.setClass(CreateOrderActivity.this, UserprofileSearchActity.class);
                    startActivityForResult(intent, REQUESTCODE);
                } else if (position_serviceway == 1 || position_serviceway == 2 || position_serviceway == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("requrl", "api/workorder/getUserprofileYJ");
                    intent.putExtra("entityname", "new_srv_userprofile");
                    intent.putExtra("condition", "repair");
                    intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
                    intent.putExtra("orderby", "createdon%20desc");
                    intent.putExtra("filter", "new_name");
                    intent.setClass(CreateOrderActivity.this, UserprofileSearchActity.class);
                    startActivityForResult(intent, REQUESTCODE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("requrl", "api/workorder/getUserprofileXJ");
                    intent.putExtra("entityname", "new_srv_userprofile");
                    intent.putExtra("condition", "repair");
                    intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
                    intent.putExtra("orderby", "createdon%20desc");
                    intent.putExtra("filter", "new_name");
                    intent.setClass(CreateOrderActivity.this, UserprofileSearchActity.class);
                    startActivityForResult(intent, REQUESTCODE);
                }
            } else {
                // Types 2, 3 and 4 all use getUserprofileXJ; only type 4 sends the condition
                // "type_three", and the others send "repair".
                Intent intent = new Intent();
                if(new_type==4){
                    intent.putExtra("condition", "type_three");
                }else{
                    intent.putExtra("condition", "repair");
                }
                intent.putExtra("requrl", "api/workorder/getUserprofileXJ");
                intent.putExtra("entityname", "new_srv_userprofile");
                intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "new_name");
                intent.setClass(CreateOrderActivity.this, UserprofileSearchActity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        } else if (v.getId() == R.id.checktype_tv) {
            // Sends the srvseq-based condition from getUserprofileData and orders results by
            // new_srvseq ascending; before a machine loads, the condition is empty.
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/CrmLookupView/GetData");
            intent.putExtra("entityname", "new_srv_checktype");
            intent.putExtra("condition", condition);
            intent.putExtra("select", "new_name%2Cnew_srv_checktypeid");
            intent.putExtra("orderby", "new_srvseq%20asc");
            intent.putExtra("filter", "new_name");
            intent.setClass(CreateOrderActivity.this, ChecktypeSearchActity.class);
            startActivityForResult(intent, REQUESTCODE);
        } else if (v.getId() == R.id.associatedorder_tv) {
            // The associated-order search is sent with an empty condition and returns through
            // result code 333 or 3.
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/workorder/getWorkOrderRela");
            intent.putExtra("entityname", "new_srv_workorder");
            intent.putExtra("condition", "");
            intent.putExtra("select", "new_name%2Cnew_srv_workorderid");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(CreateOrderActivity.this, AssociatedorderSearchActity.class);
            startActivityForResult(intent, REQUESTCODE);
        } else if (v.getId() == R.id.submit_btn) {
            //创建工单
            if (StringUtils.isNullOrEmpty(userprofileTv.getText().toString())) {
                ToastUtils.longToast(this, "请选择整机编号！");
                return;
            }
            if (StringUtils.isNullOrEmpty(editjoblocationTv.getText().toString())) {
                ToastUtils.longToast(this, "请输入施工地点！");
                return;
            }
            if (StringUtils.isNullOrEmpty(fieldcontactEt.getText().toString())) {
                ToastUtils.longToast(this, "请输入现场联系人！");
                return;
            }
            if (StringUtils.isNullOrEmpty(fieldcontacttelEt.getText().toString())) {
                ToastUtils.longToast(this, "请输入现场人电话！");
                return;
            }
           //是否是固定电话或手机号
            boolean isTrue = StringUtils.isTelephone(fieldcontacttelEt.getText().toString().trim());
            if(!isTrue){
            ToastUtils.longToast(this, "请输入正确的现场人电话！");
            return;
             }

            if (new_type == 2 && StringUtils.isNullOrEmpty(checktypeTv.getText().toString())) {
                ToastUtils.longToast(this, "请选择定检类型！");
                return;
            }
            if (StringUtils.isNullOrEmpty(memoEt.getText().toString())) {
                ToastUtils.longToast(this, "请输入反馈内容！");
                return;
            }

            // For type 1 only the service-way and breakdown names are required; an unset repair
            // level is sent as value 0 with an empty name.
            if (new_type == 1) {
                if (StringUtils.isNullOrEmpty(position_serviceway_name)) {
                    ToastUtils.longToast(this, "请选择服务方式！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(position_isbreakdown_name)) {
                    ToastUtils.longToast(this, "请选择是否造成停机！");
                    return;
                }
            }
            // Type 4 needs the owner name, a phone that passes isTelephone and an extended-range
            // choice, plus a date and a work-hour choice when the range is 2.
            if (new_type == 4) {
                if (StringUtils.isNullOrEmpty(editownerEt.getText().toString())) {
                    ToastUtils.longToast(this, "请输入设备所有人！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(editownertelEt.getText().toString())) {
                    ToastUtils.longToast(this, "请输入联系电话！");
                    return;
                }
                //是否是固定电话或手机号
                boolean phone = StringUtils.isTelephone(editownertelEt.getText().toString().trim());
                if (!phone) {
                    ToastUtils.longToast(this, "请输入正确的联系电话！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(position_extendedrange_name)) {
                    ToastUtils.longToast(this, "请选择是否延保！");
                    return;
                }
                if (position_extendedrange == 2) {
                    if (StringUtils.isNullOrEmpty(position_extendeddate_name)) {
                        ToastUtils.longToast(this, "请选择延保年限！");
                        return;
                    }
                }
                if (position_extendedrange == 2) {
                    if (StringUtils.isNullOrEmpty(position_extendedworkhour_name)) {
                        ToastUtils.longToast(this, "请选择延保小时数！");
                        return;
                    }
                }
            }

            // Passing validation only opens the confirmation dialog; the order is created from the
            // confirm_btn branch.
            showDialog();
        }else if (v.getId() == R.id.cancel_btn) {
            mDialog.dismiss();
        }else if (v.getId() == R.id.confirm_btn) {
            //创建工单
            mDialog.dismiss();
            // Type 1 orders first ask the server about the machine's open repairs; the other types
            // are created right after confirming.
            if(new_type == 1){
                //当前车辆是否已有报修
                new AndroidDeferredManager().when(() -> {

                    return OrderManager.getInstance(CreateOrderActivity.this).getRepairCheck(userprofileid);

                }).done(res->{
                    // Result 1 only shows a message whose button does nothing, so no order is
                    // created; results 2 and 3 warn and create the order when confirmed; any other
                    // result creates it at once.
                    if(res==1){
                        myAlertDialog = new MyAlertDialog(this).builder()
                                .setTitle("温馨提示")
                                .setMsg("该车有未完工报修，请先处理遗留问题！")
                                .setPositiveButton("好的", v1->{
                                });
                        myAlertDialog.show();
                    }else if(res==2){
                        myAlertDialog = new MyAlertDialog(this).builder()
                                .setTitle("温馨提示")
                                .setMsg("该车当天已有报修记录，请注意重复建单！")
                                .setPositiveButton("确认", v1->{
                                    createorder();
                                });
                        myAlertDialog.show();
                    }else if(res==3){
                        myAlertDialog = new MyAlertDialog(this).builder()
                                .setTitle("温馨提示")
                                .setMsg("短期内多次报修，请注意整机检查！")
                                .setPositiveButton("确认", v1->{
                                    createorder();
                                });
                        myAlertDialog.show();
                    }else{
                        createorder();
                    }
                }).fail(this::processException);
            }else{
                createorder();
            }
        }
    }

    /**
     * Builds the order from the form in the background and submits it through OrderManager; the
     * loading dialog opened here is dismissed in both the done and the fail callbacks.
     */
    private void createorder() {
        dialog = new LoadingDialog(this, "正在处理...");
        dialog.show();
        new AndroidDeferredManager().when(() -> {
            WorkOrderModel wom = new WorkOrderModel();
            ReferenceModel rm1 = new ReferenceModel();
            rm1.setId(userprofileid);
            rm1.setText(userprofileTv.getText().toString());
            wom.setNew_userprofile_id(rm1);
            wom.setNew_address(editjoblocationTv.getText().toString());
            // The owner name and phone fields go to new_contact and new_feedbacktel, and the field
            // contact and phone go to the 2-suffixed fields.
            wom.setNew_contact(editownerEt.getText().toString());
            wom.setNew_feedbacktel(editownertelEt.getText().toString());
            wom.setNew_contact2(fieldcontactEt.getText().toString());
            wom.setNew_feedbacktel2(fieldcontacttelEt.getText().toString());

            // Warranty data loaded from the machine is attached only when its value is above 0 and
            // its name is non-empty, that is after getUserprofileData filled it and no clearData
            // has run since.
            if (picklist_range_value > 0 && !StringUtils.isNullOrEmpty(picklist_range_name)) {
                PickListModel pm = new PickListModel();
                pm.setValue(picklist_range_value);
                pm.setName(picklist_range_name);
                wom.setNew_extendedrange(pm);
            }
            if (picklist_date_value > 0 && !StringUtils.isNullOrEmpty(picklist_date_name)) {
                PickListModel pm = new PickListModel();
                pm.setValue(picklist_date_value);
                pm.setName(picklist_date_name);
                wom.setNew_extendeddate(pm);
            }
            if (picklist_workhour_value > 0 && !StringUtils.isNullOrEmpty(picklist_workhour_name)) {
                PickListModel pm = new PickListModel();
                pm.setValue(picklist_workhour_value);
                pm.setName(picklist_workhour_name);
                wom.setNew_extendedworkhour(pm);
            }

            // For type 1, the service way goes in as a plain number, while level and breakdown go
            // in as value-name picklists.
            if (new_type == 1) {
                wom.setNew_fixtype(position_serviceway);
                PickListModel pmlevel = new PickListModel();
                pmlevel.setValue(position_repairlevel);
                pmlevel.setName(position_repairlevel_name);
                wom.setNew_level(pmlevel);

                PickListModel isstop = new PickListModel();
                isstop.setValue(position_isbreakdown);
                isstop.setName(position_isbreakdown_name);
                wom.setNew_isstop(isstop);
            }
            // For type 4 the three warranty fields set above are replaced by the user's picks;
            // with range 1, date and work hour are still sent with their current values, which are
            // 0 and an empty name if never picked.
            if (new_type == 4) {
                PickListModel pmexrange = new PickListModel();
                pmexrange.setValue(position_extendedrange);
                pmexrange.setName(position_extendedrange_name);
                wom.setNew_extendedrange(pmexrange);

                PickListModel pmexdate = new PickListModel();
                pmexdate.setValue(position_extendeddate);
                pmexdate.setName(position_extendeddate_name);
                wom.setNew_extendeddate(pmexdate);

                PickListModel pmexworkhour = new PickListModel();
                pmexworkhour.setValue(position_extendedworkhour);
                pmexworkhour.setName(position_extendedworkhour_name);
                wom.setNew_extendedworkhour(pmexworkhour);
            }
            // For type 2 the chosen check type is attached by the id from the search result and
            // the text shown in checktypeTv.
            if (new_type == 2) {
                ReferenceModel rm2 = new ReferenceModel();
                rm2.setId(checktypeid);
                rm2.setText(checktypeTv.getText().toString());
                wom.setNew_srv_checktype_id(rm2);
            }
            // The associated-order reference is attached for every type, even when no order was
            // chosen and its id is empty.
            ReferenceModel ro = new ReferenceModel();
            ro.setId(associatedorderid);
            ro.setText(associatedorderTv.getText().toString());
            wom.setNew_workorderrelaid(ro);

            wom.setNew_type(new_type);
            wom.setNew_memo(memoEt.getText().toString());

            return OrderManager.getInstance(CreateOrderActivity.this).createOrder(wom);
        }).done(res -> {
            dialog.dismiss();
            JSONObject json = null;
            try {
                json = new JSONObject(res);
                if (json.has("ErrorCode") && (json.getString("ErrorCode").equals("-1")) && json.has("Message")) {
                    ToastUtils.longToast(CreateOrderActivity.this, json.getString("Message"));
                } else {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }).fail(ex -> {
            dialog.dismiss();
            processException(ex);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All searches share REQUESTCODE, so the result code decides which fields the returned
        // data fills.
        if (requestCode == REQUESTCODE && resultCode == U_RESULTCODE) {
            userprofileid = data.getStringExtra("userprofileid");
            String userprofilename = data.getStringExtra("userprofilename");
            userprofileTv.setText(userprofilename);
            // Machine data is reloaded only for a non-empty id; an empty id still sets the shown
            // name.
            if (!StringUtils.isNullOrEmpty(userprofileid)) {
                getUserprofileData(userprofileid);
            }
        } else if (requestCode == REQUESTCODE && resultCode == C_RESULTCODE) {
            String checktypename = data.getStringExtra("checktypename");
            checktypeTv.setText(checktypename);
            checktypeid = data.getStringExtra("checktypeid");
        } else if (requestCode == REQUESTCODE && resultCode == W_RESULTCODE) {
            String workordername = data.getStringExtra("workordername");
            associatedorderTv.setText(workordername);
            associatedorderid = data.getStringExtra("workorderid");
        } else if (requestCode == REQUESTCODE && resultCode == CL1_RESULTCODE) {
            // This branch clears the loaded warranty picklists and the contact fields without
            // calling getUserprofileData, so they stay empty until another machine result or type
            // change.
            if (data != null) {
                userprofileid = data.getStringExtra("userprofileid");
                String userprofilename = data.getStringExtra("userprofilename");
                userprofileTv.setText(userprofilename);

                //清空
                picklist_range_value = 0;
                picklist_range_name = "";

                picklist_date_value = 0;
                picklist_date_name = "";

                picklist_workhour_value = 0;
                picklist_workhour_name = "";

                rangeTxt.setText("");
                dateTxt.setText(picklist_date_name);
                workhourTxt.setText(picklist_workhour_name);

                editownerEt.setText("");
                editownertelEt.setText("");
                fieldcontactEt.setText("");
                fieldcontacttelEt.setText("");

            }
        } else if (requestCode == REQUESTCODE && resultCode == CL2_RESULTCODE) {
            if (data != null) {
                String checktypename = data.getStringExtra("checktypename");
                checktypeTv.setText(checktypename);
                checktypeid = data.getStringExtra("checktypeid");
            }
        } else if (requestCode == REQUESTCODE && resultCode == CL3_RESULTCODE) {
            if (data != null) {
                String workordername = data.getStringExtra("workordername");
                associatedorderTv.setText(workordername);
                associatedorderid = data.getStringExtra("workorderid");
            }
        }


    }


    /**
     * Loads the machine record in the background and, on success, sets srvseq, the check-type
     * condition, the stored warranty data and all four contact fields.
     */
    private void getUserprofileData(String userprofileid) {
        new AndroidDeferredManager().when(() -> {
            //调用接口
            return OrderManager.getInstance(this).getUserprifile(userprofileid);
        }).done(res -> {
            srvseq = res.getSrvseq();
            // Example: srvseq 3 gives "new_srvseq gt 3,new_srvseq ne 1,new_srvseq ne 2"; srvseq 0
            // only excludes sequences 1 and 2.
            if (srvseq != 0) {
                condition = "new_srvseq gt " + (srvseq) + ",new_srvseq ne 1,new_srvseq ne 2";
            } else {
                condition = "new_srvseq ne 1,new_srvseq ne 2";
            }
            // Each warranty picklist is copied only when present; an absent one keeps its previous
            // value, which clearData resets to 0 and empty on type change.
            if (res.getNew_extendedrange() != null) {
                picklist_range_value = res.getNew_extendedrange().getValue();
                picklist_range_name = res.getNew_extendedrange().getName();
            }
            if (res.getNew_extendeddate() != null) {
                picklist_date_value = res.getNew_extendeddate().getValue();
                picklist_date_name = res.getNew_extendeddate().getName();
            }
            if (res.getNew_extendedworkhour() != null) {
                picklist_workhour_value = res.getNew_extendedworkhour().getValue();
                picklist_workhour_name = res.getNew_extendedworkhour().getName();
            }

            // The three warranty labels show whatever names are now held, including empty ones
            // left from clearData.
            rangeTxt.setText(picklist_range_name);
            dateTxt.setText(picklist_date_name);
            workhourTxt.setText(picklist_workhour_name);

            // The contact fields are overwritten with the server's values, replacing anything
            // already typed.
            editownerEt.setText(res.getNew_contact());
            editownertelEt.setText(res.getNew_feedbacktel());
            fieldcontactEt.setText(res.getNew_contact2());
            fieldcontacttelEt.setText(res.getNew_feedbacktel2());


        }).fail(ex -> {
            // Failures with a null exception are ignored; a non-empty message is shown as a toast,
            // and only a failure without a message reaches processException.
            if (ex == null) {
                return;
            }
            String errmsg = ex.getMessage();
            if (!StringUtils.isNullOrEmpty(errmsg)) {
                // A message that contains "error" and has at least 12 characters loses its first
                // 10 and last 2 characters; a message of exactly 12 characters therefore toasts an
                // empty string.
                if (errmsg.contains("error") && errmsg.length() >= 12) {
                    errmsg = errmsg.substring(10);
                    errmsg = errmsg.substring(0, errmsg.length() - 2);
                }
                ToastUtils.longToast(this, errmsg);
                return;
            }
            processException(ex);
        });

    }

    /**
     * Clears the loaded warranty data, the machine name, the contacts, the check type, the
     * associated order and the memo; the position_ picker choices, userprofileid and condition
     * keep their values.
     */
    public void clearData() {
        //清空
        picklist_range_value = 0;
        picklist_range_name = "";

        picklist_date_value = 0;
        picklist_date_name = "";

        picklist_workhour_value = 0;
        picklist_workhour_name = "";

        userprofileTv.setText("");
        editownerEt.setText("");
        editownertelEt.setText("");
        fieldcontactEt.setText("");
        fieldcontacttelEt.setText("");
        checktypeTv.setText("");
        checktypeid="";
        associatedorderTv.setText("");
        associatedorderid="";
        // Emptying the memo fires its watcher, which sets the counter to num out of 200.
        memoEt.setText("");
    }

    /**
     * Builds a new dialog on every call and stores it in mDialog; its cancel and confirm buttons
     * use this activity as their listener, so their clicks are handled by id in onClick.
     */
    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        //修改文字内容

        content_tv.setText("确认创建？");

        mDialog.setContentView(contentView);
        //监听事件
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);

        mDialog.show();
    }



}
