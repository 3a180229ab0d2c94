/*
 * Shows a pull-to-refresh list of phone follow-up records and opens the matching detail screen
 * when one is tapped. onCreateView creates the list that the adapter shares, and initRecyclerView
 * wires the adapter and refresh listeners before the first getData call. getData fetches records
 * away from the main thread, replaces the shared list's contents and switches between the list and
 * an empty-state layout. Refresh resets pageSize and load-more enlarges it, and both always
 * request page 1. Results returned from child screens reload this list and its sibling.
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
import cn.com.velbevan.ui.app.sell.sellClient.ClientDetailActivity;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueDetailActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.IntentionDetailActivity;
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

public class PhoneVisitFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private Context context;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;
    private LinearLayout ll_search;
    private List<ClientFollowListModel> dataList;
    private PhoneVisitFragAdapter adapter;
    private String checkId;
    /**
     * Only pageSize changes while paging; pageIndex stays 1, so each request returns the first
     * pageSize records and replaces the whole list.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Puts checkId in the arguments bundle, which the system keeps when it recreates the fragment.
     */
    public static PhoneVisitFragment newInstance(String checkId) {
        PhoneVisitFragment frag = new PhoneVisitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("checkId",checkId);
        frag.setArguments(bundle);
        return frag;
    }
    private String TAG = "PhoneVisitFragmentMy";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_underway, container, false);
        context = this.getActivity();
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        ll_search = view.findViewById(R.id.ll_search);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);

        ll_search.setVisibility(View.GONE);

        tv_search.setOnClickListener(this);

        // Created before initRecyclerView because the adapter keeps this exact reference, and
        // getData later clears and refills it in place.
        dataList = new ArrayList<>();
        initRecyclerView();
        return view;
    }
    private void initRecyclerView(){

        adapter = new PhoneVisitFragAdapter(dataList,context,itemClickListener);
        //1、LinearLayoutManager类实现滚动
        LinearLayoutManager llManage = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(llManage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // With auto load-more off, load-more fires only when the user pulls up at the end of the
        // list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Doubles the size instead of moving to the next page: 15, then 30, then 60, so
                // each load-more refetches everything already shown plus as many again.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageSize = 15;
                getData();
            }
        });

        getData();
    }
    public void getData(){

        // The Callable runs in the background, and the done and fail callbacks come back on the
        // main thread, which the view updates below need.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<ClientFollowListModel>>() {
            @Override
            public List<ClientFollowListModel> call() throws Exception {
                // pageIndex and pageSize are read when the task runs, so a value set by a refresh
                // listener just before getData is the one sent.
                List<ClientFollowListModel>list = SellManager.getInstance(context).getPhoneOrLegWorkList(1,"",pageIndex,pageSize);
                return list;
            }
        }).done(new DoneCallback<List<ClientFollowListModel>>() {
            @Override
            public void onDone(List<ClientFollowListModel> modelList) {

                // An empty result hides the list and shows the empty layout. Both finish calls are
                // made in every branch so that whichever indicator is running stops.
                if (modelList.size() == 0){
                    dataList.clear();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);

                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // The list is cleared and refilled in place, then the adapter is notified,
                    // because the adapter holds this same list object.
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
                // getActivity is null once the fragment is detached, which can happen before a
                // slow request ends. The cast requires the host to extend BaseActivity.
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).processException(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search){
            getData();
        }
    }

    /**
     * This field initialiser runs during construction, so the listener already exists when
     * initRecyclerView hands it to the adapter.
     */
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

            if (dataList.size() > 0) {
                // Routing depends on the follow-up way name. Each of the three matched labels
                // opens its own detail activity, with objectid under a different extra key. A null
                // or empty name shows a toast, and any other name does nothing.
                String followName = dataList.get(position).getNew_followup_wayname();
                String objectid = dataList.get(position).getObjectid();
                Intent intent = new Intent();
                if (followName == null || followName.equals("")){
                    ToastUtils.shortToast(context,"此电访类型不存在！");
                    return;
                }else {

                    if (followName.equals("线索电访")){
                        intent.putExtra("sellClueId",objectid);
                        // comeFrom is put as an int here and as a String in the intention branch,
                        // so each extra keeps a different type.
                        intent.putExtra("comeFrom",1);
                        intent.setClass(context, SellClueDetailActivity.class);
                        startActivity(intent);
                    }else if (followName.equals("客户电访")){
                        intent.putExtra("clientId",objectid);
                        intent.setClass(context,ClientDetailActivity.class);
                        startActivity(intent);
                    }else if (followName.equals("意向电访")){
                        intent.putExtra("sellIntentId",objectid);
                        intent.putExtra("comeFrom","underWay");
                        intent.setClass(context,IntentionDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match the ones used by the launching call and the finishing screen. On a
        // match, this list and the sibling leg-work list both reload.
        if (resultCode == 15 && requestCode == 16){

            getData();

            // The cast assumes the host is SellRecordActivity, whose public field gives access to
            // the sibling fragment.
            SellRecordActivity activity = (SellRecordActivity) getActivity();
            if (activity != null){
                activity.legWorkVisitFragment.getData();
            }
        }
    }

}
