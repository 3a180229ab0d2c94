/*
 * Shows a searchable, pull-to-refresh list of checks filtered by the checkListType argument, and
 * opens OldCheck2Activity for a tapped check. onCreateView reads the type and binds the views, and
 * initRecyclerView connects the adapter to dataList. Loading happens only in getData: an
 * asynchronous OldCheckManager query whose done callback refills dataList in place and notifies
 * the adapter. getData runs from onResume, from the search button, and on refresh and load-more,
 * with all of them sharing the same pageIndex, pageSize and search text.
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
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class CheckingFragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    /**
     * The adapter holds this exact list, which is why getData mutates it with clear and addAll
     * instead of replacing it.
     */
    private List<OldPartsCheckListModel> dataList;
    /**
     * pageIndex stays 1, and load-more grows pageSize instead: from 15 to 30, then to 60, with
     * refresh resetting it to 15.
     */
    private int pageIndex = 1, pageSize = 15;
    private String TAG = "CheckingFragmentMy";
    private Context context;
    private int checkListType;
    private CheckingAdapter adapter;
    private TextView tv_search;
    private EditText et_search;
    /**
     * checkListType travels in the arguments bundle so that it is restored when the system
     * recreates the fragment.
     */
    public static CheckingFragment newInstance(int checkListType) {
        CheckingFragment checkingFragment = new CheckingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("checkListType", checkListType);
        checkingFragment.setArguments(bundle);
        return checkingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_checking, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search=view.findViewById(R.id.tv_search);
        et_search=view.findViewById(R.id.et_search);
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();
        // Without arguments, getArguments returns null and the exception is caught, leaving
        // checkListType at its field default of 0.
        try {
            checkListType = this.getArguments().getInt("checkListType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRecyclerView();
        return view;
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {
                // The selected check's id is handed over as checkId; startActivity is used because
                // no result is expected back.
                Intent intent = new Intent(getActivity(), OldCheck2Activity.class);
                intent.putExtra("checkId", dataList.get(position).getId());
                startActivity(intent);
            }
        }
    };

    /**
     * Unlike the detail list, this method does not load data itself; the first load comes from
     * onResume.
     */
    private void initRecyclerView() {
        adapter = new CheckingAdapter(dataList, context,itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Load-more fires only when the user pulls up, not automatically at the end of the list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // load more by enlarging the page and reloading it
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh returns to the first 15 rows, no matter how far load-more had grown
                // the window.
                pageSize = 15;
                getData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only lifecycle load, so the list is fetched on first display and again each
        // time the fragment returns to the front.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is not used; returning from another screen reloads the list through onResume
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getData() {
        Promise<List<OldPartsCheckListModel>, Throwable, Void> promise = new AndroidDeferredManager().when(new Callable<List<OldPartsCheckListModel>>() {
            @Override
            public List<OldPartsCheckListModel> call() throws Exception {
                // The search text is read and trimmed when the query runs, so every load uses
                // whatever the box holds at that moment.
                return OldCheckManager.getInstance(context).getOldPartsCheckList(checkListType, 1, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        });

        promise.done(new DoneCallback<List<OldPartsCheckListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckListModel> improvementListLineModelList) {
                Log.i(TAG, "列表大小: " + improvementListLineModelList.size());
                // An empty result only swaps the list for the empty view; dataList keeps the rows
                // it had before.
                if (improvementListLineModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // The list is refilled completely before notifyDataSetChanged, so every row is
                    // rebound with its new position.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        });

        promise.fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // The indicators are stopped on failure as well, so the refresh UI does not stay
                // busy after an error.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The host activity exists only while the fragment is attached, and it must be a
                // BaseActivity for the cast to work.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(throwable);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the search button reaches this method; it reloads with the current filter text and
        // keeps the current pageSize.
        switch (v.getId()){
            case R.id.tv_search:
                getData();
                break;
        }
    }

}
