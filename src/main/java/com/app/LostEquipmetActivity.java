/*
 * Reads the device id from the launching intent in initViews and, when submit is tapped, sends it
 * in a LostDeviceModel through OrderManager.retrieveLostDevice off the main thread via
 * AndroidDeferredManager, with a loading dialog shown meanwhile. Success shows a toast and closes
 * the screen; failure goes to processException and the screen stays open so the user can retry.
 */
package com.app;

import android.os.Bundle;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ToastUtils;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Reports the lost-contact device of the "userprofileid" extra as found.
 */
public class LostEquipmetActivity extends BaseActivity {
    private String userprofileid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lost_equipmet;
    }

    @Override
    public void initViews() {
        // A missing extra leaves the id null, and it is then sent as null.
        userprofileid = getIntent().getStringExtra("userprofileid");
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "失联设备找回")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        LostDeviceModel model = new LostDeviceModel();
        model.userprofileid = userprofileid;
        LoadingDialog dialog = new LoadingDialog(this, "提交中...");
        dialog.show();
        // The request runs off the main thread; done and fail are the only outcomes handled, and
        // each first closes the dialog.
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).retrieveLostDevice(model))
                .done(r -> {
                    dialog.dismiss();
                    ToastUtils.shortToast(this, "提交成功");
                    finish();
                }).fail(e -> {
                    dialog.dismiss();
                    processException(e);
                });
    }
}
