/*
 * Shows a paged, searchable list of work orders and opens MyOrderActivity for the tapped row.
 * onResume, pull-to-refresh and a submitted search each load page 1 with type "1", which replaces
 * the list and stores the search word. Load-more raises currentIndex and loads the next page with
 * type "2", appending to the list. Each load runs the server call or the local query off the main
 * thread through AndroidDeferredManager, then updates the list, the empty view and the adapter in
 * its done callback.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.google.gson.Gson;
import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * List of work orders in service. Online mode shows server results in WorkOrderAdapter; offline
 * mode shows local database rows in WorkAdapter. The mode is read fresh at each use, and the
 * adapter is rebound to match it whenever a load starts.
 */
public class InServiceFragment extends Fragment implements XListView.IXListViewListener {
    private SearchView mSearchView;
    private BaseAdapter adapter;
    private BaseAdapter workadapter;
    private LinearLayout dataLl;
    /**
     * The adapters hold these same list objects; loads clear and fill them in place, so a
     * notifyDataSetChanged call is enough for the rows to update.
     */
    private List<WorkOrderListLineModel>WorkOrderList=new ArrayList<WorkOrderListLineModel>();
    private List<Work>workList=new ArrayList<Work>();
    /**
     * Page number of the last page requested: set to 1 by a first-page load, raised before a
     * load-more and lowered again if that load fails.
     */
    private int currentIndex = 1;
    /**
     * Search word of the list shown; set by a refresh or a search, kept for load-more.
     */
    private String queryValue = "";
    private XListView listView1;
    private RelativeLayout emptyRl;
    private Handler mHandler;
    private IWorkDao workDao;
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        View view =inflater.inflate(R.layout.fragment_inservice, container, false);
        workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        dataLl=view.findViewById(R.id.data_ll);
        emptyRl=view.findViewById(R.id.empty_rl);
        mSearchView=view.findViewById(R.id.searchinservice);
        SearchViewUtils.searchviewbg(mSearchView);
        listView1 = view.findViewById(R.id.list_view1);
        // The first adapter is chosen here; each load rebinds it if the offline flag has changed.
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            adapter   = new WorkOrderAdapter(WorkOrderList,getActivity());
        }
        else {
            adapter = new WorkAdapter(workList, getActivity());
        }
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        //ListView条目点击事件
        listView1.setOnItemClickListener((parent,view1,position,id)->{
            if (!CurrentUser.getInstance().ismIsOffLine()) {
                WorkOrderListLineModel msg = WorkOrderList.get(position - 1);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                intent.putExtra("new_selfservicetype", msg.getNew_selfservicetype());
                if (msg.getNew_srv_outsidelineid() != null) {
                    intent.putExtra("outsidelineid", msg.getNew_srv_outsidelineid());
                }
                intent.setClass(getActivity(), MyOrderActivity.class);
                startActivity(intent);

            } else {
                // The offline branch sends only the id and, when set, outsidelineid; it does not
                // send new_selfservicetype.
                Work msg = workList.get(position - 1);
                Log.d("test", "主单信息:" + new Gson().toJson(msg));
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                if (msg.getNew_srv_outsidelineid() != null) {
                    intent.putExtra("outsidelineid", msg.getNew_srv_outsidelineid());
                }

                intent.setClass(getActivity(), MyOrderActivity.class);
                startActivity(intent);

            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // An empty submit only shows a toast and keeps the current list.
                if (StringUtils.isNullOrEmpty(s)){
                    ToastUtils.longToast(getContext(),"请输入查找内容！");
                }else {
                    // Only the online list is cleared here. The offline branch filters the local
                    // table by the query text.
                    WorkOrderList.clear( );
                    adapter.notifyDataSetChanged();
                    if (!CurrentUser.getInstance().ismIsOffLine()) {
                        initData("1", 2, s, 1);
                    }
                    else {
                        initDataOffline("1",  s,1);
                    }
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to SearchView's default handling; no search
                // runs while typing.
                return false;
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
            // Every resume reloads page 1 with an empty search word, so a search shown before
            // leaving the fragment is replaced by the full list.
            if (!CurrentUser.getInstance().ismIsOffLine()) {
                initData("1", 2, "", 1);
            }
            else {
                initDataOffline("1",  "",1);
            }
    }
    /**
     * type "1" replaces the list and stores queryValue for later load-more calls; any other type
     * appends the page. The callable reads the parameter queryValue, not the field.
     */
    public void initData(String type,int statusid,String queryValue,int pageindex ) {
        if (type.equals("1")) {
            this.queryValue = queryValue;
        }
        if (!(adapter instanceof WorkOrderAdapter)) {
            adapter = new WorkOrderAdapter(WorkOrderList, getActivity());
            listView1.setAdapter(adapter);
        }
        AndroidDeferredManager dm = new AndroidDeferredManager();
        // The callable runs on a background thread, while the done and fail callbacks run on the
        // UI thread, which is why they can touch views directly.
        dm.when((Callable<List>) () -> OrderManager.getInstance(requireActivity()).getWorkOrderList(statusid,queryValue,pageindex)).done(result->{
            if (type.equals("1")){
                // 重置为第一页
                currentIndex = 1;
                // Clearing inside done keeps the old rows on screen until the new page has
                // arrived; on failure they stay.
                WorkOrderList.clear();
            }
            // An empty page sets the no-more footer text but keeps the rows already loaded, and
            // currentIndex keeps its raised value.
            if (result.size()>0) {
                WorkOrderList.addAll(result);
            }else {
                listView1.setFootText("没有更多了");
            }
            // The empty view depends on the whole list's size, not the page's: an empty page 3
            // after 30 loaded rows still shows the list.
            if (WorkOrderList.size()>0){
                listView1.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
            }else {
                listView1.setVisibility(View.GONE);
                emptyRl.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }).fail(e->{
            // A failed load-more gives back its page number: with currentIndex raised from 2 to 3,
            // failure returns it to 2, so the next load-more asks for page 3 again.
            if (!type.equals("1")) {
                currentIndex--;
            }
            processException((Exception) e);

        });
    }
    /**
     * Offline twin of initData: reads the local table through workDao in pages of 15, filtered by
     * queryValue, with the same replace, append and rollback rules.
     */
    private void initDataOffline(String type,String queryValue,int pageindex)
    {
        if (type.equals("1")) {
            this.queryValue = queryValue;
        }
        if (!(adapter instanceof WorkAdapter)) {
            adapter = new WorkAdapter(workList, getActivity());
            listView1.setAdapter(adapter);
        }
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when((Callable<List>) ()-> {
            return workDao.selectWorkrList(queryValue, 15, pageindex);
        }).done(result -> {
            if (type.equals("1")) {
                // 重置为第一页
                currentIndex = 1;
                workList.clear();
            }
            // Unlike the online path, a null result counts as an empty page.
            if (result != null && result.size() > 0) {
                workList.addAll(result);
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
        }).fail(e -> {
            if (!type.equals("1")) {
                currentIndex--;
            }
            processException((Exception) e);
        });
    }
    @Override
    public void onRefresh() {
        // The reload runs 2500 ms later on the main thread and always uses an empty search word,
        // so a refresh drops any active search.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    if (!CurrentUser.getInstance().ismIsOffLine()) {
                        initData("1", 2, "", 1);
                    }
                    else {
                        initDataOffline("1",  "",1);
                    }
                // onLoad runs right after the load starts, not when its callback arrives, so the
                // refresh indicator can stop before the new rows are shown.
                onLoad();
            }
        }, 2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentIndex rises before the request so that it asks for the next page; a
                // failed load lowers it again.
                currentIndex++;
                    if (!CurrentUser.getInstance().ismIsOffLine()) {
                        initData("2", 2, queryValue, currentIndex);
                    }
                    else {
                        initDataOffline("2", queryValue,currentIndex);
                    }
                onLoad();
            }
        }, 2500);
    }
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the current time as month-day hour:minute, the text the list shows as its last
        // refresh time.
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return simpleDate.format(new Date());
    }
    private void processException(Exception e) {
        Log.e("InServiceFragment", "load failed", e);
        // The fail callback can arrive after the fragment is detached, when getContext() is null;
        // the error is then only logged.
        if (getContext() != null) {
            ToastUtils.longToast(getContext(), "加载失败：" + e.getMessage());
        }
    }
}
