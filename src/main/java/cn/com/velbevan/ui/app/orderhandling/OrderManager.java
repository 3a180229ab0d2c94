package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;

import cn.com.velbevan.model.commonmodel.StringResponse;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileModel;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

// Minimal stand-in brought in by issue 8 (lease/competitive products); the orderhandling issue's full version replaces it.
public class OrderManager {
    private static final HashMap<Context, OrderManager> handleOrderManager = new HashMap();
    private ErrorDialog errorDialog;
    private Context mContext;

    private OrderManager(Context context) {
        this.errorDialog = new ErrorDialog(context);
        this.mContext = context;
    }

    public static OrderManager getInstance(Context context) {
        synchronized (OrderManager.class) {
            if (context == null)
                return null;
            if (handleOrderManager.get(context) == null) {
                handleOrderManager.put(context, new OrderManager(context));
            }
            return handleOrderManager.get(context);
        }
    }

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
}
