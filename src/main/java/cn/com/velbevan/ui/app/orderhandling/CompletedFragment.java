/*
 * Shows a paged list of work orders fetched with status id 3, and supports pull-to-refresh,
 * load-more and tap-to-open. The adapter and initData share the WorkOrderList field, and
 * currentIndex tracks the last page asked for. initData fetches a page on a background thread
 * through OrderManager, then appends it to or replaces the list in the done callback on the UI
 * thread. Refresh and load-more run after a 2500 ms delay, and tapping a row opens MyOrderActivity
 * with that order's id.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class  CompletedFragment extends Fragment implements XListView.IXListViewListener {

    private List<WorkOrderListLineModel> WorkOrderList = new ArrayList<>();
    private XListView listView1;
    private RelativeLayout emptyRl;
    private Handler mHandler;
    private BaseAdapter adapter;
    private int currentIndex=1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        listView1 = view.findViewById(R.id.list_view1);
        emptyRl = view.findViewById(R.id.empty_rl);
        adapter=new WorkOrderAdapter(WorkOrderList,getContext());
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Subtracts one for the list's header row, so tapping the first order at position 1
            // reads index 0.
            WorkOrderListLineModel msg = WorkOrderList.get(i-1);
            String unique_orderid=msg.getId();
            Intent intent = new Intent();
            intent.putExtra("unique_orderid", unique_orderid);
            intent.putExtra("tab_id","2");
            intent.setClass(getActivity(), MyOrderActivity.class);
            startActivity(intent);
        });
        // An empty type neither clears the list nor rolls back the page, so the first page is
        // simply appended to the empty list.
        initData("",3,"",currentIndex);
        return view;
    }

    private void initData(String type,int statusid,String queryValue,int pageindex) {
        AndroidDeferredManager adm = new AndroidDeferredManager();
        adm.when((Callable<List>) () -> {
            // 在后台任务中执行...
            return OrderManager.getInstance(requireActivity()).getWorkOrderList(statusid, queryValue, pageindex);
        }).done(result -> {
            // 更新 UI 显示消息列表
            if (type.equals("1")){
                // A refresh resets paging so the next load-more asks for page 2, and clears the
                // list before adding so the new page replaces the old rows.
                currentIndex=1;
                WorkOrderList.clear();
            }
            if(result.size()>0)
            {
                WorkOrderList.addAll(result);
            }else{
                // An empty page adds nothing and only changes the footer text; currentIndex stays
                // where load-more moved it.
                listView1.setFootText("没有更多了");
            }
            // Visibility follows the whole accumulated list, not this page, so an empty later page
            // still leaves the existing rows shown.
            if(WorkOrderList.size()>0){
                listView1.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
            }else{
                listView1.setVisibility(View.GONE);
                emptyRl.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        }).fail(throwable -> {
            // 处理异常
            Exception exception = (Exception) throwable;
            processException(exception);
            // Only a failed load-more is rolled back, and only if no later load-more has moved the
            // index. A failed request for page 3 with the index at 3 sets it back to 2, but if the
            // index has already reached 4 it stays at 4.
            if (type.equals("2") && currentIndex == pageindex) {
                currentIndex--;
            }
            // The callback may run after the fragment is detached, when getContext() returns null.
            if (getContext() != null) {
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onRefresh() {
        mHandler.postDelayed(() -> {
            initData("1",3,"",1);
            // onLoad runs right after the request starts, so the refresh and load indicators stop
            // before the result arrives.
            onLoad();
        },2500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(() -> {
            // The index goes up before the request and is rolled back if the request fails.
            currentIndex++;
            initData("2",3,"",currentIndex);
            onLoad();
        },2500);
    }
    private void onLoad(){
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }
    private String getTime() {

        // Formats the current time as month-day hour:minute; for example, 5 March at 14:07 gives
        // 03-05 14:07.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
        return format.format(new Date());
    }
    private void processException(Exception exception) {
    }
}
