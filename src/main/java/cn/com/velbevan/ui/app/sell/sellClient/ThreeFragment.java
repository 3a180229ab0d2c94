/*
 * Shows a searchable, pull-to-refresh list of client records for one client category, loaded
 * through SellManager. getData is the single loading path. It runs the query in the background
 * with the current keyword, pageIndex and pageSize, then replaces dataList, which the adapter
 * shares, and notifies the adapter. The search button, pull-to-refresh, load-more and a result
 * code from the detail screen all lead back to getData. Load-more does not advance pages: it
 * doubles pageSize, and refresh resets it to 15.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.velbevan.model.sellModel.ClientListModel;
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
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class ThreeFragment extends Fragment implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Nothing in this class changes pageIndex, so every request asks for page 1 and only pageSize
     * varies.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per call: 15 after a refresh, then 30, 60, 120 after successive load-more
     * gestures.
     */
    private int pageSize = 15;

    private Context context;
    //线索池下的查询条件
    private EditText et_search;
    private TextView tv_search;
    private RelativeLayout rlEmpty;
    private String TAG = "CheckingFragmentMy";
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<ClientListModel> dataList;
    private ThreeFragAdapter adapter;
    private LinearLayout ll_search;

    /**
     * Stores the given id in the arguments under the key "checkId".
     */
    public static ThreeFragment newInstance(String checkId) {

        Bundle args = new Bundle();
        args.putString("checkId",checkId);
        ThreeFragment fragment = new ThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cluepool, container, false);
        // context must be set before initRecyclerView, because both the adapter and the
        // SellManager lookup in getData use it.
        context = this.getActivity();

        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        tv_search.setOnClickListener(this);
        // The search bar is shown explicitly, which suggests the shared frag_cluepool layout can
        // also appear with it hidden.
        ll_search.setVisibility(View.VISIBLE);

        et_search.setHint("请输入关键词进行搜索");
        dataList = new ArrayList<>();
        // dataList must exist before this call, because the adapter is built on it and the first
        // getData fills it.
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        adapter = new ThreeFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Load-more only runs on an explicit pull-up, not automatically when the list reaches its
        // end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubling re-fetches from the start with a larger page: starting from 15, one
                // pull asks for 30 rows and the next for 60, and each result replaces the whole
                // list.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restores the starting size, so an enlarged list shrinks back to the
                // first 15 rows.
                pageSize = 15;
                getData();
            }
        });
        // Triggers the first load as soon as the list is wired up.
        getData();
    }

    /**
     * AndroidDeferredManager runs the Callable in the background and delivers done or fail on the
     * UI thread, where the views are changed.
     */
    public void getData() {
        Promise<List<ClientListModel>, Throwable, Void> promise = new AndroidDeferredManager().when(new Callable<List<ClientListModel>>() {
            @Override
            public List<ClientListModel> call() throws Exception {
                // The keyword is read and trimmed when the request runs, so an empty box queries
                // without a keyword filter.
                return SellManager.getInstance(context).getClientList(2,et_search.getText().toString().trim(),pageIndex,pageSize);
            }
        });
        promise.done(new DoneCallback<List<ClientListModel>>() {
            @Override
            public void onDone(List<ClientListModel> modelList) {
                // An empty result swaps the list for the empty-state view and leaves dataList as
                // it was.
                if (modelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Replacing rather than appending fits the load-more scheme, because each
                    // response already holds every row from the start.
                    dataList.clear();
                    dataList.addAll(modelList);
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
                // The null check covers a fragment that has been detached before the request
                // failed.
                if (getActivity() != null) {
                    BaseActivity ac = (BaseActivity) getActivity();
                    ac.processException(result);
                }
            }
        });
    }

    /**
     * Opens the detail screen for the clicked client with request code 16, which onActivityResult
     * checks for.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            // Guards against a click arriving while no rows are loaded.
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clientId", dataList.get(position).getId());
                startActivityForResult(intent, 16);
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 15 from that detail screen triggers a reload; any other outcome leaves
        // the lists as they are.
        if (requestCode == 16 && resultCode == 15) {
            getData();
            SellClientActivity activity = (SellClientActivity) getActivity();
            if (activity != null) {
                // Sibling tabs in SellClientActivity are reloaded too, so a change made on the
                // detail screen shows in every list.
                activity.currentFragment.getData();
                activity.allClientFragment.getData();
            }
        }

    }

}
