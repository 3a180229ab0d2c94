/*
 * Shows the option entries returned by OldCheckManager.getApprovalFields("new_srv_workorder") in a
 * pull-to-refresh list that BeiYongAdapter renders. initViews binds the views and the header,
 * creates the shared dataList, then calls initRecyclerView, which wires the adapter and the
 * refresh listeners and makes the first getData call. getData runs the fetch through jdeferred's
 * AndroidDeferredManager. Its done callback either shows the rl_empty placeholder or refills
 * dataList in place and notifies the adapter. Tapping a row opens MaterialDetailActivity, and the
 * submit button only shows a toast.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class BeiYongActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_submit;
    private RecyclerView recyclerView;
    private BeiYongAdapter adapter;
    private Context context;
    /**
     * The same list object is handed to BeiYongAdapter, so it must only be modified in place,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<OptionModel> dataList;
    private SmartRefreshLayout smartRefreshLayout;
    private HeaderView1 headerView;
    private RelativeLayout rl_empty;

    private int pageIndex = 1;
    /**
     * Starts at 15; each load-more gesture doubles it (15, 30, 60, ...) and a refresh puts it back
     * to 15.
     */
    private int pageSize = 15;

    private String TAG = "Checking2ActivityMy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_checking2;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        btn_submit = findViewById(R.id.btn_submit);
        rl_empty = findViewById(R.id.rl_empty);
        // Must be set before initRecyclerView, because the adapter, the layout manager and the
        // divider all receive this context.
        context = this;
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "物料组")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        btn_submit.setOnClickListener(this);
        // Created before initRecyclerView so the adapter receives a non-null list that getData
        // later fills.
        dataList = new ArrayList<>();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new BeiYongAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that content changes do not resize the view itself, so it can skip a
        // layout pass when notified.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(itemDecoration);
        // With auto load-more off, reaching the bottom does nothing until the user actually drags
        // up to trigger onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新后，重置分页大小
                pageSize = 15;
                getData();
            }
        });
        // The first load runs only after the adapter and the listeners are in place, so its result
        // can be shown and the indicators stopped.
        getData();
    }

    /**
     * A field initializer, so it exists from construction, well before initViews passes it to the
     * adapter.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            // Opens the detail screen without extras, and only when rows are present.
            if (dataList.size() > 0) {
                Intent intent = new Intent(BeiYongActivity.this, MaterialDetailActivity.class);
                startActivity(intent);
            }
        }
    };

    public void getData() {
        // The Callable runs on the manager's background executor, so the lookup stays off the main
        // thread. The done and fail callbacks then update the views.
        new AndroidDeferredManager().when(new Callable<PickListModel>() {
            @Override
            public PickListModel call() throws Exception {
                return OldCheckManager
                        .getInstance(context)
                        .getApprovalFields("new_srv_workorder");
            }
        }).done(new DoneCallback<PickListModel>() {
            @Override
            public void onDone(PickListModel pickListModel) {
                Log.i(TAG, "onDone: pickListModel==" + pickListModel.toString());
                List<OptionModel> option = pickListModel.getOptions();
                Log.i(TAG, "列表大小: " + option.size());
                // No options: the list container is hidden and the empty-state layout shown in its
                // place.
                if (option.size() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                    // clear plus addAll keeps the list reference the adapter holds, and
                    // notifyDataSetChanged rebinds every row with the new contents.
                    dataList.clear();
                    dataList.addAll(option);
                    adapter.notifyDataSetChanged();
                    // Both indicators are stopped because the same getData serves refresh and
                    // load-more, and the code does not track which gesture started it.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Stops both spinners on failure too, then passes the error to
                // BaseActivity.processException.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                processException(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_submit is registered with this listener; the click shows a "搜索" toast and does
        // not query anything.
        if (v.getId() == R.id.btn_submit) {
            ToastUtils.shortToast(context, "搜索");
        }
    }
}
