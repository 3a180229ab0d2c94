/*
 * Collects a new device record for the client passed in through the launching Intent and hands it
 * back to the caller as an activity result. Brand and model are chosen in separate lookup screens
 * started for result, and their ids come back through onActivityResult. Choosing a brand resets
 * the model and weight, because the model lookup is filtered by the brand id. The purchase date
 * comes from a date picker that writes into tv_buyTime. On create, onClick checks the inputs,
 * builds a DeviceModel on a background task and, once that finishes, returns it under the extra
 * "deviceModel" with result code 111.
 */
package cn.com.velbevan.ui.app.sell.deviceManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.JiXingActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class CreateDeviceActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView1 headerView;
    private TextView tv_clientName, tv_brand, tv_type, tv_buyTime, tv_create;//创建设备
    private EditText et_number, et_weight;//设备台量、设备吨位
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * brandid and typeId start as empty strings, so the create checks and the model lookup's
     * condition extra see "" rather than null before any pick; only onActivityResult changes them.
     */
    private String clientId, clientName, brandid = "", typeId = "";
    /**
     * Built inside the background task and read by the done callback, which runs only after the
     * task has finished, so it is set by then.
     */
    private DeviceModel model;
    private CustomDatePicker mDatePicker;//购机日期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_device;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        headerView = findViewById(R.id.headerView);
        tv_clientName = findViewById(R.id.tv_clientName);
        tv_brand = findViewById(R.id.tv_brand);
        tv_type = findViewById(R.id.tv_type);
        et_number = findViewById(R.id.et_number);
        et_weight = findViewById(R.id.et_weight);
        tv_buyTime = findViewById(R.id.tv_buyTime);
        tv_create = findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_buyTime.setOnClickListener(this);

        // The left header area only finishes the screen without setting a result, so the caller
        // gets RESULT_CANCELED and no device.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).setText(R.id.header_title, "新建设备").setVisible(R.id.header_right_txt_btn, View.VISIBLE).setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        context = this;
        loadingDialog = new LoadingDialog(context, "请稍后...");

        initDatePicker();

        // clientId is null when the launcher sends no extra; that case is caught by the create
        // checks, not here.
        clientId = getIntent().getStringExtra("clientId");
        clientName = getIntent().getStringExtra("clientName");
        if (clientName != null) {
            tv_clientName.setText(clientName);
        }

        getData();
    }

    private void getData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in the order shown and stop at the first failure, so the user sees
            // one toast at a time; the purchase date is checked through the label text because the
            // picker writes its choice only there.
            case R.id.tv_create:
                if (clientId == null || clientId.equals("")) {
                    ToastUtils.shortToast(context, "客户id为空");
                    return;
                }
                if (brandid == null || brandid.equals("")) {
                    ToastUtils.shortToast(context, "设备品牌为空");
                    return;
                }
                if (typeId == null || typeId.equals("")) {
                    ToastUtils.shortToast(context, "设备机型为空");
                    return;
                }
                if (et_number.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入设备台量");
                    return;
                }
                if (et_weight.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请输入设备吨位");
                    return;
                }
                if (tv_buyTime.getText().toString().trim().equals("")) {
                    ToastUtils.shortToast(context, "请选择购机日期");
                    return;
                }

                // The task only assembles the DeviceModel and sends nothing; Integer.parseInt and
                // Float.parseFloat throw NumberFormatException on text such as "1.5" for the count
                // or "abc" for the weight, which routes to the fail callback instead of crashing.
                Callable<Void> callableTask = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        model = new DeviceModel();
                        model.setNew_terminal_clientid(clientId);
                        model.setNew_brandid(brandid);
                        model.setNew_brandname(tv_brand.getText().toString());
                        model.setNew_productmodelid(typeId);
                        model.setNew_productmodelname(tv_type.getText().toString());
                        model.setNew_amount(Integer.parseInt(et_number.getText().toString().trim()));
                        model.setNew_weight(Float.parseFloat(et_weight.getText().toString().trim()));
                        model.setNew_purchasedate(tv_buyTime.getText().toString());
                        return null;
                    }
                };
                // AndroidDeferredManager runs the callable off the UI thread and delivers done and
                // fail on the UI thread, which is why the callbacks can show toasts and finish the
                // activity.
                AndroidDeferredManager dm = new AndroidDeferredManager();
                Promise<Void, Throwable, Void> promise = dm.when(callableTask);
                promise.done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void result) {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "设备创建成功");
                        Intent intent = new Intent();
                        intent.putExtra("deviceModel", model);
                        // The caller must check for result code 111 and read the built model from
                        // the "deviceModel" extra; 111 is also the code the lookup screens use for
                        // a successful pick below.
                        CreateDeviceActivity.this.setResult(111, intent);
                        CreateDeviceActivity.this.finish();
                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "设备创建失败");
                        processException(result);
                    }
                });
                break;
            case R.id.tv_brand:
                Intent intent3 = new Intent();
                // The extras describe the query the lookup screen runs: entity, selected columns,
                // ordering and filter field; select and orderby are already URL-encoded, %2C being
                // a comma and %20 a space.
                intent3.putExtra("requrl", "api/CrmLookupView/GetData");
                intent3.putExtra("entityname", "competitor");
                intent3.putExtra("condition", "");
                intent3.putExtra("select", "name%2Ccompetitorid");
                intent3.putExtra("orderby", "createdon%20desc");//排序
                intent3.putExtra("filter", "name");
                intent3.setClass(context, BrandSearchActity.class);
                startActivityForResult(intent3, 9529);
                break;
            case R.id.tv_type:
                // A model lookup needs a brand because brandid is passed as its condition; the
                // check reads the label, which onActivityResult keeps in step with brandid.
                if(TextUtils.isEmpty(tv_brand.getText())){
                    ToastUtils.longToast(context,"请选择品牌！");
                    return;
                }
                Intent intent4 = new Intent();
                intent4.putExtra("requrl", "api/CrmLookupView/GetData");
                intent4.putExtra("entityname", "new_productmodel");
                intent4.putExtra("condition",brandid);
                intent4.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                intent4.putExtra("orderby", "new_weight%20asc");//排序
                intent4.putExtra("filter", "new_name");
                intent4.setClass(context, JiXingActity.class);
                startActivityForResult(intent4, 9530);
                break;
            case R.id.tv_buyTime:
                // Opens the picker on today's date, inside the range set up in initDatePicker.
                mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9529) {//品牌
            // Result code 111 means a pick was made and 1 means the selection was cleared; any
            // other code leaves the current values as they are.
            if (resultCode == 111) {
                brandid = data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");
                tv_brand.setText(brandname);
                // A new brand invalidates the chosen model, so the model id, its label and the
                // weight it filled in are all cleared.
                typeId = "";
                tv_type.setText("");
                et_weight.setText("");
            } else if (resultCode == 1) {
                brandid = "";
                tv_brand.setText("");
                typeId = "";
                tv_type.setText("");
                et_weight.setText("");
            }
        } else if (requestCode == 9530) {//机型
            if (resultCode == 111) {
                typeId = data.getStringExtra("productmodelid");
                String jpjxName = data.getStringExtra("productmodelname");
                String weight = data.getStringExtra("weight");
                tv_type.setText(jpjxName);
                // The weight is prefilled from the chosen model but stays editable, and the
                // field's text is what create parses.
                et_weight.setText(weight);
            } else if (resultCode == 1) {
                typeId = "";
                tv_type.setText("");
                et_weight.setText("");
            }
        }
    }

    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        // 24L keeps the product in long arithmetic: 86,400,000 ms per day times 365 is
        // 31,536,000,000, past the int maximum of 2,147,483,647; doubled it gives 63,072,000,000
        // ms, about two years ahead of now.
        long endTimestamp = System.currentTimeMillis() + 24L * 60 * 60 * 1000 * 365 * 2;

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The chosen timestamp is written back as text, and that text is what create
                // checks and stores as the purchase date.
                tv_buyTime.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);

        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(true);
    }

}
