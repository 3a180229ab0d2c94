/*
 * Shows one existing device passed in under the "deviceModel" extra and lets the user edit it and
 * then save it or mark it invalid, returning result code 111 after either succeeds. initViews
 * reads the model and initData copies its values into the views and into brandid and typeId.
 * onClick drives save, invalidate, the brand and model lookups and a year picker, while
 * onActivityResult writes lookup picks back into those same fields. Save and invalidate each run a
 * SellManager call on a background task and report the outcome with a toast. The purchase date is
 * edited as a year only and saved as January 1 of that year.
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
import cn.com.velbevan.model.sellModel.InvalidDeviceModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.JiXingActity;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sellClue.DisableDeviceDialog;
import cn.com.velbevan.ui.app.sell.sellClue.InvalidateClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView1 headerView;
    private TextView tv_clientName, tv_brand, tv_type, tv_buyTime, tv_disable, tv_save;
    private EditText et_number, et_weight;//设备台量、设备吨位
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Seeded from the model in initData and replaced by lookup results; save writes them back into
     * the model as they stand.
     */
    private String brandid = "", typeId = "";
    private DeviceModel deviceModel;
    private CustomDatePicker mDatePicker;//购机日期
    private DisableDeviceDialog dialog;
    /**
     * Formats the weight for display with at most two decimals and no trailing zeros.
     */
    private DecimalFormat df2;

    /**
     * Years offered by the purchase date picker, 2010 through 2024 in order; the picker's selected
     * row index maps straight into this list.
     */
    private ArrayList<String> buyDateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_detail_1;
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
        tv_disable = findViewById(R.id.tv_disable);
        tv_save = findViewById(R.id.tv_save);
        tv_disable.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_buyTime.setOnClickListener(this);

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE).setText(R.id.header_title, "设备详情")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        context = this;
        df2 = new DecimalFormat("0.##");
        loadingDialog = new LoadingDialog(context, "请稍后...");

        buyDateList = new ArrayList<>();
        buyDateList.add("2010");
        buyDateList.add("2011");
        buyDateList.add("2012");
        buyDateList.add("2013");
        buyDateList.add("2014");
        buyDateList.add("2015");
        buyDateList.add("2016");
        buyDateList.add("2017");
        buyDateList.add("2018");
        buyDateList.add("2019");
        buyDateList.add("2020");
        buyDateList.add("2021");
        buyDateList.add("2022");
        buyDateList.add("2023");
        buyDateList.add("2024");

        // deviceModel is null when the extra is missing; initData then leaves the views as laid
        // out, and save and invalidate refuse to run.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
        initData();
    }

    private void initData() {
        if (deviceModel != null) {
            brandid = deviceModel.getNew_brandid();
            typeId = deviceModel.getNew_productmodelid();
            tv_clientName.setText(deviceModel.getNew_terminal_clientname());
            tv_brand.setText(deviceModel.getNew_brandname());
            tv_type.setText(deviceModel.getNew_productmodelname());
            // Concatenating with "" turns the int count into text, e.g. 3 becomes "3".
            et_number.setText(deviceModel.getNew_amount() + "");
            // With the pattern 0.##, a weight of 20.0 shows as "20" and 20.5 as "20.5", and either
            // text parses back to the same float on save.
            et_weight.setText(df2.format(deviceModel.getNew_weight()));
            // Only the first four characters, the year, are shown to match the year picker, e.g.
            // "2018-06-15" shows "2018"; a shorter or null date leaves the label untouched.
            if (deviceModel.getNew_purchasedate() != null && deviceModel.getNew_purchasedate().length() >= 4) {
                tv_buyTime.setText(deviceModel.getNew_purchasedate().substring(0, 4));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if (deviceModel == null) {
                    ToastUtils.shortToast(context, "设备不存在！");
                    return;
                }
                // The loading dialog is shown before the task starts and dismissed in both
                // callbacks, so it closes whichever way the task ends.
                loadingDialog.show();
                Callable<Void> callableTask = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The edits go into the same DeviceModel object before the server call, so
                        // it holds the edited values even if saveDevice throws; a blank or
                        // non-numeric count or weight makes a parse throw first and routes to the
                        // fail callback.
                        deviceModel.setNew_brandid(brandid);
                        deviceModel.setNew_brandname(tv_brand.getText().toString());
                        deviceModel.setNew_productmodelid(typeId);
                        deviceModel.setNew_productmodelname(tv_type.getText().toString());
                        deviceModel.setNew_amount(Integer.parseInt(et_number.getText().toString().trim()));
                        deviceModel.setNew_weight(Float.parseFloat(et_weight.getText().toString().trim()));
                        // The year label becomes a full date, e.g. "2018" is sent as "2018-01-01".
                        deviceModel.setNew_purchasedate(tv_buyTime.getText().toString() + "-01-01");
                        SellManager.getInstance(context).saveDevice(deviceModel);
                        return null;
                    }
                };
                AndroidDeferredManager dm = new AndroidDeferredManager();
                Promise<Void, Throwable, Void> promise = dm.when(callableTask);
                promise.done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void result) {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "设备保存成功");
                        // Result 111 carries no data; the caller only learns that the device
                        // changed.
                        DeviceDetailActivity.this.setResult(111);
                        DeviceDetailActivity.this.finish();
                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "设备保存失败");
                        processException(result);
                    }
                });
                break;
            case R.id.tv_disable:
                if (deviceModel == null) {
                    ToastUtils.shortToast(context, "设备不存在！");
                    return;
                }
                // A new dialog is built on each tap, and its listener receives the typed reason
                // when the user confirms.
                dialog = new DisableDeviceDialog(new InvalidateClickListener() {
                    @Override
                    public void onSureClick(String memo) {
                        // An empty reason is rejected with a toast before the loading dialog or
                        // any background work starts.
                        if (memo.equals("")) {
                            ToastUtils.shortToast(context, "请输入无效原因");
                            return;
                        }
                        loadingDialog.show();
                        Callable<Void> callableTask = new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // Only the device id and the reason are sent; the edits in the
                                // form are not part of this call.
                                InvalidDeviceModel model = new InvalidDeviceModel();
                                model.setId(deviceModel.getId());
                                model.setNew_invalidreason(memo);
                                SellManager.getInstance(context).disableDevice(model);
                                return null;
                            }
                        };
                        AndroidDeferredManager dm = new AndroidDeferredManager();
                        Promise<Void, Throwable, Void> promise = dm.when(callableTask);
                        promise.done(new DoneCallback<Void>() {
                            @Override
                            public void onDone(Void result) {
                                loadingDialog.dismiss();
                                ToastUtils.shortToast(context, "设备无效成功");
                                DeviceDetailActivity.this.setResult(111);
                                DeviceDetailActivity.this.finish();
                            }
                        }).fail(new FailCallback<Throwable>() {
                            @Override
                            public void onFail(Throwable result) {
                                loadingDialog.dismiss();
                                ToastUtils.shortToast(context, "设备无效失败");
                                processException(result);
                            }
                        });
                    }
                });
                dialog.show(getSupportFragmentManager(), "asfsaf");
                break;
            case R.id.tv_brand:
                Intent intent3 = new Intent();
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
                if (TextUtils.isEmpty(tv_brand.getText())) {
                    ToastUtils.longToast(context, "请选择品牌！");
                    return;
                }
                Intent intent4 = new Intent();
                intent4.putExtra("requrl", "api/CrmLookupView/GetData");
                intent4.putExtra("entityname", "new_productmodel");
                intent4.putExtra("condition", brandid);
                intent4.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                intent4.putExtra("orderby", "new_weight%20asc");//排序
                intent4.putExtra("filter", "new_name");
                intent4.setClass(context, JiXingActity.class);
                startActivityForResult(intent4, 9530);
                break;
            case R.id.tv_buyTime:
                // A fresh picker is built on each tap; only options1, the selected row, is used,
                // as an index into buyDateList, and the other two indexes are ignored.
                OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
                mOptionsPickerView.setPicker(buyDateList);//数据源
                mOptionsPickerView.setTextSize(25);
                mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_buyTime.setText(buyDateList.get(options1));
                    }
                });
                mOptionsPickerView.setTitle("购机日期");
                mOptionsPickerView.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as on the create screen: 111 applies a pick, 1 clears it, and any other
        // result code changes nothing.
        if (requestCode == 9529) {//品牌
            if (resultCode == 111) {
                brandid = data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");
                tv_brand.setText(brandname);
                // A new brand invalidates the chosen model, so the model id, its label and its
                // weight are cleared and must be picked again before saving.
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
                // The weight comes from the chosen model but stays editable; save parses whatever
                // text the field holds.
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
        long endTimestamp = System.currentTimeMillis() + 24L * 60 * 60 * 1000 * 365 * 2;

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tv_buyTime.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);

        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(true);
    }
}
