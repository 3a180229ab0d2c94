/*
 * Client for the workflow approval endpoints. Each public method builds a GET URL on the server
 * base address, fetches and parses it synchronously through the host activity's REST client, and
 * then either returns the payload or throws. getInstance caches instances per Context. Each
 * instance owns an ErrorDialog, which is shown when a call answers with code 409. The context must
 * be a BaseActivity. NotifyFragment calls these methods from a background Callable.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.commonmodel.IntegerResponse;
import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.myapprovesmodel.ApproveLogModel;
import cn.com.velbevan.model.myapprovesmodel.ApproveProgressModel;
import cn.com.velbevan.model.myapprovesmodel.FlowEntityModel;
import cn.com.velbevan.model.myapprovesmodel.WorkFlowModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyApprovesManager {
    /**
     * Host the calls run against. Every request method casts it to BaseActivity to reach the REST
     * client, so a context that is not a BaseActivity fails with ClassCastException on the first
     * call.
     */
    private Context mContext;
    private ErrorDialog errorDialog;

    /**
     * One manager per Context, kept in a static map, so each context keeps its own ErrorDialog;
     * entries for finished or destroyed activities are dropped on the next call to getInstance.
     */
    private static final HashMap<Context, MyApprovesManager> handleOrderManager = new HashMap<>();

    private MyApprovesManager(Context context) {
        errorDialog = new ErrorDialog(context);
        this.mContext = context;
    }

    /**
     * Returns the cached manager for the context, creating it on first use, or returns null for a
     * null context. Before the lookup it drops cached entries whose key is another Activity that
     * is finishing or destroyed; non-Activity keys and the requested context itself are never
     * removed. Example: with A destroyed and B active, getInstance(B) removes A and returns B's
     * manager.
     */
    public static MyApprovesManager getInstance(Context context) {
        synchronized (MyApprovesManager.class) {
            synchronized (MyApprovesManager.class) {
                if (context != null) {
                    // Entries are removed through the iterator so the key set can shrink while it
                    // is walked without a ConcurrentModificationException.
                    Iterator<Context> it = handleOrderManager.keySet().iterator();
                    while (it.hasNext()) {
                        Context key = it.next();
                        if (key != context && key instanceof Activity
                                && (((Activity) key).isFinishing() || ((Activity) key).isDestroyed()))
                            it.remove();
                    }
                    // Checking get for null is enough here, because null values are never stored
                    // in the map.
                    if (handleOrderManager.get(context) == null)
                        handleOrderManager.put(context, new MyApprovesManager(context));
                    return handleOrderManager.get(context);

                } else {
                    return null;
                }
            }
        }
    }

    /**
     * URL-encodes one query value as UTF-8. String.valueOf turns a null argument into the text
     * "null", and spaces become plus signs, so "a b" becomes "a+b".
     */
    private static String encode(String value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    //获取流程实体列表
    public List<FlowEntityModel> getFlowEntityList(String entityname, String formid) throws IOException {
        // Both arguments are encoded, and the reply is parsed straight into the typed wrapper so
        // getData yields the list.
        FlowEntityListResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getFlowEntityModels?entityname=" + encode(entityname) + "&formid=" +
                encode(formid), FlowEntityListResponse.class);
        // A 409 code first shows the error dialog and then still reaches the throw below, since
        // 409 is non-zero; only code 0 gets to the return. Every call in this class follows the
        // same two checks.
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());

        List<FlowEntityModel> data = sr.getData();
        return data;
    }

    //获取我待处理的数量
    public int getMyInApproveNum() throws IOException {
        IntegerResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getMyInApproveNum", IntegerResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        // The boxed count is unboxed on return, so a success reply with no data throws
        // NullPointerException.
        Integer data = sr.getData();
        return data;
    }

    //获取我待处理的列表
    public WorkFlowModel getWorkFlowList(String queryValue,int pageIndex,int pageSize) throws IOException {

        // queryValue is encoded, but pageIndex and pageSize are appended as plain integers. For
        // example, queryValue "x", page 1 and size 15 give ?queryValue=x&pageIndex=1&pageSize=15.
        WorkFlowResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getMyInApproveList?queryValue=" + encode(queryValue)+"&pageIndex="+pageIndex+"&pageSize="+pageSize, WorkFlowResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());

        WorkFlowModel data = sr.getData();
        return data;
    }

    //获取我已处理的列表
    public WorkFlowModel getMyApprovedlist(String queryValue,int pageIndex,int pageSize) throws IOException {
        WorkFlowResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getMyApprovedlist?queryValue=" + encode(queryValue)+"&pageIndex="+pageIndex+"&pageSize="+pageSize, WorkFlowResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());

        WorkFlowModel data = sr.getData();
        return data;
    }

    //获取知会我的列表
    public WorkFlowModel getMyNotifyList(String queryValue, int pageIndex, int pageSize) throws IOException {
        // Takes the same paging parameters as the pending list. NotifyFragment always passes
        // pageIndex 1 with a pageSize that grows.
        WorkFlowResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getMyNotifyList?queryValue=" + encode(queryValue)+"&pageIndex="+pageIndex+"&pageSize="+pageSize, WorkFlowResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());

        WorkFlowModel data = sr.getData();
        return data;
    }

    //我同意
    public void submit(String stepid, String entityid,String memo) throws IOException {

        // Nothing is returned on success; a failure shows only as the RuntimeException carrying
        // the server message.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/submitFlowAgree?stepid="+encode(stepid)+"&entityid="+encode(entityid)+"&memo="+encode(memo), VoidResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    //审批详情中的进展列表
    public List<ApproveProgressModel> getProgressList(String formid) throws IOException {
        ProgressResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getApproveProgressList?formid=" + encode(formid), ProgressResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        List<ApproveProgressModel> data = sr.getData();
        return data;
    }

    //历史记录
    public List<ApproveLogModel> getHistoryList(String formid) throws IOException {
        HistoryResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/getApproveLogList?formid=" + encode(formid), HistoryResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        List<ApproveLogModel> data = sr.getData();
        return data;
    }

        //我拒绝   stepid: 当前任务的移步ID    memo:备注
public void refuse(String stepid, String entityid, String rejectstepid, int type, int rejecttype, String memo) throws IOException {
        // The three string ids and the memo are encoded, while type and rejecttype are sent as raw
        // integers.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/workflow/submitFlowReject?stepid=" + encode(stepid) + "&entityid=" + encode(entityid) + "&rejectstepid=" + encode(rejectstepid) + "&type=" + type + "&rejecttype=" + rejecttype + "&memo=" + encode(memo), VoidResponse.class);
        if (sr.getErrorCode() == 409)
            errorDialog.errorShow();
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }


}
