/*
 * Shows the user's in-service inner orders in a pull-to-refresh list. Online, the rows come from
 * the server through InnerOrderManager; in offline mode they come from the local work database.
 * CurrentUser's offline flag picks the adapter once in onCreateView, and the loaders and the click
 * handler read the same flag to pick InnerOrderList or workList. initData and initDataOffline run
 * their query in a background Callable through AndroidDeferredManager. Type "1" (refresh or
 * search) then replaces the list, and type "2" (load-more) appends a page. currentIndex and
 * queryValue carry the page number and the search word from one load-more to the next.
 */
package cn.com.velbevan.ui.app.innerorder;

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
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.model.innerordermodel.InnerOrderListLineModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.WorkAdapter;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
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

public class InServiceInnerOrderFragment extends Fragment implements XListView.IXListViewListener {

    private BaseAdapter adapter;
    private BaseAdapter workadapter;
    private List<InnerOrderListLineModel> InnerOrderList = new ArrayList<InnerOrderListLineModel>();
    private List<Work> workList = new ArrayList<Work>();
    private XListView listView1;
    private SearchView mSearchView;
    private LinearLayout dataLl;
    private RelativeLayout emptyRl;
    private Handler mHandler;
    /**
     * Page number last asked for, counted from 1; each refresh result sets it back to 1.
     */
    private int currentIndex = 1;
    /**
     * Search word of the list shown; set by a refresh or a search, kept for load-more.
     */
    private String queryValue = "";
    //离线数据库
    private IWorkDao workDao;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created on the main thread here, so the delayed refresh and load-more runnables also run
        // on the main thread.
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_inner_inservice,
                container, false);
        // Used only inside the offline loader's background Callable.
        workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);

        dataLl = (LinearLayout) view.findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);
        //查询
        mSearchView = (SearchView) view
                .findViewById(R.id.searchinservice);
        //查询按钮背景修改
        SearchViewUtils.searchviewbg(mSearchView);

        listView1 = (XListView) view.findViewById(R.id.list_view1);

        //判断是否从离线模式切入过来
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            adapter = new InnerOrderAdapter(InnerOrderList,
                    getActivity());
        } else {
            adapter = new WorkAdapter(workList, getActivity());
        }

        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);

        listView1.setXListViewListener(this);
        // Sets the first last-refreshed label; onLoad updates it after each refresh or load-more.
        listView1.setRefreshTime(getTime());

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //判断是否从离线模式切入过来后查询相对应的数据
                if (!CurrentUser.getInstance().ismIsOffLine()) {
                    // Click positions are one higher than list indexes, so position 1 reads
                    // element 0.
                    InnerOrderListLineModel msg = InnerOrderList.get(position - 1);
                    String unique_orderid = msg.getId();
                    Intent intent = new Intent();
                    intent.putExtra("unique_orderid", unique_orderid);
                    // Online rows open MyInnerOrderActivity and offline rows open MyOrderActivity;
                    // both get the row id under the extra key unique_orderid.
                    intent.setClass(getActivity(), MyInnerOrderActivity.class);
                    startActivity(intent);
                } else {
                    Work msg = workList.get(position-1);
                    String unique_orderid = msg.getId();
                    Intent intent = new Intent();
                    intent.putExtra("unique_orderid", unique_orderid);
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //当点击搜索按钮时触发该方法
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query shows only a toast and leaves the current list and stored search
                // word unchanged.
                if (StringUtils.isNullOrEmpty(query)) {
                    ToastUtils.longToast(getContext(), "请输入查找内容！");
                } else {
                    // The search starts again at page 1 with type "1", which also stores the query
                    // so that later load-more pages stay inside this search.
                    InnerOrderList.clear();
                    if (!CurrentUser.getInstance().ismIsOffLine()) {
                        initData("1", 2, query, 1);
                    } else {
                        initDataOffline("1", 2, query, 1);
                    }
                }
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            //当搜索内容改变时触发该方法
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // typing alone sends no query.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with an empty query, so a shown search result is replaced by
        // the full list when the user returns from a detail screen.
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            initData("1", 2, "", 1);
        } else {
            initDataOffline("1", 2, "", 1);
        }
    }

    /**
     * Loads one page of orders with status statusid. The Callable reads the queryValue parameter,
     * not the field. AndroidDeferredManager runs the done and fail callbacks on the UI thread, so
     * the list and the views are changed only there.
     */
    public void initData(final String type, final int statusid, final String queryValue, final int pageindex) {
        // Only a refresh stores the word, so a load-more (type "2") keeps the word of the last
        // refresh or search.
        if (type.equals("1")) {
            this.queryValue = queryValue;
        }
        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<InnerOrderListLineModel>, Throwable, Void> promise = adm.when(new Callable<List<InnerOrderListLineModel>>() {
            @Override
            public List<InnerOrderListLineModel> call() throws Exception {
                // Runs off the main thread, so the blocking REST call does not stall the UI.
                return InnerOrderManager.getInstance(getActivity())
                        .getInnerOrderList(statusid, queryValue, pageindex);
            }
        });
        promise.done(new DoneCallback<List<InnerOrderListLineModel>>() {
            @Override
            public void onDone(final List<InnerOrderListLineModel> result) {
                //刷新
                if (type.equals("1")) {
                    // The list is cleared only once the new page has arrived, so the old rows stay
                    // visible during the request.
                    currentIndex = 1;
                    InnerOrderList.clear();
                }
                //上拉加载更多
                if (result.size() > 0) {
                    InnerOrderList.addAll(result);
                } else {
                    // An empty page sets the footer to say there is nothing more; on a refresh it
                    // also leaves the list empty, which shows the empty view below.
                    listView1.setFootText("没有更多了");
                }
                // Visibility follows the whole accumulated list, not the last page: an empty page
                // 3 after 30 rows keeps the list shown.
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
                // The rollback happens only if no later load has moved the counter: page 3 failing
                // while currentIndex is still 3 sets it to 2, so the next load-more asks for page
                // 3 again.
                if (type.equals("2") && currentIndex == pageindex) {
                    currentIndex = pageindex - 1;
                }
                // A failure shows only a generic toast, and the rows already shown are kept.
                processException((Exception) result);
            }
        });
    }

    /**
     * Offline counterpart of initData: the same type "1"/"2" replace-or-append rule, with pages of
     * 15 read from the local database.
     */
    private void initDataOffline(final String type, final int statusid, final String queryValue, final int pageindex) {
        if (type.equals("1")) {
            this.queryValue = queryValue;
        }
        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<Work>, Throwable, Void> promise = adm.when(new Callable<List<Work>>() {

                                                                    @Override
                                                                    public List<Work> call() throws Exception {
                                                                        //离线数据库中得未完成工单清单。
                                                                        List<Work> res = workDao.selectWorkrList(queryValue, 15, pageindex);
                                                                        return res;
                                                                    }
                                                                }
        );
        promise.done(new DoneCallback<List<Work>>() {
            @Override
            public void onDone(final List<Work> result) {
                //刷新
                if (type.equals("1")) {
                    currentIndex = 1;
                    workList.clear();
                }
                //上拉加载更多
                if (result.size() > 0) {
                    for (Work model : result) {

                        workList.add(model);
                    }
                } else {
                    listView1.setFootText("没有更多了");
                }
                if (workList.size() > 0) {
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
                processException((Exception) result);
            }
        });
    }


    @Override
    public void onRefresh() {
        // After a 2.5 s delay, page 1 is reloaded with an empty query, which also clears any
        // search word stored for load-more.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!CurrentUser.getInstance().ismIsOffLine()) {
                    initData("1", 2, "", 1);
                } else {
                    initDataOffline("1", 2, "", 1);
                }
                // onLoad runs as soon as the request has started, not when it finishes, so the
                // indicator stops while the data may still be loading.
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter is incremented before the request and rolled back when the online
                // request fails.
                currentIndex++;
                if (!CurrentUser.getInstance().ismIsOffLine()) {
                    // The stored search word is passed again, so further pages stay inside the
                    // current search.
                    initData("2", 2, queryValue, currentIndex);
                } else {
                    initDataOffline("2", 2, queryValue, currentIndex);
                }
                onLoad();
            }
        }, 2500);
    }


    /**
     * Stops both pull indicators and puts the current time on the label.
     */
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    /**
     * Formats the current time as month-day hour:minute, two digits each, in the device's default
     * time zone.
     */
    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    private void processException(Exception error) {
        // A late failure can arrive after the fragment is detached; getActivity is then null and
        // no toast is shown.
        if (getActivity() != null) {
            ToastUtils.longToast(getActivity(), "加载失败，请稍后重试！");
        }
    }
}
