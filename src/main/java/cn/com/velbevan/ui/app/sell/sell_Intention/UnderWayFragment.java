/*
 * Lists OpportunityListModel entries returned by SellManager.getSellIntentionList with a first
 * argument of 1. The list is filtered by the text in the search box. Paging does not advance
 * pages: pageIndex stays 1, load-more enlarges pageSize, and every reply replaces the whole list.
 * Tapping a row opens IntentionDetailActivity for a result. When that screen returns code 15, both
 * this list and the host activity's finishedFrag are reloaded, and the host's checked tab is
 * updated.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.OpportunityListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class UnderWayFragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Context context;
    private UnderWayFragAdapter adapter;
    private List<OpportunityListModel> dataList;
    /**
     * Never changes in this class, so every request asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * Grows on load-more and returns to 15 on refresh; it is the row count sent with each request.
     */
    private int pageSize = 15;
    private String clientName;
    private EditText et_search;
    private TextView tv_search;
    private String TAG = "UnderWayFragmentMy";

    private RelativeLayout rlEmpty;

    /**
     * Stores the name in the fragment arguments, where onCreateView reads it back to prefill the
     * search box.
     */
    public static UnderWayFragment newInstance(String clientName) {
        UnderWayFragment underWayFragment = new UnderWayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientName", clientName);
        underWayFragment.setArguments(bundle);
        return underWayFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_underway, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        // The host activity serves as the context for the adapter, the layout manager, SellManager
        // and the detail Intent.
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            clientName = bundle.getString("clientName");

            // Prefills the box only for a non-null, non-empty name. Because getData reads the box,
            // the very first load is already filtered by it.
            if (clientName != null) {
                if (!clientName.equals("")) {
                    et_search.setText(clientName);
                }
            }

        }

        // Read only for logging.
        String name = CurrentUser.getInstance().getName();
        String nickName = CurrentUser.getInstance().getNickName();
        Log.i(TAG, "onCreateView: name== " +
                "" + name);

        Log.i(TAG, "onCreateView: nickName== " + nickName);
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new UnderWayFragAdapter(dataList, context, itemClickListener);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        //设置适配器
        recyclerView.setAdapter(adapter);
        // With auto-load off, load-more runs only when the user pulls up at the end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the size: 15, then 30, then 60. With pageIndex fixed at 1, each
                // load-more fetches from the start again with a larger page.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh shrinks the request back to the first 15 rows.
                pageSize=15;
                getData();
            }
        });

        // The first load runs as soon as the list is set up.
        getData();
    }

    public void getData() {
        new AndroidDeferredManager().when(new Callable<List<OpportunityListModel>>() {//主要任务
            @Override
            public List<OpportunityListModel> call() throws Exception {
                // The trimmed search text is read when the call runs, so it reflects the box at
                // that moment.
                return SellManager.getInstance(context).getSellIntentionList(1,
                        et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OpportunityListModel>>() {//成功后回调
            @Override
            public void onDone(List<OpportunityListModel> result) {
                // An empty reply hides the refresh layout and shows rlEmpty; a later non-empty
                // reply swaps them back.
                if (result.size() == 0) {
                    dataList.clear();

                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Replaces rather than appends, which matches refetching from row one with a
                    // larger pageSize.
                    dataList.clear();

                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {//失败后回调
            @Override
            public void onFail(Throwable result) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // A null activity means the fragment is detached, and the error is then dropped
                // after the indicators stop. Otherwise the host must be a BaseActivity for the
                // cast.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);

                }
            }
        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // pageSize is not reset here. After two load-mores, a search still asks for 60
                // rows.
                getData();
                break;
        }
    }

    /**
     * Passed to the adapter; taps on an empty list are ignored.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {

        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("sellIntentId", dataList.get(position).getId());
                intent.putExtra("comeFrom", "underWay");
                intent.setClass(context, IntentionDetailActivity.class);
                // The request code 16 is what onActivityResult matches on.
                startActivityForResult(intent, 16);
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: result 15 coming back from request 16.
        if (resultCode == 15 && requestCode == 16) {
            getData();
            // Assumes the host is Sell_IntentionActivity. It reloads the host's finishedFrag and
            // calls setCheckedFrag on it.
            Sell_IntentionActivity activity = (Sell_IntentionActivity) getActivity();
            if (activity != null) {
                activity.finishedFrag.getData();
                activity.setCheckedFrag();
            }
        }
    }
}
