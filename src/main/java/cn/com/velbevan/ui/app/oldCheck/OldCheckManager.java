/*
 * Wraps the old-parts check REST endpoints: listing checks, listing the lines of one check,
 * loading one line's detail, reading a picklist for an entity and submitting a line. Each call
 * joins the configured server address with an endpoint path and query, then runs it through the
 * hosting activity's rest client and unwraps the response container. An error code of 409 first
 * shows the shared ErrorDialog. Any non-zero code, 409 included, then throws a RuntimeException
 * carrying the server message. Managers come from getInstance, one per Context. The Context must
 * be a BaseActivity, because every call casts it to reach the rest client.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailListModel;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailModel;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckListModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.orderhandling.FollowResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public class OldCheckManager {
    /**
     * One manager per Context. Both the Context key and the manager are held weakly, so an entry
     * goes away once its Context is no longer in use.
     */
    private static final WeakHashMap<Context, WeakReference<OldCheckManager>> handleOrderManager = new WeakHashMap<>();
    /**
     * Strong reference to the Context this manager was created for. Every request casts it to
     * BaseActivity.
     */
    private Context mContext;//上下文
    /**
     * One dialog per manager, built on the same Context and shown on every 409.
     */
    private ErrorDialog errorDialog;

    private OldCheckManager(Context mContext) {
        errorDialog = new ErrorDialog(mContext);
        this.mContext = mContext;
    }

    /**
     * A null ctx returns null. A Context whose manager has already been collected gets a new one.
     * Lookup and insert happen under the class lock, so two threads cannot each create a manager
     * for the same Context.
     */
    public static OldCheckManager getInstance(Context ctx) {
        synchronized (OldCheckManager.class) {
            synchronized (OldCheckManager.class) {
                if (ctx != null) {
                    WeakReference<OldCheckManager> ref = handleOrderManager.get(ctx);
                    OldCheckManager manager = ref == null ? null : ref.get();
                    if (manager == null) {
                        manager = new OldCheckManager(ctx);
                        handleOrderManager.put(ctx, new WeakReference<>(manager));
                    }
                    return manager;
                } else {
                    return null;
                }
            }
        }
    }

    //旧件盘点列表
    public List<OldPartsCheckListModel> getOldPartsCheckList(int type, int status, String queryValue, int pageIndex, int pageSize) throws IOException {
        // Values are joined into the query as they are, so a null queryValue is sent as the text
        // null. For example, pageIndex 1 and pageSize 20 end the URL with pageIndex=1&pageSize=20.
        OldPartsCheckListResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/oldparts/getOldPartsCheckList?type=" + type + "&status=" + status + "&queryValue=" + queryValue + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize,
                OldPartsCheckListResponse.class);
        // A 409 shows the dialog and then still falls into the throw below, because 409 is
        // non-zero.
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    //旧件盘点明细列表
    public List<OldPartsCheckDetailListModel> getOldPartsCheckDetailList(String id, int status, String queryValue, int pageIndex, int pageSize) throws IOException {
        // id is the check whose lines are listed, and it is appended without change.
        OldPartsCheckDetailListResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/oldparts/getOldPartsCheckDetailList?id=" + id + "&status=" + status + "&queryValue=" + queryValue + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize,
                OldPartsCheckDetailListResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    //旧件盘点明细明细
    public OldPartsCheckDetailModel getOldPartsCheckDetail(String id) throws IOException {
        // Returns the data object of a successful response and throws on any non-zero code.
        OldPartsCheckSureResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/oldparts/getOldPartsCheckDetail?id=" + id,
                OldPartsCheckSureResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }


    //字典
    public PickListModel getApprovalFields(String entityname) throws IOException {
        // Uses the work-order approvalFields endpoint and FollowResponse, whose data is a
        // PickListModel for the named entity.
        FollowResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/wjworkorder/approvalFields?entityname=" + entityname,
                FollowResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }


    //旧件盘点保存更新
    public void submitOldPartsCheckModel(OldPartsCheckDetailModel oldPartsCheckDetailModel) throws IOException {
        // The model is sent as the POST body. Success means only that no exception is thrown,
        // since no data is returned.
        VoidResponse vr = ((BaseActivity) mContext).getRestClient().postSync(
                AppUtils.getServerUrl(mContext) + "api/oldparts/submitOldPartsCheckDetail",
                oldPartsCheckDetailModel,
                VoidResponse.class);
        if (vr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (vr.getErrorCode() != 0) {
            throw new RuntimeException(vr.getMessage());
        }
    }
}
