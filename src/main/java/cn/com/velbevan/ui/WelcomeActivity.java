/*
 * Runs the startup screen: it requests runtime permissions and a battery-optimization exemption,
 * settles the server address, opens the shared local database, then decides off the main thread
 * between automatic re-login and the login page. Auto-login applies when the last system user has
 * not logged off and signed in under 7199 seconds ago. Login then loads a token and profile into
 * CurrentUser and queues a location-stamped login log. The database config and DbManager are
 * stored on the XrmApplication instance for other code. repair_workdetail must set the shared
 * workDetailDao field before cachWorkDetail's callbacks save through it.
 */
package cn.com.velbevan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.AppActionModel;
import cn.com.velbevan.model.offlineordermodel.CompleteOrder;
import cn.com.velbevan.model.offlineordermodel.FeedBack;
import cn.com.velbevan.model.offlineordermodel.Parts;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.ui.app.LoginActivity;
import cn.com.velbevan.ui.app.MainActivity;
import cn.com.velbevan.ui.app.orderhandling.HandOver;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.authentication.AccessTokenModel;
import cn.com.velbevan.ui.authentication.AuthenticationManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CrashHandler;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity {
    /**
     * Used as the folder name under SDCARD_PATH, so SDCARD_BASE_PATH evaluates to
     * "//mnt//sdcard//cn.com.velbevan.ui/".
     */
    public static final String MTN_APP_PACKAGE_NAME = "cn.com.velbevan.ui";
    /**
     * File name handed to the database config in initDataBase; the file is placed in the
     * SDCARD_BASE_PATH folder.
     */
    public String DATABASE_NAME = "eproject.db";
    public String SDCARD_PATH = "//mnt//sdcard//";
    /**
     * Must stay below SDCARD_PATH, because an instance field initializer may not read a field
     * declared after it by simple name.
     */
    public final String SDCARD_BASE_PATH = SDCARD_PATH + MTN_APP_PACKAGE_NAME + "/";
    /**
     * Request codes passed with each permission request; nothing in this class reads them back.
     */
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CALL_LOG = 4;
    /**
     * Combined set, requested only when write storage, fine location and camera are all ungranted.
     */
    private static String[] PERMISSIONS_ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA};
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA};

    /**
     * Created only after the permission check passes; shown while the auto-login decision runs and
     * dismissed in its done callback or in the startup catch block.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate before the auto-login task starts, so loginLog, reached from login
     * inside that task, finds it set; loginLog starts and stops it around one location request.
     */
    private AMapLocationClient gdLocationClient;
    /**
     * Holds the last row looked up by repair_workdetail; null means that work has no cached detail
     * yet.
     */
    private WorkDetail workDetail;
    /**
     * Set by repair_workdetail and then used by cachWorkDetail to save, so cachWorkDetail depends
     * on repair_workdetail having run first.
     */
    private IWorkDetailDao workDetailDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        try {
            // When any of write storage, fine location or camera is missing, the requests are
            // issued and the activity finishes at once, so the rest of startup proceeds only on a
            // launch where all three were already granted.
            if (!verifyStoragePermissions(this)) {
                finish();
                return;
            }

            loadingDialog = new LoadingDialog(this, "正在进行身份验证");
            // The stored server URL wins; only when it is null or empty does the manifest
            // meta-data value take its place, and that value is saved back so later launches read
            // it from storage.
            String serverUrl = AppUtils.getServerUrl(this);
            if (StringUtils.isNullOrEmpty(serverUrl)) {
                serverUrl = AppUtils.getStringMetaData(this, "Xmobile_DefaultServerUrl");
                AppUtils.setServerUrl(this, serverUrl);
            }
            // Neither storage nor the manifest supplied an address, so startup stops here without
            // opening any other page.
            if (StringUtils.isNullOrEmpty(serverUrl)) {
                finish();
                return;
            }
            CrashHandler.getInstance().saveLog2File("程序启动开始");
            // 非任务栈根且由桌面图标启动时直接关闭
            if (!isTaskRoot()) {
                Intent mainIntent = getIntent();
                if (mainIntent != null) {
                    String action = mainIntent.getAction();
                    // Both the LAUNCHER category and the MAIN action must match; finishing here
                    // returns the user to the task already running instead of restarting startup,
                    // while other intents that reach this activity in a non-root position still
                    // run the full flow.
                    if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        finish();
                        return;
                    }
                }
            }
            CrashHandler.getInstance().saveLog2File("初始化本地数据库开始");
            //初始化本地数据库
            initDataBase();
            CrashHandler.getInstance().saveLog2File("初始化本地数据库结束");

            gdLocationClient = new AMapLocationClient(this);
            CrashHandler.getInstance().saveLog2File("连续登陆校验开始");
            // Shown on the main thread before the background work starts; the done callback
            // dismisses it before navigating.
            loadingDialog.show();
            new AndroidDeferredManager()
                    .when(() -> {
                        boolean flag = false;
                        try {
                            SystemUserModel lastLoginSystemUser = SystemUserModel.getLastLoginSystemUser();
                            //判断时间差
                            long caltime = 0;
                            if (lastLoginSystemUser != null) {
                                // Elapsed seconds since the stored login time, by integer division
                                // of the millisecond difference; a login 90 minutes ago gives
                                // 5400000 / 1000 = 5400.
                                caltime = (new Date().getTime() - lastLoginSystemUser.getLoginTime().getTime()) / 1000;
                            }
                            // Auto-login needs a stored user whose logOff is 0 and an age below
                            // 2*60*60-1 = 7199 seconds: 5400 passes, while 7199 and 7200 do not. A
                            // null stored user leaves flag false.
                            if (lastLoginSystemUser != null && lastLoginSystemUser.getLogOff() == 0 && ((long) caltime) < 2 * 60 * 60 - 1) {
                                flag = true;
                            }
                            if (flag) {
                                CrashHandler.getInstance().saveLog2File("连续登陆校验结束：自动登陆");
                                // Any exception from login, such as the wrong-credentials one it
                                // throws, is caught below and becomes false, which sends the user
                                // to the login page.
                                login(lastLoginSystemUser.getSystemUserCode(), lastLoginSystemUser.getPassword());
                            } else {
                                CrashHandler.getInstance().saveLog2File("连续登陆校验结束：正常登陆");
                                // Keeps the welcome screen visible for 1.5 seconds when no
                                // automatic login is attempted.
                                Thread.sleep(1500);
                            }
                            return Boolean.valueOf(flag);
                        } catch (Exception e) {
                            // A failure anywhere in the check or the login, including a null login
                            // time, yields false rather than rejecting the promise, so done still
                            // runs and opens the login page.
                            return false;
                        }
                    })
                    .done(result -> {
                        try {
                            loadingDialog.dismiss();
                            // True only when login ran without throwing; either target is started
                            // without finishing this activity.
                            if (result) {
                                CrashHandler.getInstance().saveLog2File("跳转至首页");
                                gotoMainActivity();
                            } else {
                                CrashHandler.getInstance().saveLog2File("跳转至登录页");
                                gotoLoginActivity();
                            }
                            CrashHandler.getInstance().saveLog2File("程序启动结束");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
        } catch (Exception ex) {
            // Reached from the synchronous setup steps above, such as a database initialisation
            // error; the message is toasted, this screen closes and the login page opens instead.
            loadingDialog.dismiss();
            ToastUtils.shortToast(this, ex.getMessage());
            finish();
            gotoLoginActivity();
        }
    }

    /**
     * Authenticates synchronously with the stored code and password on the calling background
     * thread, then loads the remote profile into CurrentUser and SharedPreferences. It throws when
     * the profile fetch returns null; when authSync returns null it returns without throwing and
     * without setting any user fields, so the caller's flag stays true.
     */
    private void login(String code, String password) throws Exception {
        CrashHandler.getInstance().saveLog2File("获取token开始");
        // Clears any token left from an earlier session before authenticating, so a failed
        // authentication leaves CurrentUser with an empty token.
        CurrentUser.getInstance().setToken("");
        AccessTokenModel accessTokenModel = AuthenticationManager.getInstance().authSync(code, password);
        CrashHandler.getInstance().saveLog2File("获取token结束，token是否为空：" + (accessTokenModel == null));
        if (accessTokenModel != null) {
            String strToken = accessTokenModel.getAccessToken();
            String strRefreshToken = accessTokenModel.getRefreshToken();
            // The token pair is placed in CurrentUser before fetchUserInfo is called and written
            // again together with the profile fields below.
            CurrentUser.getInstance().setToken(strToken);
            CurrentUser.getInstance().setRefreshToken(strRefreshToken);

            //获取服务器用户信息
            RemoteUserModel systemUser = UserManager.getInstance(this).fetchUserInfo();
            if (systemUser == null) {
                throw new Exception("账号或密码不正确!");
            }

            //记录登陆成功记录
            loginLog(AppUtils.getUDID(this));

            // The profile fields are read after the login log is queued; that log runs
            // asynchronously and does not hold up the rest of this method.
            String strAccountId = systemUser.getUserId();
            String strname = systemUser.getUsername();
            //获取h5资源
            VersionManager.getInstance(this).updateHtml5IfNecessary();

            //保存token等信息到CurrentUser、SharedPreferences
            CurrentUser.getInstance().setId(strAccountId);
            CurrentUser.getInstance().setName(strname);
            CurrentUser.getInstance().setToken(strToken);
            CurrentUser.getInstance().setRefreshToken(strRefreshToken);
            CurrentUser.getInstance().setNickName(systemUser.getNickname());
            CurrentUser.getInstance().setDepartment(systemUser.getDepartName());
            CurrentUser.getInstance().setDepartmentId(systemUser.getDepartId());
            // The department id is also persisted to the default SharedPreferences under
            // "departmentId", apart from CurrentUser.
            SPUtils.getInstance().put("departmentId", systemUser.getDepartId());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the JPush SDK; onPause forwards the matching pause.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    /**
     * Both navigation helpers start the target without finishing this screen or adding intent
     * flags.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // Requests missing permissions and the battery optimization exemption; true only if no permission was missing
    public boolean verifyStoragePermissions(Activity activity) {
        try {
            boolean verify = true;
            // The checks run against this activity itself; the activity argument only receives the
            // request calls.
            int hasWriteStoragePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasFineLocationPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCamera = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
            //无权限，则请求权限
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED &&
                    hasFineLocationPermission != PackageManager.PERMISSION_GRANTED && hasCamera != PackageManager.PERMISSION_GRANTED) {
                // With all three missing, this combined request is issued and then each
                // single-group request below as well, four calls in total; with only one missing,
                // just its own group is requested.
                verify = false;
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_ALL,
                        REQUEST_ALL);
            }
            // Each check below is independent, so any single missing permission makes the result
            // false.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                verify = false;
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);

            }

            //无权限，则请求权限
            if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                verify = false;
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_LOCATION,
                        REQUEST_LOCATION);

            }

            //无权限，则请求权限
            if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                verify = false;
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_CAMERA,
                        REQUEST_CAMERA);

            }

            // The exemption check runs on API 23 and later whatever the permission outcome, and
            // its result does not change the returned value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isIgnoringBatteryOptimizations()) {
                    requestIgnoreBatteryOptimizations();
                }
            }

            return verify;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when something above threw; treated as not verified, so onCreate finishes
        // the activity.
        return false;
    }

    /**
     * 判断是否忽略电池优化
     *
     * @return 如果忽略了电池优化返回true，否则false
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        // Defaults to false when the PowerManager service is unavailable, which makes the caller
        // open the exemption request.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 请求忽略电池优化（将自己的应用设置成白名单）
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            // Targets this package through a package: URI, so the system request concerns this app
            // only.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception ex) {
            // A failure to start the settings screen, such as no handler for the action, is
            // printed and otherwise ignored.
            ex.printStackTrace();
        }
    }

    /**
     * Builds and sends a login record on a background task: it takes one current location fix,
     * fills the record with device, location and app version, and writes it through OrderManager.
     * Any exception, including one from a null location, is routed to processException; a
     * successful write has no follow-up.
     */
    private void loginLog(String deviceid) {
        new AndroidDeferredManager()
                .when((Callable<Void>) () -> {
                    // The location client is started just for this single request and stopped
                    // right after, before the record is built.
                    gdLocationClient.start();
                    Location location = gdLocationClient.requestNowtimeLocation();
                    gdLocationClient.stop();
                    AppActionModel loginModel = new AppActionModel();
                    loginModel.setSystemcode(2);
                    loginModel.setActiontype(1);
                    loginModel.setDeviceid(deviceid);
                    loginModel.setDevicemodel(Build.MODEL);
                    loginModel.setLatitude(String.valueOf(location.getLatitude()));
                    loginModel.setLongitude(String.valueOf(location.getLongitude()));
                    loginModel.setCity(location.getCity());
                    loginModel.setAddress(location.getAddress());
                    // The memo joins a fixed label and the app version name with a "|" separator.
                    loginModel.setMemo("自动登录" + "|" + AppUtils.getVersionName(this));
                    loginModel.setStatus(1);
                    OrderManager.getInstance(this).writeLoginLog(loginModel);
                    return null;
                })
                .done(result -> {

                })
                .fail(this::processException);
    }

    /**
     * 本地数据库初始化
     *
     * @throws Exception
     */
    private void initDataBase() throws Exception {
        // Resolves to SDCARD_BASE_PATH; the file named by DATABASE_NAME is opened inside that
        // folder.
        File dbPath = new File(SDCARD_BASE_PATH);

        /* Initialization database */
        XrmApplication.getInstance().daoConfig = new DbManager.DaoConfig()
                .setDbName(DATABASE_NAME)
                .setDbDir(dbPath)
                .setDbVersion(40)
                .setAllowTransaction(true)
                .setTableCreateListener((db, table) -> {
                }).setDbUpgradeListener((dbManager, oldVersion, newVersion) -> {
                    // Runs when the stored database version differs from 40; every listed column
                    // is attempted whatever oldVersion is, so a database from any older version
                    // receives all of them. Columns go one at a time through addColumnQuietly, so
                    // one that already exists does not stop the rest.
                    try {
                        addColumnQuietly(dbManager, WorkDetail.class, "entourages");

                        addColumnQuietly(dbManager, HandOver.class, "new_cancelreaondesc");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_warrantyName");
                        addColumnQuietly(dbManager, FeedBack.class, "new_warrantyName");
                        addColumnQuietly(dbManager, FeedBack.class, "weight");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_rotary_grease");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_airoutfilter");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_antifreeze");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_coolingclean");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_cabclean");
                        addColumnQuietly(dbManager, CompleteOrder.class, "new_greenservice");
                        addColumnQuietly(dbManager, FeedBack.class, "new_category");
                        addColumnQuietly(dbManager, Parts.class, "new_isvirtual");
                        addColumnQuietly(dbManager, WorkDetail.class, "new_maindispatchid");
                        addColumnQuietly(dbManager, Work.class, "new_maindispatchid");
                        addColumnQuietly(dbManager, Work.class, "placetime");
                        addColumnQuietly(dbManager, Work.class, "new_srv_outsidelineid");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });

        // Opens the database from the config above; both the config and the resulting DbManager
        // sit on the shared application instance, and later code such as repair_workdetail reads
        // dbManager from there.
        XrmApplication.getInstance().dbManager = x.getDb(XrmApplication.getInstance().daoConfig);
    }

    /**
     * Adds one column and swallows any error, such as the column already existing, so the upgrade
     * listener can continue with the next column.
     */
    private void addColumnQuietly(DbManager dbManager, Class<?> entityType, String column) {
        try {
            dbManager.addColumn(entityType, column);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks for cached work orders with no cached detail row and fetches the missing details. It
     * selects with an empty first argument, 1000 and 1, and for each work whose selectWorkDetail
     * returns null starts an asynchronous fetch through cachWorkDetail; the loop does not wait for
     * those fetches. A null list means nothing is done.
     */
    private void repair_workdetail() throws DbException {
        WorkDaoImpl workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        List<Work> workcachelist = workDao.selectWorkrList("", 1000, 1);
        if (workcachelist != null) {
            // Assigned here before any cachWorkDetail call, because the save inside that method's
            // done callback uses this field.
            workDetailDao = new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
            for (Work work : workcachelist) {
                workDetail = workDetailDao.selectWorkDetail(work.getId());
                if (workDetail == null) {
                    cachWorkDetail(work.getId());
                }
            }
        }
    }

    /**
     * Fetches one order's detail in the background and, on success, copies it into a new
     * WorkDetail and saves it locally. Fetch failures go to processException.
     */
    private void cachWorkDetail(String id) {
        new AndroidDeferredManager()
                .when(() -> {
                    return OrderManager.getInstance(this).getOrderDetail(id);
                })
                .done(result -> {
                    // A null result skips the save, leaving the work without a detail row.
                    if (result != null) {
                        WorkDetail workDetail = new WorkDetail();
                        workDetail.setId(result.getId());
                        workDetail.setCode(result.getCode());

                        // Most fields are copied only when the remote value is non-null or
                        // non-empty, so absent values keep the WorkDetail defaults; reference-like
                        // fields store only their text, name or id.
                        if (result.getAccepttime() != null)
                            workDetail.setAccepttime(result.getAccepttime());
                        if (result.getAccount() != null)
                            workDetail.setAccount(result.getAccount().getText());
                        if (!StringUtils.isNullOrEmpty(result.getAddress()))
                            workDetail.setAddress(result.getAddress());
                        if (result.getNew_application() != null)
                            workDetail.setNew_application(result.getNew_application().getName());
                        if (!StringUtils.isNullOrEmpty(result.getRefuseReason()))
                            workDetail.setRefuseReason(result.getRefuseReason());
                        if (!StringUtils.isNullOrEmpty(result.getCompletiontime()))
                            workDetail.setCompletiontime(result.getCompletiontime());
                        if (!StringUtils.isNullOrEmpty(result.getContact()))
                            workDetail.setContact(result.getContact());
                        if (!StringUtils.isNullOrEmpty(result.getDeparturetime()))
                            workDetail.setDeparturetime(result.getDeparturetime());
                        if (!StringUtils.isNullOrEmpty(result.getFaultinfo()))
                            workDetail.setFaultinfo(result.getFaultinfo());
                        if (result.getAccepttime() != null)
                            workDetail.setAccepttime(result.getAccepttime());
                        if (!StringUtils.isNullOrEmpty(result.getDispatchtime()))
                            workDetail.setDispatchtime(result.getDispatchtime());
                        if (!StringUtils.isNullOrEmpty(result.getFeedbacktel()))
                            workDetail.setFeedbacktel(result.getFeedbacktel());
                        if (!StringUtils.isNullOrEmpty(result.getInstalltime()))
                            workDetail.setInstalltime(result.getInstalltime());
                        if (result.getIssample() != null)
                            workDetail.setIssample(result.getIssample());
                        if (result.getIsservice() != null)
                            workDetail.setIsservice(result.getIsservice());
                        if (result.getPlacetime() != null)
                            workDetail.setPlacetime(result.getPlacetime());
                        if (!StringUtils.isNullOrEmpty(result.getProductmodel()))
                            workDetail.setProductmodel(result.getProductmodel());
                        if (!StringUtils.isNullOrEmpty(result.getProductnum()))
                            workDetail.setProductnum(result.getProductnum());
                        if (!StringUtils.isNullOrEmpty(result.getResponsetime()))
                            workDetail.setResponsetime(result.getResponsetime());
                        if (!StringUtils.isNullOrEmpty(result.getSolution()))
                            workDetail.setSolution(result.getSolution());
                        if (result.getUserprofile() != null)
                            workDetail.setUserprofile(result.getUserprofile().getId());
                        if (!StringUtils.isNullOrEmpty(result.getUserprofilenumber()))
                            workDetail.setUserprofilenumber(result.getUserprofilenumber());
                        if (result.getWarranty() != null)
                            workDetail.setWarranty(result.getWarranty().getName());
                        if (!StringUtils.isNullOrEmpty(result.getMemo()))
                            workDetail.setMemo(result.getMemo());

                        if (!StringUtils.isNullOrEmpty(result.getNew_analyze()))
                            workDetail.setNew_analyze(result.getNew_analyze());
                        if (result.getNew_application() != null)
                            workDetail.setNew_application(result.getNew_application().getName());
                        if (result.getNew_comefrom() != null)
                            workDetail.setNew_comefrom(result.getNew_comefrom().getName());
                        if (!StringUtils.isNullOrEmpty(result.getNew_desc()))
                            workDetail.setNew_desc(result.getNew_desc());
                        if (!StringUtils.isNullOrEmpty(result.getNew_contactname()))
                            workDetail.setNew_contactname(result.getNew_contactname());
                        if (!StringUtils.isNullOrEmpty(result.getNew_driver()))
                            workDetail.setNew_driver(result.getNew_driver());
                        if (!StringUtils.isNullOrEmpty(result.getNew_engine_model()))
                            workDetail.setNew_engine_model(result.getNew_engine_model());
                        // These numeric and flag fields are copied without a guard.
                        workDetail.setNew_gpsworkhours(result.getNew_gpsworkhours());
                        workDetail.setNew_height(result.getNew_height());
                        if (!StringUtils.isNullOrEmpty(result.getNew_inspectionsituation()))
                            workDetail.setNew_inspectionsituation(result.getNew_inspectionsituation());
                        if (result.getNew_installdate() != null)
                            workDetail.setNew_installdate(result.getNew_installdate());
                        workDetail.setNew_iscompanion(result.getNew_iscompanion());
                        if (result.getNew_workingcondition() != null)
                            workDetail.setNew_workingcondition(result.getNew_workingcondition().getName());
                        if (result.getNew_warrantytype() != null)
                            workDetail.setNew_warrantytype(result.getNew_warrantytype().getName());
                        // Option values are stored as strings by concatenation, so a value of 3
                        // becomes "3".
                        if (result.getNew_type() != null)
                            workDetail.setNew_type(result.getNew_type().getValue() + "");
                        if (result.getStatuscode() != null)
                            workDetail.setStatuscode(result.getStatuscode().getValue() + "");
                        workDetail.setNew_temperature(result.getNew_temperature());
                        if (!StringUtils.isNullOrEmpty(result.getNew_supervisereason()))
                            workDetail.setNew_supervisereason(result.getNew_supervisereason());
                        if (result.getNew_srv_checktype_id() != null)
                            workDetail.setNew_srv_checktype_id(result.getNew_srv_checktype_id().getText());
                        if (!StringUtils.isNullOrEmpty(result.getNew_engine_no()))
                            workDetail.setNew_engine_no(result.getNew_engine_no());

                        if (!StringUtils.isNullOrEmpty(result.getNew_desc()))
                            workDetail.setNew_desc(result.getNew_desc());
                        workDetail.setNew_reportingtime(result.getNew_reportingtime());
                        if (!StringUtils.isNullOrEmpty(result.getNew_phone()))
                            workDetail.setNew_phone(result.getNew_phone());
                        if (!StringUtils.isNullOrEmpty(result.getNew_otherphone()))
                            workDetail.setNew_otherphone(result.getNew_otherphone());
                        if (!StringUtils.isNullOrEmpty(result.getNew_analyze()))
                            workDetail.setNew_analyze(result.getNew_analyze());
                        workDetail.setNew_isxcmg_line(result.getNew_isxcmg_line());
                        if (result.getNew_comefrom() != null && !StringUtils.isNullOrEmpty(result.getNew_comefrom().getName()))
                            workDetail.setNew_comefrom(result.getNew_comefrom().getName());
                        if (!StringUtils.isNullOrEmpty(result.getEntourages()))
                            workDetail.setEntourages(result.getEntourages());
                        if (!StringUtils.isNullOrEmpty(result.getNew_maindispatchid()))
                            workDetail.setNew_maindispatchid(result.getNew_maindispatchid());
                        // A save error is printed and dropped, so the work stays without a cached
                        // detail and a later repair_workdetail call would find it missing again.
                        try {
                            workDetailDao.saveOrUpdatWorkDetail(workDetail);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .fail(this::processException);
    }
}
