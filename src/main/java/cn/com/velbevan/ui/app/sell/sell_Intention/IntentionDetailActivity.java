package cn.com.velbevan.ui.app.sell.sell_Intention;

import android.os.Bundle;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;

/**
 * Purchase intention detail, opened with extras sellIntentId and comeFrom (issue 14 fills it in).
 */
public class IntentionDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_intention_detail;
    }

    @Override
    public void initViews() {
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "购机意向详情")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
    }
}
