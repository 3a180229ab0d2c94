package cn.com.velbevan.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.HostActivity;
import cn.com.velbevan.ui.WelcomeActivity;
import cn.com.velbevan.ui.app.myapproves.ApproveListActivity;
import cn.com.velbevan.ui.app.orderhandling.MainOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.location.RealtimeLocationService;
import cn.com.velbevan.ui.menu.SystemMenuModel;
import cn.com.velbevan.ui.setting.ChangePasswordActivity;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
public class StartJobsTest extends AppTestCase {

    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void welcomeOpensSignIn() throws Exception {
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The launcher starts WelcomeActivity, with its permissions given. */
    private static void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    @Test
    public void recentSignInStartsStraightIntoMain() throws Exception {
        signIn();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("token")).count());
    }

    @Test
    public void rememberedPasswordIsFilledAndSignsInOffline() throws Exception {
        signIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
        login.findViewById(R.id.btn_login1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(true, CurrentUser.getInstance().ismIsOffLine());
    }

    @Test
    public void mainStartsItsServicesGetsTheCrmUrlAndAsksBeforeLeaving() throws Exception {
        signIn();
        CurrentUser.getInstance().setmCrmUrl(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "http://crm.example/app/".equals(CurrentUser.getInstance().getmCrmUrl()));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(RealtimeLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(JPushProtectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.fragment_container)).getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity typeSignIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(USER);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInChecksUpdateAndOpensMain() throws Exception {
        typeSignIn(PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(server.lastRequest("api/AppVersion/GetUpdateInfo"));
        assertNotNull(server.lastRequest("api/portaluser/userinfo"));
        assertEquals(USER, SystemUserModel.getLastLoginSystemUser().getSystemUserCode());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        typeSignIn("wrong");
        waitFor(() -> "账号或密码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void menuOpensModulesAndWebPages() throws Exception {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_application).performClick();
        ListView groups = main.findViewById(R.id.lv_menugroups);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3 && CurrentUser.getInstance().getmCrmUrl() != null);
        assertEquals("http://crm.example/app/", CurrentUser.getInstance().getmCrmUrl());
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickMenu(groups.getAdapter().getView(0, null, groups), "APP_SERVICE");
        assertEquals(MainOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickMenu(groups.getAdapter().getView(2, null, groups), "APP_REPORT_PAGE");
        Intent web = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("vue@/report/list", web.getStringExtra("extra.url"));
    }

    @Test
    public void webPageOpensItsRoute() throws Exception {
        signIn();
        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class,
                new Intent().putExtra("extra.url", "vue@/report/list")).setup().get();
        String url = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getUrl();
        assertEquals("file:///" + VersionManager.getInstance(web).getHtml5Dir() + "/vue/index.html#/report/list", url);
    }

    @Test
    public void messagesOpenTheirOrderAndApprovals() throws Exception {
        RemoteUserModel user = signIn(Robolectric.buildActivity(HostActivity.class).setup().get(), "office01", PASSWORD);
        CurrentUser.getInstance().setDepartmentId(user.getDepartId());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_conversation).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_father).performClick();
        Intent order = nextStarted();
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wo-1001", order.getStringExtra("unique_orderid"));
        main.findViewById(R.id.ll_to_audit).performClick();
        Intent approvals = nextStarted();
        assertEquals(ApproveListActivity.class.getName(), approvals.getComponent().getClassName());
        assertEquals(1, approvals.getIntExtra("approvetype", -1));
    }

    @Test
    public void profileChangesAvatar() throws Exception {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_setting).performClick();
        TextView name = main.findViewById(R.id.txt_username);
        waitFor(() -> USER.equals(name.getText().toString()));
        main.findViewById(R.id.layout_avatar_container).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new File(Uri.parse(crop.getParcelableExtra("output").toString()).getPath()))) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.one("users", "UserCode", USER).getString("Avatar") != null);
    }

    @Test
    public void settingsChangePassword() throws Exception {
        signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_change_password).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted()).setup().get();
        ((EditText) change.findViewById(R.id.edtOldPassword)).setText(PASSWORD);
        ((EditText) change.findViewById(R.id.edtNewPassword)).setText("654321");
        ((EditText) change.findViewById(R.id.edtFirmPassword)).setText("654321");
        change.findViewById(R.id.btn_changePassword).performClick();
        waitFor(change::isFinishing);
        assertEquals("654321", server.one("users", "UserCode", USER).getString("Password"));
    }

    private static void clickMenu(android.view.View row, String code) {
        AdapterView<?> grid = row.findViewById(R.id.gv_menugroup);
        for (int i = 0; i < grid.getCount(); i++) {
            if (code.equals(((SystemMenuModel) grid.getItemAtPosition(i)).getSystemMenuCode())) {
                grid.performItemClick(null, i, i);
            }
        }
    }
}
