/*
 * Collects the completion record for one repair work order and sends it to the server, in two
 * modes that may both be active. A locally cached record (completeOrder, with its part, fault and
 * photo rows read through the DAOs) comes from the intent's hasCache_* extras. A server record
 * (completeOrderModel, fetched through OrderManager) comes from noCache_id. initViews reads the
 * extras and builds the option lists, then initData fills the form and merges photos into a fixed
 * seven-slot template. Pickers and child screens write each change into whichever of the two
 * records is non-null, and saveRepairOrder persists both. submitOrder validates the form, then
 * either uploads the cached photos and calls ofosubmit, or submits a model built from
 * completeOrderModel.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IApplyDao;
import cn.com.velbevan.dao.ICompleteOrderDao;
import cn.com.velbevan.dao.IFalutDao;
import cn.com.velbevan.dao.IPartDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.ApplyDaoImpl;
import cn.com.velbevan.dao.impl.CompleteOrderDaoImpl;
import cn.com.velbevan.dao.impl.FalutDaoImpl;
import cn.com.velbevan.dao.impl.PartDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.offlineordermodel.ComplePhotoModel;
import cn.com.velbevan.model.offlineordermodel.CompleteOrder;
import cn.com.velbevan.model.offlineordermodel.Falut;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.ErrorBase;
import cn.com.velbevan.ui.app.orderhandling.onelevelsearch.OneLevelSearchActity;
import cn.com.velbevan.ui.app.orderhandling.twolevelsearch.TwoLevelSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CrashHandler;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;
import cn.weldalia.barcodescanning.ScanningManager;
import cn.weldalia.barcodescanning.config.Config;
import cn.weldalia.barcodescanning.interfaces.CallBackFileUri;
import cn.weldalia.barcodescanning.interfaces.ScanResultListener;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.aliyunoss.OssService;
import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.GlideEngine;
import com.utils.LuBanUtils;
import com.utils.Utils;
import com.view.DeleteImageView;
import com.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Two records can back the form at once: completeOrder is the local cached row and
 * completeOrderModel is the server copy. Every picker and result handler writes to each one that
 * is non-null, so a new field must be written to both or one path will send stale data.
 */
public class CompletionRepairActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnFocusChangeListener {
	private static final int LIMIT_SIZE = 122880;
	private EditText id_editor_detail;
	private LinearLayout layout_serviceway, layout_state, layout_isbreakdown, layout_repairtype, layout_rd,
			layout_workingcondition, layout_materials, layout_application, layout_qualityproblem, layout_repairmethod, layout_pipeline,
			layout_partLine, layout_inspectionreport, layout_add_partsapplydetail,
                layout_completition_inspection,layout_activeinspection,layout_workhours,layout_warrantyStatus,layout_detail_memo,
                layout_supervise,layout_timeoutreason,layout_timeoutreason2;
	private RelativeLayout layout_timeoutreasonmemo;
	private TextView txt_serviceway, txt_endstate, txt_isbreakdown, txt_repairtype, txt_workingcondition, txt_materials, txt_application
			, txt_qualityproblem, txt_repairmethod, txt_pipeline, txt_num,txt_num2,txt_num3,txt_check,txt_activecheck,txt_supervise,
                txt_timeoutreason,txt_timeoutreason2,tv_inspectionreport;
	private ImageButton ib_add_partLine, ib_add_troubletree,ib_add_partsapplydetail;
	private DeleteImageView img_add_photo;
	private ListViewForScrollView lv_partLines,lv_faultinfoList,lv_partsapplydetailList;
	private EditText et_Workhours,et_contactname,et_phone,edit_timeoutreasonmemo,edit_rd;
	private TextView txt_save,txt_report,txt_sign;
	private ImageView signImage;
	private LoadingDialog dialog;

	private List<Falut> faluts;
	private IWorkDao workDao;
	private IWorkDetailDao workDetailDao;
	private ICompleteOrderDao completeOrderDao;
	private IFalutDao falutDao;
	private IApplyDao applyDao;
	private IPartDao partDao;
	private IPhotoDao photoDao;
	private List<PartDes> partDess  ;
	private List<PartsLineDetail> partsLineDetails;
	private List<FalutInformation> faultinfoList;

	/**
	 * Only one group of these extras is filled, chosen by the intent's "cache" flag in initViews;
	 * the other group stays null or 0. Several later checks, such as hasCache_type and
	 * noCache_type, read only the group of their own mode.
	 */
	private String hasCache_id,hasCache_comeFrom,hasCache_type,hasCache_installDate,hasCache_placeTime;
	private double hasCache_reportingTime;
	private String noCache_id,noCache_userProfileNumber;
	private PickListModel noCache_comeFrom, noCache_type;
	private String noCache_installDate;
	private double noCache_reportingTime;
	/**
	 * Read from a primitive getBooleanExtra with default false, so after initViews it holds true
	 * or false.
	 */
	Boolean hasCache;
	/**
	 * Each adapter is replaced with a new instance whenever its backing list is rebuilt, not only
	 * notified, so code that holds an old adapter reference would keep showing the old rows.
	 */
	private BaseAdapter completionPartlineAdapter,faultInfoListAdapter,partsApplyDetailListAdapter;
	/**
	 * Server copy of the order; set in the background task of initData and read by
	 * saveRepairOrder, submitOrder and most result handlers.
	 */
	private CompleteOrderModel completeOrderModel;
	/**
	 * Local cached record; null when no cached row exists for the id, in which case every
	 * local-only branch is skipped.
	 */
	private CompleteOrder completeOrder;
	/**
	 * Timeout reasons from the one-level and two-level search screens (requests 99 and 100) or
	 * from the supervise editor (request 5). A clear result sets them to empty strings, not null.
	 */
	private String complete_reasonid,complete_reasonname,complete_detailreasonid,complete_detailreasonname;

    private List<PartsApplyDetail> partsApplyDetails;//换件申请

//===============费用明细====================
	private EditText new_servicefee,new_milefee,new_partfee,new_otherfee;
	private TextView truecost,tv_derate,tv_warranty;
	/**
	 * Fields parsed by updateTotalFee; totalFee is their sum minus derateFee, clamped at zero.
	 */
	public double serviceFee,mileFee,partFee,otherFee,derateFee,totalFee=0; //费用定义
	private String new_userprofile_idname,new_formstatus_name,new_relevance,supervisid;
	private ImageView iv_scan;//扫码；
	/**
	 * Formats money to two decimals; used to round fees before coupon redemption and to show the
	 * returned credit amount.
	 */
	public DecimalFormat df2;

	private OssService mService;
	private LinearLayout lyCheckItem;
	private View vwCheckItem;
	private RecyclerView rvPhotos;
	private AddPhotoAdapter photoAdapter;
	/**
	 * Result codes the search screens return: RESULTCODE means a reason was picked, CLEARCODE
	 * means the choice was cleared. These are result codes, unlike TAKE_PHOTO which is a request
	 * code with the same value.
	 */
	private final  int RESULTCODE =111;
	private final  int CLEARCODE =1;
	/**
	 * Number of columns in the photo grid.
	 */
	private int colnum=4;
	/**
	 * Index in attachmentModelList of the photo slot being filled; set before the camera starts
	 * and read later by setWatermarking and setUpImage to place the result, so it must not change
	 * while a capture is in progress.
	 */
	private int mPosition=0;

    /**
     * Each OptionModel pairs a label with the integer value that is stored on the order; initData
     * finds a label by matching the stored value against these lists.
     */
    private ArrayList<OptionModel> list_serviceway = new ArrayList<>(),//服务方式
            list_endstate = new ArrayList<>(),
            list_isbreakdown = new ArrayList<>(),
            list_repairtype = new ArrayList<>(),
            list_workingcondition = new ArrayList<>(),//现场工况
			list_materials = new ArrayList<>(),//施工物料
			list_application = new ArrayList<>(),//施工场景
            list_qualityproblem = new ArrayList<>(),//质量问题
            list_repairmethod = new ArrayList<>(),//修复方式
            list_pipeline = new ArrayList<>();//是否徐工管路

	/**
	 * Last picked values, kept as PickListModel because the server model stores these three fields
	 * as name/value pairs while the local record stores only the value as a string.
	 */
	private PickListModel new_workingcondition,new_materials,new_application;
	List<Photo> photos = new ArrayList<>();//照片
	/**
	 * Backs the photo grid: the first seven entries are the required template slots, any further
	 * entries are extra "其他" photos. submitOrder requires a photoId on every entry.
	 */
	List<AttachmentModel> attachmentModelList=new ArrayList<>();
	/**
	 * Cached photo rows converted to attachments; stays null until initData finds a local record,
	 * which is why the online callback checks it for null.
	 */
	private List<AttachmentModel> catchdPhotoModels;

	/**
	 * Report state from getInspectionReportState, passed to InspectionReportActivity; null until
	 * that call returns.
	 */
	private Boolean whetherSubmitReport;
	private int num=0;
	/**
	 * Character limit checked by the three text watchers in initViews.
	 */
	public int mMaxNum=500;

	//勾选明细
	private List<CheckItemModel> checkItemModels=new ArrayList<>();
	private ListViewForScrollView rvCheckItem;
    private CheckItemAdapter checkItemAdapter;
    private TextView tvCheckIckItemShow;
    /**
     * Whether the check item list is expanded; toggled by tvCheckIckItemShow.
     */
    private boolean isCheckItem=true;

	/**
	 * Service way of the loaded order. Value 10 blocks adding or removing part lines and adding
	 * fault rows; 5 to 9 change which sections are shown.
	 */
	private int fixtype =0;//服务方式

	/**
	 * Setup runs in a fixed order: initViews reads the extras and finds the views, setAdapter and
	 * setCheckItemAdapter need those views, and initData needs all three. mService is created
	 * last, so it is still null while initData runs; only savePictureByOSS uses it, later on. Any
	 * exception is written to the crash log file and then passed to processException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_completion_repair);
			initViews();
			setAdapter();
			setCheckItemAdapter();
			initData();
			mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com", "xgwjcrm");
		} catch (Exception e) {
			try {
				CrashHandler.getInstance().saveLog2File(e.getMessage());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			processException(e);
		}
	}

	/**
	 * Returns 0 because the layout is set with setContentView in onCreate instead.
	 */
	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
        lyCheckItem=findViewById(R.id.lyCheckItem);
		// This flag decides which extras group is read and, later in initData, whether the local
		// record is looked up by hasCache_id or noCache_id.
		hasCache = intent.getBooleanExtra("cache", false);
		if(hasCache){
			hasCache_id = intent.getStringExtra("hasCache_Id");
			hasCache_comeFrom = intent.getStringExtra("hasCache_comeFrom");
			hasCache_type = intent.getStringExtra("hasCache_type");
			hasCache_installDate = intent.getStringExtra("hasCache_installDate");
			hasCache_reportingTime = intent.getDoubleExtra("hasCache_reportingTime", 0);
			hasCache_placeTime = intent.getStringExtra("hasCache_placeTime");
		}else {
			noCache_id = intent.getStringExtra("noCache_id");
			noCache_comeFrom = intent.getParcelableExtra("noCache_comeFrom");
			noCache_type = intent.getParcelableExtra("noCache_type");
			noCache_installDate = intent.getStringExtra("noCache_installDate");
			noCache_reportingTime = intent.getDoubleExtra("noCache_reportingTime", 0);
			noCache_userProfileNumber = intent.getStringExtra("noCache_userProfileNumber");
		}

		// All DAOs share the application's single database manager, so rows written through one
		// are visible to the others at once.
		workDao=new WorkDaoImpl(XrmApplication.getInstance().dbManager);
		workDetailDao=new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
		completeOrderDao = new CompleteOrderDaoImpl(XrmApplication.getInstance().dbManager);
		falutDao = new FalutDaoImpl(XrmApplication.getInstance().dbManager);
		applyDao = new ApplyDaoImpl(XrmApplication.getInstance().dbManager);
		partDao = new PartDaoImpl(XrmApplication.getInstance().dbManager);
		photoDao = new PhotoDaoImpl(XrmApplication.getInstance().dbManager);

		txt_save = (TextView) findViewById(R.id.txt_save);
		vwCheckItem=findViewById(R.id.vwCheckItem);
		layout_completition_inspection = (LinearLayout) findViewById(R.id.layout_completition_inspection);
		layout_activeinspection = (LinearLayout) findViewById(R.id.layout_activeinspection);
        layout_inspectionreport = (LinearLayout) findViewById(R.id.layout_inspectionreport);
        layout_supervise = (LinearLayout) findViewById(R.id.layout_supervise);
        layout_partLine = (LinearLayout) findViewById(R.id.layout_partLine);
		//费用
        tv_warranty = (TextView) findViewById(R.id.tv_warranty);
		et_contactname = (EditText) findViewById(R.id.et_contactname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		rvPhotos=findViewById(R.id.rvPhotos);
		et_Workhours = (EditText) findViewById(R.id.et_workhours);
		id_editor_detail = (EditText) findViewById(R.id.id_editor_detail);
		rvCheckItem=findViewById(R.id.rvCheckItem);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_num2 = (TextView) findViewById(R.id.txt_num2);
		txt_num3 = (TextView) findViewById(R.id.txt_num3);
        txt_check = (TextView) findViewById(R.id.txt_check);
        txt_activecheck = (TextView) findViewById(R.id.txt_activecheck);
        txt_supervise = (TextView) findViewById(R.id.txt_supervise);
        tv_inspectionreport=findViewById(R.id.tv_inspectionreport);
        txt_sign = (TextView) findViewById(R.id.txt_sign);
        txt_report = (TextView) findViewById(R.id.txt_report);
		//费用
		new_servicefee = (EditText) findViewById(R.id.new_servicefee);
		new_milefee = (EditText) findViewById(R.id.new_milefee);
		new_partfee = (EditText) findViewById(R.id.new_partfee);
		new_otherfee = (EditText) findViewById(R.id.new_otherfee);
		truecost = (TextView) findViewById(R.id.truecost);
		edit_rd = (EditText) findViewById(R.id.edit_rd);
		tv_derate = (TextView) findViewById(R.id.tv_derate);//e补偿
		layout_serviceway = (LinearLayout) findViewById(R.id.layout_serviceway);
		layout_state = (LinearLayout) findViewById(R.id.layout_endstate);
		layout_isbreakdown = (LinearLayout) findViewById(R.id.layout_isbreakdown);
		layout_repairtype = (LinearLayout) findViewById(R.id.layout_repairtype);
		layout_workingcondition = (LinearLayout) findViewById(R.id.layout_workingcondition);
		layout_materials = (LinearLayout) findViewById(R.id.layout_materials);
		layout_application = (LinearLayout) findViewById(R.id.layout_application);
		layout_qualityproblem = (LinearLayout) findViewById(R.id.layout_qualityproblem);
		layout_repairmethod = (LinearLayout) findViewById(R.id.layout_repairmethod);
		layout_pipeline = (LinearLayout) findViewById(R.id.layout_pipeline);
		tvCheckIckItemShow=(TextView)findViewById(R.id.tvCheckIckItemShow);

		txt_serviceway = (TextView) findViewById(R.id.txt_serviceway);
		txt_endstate = (TextView) findViewById(R.id.txt_endstate);
		txt_isbreakdown = (TextView) findViewById(R.id.txt_isbreakdown);
		txt_repairtype = (TextView) findViewById(R.id.txt_repairtype);
		txt_workingcondition = (TextView) findViewById(R.id.txt_workingcondition);
		txt_materials = (TextView) findViewById(R.id.txt_materials);
		txt_application = (TextView) findViewById(R.id.txt_application);
		txt_qualityproblem = (TextView) findViewById(R.id.txt_qualityproblem);
		txt_repairmethod = (TextView) findViewById(R.id.txt_repairmethod);
        txt_pipeline = (TextView) findViewById(R.id.txt_pipeline);

        img_add_photo = (DeleteImageView) findViewById(R.id.img_add_photo);
        ib_add_partLine = (ImageButton) findViewById(R.id.ib_add_partLine);
        ib_add_troubletree = (ImageButton) findViewById(R.id.ib_add_troubletree);
		ib_add_partsapplydetail = (ImageButton) findViewById(R.id.ib_add_partsapplydetail);
        lv_partLines = (ListViewForScrollView) findViewById(R.id.lv_partLines);
        lv_faultinfoList = (ListViewForScrollView) findViewById(R.id.lv_faultinfoList);
        lv_partsapplydetailList = (ListViewForScrollView) findViewById(R.id.lv_partsapplydetailList);
        //超时原因
		txt_timeoutreason= (TextView) findViewById(R.id.txt_timeoutreason);
		txt_timeoutreason2= (TextView) findViewById(R.id.txt_timeoutreason2);
        layout_timeoutreason= (LinearLayout) findViewById(R.id.layout_timeoutreason);
        layout_timeoutreason2= (LinearLayout) findViewById(R.id.layout_timeoutreason2);
        layout_timeoutreasonmemo = (RelativeLayout) findViewById(R.id.layout_timeoutreasonmemo);
		edit_timeoutreasonmemo= (EditText) findViewById(R.id.edit_timeoutreasonmemo);
        signImage = (ImageView) findViewById(R.id.signimage);

		layout_warrantyStatus = (LinearLayout) findViewById(R.id.layout_warrantyStatus);
		layout_workhours = (LinearLayout) findViewById(R.id.layout_workhours);
		layout_detail_memo = (LinearLayout) findViewById(R.id.layout_detail_memo);
		layout_rd = (LinearLayout) findViewById(R.id.layout_rd);
		layout_add_partsapplydetail = (LinearLayout) findViewById(R.id.layout_add_partsapplydetail);
        //扫码
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        // Hidden offline because scanning leads to a coupon lookup on the server.
        if (CurrentUser.getInstance().ismIsOffLine()) {
            iv_scan.setVisibility(View.INVISIBLE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }

        // Moving focus out of the detail editor calls saveRepairOrder through onFocusChange.
        id_editor_detail.setOnFocusChangeListener(this);
        layout_serviceway.setOnClickListener(this);
		layout_state.setOnClickListener(this);
		layout_isbreakdown.setOnClickListener(this);
		layout_repairtype.setOnClickListener(this);
		layout_workingcondition.setOnClickListener(this);
		layout_materials.setOnClickListener(this);
		layout_application.setOnClickListener(this);
		layout_qualityproblem.setOnClickListener(this);
		layout_repairmethod.setOnClickListener(this);
		layout_pipeline.setOnClickListener(this);
        layout_completition_inspection.setOnClickListener(this);
        layout_activeinspection.setOnClickListener(this);
        layout_inspectionreport.setOnClickListener(this);

		txt_save.setOnClickListener(this);
		txt_report.setOnClickListener(this);
		ib_add_partLine.setOnClickListener(this);
		ib_add_troubletree.setOnClickListener(this);
		ib_add_partsapplydetail.setOnClickListener(this);
		lv_partLines.setOnItemLongClickListener(this);
		lv_faultinfoList.setOnItemLongClickListener(this);
        txt_sign.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);
        layout_timeoutreason.setOnClickListener(this);
        layout_timeoutreason2.setOnClickListener(this);
        layout_add_partsapplydetail.setOnClickListener(this);
        layout_supervise.setOnClickListener(this);
        tvCheckIckItemShow.setOnClickListener(this);
		//服务方式
		list_serviceway.add(new OptionModel("派工现场服务",1));
		list_serviceway.add(new OptionModel("发件",2));
		list_serviceway.add(new OptionModel("客户自行处理",3));
		list_serviceway.add(new OptionModel("服务中国行",5));
		list_serviceway.add(new OptionModel("特别巡检",6));
		list_serviceway.add(new OptionModel("主动走访",7));
		list_serviceway.add(new OptionModel("属具安装",8));
        list_serviceway.add(new OptionModel("管路安装",9));

		// The end state list always has value 1 and value 5. The three unfinished states 4, 3 and
		// 2 are added only when a department id is stored and it is not the one excluded id. For
		// example, with no stored department id the list is [1, 5]. The server callback in
		// initData may append 6 to 8 later.
		list_endstate.add(new OptionModel("正常完工",1));
		String departmentId= SPUtils.getInstance().getString("departmentId");
		if(!StringUtils.isNullOrEmpty(departmentId)
				&&!"24B5CD48-1BEE-E811-80C7-D5676BB58AF7".equals(departmentId))
		{
			list_endstate.add(new OptionModel("未完工待技术支持",4));
			list_endstate.add(new OptionModel("未完工待备件支持",3));
			list_endstate.add(new OptionModel("未完工待沟通协商",2));
		}
		list_endstate.add(new OptionModel("未完工待再次上门",5));
		list_isbreakdown.add(new OptionModel("非停机故障",1));
		list_isbreakdown.add(new OptionModel("停机故障",2));
		list_repairtype.add(new OptionModel("故障类报修",1));
		list_repairtype.add(new OptionModel("非故障类报修",2));
		list_workingcondition.add(new OptionModel("挖掘工况", 1));
		list_workingcondition.add(new OptionModel("破碎工况", 2));
		list_workingcondition.add(new OptionModel("其他", 3));
		list_materials.add(new OptionModel("松软黄土、沙土", 1));
		list_materials.add(new OptionModel("粘性土、泥土", 2));
		list_materials.add(new OptionModel("土石混合", 3));
		list_materials.add(new OptionModel("大石块", 4));
		list_materials.add(new OptionModel("石子、鹅卵石", 5));
		list_materials.add(new OptionModel("沙", 6));
		list_materials.add(new OptionModel("煤炭", 7));
		list_application.add(new OptionModel("路桥基建工程<公路铁路隧道桥梁>", 20));
		list_application.add(new OptionModel("农村建设<农田沟渠果园林场>", 21));
		list_application.add(new OptionModel("城市建设<市政道路地铁园林>", 22));
		list_application.add(new OptionModel("水利水电工程<水库电站河道码头>", 24));
		list_application.add(new OptionModel("房屋建筑工程<拆建房屋建筑>", 25));
		list_application.add(new OptionModel("露天矿场<煤矿铁矿砂石矿>", 26));
		list_application.add(new OptionModel("货场施工<煤场石子厂废料场>", 27));
		list_qualityproblem.add(new OptionModel("是",1));
		list_qualityproblem.add(new OptionModel("否",2));
		list_repairmethod.add(new OptionModel("换件",1));
		list_repairmethod.add(new OptionModel("维修",2));

		// Value 0 is a selectable option here; the submit checks only require that some label is
		// shown.
		list_pipeline.add(new OptionModel("无",0));
		list_pipeline.add(new OptionModel("是",1));
		list_pipeline.add(new OptionModel("否",2));

		// Updates the counter on every change. When the text grows past mMaxNum, the character
		// before the cursor (or the selected range) is deleted and the text is set again. Setting
		// the text calls this watcher a second time, which finds the length back within the limit
		// and only refreshes the counter.
		id_editor_detail.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;//记录输入的文字
			private int selectionStart;//光标开始位置
			private int selectionEnd;//光标的结束位置

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;//实时记录输入文字
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num + s.length();

				txt_num.setText(number + "/500");
				selectionStart = id_editor_detail.getSelectionStart();
				selectionEnd = id_editor_detail.getSelectionEnd();
				// wordNum is the CharSequence saved in onTextChanged, so its length is the length
				// after the edit.
				if (wordNum.length() > mMaxNum) {
					s.delete(selectionStart - 1, selectionEnd);       //将新输入的任何值去掉
					int tempSelection = selectionEnd;
					id_editor_detail.setText(s);
					id_editor_detail.setSelection(tempSelection);
					ToastUtils.longToast(CompletionRepairActivity.this, "最多输入500字");
				}
			}
		});
		// Same trimming as the detail editor, for the timeout memo, with its own counter txt_num2.
		edit_timeoutreasonmemo.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;//记录输入的文字
			private int selectionStart;//光标开始位置
			private int selectionEnd;//光标的结束位置

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;//实时记录输入文字
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num + s.length();

				txt_num2.setText(number + "/500");
				selectionStart = edit_timeoutreasonmemo.getSelectionStart();
				selectionEnd = edit_timeoutreasonmemo.getSelectionEnd();
				if (wordNum.length() > mMaxNum) {
					s.delete(selectionStart - 1, selectionEnd);       //将新输入的任何值去掉
					int tempSelection = selectionEnd;
					edit_timeoutreasonmemo.setText(s);
					edit_timeoutreasonmemo.setSelection(tempSelection);
					ToastUtils.longToast(CompletionRepairActivity.this, "最多输入500字");
				}
			}
		});
		// Same trimming for the request description, with its own counter txt_num3.
		edit_rd.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;//记录输入的文字
			private int selectionStart;//光标开始位置
			private int selectionEnd;//光标的结束位置

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;//实时记录输入文字
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num + s.length();

				txt_num3.setText(number + "/200");
				selectionStart = edit_rd.getSelectionStart();
				selectionEnd = edit_rd.getSelectionEnd();
				if (wordNum.length() > mMaxNum) {
					s.delete(selectionStart - 1, selectionEnd);       //将新输入的任何值去掉
					int tempSelection = selectionEnd;
					edit_rd.setText(s);
					edit_rd.setSelection(tempSelection);
					ToastUtils.longToast(CompletionRepairActivity.this, "最多输入200字");
				}
			}
		});
	}


	/**
	 * The photo grid shows colnum columns backed by attachmentModelList. Adding a photo stores the
	 * slot index in mPosition before requestPermission starts the camera, because the capture
	 * result arrives later in onActivityResult without the index.
	 */
	private void setAdapter(){
		photoAdapter=new AddPhotoAdapter(this,attachmentModelList);
		rvPhotos.setLayoutManager(new GridLayoutManager(this,colnum));
		rvPhotos.setAdapter(photoAdapter);
		photoAdapter.setOnAddPhotoListener(new AddPhotoAdapter.AddPhotoListener() {
			@Override
			public void add(int position) {
				mPosition=position;
				requestPermission();
			}

            @Override
            public void delete(int position) {
                // The id is read when the dialog is built; the slot itself is found again by
                // position when the deletion completes.
                String photoid = attachmentModelList.get(position).getPhotoId();

                AlertDialog.Builder builder = new AlertDialog.Builder(CompletionRepairActivity.this);
                builder.setMessage("确定删除?");

                builder.setTitle("提示");

                builder.setPositiveButton("确定", (dialog, which) -> {

                    // Cached mode deletes only the local photo row, keyed by the numeric id parsed
                    // from photoId (0 when it does not parse), and never calls the server.
                    if (hasCache) {
                        dialog.dismiss();
                        ComplePhotoModel complePhotoModel = new ComplePhotoModel();
                        complePhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                        try {
                            photoDao.deleteComplePhotoModel(complePhotoModel);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        AttachmentModel model = attachmentModelList.get(position);
                        // Extra "其他" slots are removed from the grid. Template slots stay but are
                        // emptied, so the required-photo check in submitOrder asks for that
                        // subject again.
                        if ("其他".equals(model.getSubject())) {
                            attachmentModelList.remove(position);
                            photoAdapter.notifyItemRemoved(position);
                        } else {
                            attachmentModelList.get(position).setPhotoId("");
                            attachmentModelList.get(position).setNoteText("");
                            attachmentModelList.get(position).setFileBase64Content("");
                            photoAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // Online mode deletes a local row only when the slot has note text, then
                        // asks the server to delete the annotation. An empty reply means success;
                        // a non-empty reply leaves the slot as it was and shows no message.
                        if (!StringUtils.isNullOrEmpty(attachmentModelList.get(position).getNoteText())) {
                            ComplePhotoModel complePhotoModel = new ComplePhotoModel();
                            complePhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                            try {
                                photoDao.deleteComplePhotoModel(complePhotoModel);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        // The delete call runs in a background task. The done and fail callbacks
                        // change views, relying on the Android deferred manager to deliver them on
                        // the UI thread.
                        AndroidDeferredManager adm = new AndroidDeferredManager();

                        adm.when(() -> OrderManager.getInstance(CompletionRepairActivity.this).DeleteAnnotation(photoid))
                                .done(res -> {
                                    dialog.dismiss();
                                    if (StringUtils.isNullOrEmpty(res)) {
                                        ToastUtils.shortToast(CompletionRepairActivity.this, "删除成功！");
                                        AttachmentModel model = attachmentModelList.get(position);
                                        if ("其他".equals(model.getSubject())) {
                                            attachmentModelList.remove(position);
                                            photoAdapter.notifyItemRemoved(position);
                                        } else {
                                            attachmentModelList.get(position).setPhotoId("");
                                            attachmentModelList.get(position).setNoteText("");
                                            attachmentModelList.get(position).setFileBase64Content("");
                                            photoAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }).fail(result -> {
                            dialog.dismiss();
                            processException(result);
                        });
                    }
                });

                //设置取消按钮
                builder.setNegativeButton("取消", (dialog, which) -> {
                    //取消按钮事件
                });
                builder.create().show();


            }
        });
    }

    /**
     * Builds the six check items, all unselected; initData later sets their state from the order
     * when the service way is 5. The toggle callback flips one item and posts the list refresh to
     * the main looper.
     */
    private void setCheckItemAdapter(){
		checkItemModels.clear();
		checkItemModels.add(new CheckItemModel("回转减速机润滑脂",false));
		checkItemModels.add(new CheckItemModel("空调外循环滤芯",false));
		checkItemModels.add(new CheckItemModel("防冻液",false));
		checkItemModels.add(new CheckItemModel("散热系统清洁",false));
		checkItemModels.add(new CheckItemModel("驾驶室清理",false));
		checkItemModels.add(new CheckItemModel("绿色服务行动",false));
		checkItemAdapter=new CheckItemAdapter(this,checkItemModels);
		AppUtils.setListViewHeightBasedOnChildren(rvCheckItem);
		rvCheckItem.setAdapter(checkItemAdapter);
		checkItemAdapter.setCheckItemListener(position -> {
			checkItemModels.get(position).setSelect(!checkItemModels.get(position).isSelect());
			new Handler(Looper.getMainLooper()).post(() -> checkItemAdapter.notifyDataSetChanged());
		});
	}

    /**
     * Fills the form from the local record and/or the server. It is called again from ofosubmit
     * and after the inspection report screen (request 6), so it resets the photo template each
     * time. Local filling runs synchronously; the server fetch runs in the background and fills
     * the form only when no local record was found, but it always merges attachments.
     */
    public void initData() {

        df2 = new DecimalFormat("0.00");//费用保留小数点后两位
        LoadingDialog initDialog = new LoadingDialog(this, "数据加载中...");
        initDialog.show();
        // Early exits: offline with no cache flag, or online with neither id set. Both also skip
        // the fee watchers and the creation of scanDialog at the end of this method.
        if (CurrentUser.getInstance().ismIsOffLine()) {
            if (hasCache == null) {
                initDialog.dismiss();
                return;
            }
        }else  if ((hasCache_id == null || hasCache_id.equals("")) && (noCache_id == null || noCache_id.equals(""))){
            initDialog.dismiss();
            return;
        }
      	// Seven required photo slots, each with a fixed subject; stored photos later replace the
      	// slot with the same subject.
      	attachmentModelList.clear();
        //默认加载照片模板
        attachmentModelList.add(new AttachmentModel("整机远景", true));
        attachmentModelList.add(new AttachmentModel("运转时长", true));
        attachmentModelList.add(new AttachmentModel("整机铭牌", true));
        attachmentModelList.add(new AttachmentModel("故障部位", true));
        attachmentModelList.add(new AttachmentModel("新旧对比", true));
        attachmentModelList.add(new AttachmentModel("修复结果", true));
        attachmentModelList.add(new AttachmentModel("人机合影", true));

        try {
            // Offline cached mode hides the submit button; the save button is relabelled and shown
            // for caching.
            if (hasCache) {
                if(CurrentUser.getInstance().ismIsOffLine()){
                    txt_report.setVisibility(View.GONE);
                }
                txt_save.setText("缓存");
                txt_save.setVisibility(View.VISIBLE);
                completeOrder = completeOrderDao.selectCompleteOrder(hasCache_id);
                // A missing local row shows a dialog offering the settings screen (to clear the
                // cache) or leaving. Meanwhile the method continues, with the local fill below
                // skipped because completeOrder is null.
                if (completeOrder == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("此单据离线详情异常！请确保其他已编辑离线单据提交的情况下，清空缓存重试！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(CompletionRepairActivity.this, SystemSettingActivity.class);
                        startActivity(intent);
                        finish();
                    });
                    //设置取消按钮
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        finish();
                    });
                    builder.create().show();
                }
            } else {
                // The online path also looks for a local record with the server id; if one exists,
                // the local fill below runs and the server callback skips its own form filling.
                completeOrder = completeOrderDao.selectCompleteOrder(noCache_id);
            }
            if (completeOrder != null) {
				// An end state other than 0 and 1 switches to the unfinished layout: the warranty,
				// work hours and detail rows are hidden, the request description is shown and
				// saving is hidden.
				if((completeOrder.getNew_endstate() != 0 & completeOrder.getNew_endstate() != 1)) {
					layout_warrantyStatus.setVisibility(View.GONE);
					layout_workhours.setVisibility(View.GONE);
					layout_detail_memo.setVisibility(View.GONE);
					layout_rd.setVisibility(View.VISIBLE);
					txt_save.setVisibility(View.INVISIBLE);
				}
				fixtype = completeOrder.getNew_fixtype();
				// A stored value missing from list_endstate leaves the label empty. For example,
				// value 7 on a cached order stays blank, because 6 to 8 are only appended by the
				// server callback.
				if (completeOrder.getNew_endstate() != 0) {
					for (OptionModel op : list_endstate) {
						if (completeOrder.getNew_endstate() == op.getValue()) {
							txt_endstate.setText(op.getName());
						}
					}
				} else {
					// A stored 0 means no end state was chosen yet; it is shown and stored as
					// normal completion (1).
					txt_endstate.setText("正常完工");
					completeOrder.setNew_endstate(1);
				}
				// Check items are restored only for service way 5, the only case where their list
				// is shown.
				if (completeOrder.getNew_fixtype() == 5) {
					for (CheckItemModel item : checkItemModels) {
						if ("回转减速机润滑脂".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_rotary_grease());
						}
						if ("空调外循环滤芯".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_airoutfilter());
						}
						if ("防冻液".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_antifreeze());
						}
						if ("散热系统清洁".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_coolingclean());
						}
						if ("驾驶室清理".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_cabclean());
						}
						if ("绿色服务行动".equals(item.getItem())) {
							item.setSelect(completeOrder.isNew_greenservice());
						}
					}
				}
                tv_warranty.setText(completeOrder.getNew_warrantyName());
                // Contact fields are editable only for service way 4; otherwise their enabled
                // state is whatever the layout gives them.
                if (completeOrder.getNew_fixtype()==4){
                    et_contactname.setEnabled(true);
                    et_phone.setEnabled(true);
                }
				et_contactname.setText(completeOrder.getNew_contactname());
				et_phone.setText(completeOrder.getNew_phone());
				et_Workhours.setText(ConvertUtil.doubletostring(completeOrder.getNew_workhours()));
				// Online only: service ways 4 and 7 show the active inspection entry; 5 and 6 show
				// the inspection report entry and fetch its state.
				if (((!CurrentUser.getInstance().ismIsOffLine()) & (completeOrder.getNew_fixtype() == 4 || completeOrder.getNew_fixtype() == 7))) {
					layout_activeinspection.setVisibility(View.VISIBLE);
				}
				if (((!CurrentUser.getInstance().ismIsOffLine()) & (completeOrder.getNew_fixtype() == 5 || completeOrder.getNew_fixtype() == 6))) {
					layout_inspectionreport.setVisibility(View.VISIBLE);
					getInspectionReportState(completeOrder.getId());
				}
				lyCheckItem.setVisibility(completeOrder.getNew_fixtype()==5?View.VISIBLE:View.GONE);
				vwCheckItem.setVisibility(completeOrder.getNew_fixtype()==5?View.VISIBLE:View.GONE);
				// Service ways 6 and 7 have no part lines, so that section is hidden.
				if (completeOrder.getNew_fixtype() == 6 || completeOrder.getNew_fixtype() == 7) {
					layout_partLine.setVisibility(View.GONE);
				}
				// The service way row appears only when the cached source text contains the fixed
				// marker; otherwise the service way cannot be changed from this screen.
				if (!StringUtils.isNullOrEmpty(hasCache_comeFrom)) {
					if (hasCache_comeFrom.contains("微信服务号")) {
						layout_serviceway.setVisibility(View.VISIBLE);
						for (OptionModel op : list_serviceway) {
							if (completeOrder.getNew_fixtype() == op.getValue()) {
								txt_serviceway.setText(op.getName());
							}
						}
					}
				}
				// Type "1" with an install date shows working condition, materials and
				// application. The local record stores their values as numeric strings, so
				// parseInt turns them back into option values; a non-numeric string throws and
				// ends up in the catch at the end of this try.
				if (hasCache_type.equals("1") && hasCache_installDate != null) {
					layout_workingcondition.setVisibility(View.VISIBLE);
					layout_materials.setVisibility(View.VISIBLE);
					layout_application.setVisibility(View.VISIBLE);
					if (completeOrder.getNew_workingcondition() != null) {
						for (OptionModel op : list_workingcondition) {
							if (Integer.parseInt(completeOrder.getNew_workingcondition()) == op.getValue()) {
								txt_workingcondition.setText(op.getName());
							}
						}
					}
					if (completeOrder.getNew_materials() != null) {
						for (OptionModel op : list_materials) {
							if (Integer.parseInt(completeOrder.getNew_materials()) == op.getValue()) {
								txt_materials.setText(op.getName());
							}
						}
					}
					if (completeOrder.getNew_application() != null) {
						for (OptionModel op : list_application) {
							if (Integer.parseInt(completeOrder.getNew_application()) == op.getValue()) {
								txt_application.setText(op.getName());
							}
						}
					}
				}
				// The stop label is filled only for type "1" within 6 reporting hours; for example
				// 5.5 fills it, 7 leaves it empty for the user to pick.
				if (hasCache_type.equals("1") && hasCache_reportingTime <= 6) {
					for (OptionModel op : list_isbreakdown) {
						if (completeOrder.getNew_isstop() == op.getValue()) {
							txt_isbreakdown.setText(op.getName());
						}
					}
				}
				if (hasCache_type.equals("1")) {
					for (OptionModel op : list_repairtype) {
						if (completeOrder.getNew_repairtype() == op.getValue()) {
							txt_repairtype.setText(op.getName());
						}
					}
				}
				// Type "3" hides the stop and repair type rows, matching submitOrder, which skips
				// their checks for that type.
				if (hasCache_type.equals("3")) {
					layout_isbreakdown.setVisibility(View.GONE);
					layout_repairtype.setVisibility(View.GONE);
				}
				// Repair type 1 is the only one that needs the quality and repair method rows.
				if (completeOrder.getNew_repairtype() == 1) {
					layout_qualityproblem.setVisibility(View.VISIBLE);
					layout_repairmethod.setVisibility(View.VISIBLE);
				}
				for (OptionModel op : list_qualityproblem) {
					if (completeOrder.getNew_isquality() == op.getValue()) {
						txt_qualityproblem.setText(op.getName());
					}
				}
				for (OptionModel op : list_repairmethod) {
					if (completeOrder.getNew_repairway() == op.getValue()) {
						txt_repairmethod.setText(op.getName());
					}
				}
				// Timeout reason rows appear only when the order is not completed and more than 12
				// reporting hours have passed; for example end state 5 at 13 hours shows them, 12
				// hours does not.
				if (completeOrder.getNew_endstate() != 1 && completeOrder.getNew_reportingtime() > 12) {
					layout_timeoutreason.setVisibility(View.VISIBLE);
					layout_timeoutreason2.setVisibility(View.VISIBLE);
					layout_timeoutreasonmemo.setVisibility(View.VISIBLE);
				}
				id_editor_detail.setText(completeOrder.getNew_solution());
				// submitOrder tests this label text rather than the stored flag, so the text must
				// stay in step with the flag.
				if (completeOrder.getNew_isexamined() == 0) {
					txt_check.setText("未检查");

				} else {
					txt_check.setText("已检查");
				}
				for (OptionModel op : list_pipeline) {
					if (completeOrder.getNew_isxcmg_line() == op.getValue()) {
						txt_pipeline.setText(op.getName());
					}
				}
				//配件明细
				partsLineDetails = new ArrayList<>();
				List<PartDes> shownPartDess = new ArrayList<>();
				partDess = partDao.selectPartDes(completeOrder.getId());
				if (partDess != null && partDess.size() > 0) {
					for (int j = 0; j < partDess.size(); j++) {
						PartsLineDetail partsLineDetail = new PartsLineDetail();
						partsLineDetail.setDatasource(partDess.get(j).getDatasource());
						List<Parts> parts = partDao.selectParts("" + partDess.get(j).getIds());
						List<PartLine> partsLines = new ArrayList<>();
						if (parts != null && parts.size() > 0) {
							for (int i = 0; i < parts.size(); i++) {

								PartLine partLine = new PartLine();
								partLine.setProductCard(parts.get(i).getProductCard());
								partLine.setChecked(parts.get(i).isChecked());
								partLine.setProductCode(parts.get(i).getProductCode());
								LookUpModel lookUpModel = new LookUpModel();
								lookUpModel.setId(parts.get(i).getProductId());
								lookUpModel.setText(parts.get(i).getProductName());
								partLine.setProductName(lookUpModel);
								partLine.setNew_reimbursementstate(parts.get(i).getNew_reimbursementstate());
								partLine.setNew_returnstate(parts.get(i).getNew_returnstate());
								partLine.setQty(parts.get(i).getQty());
								partLine.setNew_isgift(parts.get(i).isNew_isgift());
								partLine.setNew_isvirtual(parts.get(i).isNew_isvirtual());
								partsLines.add(partLine);
							}
							partsLineDetail.setPartsLine(partsLines);
							partsLineDetails.add(partsLineDetail);
							shownPartDess.add(partDess.get(j));
						}
					}
				}
				partDess = shownPartDess;
				// The "0" flag marks a list built from local rows; the server path passes "1".
				completionPartlineAdapter = new CompletionPartlineAdapter(this, partsLineDetails, completeOrder.getId(), "0",fixtype);
				//故障信息
				faluts = falutDao.selectFalut(completeOrder.getId());
				faultinfoList = new ArrayList<>();
				if (faluts != null && faluts.size() > 0) {
					for (int i = 0; i < faluts.size(); i++) {
						FalutInformation falutInformation = new FalutInformation();
						LookUpModel groupid_lookUpModel = new LookUpModel();
						groupid_lookUpModel.setText(faluts.get(i).getNew_srv_errorgroup_text());
						groupid_lookUpModel.setId(faluts.get(i).getNew_srv_errorgroup_id());
						falutInformation.setNew_srv_errorgroup_id(groupid_lookUpModel);
						LookUpModel moduleid_lookUpModel = new LookUpModel();
						moduleid_lookUpModel.setText(faluts.get(i).getNew_errormodule_text());
						moduleid_lookUpModel.setId(faluts.get(i).getNew_errormodule_id());
						falutInformation.setNew_errormodule_id(moduleid_lookUpModel);
						LookUpModel assemblyid_lookUpModel = new LookUpModel();
						assemblyid_lookUpModel.setText(faluts.get(i).getNew_srv_errorassembly_text());
						assemblyid_lookUpModel.setId(faluts.get(i).getNew_srv_errorassembly_id());
						falutInformation.setNew_srv_errorassembly_id(assemblyid_lookUpModel);
						ErrorBase errorBase = new ErrorBase();
						errorBase.setNew_srv_errorbaseid(faluts.get(i).getNew_srv_error_id());
						errorBase.setNew_srv_errorbaseidName(faluts.get(i).getNew_srv_error_text());
						falutInformation.setNew_srv_error_id(errorBase);
						falutInformation.setQty(faluts.get(i).getQty());
						faultinfoList.add(falutInformation);
					}
				}
				faultInfoListAdapter = new FaultInfoListAdapter(this, faultinfoList, completeOrder.getId(), "0");
				lv_partLines.setAdapter(completionPartlineAdapter);
				lv_faultinfoList.setAdapter(faultInfoListAdapter);
				new_servicefee.setText(ConvertUtil.getValidStr(completeOrder.getNew_servicefee()));
				new_milefee.setText(ConvertUtil.getValidStr(completeOrder.getNew_milefee()));
				new_partfee.setText(ConvertUtil.getValidStr(completeOrder.getNew_partfee()));
				new_otherfee.setText(ConvertUtil.getValidStr(completeOrder.getNew_otherfee()));
				truecost.setText(ConvertUtil.getValidStr(completeOrder.getTruecost()));
				//电子签名

				if (completeOrder.getElecSignatureData() != null ) {
					if (completeOrder.getElecSignatureData().contains("http")) {
						ImageLoader.getInstance().displayImage(completeOrder.getElecSignatureData(), signImage);
					}else {
						Bitmap decodedByte = ConvertUtil.base64ToBitmap(completeOrder.getElecSignatureData());
						signImage.setImageBitmap(decodedByte);
					}
				}
				// Local photo rows become attachments whose photoId is the row id as a string,
				// which is what the delete callback parses back to a number.
				catchdPhotoModels = new ArrayList<>();
				List<ComplePhotoModel> photoModels = photoDao.selecComplePhotoModelList(completeOrder.getId());
				if (photoModels != null && photoModels.size() > 0) {
					for (int i = 0; i < photoModels.size(); i++) {
						AttachmentModel attachmentModel = new AttachmentModel();
						attachmentModel.setType("3");
						attachmentModel.setSubject(photoModels.get(i).getSubject());
						attachmentModel.setSize(photoModels.get(i).getSize());
						attachmentModel.setPhotoId(photoModels.get(i).getIds()+"");
						attachmentModel.setName(photoModels.get(i).getName());
						attachmentModel.setFileBase64Content(photoModels.get(i).getFileBase64Content());
						attachmentModel.setNoteText(photoModels.get(i).getNoteText());
						catchdPhotoModels.add(attachmentModel);
					}
				}
				// Each cached photo replaces every template slot with the same subject, except
				// "其他" slots; subjects containing "其他" are appended instead. For example a cached
				// "故障部位" fills slot 3, and two cached "其他" photos become entries 7 and 8.
				for (AttachmentModel item : catchdPhotoModels) {
					int i = 0;
					for (AttachmentModel atitem : attachmentModelList) {
						 boolean equals = atitem.getSubject().equals(item.getSubject());
						if (!atitem.getSubject().equals("其他") & equals) {
							attachmentModelList.set(i, item);
						}
						i++;
					}
					if (item.getSubject().contains("其他")) {
						attachmentModelList.add(item);
					}
				}
				photoAdapter.notifyDataSetChanged();
				// The loading dialog is closed here for the local path; the server path closes it
				// in its callback, so both may close it.
				initDialog.dismiss();
			}
            // The server copy is stored in completeOrderModel inside the background task itself,
            // so the field is set before the done callback runs.
            if (noCache_id != null && !noCache_id.equals("")) {
                AndroidDeferredManager adm = new AndroidDeferredManager();
                adm.when(() -> {
                    CompleteOrderModel res = OrderManager.getInstance(this).getCompleteOrder(noCache_id);
                    completeOrderModel = res;
                    return res;
                })
                        .done(CompleteOrder -> {
                            // The form is filled from the server only when no local record was
                            // loaded; otherwise the local values already shown are kept.
                            if (completeOrder == null) {
                                // A non-empty credit amount means a coupon was already applied, so
                                // service and mileage fees are locked as they are after
                                // performCoupon.
                                tv_derate.setText(ConvertUtil.getValid2Str(CompleteOrder.get_new_creditamount()));
                                if (tv_derate.getText().toString() != null && !tv_derate.getText().toString().equals("")) {
                                    new_servicefee.setEnabled(false);
                                    new_milefee.setEnabled(false);
								}
                                fixtype = CompleteOrder.getNew_fixtype();
                                if ((!CurrentUser.getInstance().ismIsOffLine()) & (CompleteOrder.getNew_fixtype() == 4 || CompleteOrder.getNew_fixtype() == 7)) {
                                    layout_activeinspection.setVisibility(View.VISIBLE);
                                }
                                if ((!CurrentUser.getInstance().ismIsOffLine()) & (CompleteOrder.getNew_fixtype() == 5 || CompleteOrder.getNew_fixtype() == 6)) {
                                    layout_inspectionreport.setVisibility(View.VISIBLE);
                                    getInspectionReportState(CompleteOrder.getId());
                                }
                                // Supervision status is fetched only on this online path;
                                // getSupervis also reads the reporting time from
                                // completeOrderModel.
                                getSupervis(CompleteOrder.getId());
								lyCheckItem.setVisibility(CompleteOrder.getNew_fixtype()==5?View.VISIBLE:View.GONE);
								vwCheckItem.setVisibility(CompleteOrder.getNew_fixtype()==5?View.VISIBLE:View.GONE);
								if(CompleteOrder.getNew_fixtype()==5){
									for (CheckItemModel item:checkItemModels){
										if("回转减速机润滑脂".equals(item.getItem())){item.setSelect(CompleteOrder.isNew_rotary_grease());}
										if("空调外循环滤芯".equals(item.getItem())){item.setSelect(CompleteOrder.isNew_airoutfilter());}
										if("防冻液".equals(item.getItem())) {item.setSelect(CompleteOrder.isNew_antifreeze());}
										if("散热系统清洁".equals(item.getItem())){item.setSelect(CompleteOrder.isNew_coolingclean());}
										if("驾驶室清理".equals(item.getItem())) {item.setSelect(CompleteOrder.isNew_cabclean());}
										if("绿色服务行动".equals(item.getItem())) {item.setSelect(CompleteOrder.isNew_greenservice());}
									}
								}
                                if (CompleteOrder.getNew_fixtype() == 6 || CompleteOrder.getNew_fixtype() == 7) {
                                    layout_partLine.setVisibility(View.GONE);
									// Only for service way 6, and only for departments other than
									// the excluded one, are the three "无法服务" end states added,
									// once: this callback runs again on each reload.
									if(CompleteOrder.getNew_fixtype() == 6){
										String departmentId = SPUtils.getInstance().getString("departmentId");
										if (!StringUtils.isNullOrEmpty(departmentId)
												&& !"24B5CD48-1BEE-E811-80C7-D5676BB58AF7".equals(departmentId)
												&& list_endstate.get(list_endstate.size() - 1).getValue() != 8) {
											OptionModel endstateOM6=new OptionModel();
											endstateOM6.setName("无法服务(其他原因)");
											endstateOM6.setValue(6);
											list_endstate.add(endstateOM6);
											OptionModel endstateOM7=new OptionModel();
											endstateOM7.setName("无法服务（失联）");
											endstateOM7.setValue(7);
											list_endstate.add(endstateOM7);
											OptionModel endstateOM8=new OptionModel();
											endstateOM8.setName("无法服务（跨区域）");
											endstateOM8.setValue(8);
											list_endstate.add(endstateOM8);
                                        }
                                    }
                                }
                                // The service way row is shown only when the order's source value
                                // is 5; the label is chosen by matching the service way value.
                                for (OptionModel op : list_serviceway) {
                                    if (noCache_comeFrom != null && noCache_comeFrom.getValue() == 5) {
                                        layout_serviceway.setVisibility(View.VISIBLE);
                                        if (CompleteOrder.getNew_fixtype() == op.getValue()) {
                                            txt_serviceway.setText(op.getName());
                                        }
                                    }
                                }
								if((CompleteOrder.getNew_endstate() != 0 & CompleteOrder.getNew_endstate() != 1)) {
									layout_warrantyStatus.setVisibility(View.GONE);
									layout_workhours.setVisibility(View.GONE);
									layout_detail_memo.setVisibility(View.GONE);
									layout_rd.setVisibility(View.VISIBLE);
									txt_save.setVisibility(View.INVISIBLE);
								}
                                // As on the local path, 0 means unset and is stored as normal
                                // completion.
                                if (CompleteOrder.getNew_endstate() == 0) {
                                    txt_endstate.setText("正常完工");
                                    completeOrderModel.setNew_endstate(1);
                                } else {
                                    for (OptionModel op : list_endstate) {
                                        if (CompleteOrder.getNew_endstate() == op.getValue()) {
                                            txt_endstate.setText(op.getName());
                                        }
                                    }
                                }
                                tv_warranty.setText(CompleteOrder.getNew_warrantyName());
                                if (CompleteOrder.getNew_fixtype() == 4) {
                                    et_contactname.setEnabled(true);
                                    et_phone.setEnabled(true);
                                }
                                et_contactname.setText(CompleteOrder.getNew_contactname());
                                et_phone.setText(CompleteOrder.getNew_phone());
                                et_Workhours.setText(ConvertUtil.doubletostring(CompleteOrder.getNew_workhours()));
                                // On the server path these fields come as name/value pairs, so
                                // their names are shown directly without a list lookup.
                                if (noCache_type.getValue() == 1 && noCache_installDate != null) {
                                    layout_workingcondition.setVisibility(View.VISIBLE);
                                    layout_materials.setVisibility(View.VISIBLE);
                                    layout_application.setVisibility(View.VISIBLE);
                                    if (CompleteOrder.getNew_workingcondition() != null) {
                                        txt_workingcondition.setText(CompleteOrder.getNew_workingcondition().getName());
                                    }
                                    if (CompleteOrder.getNew_materials() != null) {
                                        txt_materials.setText(CompleteOrder.getNew_materials().getName());
                                    }
                                    if (CompleteOrder.getNew_application() != null) {
                                        txt_application.setText(CompleteOrder.getNew_application().getName());
                                    }
                                }
                                if (noCache_type.getValue() == 1 && noCache_reportingTime <= 6) {
                                    for (OptionModel op : list_isbreakdown) {
                                        if (CompleteOrder.getNew_isstop() == op.getValue()) {
                                            txt_isbreakdown.setText(op.getName());
                                        }
                                    }
                                }
                                if (noCache_type.getValue() == 1) {
                                    for (OptionModel op : list_repairtype) {
                                        if (CompleteOrder.getNew_repairtype() == op.getValue()) {
                                            txt_repairtype.setText(op.getName());
                                        }
                                    }
                                }
                                if (CompleteOrder.getNew_repairtype() == 1) {
                                    layout_qualityproblem.setVisibility(View.VISIBLE);
                                    layout_repairmethod.setVisibility(View.VISIBLE);
                                }
                                for (OptionModel op : list_qualityproblem) {
                                    if (CompleteOrder.getNew_isquality() == op.getValue()) {
                                        txt_qualityproblem.setText(op.getName());
                                    }
                                }
                                for (OptionModel op : list_repairmethod) {
                                    if (CompleteOrder.getNew_repairway() == op.getValue()) {
                                        txt_repairmethod.setText(op.getName());
                                    }
                                }
                                if (CompleteOrder.getNew_endstate() != 1 && CompleteOrder.getNew_reportingtime() > 12) {
                                    layout_timeoutreason.setVisibility(View.VISIBLE);
                                    layout_timeoutreason2.setVisibility(View.VISIBLE);
                                    layout_timeoutreasonmemo.setVisibility(View.VISIBLE);
                                }
                                id_editor_detail.setText(CompleteOrder.getNew_solution());
                                if (CompleteOrder.getNew_isexamined() == 0) {
                                    txt_check.setText("未检查");
                                } else {
                                    txt_check.setText("已检查");
                                }
                                for (OptionModel op : list_pipeline) {
                                    if (CompleteOrder.getNew_isxcmg_line() == op.getValue()) {
                                        txt_pipeline.setText(op.getName());
                                    }
                                }
                                // Server-mode adapters work on the model's own lists, so rows
                                // added in onActivityResult or removed on long click change
                                // completeOrderModel directly.
                                completionPartlineAdapter = new CompletionPartlineAdapter(this, CompleteOrder.getPartsLineList(), CompleteOrder.getId(), "1", fixtype);
                                faultInfoListAdapter = new FaultInfoListAdapter(this, CompleteOrder.getFaultinfoList(), CompleteOrder.getId(), "1");
                                // The parts request list must not be null, because the request 4
                                // result adds to it.
                                if (CompleteOrder.getPartsApplyDetails() == null) {
                                    CompleteOrder.setPartsApplyDetails(new ArrayList<PartsApplyDetail>());
                                }
                                partsApplyDetailListAdapter = new PartsApplyDetailListAdapter(this, CompleteOrder.getPartsApplyDetails());
                                lv_partsapplydetailList.setAdapter(partsApplyDetailListAdapter);
                                lv_partLines.setAdapter(completionPartlineAdapter);
                                lv_faultinfoList.setAdapter(faultInfoListAdapter);
                                // These calls fire the fee watchers attached at the end of
                                // initData (the callback runs after they are attached), so the
                                // total is recomputed once per field; the next line then
                                // overwrites it with the stored total.
                                new_servicefee.setText(ConvertUtil.getValidStr(CompleteOrder.getNew_servicefee()));
                                new_milefee.setText(ConvertUtil.getValidStr(CompleteOrder.getNew_milefee()));
                                new_partfee.setText(ConvertUtil.getValidStr(CompleteOrder.getNew_partfee()));
                                new_otherfee.setText(ConvertUtil.getValidStr(CompleteOrder.getNew_otherfee()));
                                truecost.setText(ConvertUtil.getValidStr(CompleteOrder.getTruecost()));
                                //电子签名
                                if (CompleteOrder.getElecSignatureData() != null) {
                                    if (CompleteOrder.getElecSignatureData().contains("http")) {
                                        ImageLoader.getInstance().displayImage(CompleteOrder.getElecSignatureData(), signImage);
                                    } else {
                                        Bitmap decodedByte = ConvertUtil.base64ToBitmap(CompleteOrder.getElecSignatureData());
                                        signImage.setImageBitmap(decodedByte);
                                    }
                                }

                            }
					// Server attachments are merged into the template first and cached photos
					// after them, so a cached photo wins over a server photo with the same
					// subject; "其他" entries from both sources are appended.
					for (AttachmentModel item : CompleteOrder.getAttachments()) {
						int i = 0;
						for (AttachmentModel atitem : attachmentModelList) {
							if (atitem.getSubject().equals(item.getSubject()) & !atitem.getSubject().equals("其他")) {
								attachmentModelList.set(i, item);
							}
							i++;
						}
						if (item.getSubject().contains("其他")) {
							attachmentModelList.add(item);
						}
					}
					if(catchdPhotoModels!=null){
						for (AttachmentModel item : catchdPhotoModels) {
							int i = 0;
							for (AttachmentModel atitem : attachmentModelList) {
								if (atitem.getSubject().equals(item.getSubject()) & !atitem.getSubject().equals("其他")) {

									attachmentModelList.set(i, item);
								}
								i++;
							}
							if (item.getSubject().contains("其他")) {
								attachmentModelList.add(item);
							}
						}
					}
					photoAdapter.notifyDataSetChanged();
					initDialog.dismiss();
				})
				.fail(result -> {
					initDialog.dismiss();
					processException(result);
				});

           }

        } catch (Exception e) {
            // Any exception while loading is reported and shown as a toast, and the method goes on
            // to attach the fee watchers.
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

		// Each fee field recomputes the total on every keystroke through updateTotalFee.
		new_servicefee.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalFee();
			}

			@Override
			public void afterTextChanged(Editable s) {//当EditText里面的内容改变时调用
			}
		});

		new_milefee.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalFee();
			}

			@Override
			public void afterTextChanged(Editable s) {//当EditText里面的内容改变时调用
			}
		});
		new_partfee.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalFee();
			}

			@Override
			public void afterTextChanged(Editable s) {//当EditText里面的内容改变时调用
			}
		});
		new_otherfee.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotalFee();
			}

			@Override
			public void afterTextChanged(Editable s) {//当EditText里面的内容改变时调用
			}
		});

		// Used by queryCouponGiveOut, so scanning depends on initData having reached this line.
		scanDialog = new LoadingDialog(this, "请稍后...", false);
	}

	/**
	 * Empty fields count as 0. The total is service + mileage + parts + other − credit, clamped at
	 * zero. For example 100 + 20 + 30 + 0 − 200 = −50, shown as 0. A value that does not parse
	 * shows a toast and leaves the total label unchanged.
	 */
	public void updateTotalFee() {
		try {
			String serviceFeeStr = new_servicefee.getText().toString().trim();
			String milefeeStr = new_milefee.getText().toString().trim();
			String partfeeStr = new_partfee.getText().toString().trim();
			String otherFeeStr = new_otherfee.getText().toString().trim();
			String derateFeeStr = tv_derate.getText().toString().trim();
			if (serviceFeeStr == null || serviceFeeStr.equals("")) {
				serviceFeeStr = "0";
			}
			if (milefeeStr == null || milefeeStr.equals("")) {
				milefeeStr = "0";
			}
			if (partfeeStr == null || partfeeStr.equals("")) {
				partfeeStr = "0";
			}
			if (otherFeeStr == null || otherFeeStr.equals("")) {
				otherFeeStr = "0";
			}
			if (derateFeeStr == null || derateFeeStr.equals("")) {
				derateFeeStr = "0";
			}
			serviceFee = Double.parseDouble(serviceFeeStr);
			mileFee = Double.parseDouble(milefeeStr);
			partFee = Double.parseDouble(partfeeStr);
			otherFee = Double.parseDouble(otherFeeStr);
			derateFee = Double.parseDouble(derateFeeStr);
			totalFee = (serviceFee + mileFee + partFee + otherFee - derateFee);//计算总费用
			totalFee = (totalFee < 0) ? 0 : totalFee;//判断小于0时加零
			truecost.setText(ConvertUtil.getValidStr("" + totalFee));

		} catch (NumberFormatException e) {
			ToastUtils.shortToast(this, "输入的数据格式有误！");
			e.printStackTrace();
		}

	}

	/**
	 * Persists the current form. With a server model, a RepairOrderModel is built and saved in the
	 * background. With a local record, the form values are copied onto it. The local save then
	 * runs in either case. Called on focus loss, on the save button, after the pipeline pick,
	 * after results 0 to 3 and after a long-click delete.
	 */
	public void saveRepairOrder() {
		if (completeOrderModel != null) {
		    RepairOrderModel repairOrderModel = new RepairOrderModel();
		    repairOrderModel.setId(completeOrderModel.getId());
		    repairOrderModel.setFixtype(completeOrderModel.getNew_fixtype());
		    if (completeOrderModel.getNew_endstate() == 1) {
                repairOrderModel.setEndstate(completeOrderModel.getNew_endstate());
                // The detailed fields are saved to the server only for a completed order. Any
                // other end state sends only the two timeout reasons and the memo besides the id
                // and the service way.
                repairOrderModel.setIsstop(completeOrderModel.getNew_isstop());
                // An unpicked list value is sent as 0.
                repairOrderModel.setWorkingcondition(completeOrderModel.getNew_workingcondition() == null ? 0 : completeOrderModel.getNew_workingcondition().getValue());
                repairOrderModel.setMaterials(completeOrderModel.getNew_materials() == null ? 0 : completeOrderModel.getNew_materials().getValue());
                repairOrderModel.setApplication(completeOrderModel.getNew_application() == null ? 0 : completeOrderModel.getNew_application().getValue());
                repairOrderModel.setRepairtype(completeOrderModel.getNew_repairtype());
                repairOrderModel.setIsquality(completeOrderModel.getNew_isquality());
                repairOrderModel.setRepairway(completeOrderModel.getNew_repairway());
                repairOrderModel.setIsxcmg_line(completeOrderModel.getNew_isxcmg_line());
                repairOrderModel.setWarranty(completeOrderModel.getNew_warranty());
                // Work hours that do not parse are sent as 0.
                repairOrderModel.setWorkhours(ConvertUtil.convertToDouble(et_Workhours.getText().toString(), 0));
                repairOrderModel.setContactname(et_contactname.getText().toString());
                repairOrderModel.setPhone(et_phone.getText().toString());
                repairOrderModel.setSolution(id_editor_detail.getText().toString());
                repairOrderModel.setIsexamined(completeOrderModel.getNew_isexamined());
				repairOrderModel.setInspectionsituation(completeOrderModel.getNew_inspectionsituation());

                repairOrderModel.setPartsLineList(completeOrderModel.getPartsLineList());
                repairOrderModel.setFaultinfoList(completeOrderModel.getFaultinfoList());
                repairOrderModel.setElecSignatureData(completeOrderModel.getElecSignatureData());
				repairOrderModel.setServicefee(ConvertUtil.getValidStr(new_servicefee.getText().toString()));
				repairOrderModel.setMilefee(ConvertUtil.getValidStr(new_milefee.getText().toString()));
				repairOrderModel.setPartfee(ConvertUtil.getValidStr(new_partfee.getText().toString()));
				repairOrderModel.setOtherfee(ConvertUtil.getValidStr(new_otherfee.getText().toString()));
				repairOrderModel.setTruecost(ConvertUtil.getValidStr(truecost.getText().toString()));
				repairOrderModel.set_new_creditamount(tv_derate.getText().toString());
            } else {
                // The reason objects carry whatever ids and names were last picked, which may be
                // null or empty if none was chosen.
                LookUpModel lookUpModel1 = new LookUpModel();
                lookUpModel1.setId(complete_reasonid);
                lookUpModel1.setText(complete_reasonname);
                repairOrderModel.setTimeoutreason1(lookUpModel1);
                LookUpModel lookUpModel2 = new LookUpModel();
                lookUpModel2.setId(complete_detailreasonid);
                lookUpModel2.setText(complete_detailreasonname);
                repairOrderModel.setTimeoutreason2(lookUpModel2);
                repairOrderModel.setTimeoutreasonmemo(edit_timeoutreasonmemo.getText().toString());
            }
			// Check items are sent only for service way 5, whatever the end state.
			if(completeOrderModel.getNew_fixtype()==5){
				for (CheckItemModel item:checkItemModels){
					if("回转减速机润滑脂".equals(item.getItem())){repairOrderModel.setNew_rotary_grease(item.isSelect());}
					if("空调外循环滤芯".equals(item.getItem())){repairOrderModel.setNew_airoutfilter(item.isSelect());}
					if("防冻液".equals(item.getItem())) {repairOrderModel.setNew_antifreeze(item.isSelect());}
					if("散热系统清洁".equals(item.getItem())){repairOrderModel.setNew_coolingclean(item.isSelect());}
					if("驾驶室清理".equals(item.getItem())) {repairOrderModel.setNew_cabclean(item.isSelect());}
					if("绿色服务行动".equals(item.getItem())) {repairOrderModel.setNew_greenservice(item.isSelect());}
				}
			}
            // The dialog field is shared with ofosubmit and savePictureByOSS; each assignment
            // replaces the previous reference.
            dialog = new LoadingDialog(this, "正在保存...");
            dialog.show();
            AndroidDeferredManager adm = new AndroidDeferredManager();
            adm.when((Callable<Void>) () -> {
                OrderManager.getInstance(this).SaveRepairOrder(repairOrderModel);
                return null;
            })
                    .done(res -> {
                        dialog.dismiss();
                        ToastUtils.shortToast(this, "保存成功！");
                    }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });

        }
        // The local record gets the same split: editable fields for a completed order, otherwise
        // only the reason names and memo; the lookup objects built here are not stored.
        if (completeOrder != null) {
            if (completeOrder.getNew_endstate() == 1) {
                completeOrder.setNew_contactname(et_contactname.getText().toString());
                completeOrder.setNew_phone(et_phone.getText().toString());
                completeOrder.setNew_workhours(ConvertUtil.convertToDouble(et_Workhours.getText().toString(), 0));
                completeOrder.setNew_solution(id_editor_detail.getText().toString());
				completeOrder.setNew_servicefee(ConvertUtil.getValidStr(new_servicefee.getText().toString()));
				completeOrder.setNew_milefee(ConvertUtil.getValidStr(new_milefee.getText().toString()));
				completeOrder.setNew_partfee(ConvertUtil.getValidStr(new_partfee.getText().toString()));
				completeOrder.setNew_otherfee(ConvertUtil.getValidStr(new_otherfee.getText().toString()));
				completeOrder.setTruecost(ConvertUtil.getValidStr(truecost.getText().toString()));
			} else {
                LookUpModel lookUpModel1 = new LookUpModel();
                lookUpModel1.setId(complete_reasonid);
                lookUpModel1.setText(complete_reasonname);
                completeOrder.setNew_timeoutreason1(complete_reasonname);
                LookUpModel lookUpModel2 = new LookUpModel();
                lookUpModel2.setId(complete_detailreasonid);
                lookUpModel2.setText(complete_detailreasonname);
                completeOrder.setNew_timeoutreason2(complete_detailreasonname);
                completeOrder.setNew_timeoutreasonmemo(edit_timeoutreasonmemo.getText().toString());
            }
			if(completeOrder.getNew_fixtype()==5){
				for (CheckItemModel item:checkItemModels){
					if("回转减速机润滑脂".equals(item.getItem())){completeOrder.setNew_rotary_grease(item.isSelect());}
					if("空调外循环滤芯".equals(item.getItem())){completeOrder.setNew_airoutfilter(item.isSelect());}
					if("防冻液".equals(item.getItem())) {completeOrder.setNew_antifreeze(item.isSelect());}
					if("散热系统清洁".equals(item.getItem())){completeOrder.setNew_coolingclean(item.isSelect());}
					if("驾驶室清理".equals(item.getItem())) {completeOrder.setNew_cabclean(item.isSelect());}
					if("绿色服务行动".equals(item.getItem())) {completeOrder.setNew_greenservice(item.isSelect());}
				}
			}
        }
        // The DAO save runs whether or not completeOrder was set; any exception is only printed.
        try {
            completeOrderDao.saveOrUpdatCompleteOrder(completeOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "cached" toast appears only when there is no server model; the server save shows its
        // own toast.
        if (completeOrderModel == null) {
            Toast.makeText(this, "缓存成功！", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Validation runs top to bottom and stops at the first failure with a toast. Server-model
	 * checks run first, then local-record checks, so with both records present both sets apply.
	 * Only after all pass does the confirmation dialog appear; the actual submission happens in
	 * its positive button.
	 */
	public void submitOrder() {
		// The supervision row blocks submission while its label reads "未提报", which getSupervis
		// sets for status value 1.
		if(layout_supervise.getVisibility()==View.VISIBLE&&txt_supervise.getText().equals("未提报")){
			Toast.makeText(this, "督办单未提报！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(layout_serviceway.getVisibility() == View.VISIBLE && TextUtils.isEmpty(txt_serviceway.getText())) {
			Toast.makeText(this, "请选择服务方式！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(txt_endstate.getText())){
			Toast.makeText(this, "请选择完工情况！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (txt_endstate.getText().toString().equals("未完工无法处理") && TextUtils.isEmpty(edit_rd.getText().toString())){
			Toast.makeText(this, "请输入申请需求描述！", Toast.LENGTH_SHORT).show();
			return;
		}
        // The inspection report, when its row is shown, must already be submitted before the order
        // can be.
        if (completeOrderModel != null) {
            if (layout_inspectionreport.getVisibility()==View.VISIBLE&&tv_inspectionreport.getText().equals("未提报")) {
                Toast.makeText(this, "巡检报告未提报！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Order type 3 skips the stop and repair type checks, matching the rows hidden for
            // that type.
            if (noCache_type.getValue() != 3) {
                if (TextUtils.isEmpty(txt_isbreakdown.getText())) {
                    Toast.makeText(this, "请选择是否造成停机！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A repair type value of 0 counts as unpicked even if a label is shown.
                if (TextUtils.isEmpty(txt_repairtype.getText()) || completeOrderModel.getNew_repairtype() == 0) {
                    Toast.makeText(this, "请选择报修类型！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (completeOrderModel.getNew_repairtype() == 1) {
                if (TextUtils.isEmpty(txt_qualityproblem.getText())) {
                    Toast.makeText(this, "请选择是否质量问题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_repairmethod.getText())) {
                    Toast.makeText(this, "请选择修复方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A completed order needs work hours, the detail text, the pipeline choice, the
            // inspection check, a signature and a photo in every slot, including any added "其他"
            // slot. For example an added extra slot left without an upload blocks submission.
            if (completeOrderModel.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_endstate.getText())) {
                    Toast.makeText(this, "请选择完工情况！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_Workhours.getText())) {
                    Toast.makeText(this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id_editor_detail.getText())) {
                    Toast.makeText(this, "请填写排查过程及处理结果！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(this, "请选择是否徐工管路！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (txt_check.getText().toString().contains("未检查")) {
                    Toast.makeText(this, "请完成必检项！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(completeOrderModel.getElecSignatureData())) {
                    Toast.makeText(this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (AttachmentModel item : attachmentModelList) {
                    if (TextUtils.isEmpty(item.getPhotoId())) {
                        Toast.makeText(this, "请拍摄" + item.getSubject() + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Warranty 0 requires service, mileage and parts fees and a total; the other fee
                // stays optional.
                if (completeOrderModel.getNew_warranty() == 0) {
                    if (TextUtils.isEmpty(new_servicefee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写服务费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_milefee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写里程费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_partfee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写材料费！");
                        return;
                    }
                    if (TextUtils.isEmpty(truecost.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写总金额！");
                        return;
                    }

                }
            } else {
                // An unfinished order past 12 reporting hours needs both timeout reason levels.
                if (completeOrderModel.getNew_reportingtime() > 12) {
                    if (TextUtils.isEmpty(txt_timeoutreason.getText())) {
                        Toast.makeText(this, "请选择超时原因(一级)！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(txt_timeoutreason2.getText())) {
                        Toast.makeText(this, "请选择超时原因(二级)！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
			// A visible row needs a picked value; value 0 counts as not picked.
			if (layout_workingcondition.getVisibility()==View.VISIBLE&& (completeOrderModel.getNew_workingcondition()==null|| completeOrderModel.getNew_workingcondition().getValue()==0)){
				Toast.makeText(this, "请选择现场工况！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (layout_materials.getVisibility()==View.VISIBLE&& (completeOrderModel.getNew_materials()==null|| completeOrderModel.getNew_materials().getValue()==0)){
				Toast.makeText(this, "请选择施工物料！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (layout_application.getVisibility()==View.VISIBLE&& (completeOrderModel.getNew_application()==null|| completeOrderModel.getNew_application().getValue()==0)){
				Toast.makeText(this, "请选择施工场景！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
        if (completeOrder != null) {
            if (!hasCache_type.equals("3")) {
                if (TextUtils.isEmpty(txt_isbreakdown.getText())) {
                    Toast.makeText(this, "请选择是否停机！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_repairtype.getText())) {
                    Toast.makeText(this, "请选择报修类型！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (completeOrder.getNew_repairtype() == 1) {
                if (TextUtils.isEmpty(txt_qualityproblem.getText())) {
                    Toast.makeText(this, "请选择是否质量问题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_repairmethod.getText())) {
                    Toast.makeText(this, "请选择修复方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (completeOrder.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_endstate.getText())) {
                    Toast.makeText(this, "请选择完工情况！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_Workhours.getText())) {
                    Toast.makeText(this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id_editor_detail.getText())) {
                    Toast.makeText(this, "请填写排查过程及处理结果！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local checks test the label text instead of the stored value, because the
                // local record keeps these as strings.
                if (TextUtils.isEmpty(txt_workingcondition.getText()) & layout_workingcondition.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "请选择现场工况！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_materials.getText()) & layout_materials.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "请选择施工物料！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_application.getText()) & layout_application.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "请选择施工场景！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(this, "请选择是否徐工管路！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (txt_check.getText().toString().contains("未检查")) {
                    Toast.makeText(this, "请完成必检项！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(completeOrder.getElecSignatureData())) {
                    Toast.makeText(this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (AttachmentModel item : attachmentModelList) {
                    if (TextUtils.isEmpty(item.getPhotoId())) {
                        Toast.makeText(this, "请拍摄" + item.getSubject() + "！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (completeOrder.getNew_warranty() == 0) {
                    if (TextUtils.isEmpty(new_servicefee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写服务费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_milefee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写里程费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_partfee.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写材料费！");
                        return;
                    }
                    if (TextUtils.isEmpty(truecost.getText())) {
                        ToastUtils.shortToast(CompletionRepairActivity.this, "请填写总金额！");
                        return;
                    }
                }
            } else {
                if (completeOrder.getNew_reportingtime() > 12) {
                    if (TextUtils.isEmpty(txt_timeoutreason.getText())) {
                        Toast.makeText(this, "请选择超时原因(一级)！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(txt_timeoutreason2.getText())) {
                        Toast.makeText(this, "请选择超时原因(二级)！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定提交?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", (dialog, which) -> {
            // A local record takes precedence over the server model. Offline, confirming only
            // saves the local record. Online, a completed order uploads pending photos before
            // calling ofosubmit; an unfinished one is refused with a message to clear the cache.
            if (completeOrder != null) {
                if (CurrentUser.getInstance().ismIsOffLine()){
                try {
					if(completeOrder.getNew_fixtype()==5){
						for (CheckItemModel item:checkItemModels){
							if (item.isSelect()){
								if("回转减速机润滑脂".equals(item.getItem())){item.setSelect(true);}
								if("空调外循环滤芯".equals(item.getItem())){item.setSelect(true);}
								if("防冻液".equals(item.getItem())) {item.setSelect(true);}
								if("散热系统清洁".equals(item.getItem())){item.setSelect(true);}
								if("驾驶室清理".equals(item.getItem())) {item.setSelect(true);}
								if("绿色服务行动".equals(item.getItem())) {item.setSelect(true);}
							}
						}
					}
                    completeOrderDao.saveOrUpdatCompleteOrder(completeOrder);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                if (completeOrder.getNew_endstate() == 1) {
                    LoadingDialog picdialog = new LoadingDialog(this, "正在上传图片...");
                    picdialog.show();
                    PictureModel pictureModel = new PictureModel();
                    AndroidDeferredManager adm = new AndroidDeferredManager();
                    // Shared by every upload in the loop below and cleared after each successful
                    // one.
                    List<Photo> ofophotos = new ArrayList<>();
                    adm.when(() -> {
                        int errorCount = 0;
                        List<ComplePhotoModel> photoModels = null;
                        try {
                            photoModels = photoDao.selecComplePhotoModelList(completeOrder.getId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // Pending photos are those with no note text whose name is not the success
                        // marker. The name field is saved back as the upload status, so a later
                        // submission retries only failures. For example, with 3 pending and 1
                        // failing, the task returns false and the next submission sends just that
                        // one.
                        for (ComplePhotoModel item : photoModels) {
                            if (StringUtils.isNullOrEmpty(item.getNoteText()) && (item.getName() == null || !item.getName().equals("上传成功"))) {
                                Photo photo = new Photo();
                                photo.setServerId(item.getFileBase64Content());
                                photo.setSubject(item.getSubject());
                                ofophotos.add(photo);
                                pictureModel.setId(completeOrder.getId());
                                pictureModel.setPhotos(ofophotos);
								String res = OrderManager.getInstance(this).SavePicture(pictureModel);
                                try {
                                    JSONObject json = new JSONObject(res);
                                    // The reply is an error only when ErrorCode is "-1" and a
                                    // Message is present; any other JSON counts as success.
                                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                                        errorCount++;
                                        item.setName("上传失败");
                                    } else {
                                        ofophotos.clear();
                                        item.setName("上传成功");
                                    }
                                    photoDao.saveOrUpdatComplePhotoModel(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Waits one second between uploads; this runs in the background
                                // task, not on the UI thread.
                                Thread.sleep(1000);
                            }
                        }
                        // Offline submission continues only when every upload succeeded.
                        return errorCount > 0 ? false : true;
                    }).done(res -> {
                        picdialog.dismiss();
                        if (res) {
                            ofosubmit();
                        } else {
                            ToastUtils.shortToast(CompletionRepairActivity.this, "部分图片上传失败，请重新提交！");
                        }
                    }).fail(result -> {
                        picdialog.dismiss();
                        processException(result);
                    });
                } else {
                    ToastUtils.longToast(this, "离线后非正常完工，请清除缓存后重新提交！");
                }
            }
        } else {
                // Without a local record the server model is required, since every field below is
                // copied from it.
                if (completeOrderModel == null){
					ToastUtils.longToast(this, "数据异常，请退出重试！");
					return;
				}
                LoadingDialog stdialog = new LoadingDialog(this, "正在提交...");
                stdialog.show();
                CompleteOrderModel onLineSubmitModel = new CompleteOrderModel();
                onLineSubmitModel.setId(completeOrderModel.getId());
                onLineSubmitModel.setNew_endstate(completeOrderModel.getNew_endstate());
                onLineSubmitModel.setNew_repairtype(completeOrderModel.getNew_repairtype());
                onLineSubmitModel.setNew_repairway(completeOrderModel.getNew_repairway());
                onLineSubmitModel.setNew_isquality(completeOrderModel.getNew_isquality());
                onLineSubmitModel.setNew_isstop(completeOrderModel.getNew_isstop());
                onLineSubmitModel.setNew_fixtype(completeOrderModel.getNew_fixtype());
                onLineSubmitModel.setNew_isexamined(completeOrderModel.getNew_isexamined());
                onLineSubmitModel.setNew_isxcmg_line(completeOrderModel.getNew_isxcmg_line());
                onLineSubmitModel.setPartsLineList(completeOrderModel.getPartsLineList());
                onLineSubmitModel.setFaultinfoList(completeOrderModel.getFaultinfoList());
                onLineSubmitModel.setElecSignatureData(completeOrderModel.getElecSignatureData());
                onLineSubmitModel.setNew_workingcondition(completeOrderModel.getNew_workingcondition());
                onLineSubmitModel.setNew_materials(completeOrderModel.getNew_materials());
                onLineSubmitModel.setNew_application(completeOrderModel.getNew_application());
			// Only selected items are set to true; unselected items keep the model's default.
			if(completeOrderModel.getNew_fixtype()==5){
				for (CheckItemModel item:checkItemModels){
					if (item.isSelect()){
						if("回转减速机润滑脂".equals(item.getItem())){onLineSubmitModel.setNew_rotary_grease(true);}
						if("空调外循环滤芯".equals(item.getItem())){onLineSubmitModel.setNew_airoutfilter(true);}
						if("防冻液".equals(item.getItem())) {onLineSubmitModel.setNew_antifreeze(true);}
						if("散热系统清洁".equals(item.getItem())){onLineSubmitModel.setNew_coolingclean(true);}
						if("驾驶室清理".equals(item.getItem())) {onLineSubmitModel.setNew_cabclean(true);}
						if("绿色服务行动".equals(item.getItem())) {onLineSubmitModel.setNew_greenservice(true);}
					}
				}
			}
                // A completed order sends the editable fields, with empty fees sent as "0"; an
                // unfinished one sends timeout reasons (only past 12 hours), the request
                // description and the parts requests.
                if (onLineSubmitModel.getNew_endstate() == 1) {
                    onLineSubmitModel.setNew_warranty(completeOrderModel.getNew_warranty());
                    onLineSubmitModel.setNew_contactname(et_contactname.getText().toString());
                    onLineSubmitModel.setNew_phone(et_phone.getText().toString());
                    onLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(et_Workhours.getText().toString(), 0));
                    onLineSubmitModel.setNew_solution(id_editor_detail.getText().toString());
                    onLineSubmitModel.setNew_servicefee(TextUtils.isEmpty(new_servicefee.getText()) ? "0" : new_servicefee.getText().toString());
                    onLineSubmitModel.setNew_milefee(TextUtils.isEmpty(new_milefee.getText()) ? "0" : new_milefee.getText().toString());
                    onLineSubmitModel.setNew_partfee(TextUtils.isEmpty(new_partfee.getText()) ? "0" : new_partfee.getText().toString());
                    onLineSubmitModel.setNew_otherfee(TextUtils.isEmpty(new_otherfee.getText()) ? "0" : new_otherfee.getText().toString());
                    onLineSubmitModel.setTruecost(!TextUtils.isEmpty(truecost.getText()) ? truecost.getText().toString() : "0");
					onLineSubmitModel.set_new_creditamount(tv_derate.getText().toString());
				} else {
                    if(completeOrderModel.getNew_reportingtime()>12) {
                        LookUpModel lookUpModel1 = new LookUpModel();
                        lookUpModel1.setId(complete_reasonid);
                        lookUpModel1.setText(complete_reasonname);
                        onLineSubmitModel.setNew_timeoutreason1(lookUpModel1);
                        LookUpModel lookUpModel2 = new LookUpModel();
                        lookUpModel2.setId(complete_detailreasonid);
                        lookUpModel2.setText(complete_detailreasonname);
                        onLineSubmitModel.setNew_timeoutreason2(lookUpModel2);
                        onLineSubmitModel.setNew_timeoutreasonmemo(edit_timeoutreasonmemo.getText().toString());
                    }
					onLineSubmitModel.setNew_cancelreaondesc(edit_rd.getText().toString());
					onLineSubmitModel.setPartsApplyDetails(completeOrderModel.getPartsApplyDetails());
				}
                AndroidDeferredManager adm = new AndroidDeferredManager();
                adm.when((Callable<Void>) () -> {
                    OrderManager.getInstance(this).SubmitOrder(onLineSubmitModel);
                    return null;
                })
                        .done(res -> {
                            stdialog.dismiss();
                            // Resets the stored "setOut" preference to "0" and returns result code
                            // 1 to the caller before closing.
                            SPUtils.getInstance().put("setOut","0");
                            ToastUtils.shortToast(this, "提交成功！");
                            Intent intent = new Intent();
                            setResult(1, intent);
                            intent.setClass(this, MyOrderActivity.class);
                            finish();
                        }).fail(result -> {
                    stdialog.dismiss();
                    processException(result);
                });
            }
        });

		//设置取消按钮
		builder.setNegativeButton("取消", (dialog, which) -> {
			//取消按钮事件
		});
		builder.create().show();

	}

	/**
	 * Final step of an online submission of a cached order, after its photos uploaded. An
	 * unsubmitted inspection report aborts it: the cached photo list is cleared and the form
	 * reloaded. Otherwise it builds the submit model from the local record, the rebuilt local
	 * lists and the form fields.
	 */
	public void ofosubmit() {
		if (layout_inspectionreport.getVisibility() == View.VISIBLE && tv_inspectionreport.getText().equals("未提报")) {
			Toast.makeText(this, "巡检报告未提报！", Toast.LENGTH_SHORT).show();
			catchdPhotoModels.clear();
			initData();
			return;
		}
		CompleteOrderModel offLineSubmitModel = new CompleteOrderModel();
		offLineSubmitModel.setId(completeOrder.getId());
		offLineSubmitModel.setNew_endstate(completeOrder.getNew_endstate());
		offLineSubmitModel.setNew_repairtype(completeOrder.getNew_repairtype());
		offLineSubmitModel.setNew_repairway(completeOrder.getNew_repairway());
		offLineSubmitModel.setNew_isquality(completeOrder.getNew_isquality());
		offLineSubmitModel.setNew_isstop(completeOrder.getNew_isstop());
		offLineSubmitModel.setNew_fixtype(completeOrder.getNew_fixtype());
		offLineSubmitModel.setNew_isexamined(completeOrder.getNew_isexamined());
		offLineSubmitModel.setNew_isxcmg_line(completeOrder.getNew_isxcmg_line());
		offLineSubmitModel.setPartsLineList(partsLineDetails);
		offLineSubmitModel.setFaultinfoList(faultinfoList);
		offLineSubmitModel.setElecSignatureData(completeOrder.getElecSignatureData());
		// This field holds only the batch from the latest parts request result (request 4), and
		// null if none arrived.
		offLineSubmitModel.setPartsApplyDetails(partsApplyDetails);
		if (completeOrder.getNew_fixtype()==5){
			for (CheckItemModel item:checkItemModels){
				if (item.isSelect()){
					if("回转减速机润滑脂".equals(item.getItem())){
						offLineSubmitModel.setNew_rotary_grease(true);
					}
					if("空调外循环滤芯".equals(item.getItem())){
						offLineSubmitModel.setNew_airoutfilter(true);}
					if("防冻液".equals(item.getItem())) {
						offLineSubmitModel.setNew_antifreeze(true);
					}
					if("散热系统清洁".equals(item.getItem())){
						offLineSubmitModel.setNew_coolingclean(true);
					}
					if("驾驶室清理".equals(item.getItem())) {
						offLineSubmitModel.setNew_cabclean(true); }
					if("绿色服务行动".equals(item.getItem())){
						offLineSubmitModel.setNew_greenservice(true);}
				}
			}
		}
		// The local record stores these values as numeric strings; only the value is sent, without
		// a name.
		if (completeOrder.getNew_workingcondition()!=null){
			PickListModel workingcondition = new PickListModel();
			workingcondition.setValue(Integer.parseInt(completeOrder.getNew_workingcondition()));
			offLineSubmitModel.setNew_workingcondition(workingcondition);
		}
		if (completeOrder.getNew_materials()!=null){
			PickListModel materials = new PickListModel();
			materials.setValue(Integer.parseInt(completeOrder.getNew_materials()));
			offLineSubmitModel.setNew_materials(materials);
		}
		if (completeOrder.getNew_application()!=null){
			PickListModel application = new PickListModel();
			application.setValue(Integer.parseInt(completeOrder.getNew_application()));
			offLineSubmitModel.setNew_application(application);
		}
		if (completeOrder.getNew_endstate() == 1) {
			offLineSubmitModel.setNew_warranty(completeOrder.getNew_warranty());
			offLineSubmitModel.setNew_contactname(et_contactname.getText().toString());
			offLineSubmitModel.setNew_phone(et_phone.getText().toString());
			offLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(et_Workhours.getText().toString(), 0));
			offLineSubmitModel.setNew_solution(id_editor_detail.getText().toString());
			offLineSubmitModel.setNew_servicefee(TextUtils.isEmpty(new_servicefee.getText()) ? "0" : new_servicefee.getText().toString());
			offLineSubmitModel.setNew_milefee(TextUtils.isEmpty(new_milefee.getText()) ? "0" : new_milefee.getText().toString());
			offLineSubmitModel.setNew_partfee(TextUtils.isEmpty(new_partfee.getText()) ? "0" : new_partfee.getText().toString());
			offLineSubmitModel.setNew_otherfee(TextUtils.isEmpty(new_otherfee.getText()) ? "0" : new_otherfee.getText().toString());
			offLineSubmitModel.setTruecost(!TextUtils.isEmpty(truecost.getText()) ? truecost.getText().toString() : "0");
			offLineSubmitModel.setNew_vehiclefile_no(completeOrder.getNew_vehiclefile_no());
			offLineSubmitModel.setNew_inspectionsituation(completeOrder.getNew_inspectionsituation());
		} else {
            if(completeOrder.getNew_reportingtime() > 12){
                LookUpModel lookUpModel1 = new LookUpModel();
                lookUpModel1.setId(complete_reasonid);
                lookUpModel1.setText(complete_reasonname);
                offLineSubmitModel.setNew_timeoutreason1(lookUpModel1);
                LookUpModel lookUpModel2 = new LookUpModel();
                lookUpModel2.setId(complete_detailreasonid);
                lookUpModel2.setText(complete_detailreasonname);
                offLineSubmitModel.setNew_timeoutreason2(lookUpModel2);
                offLineSubmitModel.setNew_timeoutreasonmemo(edit_timeoutreasonmemo.getText().toString());
            }
            offLineSubmitModel.setNew_cancelreaondesc(edit_rd.getText().toString());
            offLineSubmitModel.setNew_vehiclefile_no(completeOrder.getNew_vehiclefile_no());
		}
		dialog = new LoadingDialog(this, "正在提交...");
		dialog.show();
		AndroidDeferredManager adm = new AndroidDeferredManager();
		// Both calls run in one background task: the arrival is recorded first, and if it throws,
		// the submission is skipped and the fail callback runs.
		adm.when((Callable<Void>) () -> {
			OrderManager.getInstance(this).offlineToArrive(hasCache_id, hasCache_placeTime);
			OrderManager.getInstance(this).SubmitOrder(offLineSubmitModel);
			return null;
		})
				.done(res -> {
					dialog.dismiss();
					ToastUtils.shortToast(this, "提交成功！");
					try {
						// After success every local trace of the order is removed: the matching
						// work entry and its detail, the completion record, its photos, part
						// groups, parts and faults. Database errors are only printed and the
						// screen closes anyway.
						List<Work> workList = workDao.selectWorkrList("", 10000, 1);
						int i = 0;
						for (Work item : workList) {
							if (hasCache_id.equals(item.getId())) {
								workList.remove(i);
								workDetailDao.deleteWorkDetail(hasCache_id);
								workDao.deleteWorks(hasCache_id);
								break;
							}
							i++;
						}
						if (completeOrder != null) {
							completeOrderDao.deleteCompleteOrder(completeOrder.getId());
						}
                        if(photoDao!=null){
                            photoDao.deleteComplePhotoModels(completeOrder.getId());
                        }
                        if (partDao != null) {
                            partDao.deletePartDesById(completeOrder.getId());
                            partDao.deletePartsById(completeOrder.getId());
                        }
                        if (falutDao != null)
                            falutDao.deleteFalutById(completeOrder.getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    setResult(1, intent);
                    intent.setClass(this, MyOrderActivity.class);
                    finish();
                }).fail(result -> {
            dialog.dismiss();
            processException(result);
        });
    }

    /**
     * Online only. The image goes to object storage under a random UUID name with a .jpg suffix in
     * the work order folder. A result value of 1 means success; any other value shows its message,
     * with a hint to use offline mode when the message mentions a network timeout.
     */
    public void savePictureByOSS(final String subject, byte[] uploadData) {
        if (completeOrderModel != null) {
            dialog = new LoadingDialog(this, "正在上传图片...");
            dialog.show();
            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_srv_workorder/" + fileid;
            AndroidDeferredManager adm = new AndroidDeferredManager();
            adm.when(() -> mService.syncPutImage(filePath, uploadData))
                    .done(result -> {
                        dialog.dismiss();
                        if (result.getValue() != 1) {
                            String message = result.getName();
                            if(message.contains("网络超时")){
                                message = message + "建议使用离线模式！";
                            }
                            ToastUtils.longToast(CompletionRepairActivity.this, message);
                        } else {
                            AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                            ossUploadModel.setEntityId(completeOrderModel.getId());
                            ossUploadModel.setEntityName("new_srv_workorder");
                            ossUploadModel.setSubject(subject);
                            ossUploadModel.setFileName(fileid);
                            // The id returned by storage becomes both the note text and the
                            // content sent in the record, and later marks the slot as uploaded.
                            ossUploadModel.setNoteText(result.getId());
                            ossUploadModel.setBase64String(result.getId());
                            setUpImage(ossUploadModel);
                        }

                    }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });
        }
    }

    /**
     * Registers the stored image as an attachment on the server; the returned id becomes the
     * slot's photoId, which is what submitOrder checks. The bound check on mPosition skips the
     * update if the list has shrunk since the capture.
     */
    private void setUpImage(AliyunOSSUploadModel ossUploadModel) {
        LoadingDialog picdialog = new LoadingDialog(this, "正在保存记录...");
        picdialog.show();
        AndroidDeferredManager adm = new AndroidDeferredManager();
        adm.when(() -> {
            return OrderManager.getInstance(CompletionRepairActivity.this).saveImage(ossUploadModel);
        })
                .done(result -> {
                    picdialog.dismiss();
                    ToastUtils.shortToast(CompletionRepairActivity.this, "上传成功！");
                    if(mPosition<attachmentModelList.size()) {
                        attachmentModelList.get(mPosition).setPhotoId(result);
                        attachmentModelList.get(mPosition).setNoteText(ossUploadModel.getNoteText());
                        attachmentModelList.get(mPosition).setFileBase64Content(ossUploadModel.getNoteText());
                        photoAdapter.notifyItemChanged(mPosition);
                    }

                }).fail(result -> {
            picdialog.dismiss();
            processException(result);
        });


    }

	/**
	 * Leaving the detail editor is treated as an edit and saves the whole form.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveRepairOrder();
        }
    }

    /**
     * Single dispatcher for all clickable views registered in initViews.
     */
    @Override
    public void onClick(View v) {
		if(v.getId()==R.id.tvCheckIckItemShow){
			isCheckItem=!isCheckItem;
			rvCheckItem.setVisibility(isCheckItem?View.VISIBLE:View.GONE);
		}
		else if (v.getId() == R.id.layout_completition_inspection) {
			Intent intent = new Intent();
			if (completeOrder != null) {
                intent.putExtra("isexamined", completeOrder.getNew_isexamined());
				intent.putExtra("editor_detail",completeOrder.getNew_inspectionsituation());
			} else {
				intent.putExtra("isexamined", completeOrderModel.getNew_isexamined());
				intent.putExtra("editor_detail",completeOrderModel.getNew_inspectionsituation());
			}
			intent.setClass(this, CompletionRepairCheckActivity.class);
			startActivityForResult(intent,0);
        } else if (v.getId() == R.id.layout_activeinspection) {
            if(!CurrentUser.getInstance().ismIsOffLine()) {
                Intent intent = new Intent();
                if (completeOrder != null) {

                    intent.putExtra("workorderid", completeOrder.getId());
                } else {
                    intent.putExtra("workorderid", completeOrderModel.getId());
                }
                intent.setClass(this, CompletionRepairActiveCheckActivity.class);
                startActivityForResult(intent, 10);
            }

        } else if (v.getId()==R.id.layout_inspectionreport){
            if(!CurrentUser.getInstance().ismIsOffLine()) {
                Intent intent = new Intent();
                intent.putExtra("whethersubmit", whetherSubmitReport);
                if (completeOrder != null) {
                    for (AttachmentModel item : catchdPhotoModels) {
                        if (StringUtils.isNullOrEmpty(item.getNoteText())
                                && !(item.getName() != null && item.getName().equals("上传成功"))) {
                            ToastUtils.longToast(this, "请先提报离线照片！点击一键提报进行照片提报！");
                            return;
                        }
                    }
                    intent.putExtra("workorderid", completeOrder.getId());
                    intent.putExtra("reportsummary", completeOrder.getNew_solution());
                } else {
                    for (AttachmentModel item : attachmentModelList) {
                        if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                            ToastUtils.longToast(this, "请先拍摄完现场照片，再进行巡检报告提报！");
                            return;
                        }
                    }
                    intent.putExtra("workorderid", completeOrderModel.getId());
                    intent.putExtra("reportsummary", completeOrderModel.getNew_solution());
                }
                intent.setClass(this, InspectionReportActivity.class);
                startActivityForResult(intent, 6);
            }
        } else if (v.getId() == R.id.txt_save) {
            saveRepairOrder();
        } else if (v.getId() == R.id.txt_report) {
            submitOrder();
        } else if (v.getId() == R.id.img_add_photo) {
			if(tv_inspectionreport.getText().equals("已提报")){
				ToastUtils.shortToast(CompletionRepairActivity.this, "巡检报告已提报，无法继续拍摄照片！");
				return ;
			}
            AttachmentModel otherModel = new AttachmentModel();
            otherModel.setSubject("其他");
            attachmentModelList.add(otherModel);
            mPosition = attachmentModelList.size() - 1;
            if (!requestPermission()) {
                attachmentModelList.remove(mPosition);
            }

        } else if (v.getId() == R.id.ib_add_partLine) {
            // Service way 10 forbids adding part lines; the long-click delete applies the same
            // rule.
            if (fixtype==10){
                Toast.makeText(this, "服务方式为GPS拆除，不允许新增或删除换件明细！", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, AddReplacePartsDetailActivity.class);
			startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ib_add_troubletree) {
            if (fixtype==10){
                Toast.makeText(this, "服务方式为GPS拆除，不允许新增故障树信息！", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, AddFaultInfoListActivity.class);
			startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.txt_sign) {
            Intent intent = new Intent(this, SignaturepadActivity.class);
			startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.ib_add_partsapplydetail) {
			Intent intent = new Intent(this, AddPartsApplyDetailActivity.class);
			startActivityForResult(intent, 4);
        } else if (v.getId() == R.id.layout_timeoutreason) {

            Intent intent = new Intent();
            intent.putExtra("requrl", "api/CrmLookupView/GetData");
            intent.putExtra("entityname", "new_complete_reason");
            intent.putExtra("condition", "");
            intent.putExtra("select", "new_name%2Cnew_complete_reasonid");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(this, OneLevelSearchActity.class);
			startActivityForResult(intent, 99);

        } else if (v.getId() == R.id.layout_timeoutreason2) {
            // The second level is filtered by the first-level reason id, so it can only be opened
            // after a first-level pick.
            if (complete_reasonid!=null) {
                Intent intent = new Intent();
                intent.putExtra("requrl", "api/supervis/detailreason");
                intent.putExtra("entityname", "new_complete_detailreason");
                intent.putExtra("condition", complete_reasonid);
                intent.putExtra("select", "new_name%2Cnew_complete_detailreasonid");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "new_name");
                intent.setClass(this, TwoLevelSearchActity.class);
				startActivityForResult(intent, 100);
            }else {
                ToastUtils.shortToast(CompletionRepairActivity.this, "请选择超时原因(一级)！");
            }

		} else if (v.getId() == R.id.layout_serviceway) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_serviceway);
            // Service ways 8 and 9 force the stop value to 2 and its label, and the stop picker
            // then refuses changes for them.
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_serviceway.setText(list_serviceway.get(option1).getName());
				int fixtypevalue = list_serviceway.get(option1).getValue();
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_fixtype(fixtypevalue);
					if(fixtypevalue==8||fixtypevalue==9){
						completeOrderModel.setNew_isstop(2);
						txt_isbreakdown.setText("停机故障");
                    }

                }
                if (completeOrder != null) {
                    completeOrder.setNew_fixtype(fixtypevalue);
					if(fixtypevalue==8||fixtypevalue==9){
						completeOrder.setNew_isstop(2);
						txt_isbreakdown.setText("停机故障");
                    }
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_endstate) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_endstate);
            // A state other than 1 hides the completed-order rows and the report entry, and shows
            // the parts request row only online with value 3. State 1 restores those rows and
            // hides the timeout rows; they reappear below if the order is unfinished and past 12
            // hours.
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
				if(list_endstate.get(option1).getValue()!=1){
					layout_warrantyStatus.setVisibility(View.GONE);
					layout_workhours.setVisibility(View.GONE);
					layout_detail_memo.setVisibility(View.GONE);
					layout_rd.setVisibility(View.VISIBLE);
					txt_save.setVisibility(View.INVISIBLE);
					layout_inspectionreport.setVisibility(View.GONE);
					if(!CurrentUser.getInstance().ismIsOffLine()&&list_endstate.get(option1).getValue()==3) {
						layout_add_partsapplydetail.setVisibility(View.VISIBLE);
					}else {
						layout_add_partsapplydetail.setVisibility(View.GONE);
					}
				}else {
					layout_warrantyStatus.setVisibility(View.VISIBLE);
					layout_workhours.setVisibility(View.VISIBLE);
					layout_detail_memo.setVisibility(View.VISIBLE);
					layout_rd.setVisibility(View.GONE);
					txt_save.setVisibility(View.VISIBLE);
					layout_add_partsapplydetail.setVisibility(View.GONE);
                    layout_timeoutreason.setVisibility(View.GONE);
                    layout_timeoutreason2.setVisibility(View.GONE);
                    layout_timeoutreasonmemo.setVisibility(View.GONE);
					layout_inspectionreport.setVisibility(View.VISIBLE);
				}
                txt_endstate.setText(list_endstate.get(option1).getName());
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_endstate(list_endstate.get(option1).getValue());
                    if (completeOrderModel.getNew_endstate() != 1 && completeOrderModel.getNew_reportingtime() > 12) {
                        layout_timeoutreason.setVisibility(View.VISIBLE);
                        layout_timeoutreason2.setVisibility(View.VISIBLE);
                        layout_timeoutreasonmemo.setVisibility(View.VISIBLE);
                    }
                }
                if (completeOrder != null) {
                    completeOrder.setNew_endstate(list_endstate.get(option1).getValue());
                    if (completeOrder.getNew_endstate() != 1 && completeOrder.getNew_reportingtime() > 12) {
                        layout_timeoutreason.setVisibility(View.VISIBLE);
                        layout_timeoutreason2.setVisibility(View.VISIBLE);
                        layout_timeoutreasonmemo.setVisibility(View.VISIBLE);
                    }
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_isbreakdown) {
			// Service ways 8 and 9 keep the forced stop value set by the service way picker.
			if (completeOrderModel!=null&&(completeOrderModel.getNew_fixtype()==8||completeOrderModel.getNew_fixtype()==9)){
				ToastUtils.longToast(CompletionRepairActivity.this,"属具或管路安装默认为停机故障！");
				return;
			}
			if (completeOrder!=null&&(completeOrder.getNew_fixtype()==8||completeOrder.getNew_fixtype()==9)){
				ToastUtils.longToast(CompletionRepairActivity.this,"属具或管路安装默认为停机故障！");
				return;
			}
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_isbreakdown);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_isbreakdown.setText(list_isbreakdown.get(option1).getName());
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_isstop(list_isbreakdown.get(option1).getValue());
					}
                if (completeOrder != null) {
                    completeOrder.setNew_isstop(list_isbreakdown.get(option1).getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_repairtype) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_repairtype);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                // Only repair type 1 shows the quality and repair method rows, matching the checks
                // in submitOrder.
                if (list_repairtype.get(option1).getValue() == 1) {
                    layout_qualityproblem.setVisibility(View.VISIBLE);
                    layout_repairmethod.setVisibility(View.VISIBLE);
                } else {
                    layout_qualityproblem.setVisibility(View.GONE);
                    layout_repairmethod.setVisibility(View.GONE);
                }
                txt_repairtype.setText(list_repairtype.get(option1).getName());

                if (completeOrderModel != null) {
                    completeOrderModel.setNew_repairtype(list_repairtype.get(option1).getValue());

                }
                if (completeOrder != null) {
                    completeOrder.setNew_repairtype(list_repairtype.get(option1).getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_workingcondition) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_workingcondition);
            // The server model gets a name/value pair; the local record gets the value as a
            // string, read back later with parseInt. For example "破碎工况" stores value 2 as "2".
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_workingcondition.setText(list_workingcondition.get(option1).getName());
				new_workingcondition = new PickListModel();
				new_workingcondition.setName(list_workingcondition.get(option1).getName());
				new_workingcondition.setValue(list_workingcondition.get(option1).getValue());

                if (completeOrderModel != null) {
                    completeOrderModel.setNew_workingcondition(new_workingcondition);

                }
                if (completeOrder != null) {
                    completeOrder.setNew_workingcondition(list_workingcondition.get(option1).getValue() + "");
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_materials) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_materials);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_materials.setText(list_materials.get(option1).getName());
				new_materials = new PickListModel();
				new_materials.setName(list_materials.get(option1).getName());
				new_materials.setValue(list_materials.get(option1).getValue());

                if (completeOrderModel != null) {
                    completeOrderModel.setNew_materials(new_materials);
                }
                if (completeOrder != null) {
                    completeOrder.setNew_materials(list_materials.get(option1).getValue() + "");
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_application) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_application);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_application.setText(list_application.get(option1).getName());
				new_application = new PickListModel();
				new_application.setName(list_application.get(option1).getName());
				new_application.setValue(list_application.get(option1).getValue());

                if (completeOrderModel != null) {
                    completeOrderModel.setNew_application(new_application);
                }
                if (completeOrder != null) {
                    completeOrder.setNew_application(list_application.get(option1).getValue() + "");
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_qualityproblem) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_qualityproblem);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_qualityproblem.setText(list_qualityproblem.get(option1).getName());
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_isquality(list_qualityproblem.get(option1).getValue());
                }
                if (completeOrder != null) {
                    completeOrder.setNew_isquality(list_qualityproblem.get(option1).getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_repairmethod) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_repairmethod);
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_repairmethod.setText(list_repairmethod.get(option1).getName());
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_repairway(list_repairmethod.get(option1).getValue());

                }
                if (completeOrder != null) {
                    completeOrder.setNew_repairway(list_repairmethod.get(option1).getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_pipeline) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_pipeline);
            // This pick is saved at once through saveRepairOrder.
            mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                txt_pipeline.setText(list_pipeline.get(option1).getName());
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_isxcmg_line(list_pipeline.get(option1).getValue());
                }
                if (completeOrder != null) {
                    completeOrder.setNew_isxcmg_line(list_pipeline.get(option1).getValue());
                }
                saveRepairOrder();
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_supervise) {
            Intent intent = new Intent();
            intent.putExtra("supervisid", supervisid);
            intent.putExtra("new_userprofile_idname", new_userprofile_idname);
            intent.putExtra("new_relevance", new_relevance);
            intent.putExtra("new_formstatus_name", new_formstatus_name);
            intent.setClass(this, CompletionRepairSupervisEditActivity.class);
			startActivityForResult(intent, 5);
		}
        else if(v.getId()==R.id.iv_scan){
            //需要对费用判断是否可输入条码
			String serviceFee = new_servicefee.getText().toString().trim();
			String milefee = new_milefee.getText().toString().trim();
			String partfee = new_partfee.getText().toString().trim();
            // Scanning a coupon requires service, mileage and parts fees that are non-empty and
            // non-zero; for example a parts fee of "0.00" parses to 0 and blocks the scan.
            if (serviceFee==null||serviceFee.equals("")|| Float.parseFloat(serviceFee)==0){
                ToastUtils.shortToast(this,"服务费不能为空或为0");
                return;

            }else
                if(milefee==null||milefee.equals("")||Float.parseFloat(milefee)==0){
                    ToastUtils.shortToast(this,"里程费不能为空或为0");
                    return;
                }
				else if(partfee==null||partfee.equals("")||Float.parseFloat(partfee)==0){
					ToastUtils.shortToast(this,"材料费不能为空或为0");
					return;
				}else
                {
                    //打开二维码扫码界面
					checkPermissions();
                }

        }

    }
	/**
	 * Request code for scanning; onActivityResult reads the scanned value only when the result
	 * code is 21.
	 */
	public int SCAN_REQUEST_CODE=20;
	public String[] SCAN_PERMISSIONS = new String[] {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 *判断摄像头权限权限
	 */
	public boolean judgePermissions(String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}

	/**
	 *判断同意结果
	 */
	public static boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 *检查权限
	 */
	private void checkPermissions() {
		// Runtime permissions exist from API 23 on; the request code 9527 is handled in
		// onRequestPermissionsResult, which starts scanning when all are granted.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			if (judgePermissions(SCAN_PERMISSIONS)) {
				requestPermissions(SCAN_PERMISSIONS, 9527);
			} else {
				beginScan();
			}
		} else {
			beginScan();
		}
	}

	/**
	 *开始扫码
	 */
	private void beginScan(){
		// The scanner's album button opens pictureSelector with the scanner's callback; a
		// successful scan queries the coupon for the order's user profile number. Failure and
		// completion are ignored.
		ScanningManager.Companion.getInstance().openScanningActivity(this, new Config(true, 0, (view, callBackFileUri) -> pictureSelector(callBackFileUri), new ScanResultListener() {
			@Override
			public void onSuccessListener(@Nullable String s) {
			  queryCouponGiveOut(s,noCache_userProfileNumber);
			}

			@Override
			public void onFailureListener(@NonNull String s) {

			}

			@Override
			public void onCompleteListener(@Nullable String s) {

			}
		}));

	}

	/**
	 * 打开相册
	 */
	private void pictureSelector(CallBackFileUri callBackFileUri) {
		// Picks a single image and returns its URI to the scanner. From API 29 the sandbox copy is
		// used through a file URI; from API 24 the real path goes through this app's FileProvider;
		// below that a plain file URI is used. An empty result returns nothing.
		PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
		//设置选择和预览效果
		selectorStyle.setWindowAnimationStyle(new PictureWindowAnimationStyle(0, 0));
		//打开图片选择框
		PictureSelector.create(this)
				.openGallery(SelectMimeType.ofImage())
				.setSelectionMode(SelectModeConfig.SINGLE)
				.isDisplayCamera(false)
				.isDirectReturnSingle(true)
				.setMaxSelectNum(1)
				.setSelectorUIStyle(selectorStyle)
				.setImageEngine(GlideEngine.createGlideEngine())
				.setSandboxFileEngine((context, srcPath, mineType, call) -> {
					// The sandbox engine copies the picked file into app storage before the result
					// arrives, which is what getSandboxPath reads on API 29 and later.
					if (call != null) {
						String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
						call.onCallback(srcPath, sandboxPath);
					}
				}).forResult(new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				if (result.size() > 0) {
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						uri = Uri.fromFile(new File(result.get(0).getSandboxPath()));
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(CompletionRepairActivity.this, getPackageName() + ".fileprovider",
								new File(result.get(0).getRealPath()));
					} else {
						uri = Uri.fromFile(new File(result.get(0).getRealPath()));
					}
					callBackFileUri.callBackUri(uri);
				}
			}

			@Override
			public void onCancel() {

			}
		});
	}

    /**
     * Request codes: 0 inspection check, 1 part line, 2 faults, 3 signature, 4 parts requests, 5
     * supervision, 6 inspection report, TAKE_PHOTO camera, 99 and 100 timeout reasons,
     * SCAN_REQUEST_CODE scan. Most branches also require result code 1. Any exception is shown and
     * written to the crash log.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The same label update runs for each record; the local record runs last, so its flag
            // decides the label when both exist.
            if (requestCode == 0 && resultCode == 1) {
                if (completeOrderModel != null) {
                    completeOrderModel.setNew_isexamined(data.getIntExtra("isexamined", 0));
                    if (completeOrderModel.getNew_isexamined() == 0) {
                        txt_check.setText("未检查");
                    } else {
                        txt_check.setText("已检查");
                    }
					completeOrderModel.setNew_inspectionsituation(data.getStringExtra("editor_detail"));
                }
                if (completeOrder != null) {
                    completeOrder.setNew_isexamined(data.getIntExtra("isexamined", 0));
                    if (completeOrder.getNew_isexamined() == 0) {
                        txt_check.setText("未检查");
                    } else {
                        txt_check.setText("已检查");
                    }
					completeOrder.setNew_inspectionsituation(data.getStringExtra("editor_detail"));
				}
				saveRepairOrder();

            } else if (requestCode == 1 && resultCode == 1) {
                // Server mode appends the new part line to the model's list. Local mode saves a
                // new group row, re-reads the groups to get its generated id, saves each part
                // pointing at that id, then rebuilds both index-aligned lists as initData does.
                PartsLineDetail partsLineDetail = data.<PartsLineDetail>getParcelableExtra("partsLineDetail");
                if (completeOrderModel != null) {
                    completeOrderModel.getPartsLineList().add(partsLineDetail);
                    completionPartlineAdapter = new CompletionPartlineAdapter(this, completeOrderModel.getPartsLineList(), completeOrderModel.getId(), "1", fixtype);
                    lv_partLines.setAdapter(completionPartlineAdapter);
                }
                if (completeOrder != null && partsLineDetail != null) {
                    PartDes partDes = new PartDes();
                    partDes.setCompleId(completeOrder.getId());
                    partDes.setDatasource(partsLineDetail.getDatasource());
                    try {
                        partDao.saveOrUpdatPartdes(partDes);
                        List<PartDes> list = partDao.selectPartDes(completeOrder.getId());
                        // The last group returned is taken to be the one just saved; its ids value
                        // links the part rows below.
                        partDes = list.get(list.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < partsLineDetail.getPartsLine().size(); j++) {// 循环构造配件明细信息
                        Parts parts = new Parts();
                        if (partsLineDetail.getPartsLine().get(j).getChecked() != null)
                            parts.setChecked(partsLineDetail.getPartsLine().get(j).getChecked());
                        if (partsLineDetail.getPartsLine().get(j).getNew_isgift() != null) {
                            parts.setNew_isgift(partsLineDetail.getPartsLine().get(j).getNew_isgift());
                        }
                        parts.setNew_reimbursementstate(partsLineDetail.getPartsLine().get(j).getNew_reimbursementstate());
                        // This link is the key selectParts uses when the groups are read back.
                        parts.setDatasource(partDes.getIds());
                        if (partsLineDetail.getPartsLine().get(j).getProductName() != null) {
                            parts.setProductId(partsLineDetail.getPartsLine().get(j).getProductName().getId());

                            parts.setProductName(partsLineDetail.getPartsLine().get(j).getProductName().getText());
                        }
                        parts.setNew_returnstate(partsLineDetail.getPartsLine().get(j).getNew_returnstate());
                        if (!StringUtils.isNullOrEmpty(partsLineDetail.getPartsLine().get(j).getProductCard()))
                            parts.setProductCard(partsLineDetail.getPartsLine().get(j).getProductCard());
                        if (!StringUtils.isNullOrEmpty(partsLineDetail.getPartsLine().get(j).getProductCode()))
                            parts.setProductCode(partsLineDetail.getPartsLine().get(j).getProductCode());
                        parts.setNew_isvirtual(partsLineDetail.getPartsLine().get(j).getNew_isvirtual());// 是否虚拟件
                        try {
                            partDao.saveOrUpdatParts(parts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        partsLineDetails = new ArrayList<>();
                        List<PartDes> shownPartDess = new ArrayList<>();
                        partDess = partDao.selectPartDes(completeOrder.getId());
                        if (partDess != null && partDess.size() > 0) {
                            for (int j = 0; j < partDess.size(); j++) {
                                PartsLineDetail partsLineDetaila = new PartsLineDetail();
                                partsLineDetaila.setDatasource(partDess.get(j).getDatasource());
                                List<Parts> parts = partDao.selectParts("" + partDess.get(j).getIds());
                                List<PartLine> partsLines = new ArrayList<>();
                                if (parts != null && parts.size() > 0) {
                                    for (int i = 0; i < parts.size(); i++) {
                                        PartLine partLine = new PartLine();
                                        partLine.setProductCard(parts.get(i).getProductCard());
                                        partLine.setChecked(parts.get(i).isChecked());
                                        partLine.setNew_isgift(parts.get(i).isNew_isgift());
                                        partLine.setProductCode(parts.get(i).getProductCode());
                                        LookUpModel lookUpModel = new LookUpModel();
                                        lookUpModel.setId(parts.get(i).getProductId());
                                        lookUpModel.setText(parts.get(i).getProductName());
                                        partLine.setProductName(lookUpModel);
                                        partLine.setNew_reimbursementstate(parts.get(i).getNew_reimbursementstate());
                                        partLine.setNew_returnstate(parts.get(i).getNew_returnstate());
                                        partLine.setQty(parts.get(i).getQty());
                                        partLine.setNew_isvirtual(parts.get(i).isNew_isvirtual());
                                        partsLines.add(partLine);
                                    }
                                    partsLineDetaila.setPartsLine(partsLines);
                                    partsLineDetails.add(partsLineDetaila);
                                    shownPartDess.add(partDess.get(j));
                                }
                            }
                        }
                        partDess = shownPartDess;
                        completionPartlineAdapter = new CompletionPartlineAdapter(this, partsLineDetails, completeOrder.getId(), "0", fixtype);
                        lv_partLines.setAdapter(completionPartlineAdapter);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
				saveRepairOrder();

            } else if (requestCode == 2 && resultCode == 1) {
                // Each returned fault is added to the server list, or saved locally after which
                // the whole local list is re-read and rebuilt, so the local adapter always mirrors
                // the table.
                List<FalutInformation> falutInformationList = data.getParcelableArrayListExtra("falutInformationList");
                for (FalutInformation item : falutInformationList) {
                    if (completeOrderModel != null) {
                        completeOrderModel.getFaultinfoList().add(item);
                        faultInfoListAdapter = new FaultInfoListAdapter(this, completeOrderModel.getFaultinfoList(), completeOrderModel.getId(), "1");
                        lv_faultinfoList.setAdapter(faultInfoListAdapter);
                    }
                    if (completeOrder != null) {
                        faluts = null;
                        try {
                            Falut falut = new Falut();
                            falut.setCompleId(completeOrder.getId());
                            falut.setNew_errormodule_id(item.getNew_errormodule_id().getId());
                            falut.setNew_srv_error_id(item.getNew_srv_error_id().getNew_srv_errorbaseid());
                            falut.setNew_srv_errorassembly_id(item.getNew_srv_errorassembly_id().getId());
                            falut.setNew_srv_errorgroup_id(item.getNew_srv_errorgroup_id().getId());
                            falut.setNew_errormodule_text(item.getNew_errormodule_id().getText());
                            falut.setNew_srv_error_text(item.getNew_srv_error_id().getNew_srv_errorbaseidName());
                            falut.setNew_srv_errorassembly_text(item.getNew_srv_errorassembly_id().getText());
                            falut.setNew_srv_errorgroup_text(item.getNew_srv_errorgroup_id().getText());
                            falutDao.saveOrUpdatFalut(falut);
                            faluts = falutDao.selectFalut(completeOrder.getId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        faultinfoList = new ArrayList<>();
                        if (faluts != null && faluts.size() > 0) {
                            for (int i = 0; i < faluts.size(); i++) {
                                FalutInformation falutInformation = new FalutInformation();
                                LookUpModel groupid_lookUpModel = new LookUpModel();
                                groupid_lookUpModel.setText(faluts.get(i).getNew_srv_errorgroup_text());
                                groupid_lookUpModel.setId(faluts.get(i).getNew_srv_errorgroup_id());
                                falutInformation.setNew_srv_errorgroup_id(groupid_lookUpModel);
                                LookUpModel moduleid_lookUpModel = new LookUpModel();
                                moduleid_lookUpModel.setText(faluts.get(i).getNew_errormodule_text());
                                moduleid_lookUpModel.setId(faluts.get(i).getNew_errormodule_id());
                                falutInformation.setNew_errormodule_id(moduleid_lookUpModel);
                                LookUpModel assemblyid_lookUpModel = new LookUpModel();
                                assemblyid_lookUpModel.setText(faluts.get(i).getNew_srv_errorassembly_text());
                                assemblyid_lookUpModel.setId(faluts.get(i).getNew_srv_errorassembly_id());
                                falutInformation.setNew_srv_errorassembly_id(assemblyid_lookUpModel);
                                ErrorBase errorBase = new ErrorBase();
                                errorBase.setNew_srv_errorbaseid(faluts.get(i).getNew_srv_error_id());
                                errorBase.setNew_srv_errorbaseidName(faluts.get(i).getNew_srv_error_text());
                                falutInformation.setNew_srv_error_id(errorBase);
                                falutInformation.setQty(faluts.get(i).getQty());
                                faultinfoList.add(falutInformation);
                            }
                        }
                        faultInfoListAdapter = new FaultInfoListAdapter(this, faultinfoList, completeOrder.getId(), "0");
                        lv_faultinfoList.setAdapter(faultInfoListAdapter);
                    }
                }
                faultInfoListAdapter.notifyDataSetChanged();
                saveRepairOrder();

            } else if (requestCode == 3 && resultCode == 1) {
                // The signature pad returns base64 image data; an empty value counts as a failed
                // save and nothing is stored.
                String Base64cede = data.getStringExtra("Base64cede");
                if (!StringUtils.isNullOrEmpty(Base64cede)) {
                    if (completeOrderModel != null) {
                        completeOrderModel.setElecSignatureData(Base64cede);
                    }
                    if (completeOrder != null) {
                        completeOrder.setElecSignatureData(Base64cede);
                    }
                    saveRepairOrder();
                } else {
                    ToastUtils.longToast(CompletionRepairActivity.this, "签名保存失败！");
                }
			} else if (requestCode == 4 && resultCode == 1) {
				// The model's list accumulates every batch, while partsApplyDetails holds only
				// this batch and is what ofosubmit sends.
				partsApplyDetails=new ArrayList<>();
				List<PartsApplyDetail> partsApplyDetailsList = data
						.getParcelableArrayListExtra("PartsApplyDetailList");
				for (PartsApplyDetail item : partsApplyDetailsList) {
					completeOrderModel.getPartsApplyDetails().add(item);
					partsApplyDetails.add(item);
				}
				partsApplyDetailListAdapter.notifyDataSetChanged();
			} else if (requestCode == 5 && resultCode == 1) {
			    // The supervise editor returns both reason levels, and its label changes to a text
			    // other than "未提报", which is what submitOrder checks.
			    complete_reasonid=data.getStringExtra("complete_reasonid");
			    complete_reasonname=data.getStringExtra("complete_reasonname");
			    txt_timeoutreason.setText(complete_reasonname);
                complete_detailreasonid=data.getStringExtra("complete_detailreasonid");
                complete_detailreasonname=data.getStringExtra("complete_detailreasonname");
                txt_timeoutreason2.setText(complete_detailreasonname);
				txt_supervise.setText("已提交");
			} else if (requestCode == 6 && resultCode == 1) {
				// Reloads the form so the report state and photos reflect what the report screen
				// changed.
				initData();
			}else  if(requestCode == TAKE_PHOTO && resultCode == RESULT_OK){
				// The photo was written to filePath by the camera; compression, watermarking and
				// upload follow from here.
				lubanCompress(new File(filePath));

			}else if (requestCode == 99) {
				// Picking a different first-level reason clears the second level, since it was
				// filtered by the old one. For example changing from A to B clears it, picking A
				// again keeps it. A clear result empties only the first level.
				if (resultCode == RESULTCODE) {
					if (!TextUtils.equals(complete_reasonid, data.getStringExtra("reasonid"))) {
						complete_detailreasonid="";
						complete_detailreasonname="";
						txt_timeoutreason2.setText("");
					}
					complete_reasonid = data.getStringExtra("reasonid");
					complete_reasonname = data.getStringExtra("reasonname");
					txt_timeoutreason.setText(complete_reasonname);
				}else if (resultCode==CLEARCODE){
					complete_reasonid="";
					complete_reasonname="";
					txt_timeoutreason.setText("");
				}

			}else if (requestCode == 100) {
				if (resultCode == RESULTCODE) {
					complete_detailreasonid = data.getStringExtra("reasonid");
					complete_detailreasonname = data.getStringExtra("reasonname");
					txt_timeoutreason2.setText(complete_detailreasonname);
				}else if (resultCode==CLEARCODE){
					complete_detailreasonid="";
					complete_detailreasonname="";
					txt_timeoutreason2.setText("");
				}
			}else if (requestCode == SCAN_REQUEST_CODE&&resultCode==21) {
				//获取二维码扫码值
				String scan_result = data.getStringExtra("scan_result");
				queryCouponGiveOut(scan_result,noCache_userProfileNumber);
			}
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            try {
                CrashHandler.getInstance().saveLog2File(e.getMessage());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
	/**
	 * Asks the server whether the scanned coupon can be used for this user profile. An ErrorCode
	 * of "-1" with a Message shows that message; any other reply asks for confirmation before
	 * redeeming, since redemption cannot be undone and locks the fees.
	 */
	public void queryCouponGiveOut(String couponId,String orderCar){
		scanDialog.show();
		if(couponId!=null){
			AndroidDeferredManager adm = new AndroidDeferredManager();
			adm.when(() -> OrderManager.getInstance(this).queryCouponGiveOut(couponId,orderCar))
					.done(res -> {
						scanDialog.dismiss();
						try {
							JSONObject json = new JSONObject(res);
							if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
								ToastUtils.longToast(CompletionRepairActivity.this, json.getString("Message"));
							} else {
								AlertDialog alertDialog = new AlertDialog.Builder(CompletionRepairActivity.this)
										.setTitle("提示")
										.setMessage("确认后该优惠券将进行核销，核销后立即失效，无法重复使用，同时费用明细无法再修改。确认核销？")
										.setPositiveButton("确定", (dialog, which) -> {
											performCoupon(couponId);
										})
										.setNegativeButton("取消", (dialog, which) -> {
											ToastUtils.shortToast(CompletionRepairActivity.this,"您点击了取消！");

										}).setCancelable(true)
										.create();
								alertDialog.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					})
					.fail(result -> {
						scanDialog.dismiss();
						processException(result);
					});
		}
	}
	/**
	 * Fees are rounded through df2 before sending; for example "100" becomes "100.00" and is sent
	 * as 100.0. The returned credit amount is shown, service and mileage fees are locked, and the
	 * total is recomputed with the credit subtracted.
	 */
	private void performCoupon(String couponId){
	    AndroidDeferredManager adm = new AndroidDeferredManager();
	    adm.when(()->{
            String serviceFee = new_servicefee.getText().toString().trim();
            String milefee = new_milefee.getText().toString().trim();
            String partfee = new_partfee.getText().toString().trim();
            double serviceFeeDb=Double.parseDouble(df2.format(Double.parseDouble(serviceFee)));
            double milefeeDb=Double.parseDouble(df2.format(Double.parseDouble(milefee)));
            double partfeeDb=Double.parseDouble(df2.format(Double.parseDouble(partfee)));
            return OrderManager.getInstance(this).performCouppon(noCache_id,couponId,serviceFeeDb,milefeeDb,partfeeDb);
        }).done(res->{
            tv_derate.setText(df2.format(res));
            new_servicefee.setEnabled(false);
            new_milefee.setEnabled(false);
            updateTotalFee();
        }).fail(result-> ToastUtils.shortToast(this,result.toString()));
    }


    /**
     * Confirms and deletes the long-pressed row. Server mode removes it from the model's list;
     * local mode removes the same position from both index-aligned lists and deletes the row from
     * the database. The form is saved afterwards. Returning false leaves the long click
     * unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        int parentId = parent.getId();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除?");

        builder.setTitle("提示");

        builder.setPositiveButton("确定", (dialog, which) -> {
            if (parentId == R.id.lv_partLines) {
                // Service way 10 forbids removing part lines, as it forbids adding them.
                if (fixtype==10){
                    Toast.makeText(this, "服务方式为GPS拆除，不允许新增或删除换件明细！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (completeOrderModel != null) {
                    completeOrderModel.getPartsLineList().remove(position);
                } else {
                    partsLineDetails.remove(position);
                    try {
                        partDao.deletePartDes(partDess.remove(position));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                completionPartlineAdapter.notifyDataSetChanged();
            } else if (parentId == R.id.lv_faultinfoList) {
                if (completeOrderModel != null) {
                    completeOrderModel.getFaultinfoList().remove(position);
                }
                if (completeOrder != null) {
                    try {
                        falutDao.deleteFalut(faluts.get(position));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    faultinfoList.remove(position);
                }
                faultInfoListAdapter.notifyDataSetChanged();
            }
            saveRepairOrder();
            Toast.makeText(getBaseContext(), "删除列表项成功", Toast.LENGTH_SHORT).show();
        });
        //设置取消按钮
        builder.setNegativeButton("取消", (dialog, which) -> {
            //取消按钮事件
        });
        builder.create().show();
        return false;
    }

	/**
	 * Created at the end of initData and shown while a scanned coupon is checked.
	 */
	private LoadingDialog scanDialog;
    /**
     * After compression the photo is stamped with a timestamp: offline with local time, online
     * with the text from the server, falling back to local time if that request fails.
     */
    private void lubanCompress(File file){
		LuBanUtils.getInstance().setLuBanListener(f -> {
			if (CurrentUser.getInstance().ismIsOffLine()){
				setWatermarking(f,DateUtils.formatUTC(System.currentTimeMillis(),""));
			}else {
				AndroidDeferredManager adm = new AndroidDeferredManager();
				adm.when(() -> OrderManager.getInstance(CompletionRepairActivity.this).getWatermarking())
						.done(result->{
							setWatermarking(f,result);
						}).fail(result -> setWatermarking(f,DateUtils.formatUTC(System.currentTimeMillis(),"")));
			}
		}).setLuBan(file);
	}
	private void setWatermarking(File file,String time){
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// The text is placed 450 px from the right edge and 50 px from the bottom; for a 4000
			// × 3000 photo that is (3550, 2950).
			Bitmap newBitmap = BitmapUtils.drawTextToBitmap(this, bitmap, time, bitmap.getWidth()-450, bitmap.getHeight()-50);
			AttachmentModel atModel = attachmentModelList.get(mPosition);
            // With a server model the stamped image is uploaded to storage. With a local record it
            // is stored as base64 in a new photo row and in the slot; the slot's photoId stays
            // empty until initData reloads rows from the database.
            if (completeOrderModel != null) {
                byte[] picbytes = BitmapUtils.toBytes(newBitmap);
                savePictureByOSS(atModel.getSubject(), picbytes);
			}
			if (completeOrder !=null){
                	String serverid = ConvertUtil.bitmapToBase64(newBitmap);
                    ComplePhotoModel complePhotoModel = new ComplePhotoModel();
                    complePhotoModel.setSubject(atModel.getSubject());
                    complePhotoModel.setFileBase64Content(serverid);
                    complePhotoModel.setCompleId(completeOrder.getId());
                    photoDao.saveOrUpdatComplePhotoModel(complePhotoModel);
                    attachmentModelList.get(mPosition).setFileBase64Content(serverid);
                    photoAdapter.notifyItemChanged(mPosition);
                }
				// Both bitmaps are released once the bytes or base64 text have been taken; any
				// failure is only printed.
				bitmap.recycle();
				newBitmap.recycle();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    //离线保存
    private void saveOfflineOrder() {
        // Rebuilds the photo grid from the local photo rows alone, with the same template and the
        // same merge rules as initData.
        if(completeOrder!=null) {
            List<AttachmentModel> catchdPhotoModels = new ArrayList<>();
            List<ComplePhotoModel> photoModels = null;
            try {
                photoModels = photoDao.selecComplePhotoModelList(completeOrder.getId());
            } catch (DbException e) {
                e.printStackTrace();
            }

            catchdPhotoModels.clear();
            if (photoModels != null && photoModels.size() > 0) {
                for (int i = 0; i < photoModels.size(); i++) {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setType("3");
                    attachmentModel.setSubject(photoModels.get(i).getSubject());
                    attachmentModel.setSize(photoModels.get(i).getSize());
                    attachmentModel.setPhotoId(photoModels.get(i).getIds()+"");
                    attachmentModel.setName(photoModels.get(i).getName());
                    attachmentModel.setFileBase64Content(photoModels.get(i).getFileBase64Content());

                    catchdPhotoModels.add(attachmentModel);
                }

            }
            attachmentModelList.clear();
            //默认加载照片模板
            attachmentModelList.add(new AttachmentModel("整机远景", true));
            attachmentModelList.add(new AttachmentModel("运转时长", true));
            attachmentModelList.add(new AttachmentModel("整机铭牌", true));
            attachmentModelList.add(new AttachmentModel("故障部位", true));
            attachmentModelList.add(new AttachmentModel("新旧对比", true));
            attachmentModelList.add(new AttachmentModel("修复结果", true));
            attachmentModelList.add(new AttachmentModel("人机合影", true));
            for (AttachmentModel item : catchdPhotoModels) {
                int i = 0;
                for (AttachmentModel atitem : attachmentModelList) {
					boolean equals = atitem.getSubject().equals(item.getSubject());
                    if (!atitem.getSubject().equals("其他") & equals) {
                        attachmentModelList.set(i, item);
                    }
                    i++;
				}
				if (item.getSubject().contains("其他")) {
                    attachmentModelList.add(item);
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
    }
    //申请权限
	private Boolean requestPermission() {
		//判断权限
		//返回selfPermission 是否具有指定的权限，成功时返回PackageManager.PERMISSION_GRANTED；失败时应该返回PackageManager.PERMISSION_DENIED
		int checkCallingOrSelfPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
		// Only checks the camera and storage permissions and shows a message when one is missing;
		// it does not request them. Returns true only after the camera has been started.
		if (checkCallingOrSelfPermission != PackageManager.PERMISSION_GRANTED) {

			ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
			return false;
		}
		checkCallingOrSelfPermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (checkCallingOrSelfPermission != PackageManager.PERMISSION_GRANTED) {
			ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
			return false;
		}
		requestCamera();

		return true;
	}

    private Uri imageUri;
    private String filePath;
    public static final int TAKE_PHOTO = 111;

    /**
     * The file is named by a fourteen-digit timestamp in the public camera folder, and a file with
     * the same name is replaced. From API 24 the camera gets a content URI from the fixed provider
     * authority. filePath is kept so onActivityResult can find the photo.
     */
    private void requestCamera() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = sf.format(date);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File outputImage = new File(path, filename + ".jpg");
		filePath=outputImage.getPath();
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }

            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);

            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机程序
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The first result alone decides the early exit; the scan case then also requires every
		// permission to be granted.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		switch (requestCode) {
			case 1:
				requestCamera();
				break;
			case 9527:
				//相机访问权限
				if (hasAllPermissionsGranted(grantResults)) {
					beginScan();
				}
				break;
		}
	}

	/**
	 * A status present means a supervision form exists; its details are kept for the editor. The
	 * row is shown only past 12 reporting hours, and status 1 labels it "未提报", which blocks
	 * submission.
	 */
	private void getSupervis(String workorderid) {
		AndroidDeferredManager adm = new AndroidDeferredManager();
		adm.when(() -> OrderManager.getInstance(this).getSupervisListModel(workorderid))
				.done(supervisListModel -> {
                    if (supervisListModel.getNew_formstatus() != null) {
                        supervisid = supervisListModel.getId();
                        new_userprofile_idname = supervisListModel.getNew_userprofile_idname();
                        new_relevance = supervisListModel.getNew_relevance();
                        new_formstatus_name = supervisListModel.getNew_formstatus().getName();
                        if (completeOrderModel.getNew_reportingtime() > 12) {
                            layout_supervise.setVisibility(View.VISIBLE);
                            if (supervisListModel.getNew_formstatus().getValue() == 1) {
                                txt_supervise.setText("未提报");
                            } else {
                                txt_supervise.setText("已提报");
                            }
                        } else {
                            layout_supervise.setVisibility(View.GONE);
                        }
                    }else{
                        layout_supervise.setVisibility(View.GONE);
                    }
				})
				.fail(this::processException);

	}

    /**
	 * 获取巡检报告提报状态
	 * @param workorderid
	 */
	private void getInspectionReportState(String workorderid) {
		// The label set here is read by submitOrder, ofosubmit and the add-photo button: "已提报"
		// forbids new photos, "未提报" blocks submission.
		AndroidDeferredManager adm = new AndroidDeferredManager();
		adm.when(() -> OrderManager.getInstance(this).getReportState(workorderid))
				.done(res -> {
					whetherSubmitReport = res;
					tv_inspectionreport.setText(res ? "已提报" : "未提报");
				})
				.fail(this::processException);
	}

	//返回
	@Override
	public void goBack(View view) {
		// Closes without saving; edits not yet saved are lost.
		finish();
	}
}
