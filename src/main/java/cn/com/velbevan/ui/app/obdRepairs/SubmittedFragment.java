/*
 * Lists submitted OBD repair orders in a pull-to-refresh RecyclerView and opens ObdDetailActivity
 * with type 2 when a row is tapped. onCreateView inflates the layout it shares with
 * SubmittingFragment and creates the list that the adapter holds. initRecyclerView then wires the
 * list and the refresh gestures and makes the first request. getData fetches rows in the
 * background through ObdManager, refills the shared list and notifies the adapter. It is public so
 * that SubmittingFragment can reload this tab after a submit.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.ObdListModel;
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

public class SubmittedFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private Context context;
    private SubmittedAdapter adapter;
    private List<ObdListModel> dataList;
    /**
     * pageIndex never changes, so every request starts at the first page. Paging works by making
     * pageSize larger instead: 15, then 30, 60 and 120 on successive load-more pulls.
     */
    private int pageIndex = 1, pageSize = 15;
    private String TAG = "SubmittedFragmentMy";
    private RelativeLayout rlEmpty;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_obd_submit, container, false);

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        // The layout's search box is SubmittingFragment's; this tab sends no search word.
        view.findViewById(R.id.et_suggestCode).setVisibility(View.GONE);
        context = getActivity();
        // Must exist before initRecyclerView, because the adapter keeps this same list object.
        dataList = new ArrayList<>();

        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new SubmittedAdapter(dataList, context, itemClickListener);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = getResources().getDrawable(R.drawable.divider_rv_item);
        dividerItemDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Load-more runs only when the user pulls up at the bottom, not automatically when the
        // list reaches its end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the page size and refetches from page 1. The rows shown so far are
                // replaced by a longer list rather than appended to.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down goes back to the first 15 rows and undoes any load-more growth.
                pageSize = 15;
                getData();
            }
        });

        // First load, made once the adapter and listeners exist.
        getData();
    }

    public void getData() {

        AndroidDeferredManager adm1 = new AndroidDeferredManager();
        // The Callable runs off the main thread. AndroidDeferredManager delivers the done and fail
        // callbacks on the main thread, so they can change views directly.
        Promise promise = adm1.when(new Callable<List<ObdListModel>>() {
            public List<ObdListModel> call() throws Exception {

                // Status 2 here, where SubmittingFragment uses 1, and no search text. pageIndex
                // and pageSize are read when the task runs, not when getData is called.
                List<ObdListModel> res = ObdManager.getInstance(context).getObdList(2, "", pageIndex, pageSize);
                return res;

            }
        });
        promise.done(new DoneCallback<List<ObdListModel>>() {
            @Override
            public void onDone(List<ObdListModel> modelList) {

                // Both indicators are finished whichever gesture started the request, or if none
                // did.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();

                // A null result changes nothing beyond finishing the indicators.
                if (modelList != null) {
                    // An empty result shows the empty view in place of the list, but dataList and
                    // the adapter keep their earlier rows.
                    if (modelList.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);

                        // The list is refilled in place, so the adapter, which holds the same
                        // object, sees the new rows.
                        dataList.clear();
                        dataList.addAll(modelList);

                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may already be detached when the request fails. The error goes to
                // the host, which is cast to BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });

    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

            // The position comes from the adapter and indexes this same dataList.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), ObdDetailActivity.class);
                // type 2 goes to ObdDetailActivity with the repair id. This tab opens it without
                // expecting a result, unlike the submitting tab.
                intent.putExtra("type", 2);
                intent.putExtra("obd_id", dataList.get(position).getNew_obd_repairid());

                startActivity(intent);
            }
        }
    };


}
