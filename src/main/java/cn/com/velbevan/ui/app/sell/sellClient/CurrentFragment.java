/*
 * Shows a searchable, pull-to-refresh list of client records loaded through SellManager, and opens
 * a client's details on tap. onCreateView builds the views and an empty list, initRecyclerView
 * wires the adapter to that list and starts the first load, and getData fetches off the main
 * thread and refills the list in place. Refresh resets the page size to 15, load more doubles it,
 * and the search button reloads with the current text. When a details screen returns result 15 for
 * request 16, this list reloads and so do the hosting activity's other two tabs.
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
import org.jdeferred2.android.AndroidDeferredManager;

public class CurrentFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;

    /**
     * Created once in onCreateView and shared with the adapter; getData only clears and refills
     * it, never reassigns it, so the adapter keeps seeing the current rows.
     */
    private List<ClientListModel> dataList;                         //数据源
    private CurrentFragAdapter adapter;
    /**
     * pageIndex stays 1 in this class; more rows are fetched by growing pageSize instead.
     */
    private int pageIndex = 1, pageSize = 15;                    //当前页码  每页条数
    private String TAG = "CheckingFragmentMy";

    private EditText et_search;
    private TextView tv_search;
    private LinearLayout ll_search;

    /**
     * Stores checkId in the arguments bundle under "checkId" so it survives fragment recreation.
     */
    public static CurrentFragment newInstance(String checkId) {
        CurrentFragment fragment = new CurrentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cluepool, container, false);
        // context is taken here, before initRecyclerView, because the adapter inflates its rows
        // with it.
        context = getActivity();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);

        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        ll_search = view.findViewById(R.id.ll_search);
        tv_search.setOnClickListener(this);

        ll_search.setVisibility(View.VISIBLE);
        et_search.setHint("请输入关键词进行搜索");

        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }


    private void initRecyclerView() {
        adapter = new CurrentFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Auto load more is off, so loading more only happens when the user pulls up at the end of
        // the list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load more doubles the size and fetches from page 1 again: 15, then 30, then
                // 60, so the whole list is rebuilt with more rows rather than appended to.
                pageSize += pageSize;
                getData();

            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });

        getData();
    }


    /**
     * Also called by SellClientActivity; each call reads the search box at run time, so refresh,
     * load more and search all filter by whatever trimmed text is there.
     */
    public void getData() {
        // AndroidDeferredManager runs the Callable on a background thread and delivers done or
        // fail on the main thread, so the callbacks may touch views.
        new AndroidDeferredManager().when(

                new Callable<List<ClientListModel>>() {
                    @Override
                    public List<ClientListModel> call() throws Exception {
                        return SellManager.getInstance(context).getClientList(1, et_search.getText().toString().trim(),pageIndex, pageSize);
                    }
                })
                .done(new DoneCallback<List<ClientListModel>>() {
                    @Override
                    public void onDone(List<ClientListModel> modelList) {
                        // An empty result swaps the list for the empty view; the earlier rows in
                        // dataList are kept.
                        if (modelList.size() == 0) {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            rlEmpty.setVisibility(View.GONE);
                            dataList.clear();
                            dataList.addAll(modelList);
                            adapter.notifyDataSetChanged();
                            // Both finish calls are made because the same getData serves refresh
                            // and load more, and only the one in progress has anything to end.
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }
                    }
                })
                .fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable throwable) {
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        // getActivity is null once the fragment is detached, so error handling is
                        // skipped if the load finishes after that.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).processException(throwable);
                        }
                    }
                });
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // position is the one captured at bind time and indexes the same dataList the adapter
            // shows.
            if(dataList.size()>0){
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clientId", dataList.get(position).getId());
                startActivityForResult(intent, 16);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                getData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 15 for request 16 triggers reloads; any other result leaves the lists as
        // they are.
        if (requestCode == 16 && resultCode == 15) {
            getData();
            // Reaches the sibling tabs through the public fields of SellClientActivity; the cast
            // assumes this fragment is hosted there.
            SellClientActivity activity = (SellClientActivity) getActivity();
            if (activity != null) {
                activity.threeFragment.getData();
                activity.allClientFragment.getData();
            }
        }
    }
}
