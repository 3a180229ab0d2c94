/*
 * Shows a searchable, pull-to-refresh list of lost reports and opens a detail screen when a row is
 * tapped. onCreateView creates an empty list shared with RightFragAdapter, and initRecyclerView
 * wires the adapter and refresh listeners before the first getData call. getData fetches through
 * SellManager using the search text, pageIndex and pageSize. It then refills the shared list or
 * shows the empty view instead. Returning from the detail screen with result code 15 repeats the
 * load.
 */
package cn.com.velbevan.ui.app.sell.loseReport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.LostReportListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.SellManager;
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

public class RightFragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private EditText et_search;
    private TextView tv_search;
    private LinearLayout ll_search;
    private int pageIndex = 1;
    private int pageSize = 15;
    private RightFragAdapter adapter;
    private Context context;
    private List<LostReportListModel> dataList;

    /**
     * Arguments go into a bundle so they survive the framework recreating the fragment.
     */
    public static RightFragment newInstance(String checkId) {
        RightFragment fragment = new RightFragment();
        Bundle args = new Bundle();
        args.putString("checkId", checkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_underway, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        ll_search = view.findViewById(R.id.ll_search);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        // The context comes from the host activity and must be set before initRecyclerView hands
        // it to the adapter and layout manager.
        context = getActivity();
        tv_search.setOnClickListener(this);

        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }


    private void initRecyclerView() {
        adapter = new RightFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        //关闭自动加载更多
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多时页大小翻倍
                pageSize += pageSize;
                // pageIndex stays at 1, so each load more asks again for the first page with a
                // larger size and replaces the list: 15, then 30, then 60 rows.
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After two loads, a refresh asks for 15 rows again instead of 60.
                pageSize = 15;
                getData();
            }
        });
        getData();
    }


    private String TAG="UnderWayFragmentMy";

    public void getData() {
        // The callable runs on the deferred manager's executor, off the calling thread; the search
        // text is read and trimmed at the moment the request starts.
        new AndroidDeferredManager().when((Callable<List<LostReportListModel>>) () -> SellManager.getInstance(context).getLostList(et_search.getText().toString().trim(), pageIndex, pageSize)).done(new DoneCallback<List<LostReportListModel>>() {
            @Override
            public void onDone(List<LostReportListModel> resultModel) {
                if (resultModel != null) {
                    Log.i(TAG, "右边: " + resultModel.size());
                }

                if (resultModel == null || resultModel.size()==0) {
                    //数据是空的
                    dataList.clear();
                    // Both indicators are finished on every path, because either a refresh or a
                    // load more may have started this request.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    //有数据，刷新列表
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    dataList.clear();
                    dataList.addAll(resultModel);
                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter holds this exact instance.
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The host must be a BaseActivity for the cast to hold; the null check skips
                // reporting once the fragment is detached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // A search keeps the current pageSize, so after a load more it still requests the
                // enlarged size.
                getData();
                break;
        }
    }

    /**
     * Initialised with the fragment, so it already exists when initRecyclerView passes it to the
     * adapter.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent();
                // The detail screen gets the report id and which list it came from; request code
                // 16 links its result back to onActivityResult.
                intent.putExtra("lostId", dataList.get(position).getId());
                intent.putExtra("from", "right");
                intent.setClass(context, LoseDetailActivity.class);
                startActivityForResult(intent, 16);
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 finishing with result code 15 reloads the list; any other result leaves
        // it unchanged.
        if (resultCode==15 && requestCode==16) {
            getData();
        }
    }
}
