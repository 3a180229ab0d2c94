/*
 * Lets the user search for a work order to associate and hands the chosen one back to the caller
 * as an activity result. Query parameters come from the launching intent, and initData fetches one
 * page at a time in the background into a shared list that backs the adapter. The search box,
 * pull-to-refresh and load-more all funnel into initData. currentIndex tracks the next page to
 * fetch, and searchGeneration discards responses that arrive after the filter changed. Picking a
 * row returns its id and name; the clear button returns empty values under a different result
 * code.
 */
package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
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

import org.jdeferred2.android.AndroidDeferredManager;

public class AssociatedorderSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private XListView listView;
    private Handler mHandler;
    private SearchView mSearchView;

    private TextView titleTv;

    /**
     * Result code sent back with a selected work order.
     */
    private final int RESULTCODE = 333;
    /**
     * Result code sent back when the user clears the association, with empty id and name.
     */
    private final int CLEARCODE = 3;
    private TextView clearTv;
    /**
     * Search text handed to the query; set to an empty string rather than null when the box is
     * empty.
     */
    private String filterValue = "";
    /**
     * Shared with the adapter, which is built on this same list, so clearing or appending here
     * followed by notifyDataSetChanged updates the rows.
     */
    private List<AssociatedorderModel> workordersearchList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is advanced after each accepted response.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;
    /**
     * These six query parameters are read from the launching intent in initViews and passed
     * unchanged to every search.
     */
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    private String orderby;
    private AssociatedorderSearchAdapter adapter;

    @Override
    public int getLayoutResId() {
        // Returns 0 because onCreate sets the content view itself.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);

        // initViews must run first: it reads the intent extras and creates the adapter, and both
        // are used by the first initData call and its callback.
        initViews();
        initData("",currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("关联服务单");

        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = (SearchView) findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();//设置为展开状态

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query starts over. The rows are cleared, paging returns to page 1,
                // and the generation is bumped so a page still loading for the old text is
                // dropped.
                workordersearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                } else {
                    filterValue = s;
                }
                initData("",currentIndex);
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only emptying the box reloads the unfiltered list. Typing non-empty text does
                // nothing until the query is submitted.
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    workordersearchList.clear();
                    initData("",currentIndex);
                }
                return false;
            }
        });

        listView = (XListView) findViewById(R.id.list_view);
        adapter = new AssociatedorderSearchAdapter(this, workordersearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        // The returned id and name are read from the tapped row's text views, so they are whatever
        // the adapter displays in those views.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView id_tv = (TextView) view.findViewById(R.id.workorder_tv);
                String workorderid = id_tv.getText().toString();
                TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                String workordername = name_tv.getText().toString();

                Intent in = new Intent();
                in.setClass(AssociatedorderSearchActity.this, CreateOrderActivity.class);
                in.putExtra("workorderid", workorderid);
                in.putExtra("workordername", workordername);

                // The result intent carries the workorderid and workordername extras back to the
                // caller before the activity closes.
                setResult(RESULTCODE, in);
                finish();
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
    }

    /**
     * 初始化数据
     *
     * @param type 处理类型
     */
    public void initData(final String type,int pageindex) {
        // Captures the generation when the request starts. The callback compares it with the
        // current value to detect a filter change in the meantime.
        final int generation = searchGeneration;
        new AndroidDeferredManager()
                .when((Callable<List>) () -> {
                    // filterValue is read when the background task runs, and currentIndex is
                    // passed in as pageindex, so a load-more asks for the page after the last
                    // accepted one.
                    return OrderManager.getInstance(AssociatedorderSearchActity.this).getWorkOrderSearch(requrl, entityname, filter, filterValue, condition, select, orderby,pageindex);
                })
                .done(result -> {
                    // Drops stale pages. For example, a load starts at generation 0, the user
                    // submits new text so the generation becomes 1, and the late response for the
                    // old filter is ignored instead of being appended.
                    if (generation != searchGeneration) {
                        return;
                    }
                    // Type "1" means refresh: the counter is reset to 1 and then incremented to 2.
                    // The rows already shown are cleared, so page 1 replaces them.
                    if (type.equals("1")){
                        currentIndex=1;
                        workordersearchList.clear();
                    }
                    // After page 1 is accepted the counter becomes 2, so the next load-more
                    // requests page 2. A refresh resets it first and also ends at 2.
                    currentIndex++;
                    workordersearchList.addAll(result);
                    adapter.notifyDataSetChanged();
                }).fail(this::processException);
    }


    @Override
    public void onRefresh() {
        // The reload of page 1 is posted with a 2.5 second delay on the main thread handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1",1);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type "2" appends the next page without clearing the rows already shown.
                initData("2",currentIndex);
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
        // Produces the "last refreshed" label as month-day hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The clear button returns CLEARCODE with empty id and name, so the caller can remove
            // an existing association.
            case R.id.clear_tv:
                Intent in = new Intent();
                in.setClass(this, CreateOrderActivity.class);
                in.putExtra("workorderid", "");
                in.putExtra("workordername", "");

                setResult(CLEARCODE, in);
                finish();
                break;
        }
    }
}
