// Placeholder for the first-commit CompletionDeliveringActivity (issue 4 brings it in): lets MyOrderActivity compile.
// Delete this file when merging issue 4.
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

public class CompletionDeliveringActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
