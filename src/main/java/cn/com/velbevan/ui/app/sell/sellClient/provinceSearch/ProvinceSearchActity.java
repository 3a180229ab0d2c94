/*
 * Lets the user pick one record from a paged, searchable server list and hands it back to the
 * calling activity. initViews reads the query settings from the launching Intent. initData then
 * fetches a page through SellManager off the main thread and appends it to serviceCarModelList,
 * which the adapter displays. Search submit, an emptied search box, pull-to-refresh and load-more
 * all route into initData. They share currentIndex to track the next page and searchGeneration to
 * drop stale replies.
 */
package cn.com.velbevan.ui.app.sell.sellClient.provinceSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.sell.SellManager;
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

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class ProvinceSearchActity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener {
    private XListView listView;
    private ProvinceSearchAdapter adapter;
    private Handler mHandler;
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    private String orderby;
    /**
     * Returned with the picked record's four extras; CLEARCODE is returned with no data from the
     * clear button.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 112;
    private final String TAG = "ProvinceSearchMy";
    private SearchView mSearchView;
    /**
     * Search text passed to getProvince, empty when there is no search; it is read when each
     * request actually runs.
     */
    private String filterValue = "";
    private TextView titleTv;
    private TextView clearTv;

    @Override
    public int getLayoutResId() {
        // The layout is set with setContentView in onCreate instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // initViews must run first because it creates the adapter and reads requrl and the other
        // extras that the first request uses.
        initViews();
        initData("", currentIndex);
    }

    /**
     * Rows shown by the adapter; cleared on each new search and grown by each accepted page.
     */
    private List<ProvinceModel> serviceCarModelList = new ArrayList<>();

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("省份");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query starts over: the list is emptied, paging returns to page 1,
                // and a new generation makes replies for the old query be dropped.
                serviceCarModelList.clear();
                currentIndex = 1;
                searchGeneration++;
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
                // Only an emptied box reloads, restoring the unfiltered list; typing non-empty
                // text waits for submit.
                if (StringUtils.isNullOrEmpty(newText)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    serviceCarModelList.clear();
                    initData("", currentIndex);
                }
                return false;
            }
        });
        listView = (XListView) findViewById(R.id.list_view);
        adapter = new ProvinceSearchAdapter(this, serviceCarModelList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        mHandler = new Handler();

        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        condition = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (serviceCarModelList.size() > 0) {
                    // Row positions run one ahead of list indexes, so position 1 is the first
                    // record; the size check ignores taps while the list is empty.
                    ProvinceModel model = serviceCarModelList.get(position - 1);
                    Intent in = new Intent();
                    in.putExtra("new_name", model.getNew_name());
                    in.putExtra("new_code", model.getNew_code());
                    in.putExtra("new_sapprovincecode", model.getNew_sapprovincecode());
                    in.putExtra("new_provinceid", model.getNew_provinceid());
                    setResult(RESULTCODE, in);
                    finish();
                }
            }
        });
    }

    /**
     * Page the next load-more asks for; each accepted reply adds one, so it is 2 once page 1
     * arrives.
     */
    private int currentIndex = 1;//当前的索引
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    /**
     * A type of "1" replaces the list with the reply, and any other value appends to it;
     * AndroidDeferredManager delivers done and fail on the UI thread, so they can touch the list
     * and adapter.
     */
    public void initData(final String type, final int pageindex) {
        // Captured now and compared in onDone: submit A captures 1, submit B raises it to 2, so
        // A's late reply sees 1 != 2 and is dropped.
        final int generation = searchGeneration;
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<ProvinceModel>>() {
            @Override
            public List<ProvinceModel> call() throws Exception {
                List<ProvinceModel> res = SellManager.getInstance(ProvinceSearchActity.this).getProvince(requrl, entityname, filter, filterValue, condition, select, orderby, pageindex);
                return res;
            }
        }).done(new DoneCallback<List<ProvinceModel>>() {
            @Override
            public void onDone(List<ProvinceModel> result) {
                if (generation != searchGeneration) {
                    return;
                }

                // A refresh clears the rows only once its reply arrives, and the increment below
                // then leaves currentIndex at 2.
                if (type.equals("1")) {
                    currentIndex = 1;
                    serviceCarModelList.clear();
                }
                currentIndex++;
                for (ProvinceModel item : result) {
                    serviceCarModelList.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // The list is left unchanged on failure.
                processException((Exception) result);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a fixed 2500 ms delay the request starts and onLoad runs at once, so the indicator
        // stops before the reply arrives.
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
                // currentIndex only advances when that page's reply is accepted, so a failed load
                // asks for the same page next time.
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
        // Month-day hour:minute text for the list's last refresh label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View v) {
        this.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_tv:
                setResult(CLEARCODE);
                finish();
                break;
        }
    }
}
