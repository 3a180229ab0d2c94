/*
 * Shows the pool of sales leads as a list that can be refreshed. onCreateView finds the views,
 * wires the search tap and builds the RecyclerView, which starts the first fetch. getData runs the
 * SellManager query in the background. On success it either replaces the shared dataList contents
 * and notifies the adapter, or switches to the empty view when nothing comes back.
 * Pull-to-refresh, load-more, the search button and onResume all go through getData. Tapping a row
 * opens the detail screen for that lead, and one particular result from it calls setCheckedFrag on
 * the host activity.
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

/**
 * Description: 线索池
 * ------------------------------------------------------------------------------------------------
 */

public class CluePoolFragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;

    /**
     * Never changes from 1. Paging works by growing pageSize instead, so each fetch asks for the
     * first pageSize leads from the start.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "CluePoolFragmentMy";

    private CluePoolFragAdapter adapter;
    private Context context;
    /**
     * Created once in initRecyclerView and handed to the adapter. getData only clears and refills
     * it, so the adapter keeps reading the same list object.
     */
    private List<SalesLeadListModel> dataList;

    /**
     * The value goes into the fragment's arguments Bundle under "checkId". Arguments survive
     * recreation by the system, which constructor parameters would not.
     */
    public static CluePoolFragment newInstance(String str) {
        CluePoolFragment fragment = new CluePoolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cluepool, container, false);
        initialize(view);
        // Set after the views are found but before initRecyclerView, which needs it for the
        // adapter, the layout manager and the SellManager call.
        context = getActivity();
        initEvent();
        initRecyclerView();
        return view;
    }


    private void initialize(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
    }

    private void initEvent() {
        tv_search.setOnClickListener(this);
    }

    /**
     * Opens the detail activity for the tapped lead's id. Its result comes back to
     * onActivityResult under request code 16.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), SellClueDetailActivity.class);
                intent.putExtra("sellClueId", dataList.get(position).getId());
                intent.putExtra("comeFrom", 1); //1表示从线索池跳转过来的
                startActivityForResult(intent, 16);
            }
        }
    };

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        adapter = new CluePoolFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Load-more fires only on an explicit pull up, not automatically when the list is scrolled
        // to its end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more doubles the page size and fetches again from page 1, so a larger first
                // page replaces the list. Successive pulls give 15, 30, 60, 120.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first 15 leads, however far load-more had grown the
                // page.
                pageSize = 15;
                getData();
            }
        });
        // This first fetch runs during onCreateView. onResume then calls getData again once the
        // fragment is shown.
        getData();
    }


    /**
     * Every path, whether success, empty result or failure, calls finishRefresh and
     * finishLoadMore, so the header and footer spinners stop whichever gesture started the fetch.
     */
    public void getData() {
        new AndroidDeferredManager().when(new Callable<List<SalesLeadListModel>>() {
            @Override
            public List<SalesLeadListModel> call() throws Exception {
                // Runs on a background thread and reads pageIndex and pageSize as they stand when
                // it starts.
                return SellManager.getInstance(context).getSellClueList(1, pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<SalesLeadListModel>>() {
            @Override
            public void onDone(List<SalesLeadListModel> result) {
                Log.i(TAG, "列表大小: " + result.size());
                // On an empty result the list is hidden and the empty view is shown.
                if (result.size() == 0) {
                    // The previous dataList contents are left in place here, only hidden along
                    // with the list.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // The list is replaced, not appended, which fits the growing page size. After
                    // a load-more with pageSize 30 the list holds 30 rows, not 45.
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
                // getActivity returns null once the fragment is detached, and the callback can
                // arrive after that. The host must be a BaseActivity for processException to be
                // reached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search button is registered with this listener, in initEvent. A tap runs
        // getData again with the current page size.
        int i = view.getId();
        if (i == R.id.tv_search) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches every time the fragment resumes, so returning from the detail screen reloads the
        // list.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the detail screen started under request 16 finishes with result code 15.
        // The host is cast to SellClueActivity, so in that case the fragment must live inside one.
        if (requestCode == 16 && resultCode == 15) {
            SellClueActivity sellClueActivity = (SellClueActivity) getActivity();
            if (sellClueActivity != null) {
                sellClueActivity.setCheckedFrag();
            }
        }
    }
}
