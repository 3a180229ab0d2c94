/*
 * Lets the user search for and pick an internal work-hour standard, returning the choice to the
 * calling screen. initData loads a page of standards for userprofileid and the current filterValue
 * in the background and appends it to workHourStandardModelList, which backs the adapter. It does
 * nothing while the current user is offline. Submitting or clearing the search resets the list and
 * page and bumps searchGeneration, so late replies for the old filter are dropped. Tapping a row
 * sets result code 1 with the chosen model and finishes.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.WorkHourStandardModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class WorkHourStandardSearchActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {
    private final int RESULTCODE = 1;

    private XListView listView;
    private SearchView mSearchView;
    private TextView clearTv, titleTv;
    private Handler mHandler;
    private final int CLEARCODE = 1;
    private WorkHourStandardSearchAdapter adapter;
    private String filterValue = "";
    private List<WorkHourStandardModel> workHourStandardModelList = new ArrayList<WorkHourStandardModel>();

    /**
     * Next page to request. Each accepted load advances it, so load-more asks for the page after
     * the last one loaded.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;
    private String userprofileid;

    @Override
    public int getLayoutResId() {
        // The layout is set directly in onCreate with setContentView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        initViews();
        // initViews must run first, because it reads userprofileid from the intent, and initData
        // sends that value with every request.
        initData("", currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("内部工时标准");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView = findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        // Opens the search field expanded as soon as the screen appears.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                workHourStandardModelList.clear();
                currentIndex = 1;
                searchGeneration++;
                // An empty submit clears the filter and reloads the full list from page 1.
                if (StringUtils.isNullOrEmpty(query)) {
                    filterValue = "";
                } else {
                    filterValue = query;
                }
                initData("", currentIndex);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers a reload; typing a query waits for submit.
                if (StringUtils.isNullOrEmpty(newText)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    workHourStandardModelList.clear();
                    initData("", currentIndex);
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.list_view);
        adapter = new WorkHourStandardSearchAdapter(WorkHourStandardSearchActivity.this, workHourStandardModelList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                WorkHourStandardModel workHourStandardModel = workHourStandardModelList
                        .get(position - 1);
                Intent intent = new Intent();
                intent.setClass(WorkHourStandardSearchActivity.this, CompletionOrderActivity.class);
                intent.putExtra("workHourStandardModel", workHourStandardModel);
                // The caller receives result code 1 with the chosen model under
                // "workHourStandardModel".
                setResult(RESULTCODE, intent);
                finish();
            }
        });
        mHandler = new Handler();
        Intent intent = getIntent();
        position = intent.getIntExtra("POSITION", 0);
        userprofileid = intent.getStringExtra("userprofileid");
    }

    private Integer position;

    public void initData(final String type, final int pageindex) {
        // Snapshot of the filter generation for this request. Example: a load starts at generation
        // 0, the user submits a new search, which bumps it to 1, and the first reply is then
        // discarded.
        final int generation = searchGeneration;
        CurrentUser mCurrentUser = CurrentUser.getInstance();
        // When offline, no request is made and the list stays as it is.
        if (!mCurrentUser.ismIsOffLine()) {
            AndroidDeferredManager dm = new AndroidDeferredManager();
            Promise<List<WorkHourStandardModel>, Throwable, Void>
                    promise = dm.when(new Callable<List<WorkHourStandardModel>>() {
                @Override
                public List<WorkHourStandardModel> call() throws Exception {
                    List<WorkHourStandardModel> res = InnerOrderManager.getInstance(WorkHourStandardSearchActivity.this)
                            .getWorkHourStandardList(userprofileid, filterValue, pageindex);
                    return res;
                }
            });
            promise.done(new DoneCallback<List<WorkHourStandardModel>>() {
                @Override
                public void onDone(List<WorkHourStandardModel> result) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    // A refresh resets to page 1 and clears the list. The increment below then
                    // leaves currentIndex at 2.
                    if (type.equals("1")) {
                        currentIndex = 1;
                        workHourStandardModelList.clear();
                    }
                    // After page 1 loads, currentIndex becomes 2, so the next load-more requests
                    // page 2.
                    currentIndex++;
                    for (WorkHourStandardModel model : result
                    ) {
                        workHourStandardModelList.add(model);
                    }
                    adapter.notifyDataSetChanged();
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    processException((Exception) result);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Waits 2500 ms, then reloads from page 1. onLoad stops the spinners right after the
        // request starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1", 1);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses currentIndex as it is, since the done callback already advanced it past the
                // last loaded page.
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
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The clear button closes the screen without setting a result.
            case R.id.clear_tv:
                finish();
                break;
            default:
                break;
        }
    }

}
