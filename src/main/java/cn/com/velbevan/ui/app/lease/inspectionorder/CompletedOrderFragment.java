/*
 * Shows a searchable, pull-to-refresh list of inspection orders loaded through LeaseManager with 2
 * as the first argument, and opens an order's detail screen when a row is tapped. onCreateView
 * creates dataList and hands that same list to InServiceAdapter, so initData only has to replace
 * the list's contents and notify the adapter. initData runs the query in the background through
 * AndroidDeferredManager and updates the views in its done and fail callbacks. It runs on every
 * onResume, on pull-to-refresh, on pull-up load-more and on the search button.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.InspectionOrderListLineModel;
import cn.com.velbevan.ui.app.lease.LeaseManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class CompletedOrderFragment extends Fragment implements View.OnClickListener {

    private EditText et_search;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * The adapter shares this list by reference, so each successful load clears and refills it
     * instead of replacing it.
     */
    private List<InspectionOrderListLineModel> dataList;
    /**
     * pageIndex never changes here, so every request asks for page 1. Paging works by growing
     * pageSize instead: load-more doubles it and refresh resets it to 15.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private Handler mHandler;
    private Context context;
    private InServiceAdapter adapter;
    private RelativeLayout emptyRl;
    //监听RecyclerView的点击事件
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            //处理RecyclerView中item的点击事件
            if (dataList.size() > 0) {
                InspectionOrderListLineModel msg = dataList.get(position);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                // The detail screen gets tab_id 2 here, while CreateOrderActivity sends 1 when it
                // opens a newly created order.
                intent.putExtra("tab_id", 2);
                intent.setClass(getActivity(), CompletionOrderActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner, container, false);
        emptyRl = (RelativeLayout)view.findViewById(R.id.empty_rl);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        //获取控件
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_search.setOnClickListener(this);
        context = getActivity();
        // This list must exist before initRecyclerView runs, because that method passes this exact
        // list to the adapter.
        dataList = new ArrayList<>();

        mHandler = new Handler();
        initRecyclerView();
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        adapter = new InServiceAdapter(dataList, getActivity(), itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小
        recyclerView.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(decoration);

        //触发加载更多的回调
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reloads the whole list from page 1 at twice the size instead of
                // fetching the next page, so the size goes 15, then 30, then 60, and earlier rows
                // are fetched again.
                pageSize = pageSize + pageSize;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                initData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment returns to the foreground, for
        // example after the detail screen closes. It uses the current search text and pageSize.
        initData();
    }

    private void initData() {
        AndroidDeferredManager adm = new AndroidDeferredManager();
        adm.when(new Callable<List<InspectionOrderListLineModel>>() {
            @Override
            public List<InspectionOrderListLineModel> call() throws Exception {
                // Runs off the main thread. The search text is trimmed, so a blank box sends an
                // empty string.
                return LeaseManager.getInstance(getActivity()).getInspectionOrderList(2, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<InspectionOrderListLineModel>>() {
            @Override
            public void onDone(List<InspectionOrderListLineModel> result) {
                // An empty result swaps the list for the empty view and leaves dataList as it was.
                if (result.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    // Clearing and then adding keeps the adapter's list reference valid, and
                    // notifyDataSetChanged then rebinds every row.
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    // Both indicators are finished because this same path serves refresh and
                    // load-more alike.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may already be detached when the call fails. Only then is
                // getActivity null, and the cast assumes the host is a BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The search button reloads with the current text but keeps whatever pageSize load-more
        // has reached.
        if (vId == R.id.tv_search) {
            initData();
        }

    }

}
