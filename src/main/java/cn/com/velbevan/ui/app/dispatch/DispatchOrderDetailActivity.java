/*
 * onCreate sets the layout, then initData fetches the order by unique_orderid through
 * DispatchOrderManager in a Callable run by AndroidDeferredManager, fills six text views when it
 * completes and passes failures to processException. The assign button appears only when tab_id is
 * 0 or missing, and opens AssignOrderActivity with the same id as workorderid.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Shows one dispatch order (extra unique_orderid); from the wait-dispatch tab (tab_id 0) it leads
 * on to AssignOrderActivity.
 */
public class DispatchOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_orderid, txt_orderstate, txt_name, txt_telephone, txt_repairlocation, txt_orderdate;
    private String unique_orderid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dispatch_orderdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // initData reads unique_orderid and the text views assigned in initViews; calling it
        // before they are set would fetch with a null id.
        initData();
    }

    @Override
    public void initViews() {
        unique_orderid = getIntent().getStringExtra("unique_orderid");
        txt_orderid = findViewById(R.id.txt_orderid);
        txt_orderstate = findViewById(R.id.txt_orderstate);
        txt_name = findViewById(R.id.txt_name);
        txt_telephone = findViewById(R.id.txt_telephone);
        txt_repairlocation = findViewById(R.id.txt_repairlocation);
        txt_orderdate = findViewById(R.id.txt_orderdate);
        Button btn_assign = findViewById(R.id.btn_assign);
        // The default 0 means a missing tab_id also shows the button; any other tab, for example
        // 1, hides it.
        btn_assign.setVisibility(getIntent().getIntExtra("tab_id", 0) == 0 ? View.VISIBLE : View.GONE);
        btn_assign.setOnClickListener(this);
    }

    private void initData() {
        // The blocking fetch runs in the Callable, away from the UI thread; done fills the views
        // with the order, and a non-zero error code from the server reaches fail as the
        // RuntimeException thrown by check.
        new AndroidDeferredManager().when((Callable<DispatchorderLineModel>) () -> DispatchOrderManager.getInstance(this).getDispatchOrder(unique_orderid))
                .done(m -> {
                    txt_orderid.setText(m.getNew_name());
                    txt_orderstate.setText(m.getNew_dealstatusname());
                    txt_name.setText(m.getNew_contactname());
                    txt_telephone.setText(m.getNew_phone());
                    txt_repairlocation.setText(m.getNew_address());
                    txt_orderdate.setText(m.getNew_accepttime());
                })
                .fail(this::processException);
    }

    @Override
    public void onClick(View v) {
        // Only btn_assign is registered with this listener, so every click opens the assign
        // screen.
        Intent intent = new Intent(this, AssignOrderActivity.class);
        intent.putExtra("workorderid", unique_orderid);
        startActivity(intent);
    }
}
