/*
 * Runs the form for creating a sales client: text fields, single-choice pickers, a
 * province/city/county cascade, an optional device list and a one-tap location fill. Picker and
 * lookup screens return through onActivityResult, which stores the chosen region ids in the
 * new_*id fields and appends returned devices to the list the adapter shows. Typing a valid
 * 11-digit mobile number starts a server check whose result sets isExistclient, and that flag
 * decides whether the create button submits. Submission validates every field in a fixed order,
 * maps the picker labels to numeric codes, and saves through SellManager off the main thread.
 * AndroidDeferredManager delivers the results back on the main thread.
 */
package cn.com.velbevan.ui.app.sell.sellClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.sellModel.CheckClientModel;
import cn.com.velbevan.model.sellModel.ClientModel;
import cn.com.velbevan.model.sellModel.DeviceModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.BrandDuoXuanActity;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CityModel;
import cn.com.velbevan.ui.app.sell.sellClient.citySearch.CitySearchActity;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountyModel;
import cn.com.velbevan.ui.app.sell.sellClient.county.CountySearchActity;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceModel;
import cn.com.velbevan.ui.app.sell.sellClient.provinceSearch.ProvinceSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * A single onClick switch serves every clickable view registered in initViews. Server calls are
 * wrapped in AndroidDeferredManager so the network work runs off the main thread while the done
 * and fail callbacks update views.
 */
@SuppressLint("HandlerLeak")
public class CreateClientActivity extends BaseActivity implements View.OnClickListener{

	private HeaderView1 headerView;
	private LinearLayout ll_equipmentDetail;
	private EditText et_clientName,et_tel,et_contact,et_clientLocation;
	private TextView tv_isOldClient,tv_clientType,tv_clientIdentity,tv_clientEvaluate,tv_buildScene,
			tv_province,tv_city,tv_county,tv_isHave,tv_create;
	private ImageView iv_location,iv_equipmentDetail;
	private RecyclerView recyclerView;
	private SmartRefreshLayout swipeRefreshLayout;
	private List<DeviceModel> addDevicelist;
	private RVAdapterDevice adapterDevice;
	private LoadingDialog loadingDialog,locationDialog;
	private final String TAG = "ClientDetailActivityMy";
	private Dialog addDeviceDialog;
	private Context context;
	/**
	 * Region ids picked for the client; an empty string means "not chosen". The city lookup needs
	 * a province id and the county lookup needs a city id, and createClientMy requires all three.
	 */
	private String new_provinceid = "",new_cityid = "",new_countyid = ""; // 省id,市id,区id
	/**
	 * Each list holds the labels for one picker. createClientMy turns the type, identity, rating
	 * and scene labels back into codes by their 1-based position in these lists, so reordering or
	 * inserting an entry changes the codes that are sent.
	 */
	private ArrayList<String> isOldClientList,clientTypeList,clientIdenList,clientEvaluateList,buildSceneList,isHaveList;
	private AMapLocationClient gdLocationClient;
	/**
	 * Set only by checkClient's result and read by the create button; it stays as last set until
	 * another check completes.
	 */
	private boolean isExistclient;
	/**
	 * Filled only when the checked mobile belongs to a client in the common pool, and then used by
	 * the claim flow and the model-search device dialog.
	 */
	private String clientId = "";
	private HorizontalScrollView hScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_sell_create_client;
	}

	@Override
	public void initViews() {
		//沉浸式状态栏
		StatusBarUtils.initStatusBar(this);
		StatusBarUtils.setStatusBarDarkTheme(this, true);

		headerView = (HeaderView1) findViewById(R.id.headerView);
		ll_equipmentDetail = (LinearLayout) findViewById(R.id.ll_equipmentDetail);
		et_clientName = (EditText) findViewById(R.id.et_clientName);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_contact = (EditText) findViewById(R.id.et_contact);
		tv_isOldClient = (TextView) findViewById(R.id.tv_isOldClient);
		tv_clientType = (TextView) findViewById(R.id.tv_clientType);
		tv_clientIdentity = (TextView) findViewById(R.id.tv_clientIdentity);
		tv_buildScene = (TextView) findViewById(R.id.tv_buildScene);
		tv_clientEvaluate = (TextView) findViewById(R.id.tv_clientEvaluate);
		et_clientLocation = (EditText) findViewById(R.id.et_clientLocation);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_county = (TextView) findViewById(R.id.tv_county);
		tv_isHave = (TextView) findViewById(R.id.tv_isHave);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_equipmentDetail = (ImageView) findViewById(R.id.iv_equipmentDetail);
		tv_create = (TextView) findViewById(R.id.tv_create);
		hScrollView = findViewById(R.id.hScrollView);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefresh);

		iv_location.setOnClickListener(this);
		iv_equipmentDetail.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_county.setOnClickListener(this);
		tv_create.setOnClickListener(this);
		tv_isOldClient.setOnClickListener(this);
		tv_clientType.setOnClickListener(this);
		tv_clientIdentity.setOnClickListener(this);
		tv_buildScene.setOnClickListener(this);
		tv_clientEvaluate.setOnClickListener(this);
		tv_isHave.setOnClickListener(this);
		// The watcher is attached before the intent extras are written into et_tel below, so a
		// prefilled 11-digit mobile starts a client check as soon as the screen opens.
		et_tel.addTextChangedListener(new TelTextWatcher());

		// One dialog instance is kept and reused; each tap on the device icon gives it a freshly
		// inflated layout.
		addDeviceDialog = new Dialog(this,R.style.NormalDialogStyle);
		try {
			// If construction throws, gdLocationClient stays null; the location thread checks for
			// that and then reports a null location, which only closes the spinner.
			gdLocationClient = new AMapLocationClient(this);
		}catch (Exception e){
			e.printStackTrace();
		}

		headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
				.setText(R.id.header_title, "创建客户")
				.setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirmation is built at click time, when context has already been
						// assigned below.
						new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage("数据未保存，是否退出？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CreateClientActivity.this.finish();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create().show();
					}
				});

		// context and loadingDialog must exist before the extras are set into et_tel, because that
		// setText can reach checkClient, which shows loadingDialog and passes context to
		// SellManager.
		context = this;
		loadingDialog = new LoadingDialog(context,"请稍后...");
		locationDialog = new LoadingDialog(context,"正在定位...");

		// Only the name and mobile are taken from the caller; every other field starts blank,
		// which is how the validation detects a missing choice.
		if (getIntent() != null){
			et_clientName.setText(getIntent().getStringExtra("clientName"));
			et_tel.setText(getIntent().getStringExtra("clientMobile"));
		}

		//是否老客户list
		isOldClientList = new ArrayList<String>();
		isOldClientList.add("是");
		isOldClientList.add("否");

		//客户类型list
		clientTypeList = new ArrayList<String>();
		clientTypeList.add("个体");
		clientTypeList.add("民企");
		clientTypeList.add("国企");
		clientTypeList.add("央企");

		//客户身份list
		clientIdenList = new ArrayList<String>();
		clientIdenList.add("总经理");
		clientIdenList.add("老板");
		clientIdenList.add("机手");
		clientIdenList.add("合伙人");
		clientIdenList.add("法人");
		clientIdenList.add("项目负责人");
		clientIdenList.add("现场管理人");

		//客户初始评级list
		clientEvaluateList = new ArrayList<String>();
		clientEvaluateList.add("A级");
		clientEvaluateList.add("B级");
		clientEvaluateList.add("C级");
		clientEvaluateList.add("D级");
		clientEvaluateList.add("E级");

		//施工场景list
		buildSceneList = new ArrayList<String>();
		buildSceneList.add("交通设施建设");
		buildSceneList.add("农村建设");
		buildSceneList.add("城市建设");
		buildSceneList.add("水利水电工程");
		buildSceneList.add("房屋建筑工程");
		buildSceneList.add("露天矿场");
		buildSceneList.add("货场内挖装");

		//有无设备list
		isHaveList = new ArrayList<String>();
		isHaveList.add("有");
		isHaveList.add("无");

		initRecyclerView();

		getData();
	}

	/**
	 * Binds the device list to the RecyclerView with a vertical LinearLayoutManager.
	 */
	private void initRecyclerView() {

		addDevicelist = new ArrayList<>();
		// addDevicelist is created as an ArrayList, so the cast holds; the adapter receives this
		// same list instance, and items appended in onActivityResult appear after
		// notifyDataSetChanged.
		adapterDevice = new RVAdapterDevice(context, (ArrayList<DeviceModel>) addDevicelist, onRVItemClickListener);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapterDevice);
		// Pull-to-refresh and load-more are both switched off, so the list changes only through
		// results from the device screens.
		swipeRefreshLayout.setEnableRefresh(false);
		swipeRefreshLayout.setEnableLoadMore(false);
		swipeRefreshLayout.setEnableAutoLoadMore(false);
		swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				getData();
			}
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getData();
			}
		});
	}

	private void getData() {


	}


	OnRVItemClickListener onRVItemClickListener = new OnRVItemClickListener() {

		@Override
		public void onItemClick(RecyclerView.ViewHolder holder, int position) {
			addDevicelist.size();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_province:
				Intent intent = new Intent();
				// The extras describe a lookup query for the search screen: the entity to read, a
				// filter condition, the fields to return separated by URL-encoded commas (%2C), an
				// ordering with a URL-encoded space (%20) and the field used for text filtering.
				intent.putExtra("requrl", "api/CrmLookupView/GetData");
				intent.putExtra("entityname", "new_province");

				// Provinces are listed with an empty condition, whereas the city and county cases
				// below narrow by the parent id.
				intent.putExtra("condition", "");
				intent.putExtra("select", "new_name%2Cnew_code%2Cnew_sapprovincecode%2Cnew_provinceid");// 显示name%2Cnumber%2Cid
				intent.putExtra("orderby", "new_sapprovincecode%20asc");
				intent.putExtra("filter", "new_name");
				intent.setClass(context,ProvinceSearchActity.class);
				// Request codes tie each screen to its branch in onActivityResult: 9527 province,
				// 9528 city, 9529 county, 9530 devices.
				startActivityForResult(intent, 9527);
				break;
			case R.id.tv_city:
				// A city can only be looked up under a chosen province; without one the user gets
				// a toast and no screen opens.
				if (new_provinceid.equals("")){
					ToastUtils.shortToast(context,"请先选择省份");
					return;
				}
				Intent city_intent = new Intent();
				city_intent.putExtra("requrl", "api/CrmLookupView/GetData");
				city_intent.putExtra("entityname", "new_city");
				city_intent.putExtra("condition", "new_province_id eq "+new_provinceid);
				city_intent.putExtra("select", "new_name%2Cnew_code%2Cnew_cityid");// 显示name%2Cnumber%2Cid
				city_intent.putExtra("orderby", "new_code%20asc");
				city_intent.putExtra("filter", "new_name");
				city_intent.setClass(context,CitySearchActity.class);
				startActivityForResult(city_intent, 9528);
				break;
			case R.id.tv_county:
				// Likewise, a county needs a chosen city.
				if (new_cityid.equals("")){
					ToastUtils.shortToast(context,"请选择城市");
					return;
				}
				Intent county_intent = new Intent();
				county_intent.putExtra("requrl", "api/CrmLookupView/GetData");
				county_intent.putExtra("entityname", "new_county");
				county_intent.putExtra("condition", "new_city_id eq "+ new_cityid);
				county_intent.putExtra("select", "new_name%2Cnew_code%2Cnew_countyid");// 显示name%2Cnumber%2Cid
				county_intent.putExtra("orderby", "new_code%20asc");
				county_intent.putExtra("filter", "new_name");
				county_intent.setClass(context,CountySearchActity.class);
				startActivityForResult(county_intent, 9529);
				break;
			case R.id.tv_create:
				// A client that the mobile check found to exist cannot be created again; only a
				// toast appears.
				if (!isExistclient)createClientMy();
				else ToastUtils.shortToast(context,"客户已存在！");
				break;
			case R.id.iv_location:
				// The spinner is shown on the main thread before the worker starts;
				// locationHandler dismisses it when the result comes back.
				locationDialog.show();
				// Starting, querying and stopping the location client all happen on this new
				// thread; the result is handed to locationHandler because views may only be
				// touched on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 调用定位接口获取手机当前定位
						if (gdLocationClient != null){
							gdLocationClient.start();
						}


						Location requestNowtimeLocation = gdLocationClient != null ? gdLocationClient.requestNowtimeLocation() : null;
						if (gdLocationClient != null) {
							gdLocationClient.stop();
						}
						Message msg = new Message();
						// 9527 here is the handler's message code and is unrelated to the province
						// request code of the same value.
						msg.what = 9527;
						Bundle b = new Bundle();
						// A null location is still sent so that the handler can close the spinner.
						b.putParcelable("requestNowtimeLocation", requestNowtimeLocation);
						msg.setData(b);

						locationHandler.sendMessage(msg);

					}
				}).start();
				break;
			case R.id.iv_equipmentDetail:
				//找到想要呈现dialog的布局，并找到布局中的button。
				View view = View.inflate(this, R.layout.dialog_bottom, null);
				Button btnPinPai = (Button) view.findViewById(R.id.btn_takePhoto);
				Button btnJiXing = (Button) view.findViewById(R.id.btn_Album);
				Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

				addDeviceDialog.setContentView(view);
				addDeviceDialog.setCanceledOnTouchOutside(true);
				//设置布局的最小高度
				view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
				//设置弹窗的宽度和位置
				Window dialogWindow = addDeviceDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The window is 90% of the screen width and anchored to the bottom; on a
				// 1080-pixel-wide screen that gives 972 pixels.
				lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.9f);
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.BOTTOM;
				dialogWindow.setAttributes(lp);

				btnPinPai.setText("根据设备品牌添加");
				btnJiXing.setText("根据设备机型添加");
				// Both add-by buttons start their screens with request code 9530, so results from
				// either one land in the same branch of onActivityResult and append to the device
				// list.
				btnPinPai.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.putExtra("requrl", "api/CrmLookupView/GetData");
						intent.putExtra("entityname", "competitor");
						intent.putExtra("condition", "");
						intent.putExtra("select", "name%2Ccompetitorid");// 显示name%2Cid
						intent.putExtra("orderby", "new_marketrank%20asc");
						intent.putExtra("filter", "name");
						intent.putExtra("clientName", et_clientName.getText().toString());
						intent.putExtra("from", "CreateClient");
						intent.setClass(context, BrandDuoXuanActity.class);
						startActivityForResult(intent, 9530);

					}
				});

				btnJiXing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.putExtra("requrl","api/CrmLookupView/GetData");
						intent.putExtra("entityname","competitor");
						intent.putExtra("condition","");
						intent.putExtra("select","name%2Ccompetitorid");
						intent.putExtra("orderby","new_marketrank%20asc");
						intent.putExtra("filter","name");
						intent.putExtra("clientName",et_clientName.getText().toString());
						intent.putExtra("clientId",clientId);
						// This button marks the request as coming from the client detail screen
						// and also passes clientId, which is empty unless a common-pool client was
						// found.
						intent.putExtra("from","ClientDetailActy");
						intent.setClass(CreateClientActivity.this, BrandSearchActity.class);
						startActivityForResult(intent, 9530);
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (addDeviceDialog != null)addDeviceDialog.dismiss();
					}
				});

				addDeviceDialog.show();
				break;
			case R.id.tv_isOldClient:
				// Each picker shows one column, so only option1 is used; it indexes the same list
				// that was passed to setPicker.
				OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
				mOptionsPickerView.setPicker(isOldClientList);
				mOptionsPickerView.setTextSize(25);
				mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_isOldClient.setText(isOldClientList.get(option1));
					}
				});
				mOptionsPickerView.setTitle("是否恒岳老客户");
				mOptionsPickerView.show();
				break;
			case R.id.tv_clientType:
				OptionsPickerView<String> mOptionsPickerView1 = new OptionsPickerView<>(context);
				mOptionsPickerView1.setPicker(clientTypeList);
				mOptionsPickerView1.setTextSize(25);
				mOptionsPickerView1.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_clientType.setText(clientTypeList.get(option1));
						// Choosing the individual type copies the current client name into the
						// contact field; for example, name "张三" makes the contact "张三" as well,
						// and the user can still edit it.
						if (tv_clientType.getText().toString().trim().equals("个体")){
							et_contact.setText(et_clientName.getText().toString());
						}
					}
				});
				mOptionsPickerView1.setTitle("客户类型");
				mOptionsPickerView1.show();
				break;
			case R.id.tv_clientIdentity:
				OptionsPickerView<String> mOptionsPickerView2 = new OptionsPickerView<>(context);
				mOptionsPickerView2.setPicker(clientIdenList);
				mOptionsPickerView2.setTextSize(25);
				mOptionsPickerView2.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_clientIdentity.setText(clientIdenList.get(option1));
					}
				});
				mOptionsPickerView2.setTitle("客户身份");
				mOptionsPickerView2.show();
				break;
			case R.id.tv_clientEvaluate:
				OptionsPickerView<String> mOptionsPickerView3 = new OptionsPickerView<>(context);
				mOptionsPickerView3.setPicker(clientEvaluateList);
				mOptionsPickerView3.setTextSize(25);
				mOptionsPickerView3.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_clientEvaluate.setText(clientEvaluateList.get(option1));
					}
				});
				mOptionsPickerView3.setTitle("客户初始评级");
				mOptionsPickerView3.show();
				break;
			case R.id.tv_buildScene:
				OptionsPickerView<String> mOptionsPickerView4 = new OptionsPickerView<>(context);
				mOptionsPickerView4.setPicker(buildSceneList);
				mOptionsPickerView4.setTextSize(25);
				mOptionsPickerView4.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_buildScene.setText(buildSceneList.get(option1));
					}
				});
				mOptionsPickerView4.setTitle("施工场景");
				mOptionsPickerView4.show();
				break;
			case R.id.tv_isHave:
				OptionsPickerView<String> mOptionsPickerView5 = new OptionsPickerView<>(context);
				mOptionsPickerView5.setPicker(isHaveList);
				mOptionsPickerView5.setTextSize(25);
				mOptionsPickerView5.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2, int option3) {
						tv_isHave.setText(isHaveList.get(option1));
						// Choosing "有" shows the device section and its scroll view, and any other
						// choice hides both. Hiding does not clear devices already added.
						if (tv_isHave.getText().toString().equals("有")){
							ll_equipmentDetail.setVisibility(View.VISIBLE);
							hScrollView.setVisibility(View.VISIBLE);
						}else {
							ll_equipmentDetail.setVisibility(View.GONE);
							hScrollView.setVisibility(View.GONE);
						}
					}
				});
				mOptionsPickerView5.setTitle("客户有无设备");
				mOptionsPickerView5.show();
				break;
		}
	}




	private void createClientMy() {
		// Checks run in this order and stop at the first failure with its own toast, so the user
		// fixes one field at a time. Typed fields are trimmed before the check, while picker
		// labels are compared as they are.
		if (et_clientName.getText().toString().trim().equals("")){
			ToastUtils.shortToast(context,"客户名称不能为空！");
			return;
		}
		if (et_tel.getText().toString().trim().equals("")){
			ToastUtils.shortToast(context,"移动电话不能为空！");
			return;
		}
		if (et_contact.getText().toString().trim().equals("")){
			ToastUtils.shortToast(context,"联系人不能为空！");
			return;
		}
		if (tv_isOldClient.getText().toString().equals("")){
			ToastUtils.shortToast(context,"请选择是否恒岳老客户！");
			return;
		}
		if (tv_clientType.getText().toString().equals("")){
			ToastUtils.shortToast(context,"请选择客户类型！");
			return;
		}
		if (tv_clientIdentity.getText().toString().equals("")){
			ToastUtils.shortToast(context,"请选择客户身份！");
			return;
		}
		if (tv_clientEvaluate.getText().toString().equals("")){
			ToastUtils.shortToast(context,"请选择客户初始评级！");
			return;
		}
		if (tv_buildScene.getText().toString().equals("")){
			ToastUtils.shortToast(context,"请选择施工场景！");
			return;
		}
		if (et_clientLocation.getText().toString().trim().equals("")){
			ToastUtils.shortToast(context,"客户位置不能为空！");
			return;
		}
		// Region checks use the stored ids, not the visible text, so a region counts as chosen
		// only after a lookup result or a location match has set its id.
		if (new_provinceid.equals("")){
			ToastUtils.shortToast(context,"省份不能为空！");
			return;
		}
		if (new_cityid.equals("")){
			ToastUtils.shortToast(context,"城市不能为空！");
			return;
		}
		if (new_countyid.equals("")){
			ToastUtils.shortToast(context,"区县不能为空！");
			return;
		}
		if (tv_isHave.getText().toString().equals("")){
			ToastUtils.shortToast(context,"客户有无设备不能为空！");
			return;
		}

		// The dialog stays up until the done or fail callback dismisses it.
		loadingDialog.show();
		new AndroidDeferredManager().when(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				ClientModel model = new ClientModel();
				model.setNew_name(et_clientName.getText().toString());
				model.setNew_mobilephone(et_tel.getText().toString());
				model.setNew_contact(et_contact.getText().toString());
				// Stored as a boolean: true only for the label "是".
				model.setNew_oldclient(tv_isOldClient.getText().toString().equals("是"));
				// Each chain gives the chosen label its 1-based position in the matching list; for
				// example, "国企" is third in clientTypeList and is sent as 3, and a rating of "C级"
				// is sent as 3.
				if (tv_clientType.getText().toString().equals("个体")){
					model.setNew_client_type(1);
				}else if (tv_clientType.getText().toString().equals("民企")){
					model.setNew_client_type(2);
				}else if (tv_clientType.getText().toString().equals("国企")){
					model.setNew_client_type(3);
				}else if (tv_clientType.getText().toString().equals("央企")){
					model.setNew_client_type(4);
				}
				if (tv_clientIdentity.getText().equals("总经理")){
					model.setNew_client_identity(1);
				}else if (tv_clientIdentity.getText().equals("老板")){
					model.setNew_client_identity(2);
				}else if (tv_clientIdentity.getText().equals("机手")){
					model.setNew_client_identity(3);
				}else if (tv_clientIdentity.getText().equals("合伙人")){
					model.setNew_client_identity(4);
				}else if (tv_clientIdentity.getText().equals("法人")){
					model.setNew_client_identity(5);
				}else if (tv_clientIdentity.getText().equals("项目负责人")){
					model.setNew_client_identity(6);
				}else if (tv_clientIdentity.getText().equals("现场管理人")){
					model.setNew_client_identity(7);
				}
				if (tv_clientEvaluate.getText().equals("A级")){
					model.setNew_initial_level(1);
				}else if (tv_clientEvaluate.getText().equals("B级")){
					model.setNew_initial_level(2);
				}else if (tv_clientEvaluate.getText().equals("C级")){
					model.setNew_initial_level(3);
				}else if (tv_clientEvaluate.getText().equals("D级")){
					model.setNew_initial_level(4);
				}else if (tv_clientEvaluate.getText().equals("E级")){
					model.setNew_initial_level(5);
				}
				if (tv_buildScene.getText().toString().equals("交通设施建设")){
					model.setNew_construction_scene(1);
				}else if (tv_buildScene.getText().toString().equals("农村建设")){
					model.setNew_construction_scene(2);
				}else if (tv_buildScene.getText().toString().equals("城市建设")){
					model.setNew_construction_scene(3);
				}else if (tv_buildScene.getText().toString().equals("水利水电工程")){
					model.setNew_construction_scene(4);
				}else if (tv_buildScene.getText().toString().equals("房屋建筑工程")){
					model.setNew_construction_scene(5);
				}else if (tv_buildScene.getText().toString().equals("露天矿场")){
					model.setNew_construction_scene(6);
				}else if (tv_buildScene.getText().toString().equals("货场内挖装")){
					model.setNew_construction_scene(7);
				}
				model.setNew_client_location(et_clientLocation.getText().toString());
				model.setNew_provinceid(new_provinceid);
				model.setNew_provincename(tv_province.getText().toString());
				model.setNew_cityid(new_cityid);
				model.setNew_cityname(tv_city.getText().toString());
				model.setNew_countyid(new_countyid);
				model.setNew_countyname(tv_county.getText().toString());
				model.setNew_hasequipment(tv_isHave.getText().toString().equals("有"));
				// The device list is sent only when it has entries, whatever the has-equipment
				// answer is.
				if (addDevicelist != null && addDevicelist.size() >0)model.setDevicelist(addDevicelist);
				// Any exception thrown here rejects the promise and ends up in the fail callback
				// below.
				SellManager.getInstance(context).createClientModel(model);
				return null;
			}
		}).done(new DoneCallback<Void>() {
			@Override
			public void onDone(Void result) {
				loadingDialog.dismiss();
				// The device list is emptied, the caller receives result code 9528, and the screen
				// closes.
				addDevicelist.clear();
				ToastUtils.shortToast(context,"客户创建成功");
				setResult(9528);
				finish();
			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				loadingDialog.dismiss();
				ToastUtils.shortToast(context,"客户创建失败");
				// The failure is passed on to processException after the generic failure toast.
				processException(result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 区域找到相应的省市区
		if (requestCode == 9527){
			if (resultCode == 111){
				final String new_name = data.getStringExtra("new_name");
				final String new_code = data.getStringExtra("new_code");
				final String new_sapprovincecode = data.getStringExtra("new_sapprovincecode");
				// Choosing a province clears city and county, because they belonged to the old
				// province; for example, having picked a city and county and then choosing another
				// province leaves both ids empty, and createClientMy rejects the form until they
				// are chosen again.
				new_provinceid = data.getStringExtra("new_provinceid");
				tv_province.setText(new_name);
				tv_city.setText("");
				new_cityid = "";
				tv_county.setText("");
				new_countyid = "";
			}else if (resultCode == 112){
				tv_province.setText("");
				new_provinceid = "";
				tv_city.setText("");
				new_cityid = "";
				tv_county.setText("");
				new_countyid = "";
			}
		}else if (requestCode == 9528){
			if (resultCode == 111){
				String new_name = data.getStringExtra("new_name");
				String new_code = data.getStringExtra("new_code");
				// A new city likewise clears the county that belonged to the previous city.
				new_cityid = data.getStringExtra("new_cityid");
				tv_city.setText(new_name);
				tv_county.setText("");
				new_countyid = "";
			}else if (resultCode == 112){
				tv_city.setText("");
				new_cityid = "";
				tv_county.setText("");
				new_countyid = "";
			}
		}else if (requestCode == 9529){
			if (resultCode == 111){
				String new_name = data.getStringExtra("new_name");
				String new_code = data.getStringExtra("new_code");
				new_countyid = data.getStringExtra("new_countyid");
				tv_county.setText(new_name);
			}else if (resultCode == 112){
				tv_county.setText("");
				new_countyid = "";
			}
		}else if (requestCode == 9530){
			if (resultCode == 111){
				// The device screens return their selection as a Serializable list under
				// "dataList"; new entries are appended, so repeated additions accumulate.
				List<DeviceModel> finalDataList = (List<DeviceModel>) data.getSerializableExtra("dataList");
				if (finalDataList != null && finalDataList.size() > 0){
					addDevicelist.addAll(finalDataList);
					// The choice dialog closes and a success toast shows only when at least one
					// device came back; an empty or missing list changes nothing.
					if (addDeviceDialog!=null)addDeviceDialog.dismiss();
					adapterDevice.notifyDataSetChanged();
					ToastUtils.shortToast(context,"添加设备成功！");
				}
			}
		}else if (requestCode == 9531){
			if (resultCode == 111) {
				getData();
			}
		}
	}

	//定位
	@SuppressLint("HandlerLeak")
	Handler locationHandler = new Handler(){
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			if (msg.what == 9527) {
				final Location location = msg.getData().getParcelable("requestNowtimeLocation");

				locationDialog.dismiss();
				if (location != null){
					et_clientLocation.setText(location.getAddress());
					// The three lookups start together and each finishes on its own, so the
					// province, city and county fields may fill in any order. Each one sets its id
					// only when the server finds a match for the name.
					getProvinceList(location.getProvince());
					getCityList(location.getCity());
					getCountyList(location.getCounty());
					// An empty address clears the address and all three regions at once; the
					// lookups started above report back only afterwards.
					if (location.getAddress().equals("")){
						et_clientLocation.setText("");
						new_provinceid = "";
						tv_province.setText("");
						new_cityid = "";
						tv_city.setText("");
						new_countyid = "";
						tv_county.setText("");
					}
				}
			}
		}
	};
	// 根据省名称定位省份并配置id
	private void getProvinceList(final String myProvinceName) {
		new AndroidDeferredManager().when(new Callable<List<ProvinceModel>>() {
			@Override
			public List<ProvinceModel> call() throws Exception {
				// Looks the province up by its exact name through the same lookup endpoint that
				// the search screens use, and takes the first row returned.
				List<ProvinceModel> res = SellManager.getInstance(context).getProvince("api/CrmLookupView/GetData","new_province","new_name",myProvinceName,
						"new_name eq " + myProvinceName,"new_name%2Cnew_code%2Cnew_sapprovincecode%2Cnew_provinceid","new_sapprovincecode%20asc",1);
				return res;
			}
		}).done(new DoneCallback<List<ProvinceModel>>() {
			@Override
			public void onDone(List<ProvinceModel> result) {
				if (result != null && result.size() > 0){
					// The first match supplies both the id used for submission and the displayed
					// name.
					new_provinceid = result.get(0).getNew_provinceid();
					tv_province.setText(result.get(0).getNew_name());
				}
				// The spinner is dismissed whether or not a province was found.
				locationDialog.dismiss();
			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				locationDialog.dismiss();
				ToastUtils.shortToast(context,"省份定位失败！");
				processException((Exception) result);
			}
		});
	}

	// 根据市名称定位city并配置id
	private void getCityList(final String myCityName) {
		new AndroidDeferredManager().when(new Callable<List<CityModel>>() {
			@Override
			public List<CityModel> call() throws Exception {
				List<CityModel> res = SellManager.getInstance(context).getCity("api/CrmLookupView/GetData","new_city","new_name",myCityName,
						"new_name eq " + myCityName,"new_name%2Cnew_code%2Cnew_cityid","new_code%20asc",1);
				return res;
			}
		}).done(new DoneCallback<List<CityModel>>() {
			@Override
			public void onDone(List<CityModel> result) {
				if (result != null && result.size() > 0){
					// Like the province lookup, the first match sets both the id and the name.
					new_cityid = result.get(0).getNew_cityid();
					tv_city.setText(result.get(0).getNew_name());
				}
				locationDialog.dismiss();
			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				locationDialog.dismiss();
				ToastUtils.shortToast(context,"市定位失败！");
				processException((Exception) result);
			}
		});
	}

	// 根据县名称定位县并配置id
	private void getCountyList(final String myCountyName) {
		new AndroidDeferredManager().when(new Callable<List<CountyModel>>() {
			@Override
			public List<CountyModel> call() throws Exception {
				List<CountyModel> res = SellManager.getInstance(context).getCounty("api/CrmLookupView/GetData","new_county","new_name",myCountyName,
						"new_name eq " + myCountyName,"new_name%2Cnew_code%2Cnew_countyid","new_code%20asc",1);
				return res;
			}
		}).done(new DoneCallback<List<CountyModel>>() {
			@Override
			public void onDone(List<CountyModel> result) {
				// Unlike the province and city lookups, the spinner is dismissed and "定位成功" shown
				// only when a county matches.
				if (result != null && result.size() > 0){
					new_countyid = result.get(0).getNew_countyid();
					tv_county.setText(result.get(0).getNew_name());
					locationDialog.dismiss();
					ToastUtils.shortToast(context,"定位成功！");
				}
			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				locationDialog.dismiss();
				ToastUtils.shortToast(context,"区县定位失败！");
				processException((Exception) result);
			}
		});
	}


	/**
	 * Watches the mobile field and starts a client check only for a complete number.
	 */
	public class TelTextWatcher implements TextWatcher {

		// 输入电话前
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		// 输入电话中
		@Override
		public void onTextChanged(final CharSequence s, int start, int before,
				int count) {
			// The check runs on every change that leaves exactly 11 characters passing
			// StringUtils.isTelephone; typing the eleventh digit triggers it, and deleting back to
			// ten does not, nor does it reset isExistclient.
			if (s.length() == 11 && StringUtils.isTelephone(s.toString())) {
				checkClient(s.toString());
				return;
			}
		}



		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	// 检测客户手机号
	private void checkClient(final String mobile) {
		// The dialog is dismissed in both callbacks, in the done callback only if it is still
		// showing.
		loadingDialog.show();
		new AndroidDeferredManager().when(new Callable<CheckClientModel>() {
			@Override
			public CheckClientModel call() throws Exception {
				return SellManager.getInstance(context).checkClientModel(mobile);
			}
		}).done(new DoneCallback<CheckClientModel>() {
			@Override
			public void onDone(final CheckClientModel model) {

				if (loadingDialog.isShowing()) loadingDialog.dismiss();

				// An existing client blocks creation; the three branches then tell whether it sits
				// in the common pool, belongs to this user or is followed by someone else.
				if (model.isExistclient()){
					isExistclient = true;
					if (model.isCommonclient()){
						// Kept in the field so that the claim and the detail screen opened after a
						// successful claim use this id.
						clientId = model.getClientid();

						AlertDialog.Builder clientBuilder = new AlertDialog.Builder(context);
						clientBuilder.setTitle("提示").setCancelable(true).setMessage("客户存在于客户公海").setPositiveButton("认领", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Claiming calls bindLeadOrClient with type 2 and an empty lead
								// id.
								bindLeadOrClient(2, "", clientId);
							}
						}).create().show();

					}else if (model.isMyclient()){
						AlertDialog.Builder clientBuilder = new AlertDialog.Builder(context);
						clientBuilder.setTitle("提示").setCancelable(true).setMessage("客户已存在")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The user's own client is opened in the detail screen
										// instead, and this form closes.
										Intent intent = new Intent(context, ClientDetailActivity.class);
										intent.putExtra("clientId",model.getClientid());
										startActivity(intent);
										finish();
									}
								}).create().show();

					}else {
						AlertDialog.Builder clientBuilder = new AlertDialog.Builder(context);
						clientBuilder.setTitle("提示").setCancelable(true).setMessage("客户已由他人跟进，可咨询主管领导")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A client held by someone else cannot be created or
										// claimed here; confirming just closes the form.
										finish();
									}
								}).create().show();
					}
				}else {
					// Only a completed check that finds no client turns the flag back off.
					isExistclient = false;
				}

			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				loadingDialog.dismiss();
				processException(result);
			}
		});
	}

	// 认领线索或客户
	public void bindLeadOrClient(final int type, final String leadId, final String clientId) {
		loadingDialog.show();
		new AndroidDeferredManager().when(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				SellManager.getInstance(context).bindLeadOrClient(type, leadId, clientId);
				return null;
			}
		}).done(new DoneCallback<Void>() {
			@Override
			public void onDone(Void result) {
				loadingDialog.dismiss();
				ToastUtils.shortToast(context,"绑定客户成功!");

				Intent intent = new Intent(context, ClientDetailActivity.class);
				// The clientId parameter shadows the field, so the field is named explicitly here;
				// in the only call shown, both hold the same value.
				intent.putExtra("clientId",CreateClientActivity.this.clientId);
				startActivity(intent);
			}
		}).fail(new FailCallback<Throwable>() {
			@Override
			public void onFail(Throwable result) {
				loadingDialog.dismiss();
				processException(result);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key asks for the same confirmation as the header's back button; "取消" only
		// closes the dialog, and the activity closes only on "确定".
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("数据未保存，是否退出？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CreateClientActivity.this.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}
}
