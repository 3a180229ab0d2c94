/*
 * Shows a pull-to-refresh list of part-check detail records for one fixed check id, and opens the
 * detail screen from a row tap or from the new button. initViews wires the header and views, then
 * initRecyclerView binds an adapter to the shared dataList and starts the first getData. getData
 * runs the manager query on a background thread through AndroidDeferredManager. On the main thread
 * it then either replaces dataList wholesale or switches to the empty view. Refresh and load-more
 * both request page 1 and differ only in the page size they send.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.ui.app.oldCheck.OldCheckManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 设备管理页面
 */
public class DeviceManageActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private HeaderView1 headerView;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * pageIndex is never changed here, so every request asks for page 1; the list grows by
     * widening pageSize instead.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request: 15 at start and after a refresh, doubled by each
     * load-more.
     */
    private int pageSize = 15;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private TextView tv_new;
    private DeviceManageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so getData changes it in place and then
     * notifies the adapter instead of replacing the reference.
     */
    private List<OldPartsCheckDetailListModel> dataList;
    private String TAG = "DeviceManageActivityMy";
    private String checkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_manage;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        rlEmpty = findViewById(R.id.rl_empty);
        tv_new = findViewById(R.id.tv_new);
        context = this;
        tv_new.setOnClickListener(this);
        // The header shows the back area and the right button, but only the back area gets a
        // listener, and it closes this screen.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "设备管理")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Created before initRecyclerView so the adapter receives a non-null list.
        dataList = new ArrayList<>();
        checkId = "4b3b7075-4f6d-4d18-85e2-91a0ace38f20";
        if (checkId == null) {
            return;
        }
        // Builds the adapter and starts the first load, so it must run after dataList is allocated
        // above.
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new DeviceManageAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With auto load-more off, onLoadMore fires only when the footer is pulled explicitly.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the size instead of advancing pageIndex, so the whole list is fetched
                // again and replaced: 15, then 30, then 60 rows on successive load-mores.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the initial size, so a refresh shrinks the list to the first 15 rows
                // again.
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The guard only skips navigation on an empty list; no row data or position is passed
            // to the detail screen.
            if (dataList.size() > 0) {
                Intent intent = new Intent(context, DeviceManageDetailActivity.class);
                startActivity(intent);
            }
        }
    };

    public void getData() {
        // The Callable runs off the main thread, and the Android deferred manager delivers the
        // done and fail callbacks on the UI thread, which is why they can touch views directly.
        new AndroidDeferredManager().when(new Callable<List<OldPartsCheckDetailListModel>>() {
            @Override
            public List<OldPartsCheckDetailListModel> call() throws Exception {
                // checkId, pageIndex and pageSize are read when the call runs, so a size change
                // made just before getData is the one the request uses.
                return OldCheckManager.getInstance(context).getOldPartsCheckDetailList(checkId, 1, "", pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OldPartsCheckDetailListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckDetailListModel> improvementListLineModelList) {
                Log.i(TAG, "列表大小: " + improvementListLineModelList.size());
                // An empty result hides both the list and the new button and shows the empty
                // placeholder.
                if (improvementListLineModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_new.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_new.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clear followed by addAll keeps the adapter's list reference while replacing
                    // its contents with the full fetched page.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();
                    // Both finish calls run because this method serves both refresh and load-more,
                    // and either indicator may be active.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // Once the indicators stop, the error goes to the BaseActivity exception handler.
                processException(e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The only click target registered with this listener is the new button, which opens the
        // detail screen without extras.
        if (v.getId() == R.id.tv_new) {
            Intent intent = new Intent(context, DeviceManageDetailActivity.class);
            startActivity(intent);
        }
    }
}
