/*
 * Lets the user pick a user profile from a paged, searchable list and returns its id and name as
 * an activity result. Query parameters come from intent extras read in initViews. initData fetches
 * one page in the background through OrderManager and appends it to the list that the adapter
 * shares. currentIndex holds the next page number, and searchGeneration lets a new search drop
 * late results from the old one. The result intent's target class depends on the activity this one
 * is embedded in, found with getParent.
 */
package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import android.app.Activity;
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
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.WisdomDiagnoseActivity;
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

public class UserprofileSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Result code for a picked row; CLEARCODE marks the clear button, so the caller can tell a
     * pick from a clear by the code alone.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 1;
    private TextView titleTv;
    private XListView listView;
    private UserprofileSearchAdapter adapter;
    private Handler mHandler;
    private String requrl;
    private String entityname;
    private SearchView mSearchView;
    /**
     * Kept non-null: both query listeners store null or empty input as an empty string.
     */
    private String filterValue = "";
    /**
     * filter, condition, select and orderby are read once from the launching intent and passed
     * unchanged to every fetch; a missing extra stays null.
     */
    private String filter;
    private String condition;
    private String select;
    private String orderby;
    private TextView clearTv;
    /**
     * The adapter is given this same list object, so it is cleared and appended in place, never
     * replaced.
     */
    private List<UserprofileModel> userprofilesearchList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and each accepted page adds one: the first load fetches
     * page 1 and leaves 2, then a load-more fetches page 2 and leaves 3.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    @Override
    public int getLayoutResId() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // Views, the adapter and the query extras must exist before the first fetch, because
        // initData reads them all.
        initViews();
        // The first page loads with an empty filter value and type "", so it is appended rather
        // than handled as a refresh.
        initData("", currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("整机编号");
        clearTv = findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        // Opens the search box at once instead of showing only its icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query starts again from page 1 with an empty list, and bumping the
                // generation makes any fetch still running for the old query discard its rows.
                userprofilesearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                } else {
                    filterValue = s;
                }
                initData("", currentIndex);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only emptying the box reloads the unfiltered list; typed text has no effect
                // until it is submitted.
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    userprofilesearchList.clear();
                    initData("", currentIndex);
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.list_view);
        adapter = new UserprofileSearchAdapter(this, userprofilesearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        // 设置监听器
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and name are read back from the tapped row's text views, not from
                // userprofilesearchList, so they are whatever the adapter bound there.
                TextView id_tv = view.findViewById(R.id.userprofile_tv);
                String userprofileid = id_tv.getText().toString();
                TextView name_tv = view.findViewById(R.id.name_tv);
                String userprofilename = name_tv.getText().toString();
                Intent in = new Intent();
                // getParent is the activity this one is embedded in, if any. If that activity is
                // neither CreateOrderActivity nor WisdomDiagnoseActivity, or there is none, no
                // class is set, but the extras are still returned.
                Activity activity = getParent();
                if (activity instanceof CreateOrderActivity) {
                    in.setClass(UserprofileSearchActity.this, CreateOrderActivity.class);
                } else if (activity instanceof WisdomDiagnoseActivity) {
                    in.setClass(UserprofileSearchActity.this, WisdomDiagnoseActivity.class);
                }
                in.putExtra("userprofileid", userprofileid);
                in.putExtra("userprofilename", userprofilename);
                // RESULTCODE is returned with the userprofileid and userprofilename extras.
                setResult(RESULTCODE, in);
                finish();
            }
        });

        // Created on the UI thread, so the delayed refresh and load-more runnables run there too.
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
     * Runs the OrderManager query for page pageindex and the current filterValue on a background
     * thread via AndroidDeferredManager, then handles the rows on success. A type of "1" marks a
     * refresh that clears the list first, and any other value appends. A failure is passed to
     * processException.
     */
    public void initData(String type, int pageindex) {
        // The snapshot is compared in the done callback, so a search that starts while this fetch
        // is running makes its rows be ignored.
        final int generation = searchGeneration;
        new AndroidDeferredManager().when((Callable<List>) () -> OrderManager.getInstance(UserprofileSearchActity.this).getUserprofileSearch(requrl, entityname, filter, filterValue, condition, select, orderby, pageindex)).done(result -> {
            if (generation != searchGeneration) {
                return;
            }
            if (type.equals("1")) {
                currentIndex = 1;
                // a refresh replaces the list with the first page
                userprofilesearchList.clear();
            }
            // After a refresh this turns 1 into 2, so the next load-more asks for page 2.
            currentIndex++;
            userprofilesearchList.addAll(result);
            adapter.notifyDataSetChanged();
        }).fail(result -> processException((Exception) result));
    }

    @Override
    public void onRefresh() {
        // After 2.5 seconds, reloads page 1 as type "1". onLoad runs as soon as the fetch starts,
        // because initData returns before the data arrives. Unlike a new search, this does not
        // bump searchGeneration.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() { //这里写下拉刷新完成在进行的操作
                initData("1", 1);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        // After the same delay, requests page currentIndex as type "2", which appends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() { //这里写上拉加载更多完成之后需要进行的操作
                initData("2", currentIndex);
                onLoad();
            }
        }, 2500);
    }


    private void onLoad() {
        // Ends both the pull-refresh and load-more states and stamps the current time as the last
        // refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and hour-minute text for the list header's refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_tv:
                Intent in = new Intent();
                // The target class is chosen from the embedding activity in the same way as for a
                // row pick.
                Activity activity = getParent();
                if (activity instanceof CreateOrderActivity) {
                    in.setClass(UserprofileSearchActity.this, CreateOrderActivity.class);
                } else if (activity instanceof WisdomDiagnoseActivity) {
                    in.setClass(UserprofileSearchActity.this, WisdomDiagnoseActivity.class);
                }

                in.putExtra("userprofileid", "");
                in.putExtra("userprofilename", "");
                // CLEARCODE is returned with empty userprofileid and userprofilename extras.
                setResult(CLEARCODE, in);
                finish();
                break;
            default:
                break;
        }
    }
}
