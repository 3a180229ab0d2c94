package cn.com.velbevan.testing;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import cn.com.velbevan.ui.authentication.AccessTokenModel;
import cn.com.velbevan.ui.authentication.AuthenticationManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.AppUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stand-in REST server on a free loopback port, points the app at it,
 * and signs in as LoginActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String USER = "engineer01";
    public static final String PASSWORD = "123456";

    /** One port for the whole run: the app's singletons keep the server URL of the first test. */
    private static int port;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // port is 0 only before the first test. Later tests reuse the first server's port, since
        // singletons keep that URL.
        server = StubServer.start(port);
        port = server.port();
        // Set after the server has started, so the URL carries its real port.
        AppUtils.setServerUrl(RuntimeEnvironment.getApplication(), server.url());
        // What utilcode's UtilsFileProvider does at the app's start (Robolectric creates no providers).
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Each test starts signed out and online, whatever the previous test left.
        CurrentUser.getInstance().logout();
        CurrentUser.getInstance().setmIsOffLine(false);
        // FileProvider keeps the first test's storage folders for the whole run.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in with the seeded user. */
    protected RemoteUserModel signIn() throws Exception {
        // A new host activity on each call.
        return signIn(Robolectric.buildActivity(HostActivity.class).setup().get(), USER, PASSWORD);
    }

    /** LoginActivity's steps: the token, the user info, the stored SystemUserModel and CurrentUser. */
    protected static RemoteUserModel signIn(BaseActivity host, String userCode, String password) throws Exception {
        AccessTokenModel token = AuthenticationManager.getInstance().authSync(userCode, password);
        // Stored before fetchUserInfo, in LoginActivity's order.
        CurrentUser.getInstance().setToken(token.getAccessToken());
        CurrentUser.getInstance().setRefreshToken(token.getRefreshToken());
        RemoteUserModel user = UserManager.getInstance(host).fetchUserInfo();
        SystemUserModel systemUser = new SystemUserModel();
        systemUser.setSystemUserId(user.getUserId());
        systemUser.setmToken(token.getAccessToken());
        systemUser.setmRefreshToken(token.getRefreshToken());
        systemUser.setSystemUserCode(userCode);
        // Stored like a remembered sign-in that was not logged off.
        systemUser.setRememberPassword(true);
        systemUser.setPassword(password);
        systemUser.setLoginTime(new Date());
        systemUser.setLogOff(0);
        SystemUserModel.save(systemUser);
        CurrentUser.getInstance().setId(user.getUserId());
        CurrentUser.getInstance().setName(user.getUsername());
        CurrentUser.getInstance().setNickName(user.getNickname());
        CurrentUser.getInstance().setDepartment(user.getDepartName());
        CurrentUser.getInstance().setDepartmentId(user.getDepartId());
        return user;
    }

    /** Puts the device at a position: Android's GPS provider reports it (the location client reads it). */
    public static void setPosition(double latitude, double longitude) {
        // Location reads need this permission, so it is granted before the fix is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // A disabled provider reports no fix, so the provider is enabled first.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The current time, so the fix is never older than the test run.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds (background work posts its results there), or fails. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 30 s deadline. The looper runs before each check so that results posted to it count.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
