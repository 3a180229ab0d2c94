/*
 * Home screen for field work. It looks up the summary text views, sets up the header with a back
 * button that closes the screen, and listens for taps on the new-visit view. getData runs once at
 * the end of initViews. It and the tap branch for tv_new both have empty bodies, so the summary
 * views keep their layout text and the tap changes nothing.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;

/**
 * 外勤首页
 */
public class LegWorkActivity extends BaseActivity implements View.OnClickListener
{
    private HeaderView1 headerView;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Summary and visit category views. Only tv_new gets a click listener, and the code shown here
     * writes to none of them.
     */
    private TextView tv_signTime, tv_visitAmount, tv_visitCount, tv_top10Amount, tv_top10Count, tv_statistics, tv_firstVisit, clientVisit, maintainVisit, buyVisit, tv_new;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_sell_legwork;
    }

    @Override
    public void initViews()
    {
        //统一修改颜色
        StatusBarUtils.initStatusBar(this); // 沉浸式状态栏
        StatusBarUtils.setStatusBarDarkTheme(this, true); // 修改状态栏字体颜色

        headerView = (HeaderView1) findViewById(R.id.headerView);
        tv_signTime = (TextView) findViewById(R.id.tv_signTime);
        tv_visitAmount = (TextView) findViewById(R.id.tv_visitAmount);
        tv_visitCount = (TextView) findViewById(R.id.tv_visitCount);
        tv_top10Amount = (TextView) findViewById(R.id.tv_top10Amount);
        tv_top10Count = (TextView) findViewById(R.id.tv_top10Count);
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        tv_firstVisit = (TextView) findViewById(R.id.tv_firstVisit);
        buyVisit = (TextView) findViewById(R.id.buyVisit);
        maintainVisit = (TextView) findViewById(R.id.maintainVisit);
        clientVisit = (TextView) findViewById(R.id.clientVisit);
        tv_new = (TextView) findViewById(R.id.tv_new);

        tv_new.setOnClickListener(this);

        // The back area in the header closes this screen; the right text button is made visible
        // but gets no listener here.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "高级外勤")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

        // context is assigned only after the header setup, which does not use it. It must stay
        // ahead of the dialog creation on the next line, which does.
        context = this;
        loadingDialog = new LoadingDialog(context, "请稍后...");
        // Runs once per initViews call, after every view and the dialog exist.
        getData();
    }

    private void getData()
    {
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        // The only tap this screen registers is on tv_new; its branch has no statements.
        if (i == R.id.tv_new)
        {//新建拜访
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
