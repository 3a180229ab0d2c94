/*
 * Requests an access token from the server using the password grant. A lazily created singleton
 * holds the application context. authSync builds the token URL from the configured server address
 * and posts a form-encoded body through a new RestClient that carries the current user's token. It
 * blocks until the response is parsed into an AccessTokenModel.
 */
package cn.com.velbevan.ui.authentication;

import android.content.Context;

import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.net.URLEncoder;

public class AuthenticationManager {

    //==============================================================================================
    //                                      Singleton
    //==============================================================================================

    private static volatile AuthenticationManager manager;

    /**
     * Taken from XrmApplication when the singleton is built, so the manager holds no Activity.
     */
    private final Context mContext = XrmApplication.applicationContext;

    /**
     * Double-checked locking with a volatile field means only the first callers take the lock, and
     * exactly one instance is created.
     */
    public static AuthenticationManager getInstance() {

        if (manager == null) {

            synchronized (AuthenticationManager.class) {

                if (manager == null) {
                    manager = new AuthenticationManager();
                }
            }
        }

        return manager;
    }

    //==============================================================================================

    /**
     * 返回AccessTokenModel
     * @throws IOException
     */
    public AccessTokenModel authSync(String userCode,String password) throws IOException {
        // The path is appended directly to the configured server address.
        String url = AppUtils.getServerUrl(mContext) + "/token";
        // Credentials are URL-encoded, so characters such as '&' or '=' in them stay within
        // their fields.
        return
            new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                    url,
                    "grant_type=password&username=" + URLEncoder.encode(userCode, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8"),
                    AccessTokenModel.class);
    }
}
