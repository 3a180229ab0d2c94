/*
 * Shows the user's notification messages in a pull-to-refresh list and, for one fixed department,
 * three approval summary panels: to approve, approved and notify-me. Every load runs as a callable
 * in AndroidDeferredManager, and its done callback fills views. Failures go to the host
 * BaseActivity's processException. onCreateView builds the views and the adapter; onResume reloads
 * the messages and, once an earlier load has recorded a nonzero panel count, shows and reloads the
 * panels. Tapping a message parses its type and id to open the matching screen; tapping a panel
 * opens ApproveListActivity with an approval type.
 */
package cn.com.velbevan.ui.app.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.myapprovesmodel.WorkFlowListModel;
import cn.com.velbevan.model.myapprovesmodel.WorkFlowModel;
import cn.com.velbevan.ui.app.MyX5WebViewActivity;
import cn.com.velbevan.ui.app.innerorder.MyInnerOrderActivity;
import cn.com.velbevan.ui.app.myapproves.ApproveListActivity;
import cn.com.velbevan.ui.app.myapproves.MyApprovesManager;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.technologySupport.TechSupportActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class MessageFragment extends Fragment implements View.OnClickListener{

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private Context context;
    private MessageAdapter adapter;
    /**
     * Backing list handed to MessageAdapter; getData clears and refills this same object so the
     * adapter keeps seeing it.
     */
    private List<NotificationModel> notificationModelList = new ArrayList<>();
    /**
     * Stays 1; paging grows pageSize instead, so every request fetches the first page.
     */
    private int pageIndex = 1;
    /**
     * Starts at 15. Load-more doubles it (15, 30, 60) and refresh resets it to 15, so each load
     * refetches the whole list at a larger size.
     */
    private int pageSize = 15;
    private LinearLayout ll_notify,ll_audited,ll_to_audit;
    private TextView tv_to_audit, tv_first_to_audit,tv_to_audit_time,
            tv_first_audited,tv_audited_time,tv_first_notify,tv_notify_time;
    /**
     * Each is set to the size of that panel's fetched list in its done callback; onResume reads
     * them to decide whether to show the panels.
     */
    private int num_toaudit = 0, num_audited = 0, num_notify = 0;
    private String TAG = "MessageFragmentMy";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseview = inflater.inflate(R.layout.fragment_message,container,false);
        // The host activity, later used by the adapter, Glide and both managers.
        context = getActivity();
        try {
            ll_to_audit = (LinearLayout)baseview.findViewById(R.id.ll_to_audit);
            ll_audited = (LinearLayout)baseview.findViewById(R.id.ll_audited);
            ll_notify = (LinearLayout)baseview.findViewById(R.id.ll_notify);
            tv_to_audit = (TextView)baseview.findViewById(R.id.tv_to_audit);//待审核
            tv_first_to_audit = (TextView)baseview.findViewById(R.id.tv_first_to_audit);
            tv_to_audit_time = (TextView)baseview.findViewById(R.id.tv_to_audit_time);
            // Kept as a local; nothing else in the fragment uses this view.
            TextView tv_audited = (TextView)baseview.findViewById(R.id.tv_audited);//已审核
            tv_first_audited = (TextView)baseview.findViewById(R.id.tv_first_audited);
            tv_audited_time = (TextView)baseview.findViewById(R.id.tv_audited_time);
            TextView tv_notify = (TextView)baseview.findViewById(R.id.tv_notify);//知会
            tv_first_notify = (TextView)baseview.findViewById(R.id.tv_first_notify);
            tv_notify_time = (TextView)baseview.findViewById(R.id.tv_notify_time);
            // All three panels route to this fragment's onClick, which tells them apart by view
            // id.
            ll_to_audit.setOnClickListener(this);
            ll_audited.setOnClickListener(this);
            ll_notify.setOnClickListener(this);

            // 初始化控件
            smartRefreshLayout = (SmartRefreshLayout)baseview.findViewById(R.id.swipeRefresh);
            recyclerView = (RecyclerView)baseview.findViewById(R.id.recyclerView);
            rlEmpty = (RelativeLayout)baseview.findViewById(R.id.rl_empty);
            // 初始化适配器
            initRecyclerView();
            // 判断用户部门, 决定是否为其显示审核模块
            if ("24B5CD48-1BEE-E811-80C7-D5676BB58AF7".equals(CurrentUser.getInstance().getDepartmentId())){
                // 初始化模块内容
                initToAudit();
                initAudited();
                initNotify();
            }
        }catch (Exception e) {
            ((BaseActivity)getActivity()).processException(e);
        }

        return baseview;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 部门校验
        if ("24B5CD48-1BEE-E811-80C7-D5676BB58AF7".equals(CurrentUser.getInstance().getDepartmentId())){
            // 重新获取消息列表数据
            getData();
            // The counts are written only by earlier done callbacks, so this tests the results of
            // earlier panel loads, not of the message load just started.
            if (num_notify > 0 || num_toaudit > 0 || num_audited > 0){
                // 展示模块
                ll_notify.setVisibility(View.VISIBLE);
                ll_to_audit.setVisibility(View.VISIBLE);
                ll_audited.setVisibility(View.VISIBLE);
                // 模块赋值
                initToAudit();
                initAudited();
                initNotify();
            }
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // The adapter shares notificationModelList and reports taps to itemClickListener.
        adapter = new MessageAdapter(notificationModelList, context ,itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Load-more fires only on the user's pull-up gesture, not automatically at the end of the
        // list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // 设置刷新和加载更多监听
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the page size and refetches from page 1: 15 becomes 30, then 60, and the
                // result replaces the list.
                pageSize =pageSize + pageSize;
                getData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });
    }

    public void getData() {

        new AndroidDeferredManager().when(new Callable<List<NotificationModel>>() {
            @Override
            public List<NotificationModel> call() throws Exception {

                // Blocking server call made inside the background callable;
                // NotificationManager.getInstance returns null for a null context.
                return NotificationManager.getInstance(getActivity()).getNotificationList(pageIndex,pageSize);
            }
        }).done(new DoneCallback<List<NotificationModel>>() {
            @Override
            public void onDone(final List<NotificationModel> modelList) {

                // A null or empty result hides the list and shows rl_empty. Both finish calls are
                // made because this one callback serves refresh and load-more alike.
                if (modelList == null || modelList.size() == 0) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Replace rather than append, because each request already returns every row
                    // up to pageSize.
                    notificationModelList.clear();
                    notificationModelList.addAll(modelList);
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>(){
            @Override
            public void onFail(Throwable throwable) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The fragment may be detached by the time the request fails; getActivity() is
                // then null and the error is dropped.
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).processException(throwable);
                }
            }
        });
    }

    // 初始化知会
    private void initNotify() {
        AndroidDeferredManager manager = new AndroidDeferredManager();
        manager.when(new Callable<WorkFlowModel>(){
            @Override
            public WorkFlowModel call() throws Exception {
                // Empty first argument, page 1, size 1: the panel shows only the first entry.
                return MyApprovesManager.getInstance(context ).getMyNotifyList(
                        "", 1, 1);
            }
        }).done(new DoneCallback<WorkFlowModel>() {
            @Override
            public void onDone(WorkFlowModel workFlowModel) {
                Log.i(TAG, "workFlowModel:"+"知会我的：  " + workFlowModel.toString());
                List<WorkFlowListModel> notifyList = workFlowModel.getWorkFlowLists();
                if(notifyList!=null && notifyList.size()!=0){
                    Log.i(TAG, "WorkFlowListModel:"+"知会我的： " + notifyList.get(0).toString());
                    // The first entry supplies the panel's time and title.
                    tv_notify_time.setText(notifyList.get(0).getApplydate());
                    tv_first_notify.setText(notifyList.get(0).getFlowname());
                    // Recorded for the visibility test in onResume.
                    num_notify = notifyList.size();// 知会数量
                }else {
                    // The time text and count keep their earlier values; only the title switches
                    // to the no-data text.
                    tv_first_notify.setText("暂无数据");
                }
            }
        }).fail(th -> {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).processException(th);
            }
        });
    }

    // 初始化已审核
    private void initAudited() {
        AndroidDeferredManager manager = new AndroidDeferredManager();
        manager.when(new Callable<WorkFlowModel>(){
            @Override
            public WorkFlowModel call() throws Exception {
                // Same single-row request as the notify panel, against the approved list.
                return MyApprovesManager.getInstance(context).getMyApprovedlist("",1,1);
            }
        }).done(new DoneCallback<WorkFlowModel>() {
            @Override
            public void onDone(WorkFlowModel workFlowModel) {
                List<WorkFlowListModel> audited_list = workFlowModel.getWorkFlowLists();
                if(audited_list!=null && audited_list.size()!=0){
                    tv_audited_time.setText(audited_list.get(0).getApplydate());
                    tv_first_audited.setText(audited_list.get(0).getFlowname());
                    num_audited = audited_list.size();//已审核数量
                }else {
                    tv_first_audited.setText("暂无数据");
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).processException(throwable);
                }
            }
        });
    }

    // 初始化待审核
    private void initToAudit() {
        AndroidDeferredManager  manager = new AndroidDeferredManager();
        manager.when(new Callable<WorkFlowModel>(){
            @Override
            public WorkFlowModel call() throws Exception {
                // Same single-row request, against the list waiting for this user's approval.
                return MyApprovesManager.getInstance(context).getWorkFlowList("",1,1);
            }
        }).done(new DoneCallback<WorkFlowModel>() {
            @Override
            public void onDone(WorkFlowModel workFlowModel) {
                List<WorkFlowListModel> toaudit_list = workFlowModel.getWorkFlowLists();
                if(toaudit_list!=null && toaudit_list.size()!=0){
                    Log.i(TAG, "WorkFlowListModel:"+"待审核： " + toaudit_list.get(0).toString());
                    tv_to_audit.setVisibility(View.VISIBLE);
                    // The badge shows getTotalRecordCount from the server, so it can be larger
                    // than the single row fetched.
                    tv_to_audit.setText(String.valueOf(workFlowModel.getTotalRecordCount()));
                    // Unlike the other panels, this uses the last approval time rather than the
                    // apply date.
                    tv_to_audit_time.setText(toaudit_list.get(0).getLastapprovetime());
                    tv_first_to_audit.setText(toaudit_list.get(0).getFlowname());
                    num_toaudit = toaudit_list.size();// 待审核数量
                }else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    tv_to_audit.setVisibility(View.INVISIBLE);
                    tv_first_to_audit.setText("暂无数据");
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).processException(throwable);
                }
            }
        });
    }

    // 行点击事件
    OnRVItemClickListener itemClickListener = new OnRVItemClickListener(){
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            // i is the adapter position from MessageAdapter, an index into this same list.
            NotificationModel msg = notificationModelList.get(i);//当前消息的消息模型
            Log.i("X5WebViewActivityMy","msg: " + msg.toString());
            // 解析new_name字段封装跳转类型与其相关数据
            String[] new_name = msg.getNew_name().split(",");
            // 参数不合适直接return
            if (new_name.length < 2){
                return;
            }
            String orderid = new_name[1];//获取跳转页面的主键id
            Intent intent = new Intent();
            // Every target screen gets the id under the key unique_orderid.
            intent.putExtra("unique_orderid",orderid);
            // Two steps: the type name maps to a code, then the code picks the screen; an unknown
            // name maps to -1 and opens nothing.
            int intentType = 0;
            // 选择跳转类型
            switch (new_name[0]) {
                case "new_srv_workorder":// 服务工单
                    intentType = 0;
                    break;
                case "new_srv_support":// 技术支持
                    intentType = 1;
                    break;
                case "new_internal_workorder":// 内部工单
                    intentType = 2;
                    break;
                case "new_srv_partsapply":// 备件申请
                    intentType = 3;
                    break;
                case "new_srv_activityplan":// 服务计划
                    intentType = 4;
                    break;
                default:
                    intentType = -1;
                    break;
            }
            // 跳转
            switch (intentType) {
                case 0:// 服务工单
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case 1:// 技术支持
                    intent.setClass(getActivity(), TechSupportActivity.class);
                    startActivity(intent);
                    break;
                case 2:// 内部工单
                    intent.setClass(getActivity(), MyInnerOrderActivity.class);
                    startActivity(intent);
                    break;
                case 3:// 备件申请
                    // Parts applications and service plans both open the web view activity with a
                    // route in extra.url, alongside the same id extra.
                    intent.setClass(getActivity(), MyX5WebViewActivity.class);
                    intent.putExtra("extra.url", "vue@/partsapply/list");
                    startActivity(intent);
                    break;
                case 4:// 服务计划
                    intent.setClass(getActivity(),MyX5WebViewActivity.class);
                    intent.putExtra("extra.url", "vue@/serviceplan/list");
                    startActivity(intent);
                    break;
                case -1:// 类型不匹配（后台返回的类型未预设）
                    default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each panel opens the same list screen, and only approvetype differs between them.
        if (view.getId() == R.id.ll_to_audit) {
            Intent intent = new Intent(getActivity(), ApproveListActivity.class);
            //type 0 我的知会 1 待我审批 2 我已审批
            intent.putExtra("approvetype", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_audited) {
            Intent intent = new Intent(getActivity(), ApproveListActivity.class);
            //type 0 我的知会 1 待我审批 2 我已审批
            intent.putExtra("approvetype", 2);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_notify) {
            Intent intent = new Intent(getActivity(), ApproveListActivity.class);
            //type 0 我的知会 1 待我审批 2 我已审批
            intent.putExtra("approvetype", 0);
            startActivity(intent);
        }
    }
}
