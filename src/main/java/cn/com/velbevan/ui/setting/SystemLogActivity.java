/*
 * Lists the files in the package's log folder on external storage and lets the user open or share
 * each one. initViews sets up the header and two item listeners that read the shared dataList,
 * then initRecyclerView attaches the adapter and refresh listener and loads once. getData refills
 * that same list in place and switches between the list and the empty view. Tapping a row opens
 * the file through CommonUtils.browseDocument, and the share button sends it with ACTION_SEND
 * limited to a single target package.
 */
package cn.com.velbevan.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.FileUtils;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemLogActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private int pageIndex = 1;
    private int pageSize = 15;
    private TextView tv_create, tv_search;
    private EditText et_search;
    private SystemLogAdapter adapter;
    private Context context;
    private HeaderView1 headerView;
    /**
     * The adapter holds this same list instance, so getData changes it in place rather than
     * replacing it.
     */
    private List<String> dataList;
    private RelativeLayout rlEmpty;
    OnRVItemClickListener itemClickListener;
    OnRVItemClickListener itemShareClick;
    private String TAG="SystemLogActivityMy";

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        context = this;
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        rlEmpty = findViewById(R.id.rl_empty);
        tv_search = findViewById(R.id.tv_search);
        headerView = findViewById(R.id.headerView);
        et_search = findViewById(R.id.et_search);
        tv_create = findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        tv_create.setVisibility(View.GONE);
        tv_search.setOnClickListener(this);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "系统日志")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Must exist before initRecyclerView, which hands this list to the adapter.
        dataList = new ArrayList<>();
        itemClickListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (dataList.size() > 0) {
                    // The file path is passed as both arguments.
                    CommonUtils.browseDocument(context, dataList.get(position), dataList.get(position));
                }
            }
        };
        itemShareClick =new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (dataList.size() > 0) {
                    shareFile(dataList.get(position));
                }
            }
        };
        initRecyclerView();
    }
    private void shareFile(String strFileName){
        Uri contentUri;
        File file=new File(strFileName);
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(this, "cn.com.xgwj.fileprovider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        String mimetype = getMIMEType(new File(file.getAbsolutePath()));
        intent.setType(mimetype);
        // Lets the chooser start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        //限制微信
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Restricts the intent to one package. If that app is missing, resolveActivity returns
        // null and a toast is shown instead of an ActivityNotFoundException.
        intent.setPackage("com.tencent.mm");

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.shortToast(context, "没有可以处理该文件的应用");
        }
    }
    private String getMIMEType(File file){
        String type = "*/*";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        if(dotIndex < 0){
            return type;
        }
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if(end.equals("")){return type;}
        // The loop does not stop at the first hit, so a later duplicate key in the table wins.
        for(int i = 0; i < FileUtils.MATCH_ARRAY.length; i++){
            if(end.equals(FileUtils.MATCH_ARRAY[i][0])){
                type = FileUtils.MATCH_ARRAY[i][1];
            }
        }
        return type;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }
    @Override
    public int getLayoutResId() {
        // The layout is shared with another list screen, so it must contain every view id looked
        // up in initViews.
        return R.layout.activity_legwork_list;
    }

    private void initRecyclerView() {
        adapter = new SystemLogAdapter(dataList, context, itemClickListener,itemShareClick);
        // 1 is LinearLayoutManager.VERTICAL, giving a non-reversed vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With load-more disabled, only pull-to-refresh calls getData, and each call reloads the
        // whole folder.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        // Initial load, run once the adapter and listener are in place.
        getData();
    }

    /**
     * Reloads the file list from <external storage>/<package name>/log. If the directory listing
     * is null, the list is cleared, the adapter is notified and the refresh indicator is
     * finished.
     */
    public void getData() {
        // Cleared first so a refresh does not append duplicates.
        dataList.clear();
        // The path is built as external storage root, "/", package name, then "/log".
        if(FileUtils.getFilesAllName(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppUtils.getPackageName(context)+"/log")!=null)
        {
            dataList.addAll(FileUtils.getFilesAllName(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppUtils.getPackageName(context)+"/log"));
            // An empty folder hides the list and shows the empty view without notifying the
            // adapter.
            if (dataList.size() == 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            swipeRefreshLayout.finishRefresh();

        } else {
            // A null listing leaves the view visibility as it was, but the adapter still sees the
            // cleared list.
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
