/*
 * Runs the completion and handover form for a work order. The order can be backed by a server
 * record (handoverModel, fetched by id), by a locally cached record (handOver, read through the
 * DAO), or by both at once when an online order also has a local copy. onCreate calls initViews,
 * setAdapter and initData in that order. They read the intent and bind the views, wire the photo
 * grid, then fill five fixed photo slots and the form from local data and afterwards from the
 * server. Edits go back into whichever records exist through saveOrder. Photos pass through camera
 * capture, compression and a timestamp watermark, and then go either to object storage or into a
 * base64 row in the local photo table. submitOrder validates the form, then saves locally, or
 * uploads pending cached photos and submits, or submits the server record directly.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IHandoverDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.HandoverDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.offlineordermodel.HandPhotoModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.aliyunoss.OssService;
import com.blankj.utilcode.util.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.LuBanUtils;
import com.utils.Utils;
import com.view.DeleteImageView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.io.File;
import java.io.IOException;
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
 * The activity is its own click and focus listener. Every view registered in initViews is routed
 * through onClick, and only the analysis editor is routed through onFocusChange.
 */
public class CompletionDeliveringActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Request code for the camera capture. It is distinct from 0 (inspection) and 3 (signature),
     * so onActivityResult can tell the three results apart.
     */
    public static final int TAKE_PHOTO = 0x006f;
    /**
     * Server order id, read only when the intent's "cache" extra is false. When it is null or
     * empty, initData skips the server fetch, and handoverModel stays null.
     */
    private String noCache_id;
    /**
     * Read from the "cache" extra. It decides whether slot deletion involves the server and
     * whether the save button is labelled as a local cache action. initViews must set it before
     * setAdapter's delete handler or initData read it, because unboxing an unset Boolean throws.
     */
    Boolean hasCache;
    /**
     * Id of the locally cached order. It loads the local handover, is sent to offlineToArrive, and
     * after a successful offline submit selects the cached work and detail rows to delete.
     */
    private String hasCache_id;
    /**
     * Sent together with the cached id to offlineToArrive before the handover itself is submitted
     * in ofosubmit.
     */
    private String hasCache_placeTime;
    /**
     * All four DAOs are built in initViews over the application's shared dbManager. They must
     * exist before initData queries them.
     */
    private IWorkDao workDao;
    private IWorkDetailDao workDetailDao;
    private IHandoverDao handoverDao;
    private IPhotoDao photoDao;
    /**
     * Local handover row. It is non-null when the DAO finds a record for the cached id or for the
     * server id. Every picker choice and result is mirrored into it, and saveOrder writes it back
     * synchronously.
     */
    private HandOver handOver;
    /**
     * Server handover. It is assigned only when GetHandover completes, so it stays null until that
     * background fetch returns, and it is always null for a cached order.
     */
    private HandoverModel handoverModel;
    /**
     * Object storage client, created at the end of onCreate. savePictureByOSS uploads through it.
     */
    private OssService mService;
    /**
     * Local photo rows converted to AttachmentModel by initData. The server fetch callback applies
     * them again after the server attachments, so for the same fixed subject the local photo
     * replaces the server one.
     */
    private List<AttachmentModel> catchdPhotoModels;
    /**
     * Loading dialog shared by saveOrder, ofosubmit, savePictureByOSS and savePicture. Each call
     * replaces the reference with a new dialog before showing it.
     */
    private LoadingDialog dialog;
    /**
     * Path of the file the camera writes into. requestCamera sets it, and the TAKE_PHOTO result
     * handler reads it to start compression.
     */
    private String filePath;
    /**
     * Index into attachmentModelList of the slot currently being photographed or deleted.
     * Asynchronous callbacks (upload, watermark, delete) read it later, so it must still point at
     * the same slot when they run.
     */
    private int mPosition = 0;
    /**
     * Sections shown for a normal completion. For any other end state only layout_rd, the
     * requirement description section, stays visible.
     */
    private LinearLayout layout_deliveryinfo;
    private LinearLayout layout_rd;
    private LinearLayout layout_urs;
    private LinearLayout layout_tool;
    private LinearLayout layout_photos;
    private LinearLayout layout_sign;

    /**
     * Customer signature. It is loaded either from a URL by the image loader or from base64
     * decoded into a bitmap.
     */
    private ImageView signImage;
    /**
     * Holds the install date as yyyy-MM-dd text. saveOrder and both submit payloads read the date
     * back from this view, not from a field.
     */
    private TextView mTvSelectedDate;
    private TextView txt_endstate;
    private TextView txt_isrent;
    private TextView txt_pipeline;
    /**
     * Date-only picker bounded from 2009-05-01 to the moment initDatePicker ran.
     */
    private CustomDatePicker mDatePicker;

    /**
     * Form inputs copied into the record(s) by saveOrder and into the submit payloads. The numeric
     * ones become 0 when their text is empty or not a number, because convertToDouble is given 0
     * as the default.
     */
    private EditText txt_new_engine_no;
    private EditText txt_new_engine_model;
    private EditText txt_workhours;
    private EditText txt_new_driver;
    private EditText txt_new_otherphone;
    private EditText txt_new_temperature;
    private EditText txt_new_height;
    private EditText id_editor_detail;
    /**
     * Requirement description editor. It is required, and read into the payload, only when the end
     * state is 2.
     */
    private EditText txt_edit_rd;
    /**
     * Text is either "已检查" (checked) or "未检查" (unchecked). submitOrder stops while it contains the
     * unchecked text.
     */
    private TextView txt_check;
    /**
     * Save button. It reads "缓存" for cached orders and is made INVISIBLE, keeping its layout
     * space, for non-normal end states.
     */
    private TextView txt_save;
    /**
     * Submit button. It is hidden when a cached order is opened in offline mode.
     */
    private TextView txt_report;


    /**
     * Grid adapter over attachmentModelList. Its add and delete callbacks are attached in
     * setAdapter.
     */
    private AddPhotoAdapter photoAdapter;
    private RecyclerView rvPhotos;
    /**
     * Pending photos posted by savePicture, which clears them after a successful save.
     */
    List<Photo> photos = new ArrayList<>();
    /**
     * Photo slots backing the grid: five fixed subjects in a fixed order, followed by any number
     * of "其他" (other) entries. Fixed slots are replaced or blanked in place, while other entries
     * are appended and removed.
     */
    List<AttachmentModel> attachmentModelList = new ArrayList<>();
    /**
     * Option lists filled once in initViews. initData matches stored values against them to show
     * labels, and the pickers read the chosen value from them.
     */
    private final ArrayList<OptionModel> list_endstate = new ArrayList<>();
    private final ArrayList<OptionModel> list_isrent = new ArrayList<>();
    private final ArrayList<OptionModel> list_pipeline = new ArrayList<>();

    /**
     * Order matters here. initViews binds rvPhotos, reads the intent ids and fills the option
     * lists. setAdapter needs rvPhotos, and initData needs the adapter and the option lists. The
     * storage client is created last, after the data load has already started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_delivering);
        initViews();
        setAdapter();
        initData();
        //初始化阿里云
        mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com", "xgwjcrm");
    }

    /**
     * Four-column grid. The delete path depends on the mode. For a server order, the local photo
     * row is deleted only when the slot has note text, and then the server annotation is deleted.
     * A cached order deletes only the local row. Either way "其他" slots are removed, and fixed
     * slots are blanked so their subject keeps its position.
     */
    private void setAdapter() {
        photoAdapter = new AddPhotoAdapter(this, attachmentModelList);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnAddPhotoListener(new AddPhotoAdapter.AddPhotoListener() {
            @Override
            public void add(int position) {
                // The slot index is remembered before the camera starts, because setWatermarking
                // and the cancel path in onActivityResult both read it.
                mPosition = position;
                requestPermission();
            }

            @Override
            public void delete(int position) {
                mPosition = position;
                // The photo id is read when the dialog opens. For the local delete, convertToInt
                // turns a non-numeric id into 0.
                String photoid = attachmentModelList.get(mPosition).getPhotoId();
                AlertDialog.Builder builder = new AlertDialog.Builder(CompletionDeliveringActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    if (!hasCache) {
                        // Only slots with note text also get their local photo row deleted before
                        // the server call. Database errors here are printed and the server delete
                        // still runs.
                        if (!StringUtils.isNullOrEmpty(attachmentModelList.get(mPosition).getNoteText())) {
                            HandPhotoModel handPhotoModel = new HandPhotoModel();
                            handPhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                            try {
                                photoDao.deleteHandPhoto(handPhotoModel);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Server deletion runs in the background. Only an empty response counts as
                        // success. A non-empty response leaves the slot unchanged and shows
                        // nothing.
                        new AndroidDeferredManager().when(() -> OrderManager.getInstance(CompletionDeliveringActivity.this).DeleteAnnotation(photoid)).done(response -> {
                            {
                                // Here dialog is the confirmation dialog's interface, passed to
                                // the button handler, not the loading dialog field.
                                dialog.dismiss();
                                String message = response;
                                if (StringUtils.isNullOrEmpty(message)) {
                                    ToastUtils.shortToast(CompletionDeliveringActivity.this, "删除成功！");
                                    // "其他" slots are removed outright. Fixed slots keep their
                                    // subject and index but lose id, note and content, so the grid
                                    // shows them as empty again. For example, deleting "车辆铭牌"
                                    // keeps index 1 with that subject.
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
                            }
                        }).fail(exception -> {
                            dialog.dismiss();
                            processException(exception);
                        });
                    } else {
                        // Cached orders never call the server. The local row is deleted and the
                        // slot is cleared at once.
                        dialog.dismiss();
                        HandPhotoModel handPhotoModel = new HandPhotoModel();
                        handPhotoModel.setIds(ConvertUtil.convertToInt(photoid, 0));
                        try {
                            photoDao.deleteHandPhoto(handPhotoModel);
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
        });
    }


    /**
     * The earliest selectable date is fixed, and the latest is the time this method ran, so a
     * screen left open past midnight still caps at the earlier day. The initial text is today's
     * date until initData replaces it with a stored install date.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();
        mTvSelectedDate.setText(DateFormatUtils.long2Str(endTimestamp, false));
        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(CompletionDeliveringActivity.this, timestamp -> {
            // The chosen timestamp is written back as a date-only string, which is the form
            // saveOrder later copies into the record.
            mTvSelectedDate.setText(DateFormatUtils.long2Str(timestamp, false));
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    public void initData() {
        // This dialog is local to the method, separate from the shared field. It is dismissed
        // after the local photos are merged or by the server callbacks.
        LoadingDialog dialog = new LoadingDialog(this, "数据加载中...");
        dialog.show();
        try {
            // In offline mode only a cached id can be loaded, while online either id is enough.
            // With nothing to load, the method returns before building the slots.
            if (CurrentUser.getInstance().ismIsOffLine()) {
                if (hasCache_id == null || hasCache_id.equals("")) {
                    return;
                }
            } else {
                if ((hasCache_id == null || hasCache_id.equals("")) && (noCache_id == null || noCache_id.equals(""))) {
                    return;
                }
            }

            // The slot list is rebuilt from scratch on every call, which is why savePicture can
            // call initData again to refresh the grid.
            attachmentModelList.clear();
            AttachmentModel machinevision = new AttachmentModel("整机远景");
            attachmentModelList.add(machinevision);
            AttachmentModel vehiclenameplate = new AttachmentModel("车辆铭牌");
            attachmentModelList.add(vehiclenameplate);
            AttachmentModel enginenameplate = new AttachmentModel("发动机铭牌");
            attachmentModelList.add(enginenameplate);
            AttachmentModel runhours = new AttachmentModel("运转时长");
            attachmentModelList.add(runhours);
            AttachmentModel mme = new AttachmentModel("人机合影");
            attachmentModelList.add(mme);
            // A cached order uses the save button to cache locally. In offline mode submission is
            // hidden entirely.
            if (hasCache) {
                if (CurrentUser.getInstance().ismIsOffLine()) {
                    txt_report.setVisibility(View.GONE);
                }
                txt_save.setText("缓存");
                //如果没有提交加载手机缓存数据
                handOver = handoverDao.selectHandOver(hasCache_id);
                // A cached order with no local row cannot be edited. The positive button opens
                // settings and closes this screen, and the negative button just closes it.
                if (handOver == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CompletionDeliveringActivity.this);
                    builder.setMessage("此单据离线详情异常！请确保其他已编辑离线单据提交的情况下，清空缓存重试！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", (dialog2, which) -> {
                        Intent intent = new Intent(CompletionDeliveringActivity.this, SystemSettingActivity.class);
                        startActivity(intent);
                        finish();
                    });
                    builder.setNegativeButton("取消", (dialog2, which) -> {
                        finish();
                    });

                    builder.create().show();
                }
            } else {
                // An online order may still have a local copy under the server id. If one exists,
                // it supplies the form values below, and the server fetch then leaves the form
                // alone.
                handOver = handoverDao.selectHandOver(noCache_id);
            }

            if (handOver != null) {
                // Any end state other than 0 or 1 collapses the form to the requirement
                // description section. For example, 2 hides delivery info, photos, signature and
                // the save button.
                if (handOver.getNew_endstate() != 1 & handOver.getNew_endstate() != 0) {
                    layout_deliveryinfo.setVisibility(View.GONE);
                    layout_rd.setVisibility(View.VISIBLE);
                    layout_urs.setVisibility(View.GONE);
                    layout_tool.setVisibility(View.GONE);
                    layout_photos.setVisibility(View.GONE);
                    layout_sign.setVisibility(View.GONE);
                    txt_save.setVisibility(View.INVISIBLE);
                }
                if (handOver.getNew_installdate() != null) {
                    // Keeps the first ten characters, the yyyy-MM-dd part of a longer stored
                    // timestamp. The stored value must be at least ten characters long, otherwise
                    // substring throws and the outer catch reports it.
                    mTvSelectedDate.setText(handOver.getNew_installdate().substring(0, 10));
                }
                txt_new_engine_no.setText(handOver.getNew_engine_no());
                txt_new_engine_model.setText(handOver.getNew_engine_model());
                txt_workhours.setText(ConvertUtil.doubletostring(handOver.getNew_workhours()));
                txt_new_driver.setText(handOver.getNew_driver());
                txt_new_otherphone.setText(handOver.getNew_otherphone());
                txt_new_temperature.setText(ConvertUtil.doubletostring(handOver.getNew_temperature()));
                txt_new_height.setText(ConvertUtil.doubletostring(handOver.getNew_height()));
                id_editor_detail.setText(handOver.getNew_analyze());
                // Only the exact text "已检查" counts as checked. A null value or anything else shows
                // unchecked.
                if (handOver.getTxt_check() != null && handOver.getTxt_check().equals("已检查")) {
                    txt_check.setText("已检查");
                } else {
                    txt_check.setText("未检查");
                }

                // A stored 0 means no end state has been chosen yet. It is shown as normal
                // completion and changed to 1, so saveOrder and submitOrder treat the record as a
                // normal completion.
                if (handOver.getNew_endstate() == 0) {
                    txt_endstate.setText("正常完工");
                    handOver.setNew_endstate(1);
                } else {
                    // Value-to-label lookup. A value with no matching option leaves the text as it
                    // was.
                    for (OptionModel op : list_endstate) {
                        if (handOver.getNew_endstate() == op.getValue()) {
                            txt_endstate.setText(op.getName());
                        }
                    }
                }
                for (OptionModel op : list_isrent) {
                    if (handOver.getNew_is_lease() == op.getValue()) {
                        txt_isrent.setText(op.getName());
                    }
                }
                for (OptionModel op : list_pipeline) {
                    if (handOver.getNew_isxcmg_line() == op.getValue()) {
                        txt_pipeline.setText(op.getName());
                    }
                }
                // The signature is either a URL (contains "http"), loaded by the image loader, or
                // base64 text decoded into a bitmap.
                if (handOver.getElecSignatureData() != null) {
                    if (handOver.getElecSignatureData().contains("http")) {
                        ImageLoader.getInstance().displayImage(handOver.getElecSignatureData(), signImage);
                    } else {
                        Bitmap decodedByte = ConvertUtil.base64ToBitmap(handOver.getElecSignatureData());
                        signImage.setImageBitmap(decodedByte);
                    }
                }
                //图片
                catchdPhotoModels = new ArrayList<>();
                // Each local photo row becomes an attachment whose photo id is the numeric row id
                // as text, with type "1".
                List<HandPhotoModel> handPhotoModels = photoDao.selectHandPhotoList(handOver.getId());
                if (handPhotoModels != null && handPhotoModels.size() > 0) {
                    for (int i = 0; i < handPhotoModels.size(); i++) {
                        AttachmentModel attachmentModel = new AttachmentModel();
                        attachmentModel.setFileBase64Content(handPhotoModels.get(i).getFileBase64Content());
                        attachmentModel.setPhotoId(handPhotoModels.get(i).getIds() + "");
                        attachmentModel.setName(handPhotoModels.get(i).getName());
                        attachmentModel.setNoteText(handPhotoModels.get(i).getNoteText());
                        attachmentModel.setSize(handPhotoModels.get(i).getSize());
                        attachmentModel.setSubject(handPhotoModels.get(i).getSubject());
                        attachmentModel.setType("1");
                        catchdPhotoModels.add(attachmentModel);
                    }
                }
                // For each cached photo, the fixed slot with the same subject is replaced in
                // place, and entries whose subject contains "其他" are appended. For example, a
                // cached "运转时长" photo replaces index 3, and a cached "其他" photo becomes index 5.
                for (AttachmentModel item : catchdPhotoModels) {
                    int i = 0;
                    for (AttachmentModel atitem : attachmentModelList
                    ) {
                        boolean isbutton = atitem.getSubject().equals(item.getSubject());
                        if (!atitem.getSubject().equals("其他") & isbutton) {
                            attachmentModelList.set(i, item);
                        }
                        i++;
                    }
                    if (item.getSubject().contains("其他")) {
                        attachmentModelList.add(item);
                    }
                }
                photoAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
            // A cached order stops here. The server is consulted only when a server id was passed
            // in.
            if (noCache_id == null || noCache_id.equals("")) {
                return;
            } else {
                // AndroidDeferredManager runs GetHandover in the background and delivers done and
                // fail on the UI thread, which is why the callbacks can update views directly.
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).GetHandover(noCache_id)).done(handover -> {
                    // The server record is kept even when a local record exists, so that saveOrder
                    // and the picker handlers update both.
                    handoverModel = handover;
                    // The form is filled from the server only when no local record was found.
                    // Otherwise the local values shown earlier stay.
                    if (this.handOver == null) {
                        if (handover.getNew_endstate() != 1 & handover.getNew_endstate() != 0) {
                            layout_deliveryinfo.setVisibility(View.GONE);
                            layout_rd.setVisibility(View.VISIBLE);
                            layout_urs.setVisibility(View.GONE);
                            layout_tool.setVisibility(View.GONE);
                            layout_photos.setVisibility(View.GONE);
                            layout_sign.setVisibility(View.GONE);
                            txt_save.setVisibility(View.INVISIBLE);
                        }
                        if (handover.getNew_installdate() != null) {
                            mTvSelectedDate.setText(handover.getNew_installdate().substring(0, 10));
                        }
                        txt_new_engine_no.setText(handover.getNew_engine_no());
                        txt_new_engine_model.setText(handover.getNew_engine_model());
                        txt_workhours.setText(ConvertUtil.doubletostring(handover.getNew_workhours()));
                        txt_new_driver.setText(handover.getNew_driver());
                        txt_new_otherphone.setText(handover.getNew_otherphone());
                        txt_new_temperature.setText(ConvertUtil.doubletostring(handover.getNew_temperature()));
                        txt_new_height.setText(ConvertUtil.doubletostring(handover.getNew_height()));
                        id_editor_detail.setText(handover.getNew_analyze());
                        if (handover.getNew_endstate() == 0) {
                            txt_endstate.setText("正常完工");
                            // handover and handoverModel are the same object here, so the default
                            // from 0 to 1 applies to the stored server model.
                            handoverModel.setNew_endstate(1);
                        } else {
                            for (OptionModel option : list_endstate) {
                                if (handover.getNew_endstate() == option.getValue()) {
                                    txt_endstate.setText(option.getName());
                                }
                            }
                        }
                        for (OptionModel option : list_isrent) {
                            if (handover.getNew_is_lease() == option.getValue()) {
                                txt_isrent.setText(option.getName());
                            }
                        }
                        for (OptionModel option : list_pipeline) {
                            if (handover.getNew_isxcmg_line() == option.getValue()) {
                                txt_pipeline.setText(option.getName());
                            }
                        }
                        if (handover.getElecSignatureData() != null) {
                            if (handover.getElecSignatureData().contains("http")) {
                                ImageLoader.getInstance().displayImage(handover.getElecSignatureData(), signImage);
                            } else {
                                Bitmap signBitmap = ConvertUtil.base64ToBitmap(handover.getElecSignatureData());
                                signImage.setImageBitmap(signBitmap);
                            }
                        }
                    }
                    // Server attachments fill fixed slots by exact subject match, and their "其他"
                    // entries are appended.
                    for (AttachmentModel attachment : handover.getAttachments()) {
                        int i = 0;
                        for (AttachmentModel atitem : attachmentModelList
                        ) {
                            if (atitem.getSubject().equals(attachment.getSubject()) & !atitem.getSubject().equals("其他")) {
                                attachmentModelList.set(i, attachment);
                            }
                            i++;
                        }
                        if (attachment.getSubject().contains("其他")) {
                            attachmentModelList.add(attachment);
                        }
                    }
                    // Local photos are applied after the server's, so for the same fixed subject
                    // the local one wins. Local "其他" entries appended earlier are the same
                    // instances, so contains finds them and they are not added twice.
                    if (catchdPhotoModels != null) {
                        for (AttachmentModel attachment : catchdPhotoModels) {
                            int i = 0;
                            for (AttachmentModel atitem : attachmentModelList
                            ) {
                                if (atitem.getSubject().equals(attachment.getSubject()) & !atitem.getSubject().equals("其他")) {
                                    attachmentModelList.set(i, attachment);
                                }
                                i++;
                            }
                            if (attachment.getSubject().contains("其他") && !attachmentModelList.contains(attachment)) {
                                attachmentModelList.add(attachment);
                            }
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }).fail(e -> {
                    dialog.dismiss();
                    processException(e);

                });
            }
        } catch (Exception e) {
            // Database and parsing errors from the synchronous part of the load are passed to
            // processException.
            processException(e);
        }
    }

    /**
     * Writes the form into whichever records exist. The server copy is saved in the background,
     * and the local copy synchronously through the DAO. Form fields are copied only for end state
     * 1. Other states still save the record with the changes made through the pickers, check and
     * signature.
     */
    public void saveOrder() {
        if (handoverModel != null) {
            if (handoverModel.getNew_endstate() == 1) {
                handoverModel.setNew_installdate(mTvSelectedDate.getText().toString());
                handoverModel.setNew_engine_no(txt_new_engine_no.getText().toString());
                handoverModel.setNew_engine_model(txt_new_engine_model.getText().toString());
                // Empty or non-numeric hours become 0.
                handoverModel.setNew_workhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
                // When no GPS hours are recorded (0), they take the entered work hours. For
                // example, entering 1200 with GPS 0 stores 1200 in both, while a nonzero GPS value
                // is kept.
                if (handoverModel.getNew_gpsworkhours() == 0) {
                    handoverModel.setNew_gpsworkhours(handoverModel.getNew_workhours());
                }
                handoverModel.setNew_driver(txt_new_driver.getText().toString());
                handoverModel.setNew_otherphone(txt_new_otherphone.getText().toString());
                handoverModel.setNew_temperature(ConvertUtil.convertToDouble(txt_new_temperature.getText().toString(), 0));
                handoverModel.setNew_height(ConvertUtil.convertToDouble(txt_new_height.getText().toString(), 0));
                handoverModel.setNew_analyze(id_editor_detail.getText().toString());
            }
            dialog = new LoadingDialog(this, "正在保存...");
            dialog.show();
            new AndroidDeferredManager().when((Callable<Void>) () -> {
                OrderManager.getInstance(this).SaverHandover(handoverModel);
                return null;
            }).done(result -> {
                {
                    dialog.dismiss();
                    ToastUtils.shortToast(CompletionDeliveringActivity.this, "保存成功！");
                }

            }).fail(exception -> {
                dialog.dismiss();
                processException(exception);
            });
        }
        if (handOver != null) {
            if (handOver.getNew_endstate() == 1) {
                handOver.setNew_installdate(mTvSelectedDate.getText().toString());
                handOver.setNew_engine_no(txt_new_engine_no.getText().toString());
                handOver.setNew_engine_model(txt_new_engine_model.getText().toString());
                handOver.setNew_workhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
                if (handOver.getNew_gpsworkhours() == 0) {
                    handOver.setNew_gpsworkhours(handOver.getNew_workhours());
                }
                handOver.setNew_driver(txt_new_driver.getText().toString());
                handOver.setNew_otherphone(txt_new_otherphone.getText().toString());
                handOver.setNew_temperature(ConvertUtil.convertToDouble(txt_new_temperature.getText().toString(), 0));
                handOver.setNew_height(ConvertUtil.convertToDouble(txt_new_height.getText().toString(), 0));
                handOver.setNew_analyze(id_editor_detail.getText().toString());
            }
            // DAO failures are printed and swallowed, so callers get no error for the local save.
            try {
                handoverDao.saveOrUpdatHandOver(handOver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cache toast appears only when there is no server record, because otherwise the
            // server save already shows its own success toast.
            if (handoverModel == null) {
                Toast.makeText(this, "缓存成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast naming the missing item. The
     * server record is checked first, then the local record, and only then is confirmation asked
     * for.
     */
    public void submitOrder() {

        // The end state is checked through its label, which initData or the picker set.
        if (TextUtils.isEmpty(txt_endstate.getText())) {
            Toast.makeText(this, "请选择完工情况！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txt_check.getText().toString().contains("未检查")) {
            Toast.makeText(this, "请完成必检项！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The server branch requires the five fixed subjects by name, while "其他" photos are
        // optional here.
        if (handoverModel != null) {
            if (handoverModel.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_new_engine_no.getText())) {
                    Toast.makeText(this, "请填写发动机编号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_engine_model.getText())) {
                    Toast.makeText(this, "请填写发动机品牌！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_workhours.getText())) {
                    Toast.makeText(this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_driver.getText())) {
                    Toast.makeText(this, "请填写驾驶员姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_otherphone.getText())) {
                    Toast.makeText(this, "请填写驾驶员电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is trimmed and must pass StringUtils.isTelephone, on top of being
                // non-empty.
                if (!StringUtils.isTelephone(txt_new_otherphone.getText().toString().trim())) {
                    ToastUtils.longToast(this, "请输入正确的驾驶员电话！");
                    return;
                }
                if (TextUtils.isEmpty(txt_new_temperature.getText())) {
                    Toast.makeText(this, "请填写气温！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_height.getText())) {
                    Toast.makeText(this, "请填写海拔高度！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id_editor_detail.getText())) {
                    Toast.makeText(this, "请填写用户要求及建议！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(this, "请选择是否徐工管路！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The signature is checked on the model, which the signature result sets, not on
                // the image view.
                if (TextUtils.isEmpty(handoverModel.getElecSignatureData())) {
                    Toast.makeText(this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (AttachmentModel item : attachmentModelList
                ) {
                    if (item.getSubject().equals("整机远景")) {
                        if (TextUtils.isEmpty(item.getPhotoId())) {
                            Toast.makeText(this, "请拍摄整机远景！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (item.getSubject().equals("车辆铭牌")) {
                        if (TextUtils.isEmpty(item.getPhotoId())) {
                            Toast.makeText(this, "请拍摄车辆铭牌！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (item.getSubject().equals("发动机铭牌")) {
                        if (TextUtils.isEmpty(item.getPhotoId())) {
                            Toast.makeText(this, "请拍摄发动机铭牌！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (item.getSubject().equals("运转时长")) {
                        if (TextUtils.isEmpty(item.getPhotoId())) {
                            Toast.makeText(this, "请拍摄运行时长！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("人机合影".equals(item.getSubject())) {
                        if (TextUtils.isEmpty(item.getPhotoId())) {
                            Toast.makeText(this, "请拍摄人机合影！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

            } else if (handoverModel.getNew_endstate() == 2) {
                if (TextUtils.isEmpty(txt_edit_rd.getText())) {
                    Toast.makeText(this, "请填写需求描述！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // The local branch requires a photo id on every slot, including any "其他" entry. The toast
        // names the subject, for example "请拍摄其他！".
        if (handOver != null) {
            if (handOver.getNew_endstate() == 1) {
                if (TextUtils.isEmpty(txt_new_engine_no.getText())) {
                    Toast.makeText(this, "请填写发动机编号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_engine_model.getText())) {
                    Toast.makeText(this, "请填写发动机品牌！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_workhours.getText())) {
                    Toast.makeText(this, "请填写工作小时数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_driver.getText())) {
                    Toast.makeText(this, "请填写驾驶员姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_otherphone.getText())) {
                    Toast.makeText(this, "请填写驾驶员电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isTelephone(txt_new_otherphone.getText().toString().trim())) {
                    ToastUtils.longToast(this, "请输入正确的驾驶员电话！");
                    return;
                }
                if (TextUtils.isEmpty(txt_new_temperature.getText())) {
                    Toast.makeText(this, "请填写气温！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_new_height.getText())) {
                    Toast.makeText(this, "请填写海拔高度！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id_editor_detail.getText())) {
                    Toast.makeText(this, "请填写用户要求及建议！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt_pipeline.getText())) {
                    Toast.makeText(this, "请选择是否徐工管路！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(handOver.getElecSignatureData())) {
                    Toast.makeText(this, "请填写客户签名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (AttachmentModel item : attachmentModelList
                ) {
                    if (TextUtils.isEmpty(item.getPhotoId())) {
                        Toast.makeText(this, String.format("请拍摄%s！", item.getSubject()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            } else if (handOver.getNew_endstate() == 2) {
                if (TextUtils.isEmpty(txt_edit_rd.getText())) {
                    Toast.makeText(this, "请填写需求描述！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the local record receives the cancel reason here. The server payload reads
                // it from the editor when it is built.
                handOver.setNew_cancelreaondesc(txt_edit_rd.getText().toString());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(CompletionDeliveringActivity.this);
        builder.setMessage("确定提交?");
        builder.setTitle("提示");
        // There are three outcomes. With a local record in offline mode, it is only saved. Online
        // with a local normal-completion record, pending photos are uploaded and then ofosubmit
        // runs. Without a local record, a fresh payload is built from handoverModel and the form.
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (handOver != null) {
                if (CurrentUser.getInstance().ismIsOffLine()) {
                    try {
                        handoverDao.saveOrUpdatHandOver(handOver);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (handOver.getNew_endstate() == 1) {
                        LoadingDialog picdialog = new LoadingDialog(this, "正在上传图片...");
                        picdialog.show();
                        PictureModel pictureModel = new PictureModel();
                        List<Photo> ofophotos = new ArrayList<>();
                        // Background upload loop, sending one request per pending local photo.
                        new AndroidDeferredManager().when(() -> {
                            List<HandPhotoModel> handPhotoModels = null;
                            int errorCount = 0;
                            try {
                                handPhotoModels = photoDao.selectHandPhotoList(handOver.getId());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            for (HandPhotoModel handPhoto : handPhotoModels
                            ) {
                                // Photos with note text, or already marked "上传成功", are skipped, so
                                // a resubmit after a partial failure sends only the rest.
                                if (!StringUtils.isNullOrEmpty(handPhoto.getNoteText()) || (handPhoto.getName() != null && handPhoto.getName().equals("上传成功"))) {
                                    continue;
                                }
                                Photo photo = new Photo();
                                // The base64 content is sent in the Photo's serverId field.
                                photo.setServerId(handPhoto.getFileBase64Content());
                                photo.setSubject(handPhoto.getSubject());
                                ofophotos.add(photo);
                                pictureModel.setId(handOver.getId());
                                pictureModel.setPhotos(ofophotos);
                                String res = OrderManager.getInstance(this).SavePicture(pictureModel);
                                JSONObject json;
                                try {
                                    json = new JSONObject(res);
                                    // A response counts as failed only when it has ErrorCode "-1"
                                    // and also a Message. On success the batch is cleared and the
                                    // row marked. On failure the photo stays in ofophotos, so it
                                    // is sent again together with the next pending photo.
                                    if (!json.has("ErrorCode") || !json.getString("ErrorCode").equals("-1") || !json.has("Message")) {
                                        ofophotos.clear();
                                        handPhoto.setName("上传成功");
                                    } else {
                                        errorCount++;
                                        handPhoto.setName("上传失败");
                                    }
                                    // The marker is saved to the database, which is what lets the
                                    // skip check above work on later attempts.
                                    photoDao.saveOrUpdatHandPhotoModel(handPhoto);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The loop waits one second after each photo, so five pending
                                // photos take at least five seconds.
                                Thread.sleep(1000);
                            }
                            // True only when every attempted photo succeeded. Any failure stops
                            // before the handover is submitted.
                            return errorCount > 0 ? false : true;
                        }).done(success -> {
                            picdialog.dismiss();
                            if (success) {
                                ofosubmit();
                            } else {
                                ToastUtils.shortToast(CompletionDeliveringActivity.this, "部分图片上传失败，请重新提交！");
                            }
                        }).fail(exception -> {
                            picdialog.dismiss();
                            processException(exception);
                        });
                    } else {
                        // Online, a local record with a non-normal end state is not submitted. The
                        // toast asks for the cache to be cleared first.
                        ToastUtils.longToast(this, "离线后非正常完工，请清除缓存后重新提交！");
                    }
                }
            } else {
                // A fresh payload carrying only the id, the end state and the fields for that
                // state, instead of the whole fetched model.
                HandoverModel onLineSubmitModel = new HandoverModel();
                onLineSubmitModel.setId(handoverModel.getId());
                onLineSubmitModel.setNew_endstate(handoverModel.getNew_endstate());
                if (handoverModel.getNew_endstate() == 1) {
                    onLineSubmitModel.setNew_installdate(mTvSelectedDate.getText().toString());
                    onLineSubmitModel.setNew_engine_no(txt_new_engine_no.getText().toString());
                    onLineSubmitModel.setNew_engine_model(txt_new_engine_model.getText().toString());
                    onLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
                    // Same GPS default as saveOrder, but the entered hours are parsed from the
                    // field text again.
                    if (handoverModel.getNew_gpsworkhours() == 0) {
                        onLineSubmitModel.setNew_gpsworkhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
                    } else {
                        onLineSubmitModel.setNew_gpsworkhours(handoverModel.getNew_gpsworkhours());
                    }
                    onLineSubmitModel.setNew_driver(txt_new_driver.getText().toString());
                    onLineSubmitModel.setNew_otherphone(txt_new_otherphone.getText().toString());
                    onLineSubmitModel.setNew_temperature(ConvertUtil.convertToDouble(txt_new_temperature.getText().toString(), 0));
                    onLineSubmitModel.setNew_height(ConvertUtil.convertToDouble(txt_new_height.getText().toString(), 0));
                    onLineSubmitModel.setNew_analyze(id_editor_detail.getText().toString());
                    onLineSubmitModel.setNew_is_lease(handoverModel.getNew_is_lease());
                    onLineSubmitModel.setNew_isxcmg_line(handoverModel.getNew_isxcmg_line());
                    onLineSubmitModel.setElecSignatureData(handoverModel.getElecSignatureData());
                } else if (handoverModel.getNew_endstate() == 2) {
                    onLineSubmitModel.setNew_cancelreaondesc(txt_edit_rd.getText().toString());
                }
                LoadingDialog stdialog = new LoadingDialog(this, "正在提交...");
                stdialog.show();
                if (handoverModel != null) {
                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        OrderManager.getInstance(this).SubmitHandover(onLineSubmitModel);
                        return null;
                    }).done(result -> {
                        {
                            stdialog.dismiss();
                            // On success "setOut" is reset to "0" in shared preferences, and the
                            // caller receives result code 1.
                            SPUtils.getInstance().put("setOut", "0");
                            ToastUtils.shortToast(CompletionDeliveringActivity.this, "提交成功！");
                            Intent intent = new Intent();
                            intent.setClass(CompletionDeliveringActivity.this, MyOrderActivity.class);
                            setResult(1, intent);
                            finish();
                        }

                    }).fail(exception -> {
                        stdialog.dismiss();
                        processException(exception);
                    });
                }
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        builder.create().show();
    }

    /**
     * Builds the payload from the local record the same way as the online path. One background
     * task then calls offlineToArrive with the cached id and place time before SubmitHandover, so
     * an exception in the first call skips the second. On success the cached work, its detail, the
     * local handover and its photos are deleted.
     */
    public void ofosubmit() {
        HandoverModel offLineSubmitModel = new HandoverModel();
        offLineSubmitModel.setId(handOver.getId());
        offLineSubmitModel.setNew_endstate(handOver.getNew_endstate());
        if (handOver.getNew_endstate() == 1) {
            offLineSubmitModel.setNew_installdate(mTvSelectedDate.getText().toString());
            offLineSubmitModel.setNew_engine_no(txt_new_engine_no.getText().toString());
            offLineSubmitModel.setNew_engine_model(txt_new_engine_model.getText().toString());
            offLineSubmitModel.setNew_workhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
            if (handOver.getNew_gpsworkhours() == 0) {
                offLineSubmitModel.setNew_gpsworkhours(ConvertUtil.convertToDouble(txt_workhours.getText().toString(), 0));
            } else {
                offLineSubmitModel.setNew_gpsworkhours(handOver.getNew_gpsworkhours());
            }
            offLineSubmitModel.setNew_driver(txt_new_driver.getText().toString());
            offLineSubmitModel.setNew_otherphone(txt_new_otherphone.getText().toString());
            offLineSubmitModel.setNew_temperature(ConvertUtil.convertToDouble(txt_new_temperature.getText().toString(), 0));
            offLineSubmitModel.setNew_height(ConvertUtil.convertToDouble(txt_new_height.getText().toString(), 0));
            offLineSubmitModel.setNew_analyze(id_editor_detail.getText().toString());
            offLineSubmitModel.setNew_is_lease(handOver.getNew_is_lease());
            offLineSubmitModel.setNew_isxcmg_line(handOver.getNew_isxcmg_line());
            offLineSubmitModel.setElecSignatureData(handOver.getElecSignatureData());
        } else if (handOver.getNew_endstate() == 2) {
            offLineSubmitModel.setNew_cancelreaondesc(txt_edit_rd.getText().toString());
        }
        dialog = new LoadingDialog(this, "正在提交...");
        dialog.show();

        new AndroidDeferredManager().when((Callable<Void>) () -> {
            OrderManager.getInstance(this).offlineToArrive(hasCache_id, hasCache_placeTime);
            OrderManager.getInstance(this).SubmitHandover(offLineSubmitModel);
            return null;
        }).done(result -> {
            {
                dialog.dismiss();
                ToastUtils.shortToast(CompletionDeliveringActivity.this, "提交成功！");
                //从数据缓存中删除
                try {
                    // Cached works are loaded with the arguments "", 10000 and 1, and scanned for
                    // the cached id. The loop breaks right after removing the match, so the list
                    // is never iterated after it changes.
                    List<Work> workList = workDao.selectWorkrList("", 10000, 1);
                    int i = 0;
                    for (Work item : workList
                    ) {
                        if (hasCache_id.equals(item.getId())) {
                            workList.remove(i);
                            workDetailDao.deleteWorkDetail(hasCache_id);
                            workDao.deleteWorks(hasCache_id);
                            break;
                        }
                        i++;
                    }
                    // The local handover and its photo rows are deleted after the work rows. A
                    // DbException from any step is printed, and the screen still closes.
                    if (handOver != null)
                        handoverDao.deleteHandOver(handOver.getId());
                    if (photoDao != null)
                        photoDao.deleteComplePhotoModels(handOver.getId());

                } catch (DbException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                setResult(1, intent);
                intent.setClass(CompletionDeliveringActivity.this, MyOrderActivity.class);
                finish();
            }
        }).fail(exception -> {
            dialog.dismiss();
            processException(exception);
        });
    }

    /**
     * 上传图片
     *
     * @param data
     */
    public void savePictureByOSS(String subject, byte[] data) {
        // Uploads only when a server record exists. Each call uses the object key
        // "new_srv_workorder/" plus a random UUID with ".jpg", so repeated shots of the same
        // subject never overwrite each other.
        if (handoverModel != null) {
            dialog = new LoadingDialog(this, "正在上传图片...");
            dialog.show();
            // 上传
            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_srv_workorder/" + fileid;
            new AndroidDeferredManager().when(() -> mService.syncPutImage(filePath, data)).done(result -> {
                {
                    dialog.dismiss();
                    // A result value of 1 means the upload succeeded. Otherwise the name carries
                    // the error message, and a timeout message gets a suggestion to switch to
                    // offline mode.
                    if (result.getValue() != 1) {
                        String message = result.getName();
                        if (message.contains("网络超时")) {
                            message = message + "建议使用离线模式！";
                        }
                        ToastUtils.longToast(CompletionDeliveringActivity.this, message);
                        return;
                    }
                    AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                    ossUploadModel.setEntityId(handoverModel.getId());
                    ossUploadModel.setEntityName("new_srv_workorder");
                    ossUploadModel.setSubject(subject);
                    ossUploadModel.setFileName(fileid);
                    // The storage result id is sent both as the note text and as the base64 string
                    // of the record.
                    ossUploadModel.setNoteText(result.getId());
                    ossUploadModel.setBase64String(result.getId());
                    setUpImage(ossUploadModel);
                }
            }).fail(exception -> {
                dialog.dismiss();
                processException(exception);
            });
        }
    }

    /**
     * Records the uploaded object against the order. The record id the server returns becomes the
     * slot's photo id, and the note and content fields receive the storage result id.
     */
    private void setUpImage(AliyunOSSUploadModel ossUploadModel) {
        LoadingDialog picdialog = new LoadingDialog(this, "正在保存记录...");
        picdialog.show();
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).saveImage(ossUploadModel))
                .done(result -> {
                    {
                        picdialog.dismiss();
                        ToastUtils.shortToast(CompletionDeliveringActivity.this, "上传成功！");
                        // The index is bounds-checked, because slots can be removed while the
                        // request is in flight. The update still goes to whichever slot mPosition
                        // points at when the response arrives.
                        if (mPosition < attachmentModelList.size()) {
                            attachmentModelList.get(mPosition).setPhotoId(result);
                            attachmentModelList.get(mPosition).setNoteText(ossUploadModel.getNoteText());
                            attachmentModelList.get(mPosition).setFileBase64Content(ossUploadModel.getNoteText());
                            photoAdapter.notifyItemChanged(mPosition);
                        }
                    }
                }).fail(exception -> {
            processException(exception);
            picdialog.dismiss();
        });
    }

    /**
     * The order id and photos are set only for end state 1, so any other state posts an empty
     * model. An error response (ErrorCode "-1" with a Message) shows that message. Otherwise the
     * pending photos are cleared and initData reloads the whole screen.
     */
    public void savePicture() {
        PictureModel pictureModel = new PictureModel();
        if (handoverModel != null) {
            if (handoverModel.getNew_endstate() == 1) {
                pictureModel.setId(handoverModel.getId());
                pictureModel.setPhotos(photos);
            }
            dialog = new LoadingDialog(this, "正在保存...");
            dialog.show();
            new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(this).SavePicture(pictureModel)).done(response -> {
                {
                    dialog.dismiss();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                            ToastUtils.longToast(CompletionDeliveringActivity.this, json.getString("Message"));
                        } else {
                            ToastUtils.shortToast(CompletionDeliveringActivity.this, "保存成功！");
                            photos.clear();
                            initData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }).fail(exception -> {
                dialog.dismiss();
                processException(exception);
            });
        }
    }

    /**
     * Rebuilds the slots purely from local photo rows, with the same merge rule as initData and no
     * server call. catchdPhotoModels must already exist, which holds only after initData reached
     * the local-record branch.
     */
    private void saveOfflineOrder() {
        if (handOver != null) {
            List<HandPhotoModel> handPhotoModels = null;
            try {
                handPhotoModels = photoDao.selectHandPhotoList(handOver.getId());
            } catch (DbException e) {
                e.printStackTrace();
            }
            catchdPhotoModels.clear();
            if (handPhotoModels != null) {
                if (handPhotoModels.size() > 0) {
                    for (int i = 0; i < handPhotoModels.size(); i++) {
                        AttachmentModel attachmentModel = new AttachmentModel();
                        attachmentModel.setFileBase64Content(handPhotoModels.get(i).getFileBase64Content());
                        attachmentModel.setPhotoId(handPhotoModels.get(i).getIds() + "");
                        attachmentModel.setName(handPhotoModels.get(i).getName());
                        attachmentModel.setNoteText(handPhotoModels.get(i).getNoteText());
                        attachmentModel.setSize(handPhotoModels.get(i).getSize());
                        attachmentModel.setSubject(handPhotoModels.get(i).getSubject());
                        attachmentModel.setType("1");
                        catchdPhotoModels.add(attachmentModel);
                    }
                }
                // The slot list is rebuilt only when the DAO returned a list. A null result keeps
                // the current slots.
                attachmentModelList.clear();
                AttachmentModel machinevision = new AttachmentModel();
                machinevision.setSubject("整机远景");
                attachmentModelList.add(machinevision);
                AttachmentModel vehiclenameplate = new AttachmentModel();
                vehiclenameplate.setSubject("车辆铭牌");
                attachmentModelList.add(vehiclenameplate);
                AttachmentModel enginenameplate = new AttachmentModel();
                enginenameplate.setSubject("发动机铭牌");
                attachmentModelList.add(enginenameplate);
                AttachmentModel runhours = new AttachmentModel();
                runhours.setSubject("运转时长");
                attachmentModelList.add(runhours);
                AttachmentModel mme = new AttachmentModel("人机合影");
                attachmentModelList.add(mme);
                for (AttachmentModel item : catchdPhotoModels) {
                    int i = 0;
                    for (AttachmentModel atitem : attachmentModelList
                    ) {
                        boolean isbutton = atitem.getSubject().equals(item.getSubject());
                        if (!atitem.getSubject().equals("其他") & isbutton) {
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
    }

    /**
     * Only the analysis editor is registered, so leaving that field saves the whole form.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            saveOrder();
        }
    }

    /**
     * Request 0 is the inspection (int extra "isexamined", where 0 means unchecked), request 3 is
     * the signature (base64 in "Base64cede"), and TAKE_PHOTO is the camera. Inspection and
     * signature results are saved at once through saveOrder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== 0 && resultCode == 1) {
            int isexamined = data.getIntExtra("isexamined", 0);
            if (isexamined == 0) {
                txt_check.setText("未检查");
                if (handOver != null) {
                    handOver.setTxt_check("未检查");
                }
            } else {
                if (handOver != null) {
                    handOver.setTxt_check("已检查");
                }
                txt_check.setText("已检查");
            }
            saveOrder();
        } else if (requestCode == 3 && resultCode == 1) {
            String Base64cede = data.getStringExtra("Base64cede");
            if (handoverModel != null) {
                handoverModel.setElecSignatureData(Base64cede);
            }
            if (handOver != null) {
                handOver.setElecSignatureData(Base64cede);
            }
            saveOrder();
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // filePath must still hold the path requestCamera set. Compression and then the
            // watermark follow asynchronously.
            lubanCompress(new File(filePath));
        } else if (requestCode == TAKE_PHOTO && mPosition < attachmentModelList.size()
                && "其他".equals(attachmentModelList.get(mPosition).getSubject())
                && TextUtils.isEmpty(attachmentModelList.get(mPosition).getFileBase64Content())
                && TextUtils.isEmpty(attachmentModelList.get(mPosition).getPhotoId())) {
            // A cancelled or failed capture removes only an "其他" slot that is still empty, undoing
            // the placeholder the add button appended. Fixed slots are left as they were.
            attachmentModelList.remove(mPosition);
            photoAdapter.notifyItemRemoved(mPosition);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.ll_date) {
            // 日期格式为yyyy-MM-dd
            mDatePicker.show(mTvSelectedDate.getText().toString());
        } else if (view.getId() == R.id.img_add_photo) {
            // The placeholder is appended first so that mPosition points at it. It is removed at
            // once if a permission is missing and the camera never starts.
            AttachmentModel otherModel = new AttachmentModel();
            otherModel.setSubject("其他");
            attachmentModelList.add(otherModel);
            photoAdapter.notifyItemInserted(attachmentModelList.size() - 1);
            mPosition = attachmentModelList.size() - 1;
            if (!requestPermission()) {
                attachmentModelList.remove(mPosition);
                photoAdapter.notifyItemRemoved(mPosition);
            }
        } else if (vid == R.id.layout_endstate) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_endstate);
            // Picking an end state updates both records and the section visibility. Value 1 shows
            // every delivery section, and any other value shows only the requirement description.
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_endstate.setText(list_endstate.get(options1).getName());
                if (handoverModel != null) {
                    handoverModel.setNew_endstate(list_endstate.get(options1).getValue());
                }
                if (handOver != null) {
                    handOver.setNew_endstate(list_endstate.get(options1).getValue());
                }
                if (list_endstate.get(options1).getValue() == 1) {
                    layout_deliveryinfo.setVisibility(View.VISIBLE);
                    layout_rd.setVisibility(View.GONE);
                    layout_urs.setVisibility(View.VISIBLE);
                    layout_tool.setVisibility(View.VISIBLE);
                    layout_photos.setVisibility(View.VISIBLE);
                    layout_sign.setVisibility(View.VISIBLE);
                    txt_save.setVisibility(View.VISIBLE);
                } else {
                    layout_deliveryinfo.setVisibility(View.GONE);
                    layout_rd.setVisibility(View.VISIBLE);
                    layout_urs.setVisibility(View.GONE);
                    layout_tool.setVisibility(View.GONE);
                    layout_photos.setVisibility(View.GONE);
                    layout_sign.setVisibility(View.GONE);
                    txt_save.setVisibility(View.INVISIBLE);
                }
            });
            mOptionsPickerView.show();
        } else if (vid == R.id.layout_isrent) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_isrent);
            // The lease choice is stored in the records but not saved immediately, while the
            // pipeline choice below triggers saveOrder.
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_isrent.setText(list_isrent.get(options1).getName());
                if (handoverModel != null) {
                    handoverModel.setNew_is_lease(list_isrent.get(options1).getValue());
                }
                if (handOver != null) {
                    handOver.setNew_is_lease(list_isrent.get(options1).getValue());
                }
            });
            mOptionsPickerView.show();
        } else if (vid == R.id.layout_pipeline) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(list_pipeline);
            mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
                txt_pipeline.setText(list_pipeline.get(options1).getName());
                if (handoverModel != null) {
                    handoverModel.setNew_isxcmg_line(list_pipeline.get(options1).getValue());
                }
                if (handOver != null) {
                    handOver.setNew_isxcmg_line(list_pipeline.get(options1).getValue());
                }
                saveOrder();
            });
            mOptionsPickerView.show();
        } else if (vid == R.id.layout_completition_inspection) {
            Intent intent = new Intent();
            // The current check label is passed along, and the answer comes back through request
            // 0.
            intent.putExtra("isexamined", txt_check.getText());
            intent.setClass(this, CompletionDeliveringCheckActivity.class);
            startActivityForResult(intent, 0);
        } else if (vid == R.id.txt_sign) {
            Intent intent = new Intent(CompletionDeliveringActivity.this, SignaturepadActivity.class);
            startActivityForResult(intent, 3);
        } else if (vid == R.id.txt_save) {
            saveOrder();
        } else if (vid == R.id.txt_report) {
            submitOrder();
        }
    }

    /**
     * Reads the intent first, since hasCache must be set before anything unboxes it. Only one of
     * the two ids is read, depending on the "cache" flag, and the other stays null.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        hasCache = intent.getBooleanExtra("cache", false);
        if (hasCache) {
            hasCache_id = intent.getStringExtra("hasCache_Id");
            hasCache_placeTime = intent.getStringExtra("hasCache_placeTime");
        } else {
            noCache_id = intent.getStringExtra("noCache_id");
        }

        workDao = new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        workDetailDao = new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
        handoverDao = new HandoverDaoImpl(XrmApplication.getInstance().dbManager);
        photoDao = new PhotoDaoImpl(XrmApplication.getInstance().dbManager);
        layout_deliveryinfo = (LinearLayout) findViewById(R.id.layout_deliveryinfo);
        layout_rd = (LinearLayout) findViewById(R.id.layout_rd);
        layout_urs = (LinearLayout) findViewById(R.id.layout_urs);
        layout_tool = (LinearLayout) findViewById(R.id.layout_tool);
        layout_photos = (LinearLayout) findViewById(R.id.layout_photos);
        layout_sign = (LinearLayout) findViewById(R.id.layout_sign);

        rvPhotos = (RecyclerView) findViewById(R.id.rvPhotos);
        txt_endstate = (TextView) findViewById(R.id.txt_endstate);
        txt_isrent = (TextView) findViewById(R.id.txt_isrent);
        txt_pipeline = (TextView) findViewById(R.id.txt_pipeline);
        LinearLayout layout_endstate = (LinearLayout) findViewById(R.id.layout_endstate);
        LinearLayout layout_isrent = (LinearLayout) findViewById(R.id.layout_isrent);
        LinearLayout layout_pipeline = (LinearLayout) findViewById(R.id.layout_pipeline);
        txt_new_engine_no = (EditText) findViewById(R.id.txt_new_engine_no);
        txt_new_engine_model = (EditText) findViewById(R.id.txt_new_engine_model);
        txt_workhours = (EditText) findViewById(R.id.txt_workhours);
        txt_new_driver = (EditText) findViewById(R.id.txt_new_driver);
        txt_new_otherphone = (EditText) findViewById(R.id.txt_new_otherphone);
        txt_new_temperature = (EditText) findViewById(R.id.txt_new_temperature);
        txt_new_height = (EditText) findViewById(R.id.txt_new_height);
        id_editor_detail = (EditText) findViewById(R.id.id_editor_detail);
        txt_edit_rd = (EditText) findViewById(R.id.edit_rd);
        signImage = (ImageView) findViewById(R.id.signimage);
        txt_check = (TextView) findViewById(R.id.txt_check);
        TextView txt_sign = (TextView) findViewById(R.id.txt_sign);
        txt_save = (TextView) findViewById(R.id.txt_save);
        txt_report = (TextView) findViewById(R.id.txt_report);
        LinearLayout layout_completition_inspection = (LinearLayout) findViewById(R.id.layout_completition_inspection);
        findViewById(R.id.ll_date).setOnClickListener(this);
        mTvSelectedDate = (TextView) findViewById(R.id.tv_selected_date);
        DeleteImageView img_add_photo = (DeleteImageView) findViewById(R.id.img_add_photo);
        // initDatePicker writes to mTvSelectedDate, so it runs only after that view is bound.
        initDatePicker();
        // Option values are: end state 1 and 2; lease 0 (no) and 1 (yes); pipeline 0 (none), 1
        // (yes) and 2 (no). initData, the pickers and submitOrder all compare against these
        // values.
        list_endstate.add(new OptionModel("正常完工", 1));
        list_endstate.add(new OptionModel("未完工待沟通协商", 2));
        list_isrent.add(new OptionModel("否", 0));
        list_isrent.add(new OptionModel("是", 1));
        list_pipeline.add(new OptionModel("无", 0));
        list_pipeline.add(new OptionModel("是", 1));
        list_pipeline.add(new OptionModel("否", 2));

        id_editor_detail.setOnFocusChangeListener(this);
        layout_endstate.setOnClickListener(this);
        layout_isrent.setOnClickListener(this);
        layout_pipeline.setOnClickListener(this);
        layout_completition_inspection.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);
        txt_sign.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_report.setOnClickListener(this);
    }


    /**
     * Only checks permissions. A missing camera or storage permission shows a toast and returns
     * false without asking the system. With both granted, the camera is launched and the result is
     * true.
     */
    private Boolean requestPermission() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return false;
        }//同样方式检查其他权限
        else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
            return false;
        } else {
            requestCamera();
        }
        return true;
    }

    /**
     * Names the output file after the current second, so two captures in the same second reuse the
     * same path. The old file is deleted and an empty one is created for the camera to fill.
     */
    private void requestCamera() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = simpleDateFormat.format(date);

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File outputImage = new File(path, filename + ".jpg");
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            // IO failures are printed and the camera is not launched, so any placeholder slot
            // stays until removed.
            e.printStackTrace();
        }
    }

    /**
     * Launches the camera again only for request code 1, and only when the first permission in the
     * result was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                requestCamera();
            }
        }
    }

    @Override
    public void goBack(View view) {
        finish();

    }

    /**
     * Returns 0 because onCreate sets the layout itself with setContentView.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Compresses the capture, then watermarks it with a time string. Offline mode uses the device
     * clock. Online mode asks the server for the watermark time and falls back to the device clock
     * on failure, so each compressed photo gets a watermark either way.
     */
    private void lubanCompress(File file) {
        LuBanUtils.getInstance().setLuBanListener(compressed -> {
            if (CurrentUser.getInstance().ismIsOffLine()) {
                String currenttime = DateUtils.formatUTC(System.currentTimeMillis(), "");
                setWatermarking(compressed, currenttime);
            } else {
                new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getWatermarking()).done(result -> {
                    String currenttime = result;
                    setWatermarking(compressed, currenttime);
                }).fail(exception -> {
                    String currenttime = DateUtils.formatUTC(System.currentTimeMillis(), "");
                    setWatermarking(compressed, currenttime);
                });
            }
        }).setLuBan(file);
    }

    /**
     * Draws the time text 450 px left of the right edge and 50 px above the bottom. For a
     * 1080×1440 image that is (630, 1390). A server record gets the JPEG bytes uploaded, and a
     * local record gets a base64 row saved and shown in the slot. An online order with a local
     * copy does both.
     */
    private void setWatermarking(File file, String time) {

        try {
            Bitmap bitmap0 = BitmapFactory.decodeFile(file.getPath());
            Bitmap newbitmap = BitmapUtils.drawTextToBitmap(this, bitmap0, time, bitmap0.getWidth() - 450, bitmap0.getHeight() - 50);
            AttachmentModel atModel = attachmentModelList.get(mPosition);
            if (handoverModel != null) {
                byte[] picbytes = BitmapUtils.toBytes(newbitmap);
                savePictureByOSS(atModel.getSubject(), picbytes);
            }
            if (handOver != null) {
                String serverid = ConvertUtil.bitmapToBase64(newbitmap);
                HandPhotoModel handPhotoModel = new HandPhotoModel();
                handPhotoModel.setSubject(atModel.getSubject());
                handPhotoModel.setFileBase64Content(serverid);
                handPhotoModel.setHandId(handOver.getId());
                photoDao.saveOrUpdatHandPhotoModel(handPhotoModel);
                attachmentModelList.get(mPosition).setFileBase64Content(serverid);
                photoAdapter.notifyItemChanged(mPosition);
            }
            // Both bitmaps are recycled only after the byte array or base64 text has been
            // produced, so the upload works from those copies.
            bitmap0.recycle();
            newbitmap.recycle();
        } catch (Exception e) {
            // Any failure, including an unreadable file or an out-of-range mPosition, is printed
            // and leaves the slot unchanged.
            e.printStackTrace();
        }
    }
}
