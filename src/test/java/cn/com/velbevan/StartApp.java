/*
 * Drives the app from the launcher intent to a chosen menu screen, printing each screen's visible
 * text. Each step taps a button or enters text. next() then waits for the activity that step
 * started, builds it through its lifecycle and hands it to show(), which runs the main looper for
 * a while before dumping the view tree through print(). The server starts before anything else and
 * is stopped in finally, so it closes even when a step throws. openMenu() finds the entry in the
 * menu list's adapter data, then clicks the matching cell in that group's grid.
 */
package cn.com.velbevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.WelcomeActivity;
import cn.com.velbevan.ui.menu.SystemMenuModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The README's start command: starts the stand-in server on the manifest's default URL, launches
 * WelcomeActivity as the launcher would, signs in with -Duser/-Dpassword, opens the menu entry
 * -Dmenu (a menu code; the run fails when the menu has no such entry) and prints what each screen shows.
 * The device stands at a fixed position, as a phone would have one. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Port 8085 has to match the server URL the app uses by default, since nothing here points
        // the app elsewhere.
        StubServer server = StubServer.start(8085);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Initialised by hand because no content providers run here to do it at start-up.
            com.blankj.utilcode.util.Utils.init(app);
            // Granted ahead of time, so the screens find these permissions already held.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
            // Marks the app as exempt from battery optimisation, so any check for that exemption
            // passes.
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            AppTestCase.setPosition(34.2, 117.2);

            Activity screen = show(Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
            // Takes whatever screen the welcome screen starts; the next lines expect it to hold
            // the sign-in fields.
            screen = next(screen);
            ((EditText) screen.findViewById(R.id.edt_username)).setText(System.getProperty("user", "engineer01"));
            ((EditText) screen.findViewById(R.id.edt_password)).setText(System.getProperty("password", "123456"));
            screen.findViewById(R.id.btn_login).performClick();
            // Signing in starts the following screen, which next() waits for and prints.
            screen = next(screen);
            // Without -Dmenu, the run ends on the screen shown after sign-in.
            String code = System.getProperty("menu");
            if (code != null) {
                screen.findViewById(R.id.btn_application).performClick();
                openMenu(screen.findViewById(R.id.lv_menugroups), code);
                // The returned screen is only printed, not used further.
                next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits for the screen that the current one starts, opens it and prints it. */
    private static Activity next(Activity current) throws InterruptedException {
        Intent intent = null;
        // Up to 3000 rounds of idling plus a 10 ms sleep, about 30 s. The sleep gives background
        // threads time to post their results to the main looper.
        for (int i = 0; i < 3000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(current.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        if (intent == null) {
            throw new IllegalStateException(current.getClass().getSimpleName() + " opened no screen");
        }
        try {
            // The started component's class is loaded and built with the same intent, so its
            // extras reach the new screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return show(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity activity) throws InterruptedException {
        // 100 rounds of idling plus a 20 ms sleep, about 2 s, so asynchronous loading can fill the
        // screen before it is printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Also covers buttons and edit fields, since both extend TextView; empty text is not
        // printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // A web view prints only its URL, since its page content is not in the view tree.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            System.out.println("  [page " + ((com.tencent.smtt.sdk.WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Scrolls the menu list to the group that holds the code and taps the entry; fails when no group holds it. */
    private static void openMenu(ListView groups, String code) throws InterruptedException {
        // Waits up to about 5 s for the menu groups to load into the list.
        for (int i = 0; i < 500 && groups.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int g = 0; g < groups.getCount(); g++) {
            // Each list item is a group whose children are the entries; e is the entry's index
            // within its group.
            List<SystemMenuModel> entries = ((SystemMenuModel) groups.getItemAtPosition(g)).getChildren();
            for (int e = 0; entries != null && e < entries.size(); e++) {
                if (code.equals(entries.get(e).getSystemMenuCode())) {
                    // setSelection scrolls toward row g, and the loop below idles until g lies
                    // between the first and last visible positions, giving up after 100 tries.
                    groups.setSelection(g);
                    for (int i = 0; i < 100 && (g < groups.getFirstVisiblePosition() || g > groups.getLastVisiblePosition()); i++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(10);
                    }
                    // A ListView's children are only its visible rows, so the group's row is found
                    // by offsetting g by the first visible position.
                    AdapterView<?> grid = groups.getChildAt(g - groups.getFirstVisiblePosition()).findViewById(R.id.gv_menugroup);
                    // e is passed as both the position and the id of the click.
                    grid.performItemClick(grid.getChildAt(e), e, e);
                    return;
                }
            }
        }
        throw new AssertionError("No menu entry " + code);
    }
}
