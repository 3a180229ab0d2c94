/*
 * Loads and shows one filtered list of sales-intention records, with a search box, a
 * pull-to-refresh RecyclerView and an empty-state view. getData is the single loading path: it
 * fetches rows through SellManager in the background using the trimmed search text and the current
 * page size, then refills dataList, which the adapter shares by reference. Pull-to-refresh,
 * load-more, the search button and a matching activity result all lead to getData. Tapping a row
 * opens IntentionDetailActivity for that record, and the list reloads when that screen answers
 * with result code 15.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class FinishedFrag extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout; // 刷新布局
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;
    /**
     * Created once in onCreateView and handed to the adapter; getData only clears and refills it,
     * never reassigns it, so the adapter keeps reading the same list.
     */
    private List<OpportunityListModel> dataList;
    /**
     * Never changed here, so every request asks for page 1 and paging works by growing pageSize
     * instead.
     */
    private int pageIndex =   1;
    private int pageSize =  15;
    private Context context;
    private String clientName;
    private FinishedFragAdapter adapter;
    /**
     * 根据传入的参数创建并返回一个新的FinishedFrag实例。
     * <p>
     * *此方法初始化一个包含“clientName”参数的新Bundle，
     * *并将其设置为创建的Fragment的参数。
     * <p>
     * *@param clientName 客户名称，用作初始搜索内容。
     * *@return 返回一个带有初始化参数的新FinishedFrag实例。
     */
    public static FinishedFrag newInstance(String clientName) {
        FinishedFrag fragment = new FinishedFrag();
        Bundle args = new Bundle();
        args.putString("clientName", clientName);
        fragment.setArguments(args);
        return fragment;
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
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList =new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle!=null){
            clientName= bundle.getString("clientName");
            // A null or empty name leaves the search box blank, so the first load sends an empty
            // search string.
            if (clientName!=null &&!clientName.equals("")){
                et_search.setText(clientName);
            }
        }
        // Must run after the search box is filled, because initRecyclerView ends with getData,
        // which reads et_search.
        initRecyclerView();
        return view;
    }
    private void initRecyclerView() {
        adapter = new FinishedFragAdapter(dataList,context,itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        //设置是否允许自动加载更多
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more asks for page 1 again with a doubled size rather than for the next
                // page, so 15 becomes 30, then 60, and the whole list is replaced each time.
                pageSize = pageSize+pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });

        getData();
    }
    OnRVItemClickListener itemClickListener= new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // Ignores taps while the list is empty; position is used directly as an index into
            // dataList.
            if(dataList.size() > 0){
                Intent intent = new Intent();
                intent.putExtra("sellIntentId", dataList.get(position).getId());
                intent.putExtra("comeFrom",  "finished");
                intent.setClass(context, IntentionDetailActivity.class);
                // Started from the fragment rather than the activity, so the result returns to
                // this fragment's onActivityResult with request code 16.
                startActivityForResult(intent,16);
            }
        }
    };
    public void getData(){
        AndroidDeferredManager dm = new AndroidDeferredManager();
        // AndroidDeferredManager runs the Callable off the main thread and delivers the done and
        // fail callbacks on the main thread, so those callbacks can update views directly.
        dm.when(new Callable<List<OpportunityListModel>>() {	// 使用Callable接口
            @Override
            public List<OpportunityListModel> call() throws Exception {
                // The search text is trimmed, so a box holding only spaces sends the same empty
                // string as a blank one.
                return SellManager.getInstance(context).getSellIntentionList(2,et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OpportunityListModel>>() {
            @Override
            public void onDone(List<OpportunityListModel> result) {	// 处理结果
                Log.i(TAG, "列表大小: "+result.size());
                // An empty result hides the whole refresh layout and shows rlEmpty instead, and
                // the list comes back only after a later getData call that returns rows, such as a
                // search tap.
                if(result.size() == 0){
                    dataList.clear();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else{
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
                // Stops whichever indicator began this load, refresh or load-more, even on
                // failure, so the layout does not stay in its loading state.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // Errors reach the host only while the fragment is attached, and the cast requires
                // that host to be a BaseActivity.
                if (getActivity() != null){
                    ((BaseActivity)getActivity()).processException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A search keeps the current pageSize, so after several load-mores it fetches that many
        // matching rows.
        if (v.getId() == R.id.tv_search){
            getData();
        }
    }


    private String TAG = "UnderWayFragmentMy";

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 15 from the detail screen started with code 16 triggers a reload; any other
        // result leaves the list unchanged.
        if(requestCode == 16&& resultCode == 15){
            getData();
        }
    }
}
