/*
 * Lists the detail lines of one old-part check, chosen by the "checkId" extra, and opens
 * MaterialDetailActivity for a tapped line. initViews binds the views, sets up the header and
 * reads the id. initRecyclerView then wires the adapter and refresh gestures and makes the first
 * getData call. getData fetches on a background executor and copies the reply into the list the
 * adapter shares; search, refresh, load-more and a matching activity result all reload through it.
 * As on the list screen, pageIndex stays at 1 and pageSize grows to show more rows.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class Checking2Activity extends BaseActivity implements View.OnClickListener{
    private HeaderView1 headerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_search;
    private EditText et_search;
    private RelativeLayout rl_empty;
    private String checkId;
    private List<OldPartsCheckDetailListModel> dataList;
    private Checking2Adapter adapter;
    /**
     * Never changed here, so each request is for the first page.
     */
    private int pageIndex=1;
    /**
     * 15 after a refresh, doubled by each load-more.
     */
    private int pageSize=15;
    private Context context;
    private String TAG="Checking2ActivityMy";
    /**
     * Request code sent with startActivityForResult and checked again in onActivityResult.
     */
    private int OLD_CHECK_REQUES_CODE=16;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_checking2;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        headerView = (HeaderView1) findViewById(R.id.headerView);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tv_search = (TextView)findViewById(R.id.tv_search);
        et_search = (EditText)findViewById(R.id.et_search);
        rl_empty = (RelativeLayout)findViewById(R.id.rl_empty);
        // The layout's 提交 is BeiYongActivity's; this screen only shows the check.
        findViewById(R.id.btn_submit).setVisibility(View.GONE);

        context=this;

        // The header shows the back area, which finishes this activity, a fixed title and the
        // right text button; no click handler is attached to the right button here.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "物料组")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        tv_search.setOnClickListener(this);

        dataList = new ArrayList<>();
        try {
            // getStringExtra returns null when the extra is absent, and that null then goes into
            // the detail-list query.
            checkId=getIntent().getStringExtra("checkId");
        }catch (Exception e){
            e.printStackTrace();
        }


        // Runs last because getData, called at the end of initRecyclerView, needs checkId,
        // et_search and the views set above.
        initRecyclerView();
    }


    private void initRecyclerView() {
        // The adapter holds this same list, so every load must refill it in place.
        adapter = new Checking2Adapter(dataList,context,itemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        recyclerView.addItemDecoration(dividerItemDecoration);
        smartRefreshLayout.setEnableAutoLoadMore(false);//不设置自动加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                // With pageIndex at 1 the request grows from 15 to 30 to 60 rows, and each reply
                // replaces the list.
                pageSize=pageSize+pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize=15;
                getData();
            }
        });
        // First load, made only once the adapter and listeners are in place.
        getData();
    }

    public void getData() {
        // The Callable runs on a background executor; done and fail arrive on the UI thread, where
        // views can be changed.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<List<OldPartsCheckDetailListModel>>() {
            @Override
            public List<OldPartsCheckDetailListModel> call() throws Exception {
                // Passes the check id, the literal 2, the trimmed search text and the current
                // paging values unchanged.
                return OldCheckManager.getInstance(context).getOldPartsCheckDetailList(checkId, 2,et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<List<OldPartsCheckDetailListModel>>() {
            @Override
            public void onDone(List<OldPartsCheckDetailListModel> improvementListLineModelList) {
                Log.i(TAG,"列表大小: "+improvementListLineModelList.size());
                // An empty reply hides the refresh container and shows the empty-state view.
                if (improvementListLineModelList.size()==0){
                    smartRefreshLayout.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                }
                else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                    // Clear followed by addAll keeps the adapter's list object;
                    // notifyDataSetChanged redraws all rows.
                    dataList.clear();
                    dataList.addAll(improvementListLineModelList);
                    adapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Both finish calls stop whichever spinner started the load, and then
                // BaseActivity's processException handles the error.
                processException(result);
            }
        });
    }

    OnRVItemClickListener itemClickListener=new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The extras carry the line's id, its need-photo flag and a marker that the detail
            // screen was opened from this activity.
            if (dataList.size()>0){
                Intent intent = new Intent(Checking2Activity.this,MaterialDetailActivity.class);
                intent.putExtra("detailId",dataList.get(position).getId());
                intent.putExtra("isNeedPic",dataList.get(position).isNew_isneedpic());
                intent.putExtra("isFromCheckingActivity",true);
                // Started for a result so that a change made there can trigger a reload in
                // onActivityResult.
                startActivityForResult(intent,OLD_CHECK_REQUES_CODE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_search)
            getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both values match: result code 15 from the detail screen and this
        // activity's request code 16. All other results are ignored.
        if (resultCode==15&&requestCode==OLD_CHECK_REQUES_CODE)
            getData();
    }
}
