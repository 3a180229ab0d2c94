/*
 * Wraps the technology support REST endpoints and keeps one manager per Context in a static map.
 * getInstance first drops entries whose Activity is finishing or destroyed, then returns the
 * manager for the given Context, creating it if needed. Each request method calls the
 * BaseActivity's rest client synchronously and blocks its thread, so the detail activity calls
 * them from a background Callable. Each method shows the error dialog on error code 409 and throws
 * a RuntimeException with the server message on any non-zero code; otherwise it returns the
 * response's data.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.commonmodel.StringResponse;
import cn.com.velbevan.model.technologySupportModel.TechListTotalModel;
import cn.com.velbevan.model.technologySupportModel.TechnologySupportListModel;
import cn.com.velbevan.model.technologySupportModel.TechnologySupportModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TechnologySupportManager {

    /**
     * One manager is kept per Context. Entries whose Activity is finishing or destroyed are removed
     * on the next call to getInstance.
     */
    private static final HashMap<Context, TechnologySupportManager> handleOrderManager = new HashMap<Context, TechnologySupportManager>();
    /**
     * Every request method casts mContext to BaseActivity to reach the rest client, so a manager
     * created for a non-activity Context fails with ClassCastException on its first request.
     */
    private Context mContext;
    private ErrorDialog errorDialog;

    private TechnologySupportManager(Context context) {
        errorDialog = new ErrorDialog(context);
        mContext = context;
    }
    /**
     * Returns null for a null context. Each Activity gets its own manager, so the ErrorDialog is
     * built on that Activity.
     */
    public static TechnologySupportManager getInstance(Context context) {
        synchronized (TechnologySupportManager.class) {
            // Both blocks lock the same class monitor, which Java allows, so the purge, lookup and
            // insert on the shared map all run under one class-wide lock.
            synchronized (TechnologySupportManager.class) {
                if (context != null) {
                    Iterator<Context> it = handleOrderManager.keySet().iterator();
                    while (it.hasNext()) {
                        Context key = it.next();
                        // Only Activity keys are ever purged; other Context types stay in the map.
                        if (key instanceof Activity && (((Activity) key).isFinishing() || ((Activity) key).isDestroyed())) {
                            it.remove();
                        }
                    }
                    if (handleOrderManager.get(context) == null) {
                        TechnologySupportManager manager = new TechnologySupportManager(context);
                        handleOrderManager.put(context, manager);
                    }
                    return handleOrderManager.get(context);
                }
                return null;
            }
        }
    }
    public TechListTotalModel getTechListTotalModel() throws IOException {
        TechListTotalResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl((BaseActivity) mContext) + "api/technologySupport/getTotalSupports", TechListTotalResponse.class);
        // A 409 shows the dialog and then also reaches the throw below, since 409 is non-zero.
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }

        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        TechListTotalModel data = sr.getData();
        return data;
    }
    public List<TechnologySupportListModel> getTechnologySupportListModel(String queryValue,int pageIndex,int pageSize,int type) throws IOException {
        TechListResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/technologySupport/getTechnologySupportList?queryValue="+queryValue+"&pageIndex="+pageIndex+"&pageSize="+pageSize+"&type="+type, TechListResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        List<TechnologySupportListModel> data = sr.getData();
        return data;
    }
    public TechnologySupportModel getTechnologySupportDetail(String id) throws IOException {
        // The returned model is what TechnologyDetailActivity.getData renders; the id is appended
        // to the query string.
        TechDetailResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/technologySupport/getTechnologySupportDetail?id="+id, TechDetailResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        TechnologySupportModel data = sr.getData();
        return data;
    }
    public String LookedSupport(String id) throws IOException {
        // Posts an empty body, with the id carried in the query string; the server's string data
        // is returned to the caller.
        StringResponse sr = ((BaseActivity) mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/technologySupport/lookedSupport?id="+id,"",StringResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        String data = sr.getData();
        return data;
    }
}
