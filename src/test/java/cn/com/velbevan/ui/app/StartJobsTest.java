package cn.com.velbevan.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.WelcomeActivity;
import cn.com.velbevan.ui.app.orderhandling.MainOrderActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.menu.SystemMenuModel;
import cn.com.velbevan.user.SystemUserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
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

    private static void clickMenu(android.view.View row, String code) {
        AdapterView<?> grid = row.findViewById(R.id.gv_menugroup);
        for (int i = 0; i < grid.getCount(); i++) {
            if (code.equals(((SystemMenuModel) grid.getItemAtPosition(i)).getSystemMenuCode())) {
                grid.performItemClick(null, i, i);
            }
        }
    }
}
