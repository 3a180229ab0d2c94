/*
 * Fragment showing the lost-order report list with search, pull-to-refresh and pull-up paging,
 * opening the detail screen on tap. onCreateView binds the views, creates the dataList shared with
 * LeftFragAdapter and triggers the first getData through initRecyclerView. getData queries
 * SellManager.getLostList on a background thread through jdeferred and applies the result on
 * completion by replacing dataList's contents. Refresh, load-more, the search button and onResume
 * all call getData; LoseReportActivity also calls it directly after a report is created.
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

public class LeftFragment extends Fragment implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LeftFragAdapter adapter;
    private List<LostReportListModel> dataList;
    private Context context;
    private RelativeLayout rlEmpty;
    private LinearLayout ll_search;
    private TextView tv_search;
    private EditText et_search;
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "PhoneVisitFragmentMy";

    /**
     * Factory that stores the given string under the argument key checkId before the fragment is
     * attached.
     */
    public static LeftFragment newInstance(String data) {
        LeftFragment leftFragment = new LeftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", data);
        leftFragment.setArguments(bundle);
        return leftFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_underway, container, false);
        // The hosting activity serves as context for the adapter and Intents below, so it must be
        // set before initRecyclerView.
        context = getActivity();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_search.setOnClickListener(this);
        // Created before initRecyclerView so the adapter wraps this same list.
        dataList = new ArrayList<>();
        //创建RecyclerView
        initRecyclerView();
        return view;

    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("lostId", dataList.get(position).getId());
                // Status 1 opens the detail screen with from=left; every other status gets
                // from=right.
                if (dataList.get(position).getNew_status() == 1) {
                    intent.putExtra("from", "left");
                } else {
                    intent.putExtra("from", "right");
                }
                intent.setClass(context, LoseDetailActivity.class);
                // Started from the fragment with request code 16 so any result is delivered to
                // this fragment; onResume fetches the list again when it comes back to the front.
                LeftFragment.this.startActivityForResult(intent, 16);
            }
        }
    };

    private void initRecyclerView() {
        adapter = new LeftFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context
                , RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more doubles the window and fetches page 1 again (15, 30, 60 rows);
                // pageIndex is never advanced.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh returns to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });
        getData();

    }

    //查询
    public void getData() {
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<LostReportListModel>>() {
            @Override
            public List<LostReportListModel> call() throws Exception {

                // Runs off the main thread and reads the search box at fetch time, with
                // surrounding spaces trimmed.
                return SellManager.getInstance(context).getLostList(et_search.getText().toString().trim(), pageIndex, pageSize);
            }

        }).done(new DoneCallback<List<LostReportListModel>>() {
            @Override
            public void onDone(List<LostReportListModel> result) {
                if (result != null) {
                    Log.i(TAG, "左边: " + result.size());
                }
                // An empty or null result also clears dataList and stops the spinners before the
                // empty view replaces the list.
                if (result == null || result.size() == 0) {
                    dataList.clear();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The callback arrives asynchronously and the fragment may be detached by then, so
                // the host is checked before it is cast to BaseActivity for its error handling.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(throwable);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search: {
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT in the host pager, this runs when this page
        // becomes the current one as well as when the activity returns to the front.
        getData();
    }
}
