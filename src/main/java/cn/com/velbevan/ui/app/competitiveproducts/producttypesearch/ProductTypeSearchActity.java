/*
 * Shows a searchable, paged list of product models and returns the one the user picks to the
 * screen that opened it. onCreate runs initViews, which wires up the views and reads the request
 * parameters from the launching intent, and then loads page 1. initData runs the lookup in a
 * deferred task and, in its done callback, appends the rows to productTypeSearchList, the list
 * that backs the adapter. A new search clears that list, resets the page counter and bumps
 * searchGeneration. Tapping a row returns its id, name and weight with code 111, and the clear
 * button returns empty values with code 1.
 */
package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.repository.SearchActivity;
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

public class ProductTypeSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{

    private TextView titleTv;
    private SearchView mSearchView;
    private TextView clearTv;
    private XListView listView;
    private Handler mHandler;

    private ProductTypelSearchAdapter adapter;
    /**
     * Result code sent back when a row is picked.
     */
    private final int RESULTCODE = 111;
    /**
     * Result code sent back when the clear button is used.
     */
    private final int CLEARCODE = 1;
    /**
     * An empty string means no filter; every request sends the current value.
     */
    private String filterValue = "";
    private List<ProductTypeModel> productTypeSearchList = new ArrayList<ProductTypeModel>();
    /**
     * Page that the next load-more asks for; it starts at 1 and goes up by one after each response
     * that is kept.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;
    /**
     * These query parts come from the launching intent's extras and are null for any extra that
     * was not supplied.
     */
    private String requrl,entityname,condition,select,filter,orderby;
    @Override
    public int getLayoutResId() {
        // The layout is set directly in onCreate with setContentView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // initViews must run before initData, because it reads the request parameters from the
        // intent and creates the adapter that the done callback notifies.
        initViews();
        initData("", currentIndex);
    }
    @Override
    public void initViews() {

        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("产品型号");
        clearTv = findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The list, page and generation are reset before the request is started, so an
                // answer still in flight for the old filter is dropped when it arrives.
                productTypeSearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                } else {
                    filterValue = s;
                }
                initData("", currentIndex);

                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only clearing the text reloads the unfiltered list; any other typing waits for a
                // submit.
                if (StringUtils.isNullOrEmpty(s)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    productTypeSearchList.clear();
                    initData("", currentIndex);
                }
                return false;
            }
        });

        listView = (XListView) findViewById(R.id.list_view);
        adapter = new ProductTypelSearchAdapter(this, productTypeSearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and name are read from the tapped row's text views, not from the model
                // list.
                TextView productmodelid_tv = view.findViewById(R.id.reasonid_tv);
                String productmodelid = productmodelid_tv.getText().toString();

                TextView name_tv = view.findViewById(R.id.name_tv);
                String productmodelname = name_tv.getText().toString();


                Intent in = new Intent();
                in.setClass(ProductTypeSearchActity.this, CreateOrderActivity.class);
                in.putExtra("productmodelid",productmodelid);
                in.putExtra("productmodelname",productmodelname);
                //列表带有头部，position 需要 -1 才对应数据下标
                if (productTypeSearchList.size()>0){
                    in.putExtra("weight",productTypeSearchList.get(position - 1).getNew_weight());
                }


                // The caller receives code 111 together with these extras.
                setResult(RESULTCODE,in);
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
        // The generation is captured when the request starts and compared again when the result
        // arrives.
        final int generation = searchGeneration;
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(() -> {

            return CompetitiveProductsManager.getInstance(this).getProductTypeSearch(requrl,entityname,
                    filter,filterValue,condition,select,orderby,pageindex);
        }).done((result) -> {
            if (generation != searchGeneration) {
                return;
            }
            // A refresh ("1") starts over, so after it currentIndex ends at 2 and the list holds
            // only page 1.
            if (type.equals("1")) {
                currentIndex = 1;
                productTypeSearchList.clear();
            }
            // For example, a load-more sent with currentIndex 3 asks for page 3 and leaves
            // currentIndex at 4 for the next one.
            currentIndex++;
            // Results are appended, so every caller other than a refresh that wants a fresh list
            // must clear productTypeSearchList before calling.
            productTypeSearchList.addAll(result);
            adapter.notifyDataSetChanged();
        }).fail((throwable) -> {
            // On failure the list and currentIndex stay as they were, and the error goes to
            // processException.
            processException((Exception) throwable);
        });
    }

    @Override
    public void onRefresh() {
        // The reload runs 2500 ms after the pull gesture.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed call always asks for page 1.
                initData("1", 1);
                // onLoad runs as soon as the request is started, so the indicators stop before the
                // response comes back.
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type "2" takes the same append path as the empty type.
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
        // The pattern gives month-day plus 24-hour time, which the list shows as the last refresh
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
    /**
     * 返回
     *
     * @param v
     */
    @Override
    public void goBack(View v) {
        this.finish();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_tv:
                Intent in = new Intent();

                //获取到上一页面的状态，展示出对应的页面
                Activity mActivity = getParent();
                if (mActivity instanceof CreateOrderActivity) {
                    in.setClass(ProductTypeSearchActity.this, CreateOrderActivity.class);
                } else if (mActivity instanceof SearchActivity) {
                    in.setClass(ProductTypeSearchActity.this, SearchActivity.class);
                }
                in.putExtra("productmodelid","");
                in.putExtra("productmodelname","");
                in.putExtra("weight","");
                // Code 1 with empty id, name and weight tells the caller to clear its current
                // selection.
                setResult(CLEARCODE,in);
                finish();
                break;
        }
    }
}
