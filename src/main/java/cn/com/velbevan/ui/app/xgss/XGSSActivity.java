/*
 * Lists monitored devices with filtering, refresh and load-more, plus two actions on each row.
 * initViews binds the views, makes the header search field behave as a button, and builds the
 * RecyclerView, whose XGSSAdapter shares dataList with this activity. getData requests rows
 * through XGSSManager using the two filter fields and replaces the contents of dataList with the
 * result. Pull-to-refresh, load-more and the search field all go through getData. The two row
 * listeners read dataList by position: one opens XGSSWebViewActivity with a URL built from the
 * row's profile name, the other opens GongKuangActivity with the row's id and profile name.
 */
package cn.com.velbevan.ui.app.xgss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.XGSSModel.MonitorModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.StatusBarUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class XGSSActivity extends BaseActivity implements View.OnClickListener
{
    private Context context;
    private LinearLayout header_left_ll;
    private EditText header_right_txt_btn;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private EditText et_zjbh;
    private EditText et_dls;

    /**
     * pageIndex is not changed anywhere in this class, so every request asks for page 1; loading
     * more grows pageSize instead (see onLoadMore).
     */
    private int pageIndex =1;
    private int pageSize=15;

    private XGSSAdapter adapter;
    private List<MonitorModel> dataList;
    private String TAG="XGSSActivityMy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_xgss;
    }

    @Override
    public void initViews() {
        //设置状态栏
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        context = this;

        header_left_ll=findViewById(R.id.header_left_ll);
        header_right_txt_btn=findViewById(R.id.header_right_txt_btn);
        swipeRefreshLayout=findViewById(R.id.swipeRefresh);
        recyclerView=findViewById(R.id.recyclerView);
        rlEmpty=findViewById(R.id.rl_empty);
        et_zjbh=findViewById(R.id.et_zjbh);
        et_dls=findViewById(R.id.et_dls);

        header_left_ll.setOnClickListener(this);
        header_right_txt_btn.setOnClickListener(this);
        // Input type 0 is TYPE_NULL, so the field accepts no typed text. Gaining focus triggers a
        // search, and the focus listener ignores focus loss.
        header_right_txt_btn.setInputType(0);
        header_right_txt_btn.setOnFocusChangeListener((v, hasFocus) -> {
            if(v.getId()==R.id.header_right_txt_btn && hasFocus){
                getData();
            }
        });

        // dataList must exist before initRecyclerView, because the adapter holds this same list
        // instance and getData changes it in place.
        dataList=new ArrayList<>();
        initRecyclerView();
    }

    private void initRecyclerView(){
        adapter=new XGSSAdapter(dataList,context, tuceClickListener, gkClickListener);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item_2dp));
        recyclerView.addItemDecoration(divider);

        // With auto load-more off, loading more happens only when the user pulls up at the end of
        // the list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the requested size and fetches page 1 again, so the list is replaced by
                // a larger first page: 15 rows, then 30, then 60.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the request to the initial 15 rows.
                pageSize=15;
                getData();
            }
        });

        // Initial load when the screen opens.
        getData();
    }

    public void getData(){
        AndroidDeferredManager dm=new AndroidDeferredManager();
        dm.when((Callable<List<MonitorModel>>) () -> XGSSManager.getInstance(context).getMoniorList(pageIndex,pageSize,et_zjbh.getText().toString().trim(),et_dls.getText().toString().trim())).done(res -> {
            // The list is cleared on every successful response, so each response replaces the rows
            // rather than appending to them.
            dataList.clear();
            // An empty result hides the list and shows rlEmpty. Both finish calls are made so that
            // whichever indicator started the request is stopped.
            if(res.size()==0){
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            }else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                dataList.addAll(res);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
            }
        }).fail(res->{
            // On failure the indicators stop, and dataList keeps the rows it already had.
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.finishLoadMore();
            processException(res);
        });
    }

    OnRVItemClickListener tuceClickListener=new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The empty-list guard protects get(position); position is the one the adapter passed
            // when the row was clicked.
            if(dataList.size()>0){
                Intent intent=new Intent(context, XGSSWebViewActivity.class);
                // The row's profile name becomes part of the URL path, which XGSSWebViewActivity
                // receives as the url extra.
                intent.putExtra("url","https://monitor.example/mobile/#/pin/"+dataList.get(position).getNew_userprofile_idname()+"/wj_app_r");
                context.startActivity(intent);
            }
        }
    };

    OnRVItemClickListener gkClickListener=new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if(dataList.size()>0){
                Intent intent=new Intent();
                // These extra names match what GongKuangActivity reads in initViews.
                intent.putExtra("xgssId",dataList.get(position).getId());
                intent.putExtra("new_userprofile_idname",dataList.get(position).getNew_userprofile_idname());
                intent.setClass(context, GongKuangActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back area is handled here; the search field acts through its focus listener.
        if(v.getId() == R.id.header_left_ll){
            finish();
        }
    }
}
