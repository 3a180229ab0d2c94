/*
 * Screen for creating an OBD repair order. The user picks a service vehicle through
 * SvCarSearchActity, and the picked row's fields fill the display. If the vehicle has an OBD
 * number, a second lookup fetches its ship date, and the day after it is shown as the send time.
 * Pressing create checks that a vehicle id and an address are present. It then posts a
 * CreateObdModel through ObdManager in the background, returns result code 41 and finishes. The
 * vehicle id field is the only state shared between the picker result and the create step.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.CreateObdModel;
import cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch.SendTimeModel;
import cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch.SvCarSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * OBD新建工单
 */
public class ObdNewActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG="ObdNewActivityMy";
    private Context context;
    private HeaderView1 headerView;
    private LinearLayout ll_car;
    private TextView tv_car;
    private TextView tv_obdNumber;
    private TextView tv_userName;
    private TextView tv_mobilePhone;
    private TextView tv_sendTime;
    private EditText et_address;
    private TextView tv_create;
    private LoadingDialog dialog;
    /**
     * Empty means no vehicle chosen; set from the picker result and reset to empty on result code
     * 112, and createObd refuses to submit while it is empty.
     */
    private String new_vehiclefilesid="";//服务车辆id
    /**
     * Date only, used to format the computed send time shown in tv_sendTime.
     */
    private SimpleDateFormat sdf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation and initViews are driven by the BaseActivity helper, which uses
        // getLayoutResId below.
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_obd_new;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context=this;
        headerView=findViewById(R.id.headerView);
        ll_car=findViewById(R.id.ll_car);
        tv_car=findViewById(R.id.tv_car);
        tv_obdNumber=findViewById(R.id.tv_obdNumber);
        tv_userName=findViewById(R.id.tv_userName);
        tv_mobilePhone=findViewById(R.id.tv_mobilePhone);
        tv_sendTime=findViewById(R.id.tv_sendTime);
        et_address=findViewById(R.id.et_address);
        tv_create=findViewById(R.id.tv_create);
        sdf=new SimpleDateFormat("yyyy-MM-dd");

        ll_car.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        // One loading dialog is reused for both the ship date lookup and the create call, each of
        // which dismisses it in both done and fail.
        dialog=new LoadingDialog(context,"请稍后...");

        headerView.setText(R.id.header_title, "创建OBD报修单")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObdNewActivity.this.finish();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Opens the generic lookup screen with request code 9527, which onActivityResult matches.
        // Condition clauses are comma separated; the second clause restricts rows to the current
        // user's department. The select list names the extras read back on return.
        if(view.getId()==R.id.ll_car){
            Intent intent = new Intent();
            intent.putExtra("requrl","api/CrmLookupView/GetData");//请求地址
            intent.putExtra("entityname","new_vehiclefiles");//查询实体
            intent.putExtra("condition","new_business_type eq 1" + ","
                    + "new_substation_idname eq " + CurrentUser.getInstance().getDepartment());//筛选条件
            intent.putExtra("select","new_vehiclefilesid%2Cnew_name%2Cnew_obdfile%2Cnew_worker_id%2Cnew_phone%2Cnew_buydate");//查询字段
            intent.putExtra("orderby","createdon%20desc");//排序规则
            intent.putExtra("filter","new_name");//过滤字段
            intent.setClass(context, SvCarSearchActity.class);
            startActivityForResult(intent, 9527);
        }else if(view.getId()==R.id.tv_create){
            createObd();
        }
    }
    private void createObd(){
        //判断服务车辆id
        if(new_vehiclefilesid==null||new_vehiclefilesid.equals("")){
            ToastUtils.shortToast(context,"服务车辆不能为空!");
            return;
        }
        //判断联系地址
        if(et_address.getText().toString().trim().equals("")){
            ToastUtils.shortToast(context,"联系地址不能为空!");
            return;
        }
        //提交
        dialog.show();
        // The Callable runs the blocking ObdManager call away from the caller, and the done or
        // fail callback then updates the UI.
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CreateObdModel model=new CreateObdModel();
                // Only the vehicle id and the trimmed address are sent; the other displayed fields
                // come from the vehicle record.
                model.setNew_vehicleId(new_vehiclefilesid);
                model.setNew_receiveaddress(et_address.getText().toString().trim());
                // A nonzero server error code surfaces here as a RuntimeException, which routes to
                // the fail callback below.
                ObdManager.getInstance(context).CreateObdRepair(model);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                ToastUtils.shortToast(context,"创建成功");
                dialog.dismiss();
                // Result code 41 is what the starting screen receives after a successful create.
                setResult(41);
                ObdNewActivity.this.finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                dialog.dismiss();
                processException(result);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Result code 111 carries the picked vehicle's fields as extras, and 112 clears every
            // displayed field and the id. Any other code leaves the screen unchanged.
            case 9527://服务车辆查询
                if(resultCode==111){
                    if(data!=null){
                        new_vehiclefilesid=data.getStringExtra("new_vehiclefilesid");//服务车辆ID
                        String new_name=data.getStringExtra("new_name");//服务车辆名称
                        String new_obdfile=data.getStringExtra("new_obdfile");//obd编号
                        String new_worker_id=data.getStringExtra("new_worker_id");//客户名称
                        String new_phone=data.getStringExtra("new_phone");//客户电话

                        tv_car.setText(new_name);
                        tv_obdNumber.setText(new_obdfile);
                        tv_userName.setText(new_worker_id);
                        tv_mobilePhone.setText(new_phone);

                        //获取发货时间
                        if(new_obdfile!=null&&!new_obdfile.trim().equals("")){
                            dialog.show();
                            AndroidDeferredManager dm = new AndroidDeferredManager();
                            dm.when(new Callable<List<SendTimeModel>>() {
                                @Override
                                public List<SendTimeModel> call() throws Exception {
                                    // Looks up the OBD record whose name equals the vehicle's OBD
                                    // number and selects only new_shipdate; only the first
                                    // returned row is used.
                                    List<SendTimeModel> res=ObdManager.getInstance(context).getSendTime("api/CrmLookupView/GetData","new_obdfile",
                                            "new_name eq " + new_obdfile,"new_shipdate");
                                    return res;
                                }
                            }).done(new DoneCallback<List<SendTimeModel>>() {
                                @Override
                                public void onDone(List<SendTimeModel> result) {
                                    dialog.dismiss();
                                    if(result!=null){
                                        // An empty list or a null ship date leaves tv_sendTime as
                                        // it was, so a value from an earlier pick can remain.
                                        if(result.size()>0){
                                            if(result.get(0).getNew_shipdate()!=null){
                                                Calendar date = Calendar.getInstance();
                                                date.setTime(result.get(0).getNew_shipdate()); //设置发货日期
                                                // The send time shown is the day after shipping;
                                                // Calendar.add rolls over month ends, so the last
                                                // day of a month becomes the 1st of the next month.
                                                date.add(Calendar.DAY_OF_MONTH, 1);
                                                tv_sendTime.setText(sdf.format(date.getTime()));
                                            }
                                        }
                                    }else{
                                        Log.i(TAG, "onDone: List为空");
                                    }
                                }
                            }).fail(new FailCallback<Throwable>() {
                                @Override
                                public void onFail(Throwable result) {
                                    dialog.dismiss();
                                    processException((Exception) result);
                                }
                            });
                        }else{
                            // Clears the send time so a date from a previously picked vehicle is
                            // not left on screen.
                            ToastUtils.shortToast(context,"服务车辆OBD编号为空！");
                            tv_sendTime.setText("");
                        }

                    }

                }else if(resultCode==112){
                    new_vehiclefilesid="";
                    tv_car.setText("");
                    tv_obdNumber.setText("");
                    tv_userName.setText("");
                    tv_mobilePhone.setText("");
                    tv_sendTime.setText("");
                }

                break;

        }
    }

}
