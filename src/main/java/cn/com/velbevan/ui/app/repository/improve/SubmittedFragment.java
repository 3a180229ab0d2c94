/*
 * Lists improvement entries that RepositoryManager returns when 2 is the first argument to
 * getImprovementList. They are loaded off the main thread and rendered by a SubmittedAdapter built
 * on this fragment's dataList. Every load asks for page 1 and only pageSize changes:
 * pull-to-refresh resets it to 15 and pull-up load-more doubles it, so the whole list is fetched
 * again and replaced rather than appended. Tapping a row opens SuggestActivity for that entry.
 * When the detail page returns result code 51, this list and the host ImproveActivity's
 * submittingFragment both reload.
 */
package cn.com.velbevan.ui.app.repository.improve;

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
import cn.com.velbevan.model.repositorymodel.ImprovementListLineModel;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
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

public class SubmittedFragment extends Fragment {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private Context context;
    private List<ImprovementListLineModel> dataList;
    private SubmittedAdapter adapter;
    /**
     * Request code passed to startActivityForResult for the detail page; onActivityResult only
     * reacts when the returning request matches it.
     */
    public int submittedRequestCode = 40;

    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * 多少数据
     */
    private int pageSize = 15;


    private String TAG = "MachineFragmentMy";
    /**
     * Result code from the detail page that triggers a reload here and in the host's submitting
     * list.
     */
    private int RECALL_IMPROVE_RESULT_CODE = 51;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_submitted,container,false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        // The host activity is captured once and reused as the Context for the adapter, layout
        // manager, divider and repository lookups, so it must be set before initRecyclerView runs.
        context = this.getActivity();
        //接收数组初始化
        dataList = new ArrayList<>();
        // Must run after dataList is created, because the adapter is built from it and the first
        // getData call is started from inside.
        initRecyclerView();
        return view;
    }

    /**
     * 后台获取数据
     */
    public void getData(){
        //查询数据
        AndroidDeferredManager dManager = new AndroidDeferredManager();
        dManager.when(new Callable<List<ImprovementListLineModel>>() {
            @Override
            public List<ImprovementListLineModel> call() throws Exception {
                // Runs on a background thread; pageIndex is never changed in this class so it is
                // always 1, and pageSize carries the total number of rows wanted.
                return RepositoryManager.getInstance(context).getImprovementList(2,pageIndex,pageSize);
            }
        }).done(new DoneCallback<List<ImprovementListLineModel>>() {
            // AndroidDeferredManager delivers done and fail callbacks on the main thread, which is
            // why they can touch views and the adapter directly.
            @Override
            public void onDone(List<ImprovementListLineModel> improvementListLineModelList) {
                Log.i(TAG,"列表大小: " + improvementListLineModelList.size());
                // An empty result shows the empty layout and clears the old dataList; the refresh
                // layout stays visible so the user can refresh again.
                if(improvementListLineModelList.size() == 0){
                    //显示为空布局
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.VISIBLE);

                    dataList.clear();
                    adapter.notifyDataSetChanged();

                    // Both indicators are finished because the same callback serves a pull-down
                    // refresh and a pull-up load-more, and either one may have started this load.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }else{
                    //显示列表
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);

                    // Replace instead of append: each load re-reads from page 1 with a larger
                    // pageSize, so appending would duplicate the rows already shown.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();

                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // Stopping the indicators on failure as well keeps the refresh layout from
                // spinning indefinitely.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // getActivity returns null once the fragment is detached, which can happen before
                // a slow query fails; the cast below also requires the host to extend
                // BaseActivity.
                if(SubmittedFragment.this.getActivity() != null){
                    ((BaseActivity) SubmittedFragment.this.getActivity()).processException(throwable);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(){
        //新建并配置适配器
        adapter = new SubmittedAdapter(dataList,context,itemClickListener);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // getData mutates dataList in place and never reassigns it, since that list object is the
        // one handed to the adapter above.
        recyclerView.setAdapter(adapter);
        //设置item之间间隔样式
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        //设置custom分割线
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(itemDecoration);

        //刷新
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the requested size, e.g. 15 to 30 to 60, so each pull-up re-fetches
                // everything with room for more rows.
                pageSize = pageSize + pageSize;
                getData();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the initial 15, so a pull-down shows just the first rows again.
                pageSize = 15;
                getData();
            }
        });
        //请求数据
        getData();
    }

    /**
     * 监听回调的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断 接收到的数据 是否来自于 详情
        if(requestCode == submittedRequestCode){
            if (resultCode == RECALL_IMPROVE_RESULT_CODE){
                //获取全部数据
                getData();
                // The cast requires the host to be an ImproveActivity, whose submittingFragment is
                // reloaded too so both lists reflect the change made on the detail page.
                ImproveActivity improveActivity = (ImproveActivity)getActivity();
                improveActivity.submittingFragment.getData();
            }
        }
    }

    /**
     * item点击
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // Skips the click when the list has been emptied, since the position would then not
            // index dataList.
            if (dataList.size() > 0){
                //建议明细页面 参数1:type=2   id  dealstatus
                Intent intent = new Intent(getActivity(),SuggestActivity.class);
                // Type 2 marks the detail request as coming from this list, while the submitting
                // list sends 1; id and dealstatus are read from the tapped row.
                intent.putExtra("type",2);
                intent.putExtra("id",dataList.get(position).getId());
                intent.putExtra("dealstatus",dataList.get(position).getNew_dealstatus());
                // Started from the fragment rather than the activity, so the result is routed back
                // to this fragment's onActivityResult under submittedRequestCode.
                startActivityForResult(intent,submittedRequestCode);
            }
        }
    };
}
