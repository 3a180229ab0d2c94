/*
 * Lists service workers for the user to pick and sends the choice back to the calling activity as
 * a result. Query parameters and an initial filterValue come from the launching intent; initData
 * sends them, with the current filter text and page, to DispatchOrderManager.getWorker and adds
 * the rows to workersearchList, which the adapter shows. Submitting or clearing the search text
 * resets list and page and bumps searchGeneration, so answers to earlier filters are dropped. A
 * row tap and the clear button both finish with result code 1, carrying either the worker's id and
 * name or two empty strings.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.WorkerResultModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.DeferredManager;
import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 用于选中服务人员和取消选中的服务人员
 */
public class WorkerSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Result code used both for a picked worker and for the clear button; only the extras tell
     * them apart.
     */
    private final int RESULTCODE = 1;
    private final int CLEARCODE = 0;
    private TextView titleTv;
    private TextView clearTv;
    private SearchView mSearchView;
    private XListView listView;
    private WorkerSearchAdapter adapter;
    private Handler mHandler;
    /**
     * Read from the launching intent in initViews and forwarded unchanged on every getWorker call.
     */
    private String requrl, entityname, condition, select, filter, orderby;//服务人员查询参数
    /**
     * Current search text; initViews replaces it with the intent's filterValue extra, which is
     * null if the caller set none.
     */
    private String filterValue = "";
    private List<WorkerResultModel> workersearchList = new ArrayList<>();
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the first load: it reads the intent parameters and creates the
        // adapter that initData's callback notifies.
        setContentView(R.layout.activity_userprofilesearch);
        initViews();
        // The first load uses type "", which appends to the still-empty list without touching
        // currentIndex.
        initData("", currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("服务人员");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = (SearchView) findViewById(R.id.searchview);
        cn.com.velbevan.util.SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Every submit restarts from page 1 under a new generation; an empty query
                // searches with "" so the unfiltered list is loaded again.
                workersearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                } else {
                    filterValue = s;
                }
                // Type "" appends, which is enough because the list was just emptied; returning
                // false leaves SearchView's own submit handling in place.
                initData("", currentIndex);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only clearing the field reloads; typed text waits for a submit.
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    workersearchList.clear();
                    initData("", currentIndex);
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.list_view);
        adapter = new WorkerSearchAdapter(this, workersearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id and name are read from the tapped row's text views, so they are what the
                // adapter displays rather than values taken from workersearchList.
                TextView id_tv = (TextView)view.findViewById(R.id.tv_workerid);
                String workorderid = id_tv.getText().toString();
                TextView name_tv = (TextView)view.findViewById(R.id.tv_workername);
                String workordername = name_tv.getText().toString();
                Intent in = new Intent();
                in.setClass(WorkerSearchActity.this, AssignOrderActivity.class);
                in.putExtra("worker_id", workorderid);
                in.putExtra("worker_name", workordername);
                WorkerSearchActity.this.setResult(RESULTCODE, in);
                WorkerSearchActity.this.finish();
            }
        });
        mHandler = new Handler();
        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        condition = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");
        filterValue = intent.getStringExtra("filterValue");
    }

    public void initData(final String type, final int pageindex) {
        // Example: a request starts with generation 0, the user submits new text and the count
        // becomes 1; when the old response arrives, 0 != 1 and its rows are not added to the new
        // filter's list.
        final int generation = searchGeneration;
        DeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<WorkerResultModel>>() {
            public List<WorkerResultModel> call() throws Exception {
                List<WorkerResultModel> res = DispatchOrderManager.getInstance(WorkerSearchActity.this).getWorker(requrl, entityname, filter, filterValue, condition, select, orderby, pageindex);
                return res;
            }
        }).done(new DoneCallback<List<WorkerResultModel>>() {
            @Override
            public void onDone(List<WorkerResultModel> result) {
                // Only successful responses are checked against the generation; a failure still
                // reaches the page rollback below.
                if (generation != searchGeneration) {
                    return;
                }
                // Only refresh passes "1"; the first load, searches and load-more all append.
                if (type.equals("1")) {
                    currentIndex = 1;
                    workersearchList.clear();
                }

                if (result.size() > 0) {
                    for (WorkerResultModel circlesundaysignattsyncmodel : result) {
                        workersearchList.add(circlesundaysignattsyncmodel);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // A failed load-more that is still the latest page moves currentIndex back, e.g. 3
                // to 2, so the next load-more asks for page 3 again.
                if (!type.equals("1") && pageindex == currentIndex) {
                    currentIndex--;
                }
                processException((Exception) result);

            }
        });
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike a new search, refresh keeps filterValue and searchGeneration, so the
                // refreshed page 1 uses the current filter text.
                initData("1", 1);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = currentIndex + 1;
                initData("2", currentIndex);
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void goBack(View v) {
        // Finishes without setResult, so the caller sees a cancelled result rather than code 1.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns code 1 with empty id and name, the deselect case named in the class comment.
        if (id == R.id.clear_tv) {
            Intent in = new Intent();
            in.setClass(this, AssignOrderActivity.class);
            in.putExtra("worker_id", "");
            in.putExtra("worker_name", "");
            WorkerSearchActity.this.setResult(RESULTCODE, in);
            this.finish();
        }
    }
}
