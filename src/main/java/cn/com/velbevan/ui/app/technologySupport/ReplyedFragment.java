/*
 * Shows the list of technical support records of list type 2, with pull-to-refresh and tap-to-open
 * detail. It is built the same way as AlreadyLoopUpFragment: one dataList wrapped by
 * ReplyingAdapter and refilled in place by getData. Unlike that list, it opens the detail screen
 * for a result. When that screen returns result code 21, it reloads itself and asks the host
 * TechSupportActivity to refresh its totals. It then reloads the host's other two list fragments,
 * if they exist. The host activity therefore has to be a TechSupportActivity.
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

public class ReplyedFragment extends Fragment implements View.OnClickListener {
    private ReplyingAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private Context context;
    /**
     * Never changed here, so every request is for page 1, and load-more widens pageSize instead.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "ReplyingFragmentMy";
    private List<TechnologySupportListModel> dataList;
    private RelativeLayout rlEmpty;
    /**
     * Type 2 is sent to the query and to the detail screen, and marks this list apart from the
     * type-3 one.
     */
    private int checkListType = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_replying, container, false);
        context = getActivity();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // The adapter receives this same list object, so later clear and addAll calls are what it
        // displays.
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
        // Load-more fires only from the user's pull-up gesture, not automatically at the end of
        // the list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the single page size instead of advancing the page: 15 becomes 30, then
                // 60, each reload replacing the whole list from page 1.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to 15 rows whatever size load-more had reached.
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

    /**
     * When the result is empty, the list is cleared, rl_empty is shown and the refresh and
     * load-more indicators are finished.
     */
    public void getData() {
        // AndroidDeferredManager runs the callable in the background and delivers done and fail on
        // the main thread, where the views are updated.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<TechnologySupportListModel>>() {
            public List<TechnologySupportListModel> call() throws Exception {
                return TechnologySupportManager.getInstance(context).getTechnologySupportListModel("", pageIndex, pageSize, checkListType);
            }
        }).done(new DoneCallback<List<TechnologySupportListModel>>() {
            @Override
            public void onDone(List<TechnologySupportListModel> result) {
                // With no rows rl_empty is shown, the old dataList is cleared and the refresh
                // layout stays usable.
                if (result.size() == 0) {
                    // Unlike the non-empty branch, this one does not touch the refresh layout's
                    // visibility; it keeps whatever visibility it had.
                    rlEmpty.setVisibility(View.VISIBLE);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    dataList.clear();
                    // The list is cleared and refilled rather than replaced, so the adapter's
                    // reference stays valid.
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Indicators are stopped on failure as well; the error is only handed to the
                // activity while the fragment is still attached.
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
            // Taps are ignored while the list is empty; position was captured when the row was
            // bound.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(),  TechnologyDetailActivity.class);
                intent.putExtra("formId", dataList.get(position).getId());
                intent.putExtra("checkListType", checkListType);
                // Request code 20 links the detail screen's answer to onActivityResult below.
                startActivityForResult(intent, 20);
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 20 and 21 triggers reloads; a cancelled or any other result leaves every
        // list unchanged.
        if (requestCode == 20 && resultCode == 21) {
            getData();
            // The cast assumes the host is TechSupportActivity; any other host makes it throw
            // ClassCastException.
            TechSupportActivity techSupportActivity = (TechSupportActivity) getActivity();
            techSupportActivity.getTechListTotal();
            // The other two fragments may not have been created yet, hence the null checks before
            // reloading them.
            if (techSupportActivity.replyingFragment != null) {
                techSupportActivity.replyingFragment.getData();
            }
            if (techSupportActivity.alreadyLoopUpFragment != null) {
                techSupportActivity.alreadyLoopUpFragment.getData();
            }
        }
    }
}
