/*
 * Shows one sales lead and lets the user call it, convert it to a client, or mark it invalid.
 * initViews reads the lead id from the intent, registers CallTimeReceiver, starts TelService and
 * loads the lead. Each server call goes through SellManager inside an AndroidDeferredManager job,
 * and the shared loadingDialog stays up until done or fail. Dialing asks for call-log access
 * first; when TelService broadcasts that a call ended, queryCall reads the newest call-log row
 * and, if it was outgoing, posts a follow-up record. Converting runs checkClient, which then
 * binds, claims or creates a client; each successful write sets a result code and finishes.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.CheckClientModel;
import cn.com.velbevan.model.sellModel.SalesLeadModel;
import cn.com.velbevan.model.sellModel.SubmitSalesLeadModel;
import cn.com.velbevan.model.sellModel.TelSalesLeadModel;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sellClient.CreateClientActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class SellClueDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SellClueDetailMy";

    private HeaderView1 headerView;
    private TextView tv_clientName, tv_tel, tv_clue_detail, tv_machineType, tv_status, tv_invalidReason, tv_comeFrom,
            tv_inCharge, tv_createTime, tv_creator, tv_last_follow_time, tv_last_follow_man, tv_changeTime, tv_tel_bottom, tv_turnToClient, tv_invalidate;
    private RelativeLayout rl_bottom;
    private Context context;
    /**
     * sellClueId comes from the intent and is the id every request sends. leadId is the id
     * returned in the loaded lead and stays empty until getData succeeds. clientId is filled by
     * checkClient before binding.
     */
    private String sellClueId, clientId = "", leadId = "";
    private LoadingDialog loadingDialog;
    private InvalidateDialog invalidateDialog;
    /**
     * A value of 3 hides the bottom action bar; any other value, including the default 0, shows
     * it.
     */
    private int comeFrom;
    private IntentFilter intentFilter;
    /**
     * Registered in initViews only when an intent is present, which is why onDestroy checks it for
     * null before unregistering.
     */
    public CallTimeReceiver callTimeReceiver;
    private String[] telPermission = new String[]{Manifest.permission.READ_CALL_LOG};
    private Uri callUri = CallLog.Calls.CONTENT_URI;// 通话记录的URI
    /**
     * Order matters: queryCall reads name, number, date, duration and type by indexes 0 to 4 of
     * this array.
     */
    private final String[] columns = {CallLog.Calls.CACHED_NAME/*名字*/, CallLog.Calls.NUMBER/*号码*/,
            CallLog.Calls.DATE/*通话日期*/, CallLog.Calls.DURATION/*通话时长*/, CallLog.Calls.TYPE/*通话类型*/};// 通话记录的返回列
    /**
     * Formats the call start and end times sent in the follow-up record; it is used only by
     * queryCall, which runs from onReceive and onResume, both on the main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Retry flag for queryCall. It becomes 1 when the call log returns no rows, and onResume then
     * retries once and moves it to 2, so later resumes do not query again until another empty
     * result sets it back to 1.
     */
    private int needQuery = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // A dialog the system restored after recreation gets this screen's listener again.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("asfsaf");
        if (restored instanceof InvalidateDialog) {
            invalidateDialog = (InvalidateDialog) restored;
            invalidateDialog.onDialogClickListener = new Invalidate1ClickListener() {
                @Override
                public void onSureClick(int invalidate) {
                    // Status 4 with the chosen reason code makes save send an invalidation.
                    save(4, invalidate);
                }
            };
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_clue_detail;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        this.context = this;
        headerView = (HeaderView1) findViewById(R.id.headerView);
        tv_clientName = (TextView) findViewById(R.id.tv_clientName);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_clue_detail = (TextView) findViewById(R.id.tv_clue_detail);
        tv_machineType = (TextView) findViewById(R.id.tv_machineType);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_invalidReason = (TextView) findViewById(R.id.tv_invalidReason);
        tv_comeFrom = (TextView) findViewById(R.id.tv_comeFrom);
        tv_inCharge = (TextView) findViewById(R.id.tv_inCharge);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_last_follow_time = (TextView) findViewById(R.id.tv_last_follow_time);
        tv_last_follow_man = (TextView) findViewById(R.id.tv_last_follow_man);
        tv_changeTime = (TextView) findViewById(R.id.tv_changeTime);
        tv_tel_bottom = (TextView) findViewById(R.id.tv_tel_bottom);
        tv_turnToClient = (TextView) findViewById(R.id.tv_turnToClient);
        tv_invalidate = (TextView) findViewById(R.id.tv_invalidate);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tv_tel_bottom.setOnClickListener(this);
        tv_turnToClient.setOnClickListener(this);
        tv_invalidate.setOnClickListener(this);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "销售线索")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // One dialog is shared by every request in this screen; each done and fail callback
        // dismisses it.
        loadingDialog = new LoadingDialog(context, "请稍后...");
        Intent intent = getIntent();
        // Without an intent, no receiver, service or load is set up, and the screen shows only the
        // toast.
        if (intent != null) {
            sellClueId = intent.getStringExtra("sellClueId");
            comeFrom = intent.getIntExtra("comeFrom", 0);
            // Value 3 leaves the screen read-only by hiding the call, convert and invalidate
            // buttons.
            if (comeFrom == 3) {
                rl_bottom.setVisibility(View.GONE);
            } else {
                rl_bottom.setVisibility(View.VISIBLE);
            }
            intentFilter = new IntentFilter();
            // The action must match the one TelService broadcasts. RECEIVER_NOT_EXPORTED limits
            // the receiver to broadcasts from this app, and TelService sets its own package on the
            // intent.
            intentFilter.addAction("com.calltime");
            callTimeReceiver = new CallTimeReceiver();
            ContextCompat.registerReceiver(context, callTimeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            Intent intent1 = new Intent(context, TelService.class);
            // The service reports the end of a call through that broadcast; starting it again from
            // each new screen re-runs onStartCommand, which registers its listener again.
            startService(intent1);
            getData();
        } else
            ToastUtils.shortToast(context, "未获取到销售线索id");
    }

    private void getData() {
        loadingDialog.show();
        (new AndroidDeferredManager()).when(new Callable<SalesLeadModel>() {
            @Override
            public SalesLeadModel call() throws Exception {
                return SellManager.getInstance(context).getSaleClueDetail(sellClueId);
            }
        }).done(new DoneCallback<SalesLeadModel>() {
            @Override
            public void onDone(SalesLeadModel salesLeadModel) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // bindLeadOrClient later sends this value, so converting before this callback runs
                // would send an empty lead id.
                leadId = salesLeadModel.getId();//线索ID
                tv_clientName.setText(salesLeadModel.getNew_name());//客户名称
                tv_tel.setText(salesLeadModel.getNew_mobilephone());//电话
                tv_clue_detail.setText(salesLeadModel.getNew_subject());//主题
                tv_machineType.setText(salesLeadModel.getNew_productmodel());//机型
                tv_status.setText(salesLeadModel.getNew_statusname());//状态
                tv_invalidReason.setText(salesLeadModel.getNew_invalidreasonname());//无效原因
                tv_comeFrom.setText(salesLeadModel.getNew_leadsourcecode());//线索来源
                tv_last_follow_time.setText(salesLeadModel.getNew_last_follow_time());//最近跟进日期
                tv_last_follow_man.setText(salesLeadModel.getNew_last_follow_worker());//最近跟进人
                tv_changeTime.setText(salesLeadModel.getNew_worker_changetime());//分配时间
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();
                processException(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dialing and converting both use the number shown in tv_tel, as filled in by getData.
        if (id == R.id.tv_tel_bottom) {
            requestTelPermission();
        } else if (id == R.id.tv_turnToClient) {
            checkClient(tv_tel.getText().toString().trim());
        } else if (id == R.id.tv_invalidate) {
            // A new dialog replaces the field on each click, and save dismisses whichever one the
            // field holds when its request finishes.
            invalidateDialog = new InvalidateDialog(new Invalidate1ClickListener() {
                @Override
                public void onSureClick(int invalidate) {
                    save(4, invalidate);
                }
            });
            invalidateDialog.show(getSupportFragmentManager(), "asfsaf");
        }
    }

    //申请读取通话记录权限后拨号
    private void requestTelPermission() {
        // Below API 23 permissions are granted at install, so it dials at once. On later versions
        // without READ_CALL_LOG, an explanation dialog appears first and its button requests the
        // permission with code 123; dialing then waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("请求权限提示")
                        .setMessage("为了部分功能的正常使用，我们将获取您的通话记录，若您的手机权限提示框含有“使用中允许”和“始终允许”，请选择“始终允许”")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // context was set to this Activity in initViews, so the cast
                                // holds.
                                ActivityCompat.requestPermissions((Activity) context, telPermission, 123);
                            }
                        })
                        .create();
                dialog.show();
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, and TelService watches for its end.
                Uri data = Uri.parse("tel:" + tv_tel.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                context.startActivity(intent);
            }
        } else {
            Uri data = Uri.parse("tel:" + tv_tel.getText().toString().trim());
            Intent intent = new Intent(Intent.ACTION_DIAL, data);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android returns when the request is interrupted, is
        // treated like a denial and only shows a toast.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.shortToast(context, "您拒绝了读取通话记录权限！");
        } else {
            switch (requestCode) {
                // Only code 123 from requestTelPermission leads to dialing after a grant.
                case 123:
                    Uri data = Uri.parse("tel:" + tv_tel.getText().toString().trim());
                    Intent intent = new Intent(Intent.ACTION_DIAL, data);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    //    新建客户返回后转客户
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9527 is the request code checkClient uses to open CreateClientActivity. Only result code
        // 9528 from there converts the lead, using status 3 and no reason.
        if (requestCode == 9527 && resultCode == 9528) {
            save(3, 0);
        }
    }

    /**
     * Submits a status change for sellClueId. The invalid reason is set only when new_status is 4;
     * status 3 sends none. On success, statuses 3 and 4 each show their toast, set result 15 and
     * finish. On both success and failure, an invalidate dialog held in the field is dismissed.
     */
    public void save(int new_status, int new_invalidreason) {
        loadingDialog.show();
        (new AndroidDeferredManager()).when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SubmitSalesLeadModel salesLeadModel = new SubmitSalesLeadModel();
                salesLeadModel.setId(sellClueId);
                salesLeadModel.setNew_status(new_status);//新状态
                if (new_status == 4) {
                    salesLeadModel.setNew_invalidreason(new_invalidreason);//无效原因
                }
                SellManager.getInstance(context).submitSalesLead(salesLeadModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                if (invalidateDialog != null) {
                    invalidateDialog.dismiss();
                }
                if (new_status == 3) {
                    ToastUtils.shortToast(context, "转客户成功");
                    setResult(15);
                    finish();
                } else if (new_status == 4) {
                    ToastUtils.shortToast(context, "无效成功");
                    setResult(15);
                    finish();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();
                if (invalidateDialog != null) {
                    invalidateDialog.dismiss();
                }
                processException(e);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard matches initViews, which skips registration when there is no intent;
        // unregistering a receiver that was never registered throws.
        if (callTimeReceiver != null)
            unregisterReceiver(callTimeReceiver);
    }

    /**
     * 通话时挂断电话时间
     */
    public class CallTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            queryCall(context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after an empty call-log read has armed the retry; see needQuery.
        if (needQuery == 1) {
            needQuery += 1;
            queryCall(context);
        }
    }

    /**
     * Reads only the newest call-log row (sorted by date, newest first) and records it as a
     * follow-up of this lead when it is an outgoing call. Example: date D with duration 125 gives
     * an endTime of D + 125000 ms and logs the duration as 2:5, with no zero padding. Any
     * exception, such as a SecurityException when call-log access was denied, is only printed.
     */
    private void queryCall(Context context) {
        String name, number, typeString;
        int duration, type;
        long date;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(callUri, columns, null, null, "date DESC");
            // An empty log arms needQuery so the next onResume tries again, and asks the user to
            // return to the app.
            if (cursor.getCount() == 0) {
                needQuery = 1;
                ToastUtils.longToast(this.getApplicationContext(), "无法获取通话记录，请返回至app界面！");
                return;
            }
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex(columns[0]));
            number = cursor.getString(cursor.getColumnIndex(columns[1]));
            date = cursor.getLong(cursor.getColumnIndex(columns[2]));
            duration = cursor.getInt(cursor.getColumnIndex(columns[3]));
            type = cursor.getInt(cursor.getColumnIndex(columns[4]));
            String startTime = sdf.format(new Date(date));
            // DURATION is in seconds and DATE in milliseconds, hence the factor of 1000.
            String endTime = sdf.format(new Date(date + duration * 1000));
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    typeString = "呼入";
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    typeString = "呼出";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    typeString = "未接";
                    break;
                default:
                    // Other call types only change the logged text; they never create a record.
                    typeString = "类型";
                    break;
            }
            int min = duration / 60;
            int sec = duration % 60;

            Log.i("TelServiceMy", "name: " + name + "\tphone number: " + number
                    + "\t通话开始日期: " + startTime + "\t通话结束日期: " + endTime + "\t通话时长: " + min + ":" + sec
                    + "\t通话类型: " + typeString + "\n");
            // 最近一条为呼出记录时，创建线索跟进记录
            if (type == CallLog.Calls.OUTGOING_TYPE) {
                createLeadFollowRecord(context, duration, startTime, endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    创建线索跟进记录
    private void createLeadFollowRecord(Context context, int duration, String startTime, String endTime) {
        // Sends one follow-up record with the client name as displayed, the call times and the
        // duration. New_getthrough is 1 when the duration is above 0 and 2 otherwise; for example,
        // an outgoing call lasting 0 s sends 2. Success shows a toast, sets result 17 and closes
        // the screen; failure shows a toast and leaves it open.
        loadingDialog.show();
        (new AndroidDeferredManager()).when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                TelSalesLeadModel telSalesLeadModel = new TelSalesLeadModel();
                telSalesLeadModel.setNew_salesleadid(sellClueId);
                telSalesLeadModel.setNew_terminal_clientname(tv_clientName.getText().toString());
                if (duration > 0) {
                    telSalesLeadModel.setNew_getthrough(1);//是否接通
                } else {
                    telSalesLeadModel.setNew_getthrough(2);//是否接通
                }
                telSalesLeadModel.setNew_begintime(startTime);//起始时间
                telSalesLeadModel.setNew_endtime(endTime);//结束时间
                telSalesLeadModel.setNew_durationtime(duration);//间隔时间
                SellManager.getInstance(context).createLeadFollowRecord(telSalesLeadModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "线索已跟进");
                setResult(17);
                finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "线索跟进失败");
                processException(e);
            }
        });
    }

    //    校验客户是否存在
    private void checkClient(String mobile) {
        // Asks the server whether a client with this mobile number exists. If the client is in the
        // public pool, a dialog offers to claim it with bindLeadOrClient type 3. If it is owned by
        // the user, it binds at once with type 1. If absent, CreateClientActivity opens with the
        // name and number, and its result comes back through onActivityResult. If the client
        // exists but neither flag is set, only the loading dialog closes.
        loadingDialog.show();
        (new AndroidDeferredManager()).when(new Callable<CheckClientModel>() {
            @Override
            public CheckClientModel call() throws Exception {
                return SellManager.getInstance(context).checkClientModel(mobile);
            }
        }).done(new DoneCallback<CheckClientModel>() {
            @Override
            public void onDone(CheckClientModel checkClientModel) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (checkClientModel.isExistclient()) {
                    //客户存在与公海还是自己名下
                    if (checkClientModel.isCommonclient()) {//存在客户公海
                        // Kept in a field so the dialog's click handler, which runs later, can
                        // read it.
                        clientId = checkClientModel.getClientid();
                        new AlertDialog.Builder(context).setTitle("提示").setCancelable(true).setMessage("客户存在于客户公海")
                                .setPositiveButton("认领", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        bindLeadOrClient(3, leadId, clientId);
                                    }
                                })//认领
                                .create().show();
                    } else if (checkClientModel.isMyclient()) {//存在于自己名下
                        clientId = checkClientModel.getClientid();
                        bindLeadOrClient(1, leadId, clientId);//绑定线索客户
                    }
                } else { //客户不存在，新建客户
                    Intent intent = new Intent(context, CreateClientActivity.class);
                    intent.putExtra("clientName", tv_clientName.getText().toString().trim());
                    intent.putExtra("clientMobile", tv_tel.getText().toString().trim());
                    SellClueDetailActivity.this.startActivityForResult(intent, 9527);
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();
                processException(e);
            }
        });
    }

    /**
     * 绑定线索与客户
     *
     * @param type     1，绑定线索客户
     *                 3，认领公海客户并绑定线索客户与客户跟进人
     * @param leadId   销售线索id
     * @param clientId 客户id
     */
    public void bindLeadOrClient(int type, String leadId, String clientId) {
        // Both types end the same way on success, with result 15 and finish; only the toast
        // differs, and any other type shows none.
        loadingDialog.show();
        (new AndroidDeferredManager()).when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SellManager.getInstance(context).bindLeadOrClient(type, leadId, clientId);
                return null;
            }
        }).done(new DoneCallback<Void>() {

            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                if (type == 1) {
                    ToastUtils.shortToast(context, "绑定线索客户成功!");
                } else if (type == 3) {
                    ToastUtils.shortToast(context, "绑定线索客户与客户跟进人成功");
                }
                setResult(15);
                finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable e) {
                loadingDialog.dismiss();
                processException(e);
            }
        });
    }
}
