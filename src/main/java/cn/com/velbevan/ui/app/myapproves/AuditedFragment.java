/*
 * Shows the workflow items returned by MyApprovesManager.getMyApprovedlist in a pull-to-refresh
 * list with a keyword search, and opens AuditDetailsActivity for a tapped item. onCreateView
 * builds the views and one shared dataList, and initRecyclerView wires the adapter and the refresh
 * listeners. getData runs the fetch through a jdeferred Callable in the background; on success it
 * replaces the shared list's contents and notifies the adapter. getData runs on every onResume, on
 * the search button and on each refresh or load-more gesture, and each time it reads the current
 * search text.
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

public class AuditedFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout rlEmpty;
    private AuditedAdapter adapter;
    private Context context;
    private List<WorkFlowListModel> dataList;
    private TextView tv_search;
    private EditText et_search;
    private final String TAG = "NotifyActivityMy";
    /**
     * pageIndex stays 1 and paging is done by growing pageSize instead, so every fetch asks for
     * the first page.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_approve_listitem, container, false);
        smartRefreshLayout = root.findViewById(R.id.swipeRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);
        rlEmpty = root.findViewById(R.id.rl_empty);
        tv_search = root.findViewById(R.id.tv_search);
        et_search = root.findViewById(R.id.et_search);
        tv_search.setOnClickListener(this);
        context = getActivity();
        // Created before the adapter so both share this one instance; getData only clears and
        // refills it.
        dataList = new ArrayList<>();
        initRecyclerView();
        return root;
    }

    //初始化列表
    private void initRecyclerView() {
        adapter = new AuditedAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dec = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dec.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(dec);

        // Auto load-more is off, so a load-more happens only when the user pulls up past the end
        // of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the requested size each time (15, 30, 60, and so on), so the whole,
                // longer first page is fetched again and replaces the list.
                pageSize = pageSize + pageSize;
                //加载更多数据
                getData();
            }

            //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the size that load-more grew, so after a refresh the list shrinks back to
                // at most 15 rows.
                pageSize = 15;
                //加载最新数据
                getData();
            }
        });
    }

    //列表子项点击事件
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The position comes from the adapter's bind, so it indexes the same dataList. The
            // extras carry that row's flow, step, entity and form identifiers plus a fixed
            // fromActivity label.
            if (dataList.size() > 0) {
                Intent intent = new Intent(context, AuditDetailsActivity.class);
                intent.putExtra("flowid", dataList.get(position).getFlowid());
                intent.putExtra("flowName", dataList.get(position).getFlowname());
                intent.putExtra("fromActivity", "已审核");
                intent.putExtra("stepid", dataList.get(position).getFlowstepid());
                intent.putExtra("entityname", dataList.get(position).getEntityname());
                intent.putExtra("formid", dataList.get(position).getFormid());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from the detail screen fetches the list
        // again.
        getData();
    }

    //数据进行绑定
    public void getData() {
        AndroidDeferredManager dm1 = new AndroidDeferredManager();
        dm1.when(new Callable<WorkFlowModel>() {
            @Override
            public WorkFlowModel call() throws Exception {
                // Runs in the background and reads et_search there. The trimmed text becomes the
                // search keyword, so a blank field sends an empty keyword.
                return MyApprovesManager.getInstance(context).getMyApprovedlist(et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<WorkFlowModel>() {
            @Override
            public void onDone(WorkFlowModel workFlowModel) {
                List<WorkFlowListModel> lists = workFlowModel.getWorkFlowLists();
                // On a null or empty response the refresh and load-more animations are finished
                // and the empty view is shown.
                if (lists != null && lists.size() != 0) {
                    // A non-empty result brings the list view back in case an earlier empty result
                    // hid it.
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clearing and then adding keeps the adapter's list reference valid. Each
                    // result replaces the rows rather than appending to them, which fits the
                    // growing pageSize.
                    dataList.clear();
                    dataList.addAll(lists);
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    //数据为空
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // Both animations are stopped so no spinner stays up. The error goes to the host
                // only while the fragment is attached, and the cast assumes the host is a
                // BaseActivity.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(throwable);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so a tap reruns getData with
        // the current text.
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }
}
