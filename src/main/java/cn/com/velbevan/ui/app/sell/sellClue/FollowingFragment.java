/*
 * Shows a pull-to-refresh list of sales leads fetched with list type 2 from SellManager on a
 * worker thread, using FollowingFragAdapter for the rows. The views and dataList are set up in
 * onCreateView, initRecyclerView connects the adapter and the refresh and load-more listeners
 * before the first request, and onResume fetches again on every resume. A successful non-empty
 * response replaces dataList and notifies the adapter, while a tapped row opens
 * SellClueDetailActivity for a result that can call setCheckedFrag on the host SellClueActivity.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.SalesLeadListModel;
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

public class FollowingFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private SmartRefreshLayout swipeRefreshLayout;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private EditText et_search;
    /**
     * pageIndex is never changed here; load-more works by enlarging pageSize, so each request
     * begins at the first row.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private List<SalesLeadListModel> dataList;
    private FollowingFragAdapter adapter;

    public static FollowingFragment newInstance(String checkId) {
        FollowingFragment fragment = new FollowingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cluepool, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        context = getActivity();
        tv_search.setOnClickListener(this);
        // Must exist before initRecyclerView: the adapter keeps this very list, and getData clears
        // and refills it rather than replacing it.
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        adapter = new FollowingFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager linearLayoutManager_father = new LinearLayoutManager(context,
                RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager_father);
        recyclerView.setHasFixedSize(true);  //设置是否可以优化
        recyclerView.setAdapter(adapter);
        //关闭自动加载更多
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        //设置刷新还有加载更多监听
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Each pull-up doubles pageSize and fetches again from the first row, e.g. 15 to 30 to
            // 60, and the result replaces what is shown.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载更多
                pageSize += pageSize;
                getData();
            }

            // A pull-down resets pageSize to 15, dropping any rows added by load-more.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉加载刷新
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    /**
     * Each call runs a new request in the background; AndroidDeferredManager delivers done and
     * fail on the main thread, where the views and dataList are updated and the indicators are
     * stopped either way.
     */
    public void getData() {
        new AndroidDeferredManager().when(new Callable<List<SalesLeadListModel>>() {
            @Override
            public List<SalesLeadListModel> call() throws Exception {
                // Type 2 is also sent as comeFrom when a row is opened; the page fields are read
                // when the task runs, so a load-more request already sees the doubled size.
                return SellManager.getInstance(context).getSellClueList(2, pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<SalesLeadListModel>>() {
            @Override
            public void onDone(List<SalesLeadListModel> result) {
                Log.i(TAG, "列表大小: "+result.size());

                for (int i = 0; i < result.size(); i++) {
                    Log.i(TAG, "onDone: model: "+result.get(i).toString());
                }

                // An empty result hides the list and stops the refresh or load-more
                // indicators.
                if (result.size() == 0) {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clearing first makes each response a full replacement, so a grown request
                    // does not duplicate the rows already shown.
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
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The error goes to the host, cast to BaseActivity, only while the fragment is
                // attached; a detached fragment has no activity and the error is dropped.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 is the one used by the row click; when the detail screen ends with
        // result code 15, the host, cast to SellClueActivity, gets setCheckedFrag.
        if (requestCode == 16 && resultCode == 15) {
            SellClueActivity sellClueActivity = (SellClueActivity) getActivity();
            if (sellClueActivity != null) {
                sellClueActivity.setCheckedFrag();
            }
        }
    }

    private String TAG = "FollowingFragmentMy";

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on each resume, such as after the detail screen closes; the first showing
        // therefore requests both here and in initRecyclerView.
        getData();
    }

    /**
     * The size guard ignores taps while dataList is empty; position indexes the same list the
     * adapter draws, and request code 16 is matched in onActivityResult.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), SellClueDetailActivity.class);
                intent.putExtra("sellClueId", dataList.get(position).getId());
                intent.putExtra("comeFrom", 2);
                startActivityForResult(intent, 16);
            }
        }
    };
}
