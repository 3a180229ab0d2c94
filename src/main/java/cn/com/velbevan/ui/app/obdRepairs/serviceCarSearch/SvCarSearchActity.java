/*
 * Lets the user search a paged, pull-to-refresh list of service vehicles and returns the chosen
 * record to the caller. initViews reads the request parameters from Intent extras. initData passes
 * them to ObdManager in the background through AndroidDeferredManager, together with filterValue
 * and a page index, and appends each reply to serviceCarModelList, the list the adapter displays.
 * Query changes clear the list, reset the page and bump searchGeneration before reloading, so
 * replies for an older filter are dropped. A row pick ends with RESULTCODE and extras; the clear
 * button ends with CLEARCODE and no data.
 */
package cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.obdRepairs.ObdManager;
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

//服务车辆搜索
public class SvCarSearchActity extends BaseActivity implements  XListView.IXListViewListener, View.OnClickListener {

    public SvCarSearchActity() {
        super();
    }

    private TextView titleTv;
    private TextView clearTv;
    private SearchView mSearchView;
    private XListView listView;
    private SvCarSearchAdapter adapter;
    /**
     * The caller tells a picked vehicle (111, with extras) from a cleared choice (112, no extras)
     * by these result codes.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 112;
    private final String TAG = "SvCarSearchActityMy";

    //获取传过来的数据
    private String requrl;//请求地址
    private String entityname;//实体名称
    private String condition;//参照字段
    private String select;//返回字段
    private String filter;//关联字段,要跟filterValue一块使用
    /**
     * Starts empty, so the first load in onCreate runs with no search text.
     */
    private String filterValue = "";
    private String orderby;//排序

    private List<ServiceCarModel> serviceCarModelList = new ArrayList<>();
    /**
     * Next page to request: it starts at 1 and each accepted reply adds one, so after the first
     * load a pull-up asks for page 2.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    @Override
    public int getLayoutResId() {
        // onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // Must come before initData, because initViews reads requrl and the other request extras
        // that initData sends.
        initViews();//初始化控件
        initData(currentIndex);//初始化数据
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("服务车辆");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();//设置SearchView处于展开状态

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        //提交搜索
                        serviceCarModelList.clear();
                        currentIndex = 1;
                        // Bumping the generation makes any reply still in flight for the old text
                        // be ignored rather than appended to the new results.
                        searchGeneration++;
                        if (StringUtils.isNullOrEmpty(s)) {
                            filterValue = "";
                        } else {
                            filterValue = s;
                        }
                        initData(currentIndex);
                        // Returning false leaves the SearchView's default submit handling in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Only an emptied query reloads the unfiltered list; typed text waits for
                        // a submit.
                        if (StringUtils.isNullOrEmpty(s)) {
                            filterValue = "";
                            currentIndex = 1;
                            searchGeneration++;
                            serviceCarModelList.clear();
                            initData(currentIndex);
                        }
                        return false;
                    }
                }
        );

        listView = (XListView) findViewById(R.id.list_view);
        adapter = new SvCarSearchAdapter(this, serviceCarModelList);
        listView.setAdapter(adapter);

        // 设置能够刷新
        listView.setPullRefreshEnable(true);
        // 设置能够加载更多
        listView.setPullLoadEnable(true);
        //设置没有数据的时候能够自动加载
        listView.setAutoLoadEnable(true);

        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (serviceCarModelList.size() > 0) {
                // Rows are offset by one from the list's positions, so position 1 maps to index 0;
                // the size check skips clicks when nothing is loaded.
                ServiceCarModel model = serviceCarModelList.get(position - 1);
                Intent in = new Intent();
                // Extra keys match the ServiceCarModel JSON names, so the caller reads them back
                // under those names.
                in.putExtra("new_vehiclefilesid", model.getNew_vehiclefilesid());
                in.putExtra("new_name", model.getNew_name());
                in.putExtra("new_obdfile", model.getNew_obdfile());
                in.putExtra("new_worker_id", model.getNew_worker_id());
                in.putExtra("new_phone", model.getNew_phone());
                in.putExtra("new_buydate", model.getNew_buydate());
                setResult(RESULTCODE, in);
                finish();
            }
        });

        Intent intent = getIntent();
        // Each of these stays null if the caller omits that extra, and is sent to ObdManager as
        // is.
        requrl = intent.getStringExtra("requrl");//请求地址
        entityname = intent.getStringExtra("entityname");//实体名称
        condition = intent.getStringExtra("condition");//主字段名
        select = intent.getStringExtra("select");//select语句
        filter = intent.getStringExtra("filter");//filter语句
        orderby = intent.getStringExtra("orderby");//排序语句
    }

    //请求数据
    public void initData(int pageindex) {
        // Captured now and compared in the callback, because searchGeneration may change before
        // the reply arrives.
        final int generation = searchGeneration;
        new AndroidDeferredManager().when((Callable<List>) () -> ObdManager.getInstance(this).getSvCarSearch(requrl, entityname, filter, filterValue, condition, select, orderby, pageindex)).done(result -> {
            if (generation != searchGeneration) {
                return;
            }
            // type keeps its last value, so after one pull-down every later reply, search replies
            // included, replaces the list until a pull-up sets it to "2".
            if (type.equals("1")) {
                currentIndex = 1;
                serviceCarModelList.clear();
            }
            // Example: a page-2 reply is appended and currentIndex becomes 3, the page the next
            // pull-up requests.
            currentIndex++;
            serviceCarModelList.addAll(result);
            adapter.notifyDataSetChanged();
        }).fail(this::processException);
    }


    private Handler mHandler = new Handler();
    private String type = ""; //1下拉刷新 2上拉加载

    /**
     * A refresh reloads page 1 and a load-more requests currentIndex; onLoad runs as soon as the
     * request starts, not when data arrives.
     */
    private final Runnable runnable = () -> {
        //请求数据
        initData("1".equals(type) ? 1 : currentIndex);
        onLoad();
    };

    //下拉刷新
    @Override
    public void onRefresh() {
        type = "1";
        // The same runnable serves both gestures, and type decides its behaviour when it runs 2.5
        // seconds later.
        mHandler.postDelayed(runnable, 2500);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        type = "2";
        mHandler.postDelayed(runnable, 2500);
    }

    //刷新结束
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day hour:minute text shown as the list's last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    //返回上一页
    @Override
    public void goBack(View view) {
        // No setResult call, so the caller gets the default canceled result.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_tv:
                // No data Intent is attached; the result code alone tells the caller to clear its
                // choice.
                setResult(CLEARCODE);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //把Handler里面消息都从队列中移除
        mHandler.removeCallbacks(runnable);
        //释放Handler
        mHandler = null;
    }
}
