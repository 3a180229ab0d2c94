/*
 * Shows the about page by filling one text view with the app's version name from AppUtils after a
 * label; an exception while setting the layout goes to processException.
 */
package cn.com.velbevan.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

/**
 * 关于我们页面
 */
public class AboutusActivity extends BaseActivity {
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
        return R.layout.activity_aboutus;
    }

    @Override
    public void initViews() {
        // Despite the variable name, this holds the version name string returned by
        // getVersionName, not a numeric version code.
        String versionCode = AppUtils.getVersionName(this);
        TextView txtVersionCode = (TextView) findViewById(R.id.txt_version_code);
        txtVersionCode.setText("版本：" + versionCode);
    }
}
