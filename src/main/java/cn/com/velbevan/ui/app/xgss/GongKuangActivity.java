/*
 * Shows the monitoring details of one device. initViews binds the header and the eleven text
 * views, then reads the two intent extras that XGSSActivity's gk row listener sets. It starts
 * getData only when xgssId is present. getData fetches a DeviceMonitorModel through XGSSManager
 * inside a background Callable and writes its fields into the text views in the done callback.
 * Failures are passed to processException.
 */
package cn.com.velbevan.ui.app.xgss;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.XGSSModel.DeviceMonitorModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class GongKuangActivity extends BaseActivity implements View.OnClickListener
{
    private Context context;
    private String TAG="GongKuangActivityMy";
    /**
     * Both values come from intent extras in initViews and are read later by the Callable in
     * getData, so getData must not run before initViews has set them.
     */
    private String new_userprofile_idname;
    private String xgssId;

    private HeaderView1 headerView;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gongkuang;
    }

    @Override
    public void initViews() {
        //设置状态栏
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        context = this;

        headerView=findViewById(R.id.headerView);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        tv4=findViewById(R.id.tv4);
        tv5=findViewById(R.id.tv5);
        tv6=findViewById(R.id.tv6);
        tv7=findViewById(R.id.tv7);
        tv8=findViewById(R.id.tv8);
        tv9=findViewById(R.id.tv9);
        tv10=findViewById(R.id.tv10);
        tv11=findViewById(R.id.tv11);

        // Only the left header area is made visible and wired, and tapping it closes this screen;
        // the title is set here rather than in the layout.
        headerView.setVisible(R.id.header_left_ll,View.VISIBLE)
                .setText(R.id.header_title,"车辆详情")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        new_userprofile_idname=getIntent().getStringExtra("new_userprofile_idname");
        xgssId=getIntent().getStringExtra("xgssId");
        // A missing or empty id shows a toast and sends no request, so every field stays blank.
        if(xgssId!=null&&!xgssId.equals("")){
            getData();
        }else{
            ToastUtils.shortToast(context,"xgssId为空");
        }
    }

    public void getData(){
        // when runs the Callable away from the UI code, and the done and fail handlers update
        // views, which relies on AndroidDeferredManager delivering them on the main thread.
        AndroidDeferredManager dm=new AndroidDeferredManager();
        dm.when(new Callable<DeviceMonitorModel>() {
            @Override
            public DeviceMonitorModel call() throws Exception {
                return XGSSManager.getInstance(context).getDeviceMonitorDetail(new_userprofile_idname,xgssId);
            }
        }).done(new DoneCallback<DeviceMonitorModel>() {
            @Override
            public void onDone(DeviceMonitorModel res) {
                // Fields that get a unit suffix are null-checked first, because concatenating null
                // would display "null" followed by the suffix. The unchecked fields go straight to
                // setText.
                if(res.getCurrentWorkTime()!=null){
                    tv1.setText(res.getCurrentWorkTime()+"小时");
                }
                tv2.setText(res.getHydraulicOilTemperature());
                tv3.setText(res.getEngineWaterTemperature());
                tv4.setText(res.getAltitude());
                tv5.setText(res.getEnginespeed());
                if(res.getThrottleGear()!=null){
                    tv6.setText(res.getThrottleGear()+"档");
                }
                if(res.getAccStatus()!=null){
                    // An ACC status of "0" maps to the first label, and any other non-null value,
                    // such as "1", maps to the second.
                    tv7.setText(res.getAccStatus().equals("0")?"关":"开");
                }
                if(res.getTotalEngineFuel()!=null){
                    tv8.setText(res.getTotalEngineFuel()+"升");
                }
                if(res.getNew_workhour_total()!=null){
                    tv9.setText(res.getNew_workhour_total()+"小时");
                }
                tv10.setText(res.getNew_station_name());
                tv11.setText(res.getGpsTime());
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable res) {
                // Receives both the IOException from the request and the RuntimeException that
                // XGSSManager throws on a non-zero error code.
                processException(res);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
