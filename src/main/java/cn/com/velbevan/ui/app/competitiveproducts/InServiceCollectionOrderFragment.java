/*
 * Shows a paged, searchable list of collection orders with status 1 and opens the edit screen for
 * a tapped row. All loading goes through initData, which fetches one page in the background and
 * then either replaces the list (type "1") or appends to it (any other type). collectionOrderList
 * is the backing list shared with the adapter, currentIndex tracks the last page requested, and
 * searchValue holds the word that load-more reuses. Pull-to-refresh and load-more each run 2.5
 * seconds after the gesture.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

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
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel;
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

public class InServiceCollectionOrderFragment extends Fragment implements XListView.IXListViewListener {
    private XListView listView1;
    private LinearLayout dataLl;
    private RelativeLayout emptyRl;
    private SearchView mSearchView;
    private BaseAdapter adapter;
    private List<CollectionOrderListLineModel> collectionOrderList = new ArrayList<CollectionOrderListLineModel>();//列表数据
    private int currentIndex = 1;//分页页数
    private String searchValue = "";//搜索内容，上拉加载沿用
    private Handler mHandler;//延时加载新数据


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_inservice, container, false);// 关联布局
        dataLl = (LinearLayout) view.findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout) view.findViewById(R.id.empty_rl);

        mSearchView = (SearchView) view.findViewById(R.id.searchinservice);//搜索栏
        SearchViewUtils.searchviewbg(mSearchView);//搜索栏背景色修改

        listView1 = view.findViewById(R.id.list_view1);//订单列表展示
        adapter = new CollectionOrderAdapter(collectionOrderList, getActivity());//listview适配器
        listView1.setAdapter(adapter);

        // 设置下拉刷新和上拉刷新是否可用
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        // 设置能够自动加载
        listView1.setAutoLoadEnable(true);
        // 设置监听器
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        // Row positions are one ahead of list indices, so position 1 opens element 0; the edit
        // screen receives the order id and tab_id 1.
        listView1.setOnItemClickListener((AdapterView<?> adapterView, View view2, int i, long l) ->//选择订单跳转
        {
            CollectionOrderListLineModel msg = collectionOrderList.get(i - 1);
            String unique_orderid = msg.getId();
            Intent intent = new Intent();
            intent.putExtra("unique_orderid", unique_orderid);
            intent.putExtra("tab_id", 1);
            intent.setClass(getActivity(), EditCollectionOrderActivity.class);
            startActivity(intent);
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {//关键字搜索
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                if (StringUtils.isNullOrEmpty(query)) {
                    ToastUtils.longToast(InServiceCollectionOrderFragment.this.getContext(), "请输入查找内容！");
                } else {
                    // The search fetches page 1 with type "1"; load-more keeps the search word,
                    // and a refresh drops it.
                    searchValue = query;
                    collectionOrderList.clear();
                    initData("1", 1, query, 1);
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData("1", 1, "", 1);
    }

    /**
     * Type "1" resets currentIndex to 1 and replaces the list, while other types append. An empty
     * page sets the footer text but keeps the rows already shown; the empty view appears only when
     * the whole list has no rows.
     */
    public void initData(String type, int statusid, String queryValue, int pageindex)//初始化数据
    {
        new AndroidDeferredManager()
                .when(() -> CompetitiveProductsManager.getInstance(getActivity())
                        .getCollectionOrderList(statusid, queryValue, pageindex)
                ).done(result -> {
            if (type.equals("1")) {
                currentIndex = 1;
                collectionOrderList.clear();
            }
            if (result.size() > 0) {
                collectionOrderList.addAll(result);
            } else {
                listView1.setFootText("没有更多了");
            }
            if (collectionOrderList.size() > 0) {
                listView1.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
            } else {
                listView1.setVisibility(View.GONE);
                emptyRl.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }).fail(th -> {
            // A failed load-more steps the page counter back only if no later request has moved it
            // on: if page 3 fails while currentIndex is 3, it drops to 2, so the next load-more
            // asks for page 3 again.
            if (!type.equals("1") && pageindex == currentIndex) {
                currentIndex--;
            }
            processException((Exception) th);
        });
    }

    @Override
    public void onRefresh() { //下拉刷新
        // After 2500 ms, drops the search word and reloads page 1; onLoad stops the refresh
        // animation right after the request starts, not when it finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*刷新数据方法*/
                searchValue = "";
                initData("1", 1, "", 1);
                onLoad();
            }
        }, 2500);

    }

    @Override
    public void onLoadMore() {//上拉加载
        // Advances currentIndex before requesting, so the failure path in initData can compare the
        // page against it; the current search word is kept.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*加载数据方法*/
                currentIndex++;
                initData("2", 1, searchValue, currentIndex);
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {//下拉上拉加载动画状态
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    /**
     * Label for the list's last-refresh time, showing month-day and hour:minute with the Chinese
     * locale.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    private void processException(Exception e) {
    }
}
