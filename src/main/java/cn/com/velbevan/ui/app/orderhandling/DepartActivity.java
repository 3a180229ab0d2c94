/*
 * Records a work order's departure. initData reads the order id and, in the background, fetches
 * the current location once and loads the plate list with a default plate. The trip row picks the
 * service car (1) or public transport (2), and the plate row picks a plate. Sure checks that a
 * service-car trip has a plate, asks whether a departure may start, and shows a confirmation
 * dialog. Confirm posts the order id, plate, coordinates, address and trip mode, then opens
 * MyOrderActivity on tab 1 and finishes.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.DepartModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Departure of a service order: the user picks a trip mode and, for the service vehicle, a plate,
 * then confirms departure with the current location.
 */
public class DepartActivity extends BaseActivity implements View.OnClickListener {
    private String workorderid;
    private TextView tripTv, plateTv;
    private RelativeLayout plateRl;
    private ArrayList<OptionModel> list_trip;
    private ArrayList<OptionModel> list_plate = new ArrayList<>();
    private double startLng, startLat;
    private String startAddress;
    private Dialog mDialog;
    /**
     * Trip mode starts at 1, the service car, which matches the label initData sets.
     */
    private int tripValue = 1;
    private LoadingDialog dialog;
    private String plateName;
    private AMapLocationClient gdLocationClient;
    private Location location;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_depart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the client cannot be created, the field stays null and the location task in initData
        // then fails into processException.
        try {
            gdLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView();
        initData();
    }

    @Override
    public void initViews() {
        tripTv = findViewById(R.id.trip_tv);
        plateTv = findViewById(R.id.plate_tv);
        plateRl = findViewById(R.id.plate_rl);
        Button sureBtn = findViewById(R.id.sure_btn);
        findViewById(R.id.trip_rl).setOnClickListener(this);
        plateRl.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    private void initData() {
        workorderid = getIntent().getStringExtra("unique_orderid");
        tripTv.setText("服务车");
        // Start, one immediate location request and stop all run off the UI thread. The
        // coordinates and address are copied only in done, so until then they stay 0 and null, and
        // a confirm made earlier would send "0.0,0.0".
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            gdLocationClient.start();
            location = gdLocationClient.requestNowtimeLocation();
            gdLocationClient.stop();
            return null;
        }).done(res -> {
            startLng = location.getLongitude();
            startLat = location.getLatitude();
            startAddress = location.getAddress();
        }).fail(this::processException);
        // The pick list's name becomes the default plate, so a plate is filled in before the user
        // opens the picker; its options feed the plate picker.
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getPlateNumber()).done(pickListModel -> {
            plateTv.setText(pickListModel.getName());
            plateName = pickListModel.getName();
            list_plate.addAll(pickListModel.getOptions());
        }).fail(this::processException);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trip_rl) {
            // The two trip options are rebuilt on every tap. Picking value 2 hides the plate row,
            // and picking 1 shows it again.
            list_trip = new ArrayList<>();
            OptionModel om1 = new OptionModel();
            om1.setName("服务车");
            om1.setValue(1);
            list_trip.add(om1);
            OptionModel om2 = new OptionModel();
            om2.setName("公共交通");
            om2.setValue(2);
            list_trip.add(om2);
            OptionsPickerView picker = new OptionsPickerView(this);
            picker.setPicker(list_trip);
            picker.setOnOptionsSelectListener((options1, option2, options3) -> {
                tripTv.setText(list_trip.get(options1).getName());
                tripValue = list_trip.get(options1).getValue();
                plateRl.setVisibility(tripValue == 1 ? View.VISIBLE : View.GONE);
            });
            picker.show();
        } else if (id == R.id.plate_rl) {
            OptionsPickerView picker = new OptionsPickerView(this);
            picker.setPicker(list_plate);
            picker.setOnOptionsSelectListener((options1, option2, options3) -> {
                plateName = list_plate.get(options1).getName();
                plateTv.setText(plateName);
            });
            picker.show();
        } else if (id == R.id.sure_btn) {
            // Only the service car needs a plate; for public transport an empty plate is accepted.
            if (tripValue == 1 && StringUtils.isNullOrEmpty(plateName)) {
                ToastUtils.longToast(this, "请选择您的服务车");
                return;
            }
            new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).startDeparture()).done(r -> {
                // A false result shows the toast about an order already on a trip; only true opens
                // the confirmation dialog.
                if (!r) {
                    ToastUtils.longToast(this, "已有一张在行程中的工单！");
                } else {
                    showDialog();
                }
            }).fail(this::processException);
        } else if (id == R.id.cancel_btn) {
            // cancel_btn and confirm_btn live in the dialog view, which showDialog wires to this
            // same listener, so mDialog is set whenever they can be clicked.
            mDialog.dismiss();
        } else if (id == R.id.confirm_btn) {
            mDialog.dismiss();
            dialog = new LoadingDialog(this, "正在处理...");
            dialog.show();
            new AndroidDeferredManager().when((Callable<Void>) () -> {
                DepartModel departModel = new DepartModel();
                departModel.setId(workorderid);
                departModel.setPlateNumber(plateName);
                // Coordinates are sent as "longitude,latitude", for example 121.5 and 31.2 give
                // "121.5,31.2".
                departModel.setCoordinates(startLng + "," + startLat);
                departModel.setAddress(startAddress);
                departModel.setNew_tripmode(tripValue);
                OrderManager.getInstance(this).dapart(departModel);
                return null;
            }).done(result -> {
                dialog.dismiss();
                // On success the user lands on MyOrderActivity for this order with tab_id "1", and
                // this screen finishes.
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("unique_orderid", workorderid);
                intent.putExtra("tab_id", "1");
                startActivity(intent);
                finish();
            }).fail(th -> {
                dialog.dismiss();
                processException(th);
            });
        }
    }

    private void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = contentView.findViewById(R.id.content_tv);
        if (tripValue == 1) {
            content_tv.setText("确认选择车辆" + plateName + "作为您的服务车？");
        } else {
            content_tv.setText("确认选择无（公共交通）出行？");
            // For public transport the plate is blanked here, so the later depart call sends an
            // empty plate even if one was picked before.
            plateName = "";
        }
        mDialog.setContentView(contentView);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(this);
        mDialog.show();
    }
}
