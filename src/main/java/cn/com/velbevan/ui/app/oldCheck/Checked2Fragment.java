/*
 * Lists old-parts check details for one checkId, with a keyword search, pull-to-refresh and
 * pull-up load-more. onCreateView binds the views and reads checkId from the arguments set by
 * newInstance. It then calls initRecyclerView, which attaches a Checking2FragAdapter over the
 * shared dataList and makes the first getData call. getData queries OldCheckManager in the
 * background with the current search text and page values, then replaces dataList or shows an
 * empty placeholder. Tapping a row opens MaterialDetailActivity, and onResume reloads the list, so
 * it is fetched again after returning from there.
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
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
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

public class Checked2Fragment extends Fragment implements View.OnClickListener {

    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Checking2FragAdapter adapter;
    private Context context;
    private List<OldPartsCheckDetailListModel> dataList;

    /**
     * Nothing in this class changes it, so every query asks for page 1 and load-more only grows
     * the page size.
     */
    private int pageIndex = 1;
    /**
     * Worked case: start 15, after one load-more 30, after a second 60, and a refresh sets it back
     * to 15.
     */
    private int pageSize = 15;

    private String TAG = "Checked2FragmentMy";
    private RelativeLayout rlEmpty;

    /**
     * Stays null when the fragment was built without arguments, and is passed to the query as is.
     */
    private String checkId;
    private EditText et_search;
    private TextView tv_search;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_checked2, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        // The host activity serves as context for the adapter, the divider and OldCheckManager.
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();
        // Without arguments, getArguments() returns null; the resulting exception is caught and
        // printed, so the view is still built.
        try {
            checkId = getArguments().getString("checkId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRecyclerView(); //初始化recycleView
        return view;
    }

    private void initRecyclerView() {
        adapter = new Checking2FragAdapter(dataList, context, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(itemDecoration);
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Because pageIndex stays 1 and getData replaces the whole list, each load-more
                // re-fetches a larger first page, e.g. 30 rows after 15.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新后，重置分页大小
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    /**
     * Storing checkId in the arguments Bundle lets it survive when the system recreates the
     * fragment, since fragment arguments are restored on recreation.
     */
    public static Checked2Fragment newInstance(String checkId) {
        Checked2Fragment fragment = new Checked2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Initialized at construction, before onCreateView hands it to the adapter.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            if (dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), MaterialDetailActivity.class);
                // position indexes dataList directly, so the tapped row's id and photo flag go to
                // the detail screen as "detailId" and "isNeedPic".
                intent.putExtra("detailId", dataList.get(position).getId());
                intent.putExtra("isNeedPic", dataList.get(position).isNew_isneedpic());
                // Request code 16 is not checked in onActivityResult; the list is reloaded by
                // onResume instead.
                startActivityForResult(intent, 16);
            }
        }
    };

    public void getData() {
        new AndroidDeferredManager().when(new Callable<List<OldPartsCheckDetailListModel>>() {
            @Override
            public List<OldPartsCheckDetailListModel> call() throws Exception {
                // The search text is read and trimmed at each call, so the search button, refresh
                // and load-more all use whatever is typed at that moment.
                return OldCheckManager
                        .getInstance(context)
                        .getOldPartsCheckDetailList(checkId, 2, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OldPartsCheckDetailListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckDetailListModel> improvementListLineModelList) {
                Log.i(TAG, "列表大小: " + improvementListLineModelList.size());
                if (improvementListLineModelList.size() > 0) {
                    Log.i(TAG, "OldPartsCheckDetailListModel: " + improvementListLineModelList.get(0).toString());
                }
                // An empty result hides the refresh container and shows rlEmpty in its place.
                if (improvementListLineModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // clear plus addAll replaces the rows in the list the adapter already holds,
                    // keeping its reference valid.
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
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // The callback can arrive after the fragment has left its activity; the check
                // avoids a null cast. A non-null host is cast to BaseActivity to reach
                // processException.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Re-runs the query with the current et_search text.
        if (v.getId() == R.id.tv_search) {
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only delegates to the superclass; the result is not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Runs after onCreateView as well, so on first display this is a second load following the
        // one in initRecyclerView.
        super.onResume();
        getData();
    }
}
