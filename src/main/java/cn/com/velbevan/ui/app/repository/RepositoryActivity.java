/*
 * Menu screen for the equipment knowledge base: each of four text entries starts another activity,
 * and the header's left area closes the screen. The maintenance and maintenance-standard entries
 * both open MaintenanceActivity and differ only by the int extra "type", 1 or 2.
 */
package cn.com.velbevan.ui.app.repository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.repository.improve.ImproveActivity;
import cn.com.velbevan.ui.app.repository.maintenance.MaintenanceActivity;
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.WisdomDiagnoseActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.StatusBarUtils;

/**
 * 机具知识库
 */

public class RepositoryActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvWisdomDiagnose; //智能诊断
    private TextView tvMaintenance;//设备维护
    private TextView tvImprove;//提升改善
    private TextView tvStandard;//维护标准
    private HeaderView headerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // Status bar setup runs after setContentView, while the other views are wired in
        // initViews.
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_repository;
    }

    @Override
    public void initViews() {
        tvWisdomDiagnose = (TextView) findViewById(R.id.tv_wisdomDiagnose);
        tvMaintenance = (TextView) findViewById(R.id.tv_maintenance);
        tvImprove = (TextView) findViewById(R.id.tv_improve);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        headerView = (HeaderView) findViewById(R.id.headerView);

        // All four entries share this activity as their listener; onClick tells them apart by view
        // id.
        tvWisdomDiagnose.setOnClickListener(this);
        tvMaintenance.setOnClickListener(this);
        tvImprove.setOnClickListener(this);
        tvStandard.setOnClickListener(this);

        // The left header area closes this screen and returns to the previous one.
        headerView.setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any view id without a case falls to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_wisdomDiagnose://智能诊断
                // The smart diagnosis and improvement entries start their screens with no extras.
                Intent intent = new Intent(this, WisdomDiagnoseActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_maintenance://设备维护
                Intent intent1 = new Intent(this, MaintenanceActivity.class);
                // Type 1 here and type 2 below are the only values this screen sends to
                // MaintenanceActivity.
                intent1.putExtra("type", 1); //设备维护
                startActivity(intent1);
                break;
            case R.id.tv_improve://提升改善
                Intent intent2 = new Intent(this, ImproveActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_standard://维护标准
                Intent intent3 = new Intent(this, MaintenanceActivity.class);
                intent3.putExtra("type", 2); //维护标准
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

}
