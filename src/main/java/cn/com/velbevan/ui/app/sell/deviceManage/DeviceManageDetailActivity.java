/*
 * Shows a requirement confirmation form with a back header and two action buttons that display
 * short toasts. initViews finds the form text views and registers this activity as the click
 * listener for save and continue. It then creates a loading dialog and calls getData. The layout
 * comes from getLayoutResId, used by the BaseActivity setContentView call in onCreate.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

public class DeviceManageDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private HeaderView1 headerView;
    private TextView tv_clientName, tv_isTop10, tv_brand, tv_type, tv_amount;
    private TextView tv_buyTime, tv_save, tv_continue;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        tv_clientName = findViewById(R.id.tv_clientName);
        tv_isTop10 = findViewById(R.id.tv_isTop10);
        tv_brand = findViewById(R.id.tv_brand);
        tv_type = findViewById(R.id.tv_type);
        tv_amount = findViewById(R.id.tv_amount);
        tv_buyTime = findViewById(R.id.tv_buyTime);
        tv_save = findViewById(R.id.tv_save);
        tv_continue = findViewById(R.id.tv_continue);
        // Both buttons share this activity's onClick, which branches on the view id.
        tv_save.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        // The title is the requirement confirmation heading, and the back area finishes the
        // activity.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "需求确认")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // context is set here, before the loading dialog below and before the click handlers use
        // it for toasts.
        context = this;
        // The dialog is built once with a please-wait message and kept in a field for the lifetime
        // of the screen.
        loadingDialog = new LoadingDialog(context, "请稍后...");

        getData();
    }

    private void getData() {

    }

    @Override
    public void onClick(View v) {
        // Save and continue each show a short toast; clicks from any other id are ignored.
        if (v.getId() == R.id.tv_save) {
            ToastUtils.shortToast(context, "保存");

        } else if (v.getId() == R.id.tv_continue) {
            ToastUtils.shortToast(context, "tv_continue");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
