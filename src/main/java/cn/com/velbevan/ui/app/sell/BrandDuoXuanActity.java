/*
 * Activity that lists brands fetched by CompetitiveProductsManager, using query parameters taken
 * from its launching Intent, and lets the user pick several of them. Picks go into addedList. That
 * single list instance is shared with the bottom dialog's BrandAddedAdapter, where picks can be
 * removed, and with the main BrandDuoXuanAdapter, which greys out brands already picked.
 * Pull-to-refresh and load-more both refetch the whole list with a growing row limit. Submitting
 * turns the picks into DeviceModel rows for CreateDeviceListActity, and a RESULTCODE reply from
 * that screen is passed back to this activity's own caller.
 */
package cn.com.velbevan.ui.app.sell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.competitiveproducts.CompetitiveProductsManager;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class BrandDuoXuanActity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Rows currently shown. The same instance is handed to BrandDuoXuanAdapter, so getData must
     * refill it in place rather than assign a new list.
     */
    private List<BrandModel> dataList;
    private BrandDuoXuanAdapter adapter;
    private TextView tv_alreadyAdd;
    private RecyclerView recyclerView;

    /**
     * Brands the user has picked. This one instance is held by addedAdapter and passed to adapter
     * through setAddedList, so changes made here are what both adapters render.
     */
    private List<BrandModel> addedList;
    private LoadingDialog loadingDialog;
    private String requrl;
    private String entityname;
    private String condition;
    private String select;
    OnRVItemClickListener addListener;
    OnRVItemClickListener deleteListener;
    private ImageView header_left_btn;
    private TextView header_title;
    private TextView header_right_txt_btn;
    private RelativeLayout rlEmpty;
    private TextView tv_search;
    private EditText et_search;
    private String filter;
    private String orderby;
    private SmartRefreshLayout swipeRefreshLayout;
    private TextView tv_submit;
    private String clientName;
    private String clientId;
    private String comeFrom;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_submit;
    private Dialog addDeviceDialog;
    private RecyclerView rv_brandAdded;
    private RelativeLayout rl_empty_dialog;
    private BrandAddedAdapter addedAdapter;

    /**
     * Result code that CreateDeviceListActity must return for onActivityResult to forward its data
     * and close this screen.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE = 1;
    /**
     * Total number of rows to request, not a per-page size: 15 at first, 30 after one load-more,
     * 45 after two, and back to 15 on refresh.
     */
    private int pageSize = 15;

    private String TAG = "BrandDuoXuanActityMy";

    private String filterValue = "";

    /**
     * Rebuilt on every submit from addedList and sent to CreateDeviceListActity as the "dataList"
     * extra.
     */
    private List<DeviceModel> deviceList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_brand_duoxuan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(BrandDuoXuanActity.this);
        StatusBarUtils.setStatusBarDarkTheme(BrandDuoXuanActity.this, true);

        context = BrandDuoXuanActity.this;

        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);

        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);

        header_right_txt_btn = (TextView) findViewById(R.id.header_right_txt_btn);
        header_left_btn = (ImageView) findViewById(R.id.header_left_btn);
        header_title = (TextView) findViewById(R.id.header_title);

        tv_alreadyAdd = (TextView) findViewById(R.id.tv_alreadyAdd);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_search.setOnClickListener(this);
        header_left_btn.setOnClickListener(this);
        header_right_txt_btn.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_alreadyAdd.setOnClickListener(this);

        // Extras not supplied arrive as null and are passed unchanged into getBrandSearchNew;
        // clientId is also stamped onto every DeviceModel in submit.
        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        condition = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");
        clientName = intent.getStringExtra("clientName");
        clientId = intent.getStringExtra("clientId");
        comeFrom = intent.getStringExtra("from");
        dataList = new ArrayList<>();
        addedList = new ArrayList<>();

        // Handles the add button of a main-list row; position indexes dataList.
        addListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (dataList.size() > 0) {
                    // Duplicates are detected by competitor id, not by object identity, because
                    // each refetch creates new BrandModel objects for brands that may already be
                    // picked.
                    for (int i = 0; i < addedList.size(); i++) {
                        if (addedList.get(i).getCompetitorid().equals(dataList.get(position).getCompetitorid())) {
                            ToastUtils.shortToast(context, "不能添加重复数据！");
                            return;
                        }
                    }
                    // Swaps the dialog's empty view for its list, since at least one pick now
                    // exists.
                    rl_empty_dialog.setVisibility(View.GONE);
                    rv_brandAdded.setVisibility(View.VISIBLE);
                    addedList.add(dataList.get(position));
                    // Re-passes the shared list and redraws so the newly picked row's add button
                    // turns grey.
                    adapter.setAddedList(addedList);
                    adapter.notifyDataSetChanged();
                    ToastUtils.shortToast(context, "添加成功");
                    tv_alreadyAdd.setText("已添加" + addedList.size() + "条");
                }
            }
        };

        // Handles removal inside the dialog; position indexes addedList, the list addedAdapter
        // shows.
        deleteListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (addedList.size() > 0) {
                    addedList.remove(addedList.get(position));
                    addedAdapter.notifyDataSetChanged();
                    ToastUtils.shortToast(context, "删除成功");

                    // The main list is redrawn as well, so the removed brand's add button goes
                    // back to blue.
                    adapter.setAddedList(addedList);
                    adapter.notifyDataSetChanged();
                    tv_alreadyAdd.setText("已添加" + addedList.size() + "条");
                    // After the last pick is removed, the dialog shows its empty view again.
                    if (addedList.size() == 0) {
                        rl_empty_dialog.setVisibility(View.VISIBLE);
                        rv_brandAdded.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The dialog is built once here and reused for every show; its views come from rootView,
        // not from the activity layout.
        addDeviceDialog = new Dialog(this, R.style.NormalDialogStyle);
        View rootView = View.inflate(this, R.layout.dialog_add_jixing, null);
        rv_brandAdded = (RecyclerView) rootView.findViewById(R.id.rv_jiXing);
        tv_dialog_cancel = (TextView) rootView.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_submit = (TextView) rootView.findViewById(R.id.tv_dialog_submit);
        rl_empty_dialog = (RelativeLayout) rootView.findViewById(R.id.rl_empty_dialog);
        addDeviceDialog.setContentView(rootView);
        addDeviceDialog.setCanceledOnTouchOutside(true);

        // Heights scale with the screen: on a 2000 px screen the content is at least 460 px (23%),
        // and the window is 800 px (40%), full width and pinned to the bottom.
        rootView.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));

        Window dialogWindow = addDeviceDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.40f);
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);

        addedAdapter = new BrandAddedAdapter(context, addedList, deleteListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_brandAdded.setLayoutManager(linearLayoutManager);
        rv_brandAdded.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        rv_brandAdded.addItemDecoration(divider);
        rv_brandAdded.setAdapter(addedAdapter);

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceDialog.dismiss();
            }
        });

        tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting from the dialog closes it before opening the next screen.
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加品牌！");
                } else {
                    addDeviceDialog.dismiss();
                    submit();
                }
            }
        });

        initRecyclerView();
    }

    /**
     * Builds one DeviceModel per pick with clientId, brand id and brand name, so three picked
     * brands give three rows. It then starts CreateDeviceListActity with request code 9527, the
     * code onActivityResult checks.
     */
    private void submit() {
        // Cleared first so that a second submit does not append to the rows built by the first.
        deviceList.clear();

        for (int i = 0; i < addedList.size(); i++) {
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setNew_terminal_clientid(clientId);
            deviceModel.setNew_brandid(addedList.get(i).getCompetitorid());
            deviceModel.setNew_brandname(addedList.get(i).getName());
            deviceList.add(deviceModel);
        }

        Intent intent = new Intent(context, CreateDeviceListActity.class);
        intent.putExtra("dataList", (Serializable) deviceList);
        intent.putExtra("clientName", clientName);
        intent.putExtra("clientId", clientId);
        intent.putExtra("from", comeFrom);
        startActivityForResult(intent, 9527);
    }

    /**
     * Must run after addListener is built, because the adapter captures it here. It ends with the
     * first getData call.
     */
    private void initRecyclerView() {
        adapter = new BrandDuoXuanAdapter(context, dataList, addListener, clientId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_item_dark_10dp));
        recyclerView.addItemDecoration(divider);

        // Load-more fires only on an explicit pull-up, not on reaching the list end.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Refetches from the start with a larger limit, and the result replaces dataList.
                pageSize = pageSize + 15;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });

        getData();
    }

    /**
     * Shows a loading dialog and runs getBrandSearchNew inside a Callable handed to
     * AndroidDeferredManager. On success it swaps the rows; on failure it stops the refresh
     * indicators and calls processException. The search box text is trimmed and sent along with
     * the Intent parameters and the current pageSize.
     */
    public void getData() {
        // A new LoadingDialog is created on each call, and each callback path dismisses it.
        loadingDialog = new LoadingDialog(context, "请稍后...");
        loadingDialog.show();

        Promise<List, Throwable, Void> promise = new AndroidDeferredManager().when((Callable<List>) () -> CompetitiveProductsManager.getInstance(this).getBrandSearchNew(requrl, entityname, filter, et_search.getText().toString().trim(), condition, select, orderby, pageSize));

        promise.done(result -> {
            loadingDialog.dismiss();

            // An empty result hides the whole list area and shows rlEmpty instead of an empty
            // list.
            if (result.size() == 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);

                // Clears and refills in place so the adapter, which holds this same list, sees the
                // new rows.
                dataList.clear();
                dataList.addAll(result);
                adapter.notifyDataSetChanged();

                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
            }
        }).fail(result -> {
            loadingDialog.dismiss();

            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.finishLoadMore();

            processException(result);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;

            // Searching keeps the current pageSize; it is not reset to 15.
            case R.id.tv_search:
                getData();
                break;

            // The dialog opens only when something is picked, and addedAdapter is redrawn first so
            // the dialog reflects adds made since it was last shown.
            case R.id.tv_alreadyAdd:
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加品牌！");
                    return;
                }

                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }

                addDeviceDialog.show();

                break;

            // Goes straight to submit without opening the dialog.
            case R.id.tv_submit:
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加品牌！");
                } else {
                    submit();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9527 is the request code used when starting CreateDeviceListActity in submit()
        if (requestCode == 9527 && resultCode == RESULTCODE) {
            setResult(RESULTCODE, data);
            finish();
        }
    }
}
