/*
 * Shows a paged, searchable list of dispatch orders and opens an order's detail screen on tap.
 * Every load goes through initData, which fetches one page from DispatchOrderManager in a
 * jdeferred Callable and then, in its done callback, either replaces or extends DispatchOrderList,
 * the list the adapter reads. onResume and pull-to-refresh reload page 1, a search submit reloads
 * page 1 with the typed query, and load-more appends the next page using currentIndex and
 * currentQuery. filterValue comes from the arguments set by newInstance and is passed unchanged to
 * every fetch.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.DeferredManager;
import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class WaitDispatchFragment extends Fragment implements XListView.IXListViewListener {

    private LinearLayout dataLl;
    private RelativeLayout emptyRl;
    private SearchView mSearchView;
    private XListView listView1;
    private BaseAdapter adapter;
    /**
     * Backing list shared with the adapter built in onCreateView; initData's callbacks change it
     * in place and then call notifyDataSetChanged, so this same object must be kept rather than
     * reassigned.
     */
    private List<DispatchorderLineModel> DispatchOrderList=new ArrayList<DispatchorderLineModel>();
    private Handler mHandler;
    /**
     * 1-based number of the last page requested; load-more raises it before asking, a type "1"
     * load resets it to 1, and a failed load-more can lower it again.
     */
    private int currentIndex=1;
    private String filterValue="";
    /**
     * Search query of the last finished type "1" load; load-more pages use it.
     */
    private String currentQuery="";

    /**
     * getContext() on android.app.Fragment exists only from API 23, which is why the method is
     * marked as requiring Marshmallow.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle intent_bundle = this.getArguments();
        if(intent_bundle!=null){
            filterValue = intent_bundle.getString("filterValue");
        }
        // Created while on the main thread, so the delayed refresh and load-more runnables posted
        // to it run there too.
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_dispatch_waitdispatch, container, false);
        dataLl = (LinearLayout)view.findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout)view.findViewById(R.id.empty_rl);
        mSearchView = (SearchView)view.findViewById(R.id.sv_waitdispatch);
        SearchViewUtils.searchviewbg(mSearchView);
        listView1 = (XListView)view.findViewById(R.id.list_view1);
        // The adapter holds DispatchOrderList itself, so rows appear once initData adds to it and
        // notifies.
        adapter = new DispatchOrderAdapter(DispatchOrderList, getContext(),0);
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of the list index: position 1 opens
                // DispatchOrderList.get(0).
                DispatchorderLineModel msg = DispatchOrderList.get(position-1);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                intent.putExtra("tab_id", 0);
                intent.setClass(getActivity(), DispatchOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // An empty submission only shows a toast and leaves the current list and query as
                // they are.
                if(StringUtils.isNullOrEmpty(s)){
                    ToastUtils.longToast(getContext(), "请输入查找内容！");
                }else{
                    // The type "1" load below stores s as currentQuery on success, so later
                    // load-more pages keep the same search.
                    DispatchOrderList.clear();
                    initData("1", 0, s, 1, filterValue);
                }

                // Returning true tells SearchView the submit was handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never triggers a load; only a submit does.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so any search and any
        // extra pages are dropped and page 1 is loaded with an empty query.
        initData("1", 0, "", 1, filterValue);
    }

    /**
     * type "1" replaces the list and resets paging, while any other type appends. Refresh passes
     * "" as the query; load more passes the query of the last type "1" load.
     */
    private void initData(final String type, final int statusid, final String queryValue, final int pageindex, final String filterValue){
        // The Callable passed to when runs asynchronously and its list reaches onDone; statusid is
        // 0 from every caller in this class.
        DeferredManager dm =  new AndroidDeferredManager();
        dm.when(new Callable<List<DispatchorderLineModel>>(){
            public List<DispatchorderLineModel> call() throws Exception {
                List<DispatchorderLineModel> res = DispatchOrderManager.getInstance(getActivity()).getDispatchOrderList(pageindex, queryValue, filterValue, statusid);
                return res;
            }
        }).done(new DoneCallback<List<DispatchorderLineModel>>() {
            @Override
            public void onDone(List<DispatchorderLineModel> result) {
                // Paging is reset only when the response arrives, not when the request is sent.
                if(type.equals("1")){
                    currentIndex=1;
                    currentQuery=queryValue;
                    DispatchOrderList.clear();
                }

                if(result.size()>0){
                    for (DispatchorderLineModel circlesundaysignattsyncmodel : result) {
                        DispatchOrderList.add(circlesundaysignattsyncmodel);
                    }

                }else{
                    // An empty page marks the footer as having no more items, whether or not
                    // earlier pages filled the list.
                    listView1.setFootText("没有更多了");
                }

                // The empty layout depends on the whole accumulated list, not on this page: an
                // empty page 3 after two full pages keeps the list visible.
                if (DispatchOrderList.size() > 0){
                    listView1.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                }else {
                    listView1.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>(){
            @Override
            public void onFail(Throwable result) {
                // Example: load-more raised currentIndex to 3 and page 3 fails, so it drops back
                // to 2 and the next load-more asks for 3 again; if another load-more already moved
                // it to 4, it is left alone.
                if(!type.equals("1") && pageindex==currentIndex){
                    currentIndex--;
                }
                processException((Exception) result);

            }
        });
    }

    private void processException(Exception th){

    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1", 0, "", 1, filterValue);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is incremented before the request; a failed request moves it back,
                // so the same page is requested again.
                currentIndex=currentIndex+1;
                // currentQuery keeps appended pages on the same search as the page 1 they extend.
                initData("2", 0, currentQuery, currentIndex, filterValue);
                onLoad();
            }
        }, 2500);
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started, and stamps the
     * refresh label with the current time.
     */
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and 24-hour time, as shown in the list's last-refresh label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Stores filterValue under the key onCreateView reads back, so fragments should be created
     * through this method.
     */
    public static WaitDispatchFragment newInstance(String filterValue) {
        WaitDispatchFragment fragment = new WaitDispatchFragment();
        Bundle args = new Bundle();
        args.putString("filterValue", filterValue);
        fragment.setArguments(args);
        return fragment;
    }
}
