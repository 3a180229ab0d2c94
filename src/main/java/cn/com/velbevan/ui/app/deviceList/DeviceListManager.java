/*
 * Issues the synchronous REST requests for the device screens and unwraps each reply, with one
 * instance per Context held in a static map. getInstance prunes finished activities from the map
 * and returns the caller's instance, creating it on first use. Most requests build a URL from
 * AppUtils.getServerUrl plus query parameters and fetch it through the BaseActivity's rest client
 * into a RestResponseContainer subclass. They show the error dialog for code 409, throw for any
 * non-zero code and otherwise return the data. getWorkOrderList instead reads an array straight
 * from the reply.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.deviceListModel.DeviceReportModel;
import cn.com.velbevan.model.deviceListModel.MyDeviceDetailModel;
import cn.com.velbevan.model.deviceListModel.MyDeviceModel;
import cn.com.velbevan.model.ordermodel.WorkLocationModel;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DeviceListManager {
    /**
     * Entries whose Activity is finishing are removed on the next getInstance call; other
     * entries stay referenced by this static map.
     */
    private static final HashMap<Context, DeviceListManager> handleOrderManager=new HashMap<>();
    /**
     * Cast to BaseActivity in every request, so a Context that is not a BaseActivity fails with
     * ClassCastException on the first call.
     */
    private Context mContext;
    /**
     * Built once per instance from the same context and reused for each 409 reply.
     */
    private ErrorDialog errorDialog;
    private DeviceListManager(Context context){
        this.errorDialog = new ErrorDialog(context);
        this.mContext=context;
    }

    /**
     * Returns null for a null context. Example: with finishing activity A and live activity B in
     * the map, a call from C removes A, keeps B and adds C. The caller's own entry is never
     * removed, even if it is finishing.
     */
    public static DeviceListManager getInstance(Context context) {
        synchronized (DeviceListManager.class) {
            synchronized (DeviceListManager.class) {
                if (context != null) {
                    // Removal goes through the iterator so the map can be changed while it is
                    // being walked.
                    Iterator<Context> it = handleOrderManager.keySet().iterator();
                    while (it.hasNext()) {
                        Context key = it.next();
                        if (key != context && key instanceof Activity && ((Activity) key).isFinishing()) {
                            it.remove();
                        }
                    }
                    if (handleOrderManager.get(context) == null) {
                        handleOrderManager.put(context, new DeviceListManager(context));
                    }
                    return handleOrderManager.get(context);
                }
                return null;
            }
        }
    }

    /**
     * Blocks until the reply arrives; DeviceListActivity calls it from a deferred background task.
     */
    public MyDeviceModel getMyDeviceList(int type,String queryValue,int pageIndex,int pageSize) throws IOException {
        DeviceRes sr = ((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/getMyDeviceList?type="+type+"&queryValue="+queryValue+"&pageIndex="+pageIndex+"&pageSize="+pageSize, DeviceRes.class);
        // A 409 reply shows the dialog and then still throws below, because 409 is non-zero, so
        // callers see a failure either way.
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        // Any non-zero code becomes a RuntimeException carrying the server message, so it reaches
        // a caller's fail path rather than the IOException channel.
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    public List<WorkLocationModel> getMyDeviceLocationList() throws IOException {
        LocationRes sr = ((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/getMyDeviceLocationList", LocationRes.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    public List<WorkOrderListLineModel> getWorkOrderList(int statusid, String queryValue, int pageindex) throws IOException {
        // Unlike the other requests, the reply is read by getArraySyncFromData with no error-code
        // check here. The page size is fixed at 15 and isoffline is fixed at false.
        return ((BaseActivity) mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) + "api/wjworkorder/getwjworkorderlist?statusid=" + statusid + "&queryValue=" + queryValue + "&pageIndex=" + pageindex + "&pageSize=15&isoffline=false", WorkOrderListLineModel.class);
    }

    public List<WorkOrderListLineModel> getServiceRecordList(String userprofileid,int pageIndex) throws IOException {
        // Same pattern as getMyDeviceList, with the page size fixed at 15.
        WorkOrderRes sr = ((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/getServiceRecordList?userprofileid="+userprofileid+"&pageIndex="+pageIndex+"&pageSize=15", WorkOrderRes.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    public MyDeviceDetailModel getMyDeviceDetail(String userprofileid) throws IOException {
        DeviceDetailRes sr = ((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/getMyDeviceDetail?userprofileid="+userprofileid, DeviceDetailRes.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    public DeviceReportModel getDeviceReport(int type, String userprofileid,int year,int month) throws IOException {
        DeviceReportRes sr = ((BaseActivity)mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/getDeviceReport?type="+type+"&userprofileid="+userprofileid+"&year="+year+"&month="+month,DeviceReportRes.class );
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
}
