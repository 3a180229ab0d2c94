/*
 * Wraps the OBD repair REST endpoints. Each method builds a URL from AppUtils.getServerUrl plus a
 * fixed path and query values, runs it synchronously through a RestClient, and returns the parsed
 * payload. Instances come from getInstance, which keeps a manager only for the most recent
 * Context. That Context must be a BaseActivity, because most calls cast it to borrow its
 * RestClient. A nonzero response error code becomes a RuntimeException carrying the server
 * message, and a 409 shows the ErrorDialog first. The calls block, and ObdNewActivity runs them
 * inside jdeferred Callables.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.ordermodel.CreateObdModel;
import cn.com.velbevan.model.ordermodel.ObdDetailModel;
import cn.com.velbevan.model.ordermodel.ObdListModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch.SendTimeModel;
import cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch.SendTimeResponse;
import cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch.ServiceCarModel;
import cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch.ServiceCarResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * OBD管理
 */
public class ObdManager {
    /**
     * Holds only the manager for the most recent Context key; older entries are dropped so earlier
     * Activities are not kept by this static map.
     */
    private static final HashMap<Context, ObdManager> handleOrderManager = new HashMap<>();
    /**
     * Owning screen; it is cast to BaseActivity in every request method except CreateObdRepair, so
     * passing a plain Context fails with ClassCastException there.
     */
    private Context mContext;
    /**
     * Built once per manager from the same Context and shown whenever a response carries error
     * code 409.
     */
    private ErrorDialog errorDialog;

    // 构造函数
    private ObdManager(Context context) {
        this.mContext = context;
        errorDialog=new ErrorDialog(mContext);
    }

    //创建单例
    public static synchronized ObdManager getInstance(
            Context context) {
        // A null Context yields null rather than a manager, so callers dereferencing the result
        // must pass a live Context.
        synchronized (ObdManager.class) {
            if (context == null)
                return null;
            // A Context not yet seen empties the map before inserting, so switching screens drops
            // the previous manager and at most one entry ever exists.
            if (handleOrderManager.get(context) == null) {
                handleOrderManager.clear();
                handleOrderManager.put(context, new ObdManager(context));
            }
            return handleOrderManager.get(context);
        }
    }

    /**
     * 服务车辆查询
     */
    public List<ServiceCarModel> getSvCarSearch(String requrl, String entityname, String filter,String filterValue,String condition,
                                                String select, String orderby, int pageindex) throws IOException {

        // Query values are concatenated as given with no encoding; callers pass already escaped
        // text, such as "%2C" in select. The page size is fixed at 15 per page.
        ServiceCarResponse sr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl + "?entityName=" + entityname + "&page=" + pageindex + "&count=15&select=" +
                        select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, ServiceCarResponse.class);
        // A 409 shows the dialog and then also falls through to the throw below, because 409 is
        // not 0.
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }

        // The envelope's data holds a page object whose own data is the row list.
        return sr.getData().getData();

    }

    /**
     * 发货时间查询
     */
    public List<SendTimeModel> getSendTime(String requrl, String entityname, String condition, String select) throws IOException {

        // Always asks for page 1 with up to 15 rows, and leaves orderby, filter and filterValue
        // empty, so only condition and select narrow the lookup.
        SendTimeResponse sr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl + "?entityName=" + entityname + "&page=1&count=15&select=" +
                        select + "&orderby=&condition=" + condition + "&filter=&filterValue=" , SendTimeResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }

        return sr.getData().getData();

    }

    /**
     * 新建OBD工单
     */
    public void CreateObdRepair(CreateObdModel model) throws IOException {

        // Unlike the other calls, this one builds a fresh RestClient from the current user's token
        // instead of using the Activity's client.
        RestClient rest = new RestClient(mContext, CurrentUser.getInstance().getToken());
        VoidResponse sr = rest.postSync(AppUtils.getServerUrl(mContext) + "api/ObdRepair/createObdOrder", model,
                VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }

    }

    /**
     * obd列表
     */
    public List<ObdListModel> getObdList(int statusid, String queryValue, int pageindex, int pagesize) throws IOException {
        // No error code check happens here; the list comes straight from getArraySyncFromData, so
        // failures depend on how that method reports them.
        return ((BaseActivity) mContext).getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) +
                        "api/ObdRepair/getObdOrderList?statusid=" + statusid + "&queryValue=" + queryValue +
                        "&pageIndex=" + pageindex + "&pageSize=" + pagesize, ObdListModel.class);
    }

    /**
     * obd详情
     */
    public ObdDetailModel getObdDetail(String obd_id) throws IOException {
        // The obd_id is appended unescaped as the only query parameter.
        ObdDetailRespnse sr = ((BaseActivity) mContext)
                .getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/ObdRepair/getObdDetail?obd_id=" + obd_id,
                        ObdDetailRespnse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        // Returns the envelope's payload directly, with no nested page wrapper as in the lookup
        // queries.
        return sr.getData();
    }

    /**
     * obd保存
     */
    public void saveObd(ObdDetailModel model)throws IOException  {
        // Save and submit post the same model shape to different endpoints and share the same 409
        // and nonzero error handling.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/ObdRepair/saveObdOrder", model,
                VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * obd提交
     */
    public void submitObd(ObdDetailModel model)throws IOException  {
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/ObdRepair/submitObdOrder", model,
                VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
}
