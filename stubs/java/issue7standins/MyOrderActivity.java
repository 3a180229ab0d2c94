package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

/** Stand-in for the first-commit class of another module until that module is merged; delete then. */
public class MyOrderActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
