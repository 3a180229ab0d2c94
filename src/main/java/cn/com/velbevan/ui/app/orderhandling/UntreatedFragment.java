/*
 * Lists work orders in a pull-to-refresh XListView. Pages are fetched from OrderManager in the
 * background through jdeferred, and each result is merged into WorkOrderList, which the adapter
 * displays. The queryType argument of initData selects the mode: "1" restarts from page 1 and
 * replaces both the list and the saved search word, "2" appends a load-more page, and the empty
 * string used on first load simply appends. Refresh and load-more run after a 2.5 second delay on
 * the handler.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class UntreatedFragment extends Fragment implements XListView.IXListViewListener {

    private List<WorkOrderListLineModel> WorkOrderList = new ArrayList<WorkOrderListLineModel>();
    private com.view.XListView listView1;
    private Handler mHandler;
    /**
     * One-based number of the last page requested; a successful reset result sets it back to 1.
     */
    private int currentIndex = 1;
    /**
     * Search word of the list shown; set by a refresh or a search, kept for load-more.
     */
    private String queryValue = "";
    private BaseAdapter adapter;
    private RelativeLayout emptyRl;
    private LinearLayout dataLl;
    private SearchView mSearchView;

    public UntreatedFragment() {
        // Required empty public constructor
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created on the main thread, so the delayed refresh and load-more runnables run there and
        // can touch the views.
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_untreated, container, false);

        dataLl = (LinearLayout) view.findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);

        //设置SearchView背景
        mSearchView = (SearchView) view.findViewById(R.id.searchuntreated);
        SearchViewUtils.searchviewbg(mSearchView);

        listView1 = (XListView) view.findViewById(R.id.list_view1);
        // The adapter wraps WorkOrderList itself, so the list is only changed in place and each
        // change is followed by notifyDataSetChanged.
        adapter = new WorkOrderAdapter(WorkOrderList, this.requireContext());
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true); //启动滚到底部自动加载更多
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener((parent, view1, position, id) -> {
            // The click position is one higher than the list index (position 1 maps to index 0). A
            // click while the list is empty is ignored.
            if (WorkOrderList.size() > 0) {
                WorkOrderListLineModel msg = WorkOrderList.get(position - 1);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                if(msg.getNew_srv_outsidelineid()!=null){
                    intent.putExtra("outsidelineid", msg.getNew_srv_outsidelineid());
                }
                intent.putExtra("tab_id", "0");
                intent.setClass(UntreatedFragment.this.getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query only shows a prompt; no request is sent and the list is kept.
                if (StringUtils.isNullOrEmpty(query)) {
                    ToastUtils.longToast(getContext(), "请输入查找内容！");
                } else {
                    // Clearing first empties the screen while the search runs; the result callback
                    // clears again before adding page 1.
                    WorkOrderList.clear();
                    adapter.notifyDataSetChanged();
                    initData("1", 1, query, 1);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        // The empty query type keeps queryValue and the current rows, so this first page is simply
        // added.
        initData("", 1, "", currentIndex);
        return view;
    }

    private void initData(String queryType, int statusid, String queryString, int pageindex) {
        // Every call in this fragment passes status 1. Example: searching for a word requests page
        // 1 with it and saves it, so a later load-more asks for page 2 with the same word until a
        // refresh saves the empty string.
        if (queryType.equals("1")) {
            queryValue = queryString;
        }
        // Only the OrderManager call runs in the background; the done and fail callbacks update
        // the list and the views.
        new AndroidDeferredManager().when(() -> {
            return OrderManager.getInstance(UntreatedFragment.this.requireActivity()).getWorkOrderList(statusid, queryString, pageindex);
        }).done(result -> {
            if (queryType.equals("1")) {
                currentIndex = 1;
                WorkOrderList.clear();
            }
            if (result.size() > 0) {
                WorkOrderList.addAll(result);
            } else {
                // An empty page keeps the current rows and only changes the footer text.
                listView1.setFootText("没有更多了");
            }
            if (WorkOrderList.size() > 0) {
                listView1.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
            } else {
                listView1.setVisibility(View.GONE);
                emptyRl.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        }).fail(result -> {
            // The rollback applies only to a load-more that is still the latest page. At page 3, a
            // failed request for page 4 sets currentIndex back to 3, so the next scroll asks for
            // page 4 again.
            if (queryType.equals("2") && currentIndex == pageindex) {
                currentIndex--;
            }
            processException((Exception) result);
        });
    }

    private void processException(Exception ex) {
        // The callback can arrive after the fragment has detached, when there is no context for
        // the toast.
        if (getContext() != null) {
            ToastUtils.longToast(getContext(), "加载失败，请稍后重试！");
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // The page index goes up before the request and is rolled back if the request
                // fails.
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

    private String getTime() {
        // Month, day, hour and minute only, with no year or seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date());
    }

}
