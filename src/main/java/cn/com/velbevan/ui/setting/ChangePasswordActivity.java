/*
 * Collects a username, the old password, a new password and a confirmation, checks them locally,
 * then sends a ChangePasswordModel through SettingManager in a background task while a waiting
 * dialog is shown. initViews binds the four inputs and the button. When CurrentUser already has a
 * name, initViews prefills the username and hides its rows, and onClick still reads the name from
 * the hidden field. On success the dialog closes, a toast appears and the activity finishes. Any
 * failure, whether thrown locally or by the background task, goes to processException.
 */
package cn.com.velbevan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.widget.WaitingDialog;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews and all read in onClick, so clicks must not arrive before initViews
     * has run.
     */
    private EditText edtUsername, edtOldPassword, edtNewPassword, edtFirmPassword;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_changepassword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView();
        } catch (Exception e) {
            processException(e);
        }
    }

    @Override
    public void initViews() {
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtFirmPassword = (EditText) findViewById(R.id.edtFirmPassword);

        Button btnChangPassword = (Button) findViewById(R.id.btn_changePassword);
        btnChangPassword.setOnClickListener(this);

        // A known user name fills the hidden field, so the empty-username check in onClick passes
        // without any input from the user.
        if (!StringUtils.isNullOrEmpty(CurrentUser.getInstance().getName())) {
            edtUsername.setText(CurrentUser.getInstance().getName());

            View userLayout = findViewById(R.id.layout_username);
            View includeUser = findViewById(R.id.include_username);

            userLayout.setVisibility(View.GONE);
            includeUser.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty username,
     * empty old password, empty new password, confirmation not equal to the new password, then new
     * password equal to the old one. For example, old "a1" with new "b2" and confirmation "b2"
     * passes all five, while new "a1" stops at the last check.
     */
    @Override
    public void onClick(View v) {
        final String username = edtUsername.getText().toString();
        if (StringUtils.isNullOrEmpty(username)) {
            ToastUtils.shortToast(this, "账号不能为空!");
            return;
        }

        final String oldPassword = edtOldPassword.getText().toString();
        if (StringUtils.isNullOrEmpty(oldPassword)) {
            ToastUtils.shortToast(this, "原密码不能为空!");
            return;
        }

        final String newPassword = edtNewPassword.getText().toString();
        if (StringUtils.isNullOrEmpty(newPassword)) {
            ToastUtils.shortToast(this, "新密码不能为空!");
            return;
        }

        // The confirmation has no separate emptiness check, because equals against the already
        // non-empty new password rejects an empty confirmation.
        String firmPassword = edtFirmPassword.getText().toString();
        if (!newPassword.equals(firmPassword)) {
            ToastUtils.shortToast(this, "密码输入不一致!");
            return;
        }

        if (oldPassword.equals(newPassword)) {
            ToastUtils.shortToast(this, "新密码不能与旧密码相同!");
            return;
        }

        try {
            final WaitingDialog waitingDialog = new WaitingDialog(this, "提示", "正在处理...");
            waitingDialog.show();

            // The deferred manager runs the Callable off the calling thread; username and both
            // passwords are captured as final locals so the anonymous class can read them.
            AndroidDeferredManager dm = new AndroidDeferredManager();
            Promise<Void, Throwable, Void> promise = dm.when(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ChangePasswordModel changePasswordModel = new ChangePasswordModel();
                    changePasswordModel.setUserName(username);
                    changePasswordModel.setOldPwd(oldPassword);
                    changePasswordModel.setNewPwd(newPassword);
                    // changePasswordSync blocks until the server call ends; if it throws,
                    // resetPassword below is skipped and the exception reaches the fail callback.
                    SettingManager.getInstance(ChangePasswordActivity.this).changePasswordSync(changePasswordModel);

                    SystemUserModel.resetPassword();

                    return null;
                }
            });

            promise.done(new DoneCallback<Void>() {
                @Override
                public void onDone(Void aVoid) {
                    // Both the done and the fail path dismiss the dialog, so it does not stay up
                    // after the task ends.
                    waitingDialog.dismiss();
                    ToastUtils.shortToast(ChangePasswordActivity.this, "密码修改成功!");

                    finish();

                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable t) {
                    waitingDialog.dismiss();

                    processException(t);
                }
            });
        } catch (Exception ex) {
            processException(ex);
        }
    }
}
