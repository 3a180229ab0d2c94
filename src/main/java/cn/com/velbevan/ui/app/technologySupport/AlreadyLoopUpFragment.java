/*
 * Shows a pull-to-refresh list of technical support records fetched with list type 3, and opens a
 * detail screen when a row is tapped. onCreateView finds the views and creates the shared
 * dataList, then calls initRecyclerView, which wires the adapter and the refresh listener and
 * starts the first getData. getData runs the manager query off the UI thread through
 * AndroidDeferredManager. On success it replaces dataList's contents in place, so the adapter,
 * which holds the same list object, shows the new rows after notifyDataSetChanged. Refresh and
 * load-more both end in getData; only pageSize differs between them.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.content.Context;
import android.content.Intent;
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
import cn.com.velbevan.model.technologySupportModel.TechnologySupportListModel;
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

public class AlreadyLoopUpFragment extends Fragment implements View.OnClickListener {
    private ReplyingAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private Context context;
    /**
     * pageIndex is never changed in this class, so every request asks for page 1 and paging is
     * done by growing pageSize instead.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "ReplyingFragmentMy";
    private List<TechnologySupportListModel> dataList;
    private RelativeLayout rlEmpty;
    /**
     * List type sent both to the query and to the detail screen; this list uses 3, while the
     * sibling ReplyedFragment uses 2.
     */
    private int checkListType = 3;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_replying, container, false);
        context = getActivity();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // Created before initRecyclerView because the adapter keeps this reference and getData
        // only mutates it, never replaces it.
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        adapter = new ReplyingAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(divider);
        // With auto load-more off, load-more runs only on the user's pull-up gesture and not
        // merely by scrolling to the end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more doubles the size of the single page requested instead of moving to the
                // next page: 15, then 30, then 60. Each call refetches from page 1 and replaces
                // the whole list.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the size to its initial value, so after 15, 30 and 60 a refresh
                // shows the first 15 rows again.
                pageSize = 15;
                getData();
            }
        });

        // 获取数据
        getData();
    }

    @Override
    public void onClick(View v) {
    }

    public void getData() {
        // A new manager is made per call; AndroidDeferredManager delivers the done and fail
        // callbacks on the main thread, so they can touch the views.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<TechnologySupportListModel>>() {
            public List<TechnologySupportListModel> call() throws Exception {
                // Runs in the background; any exception thrown here goes to the fail callback
                // instead of done.
                return TechnologySupportManager.getInstance(context).getTechnologySupportListModel("", pageIndex, pageSize, checkListType);
            }
        }).done(new DoneCallback<List<TechnologySupportListModel>>() {
            @Override
            public void onDone(List<TechnologySupportListModel> result) {
                // An empty result keeps the refresh layout visible, so the user can still pull to
                // refresh from the empty view.
                if (result.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    // Both indicators are finished on every outcome because getData serves both
                    // refresh and load-more, and either indicator may be active.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clear then addAll keeps the adapter's list reference while replacing every
                    // row.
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
                // Indicators stop before the error is reported; the activity check skips reporting
                // when the fragment has no activity any more.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    // adapter点击事件
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The size guard ignores taps while the list is empty; position is the one captured
            // when the row was bound.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(),  TechnologyDetailActivity.class);
                // The record id and the list type reach the detail screen as the extras formId and
                // checkListType.
                intent.putExtra("formId", dataList.get(position).getId());
                intent.putExtra("checkListType", checkListType);
                startActivity(intent);
            }
        }
    };

}
