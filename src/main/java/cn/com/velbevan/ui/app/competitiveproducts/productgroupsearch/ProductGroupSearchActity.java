/*
 * Lets the user pick a product group from a paged, searchable list and returns the choice to the
 * calling screen. initViews reads the query parameters from intent extras. initData then runs
 * CompetitiveProductsManager.getProductGroupSearch off the UI thread through jdeferred and appends
 * each page to productGroupsearchList, which the adapter shares. Submitting or emptying the search
 * resets paging and bumps searchGeneration, so late replies for an old filter are dropped. Tapping
 * a row returns its id and name with RESULTCODE, and the clear button returns empty strings with
 * CLEARCODE.
 */
package cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.competitiveproducts.CreateCollectionOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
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

public class ProductGroupSearchActity extends BaseActivity implements com.view.XListView.IXListViewListener, View.OnClickListener {
    private TextView titleTv;
    private TextView clearTv;
    private SearchView mSearchView;
    private XListView listView;
    private ProductGroupSearchAdapter adapter;
    private Handler mHandler;
    /**
     * Passed to setResult so a pick (111) can be told apart from a clear (CLEARCODE, 1).
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 1;
    /**
     * An empty string means no text filter. It is sent with every page request, including
     * load-more, so paging stays inside the current search.
     */
    private String filterValue = "";
    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll
     * and never replaced.
     */
    private List<ProductGroupModel> productGroupsearchList = new ArrayList<>();
    /**
     * The 1-based page to request next. Each accepted reply increments it, so after page 1 loads
     * it is 2 and onLoadMore asks for page 2.
     */
    private int currentIndex =1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    /**
     * Request parameters copied from intent extras in initViews; getStringExtra yields null for
     * any extra the caller did not put.
     */
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    private String orderby;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        initViews();
        // Must follow initViews, which reads the extras this request uses and creates the adapter
        // that the reply callback notifies.
        initData("",currentIndex);
    }

    @Override
    public void initViews() {

        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("产品类别");  //页面名称

        clearTv = findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        // Opens the search field at once instead of leaving it collapsed to an icon.
        mSearchView.onActionViewExpanded();
        //设置监听器
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The list is cleared, paging restarts at 1 and the generation is bumped before
                // the request, so a reply still in flight for the previous text is discarded.
                productGroupsearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(query)) {
                    filterValue = "";
                } else {
                    filterValue = query;
                }

                initData("",currentIndex);
                // Returning false leaves SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied field reloads the unfiltered list; typing other text waits for
                // submit.
                if (StringUtils.isNullOrEmpty(newText)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    productGroupsearchList.clear();
                    initData("",currentIndex);
                }
                return false;
            }
        });


        listView = (XListView) findViewById(R.id.list_view);
        adapter = new ProductGroupSearchAdapter(this, productGroupsearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Id and name are read back from the tapped row's views, so the row layout must
                // fill reasonid_tv and name_tv.
                TextView id_tv = view.findViewById(R.id.reasonid_tv);
                String productgroupid = id_tv.getText().toString();

                TextView name_tv = view.findViewById(R.id.name_tv);
                String productgroupname = name_tv.getText().toString();

                Intent in = new Intent();
                in.setClass(ProductGroupSearchActity.this, CreateOrderActivity.class);
                in.putExtra("productgroupid", productgroupid);
                in.putExtra("productgroupname", productgroupname);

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


    public void initData(final String type, final int pageindex) {
        // Snapshot of the generation at call time. The done callback compares it on the UI thread
        // and drops the reply if a new search started in between.
        final int generation = searchGeneration;
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when((Callable<List>) () -> CompetitiveProductsManager.getInstance(ProductGroupSearchActity.this).getProductGroupSearch(requrl, entityname, filter, filterValue, condition, select, orderby,pageindex))
                .done(result -> {
                    if (generation != searchGeneration) {
                        return;
                    }

                    // type "1" is pull-to-refresh, "2" is load-more, and "" is the first load or a
                    // new search.
                    if (type.equals("1")) {  //下拉刷新
                        currentIndex = 1;
                        productGroupsearchList.clear();
                    }
                    // After a refresh currentIndex goes 1 then 2, so the next load-more continues
                    // at page 2.
                    currentIndex++;
                    // Rows are appended; a refresh clears the old rows first, so only page 1 is
                    // shown.
                    productGroupsearchList.addAll(result);
                    adapter.notifyDataSetChanged();

                }).fail(result -> {
            // The rejection value is cast to Exception before being handed to processException.
            Exception ex = (Exception) result;
            processException(ex);
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Waits 2500 ms before reloading. onLoad runs right after initData starts the request, so
        // the indicators stop before the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1",1);
                onLoad();
            }
        }, 2500);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests the page after the last accepted reply, as kept in currentIndex.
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
        // Builds the "last refreshed" label shown by XListView, using month-day and 24-hour time.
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

            case R.id.clear_tv:
                // The clear result carries empty id and name strings with CLEARCODE instead of a
                // selection.
                Intent in = new Intent();
                in.setClass(ProductGroupSearchActity.this, CreateCollectionOrderActivity.class);
                in.putExtra("productgroupid", "");
                in.putExtra("productgroupname", "");

                setResult(CLEARCODE, in);
                finish();
                break;
        }
    }

}
