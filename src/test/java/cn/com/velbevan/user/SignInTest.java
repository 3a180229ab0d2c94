/*
 * Checks sign-in and what depends on it against the stub server: storing the signed-in user and
 * token, passing on the server's error text for a bad password or a non-zero error code, a
 * password containing '&', the REST client's data unwrapping and its exception for an unknown
 * path, and the HTML5 package update that downloads only when the server's version is higher.
 * Tests that need a session call signIn() first. Some then replace a route with server.route or
 * edit a stored record through server.one(...).put, so each test sets up the server state it
 * asserts on.
 */
package cn.com.velbevan.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.HostActivity;
import cn.com.velbevan.ui.authentication.AuthenticationManager;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.ApiNotFoundException;
import cn.com.velbevan.ui.version.VersionManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class SignInTest extends AppTestCase {

    @Test
    public void signsInAndStoresTheUser() throws Exception {
        RemoteUserModel user = signIn();

        assertEquals(USER, user.getUsername());
        // The id kept by CurrentUser must match the one the server returned for this user.
        assertEquals(user.getUserId(), CurrentUser.getInstance().getId());
        SystemUserModel stored = SystemUserModel.getLastLoginSystemUser();
        assertEquals(USER, stored.getSystemUserCode());
        // The token saved with the last-login record and the one in CurrentUser must be the same
        // value.
        assertEquals(CurrentUser.getInstance().getToken(), stored.getmToken());
        // endsWith allows a scheme or other prefix in the header before the token; the point is
        // that the later user-info call sent the stored token.
        assertTrue(server.lastRequest("api/portaluser/userinfo").authorization.endsWith(stored.getmToken()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        try {
            // authSync is called directly, without signIn(), so no session exists and the failure
            // comes from the login itself.
            AuthenticationManager.getInstance().authSync(USER, "wrong");
            fail();
        } catch (RuntimeException e) {
            // The full message is given as the assertion text, so a failure shows what the manager
            // actually threw.
            assertTrue(e.getMessage(), e.getMessage().contains("账号或密码不正确"));
        }
    }

    @Test
    public void passwordWithAnAmpersandSignsIn() throws Exception {
        // '&' separates fields in URL and form encoding; setting the stored password to contain
        // one checks that the password reaches the server whole and still matches.
        server.one("users", "UserCode", USER).put("Password", "12&34");
        assertEquals(USER, signIn(Robolectric.buildActivity(HostActivity.class).setup().get(), USER, "12&34").getUsername());
    }

    @Test
    public void nonZeroErrorCodeBecomesTheManagersError() throws Exception {
        signIn();
        // The replaced route answers user info with error code 1, which the manager must turn into
        // an exception carrying exactly the server's message.
        server.route("GET", "api/portaluser/userinfo", req -> {
            throw StubServer.error(1, "账号已停用");
        });
        try {
            UserManager.getInstance(Robolectric.buildActivity(HostActivity.class).setup().get()).fetchUserInfo();
            fail();
        } catch (RuntimeException e) {
            assertEquals("账号已停用", e.getMessage());
        }
    }

    @Test
    public void restClientUnwrapsDataAndMapsUnknownPaths() throws Exception {
        signIn();
        server.route("GET", "api/test/list", req -> server.collection("users"));
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // The route returns the users collection, and getArraySyncFromData must take the list out
        // of the response's data part and map each entry to a JSONObject.
        List<JSONObject> users = host.getRestClient().getArraySyncFromData(server.url() + "/api/test/list", JSONObject.class);
        assertEquals(USER, users.get(0).getString("UserCode"));
        try {
            // No route exists for this path, so the client has to map the not-found answer to
            // ApiNotFoundException rather than a generic error.
            host.getRestClient().getSync(server.url() + "/api/test/missing");
            fail();
        } catch (ApiNotFoundException e) {
            assertNotNull(e);
        }
    }

    @Test
    public void html5PackageIsFetchedOnlyWhenTheServersIsNewer() throws Exception {
        signIn();
        VersionManager versions = VersionManager.getInstance(RuntimeEnvironment.getApplication());
        // Removing the local package directory forces the first update to download.
        FileUtils.delete(versions.getHtml5Dir());
        versions.updateHtml5IfNecessary();
        versions.updateHtml5IfNecessary();
        // The second call must see matching versions and make no request, so only one package
        // download is counted.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("api/AppVersion/Html5Package")).count());
        // Raising the server's html5 versionCode to 2 makes the installed package older, so the
        // next call must fetch it again.
        server.one("appversions", "platform", "html5").put("versionCode", 2);
        versions.updateHtml5IfNecessary();
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("api/AppVersion/Html5Package")).count());
        // The downloaded package must be unpacked into the html5 directory, not just fetched.
        assertTrue(new File(versions.getHtml5Dir(), "vue/index.html").exists());
    }
}
