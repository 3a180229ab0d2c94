/*
 * Wraps the dispatch REST calls of the server configured in AppUtils: order counts, a paged order
 * list, one order, a paged worker search, dispatching to a worker and recalling a dispatch. One
 * instance is kept per Context; most calls use that context's BaseActivity rest client, while
 * dispathToWorker builds its own RestClient with the current token. All calls are synchronous, and
 * all except getDispatchOrderList pass the response's error code to check, which throws on any
 * non-zero code and also shows the logout dialog on 409.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.commonmodel.StringResponse;
import cn.com.velbevan.model.dispatchmodel.DispatchToWorkerModel;
import cn.com.velbevan.model.dispatchmodel.DispatchorderCountModel;
import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.model.dispatchmodel.WorkerResultModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.dispatch.response.DispatchorderCountModelResponse;
import cn.com.velbevan.ui.app.dispatch.response.DispatchorderLineModelResponse;
import cn.com.velbevan.ui.app.dispatch.response.WorkerSearchModelResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DispatchOrderManager {

    /**
     * Keyed by the caller's Context, so each activity gets its own manager and ErrorDialog; an
     * entry stays until a later getInstance call finds its activity finishing or destroyed.
     */
    private static final HashMap<Context, DispatchOrderManager> handleOrderManager = new HashMap<Context, DispatchOrderManager>();
    private Context mContext;
    private ErrorDialog errorDialog;

    private DispatchOrderManager(Context context) {
        errorDialog = new ErrorDialog(context);
        mContext = context;
    }

    public static DispatchOrderManager getInstance(Context context) {
        synchronized (DispatchOrderManager.class) {
            if (context == null)
                return null;
            Iterator<Context> it = handleOrderManager.keySet().iterator();
            while (it.hasNext()) {
                Context c = it.next();
                // Example: after activity A finishes, a getInstance call from B removes A's entry;
                // the requested context is never removed, even while finishing, and non-Activity
                // contexts are never removed.
                if (c != context && c instanceof Activity && (((Activity) c).isFinishing()
                        || ((Activity) c).isDestroyed())) {
                    it.remove();
                }
            }
            if (handleOrderManager.get(context) == null) {
                handleOrderManager.put(context, new DispatchOrderManager(context));
            }
            return handleOrderManager.get(context);
        }
    }

    //待派工、待接单数量
    public DispatchorderCountModel getNum() throws IOException {
        // mContext must be a BaseActivity here and in every other method that casts it; any other
        // Context fails with ClassCastException.
        DispatchorderCountModelResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/dispatch/getNum", DispatchorderCountModelResponse.class);
        check(sr.getErrorCode(), sr.getMessage());
        return sr.getData();
    }

    public List<DispatchorderLineModel> getDispatchOrderList(int pageindex, String queryValue, String filterValue, int statusid) throws IOException {
        // Fixed page size of 10, with pageindex passed as given; the list comes straight from the
        // response data, without a check of its error code.
        return ((BaseActivity) mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl(mContext) + "api/dispatch/getDispatchOrderList?statusid=" + statusid + "&queryValue=" + queryValue + "&filterValue=" + filterValue + "&pageIndex=" + pageindex + "&pageSize=10", DispatchorderLineModel.class);
    }

    public DispatchorderLineModel getDispatchOrder(String id) throws IOException {
        DispatchorderLineModelResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/dispatch/getDispatchOrder?id=" + id, DispatchorderLineModelResponse.class);
        check(sr.getErrorCode(), sr.getMessage());
        return sr.getData();
    }

    //服务人员查询
    public List<WorkerResultModel> getWorker(String requrl, String entityname, String filter, String filterValue, String condition,
                                             String select, String orderby, int pageindex) throws IOException {
        // Asks for 15 rows per page; the returned list is the data nested inside the response's
        // data.
        WorkerSearchModelResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + requrl + "?entityName=" + entityname + "&page=" + pageindex + "&count=15&select=" + select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue,
                WorkerSearchModelResponse.class);
        check(sr.getErrorCode(), sr.getMessage());
        return sr.getData().getData();
    }

    //派工
    public String dispathToWorker(DispatchToWorkerModel model) throws IOException {
        // Builds a new RestClient from mContext and the current token, so this call does not need
        // mContext to be a BaseActivity.
        StringResponse sr = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(AppUtils.getServerUrl(mContext) + "api/dispatch/dispatchToWorker", model, StringResponse.class);
        check(sr.getErrorCode(), sr.getMessage());
        return sr.getData();
    }

    //撤回派工
    public String recallDispatch(String id) throws IOException {
        // Posts an empty body; the id goes in the query string.
        StringResponse sr = ((BaseActivity) mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/dispatch/recallDispatch?id=" + id, "", StringResponse.class);
        check(sr.getErrorCode(), sr.getMessage());
        return sr.getData();
    }

    private void check(int errorCode, String message) {
        // Example: code 409 shows the dialog and, being non-zero, still throws with the server's
        // message; code 0 returns normally.
        if (errorCode == 409) {
            errorDialog.errorShow();
        }
        if (errorCode != 0) {
            throw new RuntimeException(message);
        }
    }
}
