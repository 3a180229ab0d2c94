package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

// Minimal stand-in brought in by issue 8 (lease/competitive products) for its callers' class checks; the owning issue's full version (first commit) replaces it.
public class WisdomDiagnoseActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
