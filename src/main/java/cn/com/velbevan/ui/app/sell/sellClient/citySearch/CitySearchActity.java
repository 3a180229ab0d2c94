/*
 * A city picker screen. It pages through city records from a query built from Intent extras plus
 * the user's search text, and returns the chosen city to its caller. initData is the only loader.
 * It captures searchGeneration, fetches one page in the background and, if the filter has not
 * changed meanwhile, appends or replaces rows in serviceCarModelList and advances currentIndex.
 * Search submit, clearing the text, pull-to-refresh and load-more all route through initData. The
 * screen finishes with RESULTCODE and the city's three values, or with CLEARCODE and no data.
 */
package cn.com.velbevan.ui.app.sell.sellClient.citySearch;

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
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class CitySearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Result code sent back with the selected city's name, code and id.
     */
    private final int RESULTCODE = 111;
    private TextView titleTv;
    private TextView clearTv;
    /**
     * Result code sent back, with no Intent, when the user taps the clear button.
     */
    private final int CLEARCODE = 112;
    private SearchView mSearchView;
    private XListView listView;
    private Handler mHandler;
    private final String TAG = "ProvinceSearchMy";
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    /**
     * Holds the search text sent as the filter value; starting empty means the first load is
     * unfiltered.
     */
    private String filterValue = "";
    private String orderby;

    private CitySearchAdapter adapter;
    /**
     * Shared with the adapter, so it is mutated in place and never reassigned.
     */
    private List<CityModel> serviceCarModelList = new ArrayList<>();

    /**
     * Next page to request, advanced after each accepted response: the first load asks for page 1
     * and leaves it at 2.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    @Override
    public int getLayoutResId() {
        // The layout is set directly in onCreate with setContentView instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        initViews();
        // initViews must run first, because it reads the query extras that initData passes to
        // getCity.
        initData("", currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("城市");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Starting a new search empties the list, restarts paging at 1 and bumps the
                // generation, so late pages from the old filter are dropped.
                serviceCarModelList.clear();
                currentIndex = 1;
                searchGeneration++;
                // 点击搜索时事件
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                } else {
                    filterValue = s;
                }

                initData("", currentIndex);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // 文字发生改变时事件
                if (StringUtils.isNullOrEmpty(s)) {
                    // Only a cleared box reloads; other typing changes nothing until the user
                    // submits.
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
        adapter = new CitySearchAdapter(this, serviceCarModelList);
        listView.setAdapter(adapter);
        // Both pull-to-refresh and load-more are enabled and report through this activity as the
        // XListViewListener.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        mHandler = new Handler();

        // These extras are stored once and reused by every page request.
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
                    // The click position is shifted down by one before indexing the data list.
                    CityModel item = serviceCarModelList.get(position - 1);
                    Intent in = new Intent();
                    in.putExtra("new_name", item.getNew_name());
                    in.putExtra("new_code", item.getNew_code());
                    in.putExtra("new_cityid", item.getNew_cityid());
                    // Returns the city through RESULTCODE and closes the picker.
                    setResult(RESULTCODE, in);
                    finish();
                }

            }
        });
    }


    /**
     * type "1" replaces the rows, while "2" and "" append; pageindex is the page sent to the
     * server.
     */
    public void initData(String type, final int pageindex) {
        // Captured at request time, so onDone can tell whether the filter changed while this
        // request was pending.
        final int generation = searchGeneration;
        Promise<List<CityModel>, Throwable, Void> promise = new AndroidDeferredManager().when(new Callable<List<CityModel>>() {

            @Override
            public List<CityModel> call() throws Exception {
                // The request runs in the background, using the extras read in initViews and the
                // current filterValue.
                List<CityModel> res = SellManager.getInstance(CitySearchActity.this).getCity(requrl, entityname, filter
                        , filterValue, condition, select, orderby, pageindex);
                return res;
            }
        });

        promise.done(new DoneCallback<List<CityModel>>() {
            @Override
            public void onDone(List<CityModel> result) {
                // A stale response is discarded entirely: rows stay as they are and currentIndex
                // does not move.
                if (generation != searchGeneration) {
                    return;
                }
                // Type "1" (refresh) sets currentIndex back to 1 before the increment, making the
                // next page 2; the rows already shown are replaced.
                if (type.equals("1")) {
                    currentIndex = 1;
                    serviceCarModelList.clear();
                }
                // Page 2 loaded with type "2" leaves currentIndex at 3 for the next load-more.
                currentIndex++;
                // New rows are appended after any rows already shown.
                for (CityModel model : result) {
                    serviceCarModelList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable exception) {
                CitySearchActity.this.processException((Exception) exception);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 in replace mode after a 2500 ms delay; a refresh does not bump
        // searchGeneration.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1", 1);
                // onLoad is called right after the request starts, not when its response arrives.
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests whatever page currentIndex points to at the moment the delayed task
                // runs.
                initData("2", currentIndex);
                onLoad();
            }
        }, 2500);
    }

    /**
     * 停止load，重设时间
     */
    private void onLoad() {
        // Stops both the refresh and the load-more indicators, whichever one is showing.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Shows the last refresh as month-day hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Clearing finishes with CLEARCODE, letting the caller reset its city field.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_tv) {
            setResult(CLEARCODE);
            finish();
        }
    }
}
