package cn.com.velbevan.ui.app.frament;

import android.content.Context;

import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one manager per Context; entries are never removed, so each context stays referenced by
 * the static map.
 */
public class NotificationManager {
    private ErrorDialog errorDialog;
    private Context mContext;
    private static final HashMap<Context, NotificationManager> handleOrderManager = new HashMap<>();


    private NotificationManager(Context context){
        // mContext is still null here because it is assigned on the next line, so the dialog gets
        // a null context.
        errorDialog = new ErrorDialog(mContext);
        mContext = context;
    }

    public static NotificationManager getInstance(Context context) {
        synchronized (NotificationManager.class) {
            // The inner lock is on the same monitor and adds nothing; the outer one already
            // serializes the map.
            synchronized (NotificationManager.class) {
                // A null context, such as a detached fragment, yields null and the caller throws
                // on use.
                if (context == null) {
                    return null;
                }
                if (handleOrderManager.get(context) == null) {
                    handleOrderManager.put(context, new NotificationManager(context));
                }
                return handleOrderManager.get(context);
            }
        }
    }

    public List<NotificationModel> getNotificationList(int pageindex, int pageSize) throws IOException {
        List<NotificationModel> result;

        // mContext must be a BaseActivity; the query string starts with "?&", which leaves an
        // empty first parameter.
        result = ((BaseActivity)mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/notification/getNotificationList" + "?&pageIndex=" + pageindex +"&pageSize=" + pageSize,
                NotificationModel.class);
        return result;
    }
}
