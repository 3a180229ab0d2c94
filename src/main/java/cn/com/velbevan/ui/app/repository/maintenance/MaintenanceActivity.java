/*
 * Shows a two-pane knowledge-base screen: a vertical list of categories on the left and a pager of
 * per-category fragments on the right. The integer type, read from the launching intent, chooses
 * the title, the feedback tag, the repository query and the search request. initViews wires the
 * header and the search row, then calls initData. initData loads the category list through a
 * jdeferred AndroidDeferredManager and, on success, builds one MaintenanceFragment per option in
 * the same order as the left list. Because the two lists share indexes, tapping left row i moves
 * the pager to page i; load failures go to processException.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.ui.app.repository.FeedBackDialog;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
import cn.com.velbevan.ui.app.repository.SearchActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.widget.UnScrollableViewPager;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * @ClassName: MaintenanceActivity
 * @Description: 维保知识库|标准知识库
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left;
    private RecyclerView rvLeft;
    private UnScrollableViewPager viewPager;
    private HeaderView headerView;
    private RelativeLayout rlTopSearch;
    private Context context;

    /**
     * Category options; index i here must match page i in fragmentList, which
     * leftItemClickListener relies on.
     */
    private List<OptionModel> optionList;
    private List<Fragment> fragmentList;
    private MaintenanceLeftAdapter leftAdapter;
    private MainTenanceAdapter mainTenanceAdapter;
    /**
     * 1 selects the maintenance knowledge base and any other value the standard one; it is passed
     * to the repository query, to each fragment and to the search screen.
     */
    private int type = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_maintenance;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        ll_left = findViewById(R.id.ll_left);
        rvLeft = findViewById(R.id.rv_left);
        viewPager = findViewById(R.id.viewPager);
        headerView = findViewById(R.id.headView);
        rlTopSearch = findViewById(R.id.rl_top_search);
        context = MaintenanceActivity.this;
        rlTopSearch.setOnClickListener(this);

        try {
            // Falls back to 1 when the extra is absent; if reading throws, the catch only logs it
            // and type keeps its initial 1.
            type = getIntent().getIntExtra("type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置顶部标题 向反馈
        headerView.setText(R.id.header_title, type == 1 ? "维保知识库" : "标准知识库")
                .setText(R.id.header_right_txt_btn, "问题反馈")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setTextColor(R.id.header_right_txt_btn, Color.parseColor("#1692FD"))
                .setVisible(R.id.header_left_tv, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedBackDialog feedBackDialog = new FeedBackDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("systemModel", 2);
                        // The prefix tags the feedback with the knowledge base it was sent from.
                        bundle.putString("path", type == 1 ? "【维保知识库】：" : "【标准知识库】：");
                        feedBackDialog.setArguments(bundle);
                        feedBackDialog.show(getSupportFragmentManager(), "Wisdom");
                    }
                });
        // Created empty here so that onDone can clear and refill it rather than replace it.
        optionList = new ArrayList<>();
        final LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvLeft.setLayoutManager(manager);
        rvLeft.setHasFixedSize(true);
        initData();
    }

    /**
     * fragmentList is recreated on each call while optionList is cleared and refilled, so after
     * onDone both hold the same options in the same order.
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<PickListModel>() {
            @Override
            public PickListModel call() throws Exception {
                // Runs through the deferred manager; a returned PickListModel reaches onDone and a
                // thrown exception reaches onFail.
                return RepositoryManager.getInstance(MaintenanceActivity.this).getMaintenanceList(type);
            }
        }).done(new DoneCallback<PickListModel>() {
            @Override
            public void onDone(PickListModel resultData) {
                optionList.clear();
                optionList.addAll(resultData.getOptions());
                // The adapter is built only after the options arrive, so the left list stays empty
                // until the load succeeds.
                leftAdapter = new MaintenanceLeftAdapter(context, optionList, leftItemClickListener);
                rvLeft.setAdapter(leftAdapter);
                // One fragment per option, keyed by that option's id and name plus type; with
                // three options, pages 0 to 2 match rows 0 to 2.
                for (int i = 0; i < optionList.size(); i++) {
                    MaintenanceFragment maintenanceFragment = MaintenanceFragment.newInstance(optionList.get(i).getId(), optionList.get(i).getName(), type);
                    fragmentList.add(maintenanceFragment);
                }
                mainTenanceAdapter = new MainTenanceAdapter(getSupportFragmentManager(), 1, context, fragmentList);
                viewPager.setAdapter(mainTenanceAdapter);
                viewPager.setOffscreenPageLimit(1);
                // Opens on the first category's page.
                viewPager.setCurrentItem(0);
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                processException(result);
            }
        });
    }

    /**
     * The row position is used directly as the page index, so tapping the third category (position
     * 2) shows the third fragment.
     */
    OnRVItemClickListener leftItemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            viewPager.setCurrentItem(position);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top_search:
            Intent intent = new Intent(this, SearchActivity.class);
            // The search screen receives type under the key "id", not "type".
            intent.putExtra("id",type);
            startActivity(intent);
                break;
        }
    }
}
