/*
 * Shows one sales client's record, lets the user edit it, and saves it back through SellManager.
 * getData loads the record by the clientId intent extra on a background call and fills the form
 * and the device list. Pickers, lookup screens and a location fix change the form, and saveClient
 * checks the fields and sends them as a ClientModel. The province, city and county ids are kept in
 * fields and each one is cleared when the level above it changes. After a phone call, a broadcast
 * or a return to the screen reads the newest call-log entry and files it as a call-visit record.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.ClientModel;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.model.sellModel.TelClientModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.BrandDuoXuanActity;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.deviceManage.DeviceDetailActivity;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CityModel;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CitySearchActity;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountyModel;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountySearchActity;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceModel;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceSearchActity;
import cn.com.velbevan.ui.app.sell.sellClue.TelService;
import cn.com.velbevan.ui.app.sell.sell_Intention.CreateIntentionActivity;
import cn.com.velbevan.ui.app.sell.sell_Intention.Sell_IntentionActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * The handler is an anonymous inner class made on the main thread, so location results are handled
 * there and may update views directly.
 */
@SuppressLint("HandlerLeak")
public class ClientDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ClientDetailActivityMy";
    private Context context;
    private HorizontalScrollView hScrollView;

    private NestedScrollView scrollView;
    private HeaderView1 headerView;
    private EditText et_clientName;
    private EditText et_tel;

    private EditText et_contact;
    private TextView tv_isOldClient;
    private TextView tv_clientType;
    private TextView tv_clientIdentity;
    private TextView tv_buildScene;
    private TextView tv_clientEvaluate;
    private EditText et_clientLocation;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_county;
    private TextView tv_isHave;
    /**
     * Region ids are empty when nothing is chosen. The city and county taps and saveClient check
     * for the empty value, so a cleared level must be set back to "" and not to null.
     */
    private String new_provinceid = "";
    private String new_cityid = "";
    private String new_countyid = "";

    private TextView tv_tel_bottom;
    private TextView tv_buyIntention;
    private TextView tv_equipmentManage;
    private LoadingDialog loadingDialog;//加载数据对话框
    private LoadingDialog locationDialog;//定位对话框
    private AMapLocationClient gdLocationClient;//定位客户端
    private SmartRefreshLayout swipeRefreshLayout;//下拉刷新
    private RecyclerView recyclerView;

    private RVAdapterDevice adapterDevice;

    /**
     * Devices already stored for this client, reloaded by every getData. The adapter holds this
     * same list, so it is cleared and refilled in place rather than replaced.
     */
    private List<DeviceModel> devicelist;
    /**
     * Devices picked on the lookup screens but not yet saved. saveClient sends them only when this
     * list is non-empty, and a successful save empties it.
     */
    private List<DeviceModel> addDevicelist;
    /**
     * Stays null until the first save runs, which is why every setter call on it elsewhere is
     * guarded by a null check.
     */
    private ClientModel saveClientModel;   //保存使用的客户模型

    /**
     * Key passed in by the opening screen. It drives getData, the lookup extras and the call-visit
     * record, while id comes back from the server and is what saveClient sends.
     */
    private String clientId = "";
    private String id;   //接口中的id
    private String new_salesleadid;   //销售线索id

    private ImageView iv_location;  //定位 图标
    private Dialog addDeviceDialog; //添加设备对话框

    /**
     * Picker option lists. Their order matches the integer codes saveClient sends, so a new option
     * must go at the end or the codes shift.
     */
    private ArrayList<String> isOldClientList;
    private ArrayList<String> clientTypeList;
    private ArrayList<String> clientIdenList;
    private ArrayList<String> clientEvaluateList;
    private ArrayList<String> buildSceneList;
    private ArrayList<String> isHaveList;

    private LinearLayout ll_equipmentDetail;   //设备详情
    private ImageView iv_equipmentDetail;   //设备详情图标

    /**
     * 电话拨打相关
     */
    public CallTimeReceiver callTimeReceiver;
    private IntentFilter intentFilter;
    /**
     * Only READ_CALL_LOG is asked for. Dialing uses ACTION_DIAL, which opens the dialer without
     * any call permission, and the log is read later by queryCall.
     */
    private String[] telPermission = new String[]{Manifest.permission.READ_CALL_LOG};  //通话记录读取权限
    private Uri callUri = CallLog.Calls.CONTENT_URI;   //通话记录URI
    /**
     * Columns read from the newest call-log row. queryCall looks each one up by name, so their
     * order here does not matter.
     */
    private String[] columns = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE};         //通话记录要获取的信息
    /**
     * One shared formatter, used only on the main thread by queryCall, produces the begin and end
     * time strings for the call-visit record.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 0 means no retry is pending. An empty call-log query sets it to 1, and onResume raises it to
     * 2 and queries once more.
     */
    private int needQuery = 0;             //是否需要查询通话记录
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base class is expected to inflate getLayoutResId and call initViews from here, so
        // all setup lives in initViews.
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_client_detail;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        headerView = findViewById(R.id.headerView);
        scrollView = findViewById(R.id.scrollView);
        ll_equipmentDetail = findViewById(R.id.ll_equipmentDetail);
        et_clientName = findViewById(R.id.et_clientName);
        et_tel = findViewById(R.id.et_tel);
        // The phone number is shown but cannot be edited. It is the number used for dialing and
        // saving.
        et_tel.setEnabled(false);
        et_contact = findViewById(R.id.et_contact);
        tv_isOldClient = findViewById(R.id.tv_isOldClient);
        tv_clientType = findViewById(R.id.tv_clientType);
        tv_clientIdentity = findViewById(R.id.tv_clientIdentity);
        tv_buildScene = findViewById(R.id.tv_buildScene);
        tv_clientEvaluate = findViewById(R.id.tv_clientEvaluate);
        et_clientLocation = findViewById(R.id.et_clientLocation);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        tv_province = findViewById(R.id.tv_province);
        tv_city = findViewById(R.id.tv_city);
        tv_county = findViewById(R.id.tv_county);
        tv_isHave = findViewById(R.id.tv_isHave);
        iv_location = findViewById(R.id.iv_location);
        iv_equipmentDetail = findViewById(R.id.iv_equipmentDetail);

        tv_tel_bottom = findViewById(R.id.tv_tel_bottom);
        tv_buyIntention = findViewById(R.id.tv_buyIntention);
        tv_equipmentManage = findViewById(R.id.tv_equipmentManage);
        hScrollView = findViewById(R.id.hScrollView);
        recyclerView = findViewById(R.id.recyclerView);


        tv_tel_bottom.setOnClickListener(this);
        tv_buyIntention.setOnClickListener(this);
        tv_equipmentManage.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_equipmentDetail.setOnClickListener(this);

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_county.setOnClickListener(this);

        tv_isOldClient.setOnClickListener(this);
        tv_clientType.setOnClickListener(this);
        tv_clientIdentity.setOnClickListener(this);
        tv_buildScene.setOnClickListener(this);
        tv_clientEvaluate.setOnClickListener(this);
        tv_isHave.setOnClickListener(this);

        scrollView.setNestedScrollingEnabled(true);
        // If the location client cannot be built it stays null. The location tap still runs and
        // only hands a null location to the handler.
        try {
            gdLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The right header button saves the form. The left one closes the screen without saving.
        headerView
                .setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "客户")
                .setText(R.id.header_right_txt_btn,"保存")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClientDetailActivity.this.finish();
                    }
                })
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveClient();
                    }
                });
        loadingDialog = new LoadingDialog(context, "请稍后...");
        locationDialog = new LoadingDialog(context, "正在定位...");
        // One bottom dialog is reused for every device-add tap. Its content view is replaced each
        // time.
        addDeviceDialog = new Dialog(this, R.style.NormalDialogStyle);
        //获取传入的客户id
        clientId = getIntent().getStringExtra("clientId");
        //接收通话记录的广播

        intentFilter = new IntentFilter();
        // The receiver is registered as not exported, so only broadcasts from inside the app with
        // this action reach it. It must be unregistered in onDestroy.
        intentFilter.addAction("com.calltime");
        callTimeReceiver = new CallTimeReceiver();
        ContextCompat.registerReceiver(this, callTimeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // TelService is started with the screen. The broadcast action above is the only link to
        // this activity that the code shows.
        Intent startServiceIntent = new Intent(context, TelService.class);
        startService(startServiceIntent);

        //各选择框的选项列表
        isOldClientList = new ArrayList<>();
        // Two-item list for the old-client picker. getData writes the same two labels from the
        // boolean, and saveClient turns "是" back into true.
        isOldClientList.add("是");
        isOldClientList.add("否");

        clientTypeList = new ArrayList<>();
        // Client types in code order: 个体 is sent as 1 and 央企 as 4.
        clientTypeList.add("个体");
        clientTypeList.add("民企");
        clientTypeList.add("国企");
        clientTypeList.add("央企");

        clientIdenList = new ArrayList<>();
        clientIdenList.add("总经理");
        clientIdenList.add("老板");
        clientIdenList.add("机手");
        clientIdenList.add("合伙人");
        clientIdenList.add("法人");
        clientIdenList.add("项目负责人");
        clientIdenList.add("现场管理人");

        clientEvaluateList = new ArrayList<>();
        clientEvaluateList.add("A级");
        clientEvaluateList.add("B级");
        clientEvaluateList.add("C级");
        clientEvaluateList.add("D级");
        clientEvaluateList.add("E级");

        buildSceneList = new ArrayList<>();
        buildSceneList.add("交通设施建设");
        buildSceneList.add("农村建设");
        buildSceneList.add("城市建设");
        buildSceneList.add("水利水电工程");
        buildSceneList.add("房屋建筑工程");
        buildSceneList.add("露天矿场");
        buildSceneList.add("货场内挖装");

        isHaveList = new ArrayList<>();
        isHaveList.add("有");
        isHaveList.add("无");

        // The list and adapter must exist before getData runs, because its callback clears and
        // refills devicelist and notifies the adapter.
        initRecyclerView();
        getData();
    }

    //数据适配器、RecyclerView初始化
    private void initRecyclerView() {
        // Both lists are created once here and only cleared and refilled afterwards. The adapter
        // keeps the reference to devicelist.
        devicelist = new ArrayList<>();

        addDevicelist = new ArrayList<>();

        // Item taps go to onRVItemClickListener, which opens the device detail screen for the
        // tapped row.
        adapterDevice = new RVAdapterDevice(context, devicelist, onRVItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapterDevice);

        // Load-more is not triggered by scrolling, and both pull-down and pull-up reload the whole
        // record, since getData has no paging.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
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
    }

    private void getData() {
        // The same loadingDialog is shared with saveClient and createTelClientRecord, and each of
        // them dismisses it in both done and fail.
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<ClientModel>() {
            @Override
            public ClientModel call() throws Exception {
                // Runs off the main thread inside the deferred call. Any exception it throws ends
                // in the fail callback instead of done.
                ClientModel res = SellManager.getInstance(context).getClientDetail(clientId);
                return res;
            }
        }).done(new DoneCallback<ClientModel>() {
            @Override
            public void onDone(ClientModel result) {
                // A save can trigger getData while the dialog is still up. The check avoids
                // dismissing a dialog that is already gone.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // The server id, sales-lead id and region ids are kept in fields because
                // saveClient reads them, not the views, when it builds the model.
                id = result.getId();
                new_salesleadid = result.getNew_salesleadid();
                new_provinceid = result.getNew_provinceid();
                new_cityid = result.getNew_cityid();
                new_countyid = result.getNew_countyid();

                et_clientName.setText(result.getNew_name());
                et_tel.setText(result.getNew_mobilephone());
                et_contact.setText(result.getNew_contact());
                // Booleans are shown as the picker labels so that saveClient can compare the text.
                // For example, true shows "是" and is saved back as true.
                tv_isOldClient.setText(result.getNew_oldclient() ? "是" : "否");
                tv_clientType.setText(result.getNew_client_typename());
                tv_clientIdentity.setText(result.getNew_client_identityname());
                tv_clientEvaluate.setText(result.getNew_initial_levelname());
                tv_buildScene.setText(result.getNew_construction_scenename());
                et_clientLocation.setText(result.getNew_client_location());

                tv_province.setText(result.getNew_provincename());
                tv_city.setText(result.getNew_cityname());
                tv_county.setText(result.getNew_countyname());
                tv_isHave.setText(result.getNew_hasequipment() ? "有" : "无");

                // The equipment section is shown only when the label reads "有". The tv_isHave
                // picker uses the same rule.
                if (tv_isHave.getText().toString().equals("有")) {
                    ll_equipmentDetail.setVisibility(View.VISIBLE);
                    hScrollView.setVisibility(View.VISIBLE);
                } else {
                    ll_equipmentDetail.setVisibility(View.GONE);
                    hScrollView.setVisibility(View.GONE);
                }

                // The list is cleared even when the server returns no device list, so stale rows
                // disappear. In that case visibility and the enabled state are left as they were.
                devicelist.clear();
                if (result.getDevicelist() != null) {
                    devicelist.addAll(result.getDevicelist());
                    // With no stored devices the user may change 有/无. Once devices exist the field
                    // is locked and the list is shown.
                    if (devicelist.size() == 0) {
                        tv_isHave.setEnabled(true);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tv_isHave.setEnabled(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        // Refresh and load-more are ended only in this branch and in fail, so a
                        // pull gesture can keep spinning when the list comes back empty.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                    }
                }
                // Runs in every outcome of the done path, so the adapter always matches devicelist
                // after a load.
                adapterDevice.notifyDataSetChanged();

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Dismiss is called unconditionally here, unlike in done, then both gesture states
                // are ended before the error is passed to the base class.
                loadingDialog.dismiss();
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                processException(result);
            }
        });
    }

    //******************************* 点击相关********************************

    //点击电话按钮时进行的动作
    private void requestTelPermission() {
        //6.0及以上进行权限检测，否则直接拨号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without call-log access, queryCall could not read the call afterwards. So the
            // explanation dialog asks for the permission first, and dialing waits for
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("请求权限提示")
                        .setMessage("为了部分功能的正常使用，我们将获取您的通话记录，若您的手机权限提示框含有“使用中允许”和“始终允许”，请选择“始终允许”")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 123 is matched in onRequestPermissionsResult, which
                                // opens the dialer once the user grants access.
                                ActivityCompat.requestPermissions((Activity) context, telPermission, 123);
                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                // Permission is already held, so the dialer opens at once with the trimmed number
                // from et_tel.
                Uri uri = Uri.parse("tel:" + et_tel.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        } else {
            // Before API 23, permissions are granted at install time, so the dialer opens without
            // a check.
            Uri uri = Uri.parse("tel:" + et_tel.getText().toString().trim());
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which happens when the request is interrupted, counts as a
        // denial and shows the toast.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only request 123 leads to dialing. A grant for any other code does nothing here.
            if (requestCode == 123) {
                Uri uri = Uri.parse("tel:" + et_tel.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        } else {
            ToastUtils.shortToast(context, "您拒绝了读取通话记录权限！");
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view. Each branch returns, and the branches are
        // matched by view id.
        int viewId = v.getId();
        if (viewId == R.id.tv_tel_bottom) {
            requestTelPermission();
            return;
        } else if (viewId == R.id.tv_buyIntention) {

            if (clientId.equals("")) {
                ToastUtils.shortToast(context, "客户id为空");
            }
            if (et_clientName.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "客户名为空");
            }
            if (tv_isOldClient.getText().toString().equals("")) {
                ToastUtils.shortToast(context, "是否蓝鲸老客户为空");
            }
            if (tv_buildScene.getText().toString().equals("")) {
                ToastUtils.shortToast(context, "施工场景为空");
            }

            // The intention screen gets the client id, trimmed name, old-client label and scene
            // label as string extras.
            Intent intent = new Intent(context, CreateIntentionActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("clientName", et_clientName.getText().toString().trim());
            intent.putExtra("isOldClient", tv_isOldClient.getText().toString());
            intent.putExtra("buildScene", tv_buildScene.getText().toString());
            startActivity(intent);
            return;
        } else if (viewId == R.id.tv_equipmentManage) {
            // Equipment management opens the intention list and passes only the client name.
            Intent intent = new Intent(context, Sell_IntentionActivity.class);
            intent.putExtra("clientName", et_clientName.getText().toString().trim());
            startActivity(intent);
            return;
        } else if (viewId == R.id.iv_location) {
            // A fresh dialog is made per tap. The handler and the lookups dismiss
            // locationDialog.
            locationDialog = null;
            locationDialog = new LoadingDialog(context, "正在定位...");
            locationDialog.show();
            // The location fix runs on a plain thread. Its result goes back through
            // locationHandler, because views may only be changed on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (gdLocationClient != null) {
                        gdLocationClient.start(); // 启动定位客户端
                    }
                    // location stays null when no client exists. The handler then only closes the
                    // dialog.
                    Location location = gdLocationClient != null ? gdLocationClient.requestNowtimeLocation() : null; // 获取当前的位置
                    if (gdLocationClient != null)
                        gdLocationClient.stop(); // 关闭定位客户端

                    // msg.what 9527 is the only value locationHandler acts on, so the two must
                    // match.
                    Message msg = new Message();
                    msg.what = 9527;
                    Bundle b = new Bundle();
                    b.putParcelable("requestNowtimeLocation", location);
                    msg.setData(b);
                    locationHandler.sendMessage(msg);
                }
            }).start();

            return;
        } else if (viewId == R.id.iv_equipmentDetail) {
            // The shared bottom-dialog layout is reused here. Its photo and album buttons are
            // relabelled as the add-by-brand and add-by-model choices.
            View view = View.inflate(this, R.layout.dialog_bottom, null);
            final Button btnPinPai = view.findViewById(R.id.btn_takePhoto);
            final Button btnJiXing = view.findViewById(R.id.btn_Album);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            addDeviceDialog.setContentView(view);
            addDeviceDialog.setCanceledOnTouchOutside(true);

            // The dialog takes 90% of the screen width and at least 23% of its height. On a
            // 1080×2340 screen that is 972 px wide and at least 538 px tall.
            int screenHeight = ScreenSizeUtils.getInstance(this).getScreenHeight();
            view.setMinimumHeight((int) (screenHeight * 0.23f));
            Window dialogWindow = addDeviceDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.90f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
            btnPinPai.setText("根据设备品牌添加");
            btnJiXing.setText("根据设备机型添加");
            // Both choices use request code 9530, so their results are handled the same way. They
            // differ only in the target screen and in the "from" extra.
            btnPinPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到列表根据关键字查询品牌
                    Intent intent2 = new Intent();
                    // The lookup extras describe a server query. The select and orderby values are
                    // already URL-encoded, with %2C for a comma and %20 for a space.
                    intent2.putExtra("requrl", "api/CrmLookupView/GetData");
                    intent2.putExtra("entityname", "competitor");
                    intent2.putExtra("condition", "");
                    intent2.putExtra("select", "name%2Ccompetitorid");
                    intent2.putExtra("orderby", "new_marketrank%20asc");
                    intent2.putExtra("filter", "name");
                    intent2.putExtra("clientName", et_clientName.getText().toString());
                    intent2.putExtra("clientId", clientId);
                    intent2.putExtra("from", "ClientDetail");
                    intent2.setClass(context, BrandDuoXuanActity.class);
                    startActivityForResult(intent2, 9530);
                }
            });
            // Opens the single-select brand search for the by-model path, with a different "from"
            // value from the one used for the multi-select screen.
            btnJiXing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到列表根据关键字查询品牌
                    Intent intent2 = new Intent();
                    intent2.putExtra("requrl", "api/CrmLookupView/GetData");
                    intent2.putExtra("entityname", "competitor");
                    intent2.putExtra("condition", "");
                    intent2.putExtra("select", "name%2Ccompetitorid");
                    intent2.putExtra("orderby", "new_marketrank%20asc");
                    intent2.putExtra("filter", "name");
                    intent2.putExtra("clientName", et_clientName.getText().toString());
                    intent2.putExtra("clientId", clientId);
                    intent2.putExtra("from", "ClientDetailActy");
                    intent2.setClass(ClientDetailActivity.this, BrandSearchActity.class);
                    startActivityForResult(intent2, 9530);
                }
            });
            // Cancel only closes the dialog. Its content is replaced on the next open.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addDeviceDialog != null) {
                        addDeviceDialog.dismiss();
                    }
                }
            });
            addDeviceDialog.show();
            return;
        } else if (viewId == R.id.tv_province) {
            // The province lookup has an empty condition, so all provinces can be searched. Its
            // result comes back under request code 9527.
            Intent intent2 = new Intent();
            intent2.putExtra("requrl", "api/CrmLookupView/GetData");
            intent2.putExtra("entityname", "new_province");
            intent2.putExtra("condition", "");
            intent2.putExtra("select", "new_name%2Cnew_code%2Cnew_sapprovincecode%2Cnew_provinceid");
            intent2.putExtra("orderby", "new_sapprovincecode%20asc");
            intent2.putExtra("filter", "new_name");
            intent2.setClass(context, ProvinceSearchActity.class);
            ClientDetailActivity.this.startActivityForResult(intent2, 9527);
            return;
        } else if (viewId == R.id.tv_city) {
            // The city lookup filters by the chosen province id, so it is blocked until one is
            // set.
            if (new_provinceid.equals("")) {
                ToastUtils.shortToast(context, "请先选择省份");
                return;
            }
            Intent intent2 = new Intent();
            intent2.putExtra("requrl", "api/CrmLookupView/GetData");
            intent2.putExtra("entityname", "new_city");
            // Only cities whose province matches new_provinceid are listed. For example, id P
            // builds the condition "new_province_id eq P".
            intent2.putExtra("condition", "new_province_id eq " + new_provinceid);
            intent2.putExtra("select", "new_name%2Cnew_code%2Cnew_cityid");
            intent2.putExtra("orderby", "new_code%20asc");
            intent2.putExtra("filter", "new_name");
            intent2.setClass(context, CitySearchActity.class);
            ClientDetailActivity.this.startActivityForResult(intent2, 9528);
            return;
        } else if (viewId == R.id.tv_county) {
            // The county lookup needs a city id in the same way the city lookup needs a province
            // id.
            if (new_cityid.equals("")) {
                ToastUtils.shortToast(context, "请选择城市");
                return;
            }
            Intent intent2 = new Intent();
            intent2.putExtra("requrl", "api/CrmLookupView/GetData");
            intent2.putExtra("entityname", "new_county");
            intent2.putExtra("condition", "new_city_id eq " + new_cityid);
            intent2.putExtra("select", "new_name%2Cnew_code%2Cnew_countyid");
            intent2.putExtra("orderby", "new_code%20asc");
            intent2.putExtra("filter", "new_name");
            intent2.setClass(context, CountySearchActity.class);
            ClientDetailActivity.this.startActivityForResult(intent2, 9529);

            return;
        } else if (viewId == R.id.tv_isOldClient) {
            // Each picker is built fresh per tap from its option list. The selected index maps
            // straight back into that list.
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(isOldClientList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // option1 is the index in the single-column picker. option2 and option3 are
                    // not used by any of these pickers.
                    tv_isOldClient.setText(isOldClientList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("是否蓝鲸老客户");
            mOptionsPickerView.show();
            return;
        } else if (viewId == R.id.tv_clientType) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(clientTypeList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_clientType.setText(clientTypeList.get(option1));
                    // For an individual client, the contact is filled with the client name typed
                    // so far.
                    if (tv_clientType.getText().toString().trim().equals("个体")){
                        et_contact.setText(et_clientName.getText().toString());
                    }
                }
            });
            mOptionsPickerView.setTitle("客户类型");
            mOptionsPickerView.show();
            return;
        } else if (viewId == R.id.tv_clientIdentity) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(clientIdenList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_clientIdentity.setText(clientIdenList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("客户身份");
            mOptionsPickerView.show();
            return;
        } else if (viewId == R.id.tv_clientEvaluate) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(clientEvaluateList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_clientEvaluate.setText(clientEvaluateList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("客户初始评级");
            mOptionsPickerView.show();
            return;
        } else if (viewId == R.id.tv_buildScene) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(buildSceneList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_buildScene.setText(buildSceneList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("施工场景");
            mOptionsPickerView.show();
            return;
        } else if (viewId == R.id.tv_isHave) {
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(isHaveList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_isHave.setText(isHaveList.get(option1));
                    // Choosing "有" shows the device area and "无" hides it. The device list itself
                    // is left as it is.
                    if (tv_isHave.getText().toString().equals("有")) {
                        ll_equipmentDetail.setVisibility(View.VISIBLE);
                        hScrollView.setVisibility(View.VISIBLE);
                    } else {
                        ll_equipmentDetail.setVisibility(View.GONE);
                        hScrollView.setVisibility(View.GONE);
                    }
                }
            });
            mOptionsPickerView.setTitle("客户有无设备");
            mOptionsPickerView.show();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes pair results with the lookups started in onClick: 9527 province, 9528
        // city, 9529 county, 9530 device add, 9531 device detail.
        if (requestCode == 9527) {
            // Result 111 carries a selection and 112 clears the field. Any other result, such as
            // backing out, leaves the form unchanged.
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                // These values are read but not used. Only the name and the id are kept.
                data.getStringExtra("new_code");
                data.getStringExtra("new_sapprovincecode");
                new_provinceid = data.getStringExtra("new_provinceid");
                tv_province.setText(new_name);
                // A new province makes the old city and county invalid, so both ids and labels are
                // reset and must be picked again.
                tv_city.setText("");
                new_cityid = "";
                tv_county.setText("");
                new_countyid = "";
                if (saveClientModel != null) {
                    saveClientModel.setNew_provinceid(new_provinceid);
                }
            } else if (resultCode == 112) {
                // Clearing the province also clears city and county, so saveClient stops at the
                // province check.
                tv_province.setText("");
                new_provinceid = "";
                tv_city.setText("");
                new_cityid = "";
                tv_county.setText("");
                new_countyid = "";
                if (saveClientModel != null) {
                    saveClientModel.setNew_provinceid(new_provinceid);
                }
            }
        } else if (requestCode == 9528) {
            // A new city resets only the county. The province stays as it was.
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                data.getStringExtra("new_code");
                new_cityid = data.getStringExtra("new_cityid");
                tv_city.setText(new_name);
                tv_county.setText("");
                new_countyid = "";
                if (saveClientModel != null) {
                    saveClientModel.setNew_cityid(new_cityid);
                }
            } else if (resultCode == 112) {
                tv_city.setText("");
                new_cityid = "";
                tv_county.setText("");
                new_countyid = "";
                if (saveClientModel != null) {
                    saveClientModel.setNew_cityid(new_cityid);
                }
            }
        } else if (requestCode == 9529) {
            // A county is the lowest level, so picking one changes nothing else.
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                data.getStringExtra("new_code");
                new_countyid = data.getStringExtra("new_countyid");
                tv_county.setText(new_name);
                if (saveClientModel != null) {
                    saveClientModel.setNew_countyid(new_countyid);
                }
            } else if (resultCode == 112) {
                tv_county.setText("");
                new_countyid = "";
                if (saveClientModel != null) {
                    // An empty string is written rather than new_countyid, which has just been set
                    // to "" as well.
                    saveClientModel.setNew_countyid("");
                }
            }
        } else if (requestCode == 9530) { //从查询界面获得设备数据列表
            // Only result 111 with a non-empty list is acted on. An empty or missing list leaves
            // addDevicelist and the dialog as they were.
            if (resultCode == 111) {
                // The lookup screen returns the picked devices as one Serializable list, so an
                // unchecked cast is needed here.
                List<DeviceModel> finalDataList = (List<DeviceModel>) data.getSerializableExtra("dataList");
                if (finalDataList != null && finalDataList.size() > 0) {
                    addDevicelist.clear();
                    addDevicelist.addAll(finalDataList);
                    // The new selection replaces any earlier unsaved one. The form is then saved
                    // right away, so a failed check leaves the devices waiting in addDevicelist
                    // for the next save.
                    if (addDeviceDialog != null)
                        addDeviceDialog.dismiss();
                    //保存
                    saveClient();
                }
            }
        } else if (requestCode == 9531) { //从设备详情界面获得返回至列表的结果码，然后刷新列表
            // The detail screen returns 111 after a change, and only then is the record reloaded.
            if (resultCode == 111) {
                getData();
            }
        }
    }

    /**
     * 保存数据
     */
    public void saveClient() {
        // Validation stops at the first failing field so only one toast is shown. When "有" is
        // chosen, at least one device must be in devicelist or addDevicelist.
        if (et_clientName.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "客户名称不能为空！");
            return;
        } else if (et_tel.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "移动电话不能为空！");
            return;
        } else if (et_contact.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "联系人不能为空！");
            return;
        } else if (tv_isOldClient.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "请选择是否蓝鲸老客户！");
            return;
        } else if (tv_clientType.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "请选择客户类型！");
            return;
        } else if (tv_clientIdentity.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "请选择客户身份！");
            return;
        } else if (tv_clientEvaluate.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "请选择客户初始评级！");
            return;
        } else if (tv_buildScene.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "请选择施工场景！");
            return;
        } else if (et_clientLocation.getText().toString().trim().equals("")) {
            ToastUtils.shortToast(context, "客户位置不能为空！");
            return;
        } else if (new_provinceid.equals("")) {
            ToastUtils.shortToast(context, "省份不能为空！");
            return;
        } else if (new_cityid.equals("")) {
            ToastUtils.shortToast(context, "市不能为空！");
            return;
        } else if (new_countyid.equals("")) {
            ToastUtils.shortToast(context, "区县不能为空！");
            return;
        } else if (tv_isHave.getText().toString().equals("")) {
            ToastUtils.shortToast(context, "客户有无设备不能为空！");
            return;
        } else if (tv_isHave.getText().toString().equals("有")) {
            // Either stored devices or newly picked ones satisfy "有". With "无" the device lists
            // are not checked.
            if ((devicelist == null || devicelist.size() == 0) && addDevicelist.isEmpty()) {
                ToastUtils.shortToast(context, "请添加设备！");
                return;
            }
        }
        // The server id comes only from a finished getData. If the load has not finished, the save
        // stops here.
        if (id == null || id.equals("")) {
            ToastUtils.shortToast(context, "id为空！");
            return;
        }
        // Everything below runs only after every check has passed. The dialog is dismissed in both
        // done and fail.
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A new model is built for each save and kept in the field. After that, later
                // region or location picks also update it through their guarded setters.
                saveClientModel = new ClientModel();

                saveClientModel.setId(id);
                saveClientModel.setNew_salesleadid(new_salesleadid);

                saveClientModel.setNew_name(et_clientName.getText().toString());
                saveClientModel.setNew_mobilephone(et_tel.getText().toString());
                saveClientModel.setNew_contact(et_contact.getText().toString());
                // Stored as true only for the label "是". Any other text, including "否", is sent as
                // false.
                saveClientModel.setNew_oldclient(tv_isOldClient.getText().toString().equals("是"));

                // Labels map to codes by their position in clientTypeList, starting at 1. A label
                // not in the list leaves the type unset on the fresh model.
                if (tv_clientType.getText().toString().equals("个体")) {
                    saveClientModel.setNew_client_type(1);
                } else if (tv_clientType.getText().toString().equals("民企")) {
                    saveClientModel.setNew_client_type(2);
                } else if (tv_clientType.getText().toString().equals("国企")) {
                    saveClientModel.setNew_client_type(3);
                } else if (tv_clientType.getText().toString().equals("央企")) {
                    saveClientModel.setNew_client_type(4);
                }

                // Identity codes follow clientIdenList order: 总经理 is 1, 法人 is 5 and 现场管理人 is 7.
                if (tv_clientIdentity.getText().equals("总经理")) {
                    saveClientModel.setNew_client_identity(1);
                } else if (tv_clientIdentity.getText().equals("老板")) {
                    saveClientModel.setNew_client_identity(2);
                } else if (tv_clientIdentity.getText().equals("机手")) {
                    saveClientModel.setNew_client_identity(3);
                } else if (tv_clientIdentity.getText().equals("合伙人")) {
                    saveClientModel.setNew_client_identity(4);
                } else if (tv_clientIdentity.getText().equals("法人")) {
                    saveClientModel.setNew_client_identity(5);
                } else if (tv_clientIdentity.getText().equals("项目负责人")) {
                    saveClientModel.setNew_client_identity(6);
                } else if (tv_clientIdentity.getText().equals("现场管理人")) {
                    saveClientModel.setNew_client_identity(7);
                }

                // Ratings are matched by prefix, so a label such as "B级" maps to 2.
                String tempEvaluate = tv_clientEvaluate.getText().toString();
                if (tempEvaluate.startsWith("A级")) {
                    saveClientModel.setNew_initial_level(1);
                } else if (tempEvaluate.startsWith("B级")) {
                    saveClientModel.setNew_initial_level(2);
                } else if (tempEvaluate.startsWith("C级")) {
                    saveClientModel.setNew_initial_level(3);
                } else if (tempEvaluate.startsWith("D级")) {
                    saveClientModel.setNew_initial_level(4);
                } else if (tempEvaluate.startsWith("E级")) {
                    saveClientModel.setNew_initial_level(5);
                }

                // Scene codes follow buildSceneList order. For example, 城市建设 is 3 and 货场内挖装 is 7.
                String tempBuildScene = tv_buildScene.getText().toString();
                if (tempBuildScene.startsWith("交通设施建设")) {
                    saveClientModel.setNew_construction_scene(1);
                } else if (tempBuildScene.startsWith("农村建设")) {
                    saveClientModel.setNew_construction_scene(2);
                } else if (tempBuildScene.startsWith("城市建设")) {
                    saveClientModel.setNew_construction_scene(3);
                } else if (tempBuildScene.startsWith("水利水电工程")) {
                    saveClientModel.setNew_construction_scene(4);
                } else if (tempBuildScene.startsWith("房屋建筑工程")) {
                    saveClientModel.setNew_construction_scene(5);
                } else if (tempBuildScene.startsWith("露天矿场")) {
                    saveClientModel.setNew_construction_scene(6);
                } else if (tempBuildScene.startsWith("货场内挖装")) {
                    saveClientModel.setNew_construction_scene(7);
                }

                saveClientModel.setNew_client_location(et_clientLocation.getText().toString());
                saveClientModel.setNew_provinceid(new_provinceid);
                saveClientModel.setNew_provincename(tv_province.getText().toString());
                saveClientModel.setNew_cityid(new_cityid);
                saveClientModel.setNew_cityname(tv_city.getText().toString());
                saveClientModel.setNew_countyid(new_countyid);
                saveClientModel.setNew_countyname(tv_county.getText().toString());

                // The boolean is derived from the same "有" label that controls the equipment
                // section.
                saveClientModel.setNew_hasequipment(tv_isHave.getText().toString().equals("有"));

                // Only newly picked devices are sent. Devices already in devicelist are not put on
                // the model.
                if (addDevicelist != null && addDevicelist.size()>0) {
                    saveClientModel.setDevicelist(addDevicelist);
                }
                // The request is sent on the background thread. Any exception skips done and goes
                // to the fail callback.
                SellManager.getInstance(context).saveClientModel(saveClientModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "保存成功!");
                // Picked devices are now stored, so they are dropped here, and the reload brings
                // them back as part of devicelist.
                addDevicelist.clear();
                getData();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                loadingDialog.dismiss();
                processException(result);
            }
        });
    }


    //获取省
    private void getProvinceList(String myProvinceName) {
        new AndroidDeferredManager().when(new Callable<List<ProvinceModel>>() {
            @Override
            public List<ProvinceModel> call() throws Exception {
                // Looks up the province by the name from the location fix, with "new_name eq
                // <name>" as the condition. Only the first match is used.
                List<ProvinceModel> res = SellManager.getInstance(context).getProvince("api/CrmLookupView/GetData", "new_province", "new_name",myProvinceName, "new_name eq " + myProvinceName, "new_name%2Cnew_code%2Cnew_sapprovincecode%2Cnew_provinceid", "new_sapprovincecode%20asc", 1);
                return res;
            }
        }).done(new DoneCallback<List<ProvinceModel>>() {
            @Override
            public void onDone(List<ProvinceModel> result) {
                // Each of the three region lookups dismisses locationDialog. The handler has
                // already done so, so these calls only make sure it is closed.
                locationDialog.dismiss();
                // If nothing matches, the province keeps its earlier id and label.
                if (result != null && result.size() > 0) {
                    new_provinceid = result.get(0).getNew_provinceid();
                    tv_province.setText(result.get(0).getNew_name());
                    if (saveClientModel != null) {
                        saveClientModel.setNew_provinceid(new_provinceid);
                    }
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                locationDialog.dismiss();
                ToastUtils.shortToast(context, "省份定位失败！");
                processException((Exception) result);
            }
        });
    }

    //获取市
    private void getCityList(String myCityName) {
        new AndroidDeferredManager().when(new Callable<List<CityModel>>() {
            @Override
            public List<CityModel> call() throws Exception {
                // Runs at the same time as the province and county lookups. None of them waits for
                // another, so they can finish in any order.
                List<CityModel> res = SellManager.getInstance(context).getCity("api/CrmLookupView/GetData", "new_city", "new_name",myCityName, "new_name eq " + myCityName, "new_name%2Cnew_code%2Cnew_cityid", "new_code%20asc", 1);
                return res;
            }
        }).done(new DoneCallback<List<CityModel>>() {
            @Override
            public void onDone(List<CityModel> result) {
                locationDialog.dismiss();
                if (result != null && result.size() > 0) {
                    new_cityid = result.get(0).getNew_cityid();
                    tv_city.setText(result.get(0).getNew_name());
                    if (saveClientModel != null) {
                        saveClientModel.setNew_cityid(new_cityid);
                    }
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                locationDialog.dismiss();
                ToastUtils.shortToast(context, "市定位失败！");
                processException((Exception) result);
            }
        });
    }

    //获取区县
    private void getCountyList(String myCountyName) {
        new AndroidDeferredManager().when(new Callable<List<CountyModel>>() {
            @Override
            public List<CountyModel> call() throws Exception {
                // The county lookup is the only one of the three that toasts success, and it does
                // so only when a county matched.
                List<CountyModel> res = SellManager.getInstance(context).getCounty("api/CrmLookupView/GetData", "new_county", "new_name",myCountyName, "new_name eq " + myCountyName, "new_name%2Cnew_code%2Cnew_countyid", "new_code%20asc", 1);
                return res;
            }
        }).done(new DoneCallback<List<CountyModel>>() {
            @Override
            public void onDone(List<CountyModel> result) {
                locationDialog.dismiss();
                if (result != null && result.size() > 0) {
                    // Only the county id and label change here. Province and city are set by their
                    // own lookups.
                    new_countyid = result.get(0).getNew_countyid();
                    tv_county.setText(result.get(0).getNew_name());
                    if (saveClientModel != null) {
                        saveClientModel.setNew_countyid(new_countyid);
                    }
                    ToastUtils.shortToast(context, "定位成功！");
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                locationDialog.dismiss();
                ToastUtils.shortToast(context, "区县定位失败！");
                processException((Exception) result);
            }
        });
    }

    /**
     * 定位回调机制，处理线程
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message comes from the location thread started in onClick. Other what values are
            // ignored.
            if (msg.what == 9527) {
                // The Location was put in the bundle as a Parcelable under this key and may be
                // null.
                Location location = msg.getData().getParcelable("requestNowtimeLocation");
                locationDialog.dismiss();
                // A null location leaves all the address fields unchanged.
                if (location != null) {
                    et_clientLocation.setText(location.getAddress());
                    if (saveClientModel != null) {
                        saveClientModel.setNew_client_location(location.getAddress());
                    }
                    // The province, city and county names from the fix are each matched on the
                    // server on their own. No lookup waits for another.
                    getProvinceList(location.getProvince());
                    getCityList(location.getCity());
                    getCountyList(location.getCounty());

                    // An empty address resets the location text and every region id and label,
                    // which makes saveClient stop at the location check.
                    if (location.getAddress().equals("")) {
                        et_clientLocation.setText("");
                        new_provinceid = "";
                        tv_province.setText("");
                        new_cityid = "";
                        tv_city.setText("");
                        new_countyid = "";
                        tv_county.setText("");
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is destroyed only if it was built in initViews.
        if (gdLocationClient != null) {
            gdLocationClient.destroy();
        }
        if (callTimeReceiver != null) {
            // Unregisters the receiver that initViews registered, so it stops receiving once the
            // screen is gone.
            unregisterReceiver(callTimeReceiver);
        }
    }

    /**
     * Opens the detail screen for the tapped stored device. Its result code 9531 can trigger a
     * reload in onActivityResult.
     */
    OnRVItemClickListener onRVItemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The size check stops a tap from opening the detail screen while devicelist is empty.
            // position is not checked against the size.
            if (devicelist.size() > 0) {
                Intent intent = new Intent(context, DeviceDetailActivity.class);
                // DeviceModel goes in as a Serializable extra, so the cast must hold for every
                // element of devicelist.
                intent.putExtra("deviceModel", (Serializable) devicelist.get(position));
                startActivityForResult(intent, 9531);
            }
        }
    };

    /**
     * Inner receiver for the action registered in initViews. It ignores the intent's contents and
     * re-reads the call log instead.
     */
    public class CallTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到通话广播后查询通话记录
            queryCall(context);
        }
    }

    //创建拜访记录
    public void createTelClientRecord(final int isThrough, final String beginTime, final String endTime, final int duration) {
        // Shares loadingDialog with loading and saving, and closes it in both outcomes.
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The record is linked by clientId, the key passed in, not by the server id used
                // for saving.
                TelClientModel model = new TelClientModel();
                model.setNew_terminal_clientid(clientId);
                // queryCall passes 1 for a connected call and 2 otherwise.
                model.setNew_getthrough(isThrough);//是否接通
                model.setNew_begintime(beginTime);
                model.setNew_endtime(endTime);
                // duration is in seconds, as read from the call-log column, and the same number is
                // used to compute endTime.
                model.setNew_durationtime(duration);//持续时间，单位s
                SellManager.getInstance(context).createTelClientRecord(model);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "创建客户电访记录成功！");
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "创建客户电访记录失败！");
                processException(result);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Retries once when an empty query left needQuery at 1. Raising it to 2 first stops
        // further resumes from querying again, unless the retry also finds nothing and sets it
        // back to 1.
        if (needQuery == 1) {
            needQuery++;
            queryCall(context);
        }
    }

    //查询本机的通话记录
    private void queryCall(Context context) {
        try {
            // Rows are sorted newest first, so the first row is the most recent call. Without
            // READ_CALL_LOG the query throws, and the catch below swallows the error.
            Cursor cursor = getContentResolver().query(callUri, columns, null, null, "date DESC");
            // An empty log shows a toast and marks a retry for onResume instead of creating a
            // record.
            if (cursor.getCount() == 0) {
                cursor.close();
                // The retry runs when the user comes back to the screen, through onResume.
                needQuery = 1;  //回到界面时重新查询
                ToastUtils.longToast(getApplicationContext(), "无法获取通话记录，请返回至app界面！");
                return;
            }
            // Only the newest call is read. Older rows are ignored, and the cursor is closed right
            // after reading.
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            cursor.close();

            // The end time is the start plus the duration. For a 125 s call, 125000 ms is added to
            // DATE before formatting.
            String date = sdf.format(new Date(dateLong));
            String endDate = sdf.format(new Date(dateLong + duration * 1000));
            String typeStr = "类型";
            // Type values follow CallLog.Calls: 1 incoming, 2 outgoing and 3 missed. Other types
            // keep the placeholder label and only affect the log line.
            if (type == 1) typeStr = "呼入";
            else if (type == 2) typeStr = "呼出";
            else if (type == 3) typeStr = "未接";

            // These are for the log line only. For example, 125 s gives minute 2 and second 5 and
            // is printed as "2:5", without zero padding.
            int minute = duration / 60;
            int second = duration % 60;
            Log.i("TelServiceMy", "name: " + name + "\t" + "phone number: " + number + "\t" + "通话开始日期: " + date + "\t" + "通话结束日期: " + endDate + "\t" + "通话时长: " + minute + ":" + second + "\t" + "通话类型: " + typeStr + "\n");

            //根据最近一条通话创建电话拜访记录，呼出且有通话时长视为接通
            int isThrough = 2;
            // Only an outgoing call with a non-zero duration counts as connected. An incoming call
            // always records 2, even when it was answered.
            if (type == 2 && duration != 0) {
                isThrough = 1;
            }
            // Each query creates one visit record, so every broadcast or resume retry that finds a
            // row files the newest call again.
            createTelClientRecord(isThrough, date, endDate, duration);
        } catch (Exception e) {
            // Any failure, such as a denied permission or a missing column, is only printed, and
            // no record is created.
            e.printStackTrace();
        }
    }
}
