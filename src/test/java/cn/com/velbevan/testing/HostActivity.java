package cn.com.velbevan.testing;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

/** A bare screen of the app's BaseActivity kind, for calls that need one (UserManager casts its context to it). */
public class HostActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        // No layout is needed, since the screen is only used as a context of this type.
        return 0;
    }

    @Override
    public void initViews() {
    }
}
