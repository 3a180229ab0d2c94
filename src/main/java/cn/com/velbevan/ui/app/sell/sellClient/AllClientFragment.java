/*
 * Shows the client list (a type 3 request to SellManager.getClientList) in a RecyclerView inside a
 * SmartRefreshLayout, with a keyword box that is searched when tv_search is tapped. getData runs
 * the request in the background. It then either refills dataList in place and notifies the shared
 * adapter, or shows the empty view when no rows come back. Paging keeps pageIndex at 1 and grows
 * pageSize instead: refresh resets it to 15 and each load-more doubles it, so the whole list is
 * fetched again each time. Tapping a row opens ClientDetailActivity with request code 16. A result
 * of 15 reloads this list and the host activity's currentFragment and threeFragment.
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

public class AllClientFragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private AllClientFragAdapter adapter;
    private Context context;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;
    private LinearLayout ll_search;

    /**
     * Nothing here changes pageIndex, so every request asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * The row count requested. It grows 15, 30, 60, 120 over successive load-mores and returns to
     * 15 on refresh.
     */
    private int pageSize = 15;
    private String TAG = "CheckingFragmentMy";
    private List<ClientListModel> dataList;

    public AllClientFragment() {
    }

    public static AllClientFragment newInstance(String checkId) {
        AllClientFragment fragment = new AllClientFragment();
        Bundle args = new Bundle();
        args.putString("checkId", checkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cluepool, container, false);
        // The host activity serves as the context for the adapter and for SellManager.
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

        // The list must exist before initRecyclerView, because the adapter keeps this same list
        // instance.
        dataList = new ArrayList<>();
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new AllClientFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Auto load-more is off, so load-more fires only when the user pulls up.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubling the size widens the single page; for example, 30 becomes 60 and the
                // first 60 rows are fetched again.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                getData();
            }
        });
        // Loads the first 15 rows as soon as the view is built.
        getData();
    }

    public void getData() {

        new AndroidDeferredManager().when(new Callable<List<ClientListModel>>() {
            @Override
            public List<ClientListModel> call() throws Exception {
                // The trimmed search text is sent as the keyword; it is empty when nothing has
                // been typed.
                return SellManager.getInstance(context)
                        .getClientList(3, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<ClientListModel>>() {
            @Override
            public void onDone(List<ClientListModel> modelList) {
                // With zero rows, the refresh layout and list are hidden and the empty view
                // rl_empty is shown.
                if (modelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);

                    // The list is replaced rather than appended to, since each response already
                    // holds every row up to pageSize.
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
                // getActivity returns null once the fragment is detached. The cast expects a
                // BaseActivity host.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), ClientDetailActivity.class);
                intent.putExtra("clientId", dataList.get(position).getId());
                // Request code 16 is the value matched in onActivityResult.
                startActivityForResult(intent, 16);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 15 from the detail screen triggers a reload here and in two sibling fragments.
        // The cast expects a SellClientActivity host.
        if (requestCode == 16 && resultCode == 15) {
            getData();
            SellClientActivity activity = (SellClientActivity) getActivity();
            if (activity != null) {
                activity.currentFragment.getData();
                activity.threeFragment.getData();
            }
        }
    }

}
