// Placeholder for the first-commit WisdomDiagnoseActivity (issue 6 brings it in): lets
// UserprofileSearchActity compile. Delete this file when merging issue 6.
package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

public class WisdomDiagnoseActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
