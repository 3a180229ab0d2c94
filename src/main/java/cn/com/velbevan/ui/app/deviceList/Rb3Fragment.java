/*
 * Lists devices of one type code with search and pull-to-refresh. newInstance puts the type in the
 * arguments, and onCreateView reads it, builds the views and attaches an Rb3Adapter backed by
 * dataList. getData loads records for that type and the current search text off the main thread.
 * It is triggered by onResume, refresh, load-more and the search button. A non-empty reply
 * overwrites dataList in full, and an empty one shows rlEmpty in place of the list.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.model.deviceListModel.MyDeviceModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class Rb3Fragment extends Fragment implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Rb3Adapter adapter;
    private List<MyDeviceListModel> dataList;
    private Context context;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;

    /**
     * The category code passed to DeviceListManager. It comes from the arguments and defaults to 0
     * when none exist.
     */
    private int type;

    /**
     * Stays 1 for every request. More rows are obtained by enlarging pageSize, not by moving to
     * another page.
     */
    private int pageIndex = 1;
    /**
     * Starts at 15. Refresh restores it and each load-more doubles it.
     */
    private int pageSize = 15;

    private String TAG = "Rb3FragmentMy";

    /**
     * Stores the type in the arguments so it is restored when the system recreates the fragment.
     */
    public static Rb3Fragment newInstance(int type1) {
        Rb3Fragment fragment = new Rb3Fragment();
        Bundle args = new Bundle();
        args.putInt("type", type1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_device, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);

        // The hosting activity is taken as the Context used by the adapter, list layout, divider
        // and toasts.
        context = getActivity();

        tv_search.setOnClickListener(this);

        // Must exist before initRecyclerView, which gives this same object to the adapter. Results
        // are later copied into it rather than assigning a new list.
        dataList = new ArrayList<>();

        // Without newInstance there are no arguments and getArguments() returns null. The caught
        // exception leaves type at 0.
        try {
            type = getArguments().getInt("type");
        } catch (Exception e){
            e.printStackTrace();
        }
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        adapter = new Rb3Adapter(dataList,context,itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that content changes never change the RecyclerView's own size, so it need not
        // relayout itself when rows change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(decoration);

        swipeRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks again for page 1 with twice the size, so one pull from 15 requests 30 rows,
                // the next 60, and the reply replaces the whole list.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Goes back to 15 rows, discarding the extra rows loaded by earlier pulls.
                pageSize = 15;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads, including the first display, after onCreateView
        // has created the views getData uses.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getData(){
        // The Callable executes in the background through AndroidDeferredManager, and done and
        // fail run on the UI thread so they may update views.
        new AndroidDeferredManager().when(new Callable<MyDeviceModel>() {
            @Override
            public MyDeviceModel call() throws Exception {
                // The search text is taken at request time and trimmed of surrounding spaces.
                return DeviceListManager.getInstance(context).getMyDeviceList(type,et_search.getText().toString().trim(),pageIndex,pageSize);
            }
        }).done(new DoneCallback<MyDeviceModel>() {
            @Override
            public void onDone(MyDeviceModel datas) {
                // A null or zero-size list is treated as no match. The list area is hidden and the
                // empty view shown, while dataList keeps its prior rows.
                if (datas.getMyDeviceLists()!=null && datas.getMyDeviceLists().size()!=0){
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clearing and adding into the same list keeps the adapter's reference valid,
                    // so notifyDataSetChanged shows the new rows.
                    dataList.clear();
                    dataList.addAll(datas.getMyDeviceLists());
                    adapter.notifyDataSetChanged();
                    // Both finish calls are made because this callback cannot tell whether a
                    // refresh, a load-more or neither began the request.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }else{
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                // Stopping the indicators on failure keeps a spinner from staying on screen.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                // getActivity() returns null after the fragment detaches, for example if the
                // request ends after leaving the screen. Otherwise the host is cast to
                // BaseActivity and must be one.
                if (getActivity()!=null) {
                    ((BaseActivity)getActivity()).processException(e);
                }
            }
        });
    }

    /**
     * Initialized during construction, so it is ready before initRecyclerView hands it to the
     * adapter.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size()>0) {
                // Only the tapped index is shown, as a short toast.
                ToastUtils.shortToast(context,"position: "+position);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A search click refetches with the current search text and current pageSize.
        if (v.getId() == R.id.tv_search) {
            getData();
        }
    }
}
