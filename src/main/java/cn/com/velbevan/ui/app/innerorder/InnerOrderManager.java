/*
 * Wraps the server's inner-order endpoints as blocking calls; the in-service list makes its call
 * inside a background Callable. getInstance caches one manager for the latest Context. Most calls
 * go through that context's RestClient, so the context must be a BaseActivity for the cast to
 * succeed. Every call that parses a response object follows one rule: error code 409 shows the
 * ErrorDialog, and any code other than 0 then throws a RuntimeException with the server message.
 * The create, save, submit and picture posts instead build a RestClient from the current user's
 * token and return the raw response text without checking it.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.BoolenResponse;
import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.innerordermodel.InnerCompletionModel;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.model.innerordermodel.InnerOrderListLineModel;
import cn.com.velbevan.model.innerordermodel.InnerOrderModel;
import cn.com.velbevan.model.innerordermodel.InnerOrderNumModel;
import cn.com.velbevan.model.innerordermodel.WorkHourStandardModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.ArriveModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.DepartModel;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.innerorder.response.AttachmentModelResponse;
import cn.com.velbevan.ui.app.innerorder.response.InnerCompletionModelResponse;
import cn.com.velbevan.ui.app.innerorder.response.InnerOrderItemModelResponse;
import cn.com.velbevan.ui.app.innerorder.response.InnerOrderNumResponse;
import cn.com.velbevan.ui.app.orderhandling.PlateResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class InnerOrderManager {

    /**
     * Holds only the manager for the most recent Context; older entries are dropped so earlier
     * Activities are not kept by this static map.
     */
    private static final HashMap<Context, InnerOrderManager> handleOrderManager = new HashMap<>();
    private Context mContext;
    private ErrorDialog errorDialog;

    /**
     * The ErrorDialog is built against the same context, so it belongs to the Activity this
     * manager was created for.
     */
    private InnerOrderManager(Context context) {
        errorDialog = new ErrorDialog(context);
        mContext = context;

    }

    public static InnerOrderManager getInstance(Context context) {

        synchronized (InnerOrderManager.class) {
            synchronized (InnerOrderManager.class) {
                // A null context, as getActivity gives for a detached fragment, returns null
                // instead of a manager.
                if (context != null) {
                    // Asking with a new context empties the map before adding, so returning to an
                    // earlier Activity builds a fresh manager with a new ErrorDialog.
                    if (handleOrderManager.get(context) == null) {
                        handleOrderManager.clear();
                        handleOrderManager.put(context, new InnerOrderManager(context));
                    }
                    // Repeat calls with the same context get the cached manager and its dialog.
                    return handleOrderManager.get(context);
                } else {
                    return null;
                }
            }
        }
    }

    // 对查询参数进行URL编码，null保持原样
    private static String encode(String value) throws IOException {
        // Uses form encoding: "a b&c" becomes "a+b%26c", so spaces and ampersands in a search word
        // stay inside one parameter.
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    //获取未完成 完成工单的数
    public InnerOrderNumModel getNum() throws IOException {

        // The cast needs mContext to be a BaseActivity; any other Context type fails here with
        // ClassCastException.
        InnerOrderNumResponse wnr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((BaseActivity) mContext) + "api/innerorder/getinnerordertotal",
                        InnerOrderNumResponse.class);

        // Code 409 shows the dialog and then still throws below, because only 0 counts as success.
        if (wnr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (wnr.getErrorCode() != 0) {
            throw new RuntimeException(wnr.getMessage());
        }
        return wnr.getData();
    }

    public List<InnerOrderListLineModel> getInnerOrderList(int statusid, String queryValue, int pageindex) throws IOException {
        // With statusid 2, query "a b" and page 3, the URL ends in
        // statusid=2&queryValue=a+b&pageIndex=3&pageSize=15&isoffline=false; no error code is
        // checked on this path.
        return ((BaseActivity) mContext).getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) + "api/innerorder/getinnerorderlist?statusid=" + statusid + "&queryValue=" + encode(queryValue) + "&pageIndex=" + pageindex + "&pageSize=15&isoffline=false",
                        InnerOrderListLineModel.class);
    }

    public String createInnerOrder(InnerOrderModel model) throws IOException {
        // Builds its own client from the current user's token, and the response text is returned
        // unparsed for the caller to read.
        String res = new RestClient(mContext, CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/createinnerorder", model);
        return res;
    }

    public InnerOrderItemModel getOrderDetail(String orderid) throws IOException {
        InnerOrderItemModelResponse myOrderDetailModelManager = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/getinnerorderform?id=" + orderid,
                        InnerOrderItemModelResponse.class);

        if (myOrderDetailModelManager.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (myOrderDetailModelManager.getErrorCode() != 0) {
            throw new RuntimeException(myOrderDetailModelManager.getMessage());
        }
        return myOrderDetailModelManager.getData();
    }

    public void acceptOrder(String workorderid) throws IOException {
        // Uses a fresh token-based client like the posts, but checks the error code like the
        // object calls.
        RestClient restClient = new RestClient(mContext, CurrentUser.getInstance().getToken());
        // A server-side error code is reported to the caller as an exception.
        VoidResponse sr = restClient.getObjectSync(AppUtils.getServerUrl(mContext) + "api/innerorder/acceptorder?id=" + workorderid,
                VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    public void refusedOrder(String reason, String workorderid) throws IOException {
        RestClient restClient = new RestClient(mContext, CurrentUser.getInstance().getToken());
        // The refusal reason is URL-encoded into memo, so free text with spaces or & stays inside
        // that one parameter.
        VoidResponse sr = restClient.getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/refusedorder?memo=" + encode(reason) + "&id=" + workorderid,
                VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    //离开
    public void departure(DepartModel departModel) throws IOException {
        // Sends departModel as the request body; a successful reply carries no data, only error
        // code 0.
        VoidResponse sr = ((BaseActivity) mContext).getRestClient()
                .postSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/depart",
                        departModel,
                        VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    //到达
    public void arrive(ArriveModel arriveModel) throws IOException {
        VoidResponse sr = ((BaseActivity) mContext).getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/innerorder/arrive", arriveModel, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    //获取交通工具
    public PickListModel getPlateNumber() throws IOException {
        PlateResponse sr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/getPlateNumber",
                        PlateResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    //是否启用服务离开按钮
    public Boolean startDeparture() throws IOException {
        // Returns the server's flag from the response data.
        BoolenResponse sr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/startDeparture", BoolenResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    //获取完成工单
    public InnerCompletionModel getCompletionOrder(String orderid) throws IOException {
        InnerCompletionModelResponse CompleteOrderModelManager = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/getCompletionOrder?id=" + orderid,
                        InnerCompletionModelResponse.class);

        if (CompleteOrderModelManager.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (CompleteOrderModelManager.getErrorCode() != 0) {
            throw new RuntimeException(CompleteOrderModelManager.getMessage());
        }
        return CompleteOrderModelManager.getData();
    }

    //完成单
    public String SavePicture(PictureModel pictureModel) throws IOException {
        String res = new RestClient(mContext, CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/savePicture", pictureModel);
        return res;
    }

    //完成单详情
    public String SaveOrderDetailPicture(PictureModel pictureModel) throws IOException {
        String res = new RestClient(mContext, CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/saveOrderDetailPicture", pictureModel);
        return res;
    }

    //获取阿里线标识
    public AttachmentModel GetAliyunAttachment(String orderid, String subject) throws IOException {
        // Returns the attachment record for the given order and subject from the response data.
        AttachmentModelResponse sr = ((BaseActivity) mContext).getRestClient()
                .getObjectSync(AppUtils.getServerUrl((mContext)) + "api/innerorder/getAliyunAttachment?orderid=" + orderid + "&subject=" + subject,
                        AttachmentModelResponse.class);
        if (sr.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    //完成单保存工单
    public String SaveOrder(InnerCompletionModel completionModel) throws IOException {
        // Posts the same model type as SubmitOrder; the two differ only in the endpoint path, and
        // the raw reply is returned.
        String res = new RestClient(mContext, CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext) + "api/innerorder/saveOrder", completionModel);
        return res;
    }

    //完成单提交工单
    public String SubmitOrder(InnerCompletionModel completionModel) throws IOException {
        String res = new RestClient(mContext, CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext) + "api/innerorder/submitOrder", completionModel);
        return res;
    }

    //获取新建工单工时标准
    public List<WorkHourStandardModel> getWorkHourStandardList(String userprofileid, String queryValue, int pageindex) throws IOException {
        // Pages of 15 standards, with the search word encoded as in getInnerOrderList and, as
        // there, no error code checked.
        return ((BaseActivity) mContext).getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) + "api/innerorder/getInnerWorkHourStandardList?userprofileid=" + userprofileid + "&queryValue=" + encode(queryValue) + "&pageIndex=" + pageindex + "&pageSize=15",
                        WorkHourStandardModel.class);
    }
}
