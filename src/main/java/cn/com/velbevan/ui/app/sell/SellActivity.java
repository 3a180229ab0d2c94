/*
 * Sales menu screen: it supplies its layout id and view setup to the base activity, then routes
 * taps on six text entries through one click handler that opens the matching sales sub-screen. The
 * header's left area closes the screen. The context field is set during view setup and is read in
 * the click handler, so clicks depend on initViews having run first.
 */
package cn.com.velbevan.ui.app.sell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.sell.deviceManage.SellRecordActivity;
import cn.com.velbevan.ui.app.sell.legwork.LegWorkListActivity;
import cn.com.velbevan.ui.app.sell.loseReport.LoseReportActivity;
import cn.com.velbevan.ui.app.sell.sellClient.SellClientActivity;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.Sell_IntentionActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

/**
 * 销售
 */
public class SellActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView1 headerView;
    /**
     * The six menu entries; each gets this activity as its click listener in initViews.
     */
    private TextView tv_clue, tv_client, tv_intention, tv_record, tv_legwork, tv_report;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base class's no-argument variant, which takes no layout argument here, so the
        // layout comes from getLayoutResId.
        setContentView();
    }

    /**
     * Holds this activity as the origin for every Intent built in onClick; null until initViews
     * assigns it.
     */
    private Context context;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);//设置沉浸式透明状态栏
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = (HeaderView1) findViewById(R.id.headerView);
        tv_clue = (TextView) findViewById(R.id.tv_clue);
        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_intention = (TextView) findViewById(R.id.tv_intention);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_legwork = (TextView) findViewById(R.id.tv_legwork);
        tv_report = (TextView) findViewById(R.id.tv_report);
        // Assigned before any listener is attached, so no click can reach onClick while it is
        // still null.
        context = this;
        tv_clue.setOnClickListener(this);
        tv_client.setOnClickListener(this);
        tv_intention.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_legwork.setOnClickListener(this);
        tv_report.setOnClickListener(this);


        // The right text button is shown but gets no listener here, so tapping it does nothing
        // from this class.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "销售")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes only this screen, returning to whichever screen started it.
                        SellActivity.this.finish();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // One handler serves all six entries; the id chooses the target, and an id matching no
        // branch does nothing.
        int id = v.getId();
        /**
         * 客户线索
         */
        if (id == R.id.tv_clue) {
            Intent intent = new Intent(context, SellClueActivity.class);
            startActivity(intent);
        }
        /**
         * 跳到客户页面
         */
        else if (id == R.id.tv_client) {
            Intent intent = new Intent(context, SellClientActivity.class);
            startActivity(intent);
        }
        /**
         * 跳到销售意向
         */
        else if (id == R.id.tv_intention) {
            Intent intent = new Intent(context, Sell_IntentionActivity.class);
            startActivity(intent);
        }
        /**
         * 销售记录
         */
        else if (id == R.id.tv_record) {
            Intent intent = new Intent(context, SellRecordActivity.class);
            startActivity(intent);
        }
        /**
         * 跑腿管理
         */
        else if (id == R.id.tv_legwork) {
            // For example, tapping tv_legwork skips the first four branches and opens the leg-work
            // list.
            Intent intent = new Intent(context, LegWorkListActivity.class);
            startActivity(intent);
        }
        /**
         * 挂失报损
         */
        else if (id == R.id.tv_report) {
            Intent intent = new Intent(context, LoseReportActivity.class);
            startActivity(intent);

        }
    }
}
