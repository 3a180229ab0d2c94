/*
 * Fetches the signed-in user's profile and avatar from the server, posts a device log, and wipes
 * the local user table. One instance is cached per Context through weak references. fetchUserInfo
 * and fetchAvatar reuse the RestClient of the Context, which must be a BaseActivity. When a
 * response code is 409 they show the error dialog, and for any nonzero code they throw the server
 * message as a RuntimeException.
 */
package cn.com.velbevan.user;

import android.content.Context;

import cn.com.velbevan.setting.AvatarContainer;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.ui.setting.DeviceModel;
import cn.com.velbevan.util.AppUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class UserManager {
    /**
     * Keys are weak and the values are WeakReferences, because a strong value would keep its
     * Context reachable through mContext and the entry would never be cleared.
     */
    private static final WeakHashMap<Context, WeakReference<UserManager>> sSystemUserManagers = new WeakHashMap<>();

    private Context mContext;
    private ErrorDialog errorDialog;


    private UserManager(Context context) {
        this.errorDialog = new ErrorDialog(context);
        this.mContext = context;
    }

    /**
     * Synchronized so concurrent callers with the same Context get one instance; a null Context
     * returns null. If the cached manager has been collected, a new one is built and replaces the
     * entry.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (context == null) return null;

        WeakReference<UserManager> ref = sSystemUserManagers.get(context);
        UserManager manager = ref != null ? ref.get() : null;
        if (manager == null) {
            manager = new UserManager(context);
            sSystemUserManagers.put(context, new WeakReference<UserManager>(manager));
        }

        return manager;
    }

    public RemoteUserModel fetchUserInfo() throws IOException {
        // Throws ClassCastException if this manager was created with a Context that is not a
        // BaseActivity.
        RestClient client = ((BaseActivity) mContext).getRestClient();
        RemoteUserContainerModel container = client.getObjectSync(AppUtils.getServerUrl(mContext) + "api/portaluser/userinfo", RemoteUserContainerModel.class);
        // For 409 the dialog is shown and control still falls through to the throw below, since
        // 409 is nonzero.
        if(container.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if (container.getErrorCode() != 0) {
            throw new RuntimeException(container.getMessage());
        }

        return container.getData();
    }

    public void writelog(DeviceModel deviceModel) throws IOException {
        // Builds its own RestClient with the current user's token instead of casting the Context,
        // so this call does not need a BaseActivity.
        RestClient client = new RestClient(mContext,CurrentUser.getInstance().getToken());
        client.postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/writelog",deviceModel);
    }

    public String fetchAvatar() throws IOException{
        RestClient client = ((BaseActivity) mContext).getRestClient();
        AvatarContainer container  = client.getObjectSync(AppUtils.getServerUrl(mContext) + "api/portaluser/avatar",AvatarContainer.class);
        if(container.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if(container.getErrorCode() != 0){
            throw new RuntimeException(container.getMessage());
        }
        return  container.getData();
    }

    public void clearLocalSystemUsers() {
        // Deletes every SystemUserModel row in one transaction; endTransaction in finally rolls
        // back if the delete throws before setTransactionSuccessful.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(SystemUserModel.class).execute();

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
