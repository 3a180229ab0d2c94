// Placeholder for the first-commit MainActivity (issue 15 brings it in): lets OfflineActivity compile.
// Delete this file when merging issue 15.
package cn.com.velbevan.ui.app;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
