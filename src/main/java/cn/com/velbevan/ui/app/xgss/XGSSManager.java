/*
 * Issues the monitor REST requests for an activity and keeps one instance per Context in a static
 * map. getInstance first prunes map entries for activities that are finishing or destroyed, then
 * creates or returns the instance for the given context. Both request methods call the activity's
 * rest client synchronously and treat error code 0 as success. Any other code makes them throw a
 * RuntimeException carrying the server message. Their callers in this package run them inside an
 * AndroidDeferredManager Callable.
 */
package cn.com.velbevan.ui.app.xgss;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.XGSSModel.DeviceMonitorModel;
import cn.com.velbevan.model.XGSSModel.MonitorModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XGSSManager {

    /**
     * Entries whose Activity is finishing or destroyed are removed on the next call to getInstance.
     */
    private static final HashMap<Context, XGSSManager> handleOrderManager = new HashMap<>();

    private Context mContext;
    private ErrorDialog errorDialog;
    /**
     * The ErrorDialog is built from the same context as the manager.
     */
    private XGSSManager(Context context) {
        errorDialog = new ErrorDialog(context);
        mContext = context;
    }

    public static XGSSManager getInstance(Context mContext) {
        synchronized (XGSSManager.class) {
            synchronized (XGSSManager.class) {
                // A null context returns null instead of an instance.
                if (mContext == null) {
                    return null;
                } else {
                    Iterator<Map.Entry<Context, XGSSManager>> it = handleOrderManager.entrySet().iterator();
                    while (it.hasNext()) {
                        Context key = it.next().getKey();
                        // Only Activity keys are pruned; any other kind of Context stays in the
                        // map.
                        if (key instanceof Activity && (((Activity) key).isFinishing() || ((Activity) key).isDestroyed())) {
                            it.remove();
                        }
                    }
                    // The first call for a context builds its instance, and later calls with that
                    // context return the same one.
                    if (handleOrderManager.get(mContext) == null) {
                        handleOrderManager.put(mContext, new XGSSManager(mContext));
                    }
                    return handleOrderManager.get(mContext);
                }
            }
        }
    }

    public List<MonitorModel> getMoniorList(int pageIndex, int pageSize, String vincode, String station) throws IOException {
        // mContext must be a BaseActivity, or the cast throws ClassCastException. The filter
        // values are put into the query as they are; for example, empty filters give
        // page=1&count=15&vincode=&station=.
        MonitorResponse sr=((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/monitor/getLookuplist?page="+pageIndex+"&count="+pageSize+"&vincode="+vincode+"&station="+station, MonitorResponse.class);
        // Code 409 shows the error dialog, and the check below still throws because 409 is
        // non-zero.
        if (sr.getErrorCode() ==409 ){
            errorDialog.errorShow();
        }
        if(sr.getErrorCode()!=0){
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    public DeviceMonitorModel getDeviceMonitorDetail(String new_userprofile_idname, String id) throws IOException {
        // The response is handled the same way as in getMoniorList: 409 shows the dialog, any
        // non-zero code throws, and 0 returns the data.
        MonitorDetailResponse sr=((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/monitor/GetDeviceMonitorDetail?new_name="+new_userprofile_idname+"&id="+id, MonitorDetailResponse.class);
        if (sr.getErrorCode() ==409 ){
            errorDialog.errorShow();
        }
        if(sr.getErrorCode()!=0){
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
}
