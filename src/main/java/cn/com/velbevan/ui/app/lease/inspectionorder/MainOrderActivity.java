/*
 * Hosts the inspection-order list as two tabs, in-service and completed, each a fragment placed in
 * id_content, plus a button that opens CreateOrderActivity. onCreate first looks both fragments up
 * by tag, so fragments the fragment manager restored are reused rather than added a second time,
 * and then shows the in-service tab. setTabSelection colours the tab labels, moves the underline,
 * hides both fragments, and shows the chosen one or creates and adds it on first use.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

/**
 * 功能描述：巡检单列表，服务中与已完成两个标签，新建打开 CreateOrderActivity
 */
public class MainOrderActivity extends BaseActivity implements View.OnClickListener {

    private InServiceOrderFragment mTab01;
    private CompletedOrderFragment mTab02;

    @Override
    public int getLayoutResId() {
        // onCreate sets the layout itself with setContentView rather than relying on this value.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_maininspectionorder);
        initViews();
        // These tags match the ones setTabSelection gives when it adds a fragment; after a
        // recreation they find the restored fragments, otherwise both fields stay null.
        mTab01 = (InServiceOrderFragment) getSupportFragmentManager().findFragmentByTag("mTab01");
        mTab02 = (CompletedOrderFragment) getSupportFragmentManager().findFragmentByTag("mTab02");
        setTabSelection(1);
    }

    @Override
    public void initViews() {
        findViewById(R.id.neworders).setOnClickListener(this);
        findViewById(R.id.tab_inservice).setOnClickListener(this);
        findViewById(R.id.tab_completed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_inservice) {
            setTabSelection(1);
        } else if (id == R.id.tab_completed) {
            setTabSelection(2);
        } else if (id == R.id.neworders) {
            startActivity(new Intent(this, CreateOrderActivity.class));
        }
    }

    /**
     * Index 1 selects the in-service fragment and any other value the completed one, while the
     * label colours and underlines light up only for exactly 1 or 2.
     */
    private void setTabSelection(int index) {
        ((TextView) findViewById(R.id.inservice_tv)).setTextColor(getResources().getColor(index == 1 ? R.color.btn_blue_normal : R.color.black));
        ((TextView) findViewById(R.id.completed_tv)).setTextColor(getResources().getColor(index == 2 ? R.color.btn_blue_normal : R.color.black));
        findViewById(R.id.line_inservice).setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.line_completed).setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        Fragment shown;
        if (index == 1) {
            shown = mTab01 == null ? (mTab01 = new InServiceOrderFragment()) : mTab01;
        } else {
            shown = mTab02 == null ? (mTab02 = new CompletedOrderFragment()) : mTab02;
        }
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            // The tag written here is the one onCreate reads back after a recreation.
            transaction.add(R.id.id_content, shown, shown == mTab01 ? "mTab01" : "mTab02");
        }
        transaction.commit();
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
