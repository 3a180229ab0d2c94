/*
 * Lets the user pick a brand from a paged, searchable server lookup and returns the choice to the
 * caller. The lookup parameters arrive as intent extras, and initData passes them unchanged, with
 * the current filter text and page number, to CompetitiveProductsManager.getBrandSearch. Search,
 * refresh and load-more all go through initData, which appends or replaces rows in the
 * brandSearchList shared with the adapter and advances currentIndex. A searchGeneration counter
 * lets late replies for an older filter be dropped. A picked row is either returned directly with
 * result 111 or, when the screen is opened from ClientDetailActy, forwarded to a model
 * multi-select screen whose result is relayed back.
 */
package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.competitiveproducts.CreateCollectionOrderActivity;
import cn.com.velbevan.ui.app.sell.JiXingDuoXuanActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jdeferred2.android.AndroidDeferredManager;

public class BrandSearchActity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener {

    private static final String TAG = "BrandSearchActityMy";
    private TextView titleTv,clearTv;
    private SearchView mSearchView;
    private XListView listView;
    private Handler mHandler;
    private BrandSearchAdapter adapter;
    private Context context;
    /**
     * Result code for a picked brand. onActivityResult also relays 111 from the model screen, so
     * the caller gets the same code from both paths.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 1;
    /**
     * The list is shared with the adapter and is cleared and filled in place, so the adapter keeps
     * seeing the same instance.
     */
    private List<BrandModel> brandSearchList = new ArrayList();
    /**
     * Next page to request, starting at 1. Each accepted reply increments it, so once page 1
     * arrives the next load-more asks for page 2.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    private String orderby;
    /**
     * An empty string means no filter, and a null or empty query is stored as empty.
     */
    private String filterValue = "";
    private String clientName;
    private String clientId;
    private String fromWhere;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // initViews runs first because it reads the lookup extras that initData sends.
        initViews();
        initData("",currentIndex);
    }

    @Override
    public void initViews() {
        context = this;
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("品牌");

        clearTv =findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        mSearchView = findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting resets paging and bumps the generation, so replies for the previous
                // filter are discarded when they arrive.
                brandSearchList.clear();
                currentIndex = 1;
                searchGeneration++;
                if (StringUtils.isNullOrEmpty(query)) {
                    filterValue = "";
                } else {
                    filterValue = query;
                }
                initData("",currentIndex);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; only clearing the box reloads the unfiltered first
                // page.
                if (StringUtils.isNullOrEmpty(newText)) {
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    brandSearchList.clear();
                    initData("",currentIndex);
                }
                return false;
            }
        });

        listView = findViewById(R.id.list_view);
        adapter = new BrandSearchAdapter(this, brandSearchList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getTime());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and name are read back from the row's text views, not from
                // brandSearchList.
                final TextView brandid_tv = (TextView) view.findViewById(R.id.reasonid_tv);
                String brandid = brandid_tv.getText().toString();
                final TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                String brandname = name_tv.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("brandid", brandid);
                intent.putExtra("brandname", brandname);
                if (fromWhere != null && fromWhere.equals("ClientDetailActy")) {
                    // When opened from the client detail screen, an empty brand id is rejected
                    // with a toast and the screen stays open.
                    if (brandid == null || brandid.equals("")) {
                        ToastUtils.longToast(context, "请选择丢单品牌！");
                        return;
                    }
                    // Requests the product models of the chosen brand, with the brand id as the
                    // condition. The select and orderby values are passed already URL-encoded.
                    intent.putExtra("requrl", "api/CrmLookupView/GetData");
                    intent.putExtra("entityname", "new_productmodel");
                    intent.putExtra("condition", brandid);
                    intent.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                    intent.putExtra("orderby", "new_weight%20asc");
                    intent.putExtra("filter", "new_name");
                    intent.putExtra("clientName", clientName);
                    intent.putExtra("clientId", clientId);
                    intent.putExtra("from", fromWhere);
                    intent.setClass(BrandSearchActity.this, JiXingDuoXuanActity.class);
                    startActivityForResult(intent, 9527);
                }else{
                    setResult(RESULTCODE, intent);
                    finish();
                }
            }
        });
        mHandler = new Handler();
        Intent intentData = getIntent();
        requrl = intentData.getStringExtra("requrl");
        entityname = intentData.getStringExtra("entityname");
        condition = intentData.getStringExtra("condition");
        select = intentData.getStringExtra("select");
        filter = intentData.getStringExtra("filter");
        orderby = intentData.getStringExtra("orderby");
        clientName = intentData.getStringExtra("clientName");
        clientId = intentData.getStringExtra("clientId");
        fromWhere = intentData.getStringExtra("from");
        // The clear action is hidden when the screen is opened from these two screens.
        if (fromWhere != null && (fromWhere.equals("ClientDetailActy") || fromWhere.equals("CreateDetailActy"))){
            clearTv.setVisibility(View.INVISIBLE);
        }
    }
    //加载数据
    public void initData(String type, int pageindex) {
        // The generation is captured per request and compared in done. For example, a submit moves
        // the counter from 0 to 1, so a pending reply tagged 0 is ignored.
        final int generation = searchGeneration;
        new AndroidDeferredManager().when(() -> {
            return CompetitiveProductsManager.getInstance(this).getBrandSearch(
                    requrl, entityname, filter, filterValue, condition, select, orderby, pageindex);
        }).done(result -> {
            if (generation != searchGeneration) {
                return;
            }
            // Type "1" (refresh) replaces the rows, while "2" (load more) and "" (first load or
            // new search) append. type must not be null.
            if (type.equals("1")) {
                brandSearchList.clear();
            }
            // Advances even when the page comes back empty, so each later load-more asks for the
            // next page number.
            currentIndex ++;
            for (BrandModel brandSearchModell : result) {
                brandSearchList.add(brandSearchModell);
            }
            adapter.notifyDataSetChanged();
        }).fail(result -> {
            processException((Exception) result);
        });
    }

    @Override
    public void onRefresh() {
        // Waits one second. onLoad stops the pull indicators as soon as the request is issued, not
        // when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh restarts at page 1 without bumping searchGeneration, so a pending reply
                // for the same filter is still accepted.
                currentIndex = 1;
                initData("1",currentIndex);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("2",currentIndex);
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The result goes to whichever activity started this screen, and the class set on this
            // intent does not change where it is delivered.
            case R.id.clear_tv://清空
                Intent in = new Intent();
                in.setClass(this, CreateCollectionOrderActivity.class);
                in.putExtra("brandid", "");
                in.putExtra("brandname", "");
                //请求处理返回信息
                setResult(CLEARCODE, in);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //界面重现到本界面
        if(requestCode == 9527 && resultCode == 111){
            setResult(111, data);
            finish();
        }
    }
}
