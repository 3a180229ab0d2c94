/*
 * Lets the user pick several product models of one brand and hand them on as device records.
 * initViews reads the brand, client and query settings from the launching Intent, builds a bottom
 * dialog that lists the picks, and starts the first query through initRecyclerView. getData
 * fetches rows on a background task filtered by myCondition, the search text and pageSize, then
 * replaces dataList. The two listeners add rows to, or remove rows from, addedList, which both
 * adapters share. submit turns addedList into DeviceModel objects for CreateDeviceListActity, and
 * onActivityResult passes that screen's result back to this activity's caller.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeModel;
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

import org.jdeferred2.android.AndroidDeferredManager;

public class JiXingDuoXuanActity extends BaseActivity implements View.OnClickListener {
    private TextView tv_search, tv_alreadyAdd, tv_submit, header_right_txt_btn, tv_dialog_cancel, tv_dialog_submit, header_title;
    private EditText et_search;
    private RelativeLayout rlEmpty,rl_empty_dialog;
    private RecyclerView recyclerView, rv_jiXingAdded;
    private JiXingDuoXuanAdapter adapter;
    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8, rb9, rb10;
    /**
     * Result code checked in onActivityResult and reused when relaying that result upward.
     */
    private final int RESULTCODE = 111;
    private final int CLEARCODE=1;
    private SmartRefreshLayout swipeRefreshLayout;
    private ImageView header_left_btn;
    private LoadingDialog loadingDialog;
    /**
     * Number of rows asked for per query; load-more doubles it and refresh resets it to 15.
     */
    private int pageSize=15;
    private String TAG = "JiXingActityMy", requrl, entityname, brandid, select, filter, orderby;
    private OnRVItemClickListener addListener, deleteListener;
    /**
     * addedList is the same instance held by both adapters, so changing it in place is seen by
     * both after a notify.
     */
    private List<ProductTypeModel> dataList = new ArrayList<>(), addedList = new ArrayList<>();
    private Dialog addDeviceDialog;
    private AddedAdapter addedAdapter;
    private String clientName,clientId;//终端客户名
    private Context context;
    private String brandname;//品牌名
    /**
     * myCondition keeps the last filter so refresh and load-more repeat the same query.
     */
    private String filterValue = "", myCondition = "", comeFrom;//来自哪里

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jixing_duoxuan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        rlEmpty = findViewById(R.id.rl_empty);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        tv_alreadyAdd = findViewById(R.id.tv_alreadyAdd);
        tv_submit = findViewById(R.id.tv_submit);
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 = findViewById(R.id.rb6);
        rb7 = findViewById(R.id.rb7);
        rb8 = findViewById(R.id.rb8);
        rb9 = findViewById(R.id.rb9);
        rb10 = findViewById(R.id.rb10);
        header_right_txt_btn = findViewById(R.id.header_right_txt_btn);
        header_left_btn = findViewById(R.id.header_left_btn);
        header_title = findViewById(R.id.header_title);
        header_right_txt_btn.setVisibility(View.INVISIBLE);
        tv_search.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_alreadyAdd.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        rb7.setOnClickListener(this);
        rb8.setOnClickListener(this);
        rb9.setOnClickListener(this);
        rb10.setOnClickListener(this);
        header_left_btn.setOnClickListener(this);
        header_right_txt_btn.setOnClickListener(this);
        Intent intent = getIntent();
        requrl = intent.getStringExtra("requrl");
        entityname = intent.getStringExtra("entityname");
        brandid = intent.getStringExtra("condition");
        select = intent.getStringExtra("select");
        filter = intent.getStringExtra("filter");
        orderby = intent.getStringExtra("orderby");
        brandname=intent.getStringExtra("brandname");
        clientName=intent.getStringExtra("clientName");
        clientId=intent.getStringExtra("clientId");
        comeFrom=intent.getStringExtra("from");
        dataList = new ArrayList<>();
        // Adds the tapped row unless a row with the same product model id is already picked.
        // Picked rows are matched by id, not by object, because each query builds new model
        // objects. The dialog views used here are assigned later in initViews, which is fine
        // because a click can only arrive after initViews returns.
        addListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (dataList.size() > 0) {
                    for (int i = 0; i < addedList.size(); i++) {
                        if (addedList.get(i).getNew_productmodelid().equals(dataList.get(position).getNew_productmodelid())) {
                            ToastUtils.shortToast(context, "不能添加重复数据！");
                            return;
                        }
                    }
                    rl_empty_dialog.setVisibility(View.GONE);
                    rv_jiXingAdded.setVisibility(View.VISIBLE);
                    addedList.add(dataList.get(position));
                    // Refreshing the main list makes the adapter recolour the add button of the
                    // row just picked.
                    adapter.setAddedList(addedList);
                    adapter.notifyDataSetChanged();
                    ToastUtils.shortToast(context, "添加成功");
                    tv_alreadyAdd.setText("已添加" + addedList.size() + "条");
                }
            }
        };
        // Removes the tapped row from addedList, then refreshes the dialog list and the main list
        // so that row's add button becomes usable again. When the last pick is removed, the empty
        // placeholder replaces the dialog list.
        deleteListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (addedList.size() > 0) {
                    // Removal is by object, which here is the same element found at that position.
                    addedList.remove(addedList.get(position));
                    addedAdapter.notifyDataSetChanged();
                    ToastUtils.shortToast(context, "删除成功");
                    adapter.setAddedList(addedList);
                    adapter.notifyDataSetChanged();
                    tv_alreadyAdd.setText("已添加" + addedList.size() + "条");
                    if (addedList.size() == 0) {
                        rl_empty_dialog.setVisibility(View.VISIBLE);
                        rv_jiXingAdded.setVisibility(View.GONE);
                    }
                }
            }
        };
        addDeviceDialog = new Dialog(this, R.style.NormalDialogStyle);
        View view = View.inflate(this, R.layout.dialog_add_jixing, null);
        rv_jiXingAdded = view.findViewById(R.id.rv_jiXing);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_submit = view.findViewById(R.id.tv_dialog_submit);
        rl_empty_dialog = view.findViewById(R.id.rl_empty_dialog);
        addDeviceDialog.setContentView(view);
        addDeviceDialog.setCanceledOnTouchOutside(true);
        // Keeps the dialog content at least 23% of the screen tall, e.g. 460 px on a 2000 px
        // screen.
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = addDeviceDialog.getWindow();
        //弹窗贴底显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog window is full width, anchored to the bottom and 40% of the screen tall, e.g.
        // 800 px on a 2000 px screen.
        lp.height = (int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.4f);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);//将属性设置给窗体
        addedAdapter = new AddedAdapter(context, addedList, deleteListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_jiXingAdded.setLayoutManager(linearLayoutManager);
        rv_jiXingAdded.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        rv_jiXingAdded.addItemDecoration(decoration);
        rv_jiXingAdded.setAdapter(addedAdapter);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceDialog.dismiss();
            }
        });
        // Confirming in the dialog needs at least one pick, then closes the dialog before starting
        // the next screen.
        tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加型号！");
                    return;
                }
                addDeviceDialog.dismiss();
                //传值
                submit();
            }
        });
        initRecyclerView();

    }

    /**
     * Rebuilt on every submit from the current picks.
     */
    private List<DeviceModel> deviceList = new ArrayList<>();

    //提交设备
    private void submit() {
        // Clearing first stops a second submit from adding the earlier records again.
        deviceList.clear();
        for (int i = 0; i < addedList.size(); i++) {
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setNew_terminal_clientid(clientId);
            deviceModel.setNew_brandid(brandid);
            deviceModel.setNew_brandname(brandname);
            deviceModel.setNew_productmodelid(addedList.get(i).getNew_productmodelid());
            deviceModel.setNew_productmodelname(addedList.get(i).getNew_name());
            // Weight is set only when the text is non-null and non-empty. Otherwise the
            // DeviceModel weight keeps its default. Float.parseFloat throws NumberFormatException
            // if the text is not a number.
            if (addedList.get(i).getNew_weight() != null && !addedList.get(i).getNew_weight().equals("")) {
                deviceModel.setNew_weight(Float.parseFloat(addedList.get(i).getNew_weight()));
            }
            deviceList.add(deviceModel);
        }
        Intent intent = new Intent(context, CreateDeviceListActity.class);
        // deviceList is an ArrayList, which is Serializable, so it can be put in the Intent as one
        // extra.
        intent.putExtra("dataList", (Serializable) deviceList);
        intent.putExtra("clientName", clientName);
        intent.putExtra("clientId", clientId);
        intent.putExtra("from", comeFrom);
        // Request code 9527 is the one onActivityResult checks before relaying the result.
        startActivityForResult(intent,9527);
    }

    /**
     * Sets up the main list and the refresh or load-more behaviour, then runs the first query.
     */
    private void initRecyclerView() {
        adapter = new JiXingDuoXuanAdapter(context, dataList, addListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Passes the shared addedList so rows that are already picked show the grey add button
        // from the first bind.
        adapter.setAddedList(addedList);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item_dark));
        recyclerView.addItemDecoration(decoration);
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多时加大请求条数并重新查询
                pageSize=pageSize+ pageSize;
                getData(myCondition);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize=15;
                getData(myCondition);
            }
        });
        // The first query uses the same condition as rb1. rg.clearCheck() is never called here, so
        // the radio group's visible state is whatever the layout sets.
        myCondition = "new_brand" + " eq " + brandid + "," + "new_category" + " eq 10";
        getData(myCondition);
    }

    /**
     * Runs one query and shows a loading dialog until it finishes. The Callable runs off the UI
     * thread, and the done and fail handlers update views, relying on AndroidDeferredManager to
     * deliver them on the UI thread. The search text is read when the task runs, so any typed
     * keyword is sent together with the condition.
     */
    public void getData(String myCondition) {

        // A new LoadingDialog is created on each call, and the field then points only at the
        // latest one.
        loadingDialog = new LoadingDialog(context, "请稍后...");
        loadingDialog.show();
        new AndroidDeferredManager().when(
                (Callable<List>) () -> {
                    return CompetitiveProductsManager.getInstance(JiXingDuoXuanActity.this)
                            .getProductTypeSearchNew(requrl, entityname, filter, et_search.getText().toString().trim(), myCondition, select, orderby,pageSize);
                }).done(modelList -> {
            loadingDialog.dismiss();

            // An empty result hides the list and shows the empty view. On this branch the refresh
            // and load-more indicators are not finished, and dataList keeps its old rows.
            if (modelList.size() == 0) {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                adapter.setAddedList(addedList);
                // Clearing and refilling keeps the list instance that the adapter holds, instead
                // of replacing it.
                dataList.clear();
                dataList.addAll(modelList);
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the device screen returns 111, its data is passed unchanged to this activity's
        // caller and this screen closes, so the user goes back past both screens.
        if (requestCode == 9527 && resultCode == RESULTCODE) {
            setResult(RESULTCODE, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            // Opens the picks dialog only when something is picked. The notify brings the dialog
            // list up to date with additions made since it was last shown.
            case R.id.tv_alreadyAdd:
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加型号！");
                    return;
                }
                if (addedAdapter != null) {
                    addedAdapter.notifyDataSetChanged();
                }
                addDeviceDialog.show();

                break;
            // Skips the dialog and submits the picks directly, with the same non-empty check.
            case R.id.tv_submit:
                if (addedList == null || addedList.size() == 0) {
                    ToastUtils.shortToast(context, "请先添加型号！");
                    return;
                }
                submit();
                break;
            // A keyword search clears the radio selection and filters by brand only. getData adds
            // the keyword.
            case R.id.tv_search:
                rg.clearCheck();
                myCondition = "new_brand" + " eq " + brandid;
                getData(myCondition);
                break;
            // This button is set INVISIBLE in initViews. Its branch returns result code 1 with
            // empty model id, name and weight extras.
            case R.id.header_right_txt_btn:
                in = new Intent();
                in.putExtra("productmodelid", "");
                in.putExtra("productmodelname", "");
                in.putExtra("weight", "");
                setResult(1, in);
                this.finish();
                break;
            // Each radio option clears the keyword so only its own condition applies. Conditions
            // are comma-separated "field op value" clauses passed as they are to
            // getProductTypeSearchNew.
            case R.id.rb1:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_category" + " eq 10";
                getData(myCondition);
                break;
            case R.id.rb2:
                et_search.setText("");
                // rb2 to rb9 choose weight bands on top of the brand: under 5, then from 5 up to
                // 10, and so on up to from 50 up to 60. rb9 covers 60 to 69 inclusive.
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight" + " lt 5";
                getData(myCondition);
                break;
            case R.id.rb3:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 5" + "," + "new_weight lt 10";
                getData(myCondition);
                break;
            case R.id.rb4:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 10" + "," + "new_weight lt 20";
                getData(myCondition);
                break;
            case R.id.rb5:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 20" + "," + "new_weight lt 30";
                getData(myCondition);
                break;
            case R.id.rb6:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 30" + "," + "new_weight lt 40";
                getData(myCondition);
                break;
            case R.id.rb7:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 40" + "," + "new_weight lt 50";
                getData(myCondition);
                break;
            case R.id.rb8:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 50" + "," + "new_weight lt 60";
                getData(myCondition);
                break;
            case R.id.rb9:
                et_search.setText("");
                myCondition = "new_brand" + " eq " + brandid + "," + "new_weight ge 60" + "," + "new_weight le 69";
                getData(myCondition);
                break;
            case R.id.rb10:
                et_search.setText("");
                // rb10 filters by brand only, the same condition as a keyword search with an empty
                // keyword.
                myCondition = "new_brand" + " eq " + brandid;
                getData(myCondition);
                break;
        }
    }
}
