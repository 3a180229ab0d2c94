/*
 * Lists work-flow entries fetched through MyApprovesManager using the search box text, a page
 * index and a page size. getData runs the fetch in a Callable via AndroidDeferredManager. On
 * success it replaces dataList in place and notifies the adapter, which shares that list; an empty
 * result shows the empty view instead. A fetch runs on every resume, on pull-to-refresh, on
 * pull-up load more, on the search button, and after a detail screen returns result 9528. Tapping
 * a row opens AuditDetailsActivity for request 9527, passing that row's identifiers.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.velbevan.model.myapprovesmodel.WorkFlowListModel;
import cn.com.velbevan.model.myapprovesmodel.WorkFlowModel;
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

public class ToAuditFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private ToAuditAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout rlEmpty;
    private final String TAG = "NotifyActivityMy";
    /**
     * Never changed here, so every request asks for page 1; more rows come from a larger pageSize
     * instead.
     */
    private int pageIndex = 1;
    /**
     * Starts at 15. Each load more doubles it (15, 30, 60, and so on), and each refresh resets it
     * to 15.
     */
    private int pageSize = 15;
    private TextView tv_search;
    private EditText et_search;

    private List<WorkFlowListModel> dataList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_approve_listitem, container, false);

        smartRefreshLayout = v.findViewById(R.id.swipeRefresh);
        recyclerView = v.findViewById(R.id.recyclerView);
        rlEmpty = v.findViewById(R.id.rl_empty);
        tv_search = v.findViewById(R.id.tv_search);
        et_search = v.findViewById(R.id.et_search);
        tv_search.setOnClickListener(this);
        context = getActivity();
        // 初始化数据
        dataList = new ArrayList<WorkFlowListModel>();
        // The adapter must be created after dataList exists, because it keeps this same list
        // object.
        initRecyclerView();
        return v;
    }

    private void initRecyclerView() {

        adapter = new ToAuditAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(this.getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(decoration);

        // Load more then runs only when the user pulls up, not automatically on reaching the end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With the page index fixed at 1, doubling the size reloads the list from the top
                // with more rows, and getData replaces the list rather than appending.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                getData();
            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloads each time the fragment resumes, including the first time, so the list is first
        // filled here and not in onCreateView.
        getData();
    }

    public void getData() {
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<WorkFlowModel>() {
            @Override
            public WorkFlowModel call() throws Exception {

                // Runs off the main thread and reads the search text at call time, trimmed, so a
                // blank or whitespace-only box sends an empty string.
                return MyApprovesManager.getInstance(context).getWorkFlowList(et_search.getText().toString().trim(), pageIndex, pageSize);

            }
        }).done(new DoneCallback<WorkFlowModel>() {
            @Override
            public void onDone(WorkFlowModel workFlowModel) {
                List<WorkFlowListModel> workFlowListModelList = workFlowModel.getWorkFlowLists();
                // A null or empty result hides the list and shows the empty view; dataList keeps
                // its previous rows.
                if (workFlowListModelList == null || workFlowListModelList.size() == 0) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clear then addAll keeps the list object the adapter holds; assigning a new
                    // list here would leave the adapter showing the old one.
                    dataList.clear();
                    dataList.addAll(workFlowListModelList);
                    adapter.notifyDataSetChanged();
                    // Both indicators are stopped whichever gesture started the fetch, since only
                    // one of them is active.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }


            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
                // Both indicators are stopped before error handling. The host must be a
                // BaseActivity, and nothing is reported once the fragment is detached.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(th);
                }
            }
        });
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder view, int position) {

            // The position comes from the adapter's bind and indexes the same dataList.
            if (dataList.size() > 0) {
                Intent i = new Intent(context, AuditDetailsActivity.class);
                i.putExtra("flowid", dataList.get(position).getFlowid());
                i.putExtra("flowName", dataList.get(position).getFlowname());
                i.putExtra("fromActivity", "待审核");
                i.putExtra("stepid", dataList.get(position).getFlowstepid());
                i.putExtra("entityname", dataList.get(position).getEntityname());
                i.putExtra("formid", dataList.get(position).getFormid());

                // onActivityResult matches this request code, and a 9528 result from the details
                // screen triggers a reload.
                startActivityForResult(i, 9527);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The search button refetches with the current pageSize, which is not reset to 15 here.
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 9528 for request 9527 reloads; any other result leaves the list as it is.
        if (requestCode == 9527 && resultCode == 9528) {
            getData();
        }

    }
}
