/*
 * Shows one inner order, loaded by its "unique_orderid" intent extra, on two pages (details and
 * service progress) with an XTabLayout kept in step with a ViewPager. It moves the order through
 * accept or refuse, then depart, arrive and report, according to its deal status. Every onResume
 * runs initData, which loads the order in the background, rebuilds both fragments and chooses
 * which action buttons and progress icons to show. onClick either calls InnerOrderManager in the
 * background behind a LoadingDialog, or starts the next step's activity with the order id or
 * model. The map link finds the current position and, for orders with a customer profile, the
 * customer's work location, then opens a sheet of three navigation apps that read the shared
 * location and address fields.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.MapUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.androidkun.xtablayout.XTabLayout;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.image.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class MyInnerOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Used only by the map handler, which starts and stops it around each position request.
     */
    private AMapLocationClient gdLocationClient;
    private TextView map_tv;

    /**
     * Latest loaded order, set in initData's done callback; the accept, refuse and step buttons
     * read its id, so they need a completed load.
     */
    private InnerOrderItemModel model;

    private ViewPager pagers;
    private XTabLayout tab;
    /**
     * Backing list for the pager adapter; initData clears and refills it on every load.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImagePagerAdapter adapter;
    private String unique_orderid = "";
    private Dialog mDialog;
    private LoadingDialog waitDialog;
    /**
     * Four values: customer latitude and longitude, then current latitude and longitude. The
     * customer pair is 0.0 when the order has no profile, and the whole array is null when the
     * profile has no coordinates.
     */
    private double[] location;
    private String startAddress;
    private String endAddress;
    /**
     * Empty when the order has no customer profile; this decides whether the map lookup asks
     * OrderManager for a work location.
     */
    private String userprofileid;
    private LinearLayout layout_myorderhandle;
    private TextView txt_refuseorder;
    private TextView txt_acceptorder;
    /**
     * Single step button; initData sets its label, and onClick reads the label back to choose the
     * next screen.
     */
    private TextView txt_myorderhandle;
    private ImageView img_depart;
    private ImageView img_arrive;
    private ImageView img_serve;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
        // The order id is read before anything else, because initData passes it to getOrderDetail
        // on every resume.
        unique_orderid = getIntent().getStringExtra("unique_orderid");
        tab = (XTabLayout) findViewById(R.id.myordertab);
        tab.addTab(tab.newTab().setText("受理详情"));
        tab.addTab(tab.newTab().setText("服务进度"));
        pagers = (ViewPager) findViewById(R.id.myorderpagers);

        img_depart = (ImageView) findViewById(R.id.img_depart);
        img_arrive = (ImageView) findViewById(R.id.img_arrive);
        img_serve = (ImageView) findViewById(R.id.img_serve);


        map_tv = (TextView) findViewById(R.id.map_tv);
        map_tv.setOnClickListener(this);
        // Tab selection moves the pager, and the page listener below selects the tab, so swiping
        // and tapping stay in step.
        tab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int pos = tab.getPosition();
                pagers.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // The adapter wraps fragmentList, which stays empty until the first load completes.
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), fragmentList);
        pagers.setAdapter(adapter);

        pagers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tab.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The location client is created before the layout; an exception from this block is
            // printed and onCreate returns normally.
            gdLocationClient = new AMapLocationClient(this);
            setContentView(R.layout.activity_inner_myorder);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows status changes made in the depart, arrive or completion
        // screens after returning from them.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void initData() {
        try {
            AndroidDeferredManager dm = new AndroidDeferredManager();
            Promise<InnerOrderItemModel, Throwable, Void> p = dm.when((Callable<InnerOrderItemModel>) () -> {
                return InnerOrderManager.getInstance(this).getOrderDetail(unique_orderid);
            });
            p.done(myOrderDetail -> {


                // A null profile gives an empty id, which later sends the map lookup down the
                // current-position-only path.
                userprofileid = myOrderDetail.getNew_userprofile() == null ? "" : myOrderDetail.getNew_userprofile().getId();
                model = myOrderDetail;


                // Clearing before adding keeps the pager at exactly two pages across reloads.
                if (fragmentList.size() > 0) {
                    fragmentList.clear();
                }
                fragmentList.add(MyInnerOrderDetailFragment.newInstance(myOrderDetail));
                fragmentList.add(MyInnerOrderScheduleFragment.newInstance(myOrderDetail));
                adapter.notifyDataSetChanged();

                // Status 2 shows the accept and refuse pair. These views are looked up only here,
                // so txt_refuseorder stays null until a status-2 order has been shown; the else
                // branch relies on that null check.
                if (myOrderDetail.getDealstatus().getValue() == 2) {
                    layout_myorderhandle = (LinearLayout) findViewById(R.id.layout_myorderhandle);
                    layout_myorderhandle.setVisibility(View.VISIBLE);
                    txt_refuseorder = (TextView) findViewById(R.id.txt_refuseorder);
                    txt_refuseorder.setVisibility(View.VISIBLE);
                    txt_acceptorder = (TextView) findViewById(R.id.txt_acceptorder);
                    txt_acceptorder.setVisibility(View.VISIBLE);
                    txt_refuseorder.setOnClickListener(this);
                    txt_acceptorder.setOnClickListener(this);
                } else {
                    if (txt_refuseorder != null) {
                        txt_refuseorder.setVisibility(View.GONE);
                        txt_acceptorder.setVisibility(View.GONE);
                    }
                    txt_myorderhandle = (TextView) findViewById(R.id.txt_myorderhandle);
                    txt_myorderhandle.setVisibility(View.VISIBLE);
                    txt_myorderhandle.setOnClickListener(this);

                    // Example: status 4 sets the arrive label and marks departure done; status 6
                    // hides the button and marks all three steps done. Other values below 3 leave
                    // the button visible with its layout text.
                    if (myOrderDetail.getDealstatus().getValue() == 3) {
                        txt_myorderhandle.setText("一 键 出 发");

                    } else if (myOrderDetail.getDealstatus().getValue() == 4) {
                        txt_myorderhandle.setText("一 键 到 达");
                        img_depart.setImageResource(R.mipmap.yichufa);
                    } else if (myOrderDetail.getDealstatus().getValue() == 5) {
                        txt_myorderhandle.setText("一 键 报 工");
                        img_depart.setImageResource(R.mipmap.yichufa);
                        img_arrive.setImageResource(R.mipmap.yidaoda);
                    } else if (myOrderDetail.getDealstatus().getValue() > 5) {
                        txt_myorderhandle.setVisibility(View.GONE);
                        img_depart.setImageResource(R.mipmap.yichufa);
                        img_arrive.setImageResource(R.mipmap.yidaoda);
                        img_serve.setImageResource(R.mipmap.yifuwu);
                    }
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable e) {
                    processException(e);
                }
            });
        } catch (Exception e) {
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void goBack(View view) {
        finish();
    }

    public void processException(Throwable e) {
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (vid == R.id.txt_refuseorder) {
            // The positive button passes the typed text to refuse, which rejects an empty reason
            // before calling the server.
            final MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder().setTitle("是否确认拒绝接单？").setEditText("");
            myAlertInputDialog.setPositiveButton("确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refuse(myAlertInputDialog.getResult());
                    myAlertInputDialog.dismiss();

                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertInputDialog.dismiss();
                }
            });
            myAlertInputDialog.show();


        } else if (vid == R.id.txt_acceptorder) {
            // The loading dialog is dismissed in both outcomes; success opens the depart screen
            // for the same order id.
            waitDialog = new LoadingDialog(this, "正在处理...");
            waitDialog.show();
            AndroidDeferredManager dm = new AndroidDeferredManager();
            Promise<Void, Throwable, Void> p = dm.when(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    InnerOrderManager.getInstance(MyInnerOrderActivity.this).acceptOrder(model.getId());
                    return null;
                }
            });
            p.done(new DoneCallback<Void>() {
                @Override
                public void onDone(Void result) {
                    waitDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("unique_orderid", model.getId());
                    intent.setClass(MyInnerOrderActivity.this, DepartInnerOrderActivity.class);
                    startActivity(intent);
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    waitDialog.dismiss();
                    processException(result);
                }
            });
        } else if (vid == R.id.txt_myorderhandle) {
            // The label set in initData selects the screen: depart and arrive receive the order
            // id, while report receives the whole model.
            if (txt_myorderhandle.getText() == "一 键 出 发") {
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", model.getId());
                intent.setClass(this, DepartInnerOrderActivity.class);
                startActivity(intent);
            } else if (txt_myorderhandle.getText() == "一 键 到 达") {
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", model.getId());
                intent.setClass(this, ArriveInnerOrderActivity.class);
                startActivity(intent);
            } else if (txt_myorderhandle.getText() == "一 键 报 工") {
                Intent intent = new Intent();
                intent.putExtra("InnerOrderItemModel", model);
                intent.setClass(this, CompletionOrderActivity.class);
                startActivity(intent);
            }
        } else if (vid == R.id.map_tv) {
            waitDialog = new LoadingDialog(this, "定位中...");
            waitDialog.show();
            AndroidDeferredManager dm = new AndroidDeferredManager();
            // Runs in the background: it takes a single position fix, then optionally looks up the
            // customer's location.
            Promise<Void, Throwable, Void> p = dm.when((Callable<Void>) () -> {

                gdLocationClient.start();
                Location nowtime = gdLocationClient.requestNowtimeLocation();
                gdLocationClient.stop();
                startAddress = nowtime.getAddress();
                if (StringUtils.isNullOrEmpty(userprofileid)) {
                    // Without a profile, the done callback shows the navigation sheet without
                    // further checks.
                    location = new double[]{0.0, 0.0, nowtime.getLatitude(), nowtime.getLongitude()};
                } else {
                    //获取客户经纬度定位到客户
                    LocationInfoModel res = OrderManager.getInstance(this).getWorkLocation(userprofileid);

                    if (res != null && !StringUtils.isNullOrEmpty(res.getAddress())) {
                        endAddress = res.getAddress();
                    }
                    // If the customer has no coordinates, location stays null.
                    location = null;
                    if (res != null && !StringUtils.isNullOrEmpty(res.getLat()) &&
                            !StringUtils.isNullOrEmpty(res.getLng())) {
                        // Lat and lng are parsed from strings; a non-numeric value throws inside
                        // the callable and sends the promise to the fail branch.
                        location = new double[]{Double.parseDouble(res.getLat()), Double.parseDouble(res.getLng()), nowtime.getLatitude(), nowtime.getLongitude()};

                    }
                }
                return null;
            });
            p.done(result -> {
                waitDialog.dismiss();
                // With a customer profile but no address or coordinates found, navigation is not offered.
                if (!StringUtils.isNullOrEmpty(userprofileid) && (StringUtils.isNullOrEmpty(endAddress) || location == null)) {
                    ToastUtils.longToast(this, "获取位置失败！");
                    return;
                }
                showDialog();
            }).fail(result -> {
                waitDialog.dismiss();
                if (result != null) {
                    String error = result.getMessage();
                    if (!StringUtils.isNullOrEmpty(error)) {
                        // Messages containing "error" lose their first 10 and last 2 characters.
                        // Such a message shorter than 12 characters is shown untrimmed.
                        if (error.contains("error") && error.length() >= 12) {
                            // Example: a 20-character message containing "error" keeps the
                            // characters at indexes 10 to 17, which is 8 characters.
                            error = error.substring(10);
                            error = error.substring(0, error.length()-2);
                        }
                        ToastUtils.longToast(this, error);
                        return;
                    }
                    // Reached only when the message is null or empty; a null throwable just closes
                    // the loading dialog.
                    processException(result);
                }


            });
        } else if (vid == R.id.baidu_btn) {
            // The three navigation buttons pass the fields filled by the most recent map lookup,
            // then close the sheet.
            MapUtils.gotobaiduGuide(this, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (vid == R.id.gaode_btn) {
            MapUtils.gotogaodeGuide(this, location, startAddress, endAddress);
            mDialog.dismiss();
        } else if (vid == R.id.tencent_btn) {
            MapUtils.gototencentGuide(this, location, startAddress, endAddress);
            mDialog.dismiss();
        }
    }

    /**
     * A null or empty reason stops here with a toast; a successful refusal closes this screen.
     */
    public void refuse(final String reason) {
        if (StringUtils.isNullOrEmpty(reason)) {
            ToastUtils.longToast(this, "请输入拒绝原因");
            return;
        }
        waitDialog = new LoadingDialog(this, "正在处理...");
        waitDialog.show();
        AndroidDeferredManager dm = new AndroidDeferredManager();
        Promise<Void, Throwable, Void> p = dm.when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                InnerOrderManager.getInstance(MyInnerOrderActivity.this).refusedOrder(reason, model.getId());
                return null;
            }
        });
        p.done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                waitDialog.dismiss();
                finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                waitDialog.dismiss();
                processException(result);
            }
        });
    }

    /**
     * The sheet is rebuilt on each call, and mDialog is replaced, so cancel and the navigation
     * buttons dismiss the latest sheet. The four buttons report back to onClick through this
     * activity.
     */
    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        Window window = mDialog.getWindow();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.map_navgation_sheet, null);
        TextView baidu_btn = (TextView) view.findViewById(R.id.baidu_btn);
        TextView gaode_btn = (TextView) view.findViewById(R.id.gaode_btn);
        TextView tencent_btn = (TextView) view.findViewById(R.id.tencent_btn);
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        mDialog.setContentView(view);

        baidu_btn.setOnClickListener(this);
        gaode_btn.setOnClickListener(this);
        tencent_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        mDialog.show();
    }

}
