package cn.com.velbevan.ui.app.orderhandling;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.model.ordermodel.ArriveModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LatlngChange;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.MapUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.androidkun.xtablayout.XTabLayout;
import com.dialog.AcceptorderDialog;
import com.dialog.MessageDialog;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.image.ImagePagerAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 我的订单详情
 */

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private TextView map_tv, txt_myorderhandle, txt_refuseorder, txt_acceptorder;
    private LinearLayout layout_myorderhandle;
    private List<Fragment> fragmentList = new ArrayList<>();
    private XTabLayout tab;
    private ViewPager pagers;
    private String unique_orderid = "", outsidelineid = "", new_selfservicetype = "",
                   new_typename = "", iotUpdateTime;
    private WorkDetail workDetail;
    private LoadingDialog waitDialog;
    private IWorkDao workDao;
    private ImagePagerAdapter adapter;
    private ImageView img_appointment, img_depart, img_arrive, img_serve;
    private Dialog mDialog, gpsDialog, arriveDialog;

    public static final String MTN_APP_PACKAGE_NAME = "cn.com.velbevan.ui";
    private double[] location;
    private String endAddress, startAddress;
    private GeocodeSearch geocoderSearch;
    private IWorkDetailDao workDetailDao;
    private String userprofileid;
    private myOrderDetailModel model;
    private WorkOrderListLineModel zhu;
    private TextView tv_gdzp;
    private LinearLayout ll_appoint_depart;

    public String DATABASE_NAME = "eproject.db";
    public String SDCARD_PATH = "//mnt//sdcard//";
    public final String SDCARD_BASE_PATH = (SDCARD_PATH + "cn.com.velbevan.ui/");
    private int  index = 1;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_myorder);
            this.initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        tv_gdzp = findViewById(R.id.tv_gdzp);
        tv_gdzp.setOnClickListener(this);
        Intent intent = getIntent();
        unique_orderid = intent.getStringExtra("unique_orderid");
        outsidelineid = intent.getStringExtra("outsidelineid");
        new_selfservicetype = intent.getStringExtra("new_selfservicetype");
        new_typename = intent.getStringExtra("new_typename");

        workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        workDetailDao = new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
        tab = findViewById(R.id.myordertab);
        tab.addTab(tab.newTab().setText("受理详情"));
        tab.addTab((tab.newTab().setText("服务进度")));
        pagers = findViewById(R.id.myorderpagers);
        img_appointment = findViewById(R.id.img_appointment);  //预约图标
        img_depart = findViewById(R.id.img_depart); //出发图标
        img_arrive = findViewById(R.id.img_arrive); //到达图标
        img_serve = findViewById(R.id.img_serve); //服务图标
        map_tv = findViewById(R.id.map_tv);
        ll_appoint_depart = findViewById(R.id.ll_appoint_depart); //同行工单隐藏预约和出发
        layout_myorderhandle = findViewById(R.id.layout_myorderhandle); //同行工单隐藏预约和出发
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        tab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                pagers.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        adapter = new ImagePagerAdapter(getSupportFragmentManager(), fragmentList);
        pagers.setAdapter(adapter);
        pagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        map_tv.setOnClickListener(v -> {
            waitDialog = new LoadingDialog(this, "定位中...");
            waitDialog.show();
            try {
                AMapLocationClient locationClient = new AMapLocationClient(this);
                // This location callback is one-shot. The client is stopped and destroyed first,
                // and then the device address and the excavator location are fetched off the UI
                // thread.
                locationClient.setListener(amapLocation -> new AndroidDeferredManager().when((Callable<Void>) () -> {
                    locationClient.stop();
                    locationClient.destroy();
                    startAddress = amapLocation.getAddress();
                    LocationInfoModel res = OrderManager.getInstance(this).getWorkLocation(userprofileid);
                    if (res == null || StringUtils.isNullOrEmpty(res.getLat()) || StringUtils.isNullOrEmpty(res.getLng())) {
                        // If the server returns no usable coordinates, endAddress is set to null
                        // so that done() shows the excavator-location failure toast.
                        endAddress = null;
                    } else {
                        double lat = Double.parseDouble(res.getLat());
                        double lng = Double.parseDouble(res.getLng());
                        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                        // The geocode result arrives later through onRegeocodeSearched. Only
                        // endAddress is waited on below.
                        getAddress(latLonPoint);
                        iotUpdateTime = res.getGpsTime();
                        // Layout is [excavator lat, excavator lng, device lat, device lng]. The
                        // map buttons in onClick rely on this order.
                        location = new double[]{lat, lng, amapLocation.getLatitude(), amapLocation.getLongitude()};
                        for (int i = 0; i < 5; i++) {
                            if (StringUtils.isNullOrEmpty(endAddress)) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception ex) {
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    return null;
                }).done(res -> {
                    waitDialog.dismiss();
                    if (StringUtils.isNullOrEmpty(startAddress)) {
                        ToastUtils.longToast(this, "获取本地位置失败！");
                    } else if (StringUtils.isNullOrEmpty(endAddress)) {
                        ToastUtils.longToast(this, "获取挖机位置失败！");
                    } else {
                        try {
                            // Assumes iotUpdateTime uses the "yyyy-MM-dd HH:mm:ss" pattern. A
                            // ParseException is only printed, and no dialog is shown.
                            Date iotTime = DateUtils.strToDate(iotUpdateTime, "yyyy-MM-dd HH:mm:ss");
                            long between = (new Date().getTime() - iotTime.getTime()) / 1000;
                            // The threshold is 2 * 60 * 60 - 1 = 7199 seconds, so IoT data older
                            // than two hours (for example, 7200 s) triggers the staleness warning
                            // before navigation. A gap of exactly 7199 s goes straight to the map
                            // chooser.
                            if (between > 2 * 60 * 60 - 1) {
                                showGPSDialog(iotUpdateTime);
                            } else {
                                showDialog();
                            }
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).fail(error -> {
                    waitDialog.dismiss();
                    if (error != null) {
                        String exception = error.getMessage();
                        if (!StringUtils.isNullOrEmpty(exception)) {
                            // Messages containing "error" get their first 10 characters and last 2
                            // characters removed before being shown. A message shorter than 12
                            // characters is shown untrimmed.
                            if (exception.contains("error") && exception.length() >= 12) {
                                exception = exception.substring(10);
                                exception = exception.substring(0, exception.length() - 2);
                            }
                            ToastUtils.longToast(this, exception);
                        } else {
                            processException(error);
                        }
                    }
                }));
                locationClient.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on every onResume, so the page fragments are rebuilt each time, either from the local
     * cache or, when none exists, from the server.
     */
    public void initData() {
        try {
            workDetail = workDetailDao.selectWorkDetail(unique_orderid);
            if (workDetail == null) { //不存在本地数据
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getOrderDetail(unique_orderid)).done(res -> {
                    // Approval status 5 means rejected. A non-cancelable dialog closes the
                    // activity, but the rest of this handler still continues to run.
                    if (res.getNew_approvalstatus() == 5) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        }).setMessage("此单据审核状态为已否决，不允许继续操作！");
                        builder.create().show();
                    }
                    userprofileid = res.getUserprofile().getId();
                    model = res;
                    // Clears old pages so that repeated onResume calls do not add duplicate
                    // fragments.
                    if (fragmentList.size() > 0) {
                        fragmentList.clear();
                    }
                    fragmentList.add(MyOrderDetailFragment.newInstance(res));
                    fragmentList.add(MyOrderScheduleFragment.newInstance(res));
                    adapter.notifyDataSetChanged();
                    // For companion orders, status 2 shows accept/refuse. Statuses 1 and 3 through
                    // 6 each set the one-tap action label, and statuses above 6 hide it. Each step
                    // also marks the earlier progress icons as done.
                    if (res.getNew_iscompanion() == 1) {
                        if (res.getStatuscode().getValue() == 2) {
                            layout_myorderhandle.setVisibility(View.VISIBLE);
                            txt_refuseorder = findViewById(R.id.txt_refuseorder);
                            txt_refuseorder.setVisibility(View.VISIBLE);
                            txt_acceptorder = findViewById(R.id.txt_acceptorder);
                            txt_acceptorder.setVisibility(View.VISIBLE);
                            txt_refuseorder.setOnClickListener(this);
                            txt_acceptorder.setOnClickListener(this);
                        } else {
                            txt_myorderhandle = findViewById(R.id.txt_myorderhandle);
                            txt_myorderhandle.setVisibility(View.VISIBLE);
                            txt_myorderhandle.setOnClickListener(this);
                            // The dispatch button shows only for statuses 1, 3 and 4, when the
                            // order is a companion order and has not been service-transferred.
                            if (res.getStatuscode().getValue() == 3 || res.getStatuscode().getValue() == 1) {
                                if (res.getNew_iscompanion() != 0 && res.getNew_servicetransfers() != 1) {
                                    tv_gdzp.setVisibility(View.VISIBLE);
                                } else {
                                    tv_gdzp.setVisibility(View.GONE);
                                }
                                txt_myorderhandle.setText("一 键 预 约");
                            } else if (res.getStatuscode().getValue() == 4) {
                                txt_myorderhandle.setText("一 键 出 发");
                                if (res.getNew_iscompanion() != 0 && res.getNew_servicetransfers() != 1) {
                                    tv_gdzp.setVisibility(View.VISIBLE);
                                } else {
                                    tv_gdzp.setVisibility(View.GONE);
                                }
                                img_appointment.setImageResource(R.mipmap.yiyuyue);
                            } else if (res.getStatuscode().getValue() == 5) {
                                txt_myorderhandle.setText("一 键 到 达");
                                img_appointment.setImageResource(R.mipmap.yiyuyue);
                                img_depart.setImageResource(R.mipmap.yichufa);
                            } else if (res.getStatuscode().getValue() == 6) {
                                // For "帮扶" service types the report-work button is hidden at
                                // status 6.
                                if (!StringUtils.isNullOrEmpty(new_selfservicetype) && new_selfservicetype.contains("帮扶")) {
                                    txt_myorderhandle.setVisibility(View.GONE);
                                }
                                txt_myorderhandle.setText("一 键 报 工");
                                img_appointment.setImageResource(R.mipmap.yiyuyue);
                                img_depart.setImageResource(R.mipmap.yichufa);
                                img_arrive.setImageResource(R.mipmap.yidaoda);
                                tv_gdzp.setVisibility(View.GONE);
                            } else if (res.getStatuscode().getValue() > 6) {
                                txt_myorderhandle.setVisibility(View.GONE);
                                img_appointment.setImageResource(R.mipmap.yiyuyue);
                                img_depart.setImageResource(R.mipmap.yichufa);
                                img_arrive.setImageResource(R.mipmap.yidaoda);
                                img_serve.setImageResource(R.mipmap.yifuwu);
                            }
                        }
                    } else {   //兼容当回访有外协线
                        // Non-companion orders show the report-work action only when outside type
                        // is 4, the status is 6, and the first outside line reads "已完工".
                        if (res.getOutSideLineList() != null && res.getOutSideLineList().size() > 0 && res.getNew_outsidetype() == 4) {
                            if (res.getStatuscode().getValue() == 6
                                    && res.getOutSideLineList().get(0).getNew_statecodetext().equals("已完工")) {
                                txt_myorderhandle = findViewById(R.id.txt_myorderhandle);
                                txt_myorderhandle.setVisibility(View.VISIBLE);
                                txt_myorderhandle.setOnClickListener(this);
                                txt_myorderhandle.setText("一 键 报 工");
                                img_appointment.setImageResource(R.mipmap.yiyuyue);
                                img_depart.setImageResource(R.mipmap.yichufa);
                                img_arrive.setImageResource(R.mipmap.yidaoda);
                            }
                        }
                    }
                    // A main dispatch id below status 6 marks a peer order. Its action areas are
                    // hidden, and the peer dialog closes the screen.
                    if (res.getStatuscode().getValue() < 6 && !com.blankj.utilcode.util.StringUtils.isEmpty(res.getNew_maindispatchid())) {
                        ll_appoint_depart.setVisibility(View.GONE);
                        layout_myorderhandle.setVisibility(View.GONE);
                        showPeerDialog();
                    }
                }).fail(error -> {
                    processException(error);
                });
            } else {    //存在本地数据
                // A cached record without a type is treated as corrupt. The database manager is
                // rebuilt and the screen finishes, but execution still continues below.
                if (workDetail.getNew_type() == null) {
                    ToastUtils.longToast(this, "数据异常请稍后重试！");
                    initDataBase();
                    finish();
                }
                userprofileid = workDetail.getUserprofile();
                if (fragmentList.size() > 0) {
                    fragmentList.clear();
                }
                fragmentList.add(MyOrderDetailOffLineFragment.newInstance(workDetail));
                fragmentList.add(MyOrderScheduleOffLineFragment.newInstance(workDetail));
                adapter.notifyDataSetChanged();
                if (workDetail.getNew_iscompanion() == 1) {
                    // The cached statuscode is a string and is compared as text. The "> 6" branch
                    // and the peer check parse it with Integer.parseInt, which throws on
                    // non-numeric values and is then caught by the outer handler.
                    if ((workDetail.getStatuscode()).equals("2")) {  /*/待接受单*/
                        layout_myorderhandle.setVisibility(View.VISIBLE);
                        txt_refuseorder = findViewById(R.id.txt_refuseorder);
                        txt_refuseorder.setVisibility(View.VISIBLE);
                        txt_acceptorder = findViewById(R.id.txt_acceptorder);
                        txt_acceptorder.setVisibility(View.VISIBLE);
                        txt_refuseorder.setOnClickListener(this);
                        txt_acceptorder.setOnClickListener(this);
                    } else {
                        txt_myorderhandle = findViewById(R.id.txt_myorderhandle);
                        txt_myorderhandle.setVisibility(View.VISIBLE);
                        txt_myorderhandle.setOnClickListener(this);

                        if ((workDetail.getStatuscode()).equals("3")) {  //待预约进度
                            txt_myorderhandle.setText("一 键 预 约");
                        } else if ((workDetail.getStatuscode()).equals("4")) {
                            txt_myorderhandle.setText("一 键 出 发");
                            img_appointment.setImageResource(R.mipmap.yiyuyue);
                        } else if ((workDetail.getStatuscode()).equals("5")) {
                            txt_myorderhandle.setText("一 键 到 达");
                            img_appointment.setImageResource(R.mipmap.yiyuyue);
                            img_depart.setImageResource(R.mipmap.yichufa);
                        } else if ((workDetail.getStatuscode()).equals("6")) {
                            txt_myorderhandle.setText("一 键 报 工");
                            img_appointment.setImageResource(R.mipmap.yiyuyue);
                            img_depart.setImageResource(R.mipmap.yichufa);
                            img_arrive.setImageResource(R.mipmap.yidaoda);
                            tv_gdzp.setVisibility(View.GONE);
                        } else if (Integer.parseInt(workDetail.getStatuscode()) > 6) {
                            txt_myorderhandle.setVisibility(View.GONE);
                            img_appointment.setImageResource(R.mipmap.yiyuyue);
                            img_depart.setImageResource(R.mipmap.yichufa);
                            img_arrive.setImageResource(R.mipmap.yidaoda);
                            img_serve.setImageResource(R.mipmap.yifuwu);
                        }
                    }
                }
                if (Integer.parseInt(workDetail.getStatuscode()) < 6 && !com.blankj.utilcode.util.StringUtils.isEmpty(workDetail.getNew_maindispatchid())) {
                    ll_appoint_depart.setVisibility(View.GONE);
                    layout_myorderhandle.setVisibility(View.GONE);
                    showPeerDialog();
                }
            }
        } catch (Exception ex) {
            processException(ex);
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    //逆地理编码查询地址
    public void getAddress(final LatLonPoint latLonPoint) {
        // Reverse-geocodes within a 200 m radius using the AMap coordinate system. The result is
        // delivered to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code checked here. On any other code endAddress is left unchanged,
        // so the polling loop times out.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Appends "附近" to mark the address as approximate.
                endAddress = result.getRegeocodeAddress().getFormatAddress() + "附近";
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Replaces the application-wide DaoConfig and DbManager, pointing them at DATABASE_NAME under
     * SDCARD_BASE_PATH with schema version 40 and transactions allowed.
     */
    private void initDataBase() throws DbException {
        File dbFile = new File(SDCARD_BASE_PATH);
        XrmApplication.getInstance().daoConfig = new DbManager.DaoConfig();
        XrmApplication.getInstance().daoConfig.setDbName(DATABASE_NAME);
        XrmApplication.getInstance().daoConfig.setDbDir(dbFile);
        XrmApplication.getInstance().daoConfig.setDbVersion(40);
        XrmApplication.getInstance().daoConfig.setAllowTransaction(true);
        XrmApplication.getInstance().dbManager = x.getDb(XrmApplication.getInstance().daoConfig);
    }

    @Override
    public void goBack(View self) {
        finish();
    }

    private void processException(Exception ex) {

    }

    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        mDialog.getWindow();
        View navgationView = getLayoutInflater().inflate(R.layout.map_navgation_sheet, null);
        TextView baidu_btn = navgationView.findViewById(R.id.baidu_btn);
        TextView gaode_btn = navgationView.findViewById(R.id.gaode_btn);
        TextView tencent_btn = navgationView.findViewById(R.id.tencent_btn);
        TextView cancel_btn = navgationView.findViewById(R.id.cancel_btn);
        mDialog.setContentView(navgationView);
        baidu_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        tencent_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mDialog.show();
    }

    public void showGPSDialog(String iotUpdateTime) {
        gpsDialog = new Dialog(this, R.style.popdialog);
        View myView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = myView.findViewById(R.id.content_tv);
        TextView cancel_btn = myView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = myView.findViewById(R.id.confirm_btn);
        content_tv.setText("物联网数据长时间未更新，可能存在位置偏差。上次更新时间为：" + iotUpdateTime + "。是否继续导航?");
        gpsDialog.setContentView(myView);
        cancel_btn.setOnClickListener(v -> gpsDialog.dismiss());
        confirm_btn.setOnClickListener(v -> {
            gpsDialog.dismiss();
            showDialog();
        });
        gpsDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.baidu_btn) {
            // Coordinates are converted in place from AMap to Baidu. Pressing the Baidu button a
            // second time without relocating would convert values that are already converted.
            LatlngChange endres = MapUtils.gaode_to_baidu(location[0], location[1]);
            location[0] = endres.getLat();
            location[1] = endres.getLon();
            LatlngChange startres = MapUtils.gaode_to_baidu(location[2], location[3]);
            location[2] = startres.getLat();
            location[3] = startres.getLon();
            MapUtils.gotobaiduGuide(MyOrderActivity.this, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.gaode_btn) {
            MapUtils.gotogaodeGuide(MyOrderActivity.this, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.tencent_btn) {
            MapUtils.gototencentGuide(MyOrderActivity.this, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (id == R.id.txt_refuseorder) {
            MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder().setTitle("是否确认拒绝接单？").setEditText("");
            myAlertInputDialog.setPositiveButton("确认", v1 -> {
                refuse(myAlertInputDialog.getResult());
                myAlertInputDialog.dismiss();
            }).setNegativeButton("取消", v12 -> myAlertInputDialog.dismiss());
            myAlertInputDialog.show();
        } else if (id == R.id.txt_acceptorder) {
            checkAcceptorder();  //接单
        } else if (id == R.id.txt_myorderhandle) {
            // Compares by reference to the literal text set in initData. This only matches while
            // the same string constants are passed to setText.
            if (txt_myorderhandle.getText() == "一 键 预 约") {
                Intent intent = new Intent();
                // model is loaded only from the server; a cached order (workDetail) keeps its type
                // as the value, 2 being 定检, and its check type as the text.
                if (workDetail == null) {
                    intent.putExtra("workorderid", model.getId());
                    if (model.getNew_type() != null) {
                        intent.putExtra("new_type", model.getNew_type().getName());
                    }
                    if (model.getNew_srv_checktype_id() != null) {
                        intent.putExtra("new_checktype", model.getNew_srv_checktype_id().getText());
                    }
                } else {
                    intent.putExtra("workorderid", workDetail.getId());
                    if (workDetail.getNew_type().equals("2")) {
                        intent.putExtra("new_type", "定检");
                    }
                    intent.putExtra("new_checktype", workDetail.getNew_srv_checktype_id());
                }
                intent.setClass(MyOrderActivity.this, AppointmentActivity.class);
                startActivity(intent);
            } else if (txt_myorderhandle.getText() == "一 键 出 发") {
                Intent intent = new Intent();
                // An order loaded from the server takes its ids from model, and a cached order
                // (online or offline) takes them from workDetail.
                if (workDetail == null) {
                    intent.putExtra("unique_orderid", model.getId());
                    intent.putExtra("userprofileid", model.getUserprofile().getId());
                } else {
                    intent.putExtra("unique_orderid", workDetail.getId());
                    intent.putExtra("userprofileid", workDetail.getUserprofile());
                }
                intent.setClass(MyOrderActivity.this, DepartActivity.class);
                startActivity(intent);
            } else if (txt_myorderhandle.getText() == "一 键 到 达") {
                showArriveDialog();
            } else if (txt_myorderhandle.getText() == "一 键 报 工") {
                Intent intent = new Intent();
                // workDetail is null when the order was loaded from the server. The extras then
                // come from model under "noCache_" keys, and local-cache extras use "hasCache_"
                // keys.
                if (workDetail == null) {
                    intent.putExtra("cache", false);
                    intent.putExtra("noCache_id", model.getId());
                    intent.putExtra("noCache_comeFrom", model.getNew_comefrom());
                    intent.putExtra("noCache_type", model.getNew_type());
                    intent.putExtra("noCache_installDate", (model.getNew_installdate() != null) ? model.getNew_installdate().toString() : null);
                    intent.putExtra("noCache_reportingTime", model.getNew_reportingtime());
                    intent.putExtra("noCache_userProfileNumber", model.getUserprofilenumber());
                    intent.putExtra("new_srv_checktype_id", AppUtils.setMaintenanceTime(model.getNew_srv_checktype_id().getText()));
                    // Type value 4 opens the delivery completion screen, 2 opens the regular
                    // checkup screen, and everything else opens the repair/return-visit screen.
                    if ((model.getNew_type().getValue() == 4)) {  //交货
                        intent.setClass(MyOrderActivity.this, CompletionDeliveringActivity.class);
                    } else if (model.getNew_type().getValue() == 2) {  //定检
                        intent.setClass(MyOrderActivity.this, CompletionRegularCheckupActivity.class);
                    } else {   //维修和回访
                        intent.setClass(MyOrderActivity.this, CompletionRepairActivity.class);
                    }
                } else {
                    intent.putExtra("cache", true);
                    intent.putExtra("hasCache_Id", workDetail.getId());
                    intent.putExtra("hasCache_comeFrom", workDetail.getNew_comefrom());
                    intent.putExtra("hasCache_type", workDetail.getNew_type());
                    intent.putExtra("hasCache_installDate", (workDetail.getNew_installdate() != null) ? workDetail.getNew_installdate().toString() : null);
                    intent.putExtra("hasCache_reportingTime", workDetail.getNew_reportingtime());
                    intent.putExtra("hasCache_placeTime", workDetail.getPlacetime());
                    intent.putExtra("new_srv_checktype_id", AppUtils.setMaintenanceTime(workDetail.getNew_srv_checktype_id()));
                    if (workDetail.getNew_type().equals("4")) {  //交货
                        intent.setClass(MyOrderActivity.this, CompletionDeliveringActivity.class);
                    } else if (workDetail.getNew_type().equals("2")) {  //定检
                        intent.setClass(MyOrderActivity.this, CompletionRegularCheckupActivity.class);
                    } else {  //维修和回访
                        intent.setClass(MyOrderActivity.this, CompletionRepairActivity.class);
                    }
                }
                startActivityForResult(intent, 0);
            }
        } else if (id == R.id.tv_gdzp) {
            Intent intent = new Intent(this, OrderDispatchActivity.class);
            intent.putExtra("orderid", model.getId());
            // When no outside line id was passed in, the first outside line of the loaded order is
            // used if one exists.
            if (outsidelineid == null || outsidelineid.equals("")) {
                if (model.getOutSideLineList() != null && model.getOutSideLineList().size() > 0) {
                    outsidelineid = model.getOutSideLineList().get(0).getId();
                }
            }
            intent.putExtra("outsidelineid", outsidelineid);
            // Request code 9527 pairs with result code 9528 in onActivityResult, which closes this
            // screen after dispatch.
            startActivityForResult(intent, 9527); //打开工单派工页面
        }
    }

    private void checkAcceptorder() {
        initData(model.getUserprofilenumber());
    }

    /**
     * Fetches the work order list for this profile number. With no peer order left the order
     * itself is accepted directly; one or more peers open the picker, which adds the order itself.
     */
    private void initData(String profilenumber) {
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getWorkOrderList(1, profilenumber, 1))
                .done(res -> {
                    List<WorkOrderListLineModel> list = removeDuplicate(res);
                    if (list.isEmpty()) {
                        setAcceptorder(zhu.getId(), zhu.getNew_srv_outsidelineid(),
                                StringUtils.isNullOrEmpty(zhu.getNew_maindispatchid()) ? "" : zhu.getNew_maindispatchid(), 1);
                    } else {
                        showAcceptorderDialog(list);
                    }
                }).fail(error -> {
            processException(error);
        });
    }

    //去重并移除父工单
    private List<WorkOrderListLineModel> removeDuplicate(List<WorkOrderListLineModel> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            // Scans backwards from the end so that removing index j does not shift entries that
            // have not been checked yet.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getId().equals(list.get(i).getId())) {
                    list.remove(j);
                }
            }
        }
        // Removing at i shifts the next item into slot i, and that item is skipped. This is
        // harmless only when the id occurs once, which the first pass ensures.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(model.getId())) {
                zhu = list.get(i);
                list.remove(i);
            }
        }
        return list;
    }

    private void showPeerDialog() {
        MessageDialog dialog = new MessageDialog(this, "同行单不允许操作!");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new MessageDialog.onListener() {
            @Override
            public void listener() {
                finish();
            }

            @Override
            public void dismiss() {
                finish();
            }
        });
    }

    private void showAcceptorderDialog(List<WorkOrderListLineModel> list) {
        AcceptorderDialog acceptorderDialog = new AcceptorderDialog(list);
        acceptorderDialog.show(getSupportFragmentManager(), "");
        acceptorderDialog.setAcceptorderDialogListener(list1 -> {
            // Adds the parent order back so that it is accepted together with the selected child
            // orders.
            list1.add(zhu);
            for (int i = 0; i < list1.size(); i++) {
                WorkOrderListLineModel lineModel = list1.get(i);
                setAcceptorder(lineModel.getId(), lineModel.getNew_srv_outsidelineid(),
                        StringUtils.isNullOrEmpty(lineModel.getNew_maindispatchid()) ? "" : lineModel.getNew_maindispatchid(), list1.size());
            }
        });
    }

    /**
     * size is the number of orders accepted in this batch. index starts at 1 and counts the
     * successes: only the last (index >= size) opens the appointment screen and finishes this one.
     */
    private void setAcceptorder(String id, String outId, String maindispatchid, int size) {
        waitDialog = new LoadingDialog(MyOrderActivity.this, "正在处理...");
        waitDialog.show();
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            OrderManager.getInstance(MyOrderActivity.this).acceptOrder(id, outId, maindispatchid);
            return null;
        }).done(res -> {
            if (index++ >= size){
                waitDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("workorderid", model.getId());
                if (model.getNew_type() != null) {
                    intent.putExtra("new_type", model.getNew_type().getName());
                }
                if (model.getNew_srv_checktype_id() != null) {
                    intent.putExtra("new_checktype", model.getNew_srv_checktype_id().getText());
                }
                intent.setClass(MyOrderActivity.this, AppointmentActivity.class);
                startActivity(intent);
                this.finish();
            }
        }).fail(error -> {
            waitDialog.dismiss();
            processException(error);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the report-work screen (request 0) means the order is finished, so
        // this detail screen closes.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        } else if (requestCode == 9527 &&
                resultCode == 9528) {
            finish();
        }
    }

    public void showArriveDialog() {
        arriveDialog = new Dialog(this, R.style.popdialog);
        View myView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = myView.findViewById(R.id.content_tv);
        TextView cancel_btn = myView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = myView.findViewById(R.id.confirm_btn);
        content_tv.setText("是否确认到达？");
        arriveDialog.setContentView(myView);
        cancel_btn.setOnClickListener(v -> arriveDialog.dismiss());
        confirm_btn.setOnClickListener(v -> {
            waitDialog = new LoadingDialog(MyOrderActivity.this, "正在处理...");
            waitDialog.show();
            // Online mode posts the arrival with the current coordinates formatted as "lng,lat".
            // Offline mode only writes the arrival locally.
            if (!CurrentUser.getInstance().ismIsOffLine()) {//在线
                try {
                    AMapLocationClient locationClient = new AMapLocationClient(this);
                    locationClient.setListener(amapLocation -> new AndroidDeferredManager().when((Callable<Void>) () -> {
                        locationClient.stop();
                        double lng = amapLocation.getLongitude();
                        double lat = amapLocation.getLatitude();
                        String address = amapLocation.getAddress();
                        ArriveModel arriveModel = new ArriveModel();
                        arriveModel.setId(unique_orderid);
                        arriveModel.setCoordinates(lng + "," + lat);
                        arriveModel.setAddress(address);
                        OrderManager.getInstance(this).arrive(arriveModel);
                        return null;
                    }).done(res -> {
                        // When a local copy exists, it is marked as arrived (status 6, "服务中") with
                        // the current time so that it matches the server.
                        if (workDetail != null) {//存在本地记录时保存当前时间作为到达时间
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date(System.currentTimeMillis());
                            String arriveTime = format.format(date);
                            workDetail.setPlacetime(arriveTime);
                            workDetail.setStatuscode("6");
                            try {
                                // Reads up to 10000 cached work rows, which is page 1 with an
                                // empty filter, to locate this order.
                                List<Work> workList = workDao.selectWorkrList("", 10000, 1);
                                for (Work work : workList) {
                                    if (unique_orderid.equals(work.getId())) {
                                        work.setNew_dealstatus(6);
                                        work.setNew_dealstatusname("服务中");
                                        workDetailDao.saveOrUpdatWorkDetail(workDetail);
                                        workDao.saveOrUpdatWorkList(workList);
                                    }
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        waitDialog.dismiss(); //关闭等待框
                        arriveDialog.dismiss();//关闭dialog
                        // Clears the pages before initData rebuilds them with the new status.
                        fragmentList.clear(); //清空之前fragment
                        initData();
                    }).fail(error -> {
                        waitDialog.dismiss();
                        processException(error);
                    }));
                    locationClient.start();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                //离线时保存当前时间作为到达时间
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                String arriveTime = format.format(date);
                workDetail.setPlacetime(arriveTime);
                workDetail.setStatuscode("6");
                try {
                    List<Work> workList = workDao.selectWorkrList("", 10000, 1);
                    for (Work work : workList) {
                        if (unique_orderid.equals(work.getId())) {
                            work.setNew_dealstatus(6);
                            work.setNew_dealstatusname("服务中");
                            workDetailDao.saveOrUpdatWorkDetail(workDetail);
                            workDao.saveOrUpdatWorkList(workList);
                        }
                    }

                    // Offline only: related rows whose main dispatch id equals this outside line
                    // id are also moved to arrived.
                    for (Work work : workList) {
                        if (outsidelineid != null && outsidelineid.equals(work.getNew_maindispatchid())) { //回访
                            work.setPlacetime(arriveTime);
                            work.setNew_dealstatus(6);
                            work.setNew_dealstatusname("服务中");
                            workDetailDao.saveOrUpdatWorkDetail(workDetail);
                            workDao.saveOrUpdatWorkList(workList);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                waitDialog.dismiss(); //关闭等待框
                arriveDialog.dismiss();//关闭dialog
                fragmentList.clear(); //清空之前fragment
                initData();
            }
        });
        arriveDialog.show();
    }

    public void refuse(String reason) {
        // An empty refusal reason is rejected with a toast, and nothing is sent.
        if (StringUtils.isNullOrEmpty(reason)) {
            ToastUtils.longToast(MyOrderActivity.this, "请输入拒绝原因");
        } else {
            waitDialog = new LoadingDialog(this, "正在处理...");
            waitDialog.show();
            new AndroidDeferredManager().when((Callable<Void>) () -> {
                OrderManager.getInstance(this).refusedOrder(reason, model.getId());
                return null;
            }).done(res -> {
                waitDialog.dismiss();
                this.finish();
            }).fail(error -> {
                waitDialog.dismiss();
                processException(error);
            });
        }
    }
}
