package cn.com.velbevan.ui.corelib.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. Subclasses call setContentView() from onCreate, which inflates
 * getLayoutResId() and then runs initViews(). Each screen is tracked by the application while it
 * lives and receives String events posted on the EventBus through setEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final long BACK_EXIT_INTERVAL = 2000;

    private RestClient mRestClient;
    private long mLastBackPressedTime;

    public abstract int getLayoutResId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CorelibApplication) getApplication()).addActivity(this);
        // EventBus throws on register for a class with no @Subscribe method, so setEvent below
        // must stay.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregister first, so no posted event reaches an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        ((CorelibApplication) getApplication()).removeActivity(this);
        // Requests still pending for this screen are cancelled, so their callbacks don't run
        // against a destroyed activity.
        if (mRestClient != null) {
            mRestClient.cancleAllRequest();
        }
        super.onDestroy();
    }

    public void setContentView() {
        // initViews runs only after the layout is set, so its findViewById calls can find their
        // views.
        setContentView(getLayoutResId());
        initViews();
    }

    /**
     * One client per screen, carrying the current user's token as of this call.
     */
    public synchronized RestClient getRestClient() {
        if (mRestClient == null) {
            mRestClient = new RestClient(this);
        }
        mRestClient.setToken(CurrentUser.getInstance().getToken());
        return mRestClient;
    }

    /**
     * Shows the error to the user as a toast: network failures get a fixed hint, anything else
     * its message.
     */
    public void processException(Throwable e) {
        e.printStackTrace();
        String message = e instanceof IOException ? "网络连接失败，请检查网络" : e.getMessage();
        ToastUtils.longToast(this, StringUtils.isNullOrEmpty(message) ? "操作失败，请稍后再试" : message);
    }

    /**
     * Events posted as plain strings, e.g. "netWork_error"; screens that react override this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEvent(String event) {
    }

    /**
     * Bound from layouts through android:onClick.
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * The first press only asks for a second one; a second press within two seconds exits the
     * app.
     */
    public void onBackDoublePressed() {
        long now = System.currentTimeMillis();
        // For example, presses at 10.0 s and 11.5 s are 1500 ms apart, under 2000, so the app
        // exits. Presses at 10.0 s and 12.5 s only restart the window.
        if (now - mLastBackPressedTime < BACK_EXIT_INTERVAL) {
            ((CorelibApplication) getApplication()).exit();
        } else {
            mLastBackPressedTime = now;
            ToastUtils.shortToast(this, "再按一次退出程序");
        }
    }

    /**
     * Signs the user out and restarts the app at its launcher screen (which goes on to sign-in) in a new task, closing every other screen.
     */
    public void logout() {
        // The stored login state is updated before the user is cleared, because it needs the
        // current user's id.
        SystemUserModel.UpdateLoginType(CurrentUser.getInstance().getId());
        CurrentUser.getInstance().logout();
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
