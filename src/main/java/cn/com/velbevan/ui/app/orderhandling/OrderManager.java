/*
 * Wraps the app's work-order, inspection, supervision and device server endpoints as methods that
 * return parsed results directly, with no callbacks. Each method joins AppUtils.getServerUrl with
 * a fixed or caller-given path and query string. It then sends the request either through the
 * hosting BaseActivity's RestClient or through a new RestClient built from the current user's
 * token. Most calls that read an error code from the response wrapper show the instance's
 * ErrorDialog on 409, throw a RuntimeException with the server message on any non-zero code, and
 * return the wrapper's data on zero. Calls that return the raw String from two-argument postSync,
 * or that use getArraySyncFromData, check no error code and leave the reply to the caller. State
 * is limited to the static cache plus each instance's Context and ErrorDialog.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;

import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.AppActionModel;
import cn.com.velbevan.model.commonmodel.BoolenResponse;
import cn.com.velbevan.model.commonmodel.DoubleResponse;
import cn.com.velbevan.model.commonmodel.StringResponse;
import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.AppointmentModel;
import cn.com.velbevan.model.ordermodel.ArriveModel;
import cn.com.velbevan.model.ordermodel.AssemblyModuleModel;
import cn.com.velbevan.model.ordermodel.DepartModel;
import cn.com.velbevan.model.ordermodel.InspectionReportModel;
import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.model.ordermodel.ScheduleModel;
import cn.com.velbevan.model.ordermodel.SelectUserprofileModel;
import cn.com.velbevan.model.ordermodel.ServiceTransfersModel;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;
import cn.com.velbevan.model.ordermodel.WorkOrderModel;
import cn.com.velbevan.model.ordermodel.WorkOrderNumModel;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.model.supervismodel.SupervisDetailModel;
import cn.com.velbevan.model.supervismodel.SupervisListModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.orderhandling.associatedorder.AssociatedorderModel;
import cn.com.velbevan.ui.app.orderhandling.associatedorder.AssociatedorderResponse;
import cn.com.velbevan.ui.app.orderhandling.associatedorder.AssociatedorderSearchModel;
import cn.com.velbevan.ui.app.orderhandling.checktype.ChecktypeModel;
import cn.com.velbevan.ui.app.orderhandling.checktype.ChecktypeResponse;
import cn.com.velbevan.ui.app.orderhandling.checktype.ChecktypeSearchModel;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartModel;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartResponse;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartSearchModel;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialModel;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialResponse;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialSearchModel;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelModel;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelResponse;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelSearchModel;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelModel;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelResponse;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelSearchModel;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileModel;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileResponse;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.ui.message.MessageIconContainer;
import cn.com.velbevan.util.AppUtils;

import com.app.LostDeviceModel;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Caches the OrderManager of the most recent Context only, so earlier Contexts are not kept, and
 * each instance carries an ErrorDialog bound to that Context. Most methods cast mContext to
 * BaseActivity, so they only work when the Context passed to getInstance is a BaseActivity.
 */
public class OrderManager {
    /**
     * Maps a Context to its manager but never holds more than one entry, because getInstance
     * clears the map before adding a new one. The entry keeps a strong reference to that Context
     * until a different Context replaces it.
     */
    private static final HashMap<Context, OrderManager> handleOrderManager = new HashMap();
    /**
     * Built in the constructor from the same Context as mContext. Only the 409 branches of the
     * checked methods use it.
     */
    private ErrorDialog errorDialog;

    /**
     * Private, so instances come only from getInstance, which keys them by the Context given here.
     */
    private OrderManager(Context context) {
        this.errorDialog = new ErrorDialog(context);
        this.mContext = context;
    }

    /**
     * Serves two purposes: it supplies the server URL through AppUtils.getServerUrl, and, after a
     * cast to BaseActivity, it supplies the activity's own RestClient. Methods that build a new
     * RestClient from CurrentUser's token, such as saveImage, appointment and offlineToArrive,
     * never cast it.
     */
    private Context mContext;
    /**
     * Returns null for a null Context. For the Context already cached it returns the same
     * instance; for any other Context it drops the cached one first. Example: calling with
     * activity A, then B, then A again gives three distinct instances, because B's call evicts A's
     * entry and A's second call builds a new manager and a new ErrorDialog.
     */
    public static OrderManager getInstance(Context context) {
       synchronized(OrderManager.class) {
           synchronized (OrderManager.class) {
               if(context != null) {
                   if (handleOrderManager.get(context) == null) {
                       // Clearing before put keeps a single cached manager, so the previous
                       // Context is released as soon as a new one arrives.
                       handleOrderManager.clear();
                       handleOrderManager.put(context, new OrderManager(context));

                   }
               } else {
                   return null;
               }
               // Reads back from the map rather than a local variable, so the new-instance and
               // existing-instance cases share one return.
               return handleOrderManager.get(context);
           }
        }
    }

    /**
     * Fetches the work-order totals and sets the pattern that the checked methods repeat. A 409
     * shows the dialog and then also fails the non-zero test below, so the caller still gets a
     * RuntimeException after the dialog appears.
     */
    public WorkOrderNumModel getNum() throws IOException{
        WorkOrderNumResponse wnr = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl((BaseActivity)mContext) + "api/wjworkorder/getwjworkordertotal",
                        WorkOrderNumResponse.class);
        // A 409 produces a visible dialog in addition to the exception thrown just below.
        if (wnr.getErrorCode()==409)
        {
            this.errorDialog.errorShow();
        }
        // Zero is the only success code; any other value, 409 included, ends here with the
        // server's message.
        if (wnr.getErrorCode() != 0) {
            throw new RuntimeException(wnr.getMessage());
        }
        return wnr.getData();
    }


    /**
     * Requests one page of 15 lines for the given status with isoffline=false, reading the list
     * from the response's data field via getArraySyncFromData; no error code is inspected.
     * Example: statusid 2, queryValue "abc" and pageindex 1 give
     * ...getwjworkorderlist?statusid=2&queryValue=abc&pageIndex=1&pageSize=15&isoffline=false.
     * queryValue is appended as given.
     */
    public List<WorkOrderListLineModel> getWorkOrderList(int statusid,String queryValue,int pageindex) throws IOException{
        return ((BaseActivity)this.mContext)
                .getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/wjworkorder/getwjworkorderlist?statusid=" + statusid + "&queryValue=" + queryValue + "&pageIndex=" + pageindex + "&pageSize=15&isoffline=false",
                        WorkOrderListLineModel.class);
    }
    /**
     * Same endpoint as getWorkOrderList but with pageSize=1000 and isoffline=true, and items are
     * parsed as Work rather than WorkOrderListLineModel, so a single page can carry up to 1000
     * orders.
     */
    public List<Work> getWorkOrderListDB(int statusid, String queryValue, int pageindex)throws IOException{
        return ((BaseActivity)this.mContext)
                .getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/wjworkorder/getwjworkorderlist?statusid=" + statusid + "&queryValue=" + queryValue + "&pageIndex=" + pageindex + "&pageSize=1000&isoffline=true",
                        Work.class);
    }

    /**
     * Posts the upload model through a fresh token-based RestClient instead of the activity's
     * client, so this method never casts mContext. Once the error code is zero it returns the
     * String held in the MessageIconContainer's data.
     */
    public String saveImage(AliyunOSSUploadModel ossUploadModel)throws IOException{
        MessageIconContainer img = new RestClient(mContext, CurrentUser.getInstance().getToken())
        .postSync(AppUtils.getServerUrl(mContext)+"api/workorder/saveAnnotationBackId",ossUploadModel,
                MessageIconContainer.class
        );
        if (img.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (img.getErrorCode() != 0) {
            throw new RuntimeException(img.getMessage());
        }
        return img.getData();
    }
    /**
     * Loads the detail form of one order by id; the id is appended to the query as given.
     */
    public myOrderDetailModel getOrderDetail(String orderid) throws IOException{
        MyOrderDetailModelContainer myOrderDetailModelManager = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/form?id=" + orderid,
                        MyOrderDetailModelContainer.class);
        if (myOrderDetailModelManager.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (myOrderDetailModelManager.getErrorCode() != 0) {
            throw new RuntimeException(myOrderDetailModelManager.getMessage());
        }
        return myOrderDetailModelManager.getData();
    }

    /**
     * Follows the same check-and-unwrap flow as getOrderDetail, against the getHandover endpoint.
     */
    public HandoverModel GetHandover(String orderid) throws IOException{
    HandoverModelContainer HandoverModelManager = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/getHandover?id=" + orderid,
                        HandoverModelContainer.class);
        if (HandoverModelManager.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (HandoverModelManager.getErrorCode() != 0) {
            throw new RuntimeException(HandoverModelManager.getMessage());
        }
        return HandoverModelManager.getData();
    }

    /**
     * Returns the feedback record for an order from getFeedBack. A 409 or any other non-zero code
     * ends as described for getNum.
     */
    public FeedBackWorkOrderModel getfeedback(String orderid) throws IOException{
        FeedBackWorkOrderModelContainer FeedBackWorkOrderModelManager = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/getFeedBack?id=" + orderid,
                        FeedBackWorkOrderModelContainer.class);
        if (FeedBackWorkOrderModelManager.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (FeedBackWorkOrderModelManager.getErrorCode() != 0) {
            throw new RuntimeException(FeedBackWorkOrderModelManager.getMessage());
        }
            return FeedBackWorkOrderModelManager.getData();
    }

    /**
     * Reads an order from the getOrder endpoint by id, returning the same CompleteOrderModel type
     * that SubmitOrder later posts.
     */
    public CompleteOrderModel getCompleteOrder(String orderid) throws IOException{
        CompleteOrderModelContainer CompleteOrderModelManager = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/getOrder?id=" + orderid,
                        CompleteOrderModelContainer.class);
        if (CompleteOrderModelManager.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (CompleteOrderModelManager.getErrorCode() != 0) {
            throw new RuntimeException(CompleteOrderModelManager.getMessage());
        }
        return CompleteOrderModelManager.getData();
    }

    /**
     * Takes a userprofile id, not an order id, and returns the location data the server sends for
     * it.
     */
    public LocationInfoModel getWorkLocation(String userprofileid)throws IOException{
        WorkLocationResponse wlr = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getWorkLocation?id=" + userprofileid,
                        WorkLocationResponse.class);
        if (wlr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (wlr.getErrorCode() != 0) {
            throw new RuntimeException(wlr.getMessage());
        }
        return wlr.getData();
    }

    /**
     * Fetches scheduling data for one work order from the wjschedule path rather than wjworkorder.
     */
    public ScheduleModel getScheduleInfo(String workorderid)throws IOException{
        ScheduleResponse sr = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjschedule/getscheduleinfo?id=" + workorderid,
                        ScheduleResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Unlike the checked methods, returns whatever String the two-argument postSync yields, with
     * no error-code check and no dialog, so the caller has to interpret that reply.
     */
    public String appointment(AppointmentModel appointmentModel) throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/wjschedule/appointment",
                        appointmentModel);

    }

    /**
     * Posts the handover model to saverHandover. SubmitHandover sends the same model type to
     * submitHandover, so saving and submitting differ only in endpoint.
     */
    public void SaverHandover(HandoverModel handoverModel) throws IOException{
        VoidResponse sr =((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/saverHandover",
                        handoverModel,
                        VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Submits the handover. Success returns nothing; failure throws as in the other checked calls.
     */
    public void SubmitHandover(HandoverModel handoverModel) throws IOException{
        VoidResponse sr =((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/submitHandover",
                        handoverModel,
                        VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Saves feedback through the VoidResponse check. SubmitFeedBack and RefuseFeedBack send the
     * same model type to sibling endpoints.
     */
    public void
    SaveFeedBack(FeedBackWorkOrderModel feedBackWorkOrderModel) throws IOException{
        VoidResponse sr =((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/saveFeedBack",
                        feedBackWorkOrderModel,
                        VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    public void SubmitFeedBack(FeedBackWorkOrderModel feedBackWorkOrderModel) throws IOException{
        VoidResponse sr =((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/submitFeedBack",
                        feedBackWorkOrderModel,
                        VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Returns the raw postSync String with no error-code check, unlike SaveFeedBack and
     * SubmitFeedBack.
     */
    public String RefuseFeedBack(FeedBackWorkOrderModel feedBackWorkOrderModel) throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/refuseFeedBack",
                        feedBackWorkOrderModel);
    }

    /**
     * Posts a RepairOrderModel to saveRepairOrder and returns nothing on success.
     */
    public void SaveRepairOrder(RepairOrderModel repairOrderModel) throws IOException{
       VoidResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/saveRepairOrder",
                        repairOrderModel, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Submits a CompleteOrderModel, the type getCompleteOrder returns, to submitOrder.
     */
    public void SubmitOrder(CompleteOrderModel completeorderModel) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(
                        AppUtils.getServerUrl(mContext) + "api/workorder/submitOrder",completeorderModel, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * The unqualified PictureModel here is the imported cn.com.velbevan.model.ordermodel type,
     * while the overload below takes the same-package PictureModel. Both post to savePicture and
     * return the raw reply unchecked.
     */
    public String SavePicture(PictureModel pictureModel) throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext) + "api/workorder/savePicture",  pictureModel);
    }

    /**
     * The fully qualified parameter type is what keeps this overload distinct from the one above.
     */
    public String SavePicture(cn.com.velbevan.ui.app.orderhandling.PictureModel pictureModel) throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext) + "api/workorder/savePicture",  pictureModel);
    }

    /**
     * Returns the String from the getCurrentTime endpoint after the usual error-code check.
     */
    public String getWatermarking() throws IOException{
        StringResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getCurrentTime",StringResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Posts the OSS upload model to saveAnnotationRecord through the activity's client, whereas
     * saveImage posts the same model type through a token-built client.
     */
    public void SaveAnnotationRecord(AliyunOSSUploadModel ossUploadModel) throws IOException{
        VoidResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/workorder/saveAnnotationRecord",ossUploadModel, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Requests deletion with a GET carrying the id and returns the response's data String.
     */
    public String DeleteAnnotation(String id) throws IOException{
        StringResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/deleteAnnotation?id="+id,StringResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Generic paged lookup. requrl is a path relative to the server URL, in the same form as the
     * fixed api/... paths, and the remaining arguments become query parameters in a fixed order
     * with count=15. Example: requrl "api/a", entityname "e" and pageindex 3 give server +
     * "api/a?entityName=e&page=3&count=15&select=...&orderby=...&condition=...&filter=...&filterValue=...".
     * Every value is appended as given.
     */
    public List<MaterialModel> getMaterialSearch(String requrl, String entityname,
                                                 String filter, String filterValue,
                                                 String condition, String select,
                                                 String orderby, int pageindex)throws IOException {
        MaterialResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,MaterialResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        // Calls getData twice: the first call unwraps the response, the second unwraps the paged
        // result inside it.
        return sr.getData().getData();
    }
    /**
     * Same as getMaterialSearch except count=15000, so one call covers what would otherwise take
     * many pages of 15.
     */
    public List<MaterialModel> getMaterialAllSearch(String requrl, String entityname,
                                                 String filter, String filterValue,
                                                 String condition, String select,
                                                 String orderby, int pageindex)throws IOException {
        MaterialResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15000&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,MaterialResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Uses the same query layout as getMaterialSearch with count=15, parsed into
     * DefectivepartResponse.
     */
    public List<DefectivepartModel> getDefectivepartSearch(String requrl, String entityname,
                                                           String filter, String filterValue,
                                                           String condition, String select,
                                                           String orderby, int pageindex)throws IOException {
        DefectivepartResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,DefectivepartResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }
    /**
     * Differs from getDefectivepartSearch only in using count=1500.
     */
    public List<DefectivepartModel> getDefectivepartSearchs(String requrl, String entityname,
                                                           String filter, String filterValue,
                                                           String condition, String select,
                                                           String orderby, int pageindex)throws IOException {
        DefectivepartResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=1500&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,DefectivepartResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Fetches one assembly module by queryId through the checked flow.
     */
    public AssemblyModuleModel getAssemblyModule(String queryId) throws IOException
    {
        AssemblyModuleModelContainer sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/GetAssemblyModule?queryId=" + queryId,AssemblyModuleModelContainer.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Reads GetAssemblyModuleList through a container whose data wraps the list, applying the
     * error-code check.
     */
    public List<AssemblyModuleModel> getAssemblyModules() throws IOException
    {
        AssemblyModuleModelContainers sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/GetAssemblyModuleList",AssemblyModuleModelContainers.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Hits the same GetAssemblyModuleList endpoint as getAssemblyModules but reads the list
     * straight from the data field, skipping both the 409 dialog and the error-code check.
     */
    public List<AssemblyModuleModel> getAssemblyModuleList() throws IOException
    {
        return ((BaseActivity)this.mContext)
                .getRestClient()
                .getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/wjworkorder/GetAssemblyModuleList",
                        AssemblyModuleModel.class);
    }

    /**
     * Same paged lookup shape as getMaterialSearch with count=15, returning OneLevelModel items.
     */
    public List<OneLevelModel> getOneLevelSearch(String requrl, String entityname,
                                                 String filter, String filterValue,
                                                 String condition, String select,
                                                 String orderby, int pageindex)throws IOException{
        OneLevelResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,OneLevelResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Same paged lookup shape with count=15, returning TwoLevelModel items.
     */
    public List<TwoLevelModel> getTwoLevelSearch(String requrl, String entityname,
                                                 String filter, String filterValue,
                                                 String condition, String select,
                                                 String orderby, int pageindex)throws IOException 
    {
        TwoLevelResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,TwoLevelResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }

        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Returns a PickListModel from getName. getDispatchPeopleList parses its own endpoint with the
     * same FollowResponse type.
     */
    public PickListModel getName() throws IOException{
        FollowResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getName",FollowResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }


    /**
     * Returns a PickListModel from getPlateNumber, parsed with PlateResponse instead of
     * FollowResponse.
     */
    public PickListModel getPlateNumber() throws IOException{
        PlateResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getPlateNumber",PlateResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Sends a GET to startDeparture and returns its Boolean data after the error check.
     */
    public Boolean startDeparture()throws IOException{
        BoolenResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/startDeparture",BoolenResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Reports departure with a GET. Coordinates are written longitude first, so lng 116.4 and lat
     * 39.9 give coordinates=116.4,39.9. tripValue is sent as new_tripmode, and the plate name,
     * address and worker id are appended as given.
     */
    public void submitDepartureNew(String workorderid,String platename,double lng,double lat,String address,int tripValue,String workerid) throws IOException{
        VoidResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/submitDepartureNew?id="+workorderid+"&plateNumber="+platename+"&coordinates="+lng+","+lat+"&address="+address+"&new_tripmode="+tripValue+"&workerid="+workerid,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
    /**
     * Sends departure data as a posted DepartModel rather than as query parameters, using the same
     * checked flow.
     */
    public void dapart(DepartModel departModel) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/depart",departModel,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Posts a ServiceTransfersModel and returns nothing on success.
     */
    public void submitServiceTransfers(ServiceTransfersModel model) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/submitServiceTransfers",model,VoidResponse.class);


        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }


    /**
     * GET form of arrival. Coordinates go longitude first, as in submitDepartureNew, and the
     * response's data String is returned. The overload below posts an ArriveModel to the same
     * arrive path.
     */
    public String arrive(String workorderid,double lng,double lat,String address) throws IOException{
        StringResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/arrive?id="+workorderid+"&coordinates="+lng+","+lat+"&address="+address,StringResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * POST form of arrival, with the same error handling but no return value.
     */
    public void arrive(ArriveModel arriveModel) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/arrive",arriveModel,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
    /**
     * Sends empty coordinates and address plus an explicit arrivetime. A non-zero server error
     * code is reported to the caller as an IOException carrying the server message.
     */
    public void offlineToArrive(String workorderid,String arrivetime) throws IOException{
        // Shows no 409 dialog and makes no BaseActivity cast, because the client is built from the
        // current user's token. Example: id "w1" and arrivetime "t" give
        // ...arrive?id=w1&coordinates=&address=&arrivetime=t.
        VoidResponse sr=new RestClient(mContext,CurrentUser.getInstance().getToken())
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/arrive?id="+workorderid+"&coordinates=&address=&arrivetime="+arrivetime,VoidResponse.class);
        // Throwing IOException rather than RuntimeException means a caller that already catches
        // transport errors also catches a server refusal here.
        if (sr.getErrorCode() != 0) {
            throw new IOException(sr.getMessage());
        }
    }
    /**
     * Paged userprofile lookup using the shared query layout and count=15.
     */
    public List<UserprofileModel> getUserprofileSearch(String requrl, String entityname,
                                                       String filter, String filterValue,
                                                       String condition, String select,
                                                       String orderby, int pageindex)throws IOException{
        UserprofileResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,UserprofileResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Fetches one userprofile by id from getUserprofile through the checked flow.
     */
    public SelectUserprofileModel getUserprifile(String userprifileid)throws IOException{
        SelectUserprofileResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/getUserprofile?id="+userprifileid,SelectUserprofileResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Paged check-type lookup using the shared layout and count=15.
     */
    public List<ChecktypeModel> getChecktypeSearch(String requrl, String entityname,
                                                   String filter, String filterValue,
                                                   String condition, String select,
                                                   String orderby, int pageindex)throws IOException{
        ChecktypeResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,ChecktypeResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Paged lookup parsed as associated orders, using the shared layout and count=15.
     */
    public List<AssociatedorderModel> getWorkOrderSearch(String requrl, String entityname,
                                                         String filter, String filterValue,
                                                         String condition, String select,
                                                         String orderby, int pageindex)throws IOException{
        AssociatedorderResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,AssociatedorderResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().getData();
    }

    /**
     * Returns the int data from repaireCheck for a userprofile id.
     */
    public int getRepairCheck(String userprofileid) throws IOException{
        RepairCheckResponse sr= ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/repaireCheck?userprofileId="+userprofileid,RepairCheckResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Posts the new WorkOrderModel to createWorkOrder and returns the raw postSync String
     * unchecked.
     */
    public String
    createOrder(WorkOrderModel model) throws IOException{
       return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext) + "api/workorder/createWorkOrder",
                        model);

    }


    /**
     * Accepts an order by id with a GET through the checked flow.
     */
    public void acceptOrder(String workorderid) throws IOException {
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/acceptOrder?id=" + workorderid,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
    /**
     * Adds outsidelineid and new_maindispatchid to the same acceptOrder request; both are appended
     * as given.
     */
    public void acceptOrder(String workorderid,String outsidelineid,String new_maindispatchid) throws IOException {
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/acceptOrder?id=" + workorderid+"&outsidelineid="+outsidelineid+"&new_maindispatchid="+new_maindispatchid,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * The refusal reason travels as the memo query parameter, URL-encoded as UTF-8.
     */
    public void refusedOrder(String reason,String workorderid)  throws IOException{
        // URLEncoder.encode can throw UnsupportedEncodingException, a subclass of IOException, so
        // the throws clause already covers it. Example: reason "a b" is sent as memo=a+b.
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/refusedOrder?memo="+URLEncoder.encode(reason, "UTF-8")+"&id="+workorderid,VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
     }


    /**
     * Fetches inspection data by id. saveInspection posts a separate SaveInspectionModel type
     * rather than the InspectionModel returned here.
     */
    public InspectionModel getInspection(String id)throws IOException{
      InspectionModelContainer sr = ((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/workorder/getInspection?id=" + id,
                        InspectionModelContainer.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Returns the raw postSync reply with no error-code check.
     */
    public String saveInspection(SaveInspectionModel model)throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
        .postSync(AppUtils.getServerUrl(mContext)+"api/workorder/saveInspection",
                 model);
    }

    /**
     * Looks up a supervision list model by code under the Supervis path.
     */
    public SupervisListModel getSupervisListModel(String code)throws IOException{
        SupervisListModelResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/Supervis/getsupervismodel?code=" + code,
                        SupervisListModelResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Loads one supervision detail by id. saveSupervisDetail and submitSupervisDetail post the
     * same type back.
     */
    public SupervisDetailModel getSupervisDetail(String supervisid) throws IOException{
        SupervisDetailModelResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/Supervis/detail?id=" + supervisid,
                        SupervisDetailModelResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Save and submit differ only by endpoint, and both return the raw reply unchecked.
     */
    public String saveSupervisDetail(SupervisDetailModel model)throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext)+"api/Supervis/saveDetail",
                         model);
    }
    public String submitSupervisDetail(SupervisDetailModel model)throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext)+"api/Supervis/submitDetail",
                        model);
    }

    /**
     * Returns the AppActionModel the server sends for a user id. queryLastLoginByDevice does the
     * same keyed by device id.
     */
    public AppActionModel queryLastLoginByUser(String userid) throws IOException{
        AppActionModelContainer sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/queryByUser?userid=" + userid,
                        AppActionModelContainer.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Device-keyed twin of queryLastLoginByUser, using the same container and checks.
     */
    public AppActionModel queryLastLoginByDevice(String deviceid)throws IOException{
        AppActionModelContainer sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/queryByDevice?deviceid=" + deviceid,
                        AppActionModelContainer.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Posts an AppActionModel to writeLoginLog and returns the raw reply unchecked.
     */
    public String writeLoginLog(AppActionModel appActionModel)throws IOException{
       return new RestClient(mContext,CurrentUser.getInstance().getToken())
        .postSync(AppUtils.getServerUrl(mContext)+"api/wjworkorder/writeLoginLog",
                 appActionModel);
    }

    /**
     * Sends the action code in the query string with an empty String as the body.
     */
    public String writeActionLog(String actionCode)throws IOException{
       return new RestClient(mContext,CurrentUser.getInstance().getToken())
        .postSync(AppUtils.getServerUrl(mContext)+"api/wjworkorder/writeActionLog?code="+actionCode,
                 "");
    }

    /**
     * Writes origins and destinations latitude first, unlike the longitude-first coordinates of
     * arrive and submitDepartureNew. Example: origin (39.9, 116.4) and destination (31.2, 121.5)
     * give origins=39.9,116.4&destinations=31.2,121.5. The result is unboxed with doubleValue.
     */
    public double getDistance(double origins_lat,double origins_lng,double destinations_lat,double destinations_lng) throws IOException{
        DoubleResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getDistance?origins="+origins_lat+","+origins_lng+"&destinations="+destinations_lat+","+destinations_lng,
                        DoubleResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().doubleValue();
    }

    /**
     * Returns the String from getWorkerRole after the error-code check.
     */
    public String getWorkerRole() throws IOException{
      StringResponse sr=  ((BaseActivity) this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext)+"api/wjworkorder/getWorkerRole",StringResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Sends the device id as a query parameter with an empty body and returns the raw reply
     * unchecked.
     */
    public String postDeviceID(String deviceid)throws IOException{
        return new RestClient(mContext,CurrentUser.getInstance().getToken())
                .postSync(AppUtils.getServerUrl(mContext)+"api/wjworkorder/postDeviceID?deviceid="+deviceid,
                        "");
    }
    /**
     * Reads the device id String that the getWorkerDeviceId endpoint returns.
     */
    public String getWorkerDeviceId()throws IOException{
        StringResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getWorkerDeviceId", StringResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Sends a device id as postDeviceID does, but to writeWorkerDeviceId through the checked
     * VoidResponse flow.
     */
    public void writeWorkerDeviceId(String deviceid)throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/writeWorkerDeviceId?deviceid="+deviceid, "", VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
    /**
     * Returns the Boolean report state for a code from the InspectionReport path.
     */
    public Boolean getReportState(String code)throws IOException{
        BoolenResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/InspectionReport/getReportState?code=" + code,
                        BoolenResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Loads the inspection report by code. The save and submit methods below post the same type
     * back.
     */
    public InspectionReportModel getInspectionReport(String code) throws IOException{
        InspectionReportModelContainer sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/InspectionReport/getInspectionReport?code=" + code,
                        InspectionReportModelContainer.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Save and submit differ only in endpoint, and both use the checked flow.
     */
    public void saveInspectionReport(InspectionReportModel model) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext)+"api/InspectionReport/saveInspectionReport",model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    public void submitInspectionReport(InspectionReportModel model) throws IOException{
        VoidResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext)+"api/InspectionReport/submitInspectionReport",model, VoidResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Returns the Boolean from getUserRelaProduct for a code.
     */
    public Boolean getUserRelaProduct(String code)throws IOException{
        BoolenResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/InspectionReport/getUserRelaProduct?code=" + code,
                        BoolenResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Sends the coupon and car values in the query with an empty body, and returns the reply
     * unchecked.
     */
    public String queryCouponGiveOut(String couponId,String orderCar) throws IOException{
       return new RestClient(mContext,CurrentUser.getInstance().getToken())
        .postSync(AppUtils.getServerUrl(mContext)+"api/wjworkorder/queryCouponGiveOut?couponId="+couponId+"&orderCar="+orderCar,
                "");
    }
    /**
     * Carries every input in the query of a POST with an empty body. The fees are written as
     * Java's default double text, so 12.5 becomes serviceFee=12.5. The returned double is the
     * DoubleResponse's data, unboxed.
     */
    public double performCouppon(String workorderid,String couponId,double serviceFee,double mileFee,double materialFee)throws IOException{
        DoubleResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .postSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/performCoupon?workorderid="+workorderid+"&couponId="+couponId+"&serviceFee="+serviceFee+"&mileFee="+mileFee+"&materialFee="+materialFee, "", DoubleResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData().doubleValue();
    }
    /**
     * Fetches a KBArticle from the knowledge check-list endpoint through the checked flow.
     */
    public KBArticle lookCheckList()throws IOException{
        LookCheckResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/knowledge/getKBArticleCheckList", LookCheckResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }
    /**
     * Reads getSubstationWorkerList using the same FollowResponse type as getName.
     */
    public PickListModel getDispatchPeopleList()throws IOException{
        FollowResponse sr=((BaseActivity)this.mContext)
                .getRestClient()
                .getObjectSync(AppUtils.getServerUrl(mContext) + "api/wjworkorder/getSubstationWorkerList",FollowResponse.class);
        if (sr.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
        return sr.getData();
    }

    /**
     * Posts the lost-device model through the checked flow and returns an empty String on success,
     * ignoring any response data.
     */
    public String retrieveLostDevice(LostDeviceModel model) throws IOException{
       VoidResponse container = ((BaseActivity)this.mContext)
        .getRestClient()
        .postSync(AppUtils.getServerUrl(mContext) + "api/deviceQuery/retrieveLostDevice", model, VoidResponse.class);
        if (container.getErrorCode() == 409) {
            this.errorDialog.errorShow();
        }
        if (container.getErrorCode() != 0) {
            throw new RuntimeException(container.getMessage());
        }
        return "";
    }

}
