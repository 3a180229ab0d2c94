/*
 * Hosts three tab fragments in a non-swipeable pager and keeps the selected tab button in step
 * with the page through onClick and onNewIntent. For an online session (CurrentUser offline flag
 * false), onCreate sets up push, sets the alias once per user and registers a receiver. It also
 * starts the location-upload and protect services and fetches the CRM URL in the background.
 * onDestroy unregisters the receiver only for online sessions, and it always stops the location
 * service and clears that service's static activity reference. A "netWork_error" event opens a
 * dialog offering offline mode.
 */
package cn.com.velbevan.ui.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.notification.MyNotification;
import cn.com.velbevan.ui.app.frament.MessageFragment;
import cn.com.velbevan.ui.app.frament.SettingFragment;
import cn.com.velbevan.ui.app.orderhandling.OfflineActivity;
import cn.com.velbevan.ui.attachment.AttachmentManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.widget.UnScrollableViewPager;
import cn.com.velbevan.ui.location.RealtimeLocationService;
import cn.com.velbevan.ui.menu.ApplicationFragment;
import cn.com.velbevan.user.RestResponseContainer;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.dialog.MessageDialog;
import com.image.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred2.android.AndroidDeferredManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 1 is ApplicationFragment, because mTabs and mFragmentArray use the same order.
     */
    private static final int DEFAULT_TAB_SELECTED_INDEX = 1;
    /**
     * Read in onNewIntent and used directly as an index into mTabs, so callers must pass 0, 1 or
     * 2.
     */
    public static final String EXTRA_SELECTED_TABINDEX = "extra.selected.tabindex";
    private UnScrollableViewPager viewPager;
    private final List<Fragment> mFragmentArray = new ArrayList<>();
    /**
     * Slot order must match mFragmentArray: 0 messages, 1 application, 2 settings.
     */
    private final Button[] mTabs = new Button[3];
    private int mCurrentTabIndex;
    private JPushNotificationReceiver mNotificationReceiver;
    private MessageDialog dialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        try {
            // The instance is not kept. A failure is reported and onCreate carries on.
            new AMapLocationClient(this);
        } catch (Exception e) {
            processException(e);
        }

        if (!CurrentUser.getInstance().ismIsOffLine()) {
            JPushInterface.init(getApplicationContext());
            JPushInterface.setPushNotificationBuilder(1, new MyNotification(this));
            JPushInterface.resumePush(getApplicationContext());

            String userId = CurrentUser.getInstance().getId();
            if (!StringUtils.isNullOrEmpty(userId)) {
                // The alias is set only when this user is not already marked as registered;
                // nothing here records the registration.
                boolean hasRegistered = SystemUserModel.isJPushRegistered(userId);
                if (!hasRegistered) {
                    registerNotificationUser(userId);
                }
            }

            registerNotificationReceiver();
            //上传位置
            uplodelocation();

            //添加了个保护service
            JPushProtectService();

            crmUrl();
        }
    }

    @Override
    public void setEvent(String event) {
        super.setEvent(event);
        if ("netWork_error".equals(event)) {
            showDialog();
        }
    }

    /**
     * One dialog is created and reused, and its listener is replaced on each call. It is shown
     * only if hidden, so repeated network-error events do not stack dialogs.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new MessageDialog(this, "当前信号较弱，是否开启离线模式!");
        }
        dialog.setListener(new MessageDialog.onListener() {
            @Override
            public void listener() {
                startActivity(new Intent(MainActivity.this, OfflineActivity.class));
            }

            @Override
            public void dismiss() {
                // Dismissing posts "stopNet" on the default EventBus.
                EventBus.getDefault().post("stopNet");
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to tab 1. Asking for the current tab changes nothing.
        int selectedTabIndex = intent.getIntExtra(EXTRA_SELECTED_TABINDEX, DEFAULT_TAB_SELECTED_INDEX);
        if (mCurrentTabIndex != selectedTabIndex) {
            mTabs[mCurrentTabIndex].setSelected(false);
            viewPager.setCurrentItem(selectedTabIndex);
            mTabs[selectedTabIndex].setSelected(true);
            mCurrentTabIndex = selectedTabIndex;
        }
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.fragment_container);

        mTabs[0] = findViewById(R.id.btn_conversation);
        mTabs[1] = findViewById(R.id.btn_application);
        mTabs[2] = findViewById(R.id.btn_setting);

        // All three buttons share onClick. The default tab is marked selected before the pager
        // exists.
        for (Button tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mTabs[DEFAULT_TAB_SELECTED_INDEX].setSelected(true);

        MessageFragment messageFragment = new MessageFragment();
        ApplicationFragment applicationFragment = new ApplicationFragment();
        SettingFragment settingFragment = new SettingFragment();

        // add data
        mFragmentArray.add(messageFragment);
        mFragmentArray.add(applicationFragment);
        mFragmentArray.add(settingFragment);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), mFragmentArray);
        viewPager.setAdapter(adapter);
        // With three pages and the middle page shown, a limit of 2 keeps every fragment alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(DEFAULT_TAB_SELECTED_INDEX);
        mCurrentTabIndex = DEFAULT_TAB_SELECTED_INDEX;
    }

    @Override
    public void onBackPressed() {
        this.onBackDoublePressed();
    }

    private void registerNotificationUser(String senderId) {
        // Hyphens are removed and the id is lowercased, so "AB-12-cd" becomes "ab12cd"; 404 is
        // passed as the sequence argument.
        String alias = senderId.replaceAll("-", "").toLowerCase();
        if (!StringUtils.isNullOrEmpty(alias)) {
            JPushInterface.setAlias(getApplicationContext(), 404, alias);
        }
    }

    private void registerNotificationReceiver() {
        mNotificationReceiver = new JPushNotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        registerReceiver(mNotificationReceiver, intentFilter);
    }

    /**
     * Guards the case where registration never ran.
     */
    private void unregisterNotificationReceiver() {
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        int index;
        // Holds the old index. An unknown view id keeps the index, so nothing is changed.
        int i = mCurrentTabIndex;
        if (v.getId() == R.id.btn_conversation) {
            index = 0;
        } else if (v.getId() == R.id.btn_application) {
            index = 1;
        } else if (v.getId() == R.id.btn_setting) {
            index = 2;
        } else {
            index = mCurrentTabIndex;
        }

        if (i != index) {
            mTabs[i].setSelected(false);
            viewPager.setCurrentItem(index);
            mTabs[index].setSelected(true);
            mCurrentTabIndex = index;
        }
    }

    /**
     * The static activity field is set before the service starts; onDestroy clears it.
     */
    public void uplodelocation() {
        RealtimeLocationService.activity = this;
        Intent service = new Intent(this, RealtimeLocationService.class);
        startService(service);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            unregisterNotificationReceiver();
        }

        RealtimeLocationService.activity = null;
        Intent service = new Intent(this, RealtimeLocationService.class);
        stopService(service);
    }

    public void JPushProtectService() {
        Intent intent = new Intent(this, JPushProtectService.class);
        startService(intent);
    }

    /**
     * 获取crm的地址
     */
    private void crmUrl() {
        // The response data's toString is stored as the CRM URL. Failures are ignored, leaving the
        // URL unset.
        new AndroidDeferredManager().when((Callable<RestResponseContainer>) () -> {
            AttachmentManager manager = AttachmentManager.getInstance(this);
            RestResponseContainer response = manager.getCrmUrl();
            return response;
        }).done(response -> {
            String url = response.getData().toString();
            CurrentUser.getInstance().setmCrmUrl(url);
        }).fail(ex -> {
        });
    }

    /**
     * onReceive is empty, so broadcasts delivered to the registered receiver have no effect.
     */
    public static class JPushNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
