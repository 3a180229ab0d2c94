package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

/** Stand-in for the first-commit class of another module until that module is merged; delete then. */
public class WisdomDiagnoseActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
