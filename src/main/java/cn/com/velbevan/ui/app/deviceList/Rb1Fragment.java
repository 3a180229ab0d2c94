/*
 * Shows a pull-to-refresh list of devices of one type and routes row actions to other screens, the
 * clipboard, the dialer, a parts web page and map navigation. The list is fetched in the
 * background from DeviceListManager, filtered by the search text and sized by pageSize. Navigation
 * runs in steps. A background task gets the phone's position and the device's work location, then
 * starts an asynchronous reverse geocode whose callback fills endAddress while the task polls for
 * it. The done callback then shows either a stale-data warning or the map-app sheet, whose buttons
 * share onClick with the search button and read the location array and both addresses that the
 * task left behind.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.MyDeviceListModel;
import cn.com.velbevan.model.deviceListModel.MyDeviceModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.xgss.XGSSWebViewActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LatlngChange;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.MapUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Holds all per-row listeners, the paging counters and the navigation state (location,
 * startAddress, endAddress, iotUpdateTime) shared between the background task, the geocode
 * callback and the dialogs.
 */
public class Rb1Fragment extends Fragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private SmartRefreshLayout swipeRefreshLayout;
    private int pageIndex = 1;
    private int pageSize = 15;
    private RecyclerView recyclerView;
    private Rb1Adapter adapter;
    private Context context;
    private List<MyDeviceListModel> dataList;
    private RelativeLayout rlEmpty;
    private OnRVItemClickListener itemClickListener;
    private OnRVItemClickListener copyClickListener;
    private OnRVItemClickListener telClickListener;
    private OnRVItemClickListener locClickListener;
    private EditText et_search;
    private TextView tv_search;
    private Dialog mDialog;
    private int type;
    private double location[];
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient gdLocationClient;
    private String startAddress;
    /**
     * Volatile because onRegeocodeSearched writes it from the geocoder callback while the
     * background task in locClickListener polls it from another thread.
     */
    private volatile String endAddress;
    private LoadingDialog waitDialog;
    private Dialog gpsDialog;
    private String iotUpdateTime;
    private OnRVItemClickListener xGssClickListener;
    private OnRVItemClickListener repClickListener;
    private String TAG = "Rb1FragmentMy";

    /**
     * The type stored here is read back in onCreateView and passed to every getMyDeviceList call.
     */
    public static Rb1Fragment newInstance(int type) {
        Rb1Fragment fragment = new Rb1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_device, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);
        tv_search = view.findViewById(R.id.tv_search);
        et_search = view.findViewById(R.id.et_search);
        // The hosting activity serves as context for the location client, the geocoder, the
        // adapter, toasts and dialogs.
        context = getActivity();
        tv_search.setOnClickListener(this);
        dataList = new ArrayList<>();
        // If any call in this block throws, the rest of the block is skipped, so type stays 0 and
        // the location client or geocoder may be left null.
        try {
            gdLocationClient = new AMapLocationClient(context);
            geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(this);
            type = getArguments().getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRecyclerView();
        return view;
    }

    /**
     * Builds six row listeners that all index into dataList by adapter position, then wires the
     * adapter, the divider and the refresh and load-more callbacks.
     */
    private void initRecyclerView() {
        itemClickListener = new OnRVItemClickListener() {
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Only checks that the list is not empty; position is taken from the adapter and
                // assumed to be in range.
                if (dataList.size() > 0) {
                    Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
                    intent.putExtra("userprofileid", dataList.get(position).getUserprofileid());
                    intent.putExtra("userprofilename", dataList.get(position).getUserprofilename());
                    intent.putExtra("latitude", dataList.get(position).getLatitude());
                    intent.putExtra("longitude", dataList.get(position).getLongitude());
                    startActivity(intent);
                }
            }
        };

        copyClickListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(position).getUserprofilename())) {
                    CommonUtils.copyToClipboard(context, dataList.get(position).getUserprofilename());
                } else {
                    ToastUtils.shortToast(context, "车号不存在");
                }
            }
        };

        telClickListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if (dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(position).getTelephone())) {
                    Uri phoneNumber = Uri.parse("tel:" + dataList.get(position).getTelephone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumber);
                    startActivity(intent);
                } else {
                    ToastUtils.shortToast(context, "当前客户无手机号");
                }
            }
        };

        locClickListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Needs a latitude on the list row before it starts, although the navigation
                // target itself comes from the work location fetched below.
                if (dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(position).getLatitude())) {
                    waitDialog = new LoadingDialog(context, "定位中...");
                    waitDialog.show();
                    // Runs on a background thread, because the location request, the network
                    // lookup and the one-second sleeps would block the UI thread; the done and
                    // fail callbacks update the dialog and toasts afterwards.
                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        gdLocationClient.start();
                        Location nowLocation = gdLocationClient.requestNowtimeLocation();
                        gdLocationClient.stop();
                        startAddress = nowLocation.getAddress();
                        // Fetches the device's latest work location by userprofileid; a null
                        // result or an empty lat or lng leaves endAddress null, and the done
                        // callback then shows the failure toast.
                        LocationInfoModel res = OrderManager.getInstance(requireActivity()).getWorkLocation(dataList.get(position).getUserprofileid());
                        if (res == null || StringUtils.isNullOrEmpty(res.getLat()) || StringUtils.isNullOrEmpty(res.getLng())) {
                            endAddress = null;
                        } else {
                            double lat = Double.parseDouble(res.getLat());
                            double lng = Double.parseDouble(res.getLng());
                            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                            // Clearing endAddress before the request makes the wait loop below
                            // wait for this lookup, not for an address left over from an earlier
                            // click.
                            endAddress = null;
                            getAddress(latLonPoint);
                            iotUpdateTime = res.getGpsTime();
                            // Order is fixed: device lat and lng first (destination), then the
                            // phone's lat and lng (start); onClick and MapUtils read it by these
                            // indexes.
                            location = new double[]{lat, lng, nowLocation.getLatitude(), nowLocation.getLongitude()};
                            // 等待逆地理编码结果，最多约5秒
                            for (int i = 0; i < 5 && StringUtils.isNullOrEmpty(endAddress); i++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                }
                            }
                        }

                        return null;
                    }).done((res) -> {
                        waitDialog.dismiss();
                        // Checks the start address before the destination address, so when both
                        // are missing only the local-position toast appears.
                        if (StringUtils.isNullOrEmpty(startAddress)) {
                            ToastUtils.longToast(context, "获取本地位置失败！");
                        } else if (StringUtils.isNullOrEmpty(endAddress)) {
                            ToastUtils.longToast(context, "获取挖机位置失败！");
                        } else {
                            try {
                                Date iotTime = DateUtils.strToDate(iotUpdateTime, "yyyy-MM-dd HH:mm:ss");
                                Date now = new Date();
                                // Age of the device's last GPS report in seconds; for example,
                                // 10:00:00 to 12:00:00 gives 7200, which exceeds 7199 and shows
                                // the stale-data warning, while 11:59:59 gives 7199 and goes
                                // straight to the map sheet.
                                long iotdv = (now.getTime() - iotTime.getTime()) / 1000;
                                if (iotdv > 2 * 3600 - 1) {
                                    showGPSDialog(iotUpdateTime);
                                } else {
                                    showDialog();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }).fail((th) -> {
                        // Dismisses the loading dialog on failure too, so it never stays on screen
                        // after the task ends.
                        waitDialog.dismiss();
                        if (th != null) {
                            String str = th.getMessage();
                            if (!StringUtils.isNullOrEmpty(str)) {
                                // Messages containing "error" are trimmed: the first 10 characters
                                // and the last 2 are dropped. A message shorter than 12 characters
                                // is shown untrimmed.
                                if (str.contains("error") && str.length() >= 12) {
                                    str = str.substring(10);
                                    str = str.substring(0, str.length() - 2);
                                }
                                ToastUtils.longToast(context, str);
                            } else {
                                processException((Exception) th);
                            }
                        }
                    });
                } else {
                    ToastUtils.shortToast(context, "未获取到经纬度信息");
                }
            }
        };

        // Opens the parts web page only for rows whose isBuildgss flag is set, otherwise a short
        // toast is shown.
        xGssClickListener = (viewHolder, position) -> {
            if (dataList.get(position).isBuildgss()) {
                new AndroidDeferredManager().when((Callable<Void>) () -> {
                    // Writes the action log in the background and ignores its result; the web page
                    // opens right away without waiting for it.
                    OrderManager.getInstance(requireActivity()).writeActionLog("U2_U22");
                    return null;
                }).done((res) -> {
                }).fail((th) -> {
                });
                Intent intent = new Intent(context, XGSSWebViewActivity.class);
                // The page address embeds the row's userprofilename as the path segment.
                intent.putExtra("url", "https://parts-catalog.example/mobile/#/pin/" + dataList.get(position).getUserprofilename() + "/wj_app_r");
                context.startActivity(intent);
            } else {
                ToastUtils.shortToast(context, "GSS尚未建立图册!");
            }
        };

        repClickListener = (viewHolder, position) -> {
            if (dataList.size() > 0) {
                Intent intent = new Intent(context, RepairActy.class);
                intent.putExtra("userprofileid", dataList.get(position).getUserprofileid());
                intent.putExtra("userprofilename", dataList.get(position).getUserprofilename());
                startActivity(intent);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // The adapter keeps this same dataList instance, so getData changes the list in place and
        // then calls notifyDataSetChanged.
        adapter = new Rb1Adapter(dataList, context, itemClickListener, copyClickListener, telClickListener, locClickListener, xGssClickListener, repClickListener, linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        //设置自定义的分割线
        Drawable drawable = getResources().getDrawable(R.drawable.divider_rv_item);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        // Turns off automatic load-more, so more rows are fetched only when the user pulls up.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging works by growing the page size on page 1 instead of moving pageIndex, so
                // successive pull-ups request 30, 60, 120 rows and the whole list is reloaded each
                // time.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the size to the first page of 15 rows.
                pageSize = 15;
                getData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including when the user returns from a detail or repair screen,
        // and keeps the current pageSize.
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void getData() {
        new AndroidDeferredManager().when(new Callable<MyDeviceModel>() {
            @Override
            public MyDeviceModel call() throws Exception {
                // Reads the trimmed search text together with type, pageIndex and pageSize at the
                // time the call runs.
                return DeviceListManager.getInstance(context).getMyDeviceList(type, et_search.getText().toString().trim(), pageIndex, pageSize);
            }
        }).done(new DoneCallback<MyDeviceModel>() {
            @Override
            public void onDone(MyDeviceModel datas) {
                // An empty or null result only swaps visibility to the empty view; dataList and
                // the adapter are left untouched, and the refresh and load-more indicators are not
                // finished in this branch.
                if (datas.getMyDeviceLists() == null || datas.getMyDeviceLists().size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Replaces the whole list rather than appending, which matches the growing
                    // page size in onLoadMore.
                    dataList.clear();
                    dataList.addAll(datas.getMyDeviceLists());
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();//结束刷新下拉
                    swipeRefreshLayout.finishLoadMore();//结束上拉加载更多
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(th);
                }
            }
        });
    }

    /**
     * Handles the search button and the four buttons of the sheet from showDialog; the sheet
     * branches use mDialog, which exists only after showDialog has run.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            getData();
        } else if (id == R.id.baidu_btn) {
            // Converts both coordinate pairs in place before handing them to MapUtils; the array
            // is rebuilt on the next location click, so the conversion is not applied twice.
            LatlngChange latlngChange = MapUtils.gaode_to_baidu(location[0], location[1]);//终点
            location[0] = latlngChange.getLat();
            location[1] = latlngChange.getLon();
            latlngChange = MapUtils.gaode_to_baidu(location[2], location[3]);//起点
            location[2] = latlngChange.getLat();
            location[3] = latlngChange.getLon();
            MapUtils.gotobaiduGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.gaode_btn) {
            MapUtils.gotogaodeGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.tencent_btn) {
            MapUtils.gototencentGuide(context, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (id == R.id.cancel_btn) {
            mDialog.dismiss();
        }
    }

    private void processException(Exception e) {

    }

    /**
     * 发起逆地理编码查询
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Sets endAddress only when rCode is 1000 and a formatted address exists; any other
        // outcome leaves it null, and the wait loop gives up after about five seconds.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // A non-empty value here ends the polling loop in locClickListener on its next
                // check.
                endAddress = result.getRegeocodeAddress().getFormatAddress() + "附近";
            }
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Shown when the last GPS report is at least 7200 seconds old; confirm goes on to the map
     * sheet, and cancel ends the flow without navigating.
     */
    public void showGPSDialog(String iotUpdateTime) {
        gpsDialog = new Dialog(context, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("物联网数据长时间未更新，可能存在位置偏差。上次更新时间为：" + iotUpdateTime + "。是否继续导航?");
        gpsDialog.setContentView(contentView);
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
     * Creates a fresh sheet each time and sets this fragment as the click handler for all four
     * buttons, so their actions run in onClick.
     */
    public void showDialog() {
        mDialog = new Dialog(context, R.style.popdialog);
        mDialog.getWindow();
        View contentView = getLayoutInflater().inflate(R.layout.map_navgation_sheet, null);
        TextView baidu_btn = (TextView) contentView.findViewById(R.id.baidu_btn);
        TextView gaode_btn = (TextView) contentView.findViewById(R.id.gaode_btn);
        TextView tencent_btn = (TextView) contentView.findViewById(R.id.tencent_btn);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        mDialog.setContentView(contentView);
        baidu_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        tencent_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mDialog.show();
    }
}
