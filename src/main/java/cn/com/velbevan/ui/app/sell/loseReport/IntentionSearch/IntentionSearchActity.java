/*
 * Shows a searchable, paged list of sales intentions and hands the tapped row back to the activity
 * that launched it. The request parameters come from the launching intent's extras. initData
 * fetches one page in the background through SellManager and appends it to modelList, which the
 * adapter shares by reference. Submitting or clearing the query, pull-to-refresh and load-more
 * each reset or advance currentIndex before calling initData. searchGeneration lets late responses
 * from an earlier filter be dropped. A tap finishes with result code 111 and the row's fields as
 * extras; the clear label finishes with 112 and no data.
 */
package cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch;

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

public class IntentionSearchActity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private IntentionSearchAdapter adapter;
    private TextView clearTv;
    private XListView listView;

    private Handler mHandler;
    /**
     * Result code sent with the selected row's extras, so the caller must check for this value.
     */
    private final int RESULTCODE = 111;
    /**
     * Result code sent without data when the clear label is tapped.
     */
    private final int CLEARCODE = 112;

    /**
     * These six values are read from the launching intent in initViews and passed unchanged to
     * getIntentionMy; each is null if the caller did not supply it.
     */
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    private String filter;
    private String orderby;

    private SearchView mSearchView;
    private TextView titleTv;

    private final String TAG = "IntentionSearchActityMy";
    /**
     * The search keyword, where the empty string means no keyword filter.
     */
    private String filterValue = "";
    private List<IntentionModelMy> modelList = new ArrayList<>();
    /**
     * The next page number to request. It starts at 1, and onDone advances it after each accepted
     * page.
     */
    private int currentIndex = 1;
    /**
     * Bumped whenever the search filter changes, so responses from an earlier filter are ignored.
     */
    private int searchGeneration = 0;

    @Override
    public int getLayoutResId() {
        // No layout id is returned here because onCreate calls setContentView itself.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofilesearch);
        // initViews must run first, because it reads the intent extras used by the request and
        // creates the adapter that onDone notifies.
        initViews();
        initData("",currentIndex);
    }

    @Override
    public void initViews() {
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("销售意向");
        clearTv = findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);
        mSearchView=findViewById(R.id.searchview);
        SearchViewUtils.searchviewbg(mSearchView);
        // Expands the search field at once, so the user can type without tapping it first.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query starts from an empty list at page 1. Bumping the generation makes
                // any response still in flight for the old filter be ignored.
                modelList.clear();
                currentIndex = 1;
                searchGeneration++;
                if(StringUtils.isNullOrEmpty(query)){
                    filterValue = "";
                }else {
                    filterValue = query;
                }
                initData("",currentIndex);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text reloads the list; non-empty text waits for submit.
                if(StringUtils.isNullOrEmpty(newText)){
                    filterValue = "";
                    currentIndex = 1;
                    searchGeneration++;
                    modelList.clear();
                    initData("",currentIndex);
                }
                return false;
            }
        });

        listView=findViewById(R.id.list_view);
        adapter = new IntentionSearchAdapter(IntentionSearchActity.this,modelList);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(IntentionSearchActity.this);
        listView.setRefreshTime(getTime());
        mHandler = new Handler();
        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname =  intent.getStringExtra("entityname");
        condition = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips taps while the list is empty.
                if(modelList.size()>0){
                    // the list's first position is taken by the pull-to-refresh header
                    IntentionModelMy model = modelList.get(position-1);
                    Intent in = new Intent();
                    in.putExtra("new_name",model.getNew_name());
                    in.putExtra("new_terminal_opportunityid",model.getNew_terminal_opportunityid());
                    in.putExtra("new_productmodel",model.getNew_productmodel());
                    in.putExtra("new_productmodelname",model.getNew_productmodelname());
                    in.putExtra("new_productmodel_num",model.getNew_productmodel_num());
                    setResult(RESULTCODE, in);
                    IntentionSearchActity.this.finish();
                }
            }
        });
    }

    public void initData(final String type,int pageindex) {
        // The generation is captured when the request starts, and onDone compares it with the
        // current value.
        final int generation = searchGeneration;
        new AndroidDeferredManager().when(new Callable<List<IntentionModelMy>>() {
            @Override
            public List<IntentionModelMy> call() throws Exception {

                // This runs off the main thread; the done and fail callbacks are delivered back on
                // the Android UI thread.
                List<IntentionModelMy> res = SellManager.getInstance(IntentionSearchActity.this)
                        .getIntentionMy(requrl, entityname, filter, filterValue, condition, select, orderby,pageindex);


                return res;
            }
        }).done(new DoneCallback<List<IntentionModelMy>>() {
            @Override
            public void onDone(List<IntentionModelMy> result) {
                if (generation != searchGeneration) {
                    return;
                }
                // For a refresh ("1") the index is reset and then incremented, so it ends at 2
                // after page 1 loads. For load-more ("2") or a search ("") it only increments:
                // page 2 loaded gives 3.
                if(type.equals("1")){
                    currentIndex = 1;
                }
                currentIndex++;
                // Rows are appended, not replaced, so every path that starts a new list clears
                // modelList before calling initData.
                for (IntentionModelMy model : result
                     ) {
                    modelList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Failures are passed to BaseActivity's processException.
                IntentionSearchActity.this.processException((Exception) result);
            }
        });
    }

    @Override
    public void onRefresh() {

        // The refresh runs after a 2500 ms delay. onLoad then stops the header and footer
        // animations right after the request is started, not when it completes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String type= "1";
                currentIndex = 1;
                // The list is cleared and the adapter notified before fetching, so old rows
                // disappear immediately.
                modelList.clear();
                adapter.notifyDataSetChanged();
                initData(type,currentIndex);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                String type= "2";
                // Requests whatever page currentIndex points at, which onDone advanced after the
                // previous page.
                initData(type,currentIndex);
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
        // Formats the current time as month-day hour:minute for the list's "last refreshed" label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }
    @Override
    public void goBack(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_tv:
                // Only a result code is sent, with no data intent.
                setResult(CLEARCODE);
                finish();
                break;
        }
    }
}
