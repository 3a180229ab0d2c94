/*
 * Fragment that lists the workflow items returned by getMyNotifyList, with a search box,
 * pull-to-refresh and load-more. getData runs the request through MyApprovesManager in a
 * background Callable. Back on the main thread, it either refills dataList, which the
 * NotifyAdapter shares, or shows the empty view. Paging never advances pageIndex: load-more
 * doubles pageSize and fetches again from page 1, and refresh resets the size to 15. Tapping a row
 * opens AuditDetailsActivity with that item's ids.
 */
package cn.com.velbevan.ui.app.myapproves;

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

public class NotifyFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "NotifyActivityMy";
    private Context context;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private NotifyAdapter adapter;
    private List<WorkFlowListModel> dataList;
    /**
     * Stays at 1, so the shown list grows through pageSize alone.
     */
    private int pageIndex = 1;
    /**
     * Number of rows requested per fetch; load-more doubles it and refresh resets it to 15.
     */
    private int pageSize = 15;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_approve_listitem, container, false);
        smartRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search=view.findViewById(R.id.et_search);
        tv_search.setOnClickListener(this);
        // Set before initRecyclerView, which needs the context for the adapter, the layout manager
        // and the divider.
        context = getActivity();
        // Created once here and handed to the adapter; later fetches refill this same object.
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        adapter = new NotifyAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // A fixed size lets RecyclerView skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(divider);
        // Auto load-more is off, so more rows load only when the user drags up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Doubles the request size and fetches everything again: 15, then 30, 60 and 120.
                // Each reply replaces the whole list rather than adding to it.
                pageSize=pageSize+pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageSize=15;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so coming back from AuditDetailsActivity reloads the list with
        // the current search text and page size.
        getData();
    }

    public void getData() {
        // A new manager is made on each call. The Callable runs off the main thread, and the done
        // and fail callbacks are delivered back on the main thread, where views can be touched.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<WorkFlowModel>() {
            public WorkFlowModel call() throws Exception {
                // The search text is trimmed, so an empty box sends an empty queryValue.
                WorkFlowModel model = MyApprovesManager.getInstance(context).getMyNotifyList(et_search.getText().toString().trim(),pageIndex,pageSize);
                return model;

            }
        })
                .done(new DoneCallback<WorkFlowModel>() {
                    public void onDone(WorkFlowModel model) {
                        List<WorkFlowListModel> list = model.getWorkFlowLists();
                        // An empty result shows the empty view and stops both indicators.
                        if (list == null || list.size()==0) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            smartRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            Log.i(TAG, "列表大小: " + list.size());
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            rlEmpty.setVisibility(View.GONE);
                            // Clearing and then adding keeps the list object the adapter holds;
                            // assigning a new list would leave the adapter showing old data.
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }

                    }
                })
                .fail(new FailCallback<Throwable>() {
                    public void onFail(Throwable result) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // The fragment may be detached by the time the request fails, so
                        // processException is called only while a host activity exists.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).processException(result);
                        }
                    }
                });
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

            // The position comes from the adapter's bind and indexes this same dataList.
            if (dataList.size() > 0) {
                Intent intent = new Intent(context, AuditDetailsActivity.class);
                intent.putExtra("flowid", dataList.get(position).getFlowid());
                intent.putExtra("flowName", dataList.get(position).getFlowname());
                // Fixed marker that tells AuditDetailsActivity which list the item came from.
                intent.putExtra("fromActivity", "知会我的");
                intent.putExtra("stepid", dataList.get(position).getFlowstepid());
                intent.putExtra("entityname", dataList.get(position).getEntityname());
                intent.putExtra("formid", dataList.get(position).getFormid());
                startActivity(intent);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the search label is handled here; it fetches again with the current pageSize and
        // the box's text.
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }
}
