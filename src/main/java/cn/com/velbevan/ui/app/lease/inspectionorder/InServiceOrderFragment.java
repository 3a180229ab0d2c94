/*
 * Shows a searchable, pull-to-refresh list of inspection orders fetched with status argument 1,
 * and opens CompletionOrderActivity for a tapped row. initData runs the fetch in a background
 * Callable through jdeferred's AndroidDeferredManager, whose done and fail callbacks update the
 * views on the main thread. dataList is shared by the adapter and the click listener, and each
 * fetch replaces its contents in place. onCreateView must run before initData because it creates
 * the views and the list. onResume, the search button, pull-to-refresh and load-more all trigger
 * initData.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class InServiceOrderFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private Handler mHandler;
    private List<InspectionOrderListLineModel> dataList;
    private TextView tv_search;
    private RelativeLayout emptyRl;
    private EditText et_search;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InServiceAdapter adapter;

    /**
     * Looks up the tapped row in the same dataList the adapter renders, so the position matches
     * the visible row. It passes that row's id and tab_id 1 to CompletionOrderActivity.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            if (dataList.size() > 0){
                InspectionOrderListLineModel msg = dataList.get(position);
                String unique_orderid = msg.getId();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", unique_orderid);
                intent.putExtra("tab_id", 1);
                intent.setClass(getActivity(), CompletionOrderActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Never changes in this class, so every request starts at the first page.
     */
    private int pageIndex=1;
    /**
     * Request size. It starts at 15, refresh resets it to 15, and load-more doubles it.
     */
    private int pageSize=15;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inner, container, false);
        emptyRl = root.findViewById(R.id.empty_rl);
        tv_search = root.findViewById(R.id.tv_search);
        et_search = root.findViewById(R.id.et_search);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);


        tv_search.setOnClickListener(this);
        context = getActivity();
        // Must exist before initRecyclerView, because the adapter and the click listener both keep
        // this same instance.
        dataList = new ArrayList<>();
        mHandler = new Handler();
        initRecyclerView();
        return root;
    }

    private void initRecyclerView(){
        adapter = new InServiceAdapter(dataList, getActivity(), itemClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL ,false);
        recyclerView.setLayoutManager(manager); // 布局管理器。
        recyclerView.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerView.setAdapter(adapter); // 设置Adapter。
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_rv_item);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);


        // 设置监听器
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Grows the request instead of moving to the next page: 15, then 30, then 60. The
                // first rows are fetched again, and the result replaces dataList.
                pageSize=pageSize+pageSize;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Goes back to the first 15 rows.
                pageSize=15;
                initData();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        initData();

    }

    public void initData(){
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<InspectionOrderListLineModel>>() {
            @Override
            public List<InspectionOrderListLineModel> call() throws Exception {
                // Reads the search box when the task runs, so the current query applies to every
                // trigger. The text is trimmed, so input made only of spaces becomes an empty
                // string.
                return LeaseManager.getInstance(getActivity()).getInspectionOrderList(1, et_search.getText().toString().trim(),pageIndex,pageSize);
            }
        }).done(new DoneCallback<List<InspectionOrderListLineModel>>() {
            @Override
            public void onDone(List<InspectionOrderListLineModel> result) {
                // An empty result swaps the list area for the empty-state view and leaves dataList
                // unchanged.
                if(result.size() == 0){
                    swipeRefreshLayout.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    // Clears and refills the existing list, so the adapter keeps its reference,
                    // and notifyDataSetChanged redraws from the new contents.
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Stops both indicators, because either gesture may have started this request.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may be detached by the time the callback arrives. The cast assumes
                // the host activity is a BaseActivity.
                if (null != getActivity()) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                initData();
                break;
        }
    }

}
