/*
 * Wraps the server calls for punch-ins and lease inspection orders, holding one instance for a
 * single Context at a time. Each method joins AppUtils.getServerUrl with a fixed api path and
 * calls a RestClient sync method. Reads go through the activity's own client, while writes build a
 * new client from the current user's token. The write methods with a VoidResponse, and
 * getInspectionOrder, check the error code: 409 shows the ErrorDialog, then any nonzero code
 * throws a RuntimeException with the server message. The two list getters and CreateOrder return
 * the client's result without that check.
 */
package cn.com.velbevan.ui.app.lease;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.leasemodel.CreateInspectionOrderModel;
import cn.com.velbevan.model.leasemodel.InspectionOrderListLineModel;
import cn.com.velbevan.model.leasemodel.InspectionOrderModel;
import cn.com.velbevan.model.leasemodel.PunchInModel;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.lease.inspectionorder.InspectionOrderModelResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * One manager for the most recent Context, created lazily; older entries are dropped from the map,
 * so earlier Contexts are not kept.
 */
public class LeaseManager {

   /**
    * Keyed by Context, but getInstance clears it before each insert, so it holds at most one
    * entry.
    */
   private static final HashMap<Context, LeaseManager> handleOrderManager = new HashMap<>();
   private Context mContext;
   private ErrorDialog errorDialog;

   private LeaseManager(Context context) {
      errorDialog = new ErrorDialog(context);
      mContext = context;
   }

   /**
    * Returns null for a null context; asking with a different Context than last time discards the
    * previous manager and its ErrorDialog.
    */
   static public LeaseManager getInstance(Context context) {
      synchronized (LeaseManager.class) {
         synchronized (LeaseManager.class) {
            if (context != null) {
               if (handleOrderManager.get(context) == null) {
                  handleOrderManager.clear();
                  handleOrderManager.put(context, new LeaseManager(context));
               }
               return handleOrderManager.get(context);
            }
         }
         return null;
      }
   }

   //打卡列表
   public List<PunchInModel> getPunchInModelList() throws IOException {
      // Casting mContext to BaseActivity throws ClassCastException if the manager was created from
      // any other Context.
      return ((BaseActivity) mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) + "api/punchIn/getLeasePunchIns", PunchInModel.class);

   }

   //打卡
   public void punchIn(PunchInModel punchInModel) throws IOException {
      RestClient client = new RestClient(mContext, CurrentUser.getInstance().getToken());
      VoidResponse sr = client.postSync(AppUtils.getServerUrl(mContext) + "api/punchIn/createLeasePunchIn", punchInModel, VoidResponse.class);
      // A 409 is nonzero, so after the dialog is shown the check below still throws.
      if (sr.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (sr.getErrorCode() != 0) {
         throw new RuntimeException(sr.getMessage());
      }
   }

   public void SavePicture(PictureModel pictureModel) throws IOException {
      RestClient client = new RestClient(mContext, CurrentUser.getInstance().getToken());
      VoidResponse sr = client.postSync(AppUtils.getServerUrl(mContext) + "api/punchIn/savePicture", pictureModel, VoidResponse.class);
      if (sr.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (sr.getErrorCode() != 0) {
         throw new RuntimeException(sr.getMessage());
      }
   }


   public String CreateOrder(CreateInspectionOrderModel model) throws IOException {
      // Returns the raw response body as a string, with no error-code check, so the caller must
      // interpret failures.
      String res = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(AppUtils.getServerUrl(mContext) + "api/Lease/createInspectionOrder", model);
      return res;
   }

   public List<InspectionOrderListLineModel> getInspectionOrderList(int statusid,String queryValue,int pageindex,int pageSize) throws IOException {
      // The parameters go into the query in order, e.g. statusid 2, queryValue "A1", page 1, size
      // 20 gives ?statusid=2&queryValue=A1&pageIndex=1&pageSize=20.
      return ((BaseActivity) mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity) mContext) + "api/Lease/getInspectionOrderList?statusid="+statusid+"&queryValue="+queryValue+"&pageIndex="+pageindex+"&pageSize="+pageSize, InspectionOrderListLineModel.class);

   }

   public InspectionOrderModel getInspectionOrder(String orderid) throws IOException {
      InspectionOrderModelResponse response = ((BaseActivity) mContext).getRestClient().getObjectSync(AppUtils.getServerUrl(mContext) + "api/Lease/getInspectionOrder?id=" + orderid, InspectionOrderModelResponse.class);
      if (response.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (response.getErrorCode() != 0) {
         throw new RuntimeException(response.getMessage());
      }
      // Reached only when the error code is 0, so the data is returned only for a successful
      // response.
      return response.getData();
   }

   public void SaveInspectionOrder(InspectionOrderModel model) throws IOException {
      RestClient client = new RestClient(mContext, CurrentUser.getInstance().getToken());
      VoidResponse sr = client.postSync(AppUtils.getServerUrl(mContext) + "api/Lease/saveInspectionOrder", model, VoidResponse.class);
      if (sr.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (sr.getErrorCode() != 0) {
         throw new RuntimeException(sr.getMessage());
      }
   }

   public void SubmitInspectionOrder(InspectionOrderModel model) throws IOException {
      RestClient client = new RestClient(mContext, CurrentUser.getInstance().getToken());
      VoidResponse sr = client.postSync(AppUtils.getServerUrl(mContext) + "api/Lease/submitInspectionOrder", model, VoidResponse.class);
      if (sr.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (sr.getErrorCode() != 0) {
         throw new RuntimeException(sr.getMessage());
      }
   }

   /**
    * Differs from SavePicture only in the endpoint, which sits under the Lease path instead of
    * punchIn.
    */
   public void SaveOrderPicture(PictureModel pictureModel) throws IOException {
      RestClient client = new RestClient(mContext, CurrentUser.getInstance().getToken());
      VoidResponse sr = client.postSync(AppUtils.getServerUrl(mContext) + "api/Lease/savePicture", pictureModel, VoidResponse.class);
      if (sr.getErrorCode() == 409) {
         errorDialog.errorShow();
      }
      if (sr.getErrorCode() != 0) {
         throw new RuntimeException(sr.getMessage());
      }
   }
}
