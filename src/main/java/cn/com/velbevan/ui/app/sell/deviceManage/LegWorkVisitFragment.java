/*
 * Fragment that lists visit records in a pull-to-refresh list and shows an empty placeholder when
 * the server returns none. onCreateView finds the views, hides the search row and starts loading
 * through initRecyclerView. getData runs the SellManager query on a background thread and updates
 * the shared dataList on the main thread. Refresh and load-more both request page 1: refresh asks
 * for 15 rows and load-more doubles the size. The list also reloads when the search button is
 * tapped and when a matching activity result arrives.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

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
import cn.com.velbevan.model.sellModel.ClientFollowListModel;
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

/**
 * 跑拜访fragment
 */
public class LegWorkVisitFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Stays 1; the list grows through pageSize instead.
     */
    private int pageIndex = 1;
    /**
     * 15 at start and after a refresh, doubled by each load-more.
     */
    private int pageSize = 15;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private LegWorkVisitFragAdapter adapter;
    /**
     * Handed to the adapter in initRecyclerView; getData changes its contents in place.
     */
    private List<ClientFollowListModel> dataList;
    private LinearLayout ll_search;
    private EditText et_search;
    private TextView tv_search;
    private String TAG = "UnderWayFragmentMy";

    /**
     * Factory that stores the given id in the arguments bundle under the key checkId, which the
     * framework keeps when it re-creates the fragment.
     */
    public static LegWorkVisitFragment newInstance(String checkId){
        LegWorkVisitFragment fragment = new LegWorkVisitFragment();
        Bundle bundle=new Bundle();
        bundle.putString("checkId",checkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_underway, container,false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        ll_search = view.findViewById(R.id.ll_search);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        // The host activity serves as context for the adapter and the data manager, so this must
        // run while the fragment is attached, as it does inside onCreateView.
        context = getActivity();
        // The search row starts hidden.
        ll_search.setVisibility(View.GONE);
        tv_search.setOnClickListener(this);
        // The list must exist before initRecyclerView builds the adapter around it.
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        adapter = new LegWorkVisitFragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Load-more fires only on an explicit pull of the footer.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the requested size and reloads from page 1: 15 becomes 30, then 60, and
                // each load replaces the whole list.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the size, so a refresh returns to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            dataList.size();
        }
    };

    public void getData() {
        new AndroidDeferredManager().when(new Callable<List<ClientFollowListModel>>() {
            @Override
            public List<ClientFollowListModel> call() throws Exception {
                // The fixed arguments 2 and an empty string go with the current pageIndex and
                // pageSize, which are read when the background call runs.
                return SellManager.getInstance(context).getPhoneOrLegWorkList(2,"",pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<ClientFollowListModel>>() {
            @Override
            public void onDone(List<ClientFollowListModel> modelList) {
                // An empty result clears the backing list and swaps the list view for the empty
                // placeholder.
                if (modelList.size()==0){
                    dataList.clear();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Contents are swapped in place so the adapter keeps its list reference, and
                    // the adapter is then told to redraw.
                    dataList.clear();
                    dataList.addAll(modelList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may be detached when the callback arrives, so the host is
                // null-checked first. It is then cast to BaseActivity for exception handling,
                // which requires a BaseActivity host.
                if (getActivity()!=null){
                    ((BaseActivity)getActivity()).processException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A search tap runs getData again with the same fixed arguments.
        if (v.getId() == R.id.tv_search){
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 16 with result code 15; other results are ignored.
        if (resultCode==15&&requestCode==16){
            getData();
        }
    }
}
