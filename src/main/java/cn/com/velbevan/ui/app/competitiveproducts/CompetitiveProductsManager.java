/*
 * Wraps the competitive-products server calls: paged lookups for brands, product types and product
 * groups, the collection-order list and detail, and the create, save, submit and picture posts.
 * Each call builds a URL from the server base URL, blocks on a REST client, and checks the
 * response's error code. A 409 first opens the error dialog, and any non-zero code, 409 included,
 * is then thrown as a RuntimeException with the server message. The manager is tied to one
 * Context, which most calls cast to BaseActivity to reach its REST client.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderListLineModel;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderModel;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandResponse;
import cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch.ProductGroupModel;
import cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch.ProductGroupResponse;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeModel;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one manager for the most recent Context; the map holds strong references, and older
 * entries are dropped when another Context asks, so earlier Contexts are not kept.
 */
public class CompetitiveProductsManager {
    /**
     * Holds at most one entry, because getInstance clears the map before inserting a manager for a
     * new Context.
     */
    private static final HashMap<Context, CompetitiveProductsManager> handleOrderManager =
            new HashMap<Context, CompetitiveProductsManager>();
    private Context mContext;
    /**
     * Built once per manager from the same Context, and shown only on a 409 response.
     */
    private ErrorDialog errorDialog;
    private CompetitiveProductsManager(Context context) {
        errorDialog=new ErrorDialog(context);
        this.mContext = context;
    }

    /**
     * A null Context returns null. The same Context gets the cached manager back, while a
     * different Context replaces it, so two activities calling in turn each get a fresh manager on
     * every switch.
     */
    public static CompetitiveProductsManager getInstance(Context context) {
        synchronized (CompetitiveProductsManager.class) {
            // The inner block takes the same class monitor again, which Java allows as a reentrant
            // lock, so the map is used by one thread at a time.
            synchronized (CompetitiveProductsManager.class) {
                if (context == null)
                    return null;
                if (handleOrderManager.get(context) == null) {
                    handleOrderManager.clear();
                    handleOrderManager.put(context, new CompetitiveProductsManager(context));
                }
                return handleOrderManager.get(context);
            }
        }
    }

    /**
     * Fetches one page of brands with a fixed count of 15. All arguments are concatenated into the
     * query string as given, for example pageindex 2 sends page=2&count=15.
     */
    public List<BrandModel> getBrandSearch(String requrl,String entityname, String filter, String filterValue, String condition,
                                           String select, String orderby, int pageindex) throws IOException {

        // The cast throws ClassCastException when the Context is not a BaseActivity.
        BrandResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,
                BrandResponse.class);
        // The dialog is shown, and the next check still throws because 409 is non-zero.
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        // The response data is itself a container, and its inner data is the list returned.
        return sr.getData().getData();
    }

    /**
     * Same as getBrandSearch, but it always asks for page 1 and lets the caller set the count, so
     * pageSize 40 sends page=1&count=40.
     */
    public List<BrandModel> getBrandSearchNew(String requrl,String entityname, String filter, String filterValue, String condition,
                                              String select, String orderby, int pageSize) throws IOException {

        BrandResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+requrl+"?entityName="+entityname+"&page=1"+"&count="+pageSize+"&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,
                BrandResponse.class);
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData().getData();
    }

    /**
     * Product-type page lookup with the same URL shape, fixed count and error handling as
     * getBrandSearch.
     */
    public List<ProductTypeModel> getProductTypeSearch(String requrl,String entityname, String filter, String filterValue, String condition,
                                                       String select, String orderby, int pageindex) throws IOException {

        ProductTypeResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,
                ProductTypeResponse.class);
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData().getData();
    }

    /**
     * Product-type lookup from page 1 with a caller-chosen count, like getBrandSearchNew.
     */
    public List<ProductTypeModel> getProductTypeSearchNew(String requrl,String entityname, String filter, String filterValue, String condition,
                                                          String select, String orderby, int pageSize) throws IOException {

        ProductTypeResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+requrl+"?entityName="+entityname+"&page=1"+"&count="+pageSize+"&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,
                ProductTypeResponse.class);
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData().getData();
    }

    /**
     * Product-group page lookup with the fixed count of 15.
     */
    public List<ProductGroupModel> getProductGroupSearch(String requrl, String entityname, String filter, String filterValue, String condition,
                                                         String select, String orderby, int pageindex) throws IOException {

        ProductGroupResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+requrl+"?entityName="+entityname+"&page="+pageindex+"&count=15&select="+select+"&orderby="+orderby+"&condition="+condition+"&filter="+filter+"&filterValue="+filterValue,
                ProductGroupResponse.class);
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData().getData();
    }

    /**
     * Posts a new collection order as the request body. Unlike the lookups, it builds a new
     * RestClient from the current user's token instead of the activity's client. Success returns
     * nothing.
     */
    public void CreateOrder(CollectionOrderModel model) throws IOException {
        VoidResponse sr = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                AppUtils.getServerUrl(mContext) + "api/CompetitiveProducts/createCollectionOrder", model, VoidResponse.class);

        if (sr.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Sends the status, search text and page with a fixed page size of 15. This method makes no
     * error-code check of its own and shows no dialog; it returns what getArraySyncFromData
     * yields.
     */
    public List<CollectionOrderListLineModel> getCollectionOrderList(int statusid,String queryValue,int pageindex) throws IOException {
        return ((BaseActivity)mContext).getRestClient().getArraySyncFromData(AppUtils.getServerUrl((BaseActivity)mContext) + "api/CompetitiveProducts/getCollectionOrderList?statusid="+statusid+"&queryValue="+queryValue+"&pageIndex="+pageindex+"&pageSize=15",
                CollectionOrderListLineModel.class);
    }

    /**
     * Loads one order by id. Unlike the searches, the container's data is the order itself.
     */
    public CollectionOrderModel getCollectionOrder(String orderid) throws IOException {
        CollectionOrderModelResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext)+"api/CompetitiveProducts/getCollectionOrder?id="+orderid,
                CollectionOrderModelResponse.class);
        if(sr.getErrorCode()==409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0)
            throw new RuntimeException(sr.getMessage());
        return sr.getData();
    }

    /**
     * Same post shape and error handling as CreateOrder, sent to the save endpoint.
     */
    public void SaveCollectionOrder(CollectionOrderModel model) throws IOException {
        VoidResponse sr = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                AppUtils.getServerUrl(mContext) + "api/CompetitiveProducts/saveCollectionOrder", model, VoidResponse.class);

        if (sr.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Same post shape and error handling as CreateOrder, sent to the submit endpoint.
     */
    public void SubmitCollectionOrder(CollectionOrderModel model) throws IOException {
        VoidResponse sr = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                AppUtils.getServerUrl(mContext) + "api/CompetitiveProducts/submitCollectionOrder", model, VoidResponse.class);

        if (sr.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }

    /**
     * Uploads a picture model with the same token-based client and error handling as the order
     * posts.
     */
    public void SaveOrderPicture(PictureModel model) throws IOException {
        VoidResponse sr = new RestClient(mContext, CurrentUser.getInstance().getToken()).postSync(
                AppUtils.getServerUrl(mContext) + "api/CompetitiveProducts/savePicture", model, VoidResponse.class);

        if (sr.getErrorCode() == 409){
            errorDialog.errorShow();
        }
        if (sr.getErrorCode() != 0) {
            throw new RuntimeException(sr.getMessage());
        }
    }
}
