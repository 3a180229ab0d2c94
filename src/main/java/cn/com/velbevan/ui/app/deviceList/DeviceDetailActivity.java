/*
 * Shows one device's detail screen. initViews reads coordinates and the profile id from the
 * intent, starts a reverse-geocode of those coordinates, and loads the device detail in the
 * background, reloading it on pull-to-refresh. The reverse-geocode callback stores the formatted
 * address in endAddress and starts live and forecast weather searches for the city. Their results
 * fill the weather views and gate opening WeatherActivity. Tapping tv_dh locates the phone on a
 * worker thread, fetches the device work location and waits for endAddress. It then offers
 * navigation apps through dialogs whose buttons route back into onClick and read the shared
 * location array.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceDetailModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.xgss.GongKuangActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LatlngChange;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.MapUtils;
import cn.com.velbevan.util.SectionView;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {
    private String TAG = "DeviceDetailActivityMy";
    private Context context;
    private TextView tv_ms;
    private TextView tv_dw;
    private TextView tv_sw;
    private TextView tv_yw;
    private TextView tv_zgs;
    private TextView tv_zyh;
    private TextView tv_zhyh;
    private TextView tv_gdgk;
    private SmartRefreshLayout smartRefresh;
    private TextView tv_zt;
    private TextView tv_tq;
    private TextView tv_wd;
    private TextView tv_wz;
    private TextView tv_xq;
    private TextView tv_dh;
    private LinearLayout layout_gz;
    private TextView tv_wbj;
    private TextView tv_gzsj;
    private TextView tv_gzms;
    private HeaderView1 headerView;
    /**
     * Map-chooser dialog built by showDialog. The map and cancel branches of onClick dismiss it,
     * so it must exist before those buttons can be tapped.
     */
    private Dialog mDialog;
    private String userprofileid;
    private String userprofilename;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient gdLocationClient;
    private TextView tv_kjgs;
    private TextView tv_dsgs;
    private TextView tv_dsgsb;
    private TextView tv_ls;
    private SectionView sectionView;
    /**
     * Raw coordinate strings from the intent. They may be null. initWeather parses them, and the
     * tv_dh branch only checks that latitude is non-empty.
     */
    private String latitude;
    private String longitude;
    private double lat;
    private double lng;
    /**
     * Phone address from the last location fix in the navigation worker. An empty value makes the
     * done step report the local location failure.
     */
    private String startAddress;
    /**
     * Formatted address written by onRegeocodeSearched and polled by the navigation worker. It
     * stays null until a reverse-geocode succeeds.
     */
    private String endAddress;
    private LoadingDialog waitDialog;
    /**
     * Layout is {device lat, device lng, phone lat, phone lng}. It is rebuilt on each navigation
     * request and set to null when the device position is unavailable.
     */
    private double[] location;
    /**
     * Live and forecast weather results. The tv_xq branch opens WeatherActivity only once both are
     * non-null.
     */
    private LocalWeatherLive weatherlive;
    private LocalWeatherForecast weatherForecast;
    private TextView tv_gsbb;
    private TextView tv_yhbb;
    private DecimalFormat df1;
    /**
     * Device GPS time text, expected as "yyyy-MM-dd HH:mm:ss" when the done step parses it.
     */
    private String iotUpdateTime;
    private Dialog gpsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_det;
    }


    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);

        context = this;
        headerView = findViewById(R.id.headerView);
        smartRefresh = findViewById(R.id.swipeRefresh);
        tv_zt = findViewById(R.id.tv_zt);
        tv_tq = findViewById(R.id.tv_tq);
        tv_xq = findViewById(R.id.tv_xq);
        tv_wd = findViewById(R.id.tv_wd);
        tv_wz = findViewById(R.id.tv_wz);
        tv_dh = findViewById(R.id.tv_dh);
        layout_gz = findViewById(R.id.layout_gz);
        tv_ls = findViewById(R.id.tv_ls);
        tv_wbj = findViewById(R.id.tv_wbj);
        tv_gzms = findViewById(R.id.tv_gzms);
        tv_gzsj = findViewById(R.id.tv_gzsj);
        tv_gdgk = findViewById(R.id.tv_gdgk);
        tv_ms = findViewById(R.id.tv_ms);
        tv_dw = findViewById(R.id.tv_dw);
        tv_sw = findViewById(R.id.tv_sw);
        tv_yw = findViewById(R.id.tv_yw);
        tv_zgs = findViewById(R.id.tv_zgs);
        tv_zyh = findViewById(R.id.tv_zyh);
        tv_zhyh = findViewById(R.id.tv_zhyh);
        tv_kjgs = findViewById(R.id.tv_kjgs);
        tv_dsgs = findViewById(R.id.tv_dsgs);
        tv_dsgsb = findViewById(R.id.tv_dsgsb);
        sectionView = findViewById(R.id.sectionView);
        tv_gsbb = findViewById(R.id.tv_gsbb);
        tv_yhbb = findViewById(R.id.tv_yhbb);

        tv_gdgk.setOnClickListener(this);
        tv_ls.setOnClickListener(this);
        tv_gsbb.setOnClickListener(this);
        tv_yhbb.setOnClickListener(this);
        tv_dh.setOnClickListener(this);
        tv_xq.setOnClickListener(this);

        // Created here because initData's done callback formats the hourly fuel value with it.
        df1 = new DecimalFormat("0.#");

        // 头部
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "设备详情")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Pull-to-refresh reruns the whole detail request. Both the done and fail paths call
        // finishRefresh, so the spinner ends either way.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Missing extras arrive as null. The coordinate and id checks below deal with that.
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        userprofileid = intent.getStringExtra("userprofileid");
        userprofilename = intent.getStringExtra("userprofilename");

        // Runs before the id check, so the address and weather still load when the profile id is
        // missing. It also creates gdLocationClient, which the navigation branch needs.
        initWeather();


        // An empty id stops here, so sectionView gets no data and no detail request is made.
        if (StringUtils.isNullOrEmpty(userprofileid)) {
            ToastUtils.shortToast(context, "用户产品档案id为空");
            return;
        }
        // A fixed list of ten values is handed to sectionView, and invalidate forces it to redraw
        // with them.
        List<Float> timeList = new ArrayList<>();
        timeList.add(0f);
        timeList.add(1.5f);
        timeList.add(10f);
        timeList.add(20f);
        timeList.add(33f);
        timeList.add(44f);
        timeList.add(50f);
        timeList.add(60f);
        timeList.add(75f);
        timeList.add(90f);
        sectionView.setData(timeList);
        sectionView.invalidate();

        initData();
    }

    private void initData() {
        // Runs getMyDeviceDetail through the deferred manager off the main thread. The done or
        // fail callback then updates the views with the result.
        AndroidDeferredManager adm = new AndroidDeferredManager();
        adm.when(new Callable<MyDeviceDetailModel>() {
            @Override
            public MyDeviceDetailModel call() throws Exception {
                return DeviceListManager.getInstance(context).getMyDeviceDetail(userprofileid);
            }
        }).done(new DoneCallback<MyDeviceDetailModel>() {
            @Override
            public void onDone(MyDeviceDetailModel result) {
                smartRefresh.finishRefresh();

                // These fields are shown exactly as the model returns them, with no formatting.
                tv_zt.setText(result.getState());
                tv_ms.setText(result.getWorkmode());
                tv_dw.setText(result.getThrottleGear());
                tv_sw.setText(result.getEngineWaterTemperature());
                tv_yw.setText(result.getHydraulicOilTemperature());
                tv_zgs.setText(result.getWorkhour_total());
                tv_zyh.setText(result.getEnginefuel_total());
                String fuel_hour = result.getFuel_hour();
                // Reformats the hourly fuel figure to at most one decimal, so "12.34" is shown as
                // "12.3" and "12.0" as "12". A null or non-numeric value is shown as received.
                try {
                    tv_zhyh.setText(df1.format(Float.parseFloat(fuel_hour)));
                } catch (NumberFormatException | NullPointerException e) {
                    tv_zhyh.setText(fuel_hour);
                }


                // A null alarm hides the fault block and shows the no-alarm text. Otherwise the
                // block is shown and filled.
                if (result.getAlarmModel() == null) {
                    layout_gz.setVisibility(View.GONE);
                    tv_wbj.setText("当前无报警");
                } else {
                    layout_gz.setVisibility(View.VISIBLE);
                    tv_wbj.setText("");
                    tv_gzms.setText(result.getAlarmModel().getAlarmcontent());
                    tv_gzsj.setText(result.getAlarmModel().getAlarmtime());
                }
            }
        }).fail(new FailCallback<Throwable>() {
            // Stops the refresh spinner and passes the error to processException from
            // BaseActivity.
            public void onFail(Throwable result) {
                smartRefresh.finishRefresh();
                processException(result);
            }
        });
    }

    private void initWeather() {
        try {
            // The client and geocoder are created before the coordinate check. The navigation
            // branch uses gdLocationClient even when no geocode runs.
            gdLocationClient = new AMapLocationClient(context);
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);

            // Without coordinates no reverse-geocode runs, so endAddress and both weather results
            // stay null.
            if (StringUtils.isNullOrEmpty(latitude) || StringUtils.isNullOrEmpty(longitude)) {
                ToastUtils.shortToast(context, "未获取到当前地区经纬度");
                return;
            }
            // Text that is not a number throws NumberFormatException here. The catch below prints
            // it, and no geocode is issued.
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);

            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
            // Searches within a 200 radius using AMAP coordinates. The result arrives in
            // onRegeocodeSearched because this activity is the listener.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Navigation flow: locate the phone, fetch the device position, wait for its address, then
        // check data age before offering map apps.
        if (id == R.id.tv_dh) {
            //导航
            if (!TextUtils.isEmpty(latitude)) {
                // The loading dialog stays up for the whole worker and is dismissed in both done
                // and fail.
                waitDialog = new LoadingDialog(context, "定位中...");
                waitDialog.show();
                AndroidDeferredManager adm = new AndroidDeferredManager();
                // The worker starts the location client, takes one fix and stops it again, so
                // location is not kept running between taps.
                adm.when((Callable<Void>) () -> {
                    gdLocationClient.start();
                    Location res = gdLocationClient.requestNowtimeLocation();
                    gdLocationClient.stop();
                    startAddress = res.getAddress();

                    // The device position comes from OrderManager. Both lat and lng must be
                    // non-empty before any navigation data is built.
                    LocationInfoModel xgssLocation = OrderManager.getInstance(this).getWorkLocation(userprofileid);
                    if (xgssLocation != null && !StringUtils.isNullOrEmpty(xgssLocation.getLat()) && !StringUtils.isNullOrEmpty(xgssLocation.getLng())) {
                        double lat = Double.parseDouble(xgssLocation.getLat());
                        double lng = Double.parseDouble(xgssLocation.getLng());
                        iotUpdateTime = xgssLocation.getGpsTime();
                        location = new double[]{lat, lng, res.getLatitude(), res.getLongitude()};
                        // 等待逆地理编码回调给出挖机地址，最多约5秒
                        for (int i = 0; i < 5; i++) {
                            // endAddress is written by the geocode callback, not by this loop. The
                            // loop exits as soon as it is non-empty. After five empty one-second
                            // checks the worker returns anyway, and done reports the device
                            // location failure.
                            if (StringUtils.isNullOrEmpty(endAddress)) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception ex) {
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Without a device position, location is cleared so the done step
                        // reports that the device location failed.
                        location = null;
                    }
                    return null;
                }).done(res -> {
                    waitDialog.dismiss();

                    if (StringUtils.isNullOrEmpty(startAddress)) {
                        ToastUtils.longToast(context, "获取本地位置失败！");
                        return;
                    }
                    if (location == null || StringUtils.isNullOrEmpty(endAddress)) {
                        ToastUtils.longToast(context, "获取挖机位置失败！");
                        return;
                    }

                    try {
                        // intervalSec is the age of the device GPS time in seconds. For example,
                        // 7200 seconds (two hours) is above 7199 and triggers the warning dialog,
                        // while 7199 goes straight to the map chooser.
                        Date iotTime = DateUtils.strToDate(iotUpdateTime, "yyyy-MM-dd HH:mm:ss");
                        long startTime = iotTime.getTime();
                        long endTime = new Date().getTime();
                        long intervalSec = (endTime - startTime) / 1000;

                        if (intervalSec > (2 * 60 * 60 - 1)) {
                            showGPSDialog(iotUpdateTime);
                        } else {
                            showDialog();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }).fail((Throwable res) -> {
                    waitDialog.dismiss();
                    if (res != null) {
                        String message = res.getMessage();
                        if (!StringUtils.isNullOrEmpty(message)) {
                            // Messages containing "error" have their first 10 characters and last
                            // 2 characters removed before being shown. A message shorter than 12
                            // characters is shown untrimmed.
                            if (message.contains("error") && message.length() >= 12) {
                                message = message.substring(10);
                                message = message.substring(0, message.length() - 2);
                            }
                            ToastUtils.longToast(context, message);
                        } else {
                            processException((Exception) res);
                        }
                    }
                });
            } else {
                ToastUtils.shortToast(context, "未获取到经纬度信息");
            }
        } else if (id == R.id.tv_xq) {
            // Both weather results must have arrived. Either one missing shows the empty-weather
            // toast.
            if (!(weatherlive != null && weatherForecast != null)) {
                ToastUtils.shortToast(context, "天气数据为空");
                return;
            }
            Intent intent = new Intent(context, WeatherActivity.class);
            // Both weather objects are passed as extras for WeatherActivity to read.
            intent.putExtra("weatherlive", weatherlive);
            intent.putExtra("weatherForecast", weatherForecast);
            startActivity(intent);
        } else if (id == R.id.baidu_btn) {
            //百度地图
            LatlngChange endres = MapUtils.gaode_to_baidu(location[0], location[1]);
            location[0] = endres.getLat();
            location[1] = endres.getLon();
            LatlngChange startres = MapUtils.gaode_to_baidu(location[2], location[3]);
            location[2] = startres.getLat();
            location[3] = startres.getLon();

            MapUtils.gotobaiduGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.gaode_btn) {
            //高德地图
            MapUtils.gotogaodeGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.tencent_btn) {
            //腾讯地图
            MapUtils.gototencentGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (id == R.id.tv_gdgk) {
            // Opens GongKuangActivity with the device name and id under the extra keys it reads.
            Intent intent = new Intent(context, GongKuangActivity.class);
            intent.putExtra("new_userprofile_idname", userprofilename);
            intent.putExtra("xgssId", userprofileid);
            startActivity(intent);
        } else if (id == R.id.tv_ls) {
            ToastUtils.longToast(context, "此功能暂未开放");
        } else if (id == R.id.tv_gsbb) {
            // The two report buttons open the same ReportActivity and differ only in reportType, 1
            // or 2.
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("reportType", 1);
            intent.putExtra("userprofileid", userprofileid);
            startActivity(intent);
        } else if (id == R.id.tv_yhbb) {
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("reportType", 2);
            intent.putExtra("userprofileid", userprofileid);
            startActivity(intent);
        }
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // Only code 1000 with a non-null city continues. Otherwise endAddress stays unset, and a
        // pending navigation wait runs out.
        if (i == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getCity() != null) {
                String city = result.getRegeocodeAddress().getCity();
                // Besides the location text, this address is the navigation destination name and
                // ends the worker's wait loop.
                endAddress = result.getRegeocodeAddress().getFormatAddress();
                tv_wz.setText(endAddress + "附近");
                //实时天气查询
                WeatherSearchQuery mqueryLive = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
                //天气预报查询
                WeatherSearchQuery mqueryForecast = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);

                // The live and forecast searches run as separate async requests. Each result comes
                // back to this activity's matching weather callback.
                try {
                    //实时天气搜索
                    WeatherSearch mweathersearchLive = new WeatherSearch(DeviceDetailActivity.this);
                    mweathersearchLive.setOnWeatherSearchListener(this);
                    mweathersearchLive.setQuery(mqueryLive);
                    mweathersearchLive.searchWeatherAsyn(); //异步搜索实时天气

                    //天气预报搜索
                    WeatherSearch mweathersearchForecast = new WeatherSearch(DeviceDetailActivity.this);
                    mweathersearchForecast.setOnWeatherSearchListener(this);
                    mweathersearchForecast.setQuery(mqueryForecast);
                    mweathersearchForecast.searchWeatherAsyn(); //异步搜索预报天气
                } catch (AMapException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 地理编码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 实时天气
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Any code other than 1000 is shown raw as a toast.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                // Stored so that the tv_xq branch can pass it to WeatherActivity.
                weatherlive = weatherLiveResult.getLiveResult();

                tv_tq.setText(weatherlive.getWeather());
                tv_wd.setText(weatherlive.getTemperature() + "°");
            } else {
                ToastUtils.shortToast(context, "实况天气暂无结果");
            }
        } else {
            ToastUtils.shortToast(context, "" + rCode);
        }
    }

    /**
     * 天气预报
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
        // Codes other than 1000 are ignored silently, and weatherForecast stays as it was.
        if (rCode == 1000) {
            if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null) {
                weatherForecast = localWeatherForecastResult.getForecastResult();
            } else {
                ToastUtils.shortToast(context, "预报天气暂无结果");
            }
        }
    }


    /**
     * 显示GPS对话框
     */
    public void showGPSDialog(String gpsTime) {
        // A new dialog is built on each call. Cancel ends navigation here, while confirm dismisses
        // it and opens the map chooser.
        gpsDialog = new Dialog(context, R.style.popdialog);

        View inflate = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = inflate.findViewById(R.id.content_tv);
        TextView cancel_btn = inflate.findViewById(R.id.cancel_btn);
        TextView confirm_btn = inflate.findViewById(R.id.confirm_btn);
        content_tv.setText("物联网数据长时间未更新，可能存在位置偏差。上次更新时间为：" + gpsTime + "。是否继续导航?");
        gpsDialog.setContentView(inflate);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
                showDialog();
            }
        });

        gpsDialog.show();
    }


    /**
     * 显示地图选择对话框
     */
    public void showDialog() {
        // A new chooser is built on each call and replaces mDialog. Its four buttons use this
        // activity as listener, so their clicks go to the matching onClick branches.
        mDialog = new Dialog(context, R.style.popdialog);
        mDialog.getWindow();

        View inflate = getLayoutInflater().inflate(R.layout.map_navgation_sheet, null);
        TextView baidu_btn = inflate.findViewById(R.id.baidu_btn);
        TextView gaode_btn = inflate.findViewById(R.id.gaode_btn);
        TextView tencent_btn = inflate.findViewById(R.id.tencent_btn);
        TextView cancel_btn = inflate.findViewById(R.id.cancel_btn);
        mDialog.setContentView(inflate);

        //监听事件
        baidu_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        tencent_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        mDialog.show();
    }


}
