/*
 * Runs the completion form for a regular check-up work order in one of two modes, chosen by the
 * "cache" intent extra. In cached mode the order is a FeedBack row in the local database, with its
 * photo and part rows. In live mode it is a FeedBackWorkOrderModel fetched through OrderManager; a
 * local FeedBack with the same id is also loaded and, when present, fills the form instead.
 * initViews reads the extras and wires the views, setAdapter builds the photo grid and initData
 * fills the form. Pickers, sub-activity results and fee edits then write into whichever model is
 * non-null. submitOrder validates the form, uploads pending cached photos and submits, and a
 * scanned coupon can lower the total through the derate field.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Message;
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
import android.widget.ListAdapter;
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
import cn.com.velbevan.dao.IFeedBackWorkOrderDao;
import cn.com.velbevan.dao.IPartDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.FeekBackWordOrderDaoImpl;
import cn.com.velbevan.dao.impl.PartDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.offlineordermodel.FeedBack;
import cn.com.velbevan.model.offlineordermodel.FeedBackPhotoModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CrashHandler;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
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
import com.utils.CompletionRegularCheckupUtils;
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
 * Handles clicks for its own views and long clicks on the parts list. Every clickable view id is
 * dispatched from the single onClick method.
 */
@SuppressLint("NonConstantResourceId")
public class CompletionRegularCheckupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    private TextView txt_endstate, txt_workingcondition, txt_materials, txt_application, txt_controlon, txt_check, txt_pipeline, txt_refuse, txt_report, txt_save;
    private TextView tv_warrranty, truecost, tv_derate;
    /**
     * Request code for the camera intent started by requestCamera. onActivityResult accepts it
     * only together with RESULT_OK, and then compresses the file at filePath.
     */
    public static final int TAKE_PHOTO = 111;
    /**
     * Rows shown only for a normal completion. They are hidden, and layout_rd (the reason input)
     * is shown, whenever the end state is neither 0 nor 1.
     */
    private LinearLayout layout_warrantyStatus, layout_contactname, layout_phone, layout_workhours, layout_detail_memo, layout_rd;
    private EditText txt_new_contactname, txt_new_phone, Workhours, et_rd;
    /**
     * Fee inputs, each with the shared watcher attached so that any edit recomputes truecost.
     * performCoupon and a non-empty derate disable the service and mile inputs.
     */
    private EditText new_servicefee, new_milefee, new_partfee, new_otherfee;
    private ImageView signImage;
    private ListViewForScrollView lv_checklist, lv_partLines;
    /**
     * Both adapters are replaced with new instances whenever the data reloads; they are never
     * refilled in place.
     */
    private BaseAdapter checkListAdapter, completionPartlineAdapter;
    private RecyclerView rvPhotos;
    private AddPhotoAdapter photoAdapter;
    private IWorkDao workDao;
    private IWorkDetailDao workDetailDao;
    private IPartDao partDao;
    private IPhotoDao photoDao;
    private IFeedBackWorkOrderDao feedBackWorkOrderDao;
    /**
     * Progress dialog for the coupon lookup. It is created at the end of initData, so
     * queryCouponGiveOut depends on initData having run.
     */
    private LoadingDialog scanDialog;
    private String noCache_userProfileNumber;
    /**
     * Server copy of the order. It is assigned only when getfeedback succeeds in initData, so it
     * stays null in cached mode and whenever that call fails. Most actions test this field and
     * feedBack separately and update both when both exist.
     */
    private FeedBackWorkOrderModel feedBackWorkOrderModel;
    /**
     * Local database copy, selected by hasCache_id or noCache_id. It is null when no row exists
     * for that id.
     */
    private FeedBack feedBack;
    /**
     * Set from the "cache" extra, which defaults to false. It decides which id extras are read and
     * how photo deletion and the save button behave.
     */
    private Boolean hasCache;
    private String hasCache_id, hasCache_placeTime, noCache_id;
    /**
     * Check-list labels used for every check type except "属具定检". The labels the user ticks are
     * stored in new_subject, joined by commas.
     */
    String[] initStrings = new String[]{"发动机油", "机油滤芯", "柴油滤芯(粗)", "柴油滤芯(细)", "油水分离器", "泄油滤芯", "回转齿轮油", "行走齿轮油", "空气滤芯(外)", "空气滤芯(内)", "液压吸油滤芯",
            "液压回油滤芯", "先导油滤芯", "防冻液", "全车液压油", "水滤", "回转减速机润滑脂", "呼吸阀滤芯", "空调外循环滤芯", "空调内循环滤芯", "变速箱润滑油", "前桥润滑油", "后桥润滑油", "轮边齿轮油", "燃油箱呼吸阀滤芯"};
    /**
     * Check-list labels used only when new_srv_checktype_idname equals "属具定检".
     */
    String[] initStrings2 = new String[]{"壳体螺栓", "贯穿长螺栓", "夹板固定螺栓", "蓄能器固定螺栓", "充气阀外力撞击或人为损坏", "破碎管路/法兰", "破碎锤管路块/卡箍", "破碎锤钢管/软管"};

    /**
     * Part-group rows from the local database, kept index-aligned with partsLineDetails. Both
     * lists are rebuilt together and keep only groups that have at least one part, so a list
     * position in onItemLongClick removes the matching group row.
     */
    private List<PartDes> partDess;
    /**
     * Cached photos converted to AttachmentModel. The field stays null until initData reaches a
     * loaded feedBack, which is why the server callback checks it before merging.
     */
    private List<AttachmentModel> catchdPhotoModels;
    private LinearLayout layout_completition_inspection;
    private TextView txt_sign;
    /**
     * Part groups shown for the local copy. ofosubmit sends this list as the parts of the order.
     */
    private List<PartsLineDetail> partsLineDetails;
    /**
     * Parsed by updateTotalFee from the inputs. totalFee = service + mile + part + other - derate,
     * floored at zero.
     */
    public double mileFee, serviceFee, partFee, otherFee, totalFee = 0d, derateFee;

    /**
     * Index in attachmentModelList of the slot being photographed or deleted. The adapter
     * callbacks, the camera result chain, setUpImage and setWatermarking all read it. A second
     * photo action started before the first finishes therefore redirects the first result to the
     * new slot.
     */
    private int mPosition = 0;
    /**
     * Photos sent by savePicture; the list is cleared after a successful save.
     */
    List<Photo> photos = new ArrayList<>();
    /**
     * Backing list of the photo grid. It holds five fixed slots, then the slots from
     * CompletionRegularCheckupUtils.setList, then any "其他" photos appended at the end.
     */
    List<AttachmentModel> attachmentModelList = new ArrayList<>();
    /**
     * Options for the pickers, filled in initViews. Stored values are compared against getValue()
     * when the form is filled.
     */
    private final ArrayList<OptionModel> list_endstate = new ArrayList<OptionModel>();
    private final ArrayList<OptionModel> list_workingcondition = new ArrayList<OptionModel>();
    private final ArrayList<OptionModel> list_materials = new ArrayList<OptionModel>();
    private final ArrayList<OptionModel> list_application = new ArrayList<OptionModel>();
    private final ArrayList<OptionModel> list_pipeline = new ArrayList<OptionModel>();
    /**
     * Last picked values, kept as PickListModel for the server copy. The local copy stores only
     * the value, as a string.
     */
    private PickListModel new_workingcondition, new_materials, new_application;
    /**
     * Rounds fees to two decimals before the coupon call; for example, "100.456" is formatted as
     * "100.46" and parsed back to 100.46.
     */
    DecimalFormat df2 = new DecimalFormat("0.00");
    /**
     * Taken from the loaded order. They are passed with maintenanceTime to
     * CompletionRegularCheckupUtils.setList to add photo slots, and saveOrder writes them back
     * into feedBack.
     */
    private double weight = 0;
    private int newCategory = 0;
    /**
     * Never reassigned in this class; it is passed unchanged to each CompletionPartlineAdapter.
     */
    private int fixtype = 0;
    /**
     * Read from the "new_srv_checktype_id" extra, defaulting to 0, and used only to build the
     * extra photo slots.
     */
    private int maintenanceTime;
    /**
     * OSS client that savePictureByOSS uses for image uploads. It is created at the end of
     * onCreate.
     */
    private OssService mService;

    /**
     * Main-thread handler given to CheckListAdapter. It turns a message carrying the ticked labels
     * into the new_subject string.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Joins the "CheckList" array with commas and no trailing separator. For example,
            // ["A","B","C"] becomes "A,B,C", and an empty array gives "".
            if (msg.what == 100) {
                String subject = "";
                for (int i = 0; i < msg.getData().getStringArray("CheckList").length; i++) {
                    subject += msg.getData().getStringArray("CheckList")[i];
                    if (i != msg.getData().getStringArray("CheckList").length - 1) {
                        subject += ",";
                    }
                }
                // The subject is written into both copies when both exist, so saving either one
                // keeps the ticks.
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_subject(subject);
                }
                if (feedBack != null) {
                    feedBack.setNew_subject(subject);
                }
                // The adapter is refreshed after the subject changes so the rows redraw.
                checkListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns 0 because onCreate calls setContentView itself.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }


    /**
     * The order matters. initViews reads the intent ids and looks up the views that setAdapter and
     * initData use. Any exception is written to the crash log and then passed to processException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_completion_regularcheckup);
            initViews();
            setAdapter();
            initData();
            // The OSS client is created last. Photo uploads reach mService only through later user
            // actions.
            mService = Utils.initOSS("https://oss-cn-hangzhou.aliyuncs.com", "example-bucket");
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
     * Builds the four-column photo grid and handles its add and delete callbacks, each of which
     * records the tapped slot in mPosition first.
     */
    private void setAdapter() {
        photoAdapter = new AddPhotoAdapter(this, attachmentModelList);
        //网格布局，每行显示4列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        //为RecyclerView设置LayoutManager
        rvPhotos.setLayoutManager(gridLayoutManager);
        //为RecyclerView设置适配器
        rvPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnAddPhotoListener(new AddPhotoAdapter.AddPhotoListener() {
            @Override
            public void add(int position) {
                // Records the target slot and then calls requestPermission. That method opens the
                // camera directly when camera and storage permissions are already granted;
                // otherwise it only shows a toast.
                mPosition = position;
                requestPermission();
            }

            @Override
            public void delete(int position) {
                mPosition = position;
                // A position past the end of the list, for example after an extra slot was
                // removed, is ignored.
                if (mPosition < attachmentModelList.size()) {
                    // The id is captured when the dialog opens, so the confirm handler deletes
                    // that photo even if the slot changes later. The handler still re-reads the
                    // slot at mPosition.
                    String photoid = attachmentModelList.get(mPosition).getPhotoId();
                    AlertDialog.Builder builder = new AlertDialog.Builder(CompletionRegularCheckupActivity.this);
                    builder.setMessage("确定删除?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        // In live mode the server annotation is always deleted. The local photo
                        // row is also deleted when the slot has a NoteText.
                        if (!hasCache) {
                            if (!StringUtils.isNullOrEmpty(attachmentModelList.get(mPosition).getNoteText())) {
                                FeedBackPhotoModel feedBackPhotoModel = new FeedBackPhotoModel();
                                // A non-numeric photo id converts to 0.
                                feedBackPhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                                try {
                                    photoDao.deleteFeedBackPhotoModel(feedBackPhotoModel);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            new AndroidDeferredManager().when(() -> OrderManager.getInstance(CompletionRegularCheckupActivity.this).DeleteAnnotation(photoid)).done(result -> {
                                dialog.dismiss();
                                // An empty result means success. A non-empty result closes the
                                // dialog but changes nothing and shows no message.
                                if (StringUtils.isNullOrEmpty(result)) {
                                    ToastUtils.shortToast(CompletionRegularCheckupActivity.this, "删除成功！");
                                    // Extra "其他" photos are removed entirely. Fixed slots are only
                                    // cleared, so the required slot stays in the grid for a new
                                    // photo.
                                    if (attachmentModelList.get(mPosition).getSubject().contains("其他")) {
                                        attachmentModelList.remove(mPosition);
                                        photoAdapter.notifyItemRemoved(mPosition);
                                    } else {
                                        attachmentModelList.get(mPosition).setPhotoId("");
                                        attachmentModelList.get(mPosition).setNoteText("");
                                        attachmentModelList.get(mPosition).setFileBase64Content("");
                                        photoAdapter.notifyItemChanged(mPosition);
                                    }
                                }
                            }).fail(result -> {
                                dialog.dismiss();
                                processException(result);
                            });
                        } else {
                            dialog.dismiss();
                            FeedBackPhotoModel feedBackPhotoModel = new FeedBackPhotoModel();
                            feedBackPhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                            try {
                                photoDao.deleteFeedBackPhotoModel(feedBackPhotoModel);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (attachmentModelList.get(mPosition).getSubject().contains("其他")) {
                                attachmentModelList.remove(mPosition);
                                photoAdapter.notifyItemRemoved(mPosition);
                            } else {
                                attachmentModelList.get(mPosition).setPhotoId("");
                                attachmentModelList.get(mPosition).setNoteText("");
                                attachmentModelList.get(mPosition).setFileBase64Content("");
                                photoAdapter.notifyItemChanged(mPosition);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Fills the form. It first loads any local FeedBack synchronously, then, for a live order,
     * fetches the server copy in the background and merges it. saveOrder and savePicture call it
     * again after a successful server save, which rebuilds the photo slots from scratch.
     */
    public void initData() {
        LoadingDialog initDialog = new LoadingDialog(this, "数据加载中...");
        initDialog.show();
        try {
            // Offline, only a cached id can be loaded. Online, either id is enough. With no usable
            // id the form stays empty.
            if (CurrentUser.getInstance().ismIsOffLine()) {
                if (hasCache_id == null || hasCache_id.equals("")) {
                    initDialog.dismiss();
                    return;
                }
            } else {
                if ((hasCache_id == null || hasCache_id.equals("")) && (noCache_id == null || noCache_id.equals(""))) {
                    initDialog.dismiss();
                    return;
                }
            }

            // The five fixed slots are created with true. submitOrder later requires a photo for
            // every slot whose isUpload() is true.
            attachmentModelList.clear();
            attachmentModelList.add(new AttachmentModel("整机铭牌", true));
            attachmentModelList.add(new AttachmentModel("运转时长", true));
            attachmentModelList.add(new AttachmentModel("新件远景", true));
            attachmentModelList.add(new AttachmentModel("旧件远景", true));
            attachmentModelList.add(new AttachmentModel("人机合影", true));
            // Cached mode relabels the save button to "缓存" and hides refuse. When the user is
            // offline it also hides report.
            if (hasCache) {
                if (CurrentUser.getInstance().ismIsOffLine())
                    txt_report.setVisibility(View.GONE);

                txt_save.setText("缓存");
                txt_save.setVisibility(View.VISIBLE);
                txt_refuse.setVisibility(View.GONE);
                feedBack = feedBackWorkOrderDao.selectFeedBackWorkOrder(hasCache_id);
                // A cached id with no stored row shows a dialog. One button opens the settings
                // screen and the other closes this screen; both finish this activity.
                if (feedBack == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("此单据离线详情异常！请确保其他已编辑离线单据提交的情况下，清空缓存重试！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        Intent intent = new Intent(this, SystemSettingActivity.class);
                        startActivity(intent);
                        finish();
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> finish());
                    builder.create().show();
                }
            } else {
                feedBack = feedBackWorkOrderDao.selectFeedBackWorkOrder(noCache_id);
            }
            if (feedBack != null) {
                // Any end state other than 0 or 1 hides the completion rows and save, and shows
                // the reason input. The non-short-circuit & still evaluates both sides.
                if ((feedBack.getNew_endstate() != 1) & (feedBack.getNew_endstate() != 0)) {
                    layout_warrantyStatus.setVisibility(View.GONE);
                    layout_contactname.setVisibility(View.GONE);
                    layout_phone.setVisibility(View.GONE);
                    layout_workhours.setVisibility(View.GONE);
                    layout_detail_memo.setVisibility(View.GONE);
                    layout_rd.setVisibility(View.VISIBLE);
                    txt_save.setVisibility(View.INVISIBLE);
                }
                weight = feedBack.getWeight();
                newCategory = feedBack.getNew_category();
                // The extra slots are appended after the five fixed ones, so fixed slots keep
                // positions 0 to 4.
                attachmentModelList.addAll(CompletionRegularCheckupUtils.getUtils().setList(maintenanceTime, weight, newCategory));
                // A state of 0 is shown as normal completion and stored as 1, so later save and
                // submit calls treat it as a normal completion.
                if (feedBack.getNew_endstate() == 0) {
                    txt_endstate.setText("正常完工");
                    feedBack.setNew_endstate(1);
                } else {
                    for (OptionModel op : list_endstate) {
                        if (feedBack.getNew_endstate() == op.getValue()) {
                            txt_endstate.setText(op.getName());
                        }
                    }
                }
                tv_warrranty.setText(feedBack.getNew_warrantyName());
                txt_new_contactname.setText(feedBack.getNew_contactname());
                txt_new_phone.setText(feedBack.getNew_phone());
                Workhours.setText(ConvertUtil.doubletostring(feedBack.getNew_workhours()));
                // The local copy stores picker values as numeric strings. Each string is parsed
                // and matched against the option values. A non-numeric value throws, which stops
                // the fill in the outer catch.
                if (!StringUtils.isNullOrEmpty(feedBack.getNew_workingcondition())) {
                    for (OptionModel op : list_workingcondition) {
                        if (Integer.parseInt(feedBack.getNew_workingcondition()) == op.getValue()) {
                            txt_workingcondition.setText(op.getName());
                            break;
                        }
                    }
                }
                if (!StringUtils.isNullOrEmpty(feedBack.getNew_materials())) {
                    for (OptionModel op : list_materials) {
                        if (Integer.parseInt(feedBack.getNew_materials()) == op.getValue()) {
                            txt_materials.setText(op.getName());
                            break;
                        }
                    }
                }
                if (!StringUtils.isNullOrEmpty(feedBack.getNew_application())) {
                    for (OptionModel op : list_application) {
                        if (Integer.parseInt(feedBack.getNew_application()) == op.getValue()) {
                            txt_application.setText(op.getName());
                            break;
                        }
                    }
                }
                // 0 shows "未检查", and any other value shows "已检查". submitOrder blocks normal
                // completion while the text contains "未检查".
                if (feedBack.getNew_isexamined() == 0) {
                    txt_check.setText("未检查");
                } else {
                    txt_check.setText("已检查");
                }
                for (OptionModel op : list_pipeline) {
                    if (feedBack.getNew_isxcmg_line() == op.getValue()) {
                        txt_pipeline.setText(op.getName());
                    }
                }
                // The check type name picks which label set the check list shows.
                String[] checkItems;
                if ((feedBack.getNew_srv_checktype_idname() != null) && feedBack.getNew_srv_checktype_idname().equals("属具定检")) {
                    checkItems = initStrings2;
                } else {
                    checkItems = initStrings;
                }
                // Null is replaced by "" so split is safe. "".split(",") gives [""], which matches
                // no label, and "A,B" gives ["A","B"].
                if (feedBack.getNew_subject() == null) {
                    feedBack.setNew_subject("");
                }
                checkListAdapter = new CheckListAdapter(this, checkItems, feedBack.getNew_subject().split(","), handler);
                lv_checklist.setAdapter((ListAdapter) checkListAdapter);

                // Rebuilds the displayed groups from the part tables. Each group row's ids select
                // its parts, and each part row becomes a PartLine with a LookUpModel holding the
                // product id and name.
                partsLineDetails = new ArrayList<>();
                List<PartDes> shownPartDess = new ArrayList<>();
                partDess = partDao.selectPartDes(feedBack.getId());
                if (partDess != null && partDess.size() > 0) {
                    for (int j = 0; j < partDess.size(); j++) {
                        PartsLineDetail partsLineDetail = new PartsLineDetail();
                        partsLineDetail.setDatasource(partDess.get(j).getDatasource());
                        List<Parts> parts = partDao.selectParts("" + partDess.get(j).getIds());
                        List<PartLine> partsLines = new ArrayList<>();
                        // Groups with no parts are skipped in both lists, which keeps partDess
                        // aligned with partsLineDetails.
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
                                partsLines.add(partLine);
                            }
                            partsLineDetail.setPartsLine(partsLines);
                            partsLineDetails.add(partsLineDetail);
                            shownPartDess.add(partDess.get(j));
                        }
                    }
                }
                partDess = shownPartDess;
                // The "0" argument marks local data; the server fill below passes "1".
                completionPartlineAdapter = new CompletionPartlineAdapter(CompletionRegularCheckupActivity.this, partsLineDetails, feedBack.getId(), "0", fixtype);
                lv_partLines.setAdapter((ListAdapter) completionPartlineAdapter);
                new_servicefee.setText(ConvertUtil.getValidStr(feedBack.getNew_servicefee()));
                new_milefee.setText(ConvertUtil.getValidStr(feedBack.getNew_milefee()));
                new_partfee.setText(ConvertUtil.getValidStr(feedBack.getNew_partfee()));
                new_otherfee.setText(ConvertUtil.getValidStr(feedBack.getNew_otherfee()));
                truecost.setText(ConvertUtil.getValidStr(feedBack.getTruecost()));

                // A value containing "http" is loaded as a remote image. Any other value is
                // decoded as base64 into a bitmap.
                if (feedBack.getElecSignatureData() != null) {
                    if (feedBack.getElecSignatureData().contains("http")) {
                        ImageLoader.getInstance().displayImage(feedBack.getElecSignatureData(), signImage);
                    } else {
                        Bitmap decodedByte = ConvertUtil.base64ToBitmap(feedBack.getElecSignatureData());
                        signImage.setImageBitmap(decodedByte);
                    }
                }
                // Each cached photo row becomes an AttachmentModel of type "2". Its row id becomes
                // the photoId, which gives the slot a non-empty photo id for the submit check.
                catchdPhotoModels = new ArrayList<>();
                List<FeedBackPhotoModel> photoModels = photoDao.selecFeedBackPhotoModelList(feedBack.getId());
                if (photoModels != null && photoModels.size() > 0) {
                    for (int i = 0; i < photoModels.size(); i++) {
                        AttachmentModel attachmentModel = new AttachmentModel();
                        attachmentModel.setType("2");
                        attachmentModel.setSubject(photoModels.get(i).getSubject());
                        attachmentModel.setSize(photoModels.get(i).getSize());
                        attachmentModel.setPhotoId(photoModels.get(i).getIds() + "");
                        attachmentModel.setName(photoModels.get(i).getName());
                        attachmentModel.setFileBase64Content(photoModels.get(i).getFileBase64Content());
                        attachmentModel.setNoteText(photoModels.get(i).getNoteText());
                        catchdPhotoModels.add(attachmentModel);
                    }
                }
                // A cached photo replaces every slot with the same subject, except slots named
                // exactly "其他". A photo whose subject contains "其他" is appended as an extra slot
                // instead.
                for (AttachmentModel item : catchdPhotoModels) {
                    int i = 0;
                    for (AttachmentModel atitem : attachmentModelList) {
                        boolean equals = atitem.getSubject().equals(item.getSubject());
                        boolean bool = !atitem.getSubject().equals("其他") & equals;
                        if (bool) {
                            attachmentModelList.set(i, item);
                        }
                        i++;
                    }
                    if (item.getSubject().contains("其他")) {
                        attachmentModelList.add(item);
                    }
                }
                // The loading dialog closes here when local data was found. Otherwise the server
                // callback closes it.
                photoAdapter.notifyDataSetChanged();
                initDialog.dismiss();
            }
            // The server copy is fetched whenever a live id exists, even when a local row was
            // already shown.
            if (noCache_id != null && !noCache_id.equals("")) {
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getfeedback(noCache_id)).done(feedBackWorkOrder -> {
                    feedBackWorkOrderModel = feedBackWorkOrder;
                    // Server fields fill the form only when no local row exists. The photo merge
                    // below runs in both cases.
                    if (feedBack == null) {
                        weight = feedBackWorkOrder.getWeight();
                        newCategory = feedBackWorkOrder.getNew_category();
                        attachmentModelList.addAll(CompletionRegularCheckupUtils.getUtils().setList(maintenanceTime, weight, newCategory));
                        // A non-empty credit amount means a coupon was already applied, so the
                        // service and mile fees are locked.
                        tv_derate.setText(ConvertUtil.getValid2Str(feedBackWorkOrder.getNew_creditamount()));
                        if (tv_derate.getText().toString() != null & !tv_derate.getText().toString().equals("")) {
                            new_servicefee.setEnabled(false);
                            new_milefee.setEnabled(false);
                        }

                        if ((feedBackWorkOrder.getNew_endstate() != 1) & (feedBackWorkOrder.getNew_endstate() != 0)) {
                            layout_warrantyStatus.setVisibility(View.GONE);
                            layout_contactname.setVisibility(View.GONE);
                            layout_phone.setVisibility(View.GONE);
                            layout_workhours.setVisibility(View.GONE);
                            layout_detail_memo.setVisibility(View.GONE);
                            layout_rd.setVisibility(View.VISIBLE);
                            txt_save.setVisibility(View.INVISIBLE);
                        }
                        if (feedBackWorkOrder.getNew_endstate() == 0) {
                            txt_endstate.setText("正常完工");
                            feedBackWorkOrderModel.setNew_endstate(1);
                        } else {
                            for (OptionModel op : list_endstate) {
                                if (feedBackWorkOrder.getNew_endstate() == op.getValue()) {
                                    txt_endstate.setText(op.getName());
                                }
                            }
                        }
                        tv_warrranty.setText(feedBackWorkOrder.getNew_warrantyName());
                        txt_new_contactname.setText(feedBackWorkOrder.getNew_contactname());
                        txt_new_phone.setText(feedBackWorkOrder.getNew_phone());
                        Workhours.setText(ConvertUtil.doubletostring(feedBackWorkOrder.getNew_workhours()));

                        if (feedBackWorkOrder.getNew_workingcondition() != null) {
                            txt_workingcondition.setText(feedBackWorkOrder.getNew_workingcondition().getName());
                        }
                        if (feedBackWorkOrder.getNew_materials() != null) {
                            txt_materials.setText(feedBackWorkOrder.getNew_materials().getName());
                        }
                        if (feedBackWorkOrder.getNew_application() != null) {
                            txt_application.setText(feedBackWorkOrder.getNew_application().getName());
                        }
                        if (feedBackWorkOrder.getNew_isexamined() == 0) {
                            txt_check.setText("未检查");
                        } else {
                            txt_check.setText("已检查");
                        }
                        for (OptionModel op : list_pipeline) {
                            if (feedBackWorkOrder.getNew_isxcmg_line() == op.getValue()) {
                                txt_pipeline.setText(op.getName());
                            }
                        }
                        String[] checkItems;
                        if ((feedBackWorkOrder.getNew_srv_checktype_idname() != null) && feedBackWorkOrder.getNew_srv_checktype_idname().equals("属具定检")) {
                            checkItems = initStrings2;
                        } else {
                            checkItems = initStrings;
                        }

                        if (feedBackWorkOrder.getNew_subject() == null) {
                            feedBackWorkOrder.setNew_subject("");
                        }
                        checkListAdapter = new CheckListAdapter(this, checkItems, feedBackWorkOrder.getNew_subject().split(","), handler);
                        lv_checklist.setAdapter((ListAdapter) checkListAdapter);

                        // The "1" argument marks server data. This adapter shares the model's own
                        // parts list, so adding to that list in onActivityResult updates it.
                        completionPartlineAdapter = new CompletionPartlineAdapter(CompletionRegularCheckupActivity.this, feedBackWorkOrder.getPartsLineList(), feedBackWorkOrder.getId(), "1", fixtype);
                        lv_partLines.setAdapter((ListAdapter) completionPartlineAdapter);
                        new_servicefee.setText(ConvertUtil.getValidStr(feedBackWorkOrder.getNew_servicefee()));
                        new_milefee.setText(ConvertUtil.getValidStr(feedBackWorkOrder.getNew_milefee()));
                        new_partfee.setText(ConvertUtil.getValidStr(feedBackWorkOrder.getNew_partfee()));
                        new_otherfee.setText(ConvertUtil.getValidStr(feedBackWorkOrder.getNew_otherfee()));
                        truecost.setText(ConvertUtil.getValidStr(feedBackWorkOrder.getTruecost()));

                        if (feedBackWorkOrder.getElecSignatureData() != null) {
                            if (feedBackWorkOrder.getElecSignatureData().contains("http")) {
                                ImageLoader.getInstance().displayImage(feedBackWorkOrder.getElecSignatureData(), signImage);
                            } else {
                                Bitmap signBitmap = ConvertUtil.base64ToBitmap(feedBackWorkOrder.getElecSignatureData());
                                signImage.setImageBitmap(signBitmap);
                            }
                        }
                    }
                    // Server attachments fill the slots first, and cached photos are merged after
                    // them. A cached photo therefore overrides a server photo with the same
                    // subject.
                    for (AttachmentModel serverItem : feedBackWorkOrder.getAttachments()) {
                        int i = 0;
                        for (AttachmentModel atitem : attachmentModelList) {
                            boolean bool = atitem.getSubject().equals(serverItem.getSubject()) & !atitem.getSubject().equals("其他");
                            if (bool) {
                                attachmentModelList.set(i, serverItem);
                            }
                            i++;
                        }
                        if (serverItem.getSubject().contains("其他")) {
                            attachmentModelList.add(serverItem);
                        }
                    }
                    if (catchdPhotoModels != null) {
                        for (AttachmentModel item : catchdPhotoModels) {
                            int i = 0;
                            for (AttachmentModel atitem : attachmentModelList) {
                                boolean bool = atitem.getSubject().equals(item.getSubject()) & !atitem.getSubject().equals("其他");
                                if (bool) {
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
                    // For outside type 3 with state code 6 and deal status 6, save and report are
                    // disabled. Type 4 with the same codes shows the refuse button instead.
                    if (feedBackWorkOrder.getNew_outsidetype() == 3 && feedBackWorkOrder.getNew_statecode() == 6 && feedBackWorkOrder.getNew_dealstatus() == 6) {
                        txt_save.setVisibility(View.INVISIBLE);
                        txt_save.setEnabled(false);
                        txt_report.setVisibility(View.GONE);
                    }
                    if (feedBackWorkOrder.getNew_outsidetype() == 4 && feedBackWorkOrder.getNew_statecode() == 6 && feedBackWorkOrder.getNew_dealstatus() == 6) {
                        txt_refuse.setVisibility(View.VISIBLE);
                    }
                    initDialog.dismiss();
                }).fail(result -> {
                    initDialog.dismiss();
                    processException(result);
                });
            }
        } catch (Exception e) {
            initDialog.dismiss();
            processException(e);
        }
        // The watchers are attached after the synchronous fill, so stored local fees load without
        // recomputing truecost. Fees set later by the server callback do trigger updateTotalFee,
        // but truecost is then set from the server value last.
        new_servicefee.addTextChangedListener(watcher);
        new_milefee.addTextChangedListener(watcher);
        new_partfee.addTextChangedListener(watcher);
        new_otherfee.addTextChangedListener(watcher);
        // Created here, so queryCouponGiveOut needs initData to have run.
        scanDialog = new LoadingDialog(this, "请稍后...", false);
    }


    /**
     * Recomputes the total on every character change of the four fee inputs.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTotalFee();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 更新总金额
     */
    public void updateTotalFee() {
        try {
            String serviceFeeStr = new_servicefee.getText().toString().trim();
            String milefeeStr = new_milefee.getText().toString().trim();
            String partfeeStr = new_partfee.getText().toString().trim();
            String otherFeeStr = new_otherfee.getText().toString().trim();
            String derateFeeStr = tv_derate.getText().toString().trim();
            // trim() never returns null, so only the empty check matters here.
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
            totalFee = serviceFee + mileFee + partFee + otherFee - derateFee;
            if (totalFee < 0) {
                totalFee = 0;
            }
            truecost.setText(ConvertUtil.getValidStr("" + totalFee));
        } catch (NumberFormatException e) {
            ToastUtils.shortToast(this, "输入的数据格式有误！");
            e.printStackTrace();
        }
    }

    /**
     * Copies the form into whichever copies exist. The server copy is saved in the background; the
     * local copy is saved to the database immediately. The picker, inspection, parts and signature
     * handlers call it after each change.
     */
    public void saveOrder() {
        if (feedBackWorkOrderModel != null) {
            // Contact, hours and fee inputs are copied only for a normal completion (state 1).
            // Other states keep the model's current values.
            if (feedBackWorkOrderModel.getNew_endstate() == 1) {
                feedBackWorkOrderModel.setNew_contactname(txt_new_contactname.getText().toString());
                feedBackWorkOrderModel.setNew_phone(txt_new_phone.getText().toString());
                feedBackWorkOrderModel.setNew_workhours(ConvertUtil.convertToDouble(Workhours.getText().toString(), 0d));
                feedBackWorkOrderModel.setNew_servicefee(ConvertUtil.getValidStr(new_servicefee.getText().toString()));
                feedBackWorkOrderModel.setNew_milefee(ConvertUtil.getValidStr(new_milefee.getText().toString()));
                feedBackWorkOrderModel.setNew_partfee(ConvertUtil.getValidStr(new_partfee.getText().toString()));
                feedBackWorkOrderModel.setNew_otherfee(ConvertUtil.getValidStr(new_otherfee.getText().toString()));
                feedBackWorkOrderModel.setTruecost(ConvertUtil.getValidStr(truecost.getText().toString()));
                feedBackWorkOrderModel.setNew_creditamount(tv_derate.getText().toString());
            }

            if (!CurrentUser.getInstance().ismIsOffLine()) {
                LoadingDialog dialog = new LoadingDialog(this, "正在保存...");
                dialog.show();
                // The save runs off the main thread. On success the form is reloaded through
                // initData, which rebuilds the adapters and photo slots.
                new AndroidDeferredManager().when((Callable<Void>) () -> {
                    OrderManager.getInstance(this).SaveFeedBack(feedBackWorkOrderModel);
                    dialog.dismiss();
                    return null;
                }).done(result -> {
                    dialog.dismiss();
                    ToastUtils.shortToast(this, "保存成功！");
                    initData();
                }).fail(result -> {
                    dialog.dismiss();
                    processException(result);
                });
            }
        }
        // The local copy also receives weight and category, so a reload can rebuild the same extra
        // photo slots.
        if (feedBack != null) {
            if (feedBack.getNew_endstate() == 1) {
                feedBack.setNew_contactname(txt_new_contactname.getText().toString());
                feedBack.setNew_phone(txt_new_phone.getText().toString());
                feedBack.setNew_workhours(ConvertUtil.convertToDouble(Workhours.getText().toString(), 0d));
                feedBack.setNew_servicefee(ConvertUtil.getValidStr(new_servicefee.getText().toString()));
                feedBack.setNew_milefee(ConvertUtil.getValidStr(new_milefee.getText().toString()));
                feedBack.setNew_partfee(ConvertUtil.getValidStr(new_partfee.getText().toString()));
                feedBack.setNew_otherfee(ConvertUtil.getValidStr(new_otherfee.getText().toString()));
                feedBack.setTruecost(ConvertUtil.getValidStr(truecost.getText().toString()));
                feedBack.setWeight(weight);
                feedBack.setNew_category(newCategory);
            }
            try {
                if (feedBackWorkOrderDao != null) {
                    feedBackWorkOrderDao.saveOrUpdatFeedBack(feedBack);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The cache toast appears only when no server copy exists, which avoids a second toast
            // next to the server save result.
            if (feedBackWorkOrderModel == null) {
                Toast.makeText(this, "缓存成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * After confirmation it sends the server copy to RefuseFeedBack. Nothing is sent when no
     * server copy is loaded.
     */
    public void refuseOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定驳回?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (feedBackWorkOrderModel != null) {
                LoadingDialog refusedialog = new LoadingDialog(this, "正在驳回...");
                refusedialog.show();
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).RefuseFeedBack(feedBackWorkOrderModel)).done(result -> {
                    refusedialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(result);
                        // The server reports failure as JSON with ErrorCode "-1" and a Message,
                        // which is shown to the user. Any other JSON counts as success.
                        if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                            ToastUtils.longToast(this, json.getString("Message"));
                        } else {
                            ToastUtils.longToast(this, "驳回成功！");
                            Intent intent = new Intent();
                            intent.setClass(CompletionRegularCheckupActivity.this, MyOrderActivity.class);
                            // Result code 1 tells the caller that the order changed.
                            setResult(1, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }).fail(result -> {
                    refusedialog.dismiss();
                    processException(result);
                });
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The four picker
     * fields are always required. Contact, phone format, hours, inspection, pipeline, signature
     * and required photos are checked only for state 1, and fees only when warranty is 0.
     */
    public void submitOrder() {
        if (TextUtils.isEmpty(txt_endstate.getText())) {
            Toast.makeText(CompletionRegularCheckupActivity.this, "请选择完工情况！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(txt_workingcondition.getText())) {
            Toast.makeText(CompletionRegularCheckupActivity.this, "请选择现场工况！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(txt_materials.getText())) {
            Toast.makeText(CompletionRegularCheckupActivity.this, "请选择施工物料！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(txt_application.getText())) {
            Toast.makeText(CompletionRegularCheckupActivity.this, "请选择施工场景！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The same rules are applied to the server copy here and to the local copy below. When
        // both exist, both must pass.
        if (feedBackWorkOrderModel != null) {
            if (feedBackWorkOrderModel.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_new_contactname.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写联系人姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_phone.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isTelephone(txt_new_phone.getText().toString().trim())) {
                    ToastUtils.longToast(this, "请输入正确的联系电话！");
                    return;
                }
                if (TextUtils.isEmpty(Workhours.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (txt_check.getText().toString().contains("未检查")) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请完成必检项！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请选择是否示例管路！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(feedBackWorkOrderModel.getElecSignatureData())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every slot flagged for upload must have a photo id. The first one missing is
                // named in the toast, for example "请拍摄整机铭牌！".
                for (AttachmentModel item : attachmentModelList) {
                    if (item.isUpload() && StringUtils.isNullOrEmpty(item.getPhotoId())) {
                        Toast.makeText(CompletionRegularCheckupActivity.this, String.format("请拍摄%s！", item.getSubject()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Fees are required only when the warranty value is 0. truecost is checked as
                // text, so a computed "0" still passes.
                if (feedBackWorkOrderModel.getNew_warranty() == 0) {
                    if (TextUtils.isEmpty(new_servicefee.getText())) {
                        ToastUtils.shortToast(this, "请填写服务费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_milefee.getText())) {
                        ToastUtils.shortToast(this, "请填写里程费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_partfee.getText())) {
                        ToastUtils.shortToast(this, "请填写材料费！");
                        return;
                    }
                    if (TextUtils.isEmpty(truecost.getText())) {
                        ToastUtils.shortToast(this, "请填写总金额！");
                        return;
                    }
                }
            }
        }
        if (feedBack != null) {
            if (feedBack.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_new_contactname.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写联系人姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_phone.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isTelephone(txt_new_phone.getText().toString().trim())) {
                    ToastUtils.longToast(this, "请输入正确的联系电话！");
                    return;
                }
                if (TextUtils.isEmpty(Workhours.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (txt_check.getText().toString().contains("未检查")) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请完成必检项！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请选择是否示例管路！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(feedBack.getElecSignatureData())) {
                    Toast.makeText(CompletionRegularCheckupActivity.this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (AttachmentModel item : attachmentModelList) {
                    if (item.isUpload() && StringUtils.isNullOrEmpty(item.getPhotoId())) {
                        Toast.makeText(CompletionRegularCheckupActivity.this, String.format("请拍摄%s！", item.getSubject()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (feedBack.getNew_warranty() == 0) {
                    if (TextUtils.isEmpty(new_servicefee.getText())) {
                        ToastUtils.shortToast(this, "请填写服务费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_milefee.getText())) {
                        ToastUtils.shortToast(this, "请填写里程费！");
                        return;
                    }
                    if (TextUtils.isEmpty(new_partfee.getText())) {
                        ToastUtils.shortToast(this, "请填写材料费！");
                        return;
                    }
                    if (TextUtils.isEmpty(truecost.getText())) {
                        ToastUtils.shortToast(this, "请填写总金额！");
                        return;
                    }
                }
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定提交?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", (dialog, which) -> {

            // A local copy takes precedence. Offline it is only saved. Online with state 1, its
            // pending photos are uploaded and then it is submitted. Online with any other state it
            // is rejected with a toast.
            if (feedBack != null) {
                if (CurrentUser.getInstance().ismIsOffLine()) {
                    try {
                        feedBackWorkOrderDao.saveOrUpdatFeedBack(feedBack);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else if (feedBack.getNew_endstate() == 1) {
                    LoadingDialog picdialog = new LoadingDialog(this, "正在上传图片...");
                    picdialog.show();
                    PictureModel pictureModel = new PictureModel();
                    List<Photo> ofophotos = new ArrayList<>();
                    // Uploads each pending cached photo in turn off the main thread and records
                    // the outcome in the photo row's name. The result is true only when no upload
                    // failed.
                    new AndroidDeferredManager().when(() -> {
                        int errorCount = 0;
                        List<FeedBackPhotoModel> photoModels = null;
                        try {
                            photoModels = photoDao.selecFeedBackPhotoModelList(feedBack.getId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        for (FeedBackPhotoModel item : photoModels) {
                            // A photo counts as pending when it has no NoteText and its name is
                            // not "上传成功". Photos already uploaded are skipped on a retry.
                            if (StringUtils.isNullOrEmpty(item.getNoteText()) && !(item.getName() != null && item.getName().equals("上传成功"))) {
                                Photo photo = new Photo();
                                photo.setServerId(item.getFileBase64Content());
                                photo.setSubject(item.getSubject());
                                ofophotos.add(photo);
                                // Each request carries the order id and the accumulated photo
                                // list, whose server id field is set to the base64 content.
                                pictureModel.setId(feedBack.getId());
                                pictureModel.setPhotos(ofophotos);
                                String res = OrderManager.getInstance(this).SavePicture(pictureModel);
                                try {
                                    JSONObject json = new JSONObject(res);
                                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                                        errorCount++;
                                        item.setName("上传失败");
                                    } else {
                                        // The list is cleared only after success, so a photo whose
                                        // upload failed is sent again with the next one.
                                        ofophotos.clear();
                                        item.setName("上传成功");
                                    }
                                    photoDao.saveOrUpdatFeedBackPhotoModel(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Pauses one second after each upload. Five pending photos take at
                                // least five seconds.
                                Thread.sleep(1000);
                            }
                        }
                        // Any failed upload blocks the submit, and the user is asked to submit
                        // again. Failed rows remain pending for the next try.
                        return errorCount <= 0;
                    }).done(uploaded -> {
                        picdialog.dismiss();
                        if (uploaded) {
                            ofosubmit();
                        } else {
                            ToastUtils.shortToast(this, "部分图片上传失败，请重新提交！");
                        }
                    }).fail(result -> {
                        picdialog.dismiss();
                        processException(result);
                    });
                } else {
                    ToastUtils.longToast(this, "离线后非正常完工，请清除缓存后重新提交！");
                }
            } else {
                // A live submit sends a new model with only the needed fields copied from the
                // server copy. The form values are added for state 1, and the reason text for any
                // other state.
                FeedBackWorkOrderModel onLineSubmitModel = new FeedBackWorkOrderModel();
                onLineSubmitModel.setId(feedBackWorkOrderModel.getId());
                onLineSubmitModel.setNew_endstate(feedBackWorkOrderModel.getNew_endstate());
                onLineSubmitModel.setNew_analyze(feedBackWorkOrderModel.getNew_analyze());
                onLineSubmitModel.setNew_srv_checktype_idname(feedBackWorkOrderModel.getNew_srv_checktype_idname());
                onLineSubmitModel.setNew_inspectionsituation(feedBackWorkOrderModel.getNew_inspectionsituation());
                onLineSubmitModel.setNew_isexamined(feedBackWorkOrderModel.getNew_isexamined());
                onLineSubmitModel.setNew_isxcmg_line(feedBackWorkOrderModel.getNew_isxcmg_line());
                onLineSubmitModel.setNew_subject(feedBackWorkOrderModel.getNew_subject());
                onLineSubmitModel.setPartsLineList(feedBackWorkOrderModel.getPartsLineList());
                onLineSubmitModel.setElecSignatureData(feedBackWorkOrderModel.getElecSignatureData());
                onLineSubmitModel.setNew_workingcondition(feedBackWorkOrderModel.getNew_workingcondition());
                onLineSubmitModel.setNew_materials(feedBackWorkOrderModel.getNew_materials());
                onLineSubmitModel.setNew_application(feedBackWorkOrderModel.getNew_application());
                onLineSubmitModel.setNew_outsidetype(feedBackWorkOrderModel.getNew_outsidetype());
                if (feedBackWorkOrderModel.getNew_endstate() == 1) {
                    onLineSubmitModel.setNew_contactname(txt_new_contactname.getText().toString());
                    onLineSubmitModel.setNew_phone(txt_new_phone.getText().toString());
                    onLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(Workhours.getText().toString(), 0d));
                    onLineSubmitModel.setNew_servicefee(TextUtils.isEmpty(new_servicefee.getText()) ? "0" : new_servicefee.getText().toString());
                    onLineSubmitModel.setNew_milefee(TextUtils.isEmpty(new_milefee.getText()) ? "0" : new_milefee.getText().toString());
                    onLineSubmitModel.setNew_partfee(TextUtils.isEmpty(new_partfee.getText()) ? "0" : new_partfee.getText().toString());
                    onLineSubmitModel.setNew_otherfee(TextUtils.isEmpty(new_otherfee.getText()) ? "0" : new_otherfee.getText().toString());
                    // Empty fee inputs are sent as "0".
                    onLineSubmitModel.setTruecost(!TextUtils.isEmpty(truecost.getText()) ? truecost.getText().toString() : "0");
                } else {
                    onLineSubmitModel.setNew_cancelreaondesc(et_rd.getText().toString());
                }
                LoadingDialog stdialog = new LoadingDialog(this, "正在提交...");
                stdialog.show();
                new AndroidDeferredManager().when((Callable<Void>) () -> {
                    OrderManager.getInstance(this).SubmitFeedBack(onLineSubmitModel);
                    return null;
                }).done(result -> {
                    stdialog.dismiss();
                    // Resets the "setOut" preference to "0" after a successful live submit.
                    SPUtils.getInstance().put("setOut", "0");
                    ToastUtils.shortToast(CompletionRegularCheckupActivity.this, "提交成功！");
                    Intent intent = new Intent();
                    setResult(1, intent);
                    intent.setClass(CompletionRegularCheckupActivity.this, MyOrderActivity.class);
                    finish();
                }).fail(result -> {
                    stdialog.dismiss();
                    processException(result);
                });
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Submits a cached order after its photos are uploaded. It builds the model from feedBack and
     * partsLineDetails and then removes all local data for the order.
     */
    public void ofosubmit() {
        FeedBackWorkOrderModel offLineSubmitModel = new FeedBackWorkOrderModel();
        offLineSubmitModel.setId(feedBack.getId());
        offLineSubmitModel.setNew_endstate(feedBack.getNew_endstate());
        offLineSubmitModel.setNew_analyze(feedBack.getNew_analyze());
        offLineSubmitModel.setNew_srv_checktype_idname(feedBack.getNew_srv_checktype_idname());
        offLineSubmitModel.setNew_inspectionsituation(feedBack.getNew_inspectionsituation());
        offLineSubmitModel.setNew_isexamined(feedBack.getNew_isexamined());
        offLineSubmitModel.setNew_isxcmg_line(feedBack.getNew_isxcmg_line());
        offLineSubmitModel.setNew_subject(feedBack.getNew_subject());
        offLineSubmitModel.setPartsLineList(partsLineDetails);
        offLineSubmitModel.setElecSignatureData(feedBack.getElecSignatureData());
        // The local copy stores picker values as numeric strings; they are parsed back into
        // PickListModel values here.
        if (feedBack.getNew_workingcondition() != null) {
            PickListModel workingcondition = new PickListModel();
            workingcondition.setValue(Integer.parseInt(feedBack.getNew_workingcondition()));
            offLineSubmitModel.setNew_workingcondition(workingcondition);
        }
        if (feedBack.getNew_materials() != null) {
            PickListModel materials = new PickListModel();
            materials.setValue(Integer.parseInt(feedBack.getNew_materials()));
            offLineSubmitModel.setNew_materials(materials);
        }
        if (feedBack.getNew_application() != null) {
            PickListModel application = new PickListModel();
            application.setValue(Integer.parseInt(feedBack.getNew_application()));
            offLineSubmitModel.setNew_application(application);
        }

        if (feedBack.getNew_endstate() == 1) {
            offLineSubmitModel.setNew_contactname(txt_new_contactname.getText().toString());
            offLineSubmitModel.setNew_phone(txt_new_phone.getText().toString());
            offLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(Workhours.getText().toString(), 0d));
            offLineSubmitModel.setNew_servicefee(TextUtils.isEmpty(new_servicefee.getText()) ? "0" : new_servicefee.getText().toString());
            offLineSubmitModel.setNew_milefee(TextUtils.isEmpty(new_milefee.getText()) ? "0" : new_milefee.getText().toString());
            offLineSubmitModel.setNew_partfee(TextUtils.isEmpty(new_partfee.getText()) ? "0" : new_partfee.getText().toString());
            offLineSubmitModel.setNew_otherfee(TextUtils.isEmpty(new_otherfee.getText()) ? "0" : new_otherfee.getText().toString());
            offLineSubmitModel.setTruecost(!TextUtils.isEmpty(truecost.getText()) ? truecost.getText().toString() : "0");
        } else {
            offLineSubmitModel.setNew_cancelreaondesc(et_rd.getText().toString());
        }

        LoadingDialog dialog = new LoadingDialog(this, "正在提交...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            // Both calls run in one background task in this order. If the first throws, the submit
            // is not attempted and the fail path runs.
            OrderManager.getInstance(this).offlineToArrive(hasCache_id, hasCache_placeTime);
            OrderManager.getInstance(this).SubmitFeedBack(offLineSubmitModel);
            return null;
        }).done(result -> {
            dialog.dismiss();
            ToastUtils.shortToast(CompletionRegularCheckupActivity.this, "提交成功！");
            try {
                // Fetches up to 10000 cached works and deletes the one matching the cached id,
                // together with its detail row. The loop breaks right after removing, so the
                // iteration does not continue over the changed list.
                List<Work> workList = workDao.selectWorkrList("", 10000, 1);
                int i = 0;
                for (final Work item : workList) {
                    if (hasCache_id.equals(item.getId())) {
                        workList.remove(i);
                        workDetailDao.deleteWorkDetail(hasCache_id);
                        workDao.deleteWorks(hasCache_id);
                        break;
                    }
                    i++;
                }
                // The feedback, photo and part rows are deleted by the feedback id, so the order
                // leaves no local data.
                if (feedBack != null) {
                    feedBackWorkOrderDao.deleteFeedBackWorkOrder(feedBack.getId());
                }
                if (photoDao != null) {
                    photoDao.deleteComplePhotoModels(feedBack.getId());
                }
                if (partDao != null) {
                    partDao.deletePartDesById(feedBack.getId());
                    partDao.deletePartsById(feedBack.getId());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Result code 1 tells the caller to refresh. The class set on the intent does not
            // start anything.
            Intent intent = new Intent();
            setResult(1, intent);
            intent.setClass(CompletionRegularCheckupActivity.this, MyOrderActivity.class);
            finish();
        }).fail(result -> {
            dialog.dismiss();
            processException(result);
        });
    }

    /**
     * Rebuilds the photo slots from the local photo rows, using the same merge rule as initData.
     * The local catchdPhotoModels shadows the field, so the field is left unchanged.
     */
    private void saveOfflineOrder() {
        if (feedBack != null) {
            List<AttachmentModel> catchdPhotoModels = new ArrayList<>();
            List<FeedBackPhotoModel> photoModels = null;
            try {
                photoModels = photoDao.selecFeedBackPhotoModelList(feedBack.getId());
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (photoModels != null && photoModels.size() > 0) {
                for (int i = 0; i < photoModels.size(); i++) {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setType("2");
                    attachmentModel.setSubject(photoModels.get(i).getSubject());
                    attachmentModel.setSize(photoModels.get(i).getSize());
                    attachmentModel.setPhotoId(photoModels.get(i).getIds() + "");
                    attachmentModel.setName(photoModels.get(i).getName());
                    attachmentModel.setFileBase64Content(photoModels.get(i).getFileBase64Content());
                    attachmentModel.setNoteText(photoModels.get(i).getNoteText());
                    catchdPhotoModels.add(attachmentModel);
                }
            }
            attachmentModelList.clear();
            attachmentModelList.add(new AttachmentModel("整机铭牌", true));
            attachmentModelList.add(new AttachmentModel("运转时长", true));
            attachmentModelList.add(new AttachmentModel("新件远景", true));
            attachmentModelList.add(new AttachmentModel("旧件远景", true));
            attachmentModelList.add(new AttachmentModel("人机合影", true));
            attachmentModelList.addAll(CompletionRegularCheckupUtils.getUtils().setList(maintenanceTime, weight, newCategory));
            for (AttachmentModel item : catchdPhotoModels) {
                int i = 0;
                for (AttachmentModel atitem : attachmentModelList) {
                    boolean equals = atitem.getSubject().equals(item.getSubject());
                    boolean bool = !atitem.getSubject().equals("其他") & equals;
                    if (bool) {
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

    /**
     * Uploads a watermarked image to OSS under "new_srv_workorder/" with a random UUID file name.
     * On success it records the upload on the server through setUpImage. It does nothing when no
     * server copy is loaded.
     */
    public void savePictureByOSS(String subject, byte[] uploadData) {
        if (feedBackWorkOrderModel != null) {
            LoadingDialog dialog = new LoadingDialog(this, "正在上传图片...");
            dialog.show();
            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_srv_workorder/" + fileid;
            new AndroidDeferredManager().when(() -> mService.syncPutImage(filePath, uploadData)).done(result -> {
                dialog.dismiss();
                // A value of 1 means the upload succeeded. The returned id is used as both the
                // note text and the base64 string of the record.
                if (result.getValue() == 1) {
                    AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                    ossUploadModel.setEntityId(feedBackWorkOrderModel.getId());
                    ossUploadModel.setEntityName("new_srv_workorder");
                    ossUploadModel.setSubject(subject);
                    ossUploadModel.setFileName(fileid);
                    ossUploadModel.setNoteText(result.getId());
                    ossUploadModel.setBase64String(result.getId());
                    setUpImage(ossUploadModel);
                } else {
                    String message = result.getName();
                    // A message containing "网络超时" gets a suggestion appended to switch to offline
                    // mode.
                    if (message.contains("网络超时")) {
                        message += "建议使用离线模式！";
                    }
                    ToastUtils.longToast(this, message);
                }
            }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });
        }
    }

    /**
     * Saves the attachment record on the server and then stores the returned photo id in the slot
     * at mPosition. mPosition is read when the callback runs, not when the upload started.
     */
    private void setUpImage(AliyunOSSUploadModel ossUploadModel) {
        LoadingDialog picdialog = new LoadingDialog(this, "正在保存记录...");
        picdialog.show();
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).saveImage(ossUploadModel)).done(result -> {
            picdialog.dismiss();
            ToastUtils.shortToast(this, "上传成功！");
            if (mPosition < attachmentModelList.size()) {
                attachmentModelList.get(mPosition).setPhotoId(result);
                attachmentModelList.get(mPosition).setNoteText(ossUploadModel.getNoteText());
                // FileBase64Content holds the OSS reference here rather than image data.
                attachmentModelList.get(mPosition).setFileBase64Content(ossUploadModel.getNoteText());
                photoAdapter.notifyItemChanged(mPosition);
            }
        }).fail(result -> {
            picdialog.dismiss();
            processException(result);
        });
    }

    /**
     * Sends the photos list for the server copy and reloads on success. The id and photo list are
     * set only for state 1; otherwise an empty PictureModel is sent.
     */
    public void savePicture() {
        PictureModel pictureModel = new PictureModel();
        if (feedBackWorkOrderModel != null) {
            if (feedBackWorkOrderModel.getNew_endstate() == 1) {
                pictureModel.setId(feedBackWorkOrderModel.getId());
                pictureModel.setPhotos(photos);
            }
            LoadingDialog dialog = new LoadingDialog(this, "正在保存...");
            dialog.show();
            new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(this).SavePicture(pictureModel)).done(result -> {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(this, json.getString("Message"));
                    } else {
                        ToastUtils.shortToast(this, "保存成功！");
                        photos.clear();
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).fail(result -> {
                dialog.dismiss();
                processException(result);
            });
        }
    }

    /**
     * Returns true as soon as any permission is denied, and false when all are granted or none are
     * given.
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
     * Returns true for an empty array.
     */
    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request code for the scanner result. onActivityResult accepts it only together with result
     * code 21.
     */
    public int SCAN_REQUEST_CODE = 20;
    public String[] SCAN_PERMISSIONS =
            new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Below Android 6 runtime permissions do not exist, so scanning starts at once. Otherwise it
     * asks for the missing permissions with code 9527.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            beginScan();
        } else if (judgePermissions(SCAN_PERMISSIONS)) {
            requestPermissions(SCAN_PERMISSIONS, 9527);
        } else {
            beginScan();
        }
    }

    /**
     * Opens the scanner. A successful scan goes to queryCouponGiveOut with the order's user
     * profile number. The config's view callback lets the user pick an image from the gallery
     * instead.
     */
    private void beginScan() {
        //打开二维码扫描界面
        ScanningManager.Companion.getInstance().openScanningActivity(CompletionRegularCheckupActivity.this, new Config(true, 0, (view, callBackFileUri) -> pictureSelector(callBackFileUri), new ScanResultListener() {
            @Override
            public void onSuccessListener(@Nullable String s) {
                queryCouponGiveOut(s, noCache_userProfileNumber);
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
     * Opens a single-image gallery pick with no camera entry. The selected image is copied into
     * the app sandbox and its Uri is returned to the scanner.
     */
    private void pictureSelector(CallBackFileUri callBackFileUri) {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setWindowAnimationStyle(new PictureWindowAnimationStyle(0, 0));

        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectionMode(SelectModeConfig.SINGLE).isDisplayCamera(false).isDirectReturnSingle(true).setMaxSelectNum(1).setSelectorUIStyle(selectorStyle).setImageEngine(GlideEngine.createGlideEngine()).setSandboxFileEngine((context, srcPath, mineType, call) -> {
            if (call != null) {
                String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
                call.onCallback(srcPath, sandboxPath);
            }
        }).forResult(new OnResultCallbackListener<LocalMedia>() {
            public void onResult(ArrayList<LocalMedia> result) {
                if (result.size() > 0) {
                    Uri uri;
                    // Android 10 and later read the sandbox copy. Android 7 to 9 wrap the real
                    // path with this app's FileProvider, and older versions use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uri = Uri.fromFile(new File(result.get(0).getSandboxPath()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 针对Android7.0，需要通过FileProvider封装过的路径，提供给外部调用
                        uri = FileProvider.getUriForFile(CompletionRegularCheckupActivity.this, getPackageName() + ".fileprovider", new File(result.get(0).getRealPath()));
                    } else {
                        uri = Uri.fromFile(new File(result.get(0).getRealPath()));
                    }
                    callBackFileUri.callBackUri(uri);
                }
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Dispatches every click by view id. Pickers update the text and both model copies. The
     * inspection, parts and signature screens return through onActivityResult with request codes
     * 0, 1 and 3.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        if (v.getId() == R.id.layout_completition_inspection) {
            Intent intent = new Intent();
            if (feedBack != null) {
                intent.putExtra("isexamined", feedBack.getNew_isexamined());
                intent.putExtra("editor_detail", feedBack.getNew_inspectionsituation());
            } else {
                // Without a local copy this reads the server copy, so the branch needs one of the
                // two to be loaded.
                intent.putExtra("isexamined", feedBackWorkOrderModel.getNew_isexamined());
                intent.putExtra("editor_detail", feedBackWorkOrderModel.getNew_inspectionsituation());
            }
            intent.setClass(this, CompletionRepairCheckActivity.class);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.controlon) {
            // Toggles the check list between shown and hidden. Visibility INVISIBLE matches
            // neither branch.
            if (lv_checklist.getVisibility() == View.VISIBLE) {
                lv_checklist.setVisibility(View.GONE);
                txt_controlon.setText("展开");
            } else if (lv_checklist.getVisibility() == View.GONE) {
                lv_checklist.setVisibility(View.VISIBLE);
                txt_controlon.setText("收起");
            }
        } else if (v.getId() == R.id.txt_save) {
            saveOrder();
        } else if (v.getId() == R.id.txt_refuse) {
            refuseOrder();
        } else if (v.getId() == R.id.txt_report) {
            submitOrder();
        } else if (v.getId() == R.id.img_add_photo) {
            // Appends an empty "其他" slot and targets it. If permissions are missing the slot is
            // removed again, so no empty extra slot is left behind.
            AttachmentModel otherModel = new AttachmentModel();
            otherModel.setSubject("其他");
            attachmentModelList.add(otherModel);
            mPosition = attachmentModelList.size() - 1;
            if (!requestPermission()) {
                attachmentModelList.remove(mPosition);
            }
        } else if (v.getId() == R.id.ib_add_partLine) {
            Intent intent = new Intent(this, AddReplacePartsDetailActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.ib_add_troubletree) {
            Intent intent = new Intent(this, AddFaultInfoListActivity.class);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.txt_sign) {
            Intent intent = new Intent(this, SignaturepadActivity.class);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.layout_endstate) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_endstate);
            // Choosing state 1 shows the completion rows and save. Any other state shows the
            // reason input instead. The chosen value goes into both copies, which changes which
            // checks submitOrder runs.
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                if (list_endstate.get(options1).getValue() != 1) {
                    layout_warrantyStatus.setVisibility(View.GONE);
                    layout_contactname.setVisibility(View.GONE);
                    layout_phone.setVisibility(View.GONE);
                    layout_workhours.setVisibility(View.GONE);
                    layout_detail_memo.setVisibility(View.GONE);
                    layout_rd.setVisibility(View.VISIBLE);
                    txt_save.setVisibility(View.INVISIBLE);
                } else {
                    layout_warrantyStatus.setVisibility(View.VISIBLE);
                    layout_contactname.setVisibility(View.VISIBLE);
                    layout_phone.setVisibility(View.VISIBLE);
                    layout_workhours.setVisibility(View.VISIBLE);
                    layout_detail_memo.setVisibility(View.VISIBLE);
                    layout_rd.setVisibility(View.GONE);
                    txt_save.setVisibility(View.VISIBLE);
                }
                txt_endstate.setText(list_endstate.get(options1).getName());
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_endstate(list_endstate.get(options1).getValue());
                }
                if (feedBack != null) {
                    feedBack.setNew_endstate(list_endstate.get(options1).getValue());
                }

            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_workingcondition) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_workingcondition);
            // The server copy keeps a PickListModel, while the local copy keeps only the value as
            // a string. The same pattern applies to materials and application.
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_workingcondition.setText(list_workingcondition.get(options1).getName());
                new_workingcondition = new PickListModel();
                new_workingcondition.setName(list_workingcondition.get(options1).getName());
                new_workingcondition.setValue(list_workingcondition.get(options1).getValue());

                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_workingcondition(new_workingcondition);
                }
                if (feedBack != null) {
                    feedBack.setNew_workingcondition("" + new_workingcondition.getValue());
                }
            });
            mOptionsPickerView.show();
        }else if (v.getId() == R.id.layout_materials) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_materials);
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_materials.setText(list_materials.get(options1).getName());
                new_materials = new PickListModel();
                new_materials.setName(list_materials.get(options1).getName());
                new_materials.setValue(list_materials.get(options1).getValue());

                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_materials(new_materials);
                }
                if (feedBack != null) {
                    feedBack.setNew_materials("" + new_materials.getValue());
                }
            });
            mOptionsPickerView.show();
        }else if (v.getId() == R.id.layout_application) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_application);
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_application.setText(list_application.get(options1).getName());
                new_application = new PickListModel();
                new_application.setName(list_application.get(options1).getName());
                new_application.setValue(list_application.get(options1).getValue());

                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_application(new_application);
                }
                if (feedBack != null) {
                    feedBack.setNew_application(""+new_application.getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.layout_pipeline) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_pipeline);
            // A pipeline choice is saved immediately, unlike the other pickers.
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_pipeline.setText(list_pipeline.get(options1).getName());
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_isxcmg_line(list_pipeline.get(options1).getValue());
                }
                if (feedBack != null) {
                    feedBack.setNew_isxcmg_line(list_pipeline.get(options1).getValue());
                }
                saveOrder();
            });
            mOptionsPickerView.show();
        } else if (v.getId() == R.id.iv_scan) {
            // Scanning a coupon needs non-zero service, mile and part fees. For example "0.00"
            // parses to 0 and is rejected, and an empty field is rejected before parsing.
            String serviceFee = new_servicefee.getText().toString().trim();
            String milefee = new_milefee.getText().toString().trim();
            String partfee = new_partfee.getText().toString().trim();
            if (serviceFee == null || serviceFee.equals("") || Float.parseFloat(serviceFee) == 0) {
                ToastUtils.shortToast(this, "服务费不能为空或为0");
                return;
            }
            if (milefee == null || milefee.equals("") || Float.parseFloat(milefee) == 0) {
                ToastUtils.shortToast(this, "里程费不能为空或为0");
                return;
            }

            if (partfee == null || partfee.equals("") || Float.parseFloat(partfee) == 0) {
                ToastUtils.shortToast(this, "材料费不能为空或为0");
                return;
            }

            checkPermissions();
        }
    }


    /**
     * Handles the results of the inspection, parts, signature, camera and scanner screens. Any
     * exception shows a toast and is written to the crash log instead of escaping.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The inspection result stores the examined flag and the detail text in both copies
            // and updates the label. It then saves.
            if (requestCode == 0 && resultCode == 1) {
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setNew_isexamined(data.getIntExtra("isexamined", 0));
                    if (feedBackWorkOrderModel.getNew_isexamined() == 0) {
                        txt_check.setText("未检查");
                    } else {
                        txt_check.setText("已检查");
                    }
                    feedBackWorkOrderModel.setNew_inspectionsituation(data.getStringExtra("editor_detail"));
                }
                if (feedBack != null) {
                    feedBack.setNew_isexamined(data.getIntExtra("isexamined", 0));
                    if (feedBack.getNew_isexamined() == 0) {
                        txt_check.setText("未检查");
                    } else {
                        txt_check.setText("已检查");
                    }
                    feedBack.setNew_inspectionsituation(data.getStringExtra("editor_detail"));
                }
                saveOrder();
            } else if (requestCode == 1 && resultCode == 1) {
                // The server copy appends the returned group to its own list. The local copy
                // stores a new group row plus one row per part, then rebuilds the displayed lists
                // from the tables.
                PartsLineDetail partsLineDetail = data.getParcelableExtra("partsLineDetail");
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.getPartsLineList().add(partsLineDetail);
                    completionPartlineAdapter.notifyDataSetChanged();
                }
                if (feedBack != null && partsLineDetail != null) {
                    PartDes partDes = new PartDes();
                    partDes.setCompleId(feedBack.getId());
                    partDes.setDatasource(partsLineDetail.getDatasource());
                    try {
                        partDao.saveOrUpdatPartdes(partDes);
                        // The last group row for the order is taken to be the one just inserted,
                        // so that its generated ids can link the part rows.
                        List<PartDes> list = partDao.selectPartDes(feedBack.getId());
                        partDes = list.get(list.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < partsLineDetail.getPartsLine().size(); j++) {
                        Parts parts = new Parts();
                        if (partsLineDetail.getPartsLine().get(j).getChecked() != null) {
                            parts.setChecked(partsLineDetail.getPartsLine().get(j).getChecked());
                        }
                        if (partsLineDetail.getPartsLine().get(j).getNew_isgift() != null) {
                            parts.setNew_isgift(partsLineDetail.getPartsLine().get(j).getNew_isgift());
                        }
                        parts.setNew_reimbursementstate(partsLineDetail.getPartsLine().get(j).getNew_reimbursementstate());
                        // datasource links each part row to its group row, matching how the list
                        // rebuild selects parts by the group ids.
                        parts.setDatasource(partDes.getIds());
                        if (partsLineDetail.getPartsLine().get(j).getProductName() != null) {
                            parts.setProductId(partsLineDetail.getPartsLine().get(j).getProductName().getId());
                        }
                        if (partsLineDetail.getPartsLine().get(j).getProductName() != null) {
                            parts.setProductName(partsLineDetail.getPartsLine().get(j).getProductName().getText());
                        }
                        parts.setNew_returnstate(partsLineDetail.getPartsLine().get(j).getNew_returnstate());
                        if (!StringUtils.isNullOrEmpty(partsLineDetail.getPartsLine().get(j).getProductCard())) {
                            parts.setProductCard(partsLineDetail.getPartsLine().get(j).getProductCard());
                        }
                        if (!StringUtils.isNullOrEmpty(partsLineDetail.getPartsLine().get(j).getProductCode())) {
                            parts.setProductCode(partsLineDetail.getPartsLine().get(j).getProductCode());
                        }
                        try {
                            partDao.saveOrUpdatParts(parts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Rebuilt as in initData, dropping groups without parts so partDess stays
                    // aligned with the display positions.
                    try {
                        partsLineDetails = new ArrayList<>();
                        List<PartDes> shownPartDess = new ArrayList<>();
                        partDess = partDao.selectPartDes(feedBack.getId());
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
                        completionPartlineAdapter = new CompletionPartlineAdapter(CompletionRegularCheckupActivity.this, partsLineDetails, feedBack.getId(), "0", fixtype);
                        lv_partLines.setAdapter((ListAdapter) completionPartlineAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                saveOrder();
            } else if (requestCode == 3 && resultCode == 1) {
                // The signature pad returns the image in "Base64cede". It is stored in both copies
                // and saved at once.
                String Base64cede = data.getStringExtra("Base64cede");
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.setElecSignatureData(Base64cede);
                }
                if (feedBack != null) {
                    feedBack.setElecSignatureData(Base64cede);

                }
                saveOrder();
            } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
                File file = new File(filePath);
                lubanCompress(file);
            } else if (requestCode == SCAN_REQUEST_CODE && resultCode == 21) {
                String scan_result = data.getStringExtra("scan_result");
                queryCouponGiveOut(scan_result, noCache_userProfileNumber);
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
     * Rounds the three fees to two decimals and applies the coupon on the server. The returned
     * amount becomes the derate, the service and mile inputs are locked, and the total is
     * recomputed. For example, with a derate of 80 on a subtotal of 350 the total becomes 270.
     */
    private void performCoupon(String couponId) {
        new AndroidDeferredManager().when(() -> {
            String serviceFee = new_servicefee.getText().toString().trim();
            String milefee = new_milefee.getText().toString().trim();
            String partfee = new_partfee.getText().toString().trim();
            double serviceFeeDb = Double.parseDouble(df2.format(Double.parseDouble(serviceFee)));
            double milefeeDb = Double.parseDouble(df2.format(Double.parseDouble(milefee)));
            double partfeeDb = Double.parseDouble(df2.format(Double.parseDouble(partfee)));
            return OrderManager.getInstance(this).performCouppon(noCache_id, couponId, serviceFeeDb, milefeeDb, partfeeDb);
        }).done(result -> {
            tv_derate.setText(df2.format(result));
            new_servicefee.setEnabled(false);
            new_milefee.setEnabled(false);
            updateTotalFee();
        }).fail(result -> ToastUtils.shortToast(this, result.toString()));
    }

    /**
     * Confirms before deleting. For the parts list it removes the group at the same position from
     * the server list or from both local lists and the database. It returns false, so the click is
     * not consumed.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (parentId == R.id.lv_partLines) {
                if (feedBackWorkOrderModel != null) {
                    feedBackWorkOrderModel.getPartsLineList().remove(position);
                }
                if (feedBack != null) {
                    partsLineDetails.remove(position);
                    try {
                        partDao.deletePartDes(partDess.remove(position));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                completionPartlineAdapter.notifyDataSetChanged();
            }
            // saveOrder runs after any confirmed delete, including for views other than the parts
            // list.
            saveOrder();
            Toast.makeText(getBaseContext(), "删除列表项成功", Toast.LENGTH_SHORT).show();

        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        builder.create().show();
        return false;
    }

    /**
     * Checks the scanned coupon on the server. Only when no "-1" error comes back does it ask for
     * a final confirmation, because applying the coupon locks the fee details.
     */
    public void queryCouponGiveOut(String couponId, String orderCar) {
        scanDialog.show();
        if (couponId != null) {
            new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).queryCouponGiveOut(couponId, orderCar)).done(result -> {
                scanDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(this, json.getString("Message"));
                    } else {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认后该优惠券将进行核销，核销后立即失效，无法重复使用，同时费用明细无法再修改。确认核销？").setPositiveButton("确定", (dialog, which) -> performCoupon(couponId)).setNegativeButton("取消", (dialog, which) -> ToastUtils.shortToast(CompletionRegularCheckupActivity.this, "您点击了取消！")).setCancelable(true).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).fail(result -> {
                scanDialog.dismiss();
                processException(result);
            });
        }
    }

    /**
     * Reads the mode and ids from the intent, creates the DAOs on the application's shared
     * database manager, looks up and wires the views, and fills the picker option lists. It must
     * run before setAdapter and initData.
     */
    @SuppressLint("QueryPermissionsNeeded")
    public void initViews() {
        Intent intent = getIntent();
        // With "cache" true the cached id and place time are read; otherwise the live id and user
        // profile number are read. Only one pair is ever set.
        hasCache = intent.getBooleanExtra("cache", false);
        maintenanceTime = intent.getIntExtra("new_srv_checktype_id", 0);
        if (hasCache) {
            hasCache_id = intent.getStringExtra("hasCache_Id");
            hasCache_placeTime = intent.getStringExtra("hasCache_placeTime");
        } else {
            noCache_id = intent.getStringExtra("noCache_id");
            noCache_userProfileNumber = intent.getStringExtra("noCache_userProfileNumber");
        }
        workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        workDetailDao = new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
        feedBackWorkOrderDao = new FeekBackWordOrderDaoImpl(XrmApplication.getInstance().dbManager);
        photoDao = new PhotoDaoImpl(XrmApplication.getInstance().dbManager);
        partDao = new PartDaoImpl(XrmApplication.getInstance().dbManager);
        tv_warrranty = (TextView) this.findViewById(R.id.tv_warranty);
        txt_new_contactname = (EditText) this.findViewById(R.id.txt_new_contactname);
        txt_new_phone = (EditText) this.findViewById(R.id.txt_new_phone);
        Workhours = (EditText) this.findViewById(R.id.txt_workhours);
        lv_checklist = (ListViewForScrollView) this.findViewById(R.id.lv_checklist);
        lv_partLines = (ListViewForScrollView) this.findViewById(R.id.lv_partLines);
        ImageButton ib_add_partLine = (ImageButton) findViewById(R.id.ib_add_partLine);
        rvPhotos = (RecyclerView) this.findViewById(R.id.rvPhotos);
        txt_controlon = (TextView) this.findViewById(R.id.controlon);
        txt_check = (TextView) this.findViewById(R.id.txt_check);
        txt_sign = (TextView) this.findViewById(R.id.txt_sign);
        txt_refuse = (TextView) findViewById(R.id.txt_refuse);
        txt_report = (TextView) findViewById(R.id.txt_report);
        new_servicefee = (EditText) findViewById(R.id.new_servicefee);
        new_milefee = (EditText) findViewById(R.id.new_milefee);
        new_partfee = (EditText) findViewById(R.id.new_partfee);
        new_otherfee = (EditText) findViewById(R.id.new_otherfee);
        truecost = (TextView) findViewById(R.id.truecost);
        et_rd = (EditText) findViewById(R.id.edit_rd);
        tv_derate = (TextView) findViewById(R.id.tv_derate);
        ImageView iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        // Coupon scanning needs the server, so the scan icon is hidden offline.
        if (CurrentUser.getInstance().ismIsOffLine()) {
            iv_scan.setVisibility(View.INVISIBLE);
        }else{
            iv_scan.setVisibility(View.VISIBLE);
        }

        txt_endstate = (TextView) findViewById(R.id.txt_endstate);
        txt_workingcondition = (TextView) findViewById(R.id.txt_workingcondition);
        txt_materials = (TextView) findViewById(R.id.txt_materials);
        txt_application = (TextView) findViewById(R.id.txt_application);
        txt_pipeline = (TextView) findViewById(R.id.txt_pipeline);
        LinearLayout layout_endstate = (LinearLayout) findViewById(R.id.layout_endstate);
        LinearLayout layout_workingcondition = (LinearLayout) findViewById(R.id.layout_workingcondition);
        LinearLayout layout_materials = (LinearLayout) findViewById(R.id.layout_materials);
        LinearLayout layout_application = (LinearLayout) findViewById(R.id.layout_application);
        LinearLayout layout_pipeline = (LinearLayout) findViewById(R.id.layout_pipeline);
        layout_completition_inspection = (LinearLayout) findViewById(R.id.layout_completition_inspection);
        txt_check = (TextView) findViewById(R.id.txt_check);
        signImage = (ImageView) findViewById(R.id.signimage);
        txt_save = (TextView) findViewById(R.id.txt_save);
        DeleteImageView img_add_photo = (DeleteImageView) findViewById(R.id.img_add_photo);

        layout_warrantyStatus = (LinearLayout) findViewById(R.id.layout_warrantyStatus);
        layout_contactname = (LinearLayout) findViewById(R.id.layout_contactname);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        layout_workhours = (LinearLayout) findViewById(R.id.layout_workhours);
        layout_detail_memo = (LinearLayout) findViewById(R.id.layout_detail_memo);
        layout_rd = (LinearLayout) findViewById(R.id.layout_rd);

        layout_endstate.setOnClickListener(this);
        layout_workingcondition.setOnClickListener(this);
        layout_materials.setOnClickListener(this);
        layout_application.setOnClickListener(this);
        layout_pipeline.setOnClickListener(this);
        layout_completition_inspection.setOnClickListener(this);
        txt_controlon.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);
        ib_add_partLine.setOnClickListener(this);
        lv_partLines.setOnItemLongClickListener(this);
        txt_sign.setOnClickListener(this);
        txt_refuse.setOnClickListener(this);
        txt_report.setOnClickListener(this);


        // Normal completion (value 1) is always offered. Value 2 is added only when a department
        // id is stored and it differs from one specific id.
        list_endstate.add(new OptionModel("正常完工", 1));
        String departmentId = SPUtils.getInstance().getString("departmentId");
        if (!StringUtils.isNullOrEmpty(departmentId) && !"24B5CD48-1BEE-E811-80C7-D5676BB58AF7".equals(departmentId)) {
            list_endstate.add(new OptionModel("未完工待沟通协商", 2));
        }

        // These numeric values are what both copies store and what initData matches against when
        // it shows the names.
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

        // Pipeline values 0, 1 and 2. The local copy's value is matched against them in initData.
        list_pipeline.add(new OptionModel("无", 0));
        list_pipeline.add(new OptionModel("是", 1));
        list_pipeline.add(new OptionModel("否", 2));
    }

    /**
     * Returns false with a toast when the camera or write-storage permission is missing, checked
     * in that order. Otherwise it opens the camera and returns true. It does not request the
     * permissions itself.
     */
    private Boolean requestPermission() {
        Boolean result = true;
        int isCreamPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (isCreamPermission != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return result;
        }
        int writeExternalStoragePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
            return result;
        }
        requestCamera();

        return result;
    }

    /**
     * Path of the file the camera writes to. It is set just before each capture and read when the
     * capture returns.
     */
    private String filePath;

    /**
     * Creates an empty JPEG in the public DCIM folder, named after the current time to the second,
     * and asks the camera app to write the photo into it. An older file with the same name is
     * deleted first.
     */
    private void requestCamera() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // 格式化时间
        String fileName = dateFormat.format(date);
        // 获取公共DCIM目录
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // 创建照片名
        File outputImage = new File(downloadDir, fileName + ".jpg");
        filePath = outputImage.getPath();
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            Uri imageUri;
            // From API 24 the file must be shared through a FileProvider content Uri; older
            // versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores an empty result, which is returned when the request is cancelled. The camera opens
     * only when the first permission was granted and the request code is 1.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                requestCamera();
            }
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Compresses the captured file and then picks the watermark text. Offline it uses the local
     * time. Online it asks the server, falling back to the local time when that call fails.
     */
    private void lubanCompress(File file) {
        LuBanUtils.getInstance().setLuBanListener(f -> {
            if (CurrentUser.getInstance().ismIsOffLine()) {
                setWatermarking(f, DateUtils.formatUTC(System.currentTimeMillis(), ""));
            } else {
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getWatermarking()).done(result -> setWatermarking(f, result)).fail(result -> setWatermarking(f, DateUtils.formatUTC(System.currentTimeMillis(), "")));
            }
        }).setLuBan(file);
    }

    /**
     * Draws the time onto the image 450 px from the right edge and 50 px from the bottom; for
     * example, a 1080x1440 image gets the text at (630, 1390). The slot at mPosition then gets the
     * result: an OSS upload for the server copy and a base64 row in the local photo table for the
     * local copy.
     */
    private void setWatermarking(File f, String time) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
            Bitmap newBitmap = BitmapUtils.drawTextToBitmap(this, bitmap, time,
                    // 水印的位置坐标
                    bitmap.getWidth() - 450, bitmap.getHeight() - 50);
            //画好后转换为base64存储起来  可以回显
            AttachmentModel atModel = attachmentModelList.get(mPosition);
            // When both copies exist, both the upload and the local row happen for the same photo.
            if (feedBackWorkOrderModel != null) {
                //在线时图片走OSS服务上传，先转为字节数组
                byte[] picbytes = BitmapUtils.toBytes(newBitmap);
                savePictureByOSS(atModel.getSubject(), picbytes);
            }
            if (feedBack != null) {
                String serverid = ConvertUtil.bitmapToBase64(newBitmap);
                FeedBackPhotoModel feedBackPhotoModel = new FeedBackPhotoModel();
                //保存至离线双向表
                feedBackPhotoModel.setSubject(atModel.getSubject());
                feedBackPhotoModel.setFileBase64Content(serverid);
                feedBackPhotoModel.setCompleId(feedBack.getId());
                // The row is saved without a photo id here. The photo id appears after the next
                // load of local photo rows, which turns row ids into photo ids.
                photoDao.saveOrUpdatFeedBackPhotoModel(feedBackPhotoModel);
                //保存图片的base64便于刷新页面后 图片能显示出来
                attachmentModelList.get(mPosition).setFileBase64Content(serverid);
                photoAdapter.notifyItemChanged(mPosition);
            }
            // Both bitmaps are recycled after their data has been encoded, since neither is used
            // again.
            bitmap.recycle();
            newBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
