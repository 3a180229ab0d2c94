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
import android.widget.TextView;

import cn.com.velbevan.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The README's start command: starts the stand-in server on the manifest's default URL, launches
 * WelcomeActivity as the launcher would, signs in with -Duser/-Dpassword, opens the menu entry
 * -Dmenu (a menu code) and prints what each screen shows. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(8085);
        try {
            Application app = RuntimeEnvironment.getApplication();
            com.blankj.utilcode.util.Utils.init(app);
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

            Activity screen = show(Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
            screen = next(screen);
            ((EditText) screen.findViewById(R.id.edt_username)).setText(System.getProperty("user", "engineer01"));
            ((EditText) screen.findViewById(R.id.edt_password)).setText(System.getProperty("password", "123456"));
            screen.findViewById(R.id.btn_login).performClick();
            screen = next(screen);
            String code = System.getProperty("menu");
            if (code != null) {
                AdapterView<?> grid = findMenu(screen.getWindow().getDecorView(), code);
                if (grid == null) {
                    System.out.println("No menu entry " + code);
                    return;
                }
                for (int i = 0; i < grid.getCount(); i++) {
                    if (code.equals(((cn.com.velbevan.ui.menu.SystemMenuModel) grid.getItemAtPosition(i)).getSystemMenuCode())) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                    }
                }
                next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits for the screen that the current one starts, opens it and prints it. */
    private static Activity next(Activity current) throws InterruptedException {
        Intent intent = null;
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
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return show(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static AdapterView<?> findMenu(View view, String code) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0
                && ((AdapterView<?>) view).getItemAtPosition(0) instanceof cn.com.velbevan.ui.menu.SystemMenuModel) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; i < grid.getCount(); i++) {
                if (code.equals(((cn.com.velbevan.ui.menu.SystemMenuModel) grid.getItemAtPosition(i)).getSystemMenuCode())) {
                    return grid;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findMenu(((ViewGroup) view).getChildAt(i), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
