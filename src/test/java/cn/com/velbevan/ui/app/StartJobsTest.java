/*
 * Runs the app's start-up, sign-in, main screen, messages and settings screens under Robolectric
 * against the test server held by AppTestCase, asserting on started intents, toasts and the
 * records the server keeps. Screen changes are read back from Robolectric's queues of started
 * activities, services and results, and each read removes what it returns, so the order of reads
 * must follow the order of starts. Some tests then build the started activity from its intent by
 * hand, because Robolectric only records a start. Taps come in two kinds: performClick on a view,
 * or a touch dispatched to the window with frames drawn afterwards for screens that react only to
 * real touches.
 */
package cn.com.velbevan.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.velbevan.ui.setting.AboutusActivity;
import cn.com.velbevan.ui.setting.ChangePasswordActivity;
import cn.com.velbevan.ui.setting.ChangeServerUrlActivity;
import cn.com.velbevan.ui.setting.ChangeTelephoneActivity;
import cn.com.velbevan.ui.setting.DeveloperActivity;
import cn.com.velbevan.ui.setting.SuggestionActivity;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.AppUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
public class StartJobsTest extends AppTestCase {

    /**
     * Waits until the application has recorded a started activity, then returns it.
     * getNextStartedActivity also removes it, so two calls in a row give two different starts in
     * the order they happened.
     */
    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // A one-element array is used because a lambda can only capture effectively final locals;
        // the array itself stays final while the lambda writes into its slot.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void welcomeOpensSignIn() throws Exception {
        // Nothing here signs in, so the welcome screen has no saved user and must send the app to
        // the sign-in screen.
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The launcher starts WelcomeActivity, with its permissions given. */
    private static void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Marks the app as already exempt from battery optimisation, so the welcome screen skips
        // the exemption request that declinedBatteryExemptionStillOpensSignIn expects as its first
        // start.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    @Test
    public void declinedBatteryExemptionStillOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Without the exemption set, the settings request comes first; its result is never fed
        // back, and the sign-in screen is still the next start.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted().getAction());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recentSignInStartsStraightIntoMain() throws Exception {
        signIn();
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This counts every token request the server saw during the test, so the one made by
        // signIn and the one made by the launch together give 2.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("token")).count());
    }

    @Test
    public void rememberedPasswordIsFilledAndSignsInOffline() throws Exception {
        signIn();
        // A fresh sign-in screen after signIn shows the saved password, and btn_login1 signs in
        // with it without going through the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
        login.findViewById(R.id.btn_login1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(true, CurrentUser.getInstance().ismIsOffLine());
    }

    @Test
    public void mainStartsItsServicesGetsTheCrmUrlAndAsksBeforeLeaving() throws Exception {
        signIn();
        // Clearing the CRM URL first means the wait below can only succeed if MainActivity fetches
        // the URL again.
        CurrentUser.getInstance().setmCrmUrl(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "http://crm.example/app/".equals(CurrentUser.getInstance().getmCrmUrl()));
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes what it returns, so these two lines also assert the order:
        // the location service starts first, then the push-protect service.
        assertEquals(RealtimeLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(JPushProtectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.btn_setting).performClick();
        // The settings button moves the ViewPager to page index 2.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.fragment_container)).getCurrentItem());
        main.onBackPressed();
        // This checks that the first back press only shows a toast and does not leave.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity typeSignIn(String password) {
        return typeSignIn(USER, password);
    }

    /**
     * Each call builds its own LoginActivity, fills both fields and presses btn_login, then
     * returns that screen without waiting. Callers wait on the started intent or on a toast.
     */
    private LoginActivity typeSignIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInChecksUpdateAndOpensMain() throws Exception {
        setPosition(34.2, 117.2);
        // Gives the device a fixed ANDROID_ID before sign-in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        typeSignIn(PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(server.lastRequest("api/AppVersion/GetUpdateInfo"));
        assertNotNull(server.lastRequest("api/portaluser/userinfo"));
        assertEquals(USER, SystemUserModel.getLastLoginSystemUser().getSystemUserCode());
        // The login log is written after MainActivity has started, so the test waits for it
        // instead of reading it at once. The memo ends in the same 1.0 that the about screen
        // shows.
        waitFor(() -> !server.collection("loginlogs").isEmpty());
        assertEquals("正常登录|1.0", server.collection("loginlogs").get(0).getString("memo"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        typeSignIn("wrong");
        waitFor(() -> "账号或密码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        // Null here means no activity of any kind was started after the refused sign-in.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void menuOpensModulesAndWebPages() throws Exception {
        signIn();
        server.one("mobilemenus", "MenuCode", "APP_GROUP_SALES").getJSONArray("Children").getJSONObject(5).put("MenuUrl", "vue@/report/list?user={username}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_application).performClick();
        ListView groups = main.findViewById(R.id.lv_menugroups);
        // Waits for all three menu groups and for the CRM URL, because both load in the background
        // after the application tab is shown.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3 && CurrentUser.getInstance().getmCrmUrl() != null);
        assertEquals("http://crm.example/app/", CurrentUser.getInstance().getmCrmUrl());
        // Measures the list and lays it out at 1080 by 4000 pixels before rows are built from its
        // adapter.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        // Drops every start recorded so far, so the next nextStarted returns the one caused by the
        // menu click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickMenu(groups.getAdapter().getView(0, null, groups), "APP_SERVICE");
        assertEquals(MainOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickMenu(groups.getAdapter().getView(2, null, groups), "APP_REPORT_PAGE");
        Intent web = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("vue@/report/list?user={username}", web.getStringExtra("extra.url"));
        com.tencent.smtt.sdk.WebView view = Robolectric.buildActivity(X5WebViewActivity.class, web).setup().get().findViewById(R.id.webView);
        // Worked example: the extra "vue@/report/list?user={username}" is loaded as
        // ".../vue/index.html#/report/list?user=" followed by USER. The vue@ prefix becomes the
        // local vue page with a hash route, and {username} becomes the signed-in user.
        assertTrue(view.getUrl().endsWith("/vue/index.html#/report/list?user=" + USER));
    }

    /** Sign-in fetches the server's HTML5 pages; a message's web page opens the page with its route and bridge. */
    @Test
    public void messageOpensTheServersHtml5Page() throws Exception {
        // Deleting the HTML5 folder first means the pages checked below can only come from the
        // download made during sign-in.
        FileUtils.delete(VersionManager.getInstance(RuntimeEnvironment.getApplication()).getHtml5Dir());
        typeSignIn("office01", PASSWORD);
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        tap(main.findViewById(R.id.btn_conversation));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The message list fills in the background; waiting for the holder at position 1 also
        // makes sure the second message's row is bound before it is tapped.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Activity web = Robolectric.buildActivity(MyX5WebViewActivity.class, nextStarted()).setup().get();
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.webView);
        String page = VersionManager.getInstance(web).getHtml5Dir() + "/vue/index.html";
        // The web view opens the local copy by file URL, with the message's route and id after the
        // hash.
        assertEquals("file:///" + page + "#/partsapply/list?id=pa-1", view.getUrl());
        assertTrue(FileIOUtils.readFile2String(page).contains("XrmDeviceData.getUserName()"));
        Object bridge = shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("XrmDeviceData");
        // The bridge's class is not referenced directly here, so getUserName is called by
        // reflection; it answers with the user who signed in.
        assertEquals("office01", bridge.getClass().getMethod("getUserName").invoke(bridge));
    }

    @Test
    public void messagesOpenTheirOrderAndApprovals() throws Exception {
        // signIn takes a BaseActivity context, which HostActivity supplies. The department id is
        // then copied from the user the server returned, before the main screen is built.
        RemoteUserModel user = signIn(Robolectric.buildActivity(HostActivity.class).setup().get(), "office01", PASSWORD);
        CurrentUser.getInstance().setDepartmentId(user.getDepartId());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btn_conversation));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Clears earlier starts so the message tap gives the next recorded intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The first message row opens that order's screen, and the order id is passed as the
        // unique_orderid extra.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent order = nextStarted();
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wo-1001", order.getStringExtra("unique_orderid"));
        main.findViewById(R.id.ll_to_audit).performClick();
        Intent approvals = nextStarted();
        assertEquals(ApproveListActivity.class.getName(), approvals.getComponent().getClassName());
        // The -1 default means a missing extra would fail the check instead of passing as 0 or 1.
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
        // Item 1 of the avatar dialog starts an image pick for a result; the pick is answered with
        // a media content URI.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop request names the file it should write as its "output" extra. The test writes a
        // 150 by 150 JPEG there itself, so the app finds an image when the crop result comes back.
        try (FileOutputStream out = new FileOutputStream(new File(Uri.parse(crop.getParcelableExtra("output").toString()).getPath()))) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload runs in the background; the test ends once the server's user record has an
        // Avatar value.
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
        // The change screen finishes only after the server has accepted the change, so the
        // password is read after that.
        waitFor(change::isFinishing);
        assertEquals("654321", server.one("users", "UserCode", USER).getString("Password"));
    }

    @Test
    public void settingsChangeTelephone() throws Exception {
        signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_change_telephone));
        // The telephone screen is started for a result, so it is read from the settings screen's
        // for-result queue, not from the application's queue.
        Intent toChange = nextStartedForResult(settings);
        Activity change = Robolectric.buildActivity(ChangeTelephoneActivity.class, toChange).setup().get();
        EditText phone = change.findViewById(R.id.edt_telephone);
        // The field is filled from the phone number the server holds for the user.
        assertEquals("13800000000", phone.getText().toString());
        phone.setText("13912345678");
        tap(change.findViewById(R.id.layout_change_telephone));
        waitFor(change::isFinishing);
        assertEquals("13912345678", server.one("users", "UserCode", USER).getString("Phone"));
        // Feeds the change screen's result back to settings by hand. The second tap below then
        // shows whether settings kept the new number and passed it on as EXTRA_TELEPHONE.
        shadowOf(settings).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        tap(settings.findViewById(R.id.tv_change_telephone));
        assertEquals("13912345678", nextStartedForResult(settings).getStringExtra(ChangeTelephoneActivity.EXTRA_TELEPHONE));
    }

    @Test
    public void settingsSendSuggestion() throws Exception {
        signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_suggestion));
        Activity suggestion = Robolectric.buildActivity(SuggestionActivity.class, nextStarted()).setup().get();
        ((EditText) suggestion.findViewById(R.id.edt_content)).setText("扫码后请带出设备型号");
        // The submit control is found by its label and tapped with a real touch.
        tap(withText(suggestion, "提交"));
        waitFor(suggestion::isFinishing);
        JSONObject sent = server.collection("suggestions").get(0);
        assertEquals("扫码后请带出设备型号", sent.getString("content"));
    }

    @Test
    public void developerScreenChangesTheServer() throws Exception {
        signIn();
        // Makes sure the HTML5 folder exists first, so the check below shows that changing the
        // server deletes it.
        VersionManager.getInstance(RuntimeEnvironment.getApplication()).updateHtml5IfNecessary();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_developer));
        Activity developer = Robolectric.buildActivity(DeveloperActivity.class, nextStarted()).setup().get();
        tap(developer.findViewById(R.id.layout_server));
        Activity change = Robolectric.buildActivity(ChangeServerUrlActivity.class, nextStarted()).setup().get();
        // The new address points at the test server's own port, so the app still works after the
        // change.
        String url = "http://localhost:" + server.port() + "/";
        ((EditText) change.findViewById(R.id.edt_server_url)).setText(url);
        tap(withText(change, "保存"));
        waitFor(change::isFinishing);
        assertEquals(url, AppUtils.getServerUrl(change));
        assertFalse(new File(VersionManager.getInstance(change).getHtml5Dir()).exists());
        // After saving, the app starts over from WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** With HTML5 debugging ticked on the developer screen, a web page opens the server's debug copy of the pages. */
    @Test
    public void html5DebuggingOpensTheServersPages() throws Exception {
        signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_developer));
        Activity developer = Robolectric.buildActivity(DeveloperActivity.class, nextStarted()).setup().get();
        // Ticking the box is the only setup for the web screen built below; the setting is read
        // when the page is opened.
        tap(developer.findViewById(R.id.chk_html5_debuggable));
        Activity web = Robolectric.buildActivity(X5WebViewActivity.class, new Intent().putExtra(X5WebViewActivity.EXTRA_URL, "vue@/report/list")).setup().get();
        String page = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getUrl();
        // With debugging on, the vue@ route is loaded from "debug/vue/index.html" under the server
        // URL, not from the local folder.
        assertEquals(AppUtils.getServerUrl(web) + "debug/vue/index.html#/report/list", page);
        // Fetches the debug page from the test server over HTTP, to show the URL the web view got
        // is really served.
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("XrmDeviceData.getUserName()"));
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        signIn();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_about));
        Activity about = Robolectric.buildActivity(AboutusActivity.class, nextStarted()).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.txt_version_code)).getText().toString());
    }

    /**
     * Same as nextStarted, but reads the given activity's queue of starts for a result. Each read
     * removes the intent it returns.
     */
    private static Intent nextStartedForResult(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0].intent;
    }

    /**
     * A finger's tap: the view must be shown, laid out and show a word; the touch goes to its window at
     * the view's centre. Then half a second of frames is drawn, as the screen does (a pager scrolls while drawn).
     */
    private static void tap(View view) {
        // Runs pending main-thread work first, so layout has happened and the size and position
        // read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The tap is refused unless some shown TextView with non-empty text lies under the view. A
        // null text in withText matches any text.
        assertNotNull("no word on it", withText(view, null));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Worked example: a view at window position (100, 200) with size 300 by 80 is touched at
        // (250, 240).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // DOWN and UP go to the root view at the same point, 50 ms apart, so the touch reaches the
        // view through normal dispatch and is seen as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 steps of 16 ms advance the clock by 480 ms, drawing the whole window each step; a
        // pager scroll only progresses while the window is drawn.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    private static View withText(Activity activity, String text) {
        View found = withText(activity.getWindow().getDecorView(), text);
        // Fails with the sought text as the message when nothing on screen shows it.
        assertNotNull(text, found);
        return found;
    }

    /** The shown text view under the view with the text (any text when null), or null. */
    private static View withText(View view, String text) {
        // A hidden view and everything under it are skipped, so text on pages or dialogs that are
        // not shown cannot match.
        if (!view.isShown()) {
            return null;
        }
        // Empty TextViews never match, even when text is null. The search is depth-first in child
        // order, and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks inside a built menu-group row for its grid and clicks every item whose menu code
     * equals the given code. It does not stop at the first match, and it does nothing when no item
     * matches.
     */
    private static void clickMenu(android.view.View row, String code) {
        AdapterView<?> grid = row.findViewById(R.id.gv_menugroup);
        for (int i = 0; i < grid.getCount(); i++) {
            if (code.equals(((SystemMenuModel) grid.getItemAtPosition(i)).getSystemMenuCode())) {
                // The click passes no row view and uses the position as the item id.
                grid.performItemClick(null, i, i);
            }
        }
    }
}
