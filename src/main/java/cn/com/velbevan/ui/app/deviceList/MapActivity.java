/*
 * Shows the user's excavators as markers on an AMap map, filtered by one of four list types picked
 * with radio buttons, and lets the user act on a tapped device. initData fetches the list in the
 * background, draws one marker per located device (title is the device id, snippet is the name)
 * and fills a device-id-to-phone map. Tapping a marker stores the id and position in fields, shows
 * the bottom panel and starts a reverse geocode whose callback sets endAddress. The navigation
 * button fetches the device's latest GPS time in the background, warns when it is two hours old or
 * more, and then opens a picker that hands the shared doubleLocation array to Baidu, AMap or
 * Tencent navigation. startAddress and location come from a one-off location request on a separate
 * thread started in onCreate.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.model.deviceListModel.MyDeviceModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LatlngChange;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.MapUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.LostEquipmetActivity;
import com.dialog.MessageDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/*
  附近挖机
 */
public class MapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView = null;
    private String TAG="MapActivityMy";
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    //我的定位列表类型 1未超节点 2已超节点 3全部设备 4失联设备
    private int myType = 1;
    private HeaderView1 headerView;
    private RadioGroup radioGroup;
    private RadioButton rb_1,rb_2,rb_3,rb_4;
    //存储设备客户id 客户电话号码
    private Map telHashMap = new HashMap<>();
    private LinearLayout ll_bottom;
    private ImageView iv_close;
    private TextView tv_name,tv_zxjl,tv_address;
    private TextView tv_sbxq,tv_lxkh,tv_dh,tv_bxjl,tvLostEquipment;
    private String userProfileId;// 设备id
    private List<LatLng> latLngList;
    /**
     * Set by a marker tap and read by the detail and navigation branches.
     */
    private LatLng markerPosition;
    /**
     * Navigation coordinates in the order device latitude, device longitude, own latitude, own
     * longitude; built in the navigation task and read by the three map-app buttons.
     */
    private double[] doubleLocation;
    private String startAddress, endAddress;
    /**
     * Result of the one-off location request in onCreate; its address becomes startAddress.
     */
    private Location location;
    private GeocodeSearch geocoderSearch;
    /**
     * Latest GPS time of the selected device, parsed in the navigation branch with the pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    private String iotUpdateTime;
    private Dialog gpsDialog;
    private AMapLocationClient locationClient;
    /**
     * Navigation picker built in showDialog; kept as a field so the picker buttons handled by
     * onClickListener can dismiss it.
     */
    private Dialog mDialog;
    private LoadingDialog waitDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map;
    }

    //页面控件点击事件
    private final View.OnClickListener onClickListener = view -> {
        int i = view.getId();
        if (i == R.id.tv_sbxq) {//设备详情
            if (!StringUtils.isNullOrEmpty(userProfileId)) {
                Intent i1 = new Intent(MapActivity.this, DeviceDetailActivity.class);
                i1.putExtra("userprofileid", userProfileId);
                // Coordinates are passed as strings made by concatenation, so 31.23 arrives as
                // "31.23".
                i1.putExtra("latitude", markerPosition.latitude+"");
                i1.putExtra("longitude", markerPosition.longitude+"");
                startActivity(i1);
            }
        } else if (i == R.id.tv_bxjl) {//报修记录
            Intent intent = new Intent(MapActivity.this, RepairActy.class);
            intent.putExtra("userprofileid", userProfileId);
            // The repair screen gets the name shown in the panel, which is the snippet of the
            // tapped marker.
            intent.putExtra("userprofilename", tv_name.getText().toString());
            startActivity(intent);

        } else if (i == R.id.tv_lxkh) {//联系客户
            // Looks up the tapped marker's device id in the map filled by initData.
            Object phoneNum = telHashMap.get(userProfileId);
            if (phoneNum == null) {
                ToastUtils.longToast(MapActivity.this, "客户手机号不存在！");
            } else {
                //用intent启动拨打电话
                Uri data = Uri.parse("tel:" + phoneNum);
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                startActivity(intent);
            }

        } else if (i == R.id.tv_dh) {//导航
            // Both coordinates must be above zero; any other position falls through to the toast
            // below.
            if (userProfileId != null && markerPosition.latitude > 0 && markerPosition.longitude > 0) {
                AndroidDeferredManager dm = new AndroidDeferredManager();
                // The callable runs in the background through AndroidDeferredManager; it refreshes
                // the GPS time and fills doubleLocation, device position first and own position
                // second.
                dm.when((Callable<Void>) () -> {
                            //先获取最新的iot时间
                            LocationInfoModel iotTime = OrderManager.getInstance(this).getWorkLocation(userProfileId);
                            iotUpdateTime = iotTime.getGpsTime();
                            doubleLocation = new double[]{markerPosition.latitude, markerPosition.longitude,
                                    location.getLatitude(), location.getLongitude()};
                            return null;
                        }
                ).done(res -> {
                    // startAddress comes from the location thread in onCreate and endAddress from
                    // the reverse geocode of the tapped marker; either one still empty stops
                    // navigation here.
                    if (StringUtils.isNullOrEmpty(startAddress)) {
                        ToastUtils.longToast(MapActivity.this, "获取本地位置失败！");
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(endAddress)) {
                        ToastUtils.longToast(MapActivity.this, "获取挖机位置失败！");
                        return;
                    }
                    try {
                        Date iotDate = DateUtils.strToDate(iotUpdateTime, "yyyy-MM-dd HH:mm:ss");//设备最新iot时间
                        Date now = new Date();
                        // Age in whole seconds; the test below holds from 7200 on, so a time 2 h 0
                        // min 5 s old (7205) gets the warning dialog, while 7199 seconds goes
                        // straight to the picker.
                        long time = (now.getTime() - iotDate.getTime()) / 1000;//现在时间-iot时间的时差
                        if (time > 2 * 60 * 60 - 1) {
                            showGPSDialog(iotUpdateTime);
                        } else {
                            showDialog();
                        }
                    } catch (ParseException e) {
                        // A time string that fails to parse ends the branch here with no dialog
                        // shown.
                        e.printStackTrace();
                    }
                }).fail(e -> {
                    if (e != null) {
                        String error = e.getMessage();
                        if (!StringUtils.isNullOrEmpty(error)) {
                            // Messages containing "error" are trimmed by dropping the first 10 and
                            // last 2 characters, leaving the inner text; a message shorter than 12
                            // characters is shown untrimmed.
                            if (error.contains("error") && error.length() >= 12) {
                                error = error.substring(10);
                                error = error.substring(0, error.length() - 2);
                            }
                            ToastUtils.longToast(MapActivity.this, error);
                        } else {
                            // An empty message falls back to the base activity's handler, with the
                            // failure cast to Exception.
                            processException((Exception) e);
                        }
                    }
                });

            } else {
                ToastUtils.shortToast(this, "未获取到经纬度信息");
            }
        } else if (i == R.id.iv_close) {//关闭
            // Only hides the panel; userProfileId and markerPosition keep the last selection.
            ll_bottom.setVisibility(View.GONE);
        } else if (i == R.id.baidu_btn) {//百度地图
            // Both points are converted from AMap coordinates to Baidu coordinates and written
            // back into doubleLocation in place before the Baidu call.
            LatlngChange endres = MapUtils.gaode_to_baidu(doubleLocation[0], doubleLocation[1]);
            doubleLocation[0] = endres.getLat();
            doubleLocation[1] = endres.getLon();
            LatlngChange reslocal = MapUtils.gaode_to_baidu(doubleLocation[2], doubleLocation[3]);
            doubleLocation[2] = reslocal.getLat();
            doubleLocation[3] = reslocal.getLon();
            MapUtils.gotobaiduGuide(MapActivity.this, doubleLocation, startAddress, endAddress);
            mDialog.dismiss();
        } else if (i == R.id.gaode_btn) {//高德地图
            // AMap and Tencent receive doubleLocation as built in the navigation task.
            MapUtils.gotogaodeGuide(MapActivity.this, doubleLocation, startAddress, endAddress);
            mDialog.dismiss();
        } else if (i == R.id.tencent_btn) {//腾讯地图
            MapUtils.gototencentGuide(MapActivity.this, doubleLocation, startAddress, endAddress);
            mDialog.dismiss();
        } else if (i == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (i == R.id.tvLostEquipment) {
            // Asks for confirmation before opening the lost-device flow for the selected id.
            showMessageDialog();
        }
    };

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        // The map is fetched once; the null check keeps an existing instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //缩放级别
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(10f);
        // Starts at zoom level 10 before any marker is drawn.
        aMap.animateCamera(mCameraUpdate);
        // One-off location request on a plain thread: start the client, take one fix, stop it and
        // keep its address as the navigation start. Failures are only logged, leaving location and
        // startAddress null.
        new Thread(() -> {
            try {
                locationClient = new AMapLocationClient(this);
                locationClient.start();
                location = locationClient.requestNowtimeLocation();
                locationClient.stop();
                startAddress = location.getAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        try {
            // Reverse geocoding results come back to onRegeocodeSearched; if construction throws,
            // geocoderSearch stays null.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        latLngList = new ArrayList<>();
        // Loads list type 1 once the map and the geocoder exist.
        initData();
    }

    @Override
    public void initViews() {
        // Binds the panel views and routes their clicks through the shared listener; the header's
        // left area closes the screen.
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        radioGroup = findViewById(R.id.radioGroup);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        rb_4 = findViewById(R.id.rb_4);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_name = findViewById(R.id.tv_name);
        tv_zxjl = findViewById(R.id.tv_zxjl);
        iv_close = findViewById(R.id.iv_close);
        tv_address = findViewById(R.id.tv_address);
        tv_sbxq = findViewById(R.id.tv_sbxq);
        tv_bxjl = findViewById(R.id.tv_bxjl);
        tv_lxkh = findViewById(R.id.tv_lxkh);
        tv_dh = findViewById(R.id.tv_dh);
        tvLostEquipment = findViewById(R.id.tvLostEquipment);

        iv_close.setOnClickListener(onClickListener);
        tv_sbxq.setOnClickListener(onClickListener);
        tv_bxjl.setOnClickListener(onClickListener);
        tv_lxkh.setOnClickListener(onClickListener);
        tv_dh.setOnClickListener(onClickListener);
        tvLostEquipment.setOnClickListener(onClickListener);

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).
                setText(R.id.header_title, "附近挖机").
                setOnClickListener(R.id.header_left_ll, v -> finish());
        initRadioGroup();
    }

    private void showMessageDialog() {
        MessageDialog messageDialog = new MessageDialog(this,"失联设备找回后将按区域交割的方式自动转移至贵司，是否继续？");
        // The confirm callback opens LostEquipmetActivity with the selected device id; the dismiss
        // callback does nothing.
        messageDialog.setListener(new MessageDialog.onListener() {
            @Override
            public void listener() {
                Intent intent = new Intent(MapActivity.this, LostEquipmetActivity.class);
                intent.putExtra("userprofileid", userProfileId);
                startActivity(intent);
            }

            @Override
            public void dismiss() {

            }
        });
        if (!messageDialog.isShowing()){
            messageDialog.show();
        }
    }

    /**
     * 自定义系统定位小蓝点
     */
    private void setMyLocation() {
        // Builds a fresh style on each call, with a 2000 ms location interval and the mylocation
        // image; it is called from initData and again after each marker tap.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);//默认显示定位点
        //显示定位点图片
        Bitmap bMap1 = BitmapUtils.fromResource(this, R.mipmap.mylocation);
        BitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromBitmap(bMap1);
        myLocationStyle.myLocationIcon(descriptor1);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * Rebuilds the map for the current myType: clears markers and the phone map, reapplies the
     * location style and controls, then fetches the list in the background behind a loading
     * dialog. Each successful load with items registers new info-window and marker-click handlers,
     * replacing the earlier ones.
     */
    private void initData() {
        latLngList.clear();
        telHashMap.clear();
        // clear removes every marker and overlay, so the location style is applied again right
        // after.
        aMap.clear();
        //自定义系统定位小蓝点
        setMyLocation();
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        settings.setCompassEnabled(true);
        settings.setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        LoadingDialog waitDialog = new LoadingDialog(this, "数据加载中...");
        waitDialog.show();
        AndroidDeferredManager dm = new AndroidDeferredManager();
        // The callable reads myType when it runs, so the radio handlers set it before calling
        // initData.
        dm.when((Callable<MyDeviceModel>) () -> DeviceListManager.getInstance(this).getMyDeviceList(myType, "", 1, 2000))
                .done(datas -> {
                    // Both done and fail dismiss the loading dialog first, so it closes on either
                    // outcome.
                    waitDialog.dismiss();
                    if (datas == null) {
                        ToastUtils.shortToast(this, "接口无数据");
                        return;
                    }
                    // Type 4 leaves the first three labels unchanged, so they keep the counts of
                    // the last other list; the lost count is updated for every type.
                    if (myType != 4){
                        rb_1.setText(String.format("未超节点%s台", datas.getUntimed_count()));
                        rb_2.setText(String.format("已超节点%s台", datas.getTimeout_count()));
                        rb_3.setText(String.format("全部设备%s台", datas.getAll_count()));
                    }
                     rb_4.setText(String.format("失联设备%s台", datas.getLost_count()));
                    List<MyDeviceListModel> lists = datas.getMyDeviceLists();
                    // A new list hides the panel of any earlier selection.
                    ll_bottom.setVisibility(View.GONE);
                    if (lists != null && lists.size() != 0) {
                        for (MyDeviceListModel item : lists) {
                            // Items missing either coordinate get no marker and no phone entry;
                            // the rest are parsed with Double.parseDouble.
                            if (!StringUtils.isNullOrEmpty(item.latitude) && !StringUtils.isNullOrEmpty(item.longitude)) {
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude())));
                                // The marker carries the device id as title and the name as
                                // snippet; the click handler reads both back.
                                markerOptions.title(item.getUserprofileid());
                                markerOptions.snippet(item.getUserprofilename());
                                markerOptions.draggable(false);
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromResource(this, R.mipmap.wj)));
                                aMap.addMarker(markerOptions);
                                // A repeated device id overwrites the earlier phone number.
                                telHashMap.put(item.getUserprofileid(), item.getTelephone());// key： 设备id    value：客户电话号码
                            }
                        }
                        // One info-window view is inflated on first use and returned for every
                        // marker; since getInfoWindow supplies a view, getInfoContents returns
                        // null.
                        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                            View infoWindow = null;

                            @Override
                            public View getInfoWindow(Marker marker) {
                                if (infoWindow == null) {
                                    //LayoutInflater.from  determines the correct LayoutInflater based on the supplied context
                                    infoWindow = LayoutInflater.from(MapActivity.this).inflate(
                                            R.layout.infowindow_view, null);
                                }
                                return infoWindow;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                return null;
                            }
                        });
                        // Every on-screen marker is first reset to the normal icon. A marker whose
                        // info window is open is then deselected; otherwise it gets the
                        // highlighted icon, the panel is filled and a reverse geocode is started.
                        aMap.setOnMarkerClickListener(marker -> {
                            DecimalFormat df1 = new DecimalFormat("0.#");
                            List<Marker> markers = aMap.getMapScreenMarkers();
                            for (int i = 0; i < markers.size(); i++) {
                                LatLng pos = markers.get(i).getPosition();
                                markers.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromResource(this, R.mipmap.wj)));
                            }
                            //调整视距时marker.isInfoWindowShown()状态也会改变，所以此处设置为手势改变是否是选中状态
                            if (marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                            } else {
                                LatLng pos = marker.getPosition();
                                // The selected marker uses the drawable variant of the icon, and
                                // the others use the mipmap one.
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromResource(this, R.drawable.wj)));
                                ll_bottom.setVisibility(View.VISIBLE);
                                userProfileId = marker.getTitle();
                                tv_name.setText(marker.getSnippet());
                                markerPosition = marker.getPosition();
                                //计算直线距离
                                android.location.Location myLoc = aMap.getMyLocation();
                                // Without an own location yet, the distance line is left blank.
                                if (myLoc != null) {
                                    // Straight-line distance in metres shown in kilometres with at
                                    // most one decimal, so 1560 m gives 1.56 and prints as 1.6.
                                    float jl_zx = AMapUtils.calculateLineDistance(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()), pos);
                                    tv_zxjl.setText("直线距离:" + df1.format(jl_zx / 1000) + "公里");
                                } else {
                                    tv_zxjl.setText("");
                                }
                                //获取经纬度对应的地址
                                LatLonPoint latLonPoint = new LatLonPoint(pos.latitude, pos.longitude);
                                // Search radius 200 with AMap coordinates; the answer arrives
                                // later in onRegeocodeSearched, so endAddress can hold the
                                // previous marker's address until then.
                                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                                geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

                                marker.showInfoWindow();
                            }
                            //调用此函数重新绘制需要显示的定位蓝点
                            setMyLocation();
                            // Returning true consumes the tap, so the map skips its default marker
                            // handling.
                            return true;
                        });
                    } else {
                        // With an empty or null list, the counts above are still updated but no
                        // markers are drawn.
                        ToastUtils.shortToast(this, "暂无附近挖机数据");
                    }
                })
                .fail(e -> {
                    waitDialog.dismiss();
                    processException(e);
                });
    }

    //点击选项相应的处理
    private void initRadioGroup() {
        // Each option sets myType before initData reads it; only option 4 shows the lost-device
        // button.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_1) {
                myType = 1;
                initData();
                tvLostEquipment.setVisibility(View.GONE);
            } else if (i == R.id.rb_2) {
                myType = 2;
                initData();
                tvLostEquipment.setVisibility(View.GONE);
            } else if (i == R.id.rb_3) {
                myType = 3;
                initData();
                tvLostEquipment.setVisibility(View.GONE);
            } else if (i == R.id.rb_4) {
                myType = 4;
                initData();
                tvLostEquipment.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to MapView, which AMap needs for its rendering and saved
        // state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state that mapView.onCreate restores.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is the AMap services success code; any other code leaves endAddress and the address
        // line unchanged.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                endAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();//地址
                tv_address.setText(endAddress + "附近");
            }
        }
    }

    //超过2小时GPS空白时提示
    public void showGPSDialog(String time) {
        // Builds a new dialog from my_dialog on each call; cancel only closes it, while confirm
        // closes it and goes on to the navigation picker.
        gpsDialog = new Dialog(MapActivity.this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("物联网数据长时间未更新，可能存在位置偏差。上次更新时间为：" + time + "。是否继续导航?");
        //将布局设置给Dialog
        gpsDialog.setContentView(contentView);

        cancel_btn.setOnClickListener(v -> {
            gpsDialog.dismiss();
        });

        confirm_btn.setOnClickListener(v -> {
            gpsDialog.dismiss();
            showDialog();
        });
        gpsDialog.show();
    }

    //显示选择 导航系统
    public void showDialog() {
        // Replaces mDialog with a new picker whose four buttons are handled in onClickListener,
        // which dismisses mDialog after each choice.
        mDialog = new Dialog(MapActivity.this, R.style.popdialog);
        mDialog.getWindow();
        @SuppressLint("InflateParams") View contentView = getLayoutInflater().inflate(R.layout.map_navgation_sheet, null);

        TextView baidu_btn = contentView.findViewById(R.id.baidu_btn);
        TextView gaode_btn = contentView.findViewById(R.id.gaode_btn);
        TextView tencent_btn = contentView.findViewById(R.id.tencent_btn);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn);
        //将布局设置给Dialog
        mDialog.setContentView(contentView);

        baidu_btn.setOnClickListener(onClickListener);

        gaode_btn.setOnClickListener(onClickListener);

        tencent_btn.setOnClickListener(onClickListener);

        cancel_btn.setOnClickListener(onClickListener);

        mDialog.show();


    }

}
