/*
 * Collects the data for a new inspection order, confirms it with the user, submits it through
 * LeaseManager and, on success, opens the created order in CompletionOrderActivity. initViews
 * wires the clicks, prefills the contact phone from the current user's info loaded in the
 * background, and caps the memo at 500 characters with a live counter. The profile is picked on
 * UserprofileSearchActity, and onActivityResult copies the result into userprofileid and
 * tv_userprofile. Submitting validates the form and shows a confirm dialog. Only the dialog's
 * confirm button calls createorder, which builds the request from the current field values and
 * reads the JSON reply.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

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
import cn.com.velbevan.model.leasemodel.CreateInspectionOrderModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.ui.app.lease.LeaseManager;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建巡检工单
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_submit;
    private LoadingDialog dialog;
    private LinearLayout layout_userprofile;
    private EditText et_inspector_tel,et_memo;
    private TextView tv_userprofile,tv_num;
    private MyAlertDialog myAlertDialog;
    /**
     * Id of the profile chosen on the search screen. It is sent with the order together with the
     * name shown in tv_userprofile.
     */
    private String userprofileid;
    /**
     * Request code for the search screen. The two result codes below are the only ones
     * onActivityResult accepts from it.
     */
    private final int REQUESTCODE = 123;//客户档案请求
    private final int U_RESULTCODE = 111;
    private final int CLEARCODE = 1;
    /**
     * Offset added to the memo length in the counter. Nothing in this class changes it from 0, so
     * the counter shows the memo length itself.
     */
    private int num = 0;
    public int mMaxNum = 500;
    private Dialog mDialog;

    @Override
    public int getLayoutResId() {
        // No layout id is supplied this way. onCreate sets the layout itself and then calls
        // initViews explicitly.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_createorder);
        initViews();
    }

    @Override
    public void initViews() {
        try {
            layout_userprofile = (LinearLayout) this.findViewById(R.id.layout_userprofile);
            tv_userprofile = (TextView) this.findViewById(R.id.tv_userprofile);
            et_inspector_tel = (EditText) this.findViewById(R.id.et_inspector_tel);
            et_memo = (EditText) this.findViewById(R.id.et_memo);
            tv_num = (TextView) this.findViewById(R.id.tv_num);
            btn_submit = (Button) this.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
            tv_userprofile.setOnClickListener(this);
            layout_userprofile.setOnClickListener(this);
            AndroidDeferredManager adm = new AndroidDeferredManager();
            adm.when(new Callable<RemoteUserModel>() {
                @Override
                public RemoteUserModel call() throws Exception {
                    return UserManager.getInstance(CreateOrderActivity.this).fetchUserInfo();
                }
            }).done(new DoneCallback<RemoteUserModel>() {
                @Override
                public void onDone(RemoteUserModel remoteUserModel) {
                    // Prefills the contact phone with the current user's telephone. The field
                    // stays editable before submitting.
                    et_inspector_tel.setText(remoteUserModel.getTelephone());
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    // result is a Throwable, so this call cannot bind to the private Exception
                    // overload below and goes to the inherited handler.
                    processException(result);
                }
            });

            et_memo.addTextChangedListener(new TextWatcher() {
                private CharSequence wordNum;//记录输入的内容
                private int selectionStart;
                private int selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    wordNum = s;//实时记录输入的内容
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // num stays 0, so typing 12 characters shows 12/500.
                    int number = num + s.length();
                    tv_num .setText(number + "/500");
                    selectionStart = et_memo .getSelectionStart();
                    selectionEnd = et_memo .getSelectionEnd();
                    // wordNum holds the text captured in onTextChanged. Once it passes mMaxNum,
                    // the characters from one before the cursor up to the selection end are
                    // removed. Typing a 501st character at the end deletes range 500 to 501 and
                    // leaves 500.
                    if (wordNum.length() > mMaxNum) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        // setText fires this watcher again, but the text is now at the limit, so
                        // no further deletion happens.
                        et_memo .setText(s);
                        et_memo .setSelection(tempSelection);//恢复光标位置

                        ToastUtils.longToast(CreateOrderActivity.this, "最多输入500字");
                    }
                }
            });
        } catch (Exception ex) {
            // ex is an Exception, so this call resolves to the empty private overload below, and
            // the Toast that follows is what the user sees.
            processException(ex);
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void processException(Exception ex) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Opens the profile search screen for a result. The extras name the endpoint to query and
        // leave the other query options empty.
        if (viewId == R.id.tv_userprofile) {
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/Lease/getLeaseUserprofile");//调用接口
            intent.putExtra("entityname", "");
            intent.putExtra("condition", "");
            intent.putExtra("select", "");
            intent.putExtra("orderby", "");
            intent.putExtra("filter", "");
            intent.setClass(this, UserprofileSearchActity.class);
            startActivityForResult(intent, REQUESTCODE);
        } else if (viewId == R.id.btn_submit) {
            // The checks run in order and stop at the first failure: a profile must be chosen, a
            // phone must be entered, and the trimmed phone must pass StringUtils.isTelephone.
            if (StringUtils.isNullOrEmpty(tv_userprofile.getText().toString())) {
                ToastUtils.longToast(this, "请选择整机编号！");
                return;
            }
            if (StringUtils.isNullOrEmpty(et_inspector_tel.getText().toString())) {
                ToastUtils.longToast(this, "请输入联系人电话！");
                return;
            }
            if (!StringUtils.isTelephone(et_inspector_tel.getText().toString().trim())) {
                ToastUtils.longToast(this, "请输入正确的联系人电话！");
                return;
            }
            // Nothing is sent yet. The order is created only from the dialog's confirm button.
            showDialog();

        }else if (viewId == R.id.cancel_btn) {
            mDialog.dismiss();
        }else if (viewId == R.id.confirm_btn) {
            mDialog.dismiss();
            createorder();
        }
    }


    /**
     * Shows a loading dialog, then builds and sends the order in the background. The dialog is
     * dismissed in both the done and fail callbacks.
     */
    private void createorder() {
        dialog = new LoadingDialog(this,"正在处理...");//dialog加载中
        dialog.show();
        AndroidDeferredManager adm = new AndroidDeferredManager();
        adm.when(new Callable<String>() {
            @Override
            public String call() throws Exception {
                CreateInspectionOrderModel model = new CreateInspectionOrderModel();
                LookUpModel lookUpModel = new LookUpModel();
                lookUpModel.setId(userprofileid);
                lookUpModel.setText(tv_userprofile.getText().toString());
                model.setNew_lease_userprofile(lookUpModel);
                // The phone is sent as typed, while validation checked the trimmed value.
                model.setNew_personnel_telephone(et_inspector_tel.getText().toString());
                model.setNew_memo(et_memo.getText().toString());

                return LeaseManager.getInstance(CreateOrderActivity.this).CreateOrder(model);
            }


        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                dialog.dismiss();

                try {
                    JSONObject json = new JSONObject(result);
                    // An ErrorCode of "-1" with a Message is shown to the user and keeps the form
                    // open. Any other reply counts as success, and its Data is taken as the new
                    // order id.
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(CreateOrderActivity.this, json.getString("Message"));
                    } else {
                        String data = json.getString("Data");
                        Intent intent = new Intent();
                        intent.putExtra("unique_orderid", data);
                        intent.putExtra("tab_id", 1);
                        intent.setClass(CreateOrderActivity.this, CompletionOrderActivity.class);
                        startActivity(intent);
                        // Closing this form means Back from the order screen does not return to
                        // it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                dialog.dismiss();
                processException(result);
            }
        });
    }
    /**
     * Builds the confirmation dialog from my_dialog and routes both of its buttons to this
     * activity's onClick.
     */
    public void showDialog(){
        mDialog = new Dialog(this, R.style.popdialog);
        View view = this.getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = view.findViewById(R.id.content_tv);
        TextView cancel_btn = view.findViewById(R.id.cancel_btn);
        TextView confirm_btn = view.findViewById(R.id.confirm_btn);
        content_tv.setText("确认创建？");
        mDialog.setContentView(view);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both accepted result codes copy the id and name from the returned intent in the same
        // way. Any other code, including a cancelled result of 0, leaves the current choice
        // unchanged.
        if (requestCode == REQUESTCODE && resultCode == U_RESULTCODE) {
            userprofileid = data.getStringExtra("userprofileid");
            String userprofilename = data.getStringExtra("userprofilename");
            tv_userprofile.setText(userprofilename);
        } else if (requestCode == REQUESTCODE && resultCode == CLEARCODE) {//清除回调数据
            userprofileid = data.getStringExtra("userprofileid");
            String userprofilename = data.getStringExtra("userprofilename");
            tv_userprofile.setText(userprofilename);
        }
    }

    @Override
    public void goBack(View view) {
        // Closes the form; nothing entered is kept.
        finish();
    }
}
