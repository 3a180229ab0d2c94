/*
 * Lets the user search clients page by page and hands the chosen client back to the calling
 * screen. The query parts come from the launching Intent, and initData runs
 * SellManager.getClientMy in the background through jdeferred. Results are appended to
 * serviceCarModelList, which the adapter displays. currentIndex and searchGeneration are shared by
 * the search box, the pull gestures and the reply callback. A new filter resets the page to 1,
 * clears the list and bumps the generation, so late replies for the old filter are dropped.
 * Picking a row returns RESULTCODE with the client's fields; the clear label returns CLEARCODE
 * with no data.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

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

/**
 * @Desc 客户搜索界面
 */
public class ClientSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private final int RESULTCODE = 111; // 返回界面结果标识
    private final int CLEARCODE = 112; // 返回界面清空标识
    private SearchView mSearchView; // 搜索输入框
    private XListView listView;
    private TextView titleTv;
    private TextView clearTv; // 清空标识
    private ClientSearchAdapter adapter;
    private Handler mHandler;
    /**
     * An empty string means no filter; it is passed as the filter value on every request.
     */
    private String filterValue = "";
    /**
     * The adapter is built on this same list, so rows are changed in place and then shown by
     * notifyDataSetChanged.
     */
    private List<ClientModelMy> serviceCarModelList = new ArrayList<ClientModelMy>();

    private String requrl; // URL
    private String entityname; // 模型名称
    private String filter; // 模糊查询字段
    private String condition; // 查询条件
    private String select; // 查询字段
    private String orderby; // 排序字段
    /**
     * Holds the page to request on the next load-more; it is bumped after each successful reply.
     */
    private int currentIndex = 1;//当前页
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    private final String TAG = "ClientSearchActityMy";

    @Override
    public int getLayoutResId() {
        // Returns 0, and onCreate sets the layout itself with setContentView.
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // initViews reads the query extras into fields, so it must run before the first initData
        // uses them.
        initViews();
        initData("", currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("客户");
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        // Expands the search view at once, so the input box is open when the screen appears.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submit starts a fresh search: the list, the page and the generation are reset
                // before the first page is asked for.
                serviceCarModelList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(query))
                    filterValue = "";
                else
                    filterValue = query;

                initData("", currentIndex);
                // Returning false leaves the SearchView free to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //文本框改变调用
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
        adapter = new ClientSearchAdapter(this, serviceCarModelList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        mHandler = new Handler();

        // 接收查询条件
        Intent intent = getIntent();
        // A missing extra comes back as null and is passed to getClientMy as it is.
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        condition = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps are ignored while the list is empty.
                if (serviceCarModelList.size() > 0) {
                    // The tap position is shifted down by one before indexing, so position 1 maps
                    // to the first model.
                    ClientModelMy model = serviceCarModelList.get(position - 1);
                    Intent in = new Intent();
                    in.putExtra("new_name", model.getNew_name());

                    in.putExtra("new_terminal_clientId", model.getNew_terminal_clientId());
                    in.putExtra("new_mobilephone", model.getNew_mobilephone());
                    in.putExtra("new_oldclient", model.getNew_oldclient());
                    in.putExtra("new_construction_scene", model.getNew_construction_scene());
                    in.putExtra("new_contact", model.getNew_contact());
                    setResult(RESULTCODE, in);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化列表数据
     */
    public void initData(final String type, final int pageindex) {
        // Captures the generation at call time; onDone compares it with the current one.
        final int generation = searchGeneration;
        new AndroidDeferredManager().when(new Callable<List<ClientModelMy>>() {//主要任务

            @Override
            public List<ClientModelMy> call() throws Exception {
                // Runs off the UI thread; the done and fail callbacks below are delivered back on
                // the UI thread by AndroidDeferredManager.
                List<ClientModelMy> res = SellManager.getInstance(ClientSearchActity.this).getClientMy(requrl, entityname, filter, filterValue, condition, select, orderby, pageindex);
                return res;
            }
        }).done(new DoneCallback<List<ClientModelMy>>() {//成功后回调
            @Override
            public void onDone(List<ClientModelMy> result) {
                // For example, a page-2 request starts with generation 0, and the user submits
                // "abc" before it returns. The generation becomes 1, so the old rows are not
                // appended to the new search.
                if (generation != searchGeneration) {
                    return;
                }
                // Type "1" is a refresh of page 1, so the next page after a refresh is 2.
                if (type.equals("1")) {
                    currentIndex = 1;
                    serviceCarModelList.clear();
                }
                // Trace: onCreate loads page 1, and on success the index becomes 2. A load-more
                // then asks for page 2, leaving 3. A refresh sets the index to 1 and it ends as 2.
                currentIndex++;
                // Results are appended; a refresh first removes the rows already shown, so they
                // are replaced.
                for (ClientModelMy model : result) {
                    serviceCarModelList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {//失败后回调
            @Override
            public void onFail(Throwable e) {
                processException((Exception) e);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 2500 ms before reloading. onLoad stops the indicators as soon as the request is
        // issued, not when it completes.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A refresh always asks for page 1 with type "1", so onDone clears the old rows
                // before adding the new ones.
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
                // Type "2" is not checked in onDone, so its rows are just appended after the
                // current ones.
                initData("2", currentIndex);
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {
        listView.stopRefresh(); // 停止刷新，恢复视图
        listView.stopLoadMore(); // 停止加载更多，恢复视图
        // Stamps the list header with the time in the "MM-dd HH:mm" pattern.
        listView.setRefreshTime(getTime()); // 设置刷新时间
    }

    private String getTime() {
        // 获取系统时间
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.clear_tv) {
            // Returns only the code, with no Intent, so the caller gets no client fields.
            setResult(CLEARCODE);
            finish();

        }
    }
}
