/*
 * Shows a searchable, pull-to-refresh list of detail rows for the check whose id arrives in the
 * fragment arguments, and opens MaterialDetailActivity for a tapped row. onCreateView reads
 * checkId and binds the views, then initRecyclerView hooks the adapter to dataList and starts the
 * first load. Each load goes through getData: AndroidDeferredManager runs the OldCheckManager
 * query asynchronously, and the done callback replaces the contents of dataList and notifies the
 * adapter. getData is triggered from five places: initRecyclerView, onResume, the search button,
 * pull-to-refresh and load-more. All of them share the pageIndex, pageSize and search-text state.
 */
package cn.com.velbevan.ui.app.oldCheck;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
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
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class Checking2Fragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    /**
     * The adapter holds this same list instance, and getData clears and refills it in place, so
     * assigning a new list here would disconnect it from the adapter.
     */
    private List<OldPartsCheckDetailListModel> dataList;
    /**
     * pageIndex stays 1 and paging works by growing pageSize instead: it starts at 15, becomes 30
     * and then 60 after two load-more pulls, and goes back to 15 on refresh.
     */
    private int pageIndex = 1, pageSize = 15;
    private String TAG = "CheckingFragmentMy";
    private Context context;
    private String checkId;
    private Checking2FragAdapter adapter;
    private TextView tv_search;
    private EditText et_search;

    /**
     * checkId is stored in the arguments bundle rather than a field so that it survives the system
     * recreating the fragment; onCreateView reads it back.
     */
    public static Checking2Fragment newInstance(String checkId) {
        Checking2Fragment checking2Fragment = new Checking2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        checking2Fragment.setArguments(bundle);
        return checking2Fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_checking2, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();
        // When the fragment has no arguments, getArguments returns null and the resulting
        // exception is caught and printed, so checkId stays null for every later query.
        try {
            checkId = this.getArguments().getString("checkId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRecyclerView();
        return view;
    }

    /**
     * This listener is created with the fragment but reads dataList only when a row is clicked,
     * and by then onCreateView has set the list.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), MaterialDetailActivity.class);
                intent.putExtra("detailId", dataList.get(position).getId());
                intent.putExtra("isNeedPic", dataList.get(position).isNew_isneedpic());
                // Request code 16 is not inspected in onActivityResult; the list is reloaded by
                // onResume when this fragment comes back to the front.
                startActivityForResult(intent, 16);
            }
        }
    };

    private void initRecyclerView() {
        adapter = new Checking2FragAdapter(dataList, context,itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Row changes never change the RecyclerView's own size, so it can skip remeasuring itself
        // when the data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // With auto load-more off, load-more fires only on an explicit pull-up, not just because
        // scrolling reached the end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // load more by enlarging the page and reloading it
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh shrinks the window back to the first 15 rows, whatever load-more had
                // grown it to.
                pageSize = 15;
                getData();
            }
        });
        // onResume also calls getData, so a freshly shown fragment issues this request plus one
        // more.
        getData();
    }

    public void getData() {
        Promise<List<OldPartsCheckDetailListModel>, Throwable, Void> promise = new AndroidDeferredManager().when(new Callable<List<OldPartsCheckDetailListModel>>() {
            @Override
            public List<OldPartsCheckDetailListModel> call() throws Exception {
                // The search box is read when the Callable runs, so each load filters by whatever
                // is typed at that moment, with surrounding spaces trimmed.
                return OldCheckManager.getInstance(context).getOldPartsCheckDetailList(checkId, 1, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        });

        promise.done(new DoneCallback<List<OldPartsCheckDetailListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckDetailListModel> improvementListLineModelList) {
                Log.i(TAG, "列表大小: " + improvementListLineModelList.size());
                // An empty result swaps the refresh layout for the empty view and leaves dataList
                // and the adapter as they were.
                if (improvementListLineModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // The list is cleared and refilled before notifyDataSetChanged so the adapter
                    // redraws from the complete new contents.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        });

        promise.fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // The refresh and load-more indicators are stopped on failure too, so they do not
                // keep spinning after an error.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The host activity is only there while the fragment is attached; the cast
                // requires that host to be a BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(throwable);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; it reloads with the current text and keeps the
        // current pageSize.
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in MaterialDetailActivity after
        // returning from it.
        getData();
    }
}
