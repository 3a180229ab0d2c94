/*
 * Developer settings screen. Two check boxes show and write the HTML debugging flag and the
 * device-verification close flag kept by AppUtils. One row opens ChangeServerUrlActivity, and a
 * text shows whether SystemUserModel reports the current user's id as registered. Each check box
 * writes its state on every click, so changes apply at once with no save step. The close row
 * returns RESULT_OK with EXTRA_DEVELOP_STATUS set to 0 and finishes.
 */
package cn.com.velbevan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.AppUtils;

/**
 * 开发者界面
 */
public class DeveloperActivity extends BaseActivity {
    public static final String EXTRA_DEVELOP_STATUS = "extra.develop.status";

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
        return R.layout.activity_develop;
    }

    @Override
    public void initViews() {
        initHtmlDebug();

        // 设备验证开关
        initDeviceVerification();

        // Starts ChangeServerUrlActivity without asking for a result, so this screen is not told
        // whether the address changed.
        RelativeLayout layoutEBU = (RelativeLayout) findViewById(R.id.layout_server);
        layoutEBU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChangeServerUrlActivity();
            }
        });

        RelativeLayout layoutCloseDevelop = (RelativeLayout) findViewById(R.id.layout_close_develop);
        layoutCloseDevelop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        initJPushRegisted();
    }

    private void gotoChangeServerUrlActivity() {
        Intent intent = new Intent(this, ChangeServerUrlActivity.class);
        startActivity(intent);
    }

    private void initHtmlDebug() {
        CheckBox htmlDebug = (CheckBox) findViewById(R.id.chk_html5_debuggable);
        htmlDebug.setChecked(AppUtils.isHtmlDebuggable(this));

        htmlDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read after the click has toggled the box, so the stored flag
                // matches what the user now sees.
                AppUtils.setHtmlDebuggable(DeveloperActivity.this, ((CheckBox) v).isChecked());
            }
        });
    }

    private void initDeviceVerification() {
        CheckBox deviceVerification = (CheckBox) findViewById(R.id.chk_DeviceVerification);
        // The box shows the close flag directly: checked means device verification is switched
        // off.
        deviceVerification.setChecked(AppUtils.isCloseDeviceVerification(this));

        deviceVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setCloseDeviceVerification(DeveloperActivity.this, ((CheckBox) v).isChecked());
            }
        });
    }

    private void initJPushRegisted() {
        TextView regestedView = (TextView) findViewById(R.id.chk_jpush_registed);

        boolean regested = SystemUserModel.isJPushRegistered(CurrentUser.getInstance().getId());
        // Computed once during view setup; the label does not refresh while the screen stays open.
        String registedText = regested ? "已注册" : "未注册";
        regestedView.setText(registedText);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // 0 is the only status value this screen sends back.
        intent.putExtra(EXTRA_DEVELOP_STATUS, 0);
        setResult(RESULT_OK, intent);
        finish();
    }
}
