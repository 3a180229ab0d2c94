/*
 * Collects and submits an internal service order from a form. The user picks a service type from a
 * fixed list of seven. Types 2 and 3 also need a unit chosen through a search screen, which
 * reports back through onActivityResult. The submit button validates the fields in order and opens
 * a confirmation dialog; confirming runs createorder, which builds an InnerOrderModel in the
 * background and closes the screen unless the server answers with an error. onClick handles both
 * the form views and the dialog's buttons, so dialog state and the selected values are shared
 * through fields.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.ReferenceModel;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateInnerOrderActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_submit;
    private LoadingDialog dialog;

    private LinearLayout layout_servicetype;
    private LinearLayout layout_userprofile;
    private LinearLayout layout_joblocation;
    //下拉框
    private ArrayList<OptionModel> list_servicetype;

    private TextView tv_servicetype;
    private TextView tv_userprofile;

    private EditText et_joblocation;
    private EditText et_contactname;
    private EditText et_contacttel;
    private EditText et_memo;
    private TextView tv_num;

    /**
     * Confirmation dialog. It is only set by showDialog, so the cancel and confirm branches in
     * onClick rely on showDialog having run first.
     */
    private Dialog mDialog;

    /**
     * Request code for the unit search. onActivityResult only accepts a result when both this and
     * U_RESULTCODE (111) match.
     */
    private final int REQUESTCODE = 123;
    private final int U_RESULTCODE =111;
    private MyAlertDialog myAlertDialog;
    /**
     * Numeric value of the chosen service type (1 to 7). It stays 0 until the picker is used, and
     * it is sent as the order type.
     */
    private int position_servicetype = 0;
    /**
     * Empty until a type is picked. Submit tests this name, not the number, to tell whether a type
     * was chosen.
     */
    private String position_servicetype_name = "";
    /**
     * Id of the unit picked on the search screen. It is filled by onActivityResult and sent only
     * for types 2 and 3.
     */
    private String userprofileid;

    /**
     * Nothing shown changes num, so the counter is just the memo's current length.
     */
    private int num = 0;
    /**
     * The counter label and toast text spell out 200 on their own, so changing this limit leaves
     * them showing 200.
     */
    public int mMaxNum = 200; //最多输入200字符

    @Override
    public int getLayoutResId() {
        // Returns 0 because onCreate sets the layout itself through setContentView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_create_order);
        initViews();
    }

    @Override
    public void initViews() {
        // If any lookup or listener setup throws, the exception text is shown as a toast and the
        // rest of setup is skipped.
        try {
            layout_servicetype = (LinearLayout) findViewById(R.id.layout_servicetype);
            layout_userprofile = (LinearLayout) findViewById(R.id.layout_userprofile);
            layout_joblocation = (LinearLayout) findViewById(R.id.layout_joblocation);

            tv_servicetype = (TextView) findViewById(R.id.tv_servicetype);
            tv_userprofile = (TextView) findViewById(R.id.tv_userprofile);

            et_joblocation = (EditText) findViewById(R.id.et_joblocation);
            et_contactname = (EditText) findViewById(R.id.et_contactname);
            et_contacttel = (EditText) findViewById(R.id.et_contacttel);
            et_memo = (EditText) findViewById(R.id.et_memo);
            tv_num = (TextView) findViewById(R.id.tv_num);

            btn_submit = (Button) findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
            layout_servicetype.setOnClickListener(this);
            tv_userprofile.setOnClickListener(this);
            layout_userprofile.setOnClickListener(this);
            et_memo.addTextChangedListener(new TextWatcher() {
                private CharSequence wordNum;
                private int selectionStart;
                private int selectionEnd;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    wordNum = s;

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: with 150 characters typed, the counter reads 150/200.
                    int number = num + s.length();
                    tv_num.setText(number + "/200");
                    selectionStart = et_memo.getSelectionStart();
                    selectionEnd = et_memo.getSelectionEnd();
                    // On going past 200, the character just before the cursor is removed. For
                    // example, with 201 characters and the cursor at 201, delete(200, 201) drops
                    // the last one typed.
                    if (wordNum.length() > mMaxNum) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        // Setting the text again runs this watcher once more, which redraws the
                        // counter with the trimmed length.
                        et_memo.setText(s);
                        et_memo.setSelection(tempSelection);
                        ToastUtils.longToast(CreateInnerOrderActivity.this, "最多输入200字");
                    }
                }
            });

        } catch (Exception e) {
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
    private void processException(Exception ex) {
    }

    @Override
    public void onClick(View view) {
        // One handler serves the form's clickable views and the confirmation dialog's two buttons,
        // telling them apart by view id.
        if (view.getId() == R.id.layout_servicetype) {
            //服务类型
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            list_servicetype = new ArrayList<OptionModel>();
            OptionModel om1 = new OptionModel();
            om1.setName("备件取件/送货");
            om1.setValue(1);
            list_servicetype.add(om1);
            OptionModel om2 = new OptionModel();
            om2.setName("保养");
            om2.setValue(2);
            list_servicetype.add(om2);
            OptionModel om3 = new OptionModel();
            om3.setName("维修");
            om3.setValue(3);
            list_servicetype.add(om3);
            OptionModel om4 = new OptionModel();
            om4.setName("展会支持");
            om4.setValue(4);
            list_servicetype.add(om4);
            OptionModel om5 = new OptionModel();
            om5.setName("回司开会/述职");
            om5.setValue(5);
            list_servicetype.add(om5);
            OptionModel om6 = new OptionModel();
            om6.setName("客户拜访");
            om6.setValue(6);
            list_servicetype.add(om6);
            OptionModel om7 = new OptionModel();
            om7.setName("其他");
            om7.setValue(7);
            list_servicetype.add(om7);

            mOptionsPickerView.setPicker(list_servicetype);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // option1 is the index into list_servicetype. getValue gives the type number,
                    // which is 1 more than the index for this list.
                    tv_servicetype.setText(list_servicetype.get(option1).getName());
                    position_servicetype = list_servicetype.get(option1).getValue();
                    position_servicetype_name = list_servicetype.get(option1).getName();
                    //选择保养或者维修 显示整机编号的必填项目
                    if (position_servicetype == 2 || position_servicetype == 3 ) {
                        layout_userprofile.setVisibility(View.VISIBLE);
                    }else {
                        layout_userprofile.setVisibility(View.GONE);
                    }
                }
            });
            mOptionsPickerView.show();

        } else if (view.getId() == R.id.tv_userprofile) {
            //自定义一个搜索界面

            //WebApi
            Intent intent = new Intent();
            // These extras tell the search screen which endpoint and entity to query. The select
            // and orderby values are already percent-encoded (%2C for commas, %20 for a space).
            intent.putExtra("requrl", "api/workorder/getUserprofileXJ");
            intent.putExtra("entityname", "new_srv_userprofile");
            intent.putExtra("condition", "repair");
            intent.putExtra("select", "new_name%2Cnew_srv_userprofileid%2Cnew_productmodel");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(CreateInnerOrderActivity.this, UserprofileSearchActity.class);
            startActivityForResult(intent, REQUESTCODE);

        } else if (view.getId() == R.id.btn_submit) {
            // Checks run in order, and the first one that fails shows its toast and stops the
            // submit. So at most one message appears per tap.
            if (StringUtils.isNullOrEmpty(position_servicetype_name)) {
                ToastUtils.longToast(this, "请选择服务类型！");
                return ;
            }
            // The unit is checked by its displayed name. userprofileid is set in the same step in
            // onActivityResult.
            if ((position_servicetype == 2 || position_servicetype == 3) && StringUtils.isNullOrEmpty(tv_userprofile.getText().toString())) {
                ToastUtils.longToast(this, "请选择整机编号！");
                return ;
            }
            if (StringUtils.isNullOrEmpty(et_joblocation.getText().toString())) {
                ToastUtils.longToast(this, "请输入服务地点！");
                return ;
            }
            if (StringUtils.isNullOrEmpty(et_contactname.getText().toString())) {
                ToastUtils.longToast(this, "请输入联系人姓名！");
                return ;
            }
            if (StringUtils.isNullOrEmpty(et_contacttel.getText().toString())) {
                ToastUtils.longToast(this, "请输入联系人电话！");
                return ;
            }
            // Telephone format is checked on the trimmed text, while the empty check above uses
            // the raw text.
            if (!StringUtils.isTelephone(et_contacttel.getText().toString().trim())) {
                ToastUtils.longToast(this, "请输入正确的联系人电话！");
                return ;
            }
            if (StringUtils.isNullOrEmpty(et_memo.getText().toString())) {
                ToastUtils.longToast(this, "请输入服务内容！");
                return ;
            }
            showDialog();

        }else if (view.getId() == R.id.cancel_btn) {
            mDialog.dismiss();

        }else if (view.getId() == R.id.confirm_btn) {
            // Dismissed before createorder so the loading dialog replaces the confirmation.
            mDialog.dismiss();
            createorder();

        }
    }

    /**
     * A loading dialog is shown first and is dismissed on both the done path and the fail path.
     */
    private void createorder() {
        dialog = new LoadingDialog(this, "正在处理...");
        dialog.show();

        AndroidDeferredManager dm = new AndroidDeferredManager();
        // The Callable runs off the UI thread through AndroidDeferredManager. The done and fail
        // callbacks then run back on the UI thread, where they can touch views.
        dm.when(new Callable<String>() {

            @Override
            public String call() throws Exception {
                InnerOrderModel iom = new InnerOrderModel();

                if (position_servicetype == 2 || position_servicetype == 3) {
                    ReferenceModel rm1 = new ReferenceModel();
                    rm1.setId(userprofileid);
                    rm1.setText(tv_userprofile.getText().toString());
                    iom.setNew_userprofile_id(rm1);
                }
                iom.setNew_address(et_joblocation.getText().toString());
                iom.setNew_type(position_servicetype);
                iom.setNew_contactname(et_contactname.getText().toString());
                iom.setNew_contactnumber(et_contacttel.getText().toString());
                iom.setNew_memo(et_memo.getText().toString());

                // Returns the server's raw response text, which onDone parses as JSON.
                String response = InnerOrderManager.getInstance(CreateInnerOrderActivity.this).createInnerOrder(iom);
                return response;
            }

        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // Only an ErrorCode of "-1" that also has a Message keeps the screen open, and
                    // it shows that message. Any other valid JSON counts as success and closes the
                    // activity.
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(CreateInnerOrderActivity.this, json.getString("Message"));
                    }else {
                        finish();
                    }
                } catch (JSONException e) {
                    // If the response is not JSON, the stack trace is printed and the screen stays
                    // open without a message.
                    e.printStackTrace();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable exception) {
                dialog.dismiss();
                // processException has an empty body, so a failed request only closes the loading
                // dialog.
                processException(exception);
            }
        });
    }

    public void showDialog(){
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = this.getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("确认创建？");
        mDialog.setContentView(contentView);
        // Both buttons route back to onClick, which matches them by the cancel_btn and confirm_btn
        // ids.
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a plain back from the search screen, leaves
        // the current unit selection as it was.
        if (requestCode == REQUESTCODE && resultCode == U_RESULTCODE) {
            userprofileid = data.getStringExtra("userprofileid");
            String userprofilename = data.getStringExtra("userprofilename");
            tv_userprofile.setText(userprofilename);
        }
    }
    @Override
    public void goBack(View v){
        // Closes the screen without saving. Anything entered in the form is discarded.
        finish();
    }
}
