/*
 * Lists untreated internal orders in a pull-to-refresh XListView with paging and search. Every
 * load goes through initData, which fetches a page off the main thread with jdeferred's
 * AndroidDeferredManager from InnerOrderManager. On success it merges the page into
 * InnerOrderList, the list behind the adapter. The type argument picks the mode: "1" replaces the
 * list and records the query, "2" appends a further page, and "" is the first load. currentIndex
 * and queryValue are shared between refresh, search and load-more, so later pages use the same
 * filter. Tapping a row opens MyInnerOrderActivity with that order's id.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.annotation.SuppressLint;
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

import androidx.annotation.RequiresApi;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderListLineModel;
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

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class UntreatedInnerOrderFragment extends Fragment implements XListView.IXListViewListener {

    private List<InnerOrderListLineModel> InnerOrderList = new ArrayList<InnerOrderListLineModel>();
    private XListView listView1;
    private Handler mHandler;
    private BaseAdapter adapter;
    private SearchView mSearchView;
    /**
     * 1-based number of the last page requested. Load-more increments it before asking, and a
     * failed load-more rolls it back.
     */
    private int currentIndex = 1;
    /**
     * Search word of the list shown; set by a refresh or a search, kept for load-more.
     */
    private String queryValue = "";

    private LinearLayout dataLl;
    private RelativeLayout emptyRl;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_inner_untreated, container, false);
        dataLl = (LinearLayout) view.findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);
        mSearchView = view.findViewById(R.id.searchuntreated);
        SearchViewUtils.searchviewbg(mSearchView);
        listView1 = (XListView) view.findViewById(R.id.list_view1);
        adapter = new InnerOrderAdapter(InnerOrderList, getContext());
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The data index is the list position minus one, so position 1 gives the first
                // order.
                InnerOrderListLineModel msg = InnerOrderList
                        .get(position - 1);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                intent.putExtra("tab_id", "0");
                intent.setClass(getActivity(),
                        MyInnerOrderActivity.class);
                startActivity(intent);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty submit only shows a toast and leaves the current list and query
                // unchanged.
                if (StringUtils.isNullOrEmpty(query)) {
                    ToastUtils.longToast(getContext(), "请输入查找内容！");
                } else {
                    InnerOrderList.clear();
                    // Type "1" with page 1 restarts paging and stores the new query, so later
                    // load-more pages use it.
                    initData("1", 1, query, 1);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // First load: type "" stores no query and clears nothing. It uses status id 1 and page
        // currentIndex, which is 1 here.
        initData("", 1, "", currentIndex);
        return view;
    }

    private void initData(final String type, final int statusid, final String queryValue, final int pageindex) {
        // Only type "1" updates the stored query. The request itself uses the parameter
        // queryValue, which shadows the field.
        if (type.equals("1")) {
            this.queryValue = queryValue;
        }
        //多线程异步处理
        AndroidDeferredManager dm = new AndroidDeferredManager();
        Promise<List<InnerOrderListLineModel>, Throwable, Void>
                promise = dm.when(new Callable<List<InnerOrderListLineModel>>() {
            @Override
            public List<InnerOrderListLineModel> call() throws Exception {
                // Runs on a background thread. statusid, queryValue and pageindex are final
                // captures of this call's arguments.
                List<InnerOrderListLineModel> res = InnerOrderManager.getInstance(UntreatedInnerOrderFragment.this.getActivity())
                        .getInnerOrderList(statusid, queryValue, pageindex);
                return res;
            }
        });

        promise.done(new DoneCallback<List<InnerOrderListLineModel>>() {
            @Override
            public void onDone(List<InnerOrderListLineModel> result) {
                // A refresh or search result replaces the list and resets paging to the first
                // page.
                if (type.equals("1")) {
                    currentIndex = 1;
                    InnerOrderList.clear();
                }
                // An empty page only sets the footer text. After a refresh with no results the
                // list stays empty and the placeholder below is shown.
                if (result.size() > 0) {
                    for (InnerOrderListLineModel model : result
                    ) {
                        InnerOrderList.add(model);
                    }
                } else {
                    listView1.setFootText("没有更多了");
                }
                // Switches between the list and the empty placeholder based on the merged list,
                // not just this page.
                if (InnerOrderList.size() > 0) {
                    listView1.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                } else {
                    listView1.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Rollback example: at page 3, load-more bumps currentIndex to 4. If page 4 fails
                // while currentIndex is still 4, it goes back to 3, so the next load-more asks for
                // 4 again. If another load has changed currentIndex meanwhile, nothing is rolled
                // back.
                if (type.equals("2") && currentIndex == pageindex) {
                    currentIndex = pageindex - 1;
                }
                processException((Exception) result);
            }
        });
    }

    /**
     * Ignores the exception's details and shows the toast only while the fragment is attached to
     * an activity.
     */
    private void processException(Exception ex) {
        if (getActivity() != null) {
            ToastUtils.longToast(getActivity(), "加载失败，请稍后重试！");
        }
    }

    @Override
    public void onRefresh() {
        // Waits 2500 ms, then starts the reload. onLoad stops the spinners right after the request
        // starts, not when it finishes.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Refresh drops any search: the type "1" call stores an empty query and starts
                // again at page 1.
                initData("1", 1, "", 1);
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page number advances before the request; the fail callback in initData
                // undoes this on error.
                currentIndex++;
                initData("2", 1, queryValue, currentIndex);
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Current time as month-day and hour-minute, e.g. "03-05 14:30", shown as the last refresh
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }
}
