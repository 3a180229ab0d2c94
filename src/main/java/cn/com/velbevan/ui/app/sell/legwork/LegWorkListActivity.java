/*
 * Shows the user's field visit client list in a pull-to-refresh list and opens the detail or
 * create screen from it. initViews binds the views and header, then initRecyclerView attaches the
 * adapter to the shared dataList and starts the first getData fetch. getData runs the SellManager
 * query off the main thread through jdeferred and, on success, copies the rows into dataList in
 * place so the adapter sees them. Refresh, load-more, the search button and every onResume all go
 * through getData, which reads the search text, pageIndex and pageSize at call time.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.VisitClientListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.SellManager;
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

public class LegWorkListActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LegListAdapter adapter;
    /**
     * Shared by reference with the adapter and the item click listener; it is refilled in place
     * (clear then addAll) and never reassigned after initViews.
     */
    private List<VisitClientListModel> dataList;
    private Context context;
    private RelativeLayout rlEmpty;
    private HeaderView1 headerView;
    private TextView tv_search,tv_create;
    /**
     * Paging works by growing pageSize while pageIndex stays at 1, so each fetch reads the list
     * again from the top.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "LegWorkListActivityMy";
    /**
     * Recomputed on every successful fetch: false once any returned row has the status label
     * checked in getData.
     */
    private boolean isAllowCreate = true; //是否允许创建
    private EditText et_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        context = this;
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        tv_search = (TextView) findViewById(R.id.tv_search);
        headerView = (HeaderView1) findViewById(R.id.headerView);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "高级外勤")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Must exist before initRecyclerView because the adapter is built around this same list.
        dataList = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_legwork_list;
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            // Guards taps while the list is empty; position indexes dataList directly, so it
            // relies on the adapter showing dataList in order.
            if (dataList.size() > 0) {
                Intent intent = new Intent(context, LegWorkDetailActivity.class);
                intent.putExtra("clientId", dataList.get(position).getId());
                intent.putExtra("status", dataList.get(position).getNew_statusname());
                startActivity(intent);
            }

        }
    };


    private void initRecyclerView() {
        adapter = new LegListAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context
                , RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Load-more only happens on an explicit pull-up, not automatically when the list is
        // scrolled to its end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more doubles the page size and fetches page 1 again: 15, then 30, then
                // 60 rows, replacing the list each time rather than appending.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh shrinks the window back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    //查询
    public void getData() {
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<VisitClientListModel>>() {
            @Override
            public List<VisitClientListModel> call() throws Exception {
                // Runs on a background thread; leading and trailing spaces are dropped from the
                // search text before the query.
                return SellManager.getInstance(context).getVisitList(et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<VisitClientListModel>>() {
            @Override
            public void onDone(List<VisitClientListModel> result) {
                // Reset first so a result with no matching status row allows creation again.
                isAllowCreate = true;
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        // The constant is compared against the status, so a row with a null status
                        // name counts as not following.
                        if ("跟进中".equals(result.get(i).getNew_statusname())) {
                            isAllowCreate = false;
                            break;
                        }
                    }
                }
                // A null or empty result swaps the list for the empty-state view and leaves
                // dataList as it was.
                if (result == null || result.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clear and addAll keep the adapter's list reference valid; a full notify fits
                    // because the whole list is replaced.
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Both spinners are stopped on failure so the user can pull again, then the error
                // goes to the base activity's handler.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                processException(result);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Search reuses the current pageSize, so a window grown by load-more stays grown.
                getData();
                break;
            case R.id.tv_create: {
                Intent intent = new Intent(context, CreateLegWorkActivity.class);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen comes back to the foreground, for example after the
        // create or detail screen closes.
        getData();
    }
}
