/*
 * Lets a user choose a client and a visit type, then sign in for a visit. A tap on the sign-in row
 * checks the inputs and fetches the current location on a worker thread. The result comes back to
 * the main thread through locationHandler. When the location has a non-empty address, the place
 * and the formatted current time are written to the screen, and createLegWork builds a visit
 * record from the on-screen values and submits it in the background. The client ID comes from a
 * search screen opened with request code 9527. After a successful submission, the sign-in row and
 * both pickers stop taking taps.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.VisitClientModel;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 创建拜访记录
 */
public class CreateLegWorkActivity extends BaseActivity implements View.OnClickListener
{
    private final String TAG = "LegWorkDetailActivityMy";
    private Context context;
    private HeaderView1 headerView;
    private LinearLayout ll_signIn, ll_signIn_place, ll_signIn_time;
    private TextView tv_signIn, tv_clientName, tv_clientType, tv_signInPlace, tv_signInTime;
    /**
     * Set only by onActivityResult. It is null until a client is chosen and empty after the search
     * returns code 112; the sign-in check in onClick refuses both cases.
     */
    private String new_terminal_clientId;//客户ID
    private LoadingDialog loadingDialog, locationDialog;
    /**
     * Labels offered by the visit type picker. createLegWork maps these same four strings to
     * numeric codes, so the texts here and there must stay identical.
     */
    private ArrayList<String> clientTypeList;
    /**
     * Formats the sign-in time that is shown on screen and sent with the record: four-digit year,
     * month and day, then 24-hour hours, minutes and seconds.
     */
    private SimpleDateFormat sdf;
    /**
     * Stays null if its constructor throws in initViews. Every use below checks for null, and a
     * null client leads to a null location.
     */
    private AMapLocationClient gdLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_create_legwork;
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void initViews()
    {
        //统一修改颜色
        StatusBarUtils.initStatusBar(this); // 沉浸式状态栏
        StatusBarUtils.setStatusBarDarkTheme(this, true); // 修改状态栏字体颜色
        context = this;
        headerView = (HeaderView1) findViewById(R.id.headerView);
        tv_clientName = (TextView) findViewById(R.id.tv_clientName);
        tv_clientType = (TextView) findViewById(R.id.tv_clientType);
        tv_signIn = (TextView) findViewById(R.id.tv_signIn);
        ll_signIn = (LinearLayout) findViewById(R.id.ll_signIn);
        ll_signIn_place = (LinearLayout) findViewById(R.id.ll_signIn_place);
        ll_signIn_time = (LinearLayout) findViewById(R.id.ll_signIn_time);
        tv_signInPlace = (TextView) findViewById(R.id.tv_signInPlace);
        tv_signInTime = (TextView) findViewById(R.id.tv_signInTime);

        ll_signIn.setOnClickListener(this);
        tv_clientType.setOnClickListener(this);
        tv_clientName.setOnClickListener(this);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "创建拜访记录")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

        loadingDialog = new LoadingDialog(context, "请稍后...");
        clientTypeList = new ArrayList<>();
        clientTypeList.add("首次拜访");
        clientTypeList.add("购机拜访");
        clientTypeList.add("客情维护拜访");
        clientTypeList.add("竞品客户拜访");

        // Construction may throw; the error is only printed. Sign-in still runs without a client,
        // but it yields a null location, so no record is created.
        try
        {
            gdLocationClient = new AMapLocationClient(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the visit record from the current text of the on-screen fields and submits it inside
     * the deferred task. The done or fail callback then updates the screen. It is called only from
     * locationHandler, after the place and time views have been filled in.
     */
    public void createLegWork()
    {
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                VisitClientModel mModel = new VisitClientModel();
                mModel.setNew_terminal_clientid(new_terminal_clientId);
                mModel.setNew_terminal_clientname(tv_clientName.getText().toString());
                mModel.setVisit_typename(tv_clientType.getText().toString());
                // Maps the picker label to a visit type code, for example 首次拜访 gives 2 and 竞品客户拜访
                // gives 5. Any other text leaves the type unset on the model, since the sign-in
                // check only requires the text to be non-empty.
                if (tv_clientType.getText().toString().equals("首次拜访"))
                {
                    mModel.setVisit_type(2);
                } else if (tv_clientType.getText().toString().equals("购机拜访"))
                {
                    mModel.setVisit_type(3);
                } else if (tv_clientType.getText().toString().equals("客情维护拜访"))
                {
                    mModel.setVisit_type(4);
                } else if (tv_clientType.getText().toString().equals("竞品客户拜访"))
                {
                    mModel.setVisit_type(5);
                }

                // locationHandler fills both views just before calling this method, so the record
                // carries the address found and the time it was found.
                mModel.setNew_signin_time(tv_signInTime.getText().toString());
                mModel.setNew_signin_location(tv_signInPlace.getText().toString());
                // An exception thrown here rejects the promise and routes control to the fail
                // callback instead of the done callback.
                SellManager.getInstance(context).createVisitClient(mModel);
                return null;
            }
        }).done(new DoneCallback<Void>()
        {
            @Override
            public void onDone(Void result)
            {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签到成功！");
                // Greys out and disables the sign-in row, locks the client and type fields, and
                // reveals the time and place rows. After a success, onClick is no longer reached
                // for these views.
                tv_signIn.setBackgroundResource(R.color.btn_gray_normal1);
                ll_signIn_time.setVisibility(View.VISIBLE);
                ll_signIn_place.setVisibility(View.VISIBLE);
                ll_signIn.setEnabled(false);
                tv_clientName.setEnabled(false);
                tv_clientType.setEnabled(false);
            }
        }).fail(new FailCallback<Throwable>()
        {
            @Override
            public void onFail(Throwable result)
            {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签到失败！");
                processException(result);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Sign-in needs a non-empty client ID, a non-blank client name and a non-empty visit type
        // before locating starts. The type text is compared without trimming. Each failed check
        // shows its own toast and returns.
        if (id == R.id.ll_signIn)
        {
            if (new_terminal_clientId == null || new_terminal_clientId.equals(""))
            {
                ToastUtils.shortToast(context, "客户id为空");
                return;
            }
            if (tv_clientName.getText().toString().trim().equals(""))
            {
                ToastUtils.shortToast(context, "客户名称为空");
                return;
            }
            if (tv_clientType.getText().toString().equals(""))
            {
                ToastUtils.shortToast(context, "客户拜访类型为空");
                return;
            }
            // A new dialog is created on each tap; locationHandler dismisses it when the location
            // message arrives.
            locationDialog = new LoadingDialog(context, "正在定位...");
            locationDialog.show();
            // 在子线程中定位，结果交给 locationHandler 处理
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The location client is started, asked once for a location, and stopped, all
                    // on this worker thread, so it runs only for the span of one request.
                    if (gdLocationClient != null)
                    {
                        gdLocationClient.start();
                    }
                    Location loc = gdLocationClient != null ? gdLocationClient.requestNowtimeLocation() : null;
                    if (gdLocationClient != null)
                    {
                        gdLocationClient.stop();
                    }
                    // The location travels in a Bundle under the key that handleMessage reads, and
                    // it is null when there is no client. Its what value of 9527 is the only one
                    // the handler acts on.
                    Message msg = new Message();
                    msg.what = 9527;
                    Bundle bd = new Bundle();
                    bd.putParcelable("requestNowtimeLocation", loc);
                    msg.setData(bd);
                    locationHandler.sendMessage(msg);
                }
            }).start();
        } else if (id == R.id.tv_clientName)
        {
            // Opens the client search screen with query settings for it to use: active clients
            // (statecode eq 0) whose worker ID is the current user's, the listed fields, newest
            // first, and filtering by name. The select and orderby values are already URL-encoded,
            // with %2C for commas and %20 for a space. The result returns to onActivityResult
            // under request code 9527.
            Intent callserviceintent = new Intent();
            String condition = "statecode eq 0" + "," + "new_srv_workerid eq " + CurrentUser.getInstance().getId();
            callserviceintent.putExtra("requrl", "api/CrmLookupView/GetData");
            callserviceintent.putExtra("entityname", "new_terminal_client");
            callserviceintent.putExtra("condition", condition);
            callserviceintent.putExtra("select", "new_terminal_clientid%2Cnew_name%2Cnew_oldclient%2Cnew_mobilephone%2Cnew_construction_scene");
            callserviceintent.putExtra("orderby", "createdon%20desc");
            callserviceintent.putExtra("filter", "new_name");
            callserviceintent.setClass(context, ClientSearchActity.class);
            startActivityForResult(callserviceintent, 9527);
        } else if (id == R.id.tv_clientType)
        {

            // A new picker is built on each tap. Only the first column index is used, and the
            // chosen label goes straight into tv_clientType, which createLegWork later reads and
            // maps to a code.
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(clientTypeList);
            mOptionsPickerView.setTextSize(25f);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
            {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3)
                {
                    tv_clientType.setText(clientTypeList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("客户拜访类型");
            mOptionsPickerView.show();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs on the main thread
     * and may update views.
     */
    @SuppressLint("HandlerLeak")
    Handler locationHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 9527)
            {
                Location loc = msg.getData().getParcelable("requestNowtimeLocation");
                // The dialog closes for any result. A null location changes nothing, and an empty
                // address clears place and time without submitting. Only a non-empty address fills
                // both views and calls createLegWork.
                locationDialog.dismiss();
                if (loc != null)
                {
                    if (loc.getAddress().equals(""))
                    {
                        tv_signInPlace.setText("");
                        tv_signInTime.setText("");
                    } else
                    {
                        tv_signInPlace.setText(loc.getAddress());
                        tv_signInTime.setText(sdf.format(new Date()));
                        createLegWork();
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 111 carries the chosen name and ID; 112 clears both. Any other code, such as
        // a cancel, keeps the previous choice.
        if (requestCode == 9527)
        {
            if (resultCode == 111)
            {//数据具体的值，原样返回。
                String new_name = data.getStringExtra("new_name");
                new_terminal_clientId = data.getStringExtra("new_terminal_clientId");
                tv_clientName.setText(new_name);
            } else if (resultCode == 112)
            {//空数据
                new_terminal_clientId = "";
                tv_clientName.setText("");
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Destroys the location client only when its construction succeeded.
        if (gdLocationClient != null)
        {
            gdLocationClient.destroy();
        }
    }
}
