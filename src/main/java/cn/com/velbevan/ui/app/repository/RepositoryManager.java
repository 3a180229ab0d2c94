/*
 * Client for the knowledge-base, fault-code, improvement, feedback and action-log endpoints.
 * getInstance hands out one manager per Context from a static map and first drops entries whose
 * Activity is destroyed. Every request method builds its URL from AppUtils.getServerUrl plus a
 * path and query string, then calls the owning activity's RestClient and returns once the response
 * arrives. Requests other than writeLog share one error rule: errorCode 409 also shows the
 * manager's ErrorDialog, and any non-zero code, 409 included, throws a RuntimeException carrying
 * the server message.
 */
package cn.com.velbevan.ui.app.repository;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.repositorymodel.CreateImprovementModel;
import cn.com.velbevan.model.repositorymodel.FaultCodeModel;
import cn.com.velbevan.model.repositorymodel.ImprovementListLineModel;
import cn.com.velbevan.model.repositorymodel.ImprovementModel;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.model.repositorymodel.KnowledgeTechnologySupport;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.orderhandling.FollowResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 机具知识库接口,同步调用,这里没有线程
 */

public class RepositoryManager {
    /**
     * Must be a BaseActivity for every request method except writeLog, since they cast it to reach
     * getRestClient; any other Context type gives a ClassCastException.
     */
    private Context mContext;
    /**
     * One dialog per manager, built with the same Context, and shown on every 409 response.
     */
    private ErrorDialog errorDialog;

    /**
     * Private, so instances come only from getInstance and its cache.
     */
    private RepositoryManager(Context context) {
        errorDialog = new ErrorDialog(context);
        this.mContext = context;
    }

    /**
     * The cache is keyed by Context; entries for destroyed Activities are removed on the next
     * getInstance call, until then each Activity passed in stays referenced.
     */
    private static final HashMap<Context, RepositoryManager> handleOrderManager = new HashMap<>();

    /**
     * Being static synchronized already locks RepositoryManager.class, so the inner block takes
     * the same lock again. A null context returns null without touching the cache.
     */
    public synchronized static RepositoryManager getInstance(Context context) {
        synchronized (RepositoryManager.class) {
            if (context == null) {
                return null;
            }
            removeDestroyed();
            // Example: two calls with the same Activity return the same manager; after that
            // Activity is destroyed, the next call with any Context removes its entry, and a later
            // call with it would build a new one.
            if (handleOrderManager.get(context) == null) {
                handleOrderManager.put(context, new RepositoryManager(context));
            }
            return handleOrderManager.get(context);
        }
    }

    private static void removeDestroyed() {
        // Removal goes through the key iterator so entries can be dropped during the walk without
        // a ConcurrentModificationException.
        Iterator<Context> it = handleOrderManager.keySet().iterator();
        while (it.hasNext()) {
            Context c = it.next();
            // Only Activity keys are checked, so an Application or other non-Activity Context
            // stays in the map for the life of the process.
            if (c instanceof Activity && ((Activity) c).isDestroyed()) {
                it.remove();
            }
        }
    }

    /**
     * 获取机具知识库入口菜单列表
     */
    public PickListModel getMaintenanceList(int flag) throws IOException {
        // The flag argument is sent as flg; the FollowResponse payload is returned as a
        // PickListModel.
        FollowResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/knowledge/getSecondaryMenuList?flg=" + flag, FollowResponse.class);
        // A 409 only shows the dialog; execution still reaches the next check, which throws
        // because 409 is non-zero.
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        // Only errorCode 0 lets getData be returned; any other code ends the call with a
        // RuntimeException.
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 根据分类id获取文章列表
     */
    public List<KBArticle> getArticleList(String typeid, int pageIndex, int pageSize) throws IOException {
        // typeid is a String here, while the search and fault-code methods take it as an int.
        RepositoryResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/knowledge/getArticleListById?typeid=" + typeid +
                        "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, RepositoryResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 文章关键字搜索接口
     */
    public List<KBArticle> getSearchList(int typeid, int pageIndex, int pageSize, String queryValue, String productType, String productModel) throws IOException {
        // typeid goes out as the flg parameter. All six values are joined into the query string as
        // given, with no encoding.
        RepositoryResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/knowledge/getArticleListByQueryValue?flg=" + typeid +
                        "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&queryValue=" + queryValue
                        + "&productType=" + productType + "&productModel=" + productModel, RepositoryResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 获取机具故障列表
     */
    public List<FaultCodeModel> getMachineList(int typeid, int pageIndex, int pageSize, String userprofileid, String faultcode) throws IOException {
        // Machine faults filter by faultcode; getEngineList calls the same endpoint but filters by
        // spn and fmi instead.
        FaultCodeResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/diagnosis/getFaultCodeList?type=" + typeid +
                        "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&userprofileid=" + userprofileid
                        + "&faultcode=" + faultcode, FaultCodeResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 获取发动机故障列表
     */
    public List<FaultCodeModel> getEngineList(int typeid, int pageIndex, int pageSize, String userprofileid, String spn, String fmi) throws IOException {
        // Same endpoint as getMachineList; the type value chosen by the caller together with spn
        // and fmi select engine faults.
        FaultCodeResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/diagnosis/getFaultCodeList?type=" + typeid +
                        "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&userprofileid=" + userprofileid
                        + "&spn=" + spn + "&fmi=" + fmi, FaultCodeResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    //********************************************问题改善(start)*************************************************//

    /**
     * 创建改善
     */
    public void creatImprovement(CreateImprovementModel model) throws IOException {
        // The model is sent as the POST body; a void response carries only the error code and
        // message checked below.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
                AppUtils.getServerUrl(mContext) + "api/quality/createImprovement", model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    /**
     * 获取改善列表
     */
    public List<ImprovementListLineModel> getImprovementList(int type, int pageIndex, int pageSize) throws IOException {
        // Paged by pageIndex and pageSize; type is passed through unchanged.
        ImprovementListResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/quality/getImprovementList?type=" + type +
                        "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, ImprovementListResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 获取某个改善详情
     */
    public ImprovementModel getImprovement(String id) throws IOException {
        // Fetches one improvement by id for display or editing.
        ImprovementResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/quality/getImprovementDetail?id=" + id, ImprovementResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * 保存改善
     */
    public void SaveImprovement(ImprovementModel model) throws IOException {
        // Save and submit send the same ImprovementModel body and differ only by endpoint.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
                AppUtils.getServerUrl(mContext) + "api/quality/saveImprovement", model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    /**
     * 提交改善
     */
    public void SubmitImprovement(ImprovementModel model) throws IOException {
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
                AppUtils.getServerUrl(mContext) + "api/quality/submitImprovement", model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    /**
     * 撤回改善
     */
    public void ReCallImprovement(String id) throws IOException {
        // Recall and delete are sent as GET requests that carry just the id in the query string.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/quality/reCallImprovement?id=" + id, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    /**
     * 删除改善
     */
    public void DeleteImprovement(String id) throws IOException {
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/quality/deleteImprovement?id=" + id, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }

    //********************************************问题改善(end)*************************************************//

    //********************************************知识库问题反馈接口(start)*************************************************//

    /**
     *知识库问题反馈接口
     */
    public void feedBackSubmit(KnowledgeTechnologySupport model) throws IOException {
        // Posts the feedback model; success means errorCode 0, and nothing is returned.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
                AppUtils.getServerUrl(mContext) + "api/technologySupport/knowledgeFeedBack", model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
    }
    //********************************************知识库问题反馈接口(end)*************************************************//


    /**
     * 操作日志,根据code值来区分按钮类型
     */
    public String writeLog(String actionCode) throws IOException {
        // Unlike the other methods, this builds a fresh RestClient with the current user's token,
        // so it needs no BaseActivity cast. It posts an empty body, does no errorCode check and
        // returns the raw response string.
        return new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                AppUtils.getServerUrl(mContext) + "api/wjworkorder/writeActionLog?code=" + actionCode, "");
    }
}
