/*
 * Shows one tab of technology support requests as a pull-to-refresh list, fetches rows in the
 * background, and opens a detail screen on tap. Each fetch (first load, pull-down or pull-up) asks
 * for page pageIndex, which stays 1 here, with the current pageSize and checkListType. It then
 * replaces dataList in full and notifies the adapter. Loading more therefore re-requests a larger
 * first page instead of appending the next one. The click listener indexes dataList with the
 * adapter's positions, so the list must match the rows the adapter shows.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class ReplyingFragment extends Fragment implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Context context;
    private ReplyingAdapter adapter;
    /**
     * Created in onCreateView before the adapter is built; getData clears and refills it in place
     * and never reassigns it.
     */
    private List<TechnologySupportListModel> dataList;

    //分页数
    private int pageIndex = 1;
    /**
     * Starts at 15, doubles on each pull-up (15, 30, 60, ...) and goes back to 15 on pull-down.
     */
    private int pageSize = 15;

    private RelativeLayout rlEmpty;
    private String TAG = "ReplyingFragmentMy";


    //列表类型, 作为查询参数和详情页参数传递
    private int checkListType = 1;

    /**
     * Finds the views and creates dataList before initRecyclerView, because that method hands the
     * list to the adapter and starts the first fetch.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_replying, container, false);
        context = getActivity();
        swipeRefreshLayout = view.findViewById(R.id.smartRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }


    /**
     * Sets up the vertical list, divider and refresh listener, then calls getData once, so a fetch
     * starts each time the view is created.
     */
    private void initRecyclerView() {
        adapter = new ReplyingAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Load-more runs only on an explicit pull-up, not when the list is scrolled to its end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubling the size and re-fetching from page 1 brings the whole longer list in
                // one result, which replaces the old rows; after two pulls the request is for 60
                // rows.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });

        //加载列表数据
        getData();
    }

    /**
     * Opens TechnologyDetailActivity with the tapped row's id as formId and this tab's
     * checkListType.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The size check stops a tap on a stale row from reading an empty list after a fetch
            // came back empty.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), TechnologyDetailActivity.class);
                intent.putExtra("formId", dataList.get(position).getId());
                intent.putExtra("checkListType", checkListType);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs the list query in a Callable off the main thread; AndroidDeferredManager delivers done
     * and fail on the main thread, where the views are updated. Both paths end the refresh and
     * load-more animations, whichever of them started the call.
     */
    public void getData() {
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<TechnologySupportListModel>>() {
            @Override
            public List<TechnologySupportListModel> call() throws Exception {
                // pageIndex, pageSize and checkListType are read when this runs on the worker, not
                // when getData was called.
                return TechnologySupportManager.getInstance(context).getTechnologySupportListModel("", pageIndex, pageSize, checkListType);
            }
        }).done(new DoneCallback<List<TechnologySupportListModel>>() {

            @Override
            public void onDone(List<TechnologySupportListModel> result) {
                Log.i(TAG, "列表大小: " + result.size());
                // An empty result shows rl_empty and keeps the refresh layout visible so it can be
                // pulled again. It clears dataList, as the list stays on screen.
                if (result.size()==0){
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }else {
                    // A non-empty result hides the empty view and replaces every row, so a
                    // load-more result of 30 rows shows exactly those 30, not 15 old rows plus 30
                    // new ones.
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
            public void onFail(Throwable e) {
                // Both indicators are stopped first so a failed request does not leave a spinner
                // running.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may be detached by the time the call fails; the cast requires the
                // host activity to be a BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(e);
                }
            }
        });
    }

}
