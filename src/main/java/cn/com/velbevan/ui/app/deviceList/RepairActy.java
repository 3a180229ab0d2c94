/*
 * Shows a user's service-record list as a pull-to-refresh, load-more list and lets them open a
 * record or create a new order. The user id comes from the launching intent and is passed on to
 * both the create and detail screens. Each load runs DeviceListManager.getServiceRecordList off
 * the UI thread through an AndroidDeferredManager. A refresh (type "1") resets paging and replaces
 * the list; a load-more (type "2") appends the next page. currentIndex is shared by both paths and
 * tracks the last page requested.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.ui.app.orderhandling.CreateOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.WorkOrderAdapter;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.SearchViewUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class RepairActy extends BaseActivity implements XListView.IXListViewListener {

    private String TAG = "RepairActyMy";
    private Context context;

    private String userprofileid;
    private String userprofilename;
    private SearchView mSearchView;
    private LinearLayout dataLl;
    private RelativeLayout emptyRl;
    private HeaderView1 headerView;
    private XListView listView1;
    /**
     * Backs the adapter directly, so every change must be followed by notifyDataSetChanged on the
     * adapter.
     */
    private List<WorkOrderListLineModel> WorkOrderList;//接收到数据
    private BaseAdapter adapter;
    private Handler mHandler;
    /**
     * Page number of the last requested page, starting at 1; advanced by onLoadMore and reset to 1
     * after each successful refresh.
     */
    private int currentIndex = 1;
    private BaseAdapter workadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_repair;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        dataLl = (LinearLayout)findViewById(R.id.data_ll);
        emptyRl = (RelativeLayout)findViewById(R.id.empty_rl);
        mSearchView = (SearchView)findViewById(R.id.searchinservice);
        headerView = (HeaderView1)findViewById(R.id.headerView);
        listView1 = (XListView)findViewById(R.id.list_view1);
        // The click listener for the right button reads userprofileid when clicked, so the field
        // being assigned only below it is still picked up.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title,"报修记录")
                .setText(R.id.header_right_txt_btn,"新建")
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE)
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CreateOrderActivity.class);
                        intent.putExtra("userprofileid", userprofileid);
                        intent.putExtra("userprofilename", userprofilename);
                        startActivity(intent);
                    }
                }).setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        userprofileid = getIntent().getStringExtra("userprofileid");
        userprofilename = getIntent().getStringExtra("userprofilename");
        // An empty id stops setup here, after the toast, so the list, handler and adapter below
        // are never created.
        if(TextUtils.isEmpty(userprofileid)) {
            ToastUtils.shortToast(context,"未获取到userprofileid!");
            return;
        }
        WorkOrderList = new ArrayList<WorkOrderListLineModel>();
        mHandler = new Handler();
        SearchViewUtils.searchviewbg(mSearchView);

        adapter = new WorkOrderAdapter(WorkOrderList, context);
        listView1.setAdapter(adapter);
        listView1.setPullRefreshEnable(true);
        listView1.setPullLoadEnable(true);
        listView1.setAutoLoadEnable(true);
        listView1.setXListViewListener(this);
        // Shows the current time as the first "last refreshed" label before any pull has happened.
        listView1.setRefreshTime(getTime());
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                WorkOrderListLineModel msg = WorkOrderList.get(position - 1);
                String unique_orderid = msg.getId();

                Intent intent = new Intent();
                intent.putExtra("unique_orderid",unique_orderid);
                intent.putExtra("new_selfservicetype", msg.getNew_selfservicetype());
                // The outside line id is only put into the intent when the record has one;
                // otherwise MyOrderActivity gets no such extra.
                if (msg.getNew_srv_outsidelineid() != null) {
                    intent.putExtra("outsidelineid", msg.getNew_srv_outsidelineid());
                }
                intent.setClass(context,MyOrderActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        //异步
        initData("1",userprofileid,1);

    }

    /**
     * type "1" means replace the list and reset paging; any other value appends. pageindex is the
     * page to fetch, and the callbacks below use both values to decide how to merge the result.
     */
    public void initData(String type,String userprofileid,int pageindex){
        //异步获取数据
        AndroidDeferredManager dm = new AndroidDeferredManager();

        dm.when(new Callable<List<WorkOrderListLineModel>>() {

             @Override
             public List<WorkOrderListLineModel> call() throws Exception {
                 return  DeviceListManager.getInstance(context).getServiceRecordList(userprofileid,pageindex);
             }
         }
        ).done(new DoneCallback<List<WorkOrderListLineModel>>() {
            @Override
            public void onDone(List<WorkOrderListLineModel> result) {
                // A refresh clears the old rows only once the new page has arrived, so the list
                // stays filled while the request runs.
                if(type.equals("1")){
                    currentIndex = 1;
                    WorkOrderList.clear();
                }
                //如果没有更多
                if(result.size() > 0){
                    WorkOrderList.addAll(result);

                } else {
                    // An empty page keeps the rows already shown and only changes the footer text.
                    listView1.setFootText("没有更多了");
                }

                if (WorkOrderList.size()>0){
                    //listView1 显示 emptyView 隐藏
                   listView1.setVisibility(View.VISIBLE);//显示列表
                   emptyRl.setVisibility(View.GONE);//隐藏emptyview
                } else {
                    listView1.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable error) {
                // Only a failed load-more that still matches the latest page rolls back: at page
                // 2, load-more makes currentIndex 3; if page 3 fails, 3 == 3 so it returns to 2. A
                // failed refresh leaves paging as it is.
                if (!type.equals("1") && pageindex == currentIndex) {
                    currentIndex--;
                }
                processException((Exception) error);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading page 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData("1",userprofileid,1);
                // Stops the pull indicators right after the request starts, not when its result
                // comes back.
                onLoad();
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        // Waits 2000 ms before asking for the next page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is advanced before the request; a failed load-more moves it
                // back, so the next load-more asks for that page again.
                currentIndex++;
                initData("2",userprofileid,currentIndex);
                onLoad();
            }
        },2000);
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time.
     */
    private void onLoad() {
        listView1.stopRefresh();
        listView1.stopLoadMore();
        listView1.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the current device time as month-day hour:minute, for example "07-05 14:30".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
