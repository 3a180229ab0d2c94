/*
 * Lists improvement entries that RepositoryManager returns when 1 is the first argument to
 * getImprovementList. They are loaded off the main thread into a dataList that a SubmittingAdapter
 * renders. Each load requests page 1 with the current pageSize, which pull-to-refresh resets to 15
 * and pull-up doubles, and the result replaces the list. Every edit of the search field also
 * starts a reload. Tapping a row opens SuggestActivity with type 1: result code 31 reloads this
 * list and the host ImproveActivity's submittedFragment, while result code 61 reloads this list
 * only.
 */
package cn.com.velbevan.ui.app.repository.improve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class SubmittingFragment extends Fragment {

    private SmartRefreshLayout swipeRefreshLayout;
    private EditText etSuggestCode;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private Context context;
    private List<ImprovementListLineModel> dataList;
    private SubmittingAdapter adapter;
    /**
     * Request code for the detail page; results arriving under any other request code are ignored
     * in onActivityResult.
     */
    public int submittingRequestCode = 30;

    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * 多少数据
     */
    private int pageSize = 15;

    private String TAG = "MachineFragmentMy";
    private String etSuggestCodeStr = "";
    /**
     * Result code that reloads both this list and the host's submitted list.
     */
    private int SUBMIT_RESULT_CODE = 31;
    /**
     * Result code that reloads only this list.
     */
    private int DELETE_IMPROVE_RESULT_CODE = 61;


    /** 创建操作主视图*/
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载改善界面中的 提报中的子视图fragment
        View view = inflater.inflate(R.layout.frag_submitting,container,false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        etSuggestCode = view.findViewById(R.id.et_suggestCode);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        // The host activity is kept as the Context for the adapter, divider and repository calls,
        // so it is set before initRecyclerView.
        context = this.getActivity();
        // Each change to the search text starts a full reload through MyTextWatcher.
        etSuggestCode.addTextChangedListener(new MyTextWatcher());
        //接收数组初始化
        dataList = new ArrayList<>();
        // Runs after dataList exists because the adapter is built on it, and it starts the first
        // load itself.
        initRecyclerView();
        return view;
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(){
        //新建并配置适配器
        adapter = new SubmittingAdapter(dataList,context,itemClickListener);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // dataList is the very object given to the adapter, so getData clears and refills it in
        // place instead of assigning a new list.
        recyclerView.setAdapter(adapter);
        //设置item之间间隔样式
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        //设置custom分割线
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(itemDecoration);

        //刷新
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more doubles pageSize and re-fetches from page 1, e.g. 15 then 30 then 60 rows;
            // onRefresh below goes back to 15.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //刷新到底部，加大查询条数
                pageSize = pageSize + pageSize;
                //刷新数据
                getData();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新，重置查询条数
                pageSize = 15;
                //刷新数据
                getData();
            }
        });
        //获取数据
        getData();
    }


    /**
     * 监听回调的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断 接收到的数据 是否来自于 详情
        if(requestCode == submittingRequestCode){
            if (resultCode == SUBMIT_RESULT_CODE){
                //获取全部数据
                getData();
                // The cast requires the host to be an ImproveActivity; its submittedFragment is
                // reloaded so that list is also refreshed after a result of 31.
                ImproveActivity improveActivity = (ImproveActivity)getActivity();
                improveActivity.submittedFragment.getData();

            }else if(resultCode == DELETE_IMPROVE_RESULT_CODE){
                getData();
            }
        }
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
                // Runs on a background thread with pageIndex still 1, since nothing in this class
                // changes it.
                return RepositoryManager.getInstance(context).getImprovementList(1,pageIndex,pageSize);
            }
        }).done(new DoneCallback<List<ImprovementListLineModel>>() {
            // Delivered on the main thread by AndroidDeferredManager, so views and the adapter can
            // be updated here.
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

                    // A single load can come from a pull-down, a pull-up or a text edit, so both
                    // indicators are finished on every outcome.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }else{
                    //显示列表
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);

                    // Full replacement, because each load already contains every row from page 1
                    // up to pageSize.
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
                // Failure also ends both indicators so neither keeps spinning.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // getActivity is null once the fragment has been detached, which can happen while
                // the query is still running.
                if(SubmittingFragment.this.getActivity() != null){
                    ((BaseActivity) SubmittingFragment.this.getActivity()).processException(throwable);
                }
            }
        });
    }


    /**
     * item点击
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // Ignores clicks while the list is empty, where the position could not index dataList.
            if (dataList.size() > 0){
                //建议明细页面 参数1:type=1   id  dealstatus
                Intent intent = new Intent(getActivity(),SuggestActivity.class);
                // Type 1 marks the request as coming from this list, while the submitted list
                // sends 2.
                intent.putExtra("type",1);
                intent.putExtra("id",dataList.get(position).getId());
                intent.putExtra("dealstatus",dataList.get(position).getNew_dealstatus());
                // Starting from the fragment routes the result back to this fragment's
                // onActivityResult under submittingRequestCode.
                startActivityForResult(intent,submittingRequestCode);
            }
        }
    };

    /***
     * 查询检索框
     */
    class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires on every edit, and each call starts its own background query; whichever finishes
         * last decides what the list shows.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //搜索框输入字符后 触发 onTextChanged 事件
            getData();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
