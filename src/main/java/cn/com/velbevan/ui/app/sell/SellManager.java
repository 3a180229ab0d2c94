/*
 * Keeps one SellManager per Context and gives the sales screens blocking calls to the server for
 * leads, clients, opportunities, devices, visits, follow-ups and lost reports. Callers get an
 * instance from getInstance, which first drops cached entries for destroyed Activities. Each
 * request method builds its URL from AppUtils.getServerUrl(mContext) plus a fixed or caller-given
 * path and query, then sends it through the rest client of the context cast to BaseActivity. It
 * reads the typed response once it has been parsed, so its error code can be checked. Error code
 * 409 opens the shared ErrorDialog, and any non-zero code throws a RuntimeException with the
 * server message.
 */
package cn.com.velbevan.ui.app.sell;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.model.commonmodel.VoidResponse;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.sellModel.CheckClientModel;
import cn.com.velbevan.model.sellModel.ClientFollowListModel;
import cn.com.velbevan.model.sellModel.ClientListModel;
import cn.com.velbevan.model.sellModel.ClientModel;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.model.sellModel.InvalidDeviceModel;
import cn.com.velbevan.model.sellModel.LostReportListModel;
import cn.com.velbevan.model.sellModel.LostReportModel;
import cn.com.velbevan.model.sellModel.OpportunityListModel;
import cn.com.velbevan.model.sellModel.OpportunityModel;
import cn.com.velbevan.model.sellModel.SalesLeadListModel;
import cn.com.velbevan.model.sellModel.SalesLeadModel;
import cn.com.velbevan.model.sellModel.SubmitOpportunityModel;
import cn.com.velbevan.model.sellModel.SubmitSalesLeadModel;
import cn.com.velbevan.model.sellModel.TelClientModel;
import cn.com.velbevan.model.sellModel.TelSalesLeadModel;
import cn.com.velbevan.model.sellModel.VisitClientListModel;
import cn.com.velbevan.model.sellModel.VisitClientModel;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.app.orderhandling.FollowResponse;
import cn.com.velbevan.ui.app.sell.deviceManage.PhoneOrLegworkListResponse;
import cn.com.velbevan.ui.app.sell.legwork.VisitClientResponse;
import cn.com.velbevan.ui.app.sell.legwork.VisitListResponse;
import cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch.IntentionModelMy;
import cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch.IntentionResponseMy;
import cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch.IntentionSearchModel;
import cn.com.velbevan.ui.app.sell.loseReport.LostDetailResponse;
import cn.com.velbevan.ui.app.sell.loseReport.LostListResponse;
import cn.com.velbevan.ui.app.sell.sellClient.CheckClientResponse;
import cn.com.velbevan.ui.app.sell.sellClient.ClientListResponse;
import cn.com.velbevan.ui.app.sell.sellClient.ClientResponse;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CityModel;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CityResponse;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CitySearchModel;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountyModel;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountyResponse;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountySearchModel;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceModel;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceResponse;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceSearchModel;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueDetailResponse;
import cn.com.velbevan.ui.app.sell.sellClue.SellClueListResponse;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientModelMy;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientResponseMy;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientSearchModel;
import cn.com.velbevan.ui.app.sell.sell_Intention.SellIntentionDetailResponse;
import cn.com.velbevan.ui.app.sell.sell_Intention.SellIntentionListResponse;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SellManager {
	/**
	 * Context this instance was created for. Every request casts it to BaseActivity to reach the
	 * rest client, so a context that is not a BaseActivity is accepted by getInstance but fails
	 * with ClassCastException on the first request.
	 */
	private Context mContext;

	/**
	 * Private so that instances come only from getInstance. The ErrorDialog is built here on the
	 * same context, which ties the 409 dialog to that screen.
	 */
	private SellManager(Context context) {
		errorDialog = new ErrorDialog(context);
		mContext = context;
	}

	/**
	 * Entries for destroyed Activities are removed on the next getInstance call; until then each
	 * Context stays strongly referenced together with its SellManager and ErrorDialog. Lookup uses the context's own
	 * equals and hashCode, which for an Activity means one instance per Activity object.
	 */
	private static final HashMap<Context, SellManager> handleOrderManager = new HashMap<Context, SellManager>();

	/**
	 * Locking on the class object makes the lookup and insert one step, so two threads asking for
	 * the same Context share one instance. A null context returns null without pruning or touching
	 * the cache. Example: two calls with Activity A return the same object, and a call with
	 * Activity B creates a second one.
	 */
	public static SellManager getInstance(Context context) {
		synchronized (SellManager.class) {
			if (context != null) {
				// Pruning runs before the lookup, so a destroyed Activity's entry is removed
				// before this call can return it.
				removeDestroyed();
				if (handleOrderManager.get(context) == null) {
					handleOrderManager.put(context, new SellManager(context));
				}
				return handleOrderManager.get(context);
			}
			return null;
		}

	}

	/**
	 * Removes entries through the iterator, because removing from the map while looping over its
	 * key set would throw ConcurrentModificationException. Only Activity keys are checked, so
	 * Application or Service contexts stay cached for the life of the process.
	 * Activity.isDestroyed needs API level 17 or later.
	 */
	private static void removeDestroyed() {
		Iterator<Context> it = handleOrderManager.keySet().iterator();
		while (it.hasNext()) {
			Context c = it.next();
			if (c instanceof Activity && ((Activity) c).isDestroyed()) {
				it.remove();
			}
		}
	}
	/**
	 * One dialog per manager, shared by every request method, and shown only when a response
	 * carries error code 409.
	 */
	private ErrorDialog errorDialog;

	/**
	 * Fetches one page of sales leads filtered by status id, passing pageIndex and pageSize
	 * straight into the query string.
	 */
	public List<SalesLeadListModel> getSellClueList(int statusid,
													int pageIndex, int pageSize) throws IOException {
		SellClueListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/saleslead/getSalesLeadList?statusid="
								+ statusid + "&pageIndex=" + pageIndex
								+ "&pageSize=" + pageSize, SellClueListResponse.class);
		// The 409 check must come before the non-zero check, because the throw would skip the
		// dialog. With code 409 the dialog opens and the RuntimeException is still thrown. With 0
		// the data is returned. Any other code only throws. Every other method follows this same
		// order.
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches one sales lead by id. A null id is sent as the literal text "null", because Java
	 * string concatenation converts it that way.
	 */
	public SalesLeadModel getSaleClueDetail(String id) throws IOException {
		SellClueDetailResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/saleslead/getSalesLeadDetail?id="
								+ id, SellClueDetailResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches the approval pick list for an entity name from the work-order path. The response is
	 * read as FollowResponse, whose data is a PickListModel.
	 */
	public PickListModel getApprovalFields(String entityname)throws IOException {
		FollowResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/wjworkorder/approvalFields?entityname="
								+ entityname, FollowResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();

	}

//	提交线索
	public void submitSalesLead(SubmitSalesLeadModel submitSalesLeadModel) throws IOException {
		// Posts the lead model as the request body. Success returns nothing, and only the error
		// code is checked.
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
				AppUtils.getServerUrl(mContext)
						+ "api/saleslead/submitSalesLead",
				submitSalesLeadModel,VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

//	电话跟进
	public void createLeadFollowRecord(TelSalesLeadModel telSalesLeadModel) throws IOException {
		// Posts a phone follow-up record for a lead, with the same error handling as other posts.
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
				AppUtils.getServerUrl(mContext)
						+ "api/saleslead/createLeadFollowRecord",
				telSalesLeadModel,VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Generic paged lookup for provinces. requrl is a path relative to the server URL, and page
	 * size is fixed at 50 under the key "count". Example: pageindex 2 gives
	 * "...?entityName=<entityname>&page=2&count=50&select=...". Null strings appear as "null". The
	 * list is nested two levels deep, so a response without the inner data object throws
	 * NullPointerException here.
	 */
	public List<ProvinceModel> getProvince(String requrl,String entityname,String filter ,String filterValue,  String condition, String select, String orderby, int pageindex) throws IOException{
		ProvinceResponse sr = ((BaseActivity) mContext).getRestClient()
				.getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ requrl + "?entityName=" + entityname + "&page=" + pageindex+"&count=50" + "&select="+select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, ProvinceResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData().getData();
	};


	/**
	 * Same query shape and page size of 50 as getProvince, read into CityResponse.
	 */
	public List<CityModel> getCity(String requrl,String entityname,String filter ,String filterValue,  String condition, String select, String orderby, int pageindex) throws IOException{
		CityResponse sr = ((BaseActivity) mContext).getRestClient()
				.getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ requrl + "?entityName=" + entityname + "&page=" + pageindex+"&count=50" + "&select="+select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, CityResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData().getData();
	};

	/**
	 * Same query shape and page size of 50 as getProvince, read into CountyResponse.
	 */
	public List<CountyModel> getCounty(String requrl,String entityname,String filter ,String filterValue,  String condition, String select, String orderby, int pageindex) throws IOException{
		CountyResponse sr = ((BaseActivity) mContext).getRestClient()
				.getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ requrl + "?entityName=" + entityname + "&page=" + pageindex+"&count=50" + "&select="+select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, CountyResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData().getData();
	};


	/**
	 * Looks up a client by mobile number. The value goes under the query key "moblie" spelled
	 * exactly as written here, and changing that key changes what the server receives.
	 */
	public CheckClientModel checkClientModel(String mobile) throws IOException {
		CheckClientResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
				AppUtils.getServerUrl(mContext)
						+ "api/client/checkClient?moblie=" + mobile,
				 CheckClientResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Sends the binding as a GET with type, leadid and clientid in the query. No data is returned,
	 * so the caller learns of failure only through the exception or the 409 dialog.
	 */
	public void bindLeadOrClient(int type, String leadid,String clientid) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().getObjectSync(
				AppUtils.getServerUrl(mContext)
						+ "api/client/bindLeadOrClient?type=" + type + "&leadid=" + leadid+ "&clientid=" + clientid,
				VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts a new client model to createClient. Edits to an existing client go through
	 * saveClientModel instead.
	 */
	public void createClientModel(ClientModel clientModel) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
				AppUtils.getServerUrl(mContext)
						+ "api/client/createClient",
				clientModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Pages through clients filtered by type and a free-text queryValue. A null queryValue is sent
	 * as "null" rather than being left out.
	 */
	public List<ClientListModel> getClientList(int type, String queryValue,
											   int pageIndex,
											   int pageSize) throws IOException {
		ClientListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/getClientList?type=" + type + "&queryValue="
								+ queryValue+ "&pageIndex="
								+ pageIndex + "&pageSize=" + pageSize,
						ClientListResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches one client by id as a ClientModel, the same type that createClientModel and
	 * saveClientModel post.
	 */
	public ClientModel getClientDetail(String id) throws IOException {
		ClientResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/getClientDetail?id="
								+ id, ClientResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}
	/**
	 * Posts an edited client model to saveClient.
	 */
	public void saveClientModel(ClientModel clientModel)throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/saveClient",
						clientModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}
	/**
	 * Same generic paged lookup as getProvince, but with a page size of 15. The result is
	 * unwrapped from ClientResponseMy's nested data.
	 */
	public List<ClientModelMy> getClientMy(String requrl,String entityname,String filter ,String filterValue,  String condition, String select, String orderby, int pageindex) throws IOException {
		ClientResponseMy sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ requrl + "?entityName=" + entityname + "&page=" + pageindex+"&count=15" + "&select="+select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, ClientResponseMy.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData().getData();
	}


	/**
	 * Posts a new opportunity. The same OpportunityModel type is later fetched by
	 * getIntentionDetail and re-posted by saveIntention.
	 */
	public void createIntention(OpportunityModel myfzmodel) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
				AppUtils.getServerUrl(mContext)
						+ "api/opportunity/createOpportunity",
				myfzmodel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Pages through opportunities filtered by type and queryValue, with the same query layout as
	 * getClientList.
	 */
	public List<OpportunityListModel> getSellIntentionList(int type,
														   String queryValue, int pageIndex, int pageSize) throws IOException {
		SellIntentionListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/opportunity/getOpportunityList?type=" + type + "&queryValue="
								+ queryValue + "&pageIndex="
								+ pageIndex + "&pageSize=" + pageSize,
						SellIntentionListResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches one opportunity by id through SellIntentionDetailResponse.
	 */
	public OpportunityModel getIntentionDetail(String id)
			throws IOException {
		SellIntentionDetailResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/opportunity/getOpportunityDetail?id="
								+ id, SellIntentionDetailResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Posts an edited opportunity to saveOpportunity. It uses the same model type as
	 * createIntention but a different endpoint.
	 */
	public void saveIntention(OpportunityModel myfzmodel) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/opportunity/saveOpportunity",
						myfzmodel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Submits an opportunity using the separate SubmitOpportunityModel body instead of the full
	 * OpportunityModel.
	 */
	public void submitIntention(SubmitOpportunityModel submitOpportunityModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/opportunity/submitOpportunity",
						submitOpportunityModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts a new device record to createDevice.
	 */
	public void createDevice(DeviceModel deviceModel) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext).getRestClient().postSync(
				AppUtils.getServerUrl(mContext)
						+ "api/device/createDevice",
				deviceModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts an edited device record. Its body type matches createDevice, and only the endpoint
	 * differs.
	 */
	public void saveDevice(DeviceModel deviceModel) throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/device/saveDevice",
						deviceModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts an InvalidDeviceModel to the invalidDevice endpoint. Success returns nothing.
	 */
	public void disableDevice(InvalidDeviceModel invalidDeviceModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/device/invalidDevice",
						invalidDeviceModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts a new visit record for a client.
	 */
	public void createVisitClient(VisitClientModel visitClientModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/createVisitClient",
						visitClientModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Pages through visit records matching queryValue. Unlike the client and opportunity lists, it
	 * takes no type filter.
	 */
	public List<VisitClientListModel> getVisitList(String queryValue, int pageIndex, int pageSize)
			throws IOException {
		VisitListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/getVisitClientList?queryValue="
								+ queryValue + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, VisitListResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches one visit record by id. Its model type matches what createVisitClient and
	 * updateVisitClient post.
	 */
	public VisitClientModel getVisitClient(String id) throws IOException {
		VisitClientResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/getVisitClientDetail?id="
								+ id, VisitClientResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Posts an edited visit record to updateVisitClient.
	 */
	public void updateVisitClient(VisitClientModel visitClientModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/updateVisitClient",
						visitClientModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Posts a phone contact record for a client.
	 */
	public void createTelClientRecord(TelClientModel telClientModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/createTelClientRecord",
						telClientModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}

	/**
	 * Pages through client follow-up records. The type argument is passed as the first query key
	 * and selects which records the server lists.
	 */
	public List<ClientFollowListModel> getPhoneOrLegWorkList(int type, String queryValue, int pageIndex, int pageSize)
			throws IOException {
		PhoneOrLegworkListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/client/getClientFollowList?type="+type+"&queryValue="
								+ queryValue + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, PhoneOrLegworkListResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Posts a new lost report to createLostReport.
	 */
	public void createLostReport(LostReportModel lostReportModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/lostreport/createLostReport",
						lostReportModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}
	/**
	 * Same generic paged lookup as getClientMy, with a page size of 15, read into
	 * IntentionResponseMy and unwrapped from its nested data.
	 */
	public List<IntentionModelMy> getIntentionMy(String requrl,String entityname,String filter ,String filterValue,  String condition, String select, String orderby, int pageindex) throws IOException {
		IntentionResponseMy sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ requrl + "?entityName=" + entityname + "&page=" + pageindex+"&count=15" + "&select="+select + "&orderby=" + orderby + "&condition=" + condition + "&filter=" + filter + "&filterValue=" + filterValue, IntentionResponseMy.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData().getData();
	}

	/**
	 * Pages through lost reports matching queryValue, with no type filter.
	 */
	public List<LostReportListModel> getLostList(String queryValue, int pageIndex, int pageSize)
			throws IOException {
		LostListResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/lostreport/getLostReportList?queryValue="
								+ queryValue + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, LostListResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Fetches one lost report by id as the LostReportModel that the create, save and submit
	 * methods post.
	 */
	public LostReportModel getLostDetail(String id) throws IOException {
		LostDetailResponse sr = ((BaseActivity) mContext)
				.getRestClient().getObjectSync(
						AppUtils.getServerUrl(mContext)
								+ "api/lostreport/getLostReportDetail?id="
								+ id, LostDetailResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
		return sr.getData();
	}

	/**
	 * Posts an edited lost report to saveLostReport, using the same body type as createLostReport.
	 */
	public void saveLostReport(LostReportModel lostReportModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/lostreport/saveLostReport",
						lostReportModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}


	/**
	 * Posts the whole lost report model to submitLostReport. Only the endpoint separates this call
	 * from saveLostReport.
	 */
	public void submitLostReport(LostReportModel lostReportModel)
			throws IOException {
		VoidResponse sr = ((BaseActivity) mContext)
				.getRestClient().postSync(
						AppUtils.getServerUrl(mContext)
								+ "api/lostreport/submitLostReport",
						lostReportModel, VoidResponse.class);
		if (sr.getErrorCode() == 409) {
			errorDialog.errorShow();
		}
		if (sr.getErrorCode() != 0) {
			throw new RuntimeException(sr.getMessage());
		}
	}


}
