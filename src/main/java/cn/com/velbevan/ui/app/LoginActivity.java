/*
 * Runs sign-in in two modes. Online login checks for an app update on a background task, then
 * authenticates and fetches the remote profile. It saves a local SystemUserModel record and fills
 * the CurrentUser singleton before opening MainActivity. Offline login compares the typed
 * credentials against the last saved record and, on a match, fills CurrentUser from that record
 * with the offline flag set. A watcher on the user name field clears the password on each edit and
 * refills remembered credentials for the typed code. One WaitingDialog is shared by the update
 * check and the login steps, and every completion path dismisses it if it is showing.
 */
package cn.com.velbevan.ui.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.AppActionModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.authentication.AccessTokenModel;
import cn.com.velbevan.ui.authentication.AuthenticationManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.ui.corelib.widget.WaitingDialog;
import cn.com.velbevan.ui.version.VersionDialog;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.ui.version.VersionModel;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.JsonUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.Date;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.jivesoftware.smackx.packet.VCard;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button btnOffLine;
    private EditText edtUserName;
    private EditText edtPassword;
    private ImageView imgAvatar;
    private CheckBox chkRememberPassword;
    /**
     * Built in onCreate and used only by loginLog, which starts it, reads one position and stops
     * it again.
     */
    private AMapLocationClient gdLocationClient;
    /**
     * Created in initViews and reused by onClick and login; login shows it again if the update
     * branch dismissed it.
     */
    private WaitingDialog mWaitingDialog;

    private Double thresholdSpeed=200.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is built before setContentView, so a failure in its constructor also skips
        // the layout; both failures go to processException.
        try {
            gdLocationClient=new AMapLocationClient(this);
            setContentView();
        } catch (Exception ex) {
            processException(ex);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        edtUserName = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);

        imgAvatar = findViewById(R.id.iv_top);
        chkRememberPassword = findViewById(R.id.chk_remember_password);
        btnOffLine = findViewById(R.id.btn_login1);

        TextView txtChangePassword = findViewById(R.id.txt_change_password);

        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        edtUserName.addTextChangedListener(new UserNameTextWatcher());

        // The watcher is attached before this setText, so prefilling the last user's code also
        // fires it, which may fill the password and replace the avatar. Here the avatar string is
        // appended to the server URL and loaded by Glide.
        SystemUserModel user = SystemUserModel.getLastLoginSystemUser();
        if (user != null) {// default username
            edtUserName.setText(user.getSystemUserCode());
            if (!StringUtils.isNullOrEmpty(user.getAvatar())) {
                Glide.with(LoginActivity.this).load(AppUtils.getServerUrl(LoginActivity.this) + user.getAvatar()).into(imgAvatar);
            }
        }

        mWaitingDialog = new WaitingDialog(this);
        mWaitingDialog.setCanceledOnTouchOutside(false);

        int color = Color.argb(130, 0, 153, 255);
        txtChangePassword.setTextColor(color);
        //只有有网络的地方登录过才可以离线登录

        btnOffLine.setOnClickListener(v -> {
            if (user != null) {
                edtUserName.setText(user.getSystemUserCode());

                if (!StringUtils.isNullOrEmpty(user.getAvatar())) {
                    Glide.with(LoginActivity.this).load(AppUtils.getServerUrl(LoginActivity.this) + user.getAvatar()).into(imgAvatar);
                }

                //close keyboard
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                Editable etext = edtUserName.getText();
                if (etext != null) {
                    String userName = etext.toString().trim();

                    Editable ptext = edtPassword.getText();
                    if (ptext != null) {
                        String password = ptext.toString().trim();

                        if (StringUtils.isNullOrEmpty(userName)) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.username_hint), Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isNullOrEmpty(password)) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            // Both fields must equal the stored record exactly; the trimmed copies
                            // above are used only for the empty-field checks.
                            if (ptext.toString().equals(user.getPassword()) && etext.toString().equals(user.getSystemUserCode())) {
                                // Setting the offline flag makes MainActivity skip push setup,
                                // location upload and the CRM URL fetch. Id, name and tokens come
                                // from the record saved at the last online login, which is re-read
                                // for each field.
                                CurrentUser.getInstance().setmIsOffLine(true);
                                CurrentUser.getInstance().setId(SystemUserModel.getLastLoginSystemUser().getSystemUserId());
                                CurrentUser.getInstance().setName(SystemUserModel.getLastLoginSystemUser().getSystemUserCode());
                                CurrentUser.getInstance().setToken(SystemUserModel.getLastLoginSystemUser().getmToken());
                                CurrentUser.getInstance().setRefreshToken(SystemUserModel.getLastLoginSystemUser().getmRefreshToken());
                                gotoMainActivity();
                            } else {
                                ToastUtils.longToast(LoginActivity.this, "账号密码与上一次登录的不一致!");
                            }
                        }
                    }

                }
            } else {
                ToastUtils.longToast(LoginActivity.this, "请先到有网的地区登录！");
            }

        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result is ignored. For request code 10001 a VCard parcelable is read from the
        // "result" extra and shown as JSON in a dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001) {
            VCard vCard = data.getParcelableExtra("result");
            new AlertDialog.Builder(this)
                    .setMessage(JsonUtils.toJSONString(vCard))
                    .create().show();
        }
    }

    /**
     * Only the login button registers this listener, so the view is not checked. The order is:
     * hide the keyboard, check the trimmed inputs, show the dialog, then run the update check
     * before any login.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        try {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            Editable etext = edtUserName.getText();
            if (etext == null) {
                return;
            }
            String userName = etext.toString().trim();

            etext = edtPassword.getText();
            if (etext == null) {
                return;
            }
            String password = etext.toString().trim();

            if (StringUtils.isNullOrEmpty(userName)) {
                Toast.makeText(this, getResources().getString(R.string.username_hint), Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtils.isNullOrEmpty(password)) {
                Toast.makeText(this, getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
                return;
            }

            mWaitingDialog.setTitle("提示");
            mWaitingDialog.setMessage("正在检查更新...");
            mWaitingDialog.show();

            // The update check runs off the main thread. The done and fail callbacks touch views,
            // which relies on AndroidDeferredManager delivering them on the UI thread.
            new AndroidDeferredManager().when((Callable<VersionModel>) () -> {
                VersionManager manager = VersionManager.getInstance(this);
                VersionModel versionModel = manager.checkAppUpdateSync();
                return versionModel;
            }).done(versionModel -> {
                // With no update, login runs at once and reuses the dialog still on screen.
                // Otherwise the dialog is dismissed and login waits for the listener passed to
                // show9, so an update prompt always sits between the click and the attempt.
                if (versionModel == null || !versionModel.isUpdate()) {
                    login(userName, password);
                } else {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                    }

                    VersionDialog versionDialog = new VersionDialog(this, versionModel);
                    versionDialog.show9((dialog, which) -> login(userName, password));
                }
            }).fail(ex -> {
                if (mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                }
                // A failed update check ends the attempt; login is not called.
                processException(ex);
            });

        } catch (Exception exception) {
            processException(exception);
        }
    }

    @Override
    public void onBackPressed() {
        this.onBackDoublePressed();
    }

    /**
     * Token is blanked first, so if authSync returns null nothing below runs and the CurrentUser
     * token stays empty.
     */
    private void login(String userName, String password) {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }

        mWaitingDialog.setMessage("正在登录...");
        CurrentUser.getInstance().setToken("");

        new AndroidDeferredManager().when((Callable<Void>) () -> {
            AccessTokenModel accessToken = AuthenticationManager.getInstance().authSync(userName, password);
            if (accessToken == null) {
                return null;
            }

            String token = accessToken.getAccessToken();
            String refreshToken = accessToken.getRefreshToken();
            CurrentUser.getInstance().setToken(token);
            CurrentUser.getInstance().setRefreshToken(refreshToken);
            CurrentUser.getInstance().setmIsOffLine(false);

            RemoteUserModel userInfo = UserManager.getInstance(this).fetchUserInfo();
            // The account is refused unless canLoginApp is true and the role is 0. The thrown
            // message reaches the fail callback and is shown as is, because it does not contain
            // "error".
            if (!userInfo.canLoginApp() || userInfo.getUserRole() != 0) {
                throw new Exception("当前账号不允许登录APP，请联系系统管理员!");
            }

            Log.d("test", "userInfo:" + new Gson().toJson(userInfo));

            // The login log is written only with a non-empty device id. loginLog starts its own
            // background task, so login does not wait for it.
            final String deviceId = AppUtils.getUDID(this);
            if (!StringUtils.isNullOrEmpty(deviceId)) {
                loginLog(deviceId);
            }

            String userId = userInfo.getUserId();
            String username = userInfo.getUsername();

            // 获取HTML5资源
            VersionManager.getInstance(this).updateHtml5IfNecessary();

            // The local record is saved only when both id and username come back. It stores the
            // typed user name, not the remote one. The password is kept only when the remember box
            // is checked; otherwise an empty string is stored.
            if (!StringUtils.isNullOrEmpty(userId) && !StringUtils.isNullOrEmpty(username)) {
                SystemUserModel systemUser = new SystemUserModel();
                systemUser.setSystemUserId(userId);
                systemUser.setmToken(token);
                systemUser.setmRefreshToken(refreshToken);
                systemUser.setSystemUserCode(userName);
                if (chkRememberPassword.isChecked()) {
                    systemUser.setRememberPassword(true);
                    systemUser.setPassword(password);
                } else {
                    systemUser.setRememberPassword(false);
                    systemUser.setPassword("");
                }
                systemUser.setAvatar(userInfo.getAvatarUrl());

                systemUser.setLoginTime(new Date());
                systemUser.setLogOff(0);
                SystemUserModel.save(systemUser);
            }

            // These fields are set whether or not the local record above was saved.
            CurrentUser.getInstance().setId(userId);
            CurrentUser.getInstance().setName(username);
            CurrentUser.getInstance().setNickName(userInfo.getNickname());
            CurrentUser.getInstance().setDepartment(userInfo.getDepartName());
            CurrentUser.getInstance().setDepartmentId(userInfo.getDepartId());

            // The department id is also written to the default SPUtils preferences under
            // "departmentId".
            SPUtils.getInstance().put("departmentId",userInfo.getDepartId());

            return null;
        }).done(result -> {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            gotoMainActivity();
            // Only the online path finishes this activity; the offline path opens MainActivity and
            // leaves login on the back stack.
            this.finish();
        }).fail(ex -> {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }

            if (ex != null) {
                String msg = ex.getMessage();
                if (!StringUtils.isNullOrEmpty(msg)) {
                    // A message with "error" and at least 12 characters loses its first 10 and
                    // last 2. For example, 20 characters become 10, then 8. The length floor keeps
                    // the second substring valid: 12 becomes 2, then 0.
                    if (msg.contains("error") && msg.length() >= 12) {
                        msg = msg.substring(10);
                        msg = msg.substring(0, msg.length() - 2);
                    }
                    ToastUtils.longToast(LoginActivity.this, msg);
                } else {
                    // An empty message goes to processException; a null exception is dropped.
                    processException(ex);
                }
            }
        });
    }

    /**
     * Starts MainActivity with no flags, so whether login stays behind it depends on the caller
     * calling finish.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when device verification is switched off. If a worker device id is stored, it
     * compares it case-insensitively. If none is stored, it records the given id and returns true.
     * An exception is printed and the result is still true.
     */
    private Boolean checkDevice(String imeiOrGuid) {
        if (AppUtils.isCloseDeviceVerification(this)) {
            return true;
        }

        try {
            String workerlocalId = OrderManager.getInstance(this).getWorkerDeviceId();
            if (!StringUtils.isNullOrEmpty(workerlocalId)) {
                return imeiOrGuid.equalsIgnoreCase(workerlocalId);
            } else {
                OrderManager.getInstance(this).writeWorkerDeviceId(imeiOrGuid);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }

    /**
     * Takes one location fix for the record. Any failure, including the fix or the write, goes to
     * processException without affecting the login result.
     */
    private void loginLog(String deviceId) {
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            gdLocationClient.start();
            Location location = gdLocationClient.requestNowtimeLocation();
            gdLocationClient.stop();

            //写登录日志
            AppActionModel loginModel = new AppActionModel();
            loginModel.setSystemcode(2);
            loginModel.setActiontype(1);
            loginModel.setDeviceid(deviceId);
            loginModel.setDevicemodel(android.os.Build.MODEL);
            loginModel.setLatitude(String.valueOf(location.getLatitude()));
            loginModel.setLongitude(String.valueOf(location.getLongitude()));
            loginModel.setCity(location.getCity());
            loginModel.setAddress(location.getAddress());
            loginModel.setMemo("正常登录|" + AppUtils.getVersionName(this));
            loginModel.setStatus(1);

            OrderManager.getInstance(this).writeLoginLog(loginModel);
            return null;
        }).done(result -> {
        }).fail(this::processException);
    }

    /**
     * beforeTextChanged clears the password and the remember box on every edit. afterTextChanged
     * then looks up a record by the full current text and refills only when that record has
     * remember set. Here the avatar is decoded as Base64, not loaded by URL.
     */
    private class UserNameTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            edtPassword.setText(null);
            chkRememberPassword.setChecked(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                SystemUserModel user = SystemUserModel.loadFromDbByUserCode(s.toString());
                if (user != null && user.isRememberPassword()) {
                    edtPassword.setText(user.getPassword());
                    if (!StringUtils.isNullOrEmpty(user.getAvatar())) {
                        imgAvatar.setImageBitmap(BitmapUtils.fromBase64(user.getAvatar()));
                    } else {
                        imgAvatar.setImageResource(R.drawable.default_header);
                    }
                    chkRememberPassword.setChecked(true);
                } else {
                    // With no match or no remembered password, the avatar falls back to the
                    // default image.
                    if (imgAvatar != null) {
                        imgAvatar.setImageResource(R.drawable.default_header);
                    }
                }
            } catch (Exception ex) {
                processException(ex);
            }
        }
    }
}
