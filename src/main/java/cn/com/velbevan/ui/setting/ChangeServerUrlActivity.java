/*
 * Lets the user replace the stored server address. initViews fills the field from AppUtils and
 * remembers the stored value as mOriginUrl, and changeServerUrl validates and normalises the
 * entry. An unchanged address just closes the screen; otherwise tryConnect runs in the background,
 * and only a true result saves the URL and calls switchToNewServer. That second task deletes the
 * downloaded HTML5 directory and clears local messages, menus and system users, then finishes and
 * logs out if a token is present. mWaitingDialog is shared by both stages and is dismissed on
 * every path that ends them.
 */
package cn.com.velbevan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.widget.WaitingDialog;
import cn.com.velbevan.ui.menu.SystemMenuManager;
import cn.com.velbevan.ui.message.MessageManager;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 修改服务地址界面
 */
public class ChangeServerUrlActivity extends BaseActivity {
    private EditText edtServerUrl;
    /**
     * Stays null when no URL was stored, so the equality check in changeServerUrl cannot match and
     * a connection attempt follows.
     */
    private String mOriginUrl;
    private WaitingDialog mWaitingDialog;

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
    public int getLayoutResId() {
        return R.layout.activity_change_serverurl;
    }

    @Override
    public void initViews() {
        edtServerUrl = (EditText) findViewById(R.id.edt_server_url);
        String serverUrl = AppUtils.getServerUrl(this);
        if (!StringUtils.isNullOrEmpty(serverUrl)) {
            edtServerUrl.setText(serverUrl);
            mOriginUrl = serverUrl;
        }
        // Created once and reused by both background stages, each of which sets its own message.
        mWaitingDialog = new WaitingDialog(ChangeServerUrlActivity.this);
    }

    /**
     * Takes a View parameter so it can act as a click handler.
     */
    public void changeServerUrl(View view) {
        final String url = edtServerUrl.getText().toString();
        if (!StringUtils.isUrl(url)) {
            ToastUtils.shortToast(this, "输入的地址格式不正确");
            return;
        }

        // 判断地址是否结束为"/"
        String formatUrl;
        if (!url.endsWith("/")) {
            formatUrl = url + "/";
        } else {
            formatUrl = url;
        }

        // 判断有无发生变化
        if (formatUrl.equals(mOriginUrl)) {
            // An unchanged address skips the connection check and all local clearing.
            finish();
            return;
        }

        mWaitingDialog.setTitle("提示");
        mWaitingDialog.setMessage("正在检查环境...");
        mWaitingDialog.show();

        // Copied into a final local so the anonymous Callable and the callbacks can capture it.
        final String finalUrl = formatUrl;
        AndroidDeferredManager dm = new AndroidDeferredManager();
        Promise<Boolean, Throwable, Void> promise = dm.when(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return SettingManager.getInstance(ChangeServerUrlActivity.this).tryConnect(finalUrl);
            }
        });

        promise.done(new DoneCallback<Boolean>() {
            @Override
            public void onDone(Boolean success) {
                // A false result leaves the old address in place: nothing is saved and no local
                // data is cleared.
                if (!success) {
                    if (mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                    }

                    ToastUtils.longToast(ChangeServerUrlActivity.this, "尝试连接失败，请检查地址是否正确配置！");
                } else {
                    // The new address is saved before clearing starts, so it stays saved even if
                    // switchToNewServer later fails.
                    AppUtils.setServerUrl(ChangeServerUrlActivity.this, finalUrl);

                    switchToNewServer();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable t) {
                if (mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                }

                processException(t);
            }
        });
    }

    private void switchToNewServer() {
        // The dialog is normally still showing from the connection check and is reopened only if
        // it was closed.
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }

        mWaitingDialog.setMessage("正在切换环境...");

        AndroidDeferredManager dm = new AndroidDeferredManager();
        Promise<Void, Throwable, Void> promise = dm.when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // 删除下载目录
                VersionManager versionManager = VersionManager.getInstance(ChangeServerUrlActivity.this);
                // Deleted only if it exists, so a setup with no downloaded files skips this step.
                File html5 = new File(versionManager.getHtml5Dir());
                if (html5.exists()) {
                    FileUtils.delete(html5);
                }

                // 清空消息
                MessageManager.getInstance(ChangeServerUrlActivity.this).clearLocalMessages();

                // 清空菜单
                SystemMenuManager.getInstance(ChangeServerUrlActivity.this).clearLocalMenus();

                // 清空用户
                UserManager.getInstance(ChangeServerUrlActivity.this).clearLocalSystemUsers();

                // Reached only after every clearing step above succeeds; an exception from any of
                // them skips the rest and goes to the fail callback.
                return null;
            }
        });
        promise.done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                if (mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                }

                // The activity finishes before logout is called, and logout runs only when
                // CurrentUser still holds a non-empty token.
                finish();

                if (!StringUtils.isNullOrEmpty(CurrentUser.getInstance().getToken())) {
                    logout();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable t) {
                if (mWaitingDialog.isShowing()) {
                    mWaitingDialog.dismiss();
                }

                processException(t);
            }
        });
    }
}
