/*
 * Shows a paged, searchable device list, and gives each row four actions: navigation, a web album,
 * a repair screen and lost-device recovery. Paging state (pageIndex, list) is changed by refresh,
 * load-more and search, and getData reads that state. Navigation works in steps. It gets a
 * location fix, then fetches and reverse-geocodes the device position on a background task, then
 * checks freshness on the main thread, and finally offers a choice of map app. The fields
 * startAddress, endAddress, locations and iotUpdateTime carry results between those steps and the
 * dialogs.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import cn.com.velbevan.ui.app.xgss.XGSSWebViewActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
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
import com.app.LostEquipmetActivity;
import com.dialog.MessageDialog;
import com.dialog.NavgationDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class LossContactFragment extends Fragment {

    private SmartRefreshLayout srlLossContact;
    private RecyclerView rvLossContact;
    private LossContactAdapter adapter;
    /**
     * 1-based page counter. Refresh and search set it to 1, load-more raises it, and a failed
     * later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Holds every row loaded so far. It is cleared only when a page-1 result arrives, so later
     * pages are appended to it.
     */
    private final List<MyDeviceListModel> list = new ArrayList<>();
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout rlEmpty;
    /**
     * Address of the user's own location fix, written on the background navigation task.
     */
    private String startAddress;
    /**
     * Set by the reverse-geocode callback. The navigation task polls it to learn when the lookup
     * has finished.
     */
    private String endAddress;
    /**
     * Layout is {device lat, device lng, user lat, user lng}. The map launchers read it.
     */
    private double[] locations;
    private String iotUpdateTime;
    /**
     * Created once and then reused by showDialog, so repeated navigation taps share one dialog.
     */
    private NavgationDialog navgationDialog;

    public static LossContactFragment newInstance() {
        // The arguments Bundle is empty. It is attached only so the fragment has one.
        LossContactFragment fragment = new LossContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loss_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.srlLossContact = view.findViewById(R.id.srlLossContact);
        this.rvLossContact = view.findViewById(R.id.rvLossContact);
        this.etSearch = view.findViewById(R.id.etSearch);
        this.tvSearch = view.findViewById(R.id.tvSearch);
        this.rlEmpty = view.findViewById(R.id.rlEmpty);
        // These run after the view lookups above, because all three use the view fields.
        initView();
        setAdapter();
        getData();
    }

    private void initView() {
        this.srlLossContact.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is appended to list, because pageIndex is no longer 1 when its
                // result arrives.
                pageIndex++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getData();
            }

        });
        // A search restarts from page 1. getData reads the search box text itself.
        this.tvSearch.setOnClickListener(v -> {
            pageIndex = 1;
            getData();
        });
    }

    private void setAdapter() {
        this.adapter = new LossContactAdapter(requireContext());
        this.rvLossContact.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_rv_item));
        this.rvLossContact.addItemDecoration(decoration);
        this.rvLossContact.setAdapter(this.adapter);
        this.adapter.setLossContactListener(new LossContactAdapter.LossContactListener() {
            @Override
            public void navigation(MyDeviceListModel item) {
                setNavigation(item);
            }

            @Override
            public void xGss(MyDeviceListModel item) {
                // The action-log write runs in the background and its outcome is ignored. The web
                // screen opens at once without waiting for it.
                if (item.isBuildgss()) {
                    AndroidDeferredManager dm = new AndroidDeferredManager();
                    dm.when((Callable<Void>) () -> {
                        OrderManager.getInstance(requireActivity()).writeActionLog("U2_U22");
                        return null;
                    }).done(result -> {

                    }).fail(result -> {

                    });
                    Intent intent = new Intent(requireActivity(), XGSSWebViewActivity.class);
                    // The page address is built from the item's profile name.
                    intent.putExtra("url", "https://gss.vendor.example/mobile/#/pin/" + item.getUserprofilename() + "/wj_app_r");
                    requireActivity().startActivity(intent);
                } else {
                    ToastUtils.shortToast(requireActivity(), "GSS尚未建立图册!");
                }
            }

            @Override
            public void repair(MyDeviceListModel item) {
                Intent intent = new Intent(requireActivity(), RepairActy.class);
                intent.putExtra("userprofileid", item.getUserprofileid());
                intent.putExtra("userprofilename", item.getUserprofilename());
                requireActivity().startActivity(intent);
            }

            @Override
            public void losscontact(MyDeviceListModel item) {
                showMessageDialog(item);
            }
        });
    }

    private void showMessageDialog(MyDeviceListModel item) {
        // The recovery screen opens only when the dialog is confirmed. Dismissing it does nothing.
        MessageDialog dialog = new MessageDialog(requireActivity(), "失联设备找回后将按区域交割的方式自动转移至贵司，是否继续？");
        dialog.setListener(new MessageDialog.onListener() {
            @Override
            public void listener() {
                Intent intent = new Intent(requireActivity(), LostEquipmetActivity.class);
                intent.putExtra("userprofileid", item.getUserprofileid());
                startActivity(intent);
            }

            @Override
            public void dismiss() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void setNavigation(MyDeviceListModel item) {
        // Stays visible through the location fix, the lookup and the wait. The done and fail
        // callbacks dismiss it.
        LoadingDialog waitDialog = new LoadingDialog(requireActivity(), "定位中...");
        waitDialog.show();
        try {
            AMapLocationClient client = new AMapLocationClient(requireActivity());
            client.setListener(location -> {
                AndroidDeferredManager dm = new AndroidDeferredManager();
                dm.when((Callable<Void>) () -> {
                    startAddress = location.getAddress();
                    // The client is stopped and destroyed at the start of the task, so location
                    // requests end after this fix.
                    client.stop();
                    client.destroy();

                    // A blocking call, allowed because this code runs inside the deferred task. A
                    // lat or lng string that is not numeric makes parseDouble throw, which fails
                    // the task; the fail callback then only dismisses the waiting dialog.
                    LocationInfoModel res = OrderManager.getInstance(requireActivity()).getWorkLocation(item.getUserprofileid());
                    if (res != null && !StringUtils.isNullOrEmpty(res.getLat()) && !StringUtils.isNullOrEmpty(res.getLng())) {
                        double lat = Double.parseDouble(res.getLat());
                        double lng = Double.parseDouble(res.getLng());

                        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                        // Cleared before the lookup so an address from an earlier navigation
                        // cannot end the wait loop early.
                        endAddress = null;
                        getAddress(latLonPoint);

                        iotUpdateTime = res.getGpsTime();

                        // The device point comes first and the user's fix second, matching the
                        // layout the map launchers expect.
                        locations = new double[]{lat, lng, location.getLatitude(), location.getLongitude()};

                        // Wait up to five seconds for the reverse geocode result
                        int i = 0;
                        // Checks once per second, at most five times. For example, if the geocode
                        // answers after 2.3 s, the checks at 1 s and 2 s find it empty and the
                        // check at 3 s exits the loop. If it never answers, endAddress stays empty
                        // after about 5 s.
                        while (i < 5 && StringUtils.isNullOrEmpty(endAddress)) {
                            i++;
                            try {
                                Thread.sleep(1000);
                            } catch (Exception ignored) {

                            }
                        }
                    } else {
                        // With no usable device position, endAddress stays empty and the done
                        // callback reports a failure.
                        endAddress = null;
                    }

                    return null;
                }).done(result -> {
                    waitDialog.dismiss();
                    // The user may have left the screen during the lookup and wait; the detached
                    // fragment then shows nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    // The user's own address is checked before the device address, so a missing
                    // start gets its own message.
                    if (StringUtils.isNullOrEmpty(startAddress)) {
                        ToastUtils.longToast(requireActivity(), "获取本地位置失败！");
                    } else if (StringUtils.isNullOrEmpty(endAddress)) {
                        ToastUtils.longToast(requireActivity(), "获取挖机位置失败！");
                    } else {
                        try {
                            Date iotTime = DateUtils.strToDate(iotUpdateTime, "yyyy-MM-dd HH:mm:ss");
                            // Integer seconds since the last device update. A gap of 7,200,000 ms
                            // gives 7200, which is over 7199 and shows the warning. A gap of
                            // 7,199,999 ms gives 7199 and goes straight to the map choice. In
                            // effect, data two hours old or older triggers the warning.
                            if (((new Date().getTime() - iotTime.getTime()) / 1000) > 7199) {
                                showGpsDialig(iotUpdateTime);
                            } else {
                                showDialog();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).fail(result -> waitDialog.dismiss());

            });
            client.start();
        } catch (Exception e) {
            waitDialog.dismiss();
            // A failure while creating or starting the location client closes the waiting dialog
            // and is then rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * A warning step placed before the map choice. Only confirming it continues to showDialog.
     */
    private void showGpsDialig(String iotUpdateTime) {
        String msg = "物联网数据长时间未更新，可能存在位置偏差。上次更新时间为：" + iotUpdateTime + "。是否继续导航?";
        MessageDialog dialog = new MessageDialog(requireActivity(), msg);
        dialog.setListener(new MessageDialog.onListener() {
            @Override
            public void listener() {
                showDialog();
            }

            @Override
            public void dismiss() {

            }
        });
        dialog.show();
    }

    private void showDialog() {
        if (navgationDialog == null) {
            navgationDialog = new NavgationDialog(requireActivity());
        }
        // The listener is set again on every call, so the callbacks always read the current shared
        // fields.
        navgationDialog.setNavgationListener(new NavgationDialog.NavgationListener() {

            @Override
            public void ten() {
                MapUtils.gototencentGuide(requireActivity(), locations, startAddress, endAddress);
            }

            @Override
            public void gao() {
                MapUtils.gotogaodeGuide(requireActivity(), locations, startAddress, endAddress);
            }

            @Override
            public void bai() {
                // Converts both points in place in the shared array before passing it to the third
                // map option.
                LatlngChange endres = MapUtils.gaode_to_baidu(locations[0], locations[1]);
                locations[0] = endres.getLat();
                locations[1] = endres.getLon();
                LatlngChange startres = MapUtils.gaode_to_baidu(locations[2], locations[3]);
                locations[2] = startres.getLat();
                locations[3] = startres.getLon();
                MapUtils.gotobaiduGuide(requireActivity(), locations, startAddress, endAddress);
            }
        });

        if (!navgationDialog.isShowing()) {
            navgationDialog.show();
        }


    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Looks up addresses within 200 around the device point, using the coordinate type named
        // by the third argument.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(requireActivity());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // endAddress is set only when the result code is 1000 and every part of the
                    // result is present. In any other case it stays null, and the wait loop runs
                    // its full five seconds.
                    if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        endAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // Returns at once. The callback sets endAddress later, and the navigation task's wait
            // loop watches for that.
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    private void getData() {
        // Whitespace is trimmed off. An empty box sends an empty search string.
        String search = etSearch.getText().toString().trim();
        // A copy of the page this call asked for, used by the fail callback.
        int page = pageIndex;
        AndroidDeferredManager dm = new AndroidDeferredManager();
        // Requests 15 rows per page, with list type 4 and the current search text.
        dm.when((Callable<MyDeviceModel>) () -> DeviceListManager.getInstance(requireActivity()).getMyDeviceList(4, search, pageIndex, 15)).done(datas -> {
            // Both are finished because the same callback serves refresh and load-more, and either
            // one may have started the spinner.
            srlLossContact.finishRefresh();
            srlLossContact.finishLoadMore();
            if (pageIndex == 1) {
                list.clear();
            }
            list.addAll(datas.getMyDeviceLists());
            // When the combined list is empty, only the empty view is shown and the adapter keeps
            // its previous rows.
            if (list.size() == 0) {
                srlLossContact.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                srlLossContact.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                adapter.setList(list);
            }
        }).fail(result -> {
            srlLossContact.finishRefresh();
            srlLossContact.finishLoadMore();
            // Undoes the page step of a failed load-more. Example: a load-more from 2 to 3 fails,
            // so pageIndex goes back to 2 and the next load-more asks for 3 again. The page ==
            // pageIndex check keeps a later refresh to page 1 from being undone.
            if (page > 1 && page == pageIndex) {
                pageIndex--;
            }
            // The fragment may be detached by the time the error arrives. Errors are passed to the
            // host activity, which is cast to BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).processException(result);
            }
        });
    }
}
