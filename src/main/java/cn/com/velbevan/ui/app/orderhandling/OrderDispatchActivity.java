/*
 * Lets a user hand a service order to another worker. The screen reads the order id and dispatch
 * line id from the launching Intent. Tapping the worker field loads candidate workers in the
 * background and shows their names in a picker; choosing one fills the field and stores that
 * worker's id in peopleId. Tapping the dispatch button checks every input, then submits a
 * ServiceTransfersModel in the background behind a loading dialog. On success it returns result
 * code 9528 and closes, while the reason field shows a live character count out of 200.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.ServiceTransfersModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 服务单转派
 */
public class OrderDispatchActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "OrderDispatchActivityMy";
    private HeaderView1 headerView;
    private EditText et_dispatch_reason;
    private TextView tv_dispatchPeople, tv_dispatch, tv_dispatch_reason;
    private LoadingDialog loadingDialog;
    private List<OptionModel> peopleList;
    private ArrayList<String> nameList;
    private Context context;
    /**
     * Id of the worker chosen in the picker. It stays empty until a selection is made, and the
     * submit check stops on empty.
     */
    private String peopleId = "";
    /**
     * Both ids are copied from Intent extras and become null when an extra is absent, which is why
     * the submit check tests for null as well as empty.
     */
    private String orderid = "";
    private String outsidelineid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_dispatch;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        headerView = findViewById(R.id.headerView);
        et_dispatch_reason = findViewById(R.id.et_dispatch_reason);
        tv_dispatchPeople = findViewById(R.id.tv_dispatchPeople);
        tv_dispatch = findViewById(R.id.tv_dispatch);
        tv_dispatch_reason = findViewById(R.id.tv_dispatch_reason);
        tv_dispatchPeople.setOnClickListener(this);
        tv_dispatch.setOnClickListener(this);

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "工单转派")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Attached here so the counter under the reason field refreshes on every edit.
        et_dispatch_reason.addTextChangedListener(new DispatchReasonTextWatch());
        peopleList = new ArrayList<>();
        nameList = new ArrayList<>();
        loadingDialog = new LoadingDialog(context, "请稍后...");

        Intent intent = getIntent();

        // Without an Intent the two ids keep their empty defaults, and the submit check then stops
        // with a toast.
        if (intent != null) {
            orderid = intent.getStringExtra("orderid");
            outsidelineid = intent.getStringExtra("outsidelineid");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_dispatchPeople:
                // AndroidDeferredManager runs the Callable off the UI thread and delivers done or
                // fail back on the UI thread. The fetch therefore does not block the screen, and
                // the callbacks can touch views.
                AndroidDeferredManager dm1 = new AndroidDeferredManager();
                dm1.when((Callable<PickListModel>) () -> OrderManager.getInstance(OrderDispatchActivity.this).getDispatchPeopleList())
                        .done(result -> {
                            // The list is refilled on each tap, so a new fetch replaces whatever
                            // candidates an earlier picker showed.
                            peopleList.clear();
                            peopleList.addAll(result.getOptions());
                            // An empty result only shows a toast; the picker opens only when at
                            // least one worker came back.
                            if (peopleList == null || peopleList.size() == 0) {
                                ToastUtils.shortToast(context, "未获取到转派人员！");
                            } else {
                                showPickerView(peopleList);
                            }
                        }).fail(this::processException);
                break;
            case R.id.tv_dispatch:

                // Checks run in this order and stop at the first failure, each with its own toast:
                // chosen worker name, reason text, order id, dispatch line id, then the worker id
                // set by the picker.
                if (tv_dispatchPeople.getText().toString().equals("")) {
                    ToastUtils.shortToast(context, "请选择转派人员");
                } else if (et_dispatch_reason.getText().toString().equals("")) {
                    ToastUtils.shortToast(context, "请输入转派原因");
                } else if (orderid == null || orderid.equals("")) {
                    ToastUtils.shortToast(context, "服务单id为空");
                } else if (outsidelineid == null || outsidelineid.equals("")) {
                    ToastUtils.shortToast(context, "派工服务明细id为空");
                } else if (peopleId == null || peopleId.equals("")) {
                    ToastUtils.shortToast(context, "服务人员id为空");
                } else {
                    // The dialog is shown before the background submit and dismissed in both done
                    // and fail, so it does not stay up after the call ends.
                    loadingDialog.show();

                    AndroidDeferredManager dm2 = new AndroidDeferredManager();
                    dm2.when((Callable<Void>) () -> {
                        // 提交服务转派
                        ServiceTransfersModel serviceTransfersModel = new ServiceTransfersModel();
                        serviceTransfersModel.setOrderid(orderid);
                        serviceTransfersModel.setOutsidelineid(outsidelineid);
                        serviceTransfersModel.setReason(et_dispatch_reason.getText().toString());
                        serviceTransfersModel.setWorkerid(peopleId);
                        OrderManager.getInstance(OrderDispatchActivity.this).submitServiceTransfers(serviceTransfersModel);
                        return null;
                    }).done(result -> {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "转派成功");
                        // Result code 9528 is set before finishing, so a caller that started this
                        // screen for a result can tell that the transfer succeeded.
                        setResult(9528);
                        finish();
                    }).fail(throwable -> {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(context, "转派失败");
                        // Failure shows its own toast first, then passes the error to the
                        // inherited processException.
                        processException(throwable);
                    });
                }

                break;
        }
    }

    /**
     * Builds nameList in the same order as list, so the picker index options1 points at the same
     * worker in both lists. For example, picking the third name sets the text to nameList.get(2)
     * and peopleId to list.get(2).getId().
     */
    private void showPickerView(List<OptionModel> list) {

        // Cleared first so repeated taps do not append the same names again.
        nameList.clear();
        for (int i = 0; i < list.size(); i++) {

            nameList.add(list.get(i).getName());

        }


        final OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(this);
        mOptionsPickerView.setPicker(nameList);
        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_dispatchPeople.setText(nameList.get(options1));
                // list is the peopleList passed in, so the id is read from the candidate list that
                // filled the picker.
                peopleId = list.get(options1).getId();
            }
        });
        mOptionsPickerView.setTitle("转派人员");
        mOptionsPickerView.show();
    }

    /**
     * Keeps tv_dispatch_reason showing the reason length out of 200; with 37 characters typed it
     * shows 37/200.
     */
    public class DispatchReasonTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            tv_dispatch_reason.setText(charSequence.length() + "" + "/200");
            // The limit toast fires only while the field has focus and only when the length equals
            // exactly 200.
            if (et_dispatch_reason.hasFocus()) {// 获得焦点
                if (charSequence.length() == 200) {
                    ToastUtils.shortToast(context, "最多输入200字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
