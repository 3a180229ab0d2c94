/*
 * Shows a searchable, pull-to-refresh list of old-part check records and opens Checking2Activity
 * for the tapped one. newInstance stores a list type in the arguments, and onCreateView reads it
 * back and wires the views. Each load goes through getData, which fetches on a background executor
 * and copies the result into the list the adapter shares. Loads start from onResume, the search
 * label and the refresh and load-more gestures. pageIndex stays 1, so paging works by growing
 * pageSize.
 */
package cn.com.velbevan.ui.app.oldCheck;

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
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckListModel;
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

public class CheckedFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private SmartRefreshLayout swipeRefreshLayout; //刷新的容器
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;
    private List<OldPartsCheckListModel> dataList;
    private CheckedAdapter adapter;
    /**
     * Never changed in this class, so every request asks for the first page; more rows come from a
     * bigger pageSize instead.
     */
    private int pageIndex=1;
    /**
     * Reset to 15 on refresh and doubled on each load-more.
     */
    private int pageSize=15;
    private int checkListType;
    private String TAG="CheckedFragmentMy";


    /**
     * Use this factory instead of the constructor. Putting the type in the arguments Bundle lets
     * onCreateView read it back, and the framework restores arguments when it recreates the
     * fragment.
     */
    public static CheckedFragment newInstance(int checkListType){
        CheckedFragment checkedFragment=new CheckedFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("checkListType",checkListType);
        checkedFragment.setArguments(bundle);
        return checkedFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_checked, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);

        // Kept for the adapter and for OldCheckManager, which getData calls off the main thread.
        context = getActivity();

        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();
        try {
            // If no arguments Bundle was set, this call throws, the exception is caught and
            // checkListType stays 0; a Bundle without the key also yields 0.
            checkListType=getArguments().getInt("checkListType");
        }catch (Exception e){
            e.printStackTrace();
        }

        // No fetch happens here; the first load comes from onResume, which runs after the view
        // exists.
        initRecyclerView();
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void initRecyclerView() {
        // The adapter keeps this same list object, so getData must fill it in place rather than
        // assign a new list.
        adapter = new CheckedAdapter(dataList,context,itemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(dividerItemDecoration);
        swipeRefreshLayout.setEnableAutoLoadMore(false);//不设置自动加载更多
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                // Grows the single page instead of moving to the next one. With pageIndex at 1 the
                // sizes go 15, 30, 60, and each reply replaces the whole list.
                pageSize=pageSize+pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize=15;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Search reuses the current pageSize and the trimmed text of et_search.
        if (v.getId()==R.id.tv_search)
            getData();
    }

    public void getData() {
        // AndroidDeferredManager runs the Callable on a background executor and hands the done or
        // fail callback to the UI thread, so those callbacks can change views.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<OldPartsCheckListModel>>() {
            @Override
            public List<OldPartsCheckListModel> call() throws Exception {
                // The literal 2 and the search text are passed through unchanged; an empty search
                // box sends an empty string.
                return OldCheckManager.getInstance(context).
                        getOldPartsCheckList(checkListType, 2,et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OldPartsCheckListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckListModel> improvementListLineModelList) {
                Log.i(TAG,"列表大小: "+improvementListLineModelList.size());
                // An empty reply swaps the refresh container for the empty-state view.
                if (improvementListLineModelList.size()==0){
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
                else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clear followed by addAll keeps the list object the adapter holds;
                    // notifyDataSetChanged then redraws every row.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Both finish calls run on failure, so whichever gesture started the load stops
                // its spinner.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The fragment may be detached by the time the call fails; the cast requires the
                // host activity to be a BaseActivity.
                if (getActivity()!=null)
                    ((BaseActivity)getActivity()).processException(result);
            }
        });
    }

    OnRVItemClickListener itemClickListener=new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // Passes the record id under "checkId", the key Checking2Activity reads with
            // getStringExtra.
            if (dataList.size()>0){
                Intent intent = new Intent(getActivity(),Checking2Activity.class);
                intent.putExtra("checkId",dataList.get(position).getId());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from Checking2Activity refreshes the list with the
        // current search text and page size.
        super.onResume();
        getData();
    }
}
