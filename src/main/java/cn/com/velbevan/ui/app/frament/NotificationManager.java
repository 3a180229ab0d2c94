/*
 * Fetches notification lists from the server, keeping one cached instance per Context. getInstance
 * returns null for a null context; otherwise it reuses the live instance mapped to that context,
 * or makes and records a new one. getNotificationList is a blocking call through the activity's
 * REST client, and MessageFragment runs it inside a background callable.
 */
package cn.com.velbevan.ui.app.frament;

import android.content.Context;

import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Keeps one manager per Context; the static map holds contexts and managers weakly, so a context
 * that is no longer used can be collected.
 */
public class NotificationManager {
    private ErrorDialog errorDialog;
    private Context mContext;
    private static final WeakHashMap<Context, WeakReference<NotificationManager>> handleOrderManager = new WeakHashMap<>();


    private NotificationManager(Context context){
        errorDialog = new ErrorDialog(mContext);
        mContext = context;
    }

    public static NotificationManager getInstance(Context context) {
        // Locking on the class means concurrent callers for the same context share one instance.
        synchronized (NotificationManager.class) {
            synchronized (NotificationManager.class) {
                if (context == null) {
                    return null;
                }
                WeakReference<NotificationManager> ref = handleOrderManager.get(context);
                // A context never seen and a manager already collected both yield null here, and
                // each leads to a new instance.
                NotificationManager manager = ref == null ? null : ref.get();
                if (manager == null) {
                    manager = new NotificationManager(context);
                    // Because the value is held weakly, the map by itself does not keep the
                    // manager alive.
                    handleOrderManager.put(context, new WeakReference<>(manager));
                }
                return manager;
            }
        }
    }

    public List<NotificationModel> getNotificationList(int pageindex, int pageSize) throws IOException {
        List<NotificationModel> result;

        // The context must be a BaseActivity, which supplies both the REST client and the server
        // base URL. With pageindex 1 and pageSize 15, the path ends in
        // api/notification/getNotificationList?&pageIndex=1&pageSize=15, and the response is
        // parsed as an array of NotificationModel.
        result = ((BaseActivity)mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/notification/getNotificationList" + "?&pageIndex=" + pageindex +"&pageSize=" + pageSize,
                NotificationModel.class);
        return result;
    }
}
