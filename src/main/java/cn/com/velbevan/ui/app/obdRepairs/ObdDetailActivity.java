/*
 * Shows one OBD repair order, loaded by obd_id, either as an editable report (intent extra type 1)
 * or as a read-only view (type 2), and sends the edited fields back to the server through
 * ObdManager. getData fills the form and the shared photoList from the server and keeps the
 * returned ObdDetailModel, and saveImprovement and submitImprovement copy the form back into that
 * same model before sending it. A photo comes from the camera or the gallery, goes through
 * onActivityResult to LuBan compression, is uploaded to OSS, is recorded as an annotation, and is
 * then followed by a save that reloads the list. Picking a service vehicle goes through a lookup
 * screen (request code 9527), which refills the vehicle fields and looks up a ship date.
 */
package cn.com.velbevan.ui.app.obdRepairs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.ObdDetailModel;
import cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch.SendTimeModel;
import cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch.SvCarSearchActity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.aliyunoss.OssService;
import com.utils.LuBanUtils;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class ObdDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag shared by every Log.i call in the activity.
     */
    private final String TAG = "ObdDetailActivityMy";
    private HeaderView1 headerView;
    private LinearLayout ll_car, ll_submit, ll_light, ll_errorType, ll_dealMethod,ll_errorAuthenticate;
    private EditText et_address, et_errorDescribe;
    private View view1;
    private TextView tv_car, tv_obdNumber, tv_userName, tv_mobilePhone, tv_sendTime, tv_light, tv_errorType, tv_dealMethod,tv_errorCount,
            tv_dealMan, tv_dealTime, tv_dealResult, tv_submit;

    private RecyclerView recyclerView_photo;
    private ImageView iv_upload;
    private Context context;
    /**
     * Holds the attachments shown in the grid; getData refills it in place, so it stays the object
     * handed to ObdPhotoAdapter, and the view and delete listeners index into it by adapter
     * position.
     */
    private List<AttachmentModel> photoList;
    private ArrayList<String> isLightOnList;
    private ObdPhotoAdapter obdPhotoAdapter;
    /**
     * Absolute path of the file the camera writes to; requestCamera sets it before the capture
     * starts and onActivityResult reads it once the capture returns.
     */
    private String filePath;
    private Dialog photoDialog;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the vehicle lookup
     * uses 9527.
     */
    public int TAKE_PHOTO = 120, ALBUM = 121;
    /**
     * Number of grid columns for photos, so seven attachments take three rows.
     */
    private int colnum = 3;
    /**
     * Uri passed to the camera as EXTRA_OUTPUT; it points at the same file as filePath.
     */
    private Uri imageUri;
    private LoadingDialog loadingDialog;
    private LoadingDialog upLoadDialog;
    //阿里云服务
    private OssService mService;
    private AlertDialog.Builder deletePhotoDialog;
    /**
     * format builds camera file names, format1 shows the deal time with seconds, and sdf shows
     * send dates as day only.
     */
    private SimpleDateFormat format, format1,sdf;
    /**
     * Opens the image viewer on the tapped photo; it builds one ImgBean per attachment so the
     * tapped position still matches its index in the list passed to AppUtils.showImage.
     */
    OnRVItemClickListener onRVItemLookUpListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // A fresh list is built on every tap, so the viewer shows the attachments as they are
            // at that moment.
            List<ImgBean> imgs = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                AttachmentModel attachmentModel = photoList.get(i);
                ImgBean bean = new ImgBean();
                bean.setName(attachmentModel.getSubject());
                // An attachment with no note text but with base64 content is decoded and written
                // to a local file, and that file path becomes its URL; otherwise the note text is
                // used as the URL.
                if (StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                    if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                        Bitmap b = ConvertUtil.base64ToBitmap(attachmentModel.getFileBase64Content());
                        // The file name joins the attachment name, a formatted current time and
                        // the loop index, so two attachments with the same name in one pass still
                        // get different names.
                        String filename = attachmentModel.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i;
                        bean.setUrl(BitmapUtils.
                                saveBitmap(ObdDetailActivity.this, b, filename));
                    }
                } else
                    bean.setUrl(attachmentModel.getNoteText());

                // Beans with neither a URL nor content are still added, which keeps each index
                // aligned with the tapped position.
                imgs.add(bean);
            }
            AppUtils.showImage(ObdDetailActivity.this, imgs, position);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is taken from getLayoutResId; the rest of the setup is done in initViews.
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_obd_detail;
    }

    /**
     * This holds the order as the server last returned it. Both save and submit change this same
     * object and send it back. Save returns without sending while it is still null, and submit must
     * not run before getData has finished at least once.
     */
    private ObdDetailModel saveModel;

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;
        format = new SimpleDateFormat("yyyyMMddHHmmss");
        format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        headerView = findViewById(R.id.headerView);

        ll_car = findViewById(R.id.ll_car);
        tv_car = findViewById(R.id.tv_car);
        ll_submit = findViewById(R.id.ll_submit);
        tv_obdNumber = findViewById(R.id.tv_obdNumber);
        tv_userName = findViewById(R.id.tv_userName);
        tv_mobilePhone = findViewById(R.id.tv_mobilePhone);
        tv_sendTime = findViewById(R.id.tv_sendTime);
        et_address = findViewById(R.id.et_address);
        tv_submit = findViewById(R.id.tv_submit);
        tv_light = findViewById(R.id.tv_light);
        ll_light = findViewById(R.id.ll_light);
        tv_errorType = findViewById(R.id.tv_errorType);
        ll_errorType = findViewById(R.id.ll_errorType);
        tv_dealMethod = findViewById(R.id.tv_dealMethod);
        ll_dealMethod = findViewById(R.id.ll_dealMethod);
        tv_dealMan = findViewById(R.id.tv_dealMan);
        tv_dealTime = findViewById(R.id.tv_dealTime);
        tv_dealResult = findViewById(R.id.tv_dealResult);
        et_errorDescribe = findViewById(R.id.et_errorDescribe);
        iv_upload = findViewById(R.id.iv_upload);
        recyclerView_photo = findViewById(R.id.recyclerView_photo);
        tv_errorCount = findViewById(R.id.tv_errorCount);
        ll_errorAuthenticate = findViewById(R.id.ll_errorAuthenticate);
        view1=findViewById(R.id.view1);
        sdf=new SimpleDateFormat("yyyy-MM-dd");
        // Mode 1 is reporting and mode 2 is viewing; the header's save button is visible only in
        // mode 1.
        int type = getIntent().getIntExtra("type", 0);
        obd_id = getIntent().getStringExtra("obd_id");
        Log.i(TAG, "obd_id: " + obd_id);

        tv_submit.setOnClickListener(this);
        ll_light.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
        et_errorDescribe.addTextChangedListener(new MyDescribeWatch());


        // The right header button is wired to this activity's onClick, where its id leads to
        // saveImprovement, and the back area just closes the screen.
        headerView.setText(R.id.header_title, "OBD报修单").
                setVisible(R.id.header_right_txt_btn, type == 1 ? View.VISIBLE : View.INVISIBLE).
                setText(R.id.header_right_txt_btn, "保存").
                setOnClickListener(R.id.header_right_txt_btn, this).
                setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The two picker entries; saveImprovement and submitImprovement set the light flag to true
        // only when the shown text equals the first entry.
        isLightOnList = new ArrayList<>();
        isLightOnList.add("是");
        isLightOnList.add("否");
        photoList = new ArrayList<>();
        loadingDialog = new LoadingDialog(context, "请稍后...");
        //删除附件确认框
        deletePhotoDialog = new AlertDialog.Builder(context);
        deletePhotoDialog.setTitle("提示")
                .setMessage("确定删除?")
                .setCancelable(true);
        // Created once and reused; takePhotoOrChoosePicture sets its content view again each time
        // it opens.
        photoDialog = new Dialog(this, R.style.NormalDialogStyle);
        //阿里云服务
        mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com","xgwjcrm");

        // In reporting mode the authentication block is hidden and vehicle picking is enabled; the
        // adapter gets mode 1.
        if (type == 1) {  //提报
            view1.setVisibility(View.GONE);
            ll_errorAuthenticate.setVisibility(View.GONE);
            ll_submit.setVisibility(View.VISIBLE);

            ll_car.setOnClickListener(this);
            obdPhotoAdapter = new ObdPhotoAdapter(1, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
        } else if (type == 2) { //查看
            view1.setVisibility(View.VISIBLE);
            ll_errorAuthenticate.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.GONE);
            setViewEnable(ll_car);
            setViewEnable(et_address);
            setViewEnable(ll_light);
            setViewEnable(et_errorDescribe);
            setViewEnable(iv_upload);

            obdPhotoAdapter = new ObdPhotoAdapter(2, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, colnum);
        recyclerView_photo.setLayoutManager(gridLayoutManager);
        recyclerView_photo.setAdapter(obdPhotoAdapter);

        // Loads the order right away, so saveModel is filled before the user can save or submit.
        getData();

    }

    /**
     * Loads the order on a background thread and fills the form in the done callback on the UI
     * thread; it is called again after each save, which redraws the form from the server's copy.
     */
    private void getData() {
        loadingDialog.show();
        new AndroidDeferredManager().when((Callable<ObdDetailModel>) () -> ObdManager.getInstance(this).getObdDetail(obd_id)).done(model -> {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The kept model is the one that later saves and submits change and send, so any field
            // not copied from the form keeps the value the server returned.
            saveModel = model;
            // The vehicle id starts from the server value; a vehicle picked later overwrites it.
            vehicleId=model.getVehicle_id();
            tv_car.setText(model.getNew_vehicle_name());
            tv_obdNumber.setText(model.getNew_obd_number());
            tv_userName.setText(model.getNew_vehicle_contact());
            tv_mobilePhone.setText(model.getNew_vehicle_contactphone());
            // A missing send date clears the field, so no earlier text is left behind.
            if(model.getNew_deliver_date()!=null)tv_sendTime.setText(sdf.format(model.getNew_deliver_date()));else tv_sendTime.setText("");
            et_address.setText(model.getNew_receive_address());
            tv_light.setText(model.isNew_obd_ison() ? "是" : "否");
            // Fault type codes 1 to 3 map to their labels; any other code leaves the text view as
            // it was.
            if (model.getNew_fault_type() == 1) {
                tv_errorType.setText("人为损坏");
            } else if (model.getNew_fault_type() == 2) {
                tv_errorType.setText("质量问题");
            } else if (model.getNew_fault_type() == 3) {
                tv_errorType.setText("出质保期");
            }
            // Deal method codes 1 to 3 map the same way, and any other code leaves the view
            // unchanged.
            if (model.getNew_deal_methord() == 1) {
                tv_dealMethod.setText("索赔更换");
            } else if (model.getNew_deal_methord() == 2) {
                tv_dealMethod.setText("重新购买更换");
            } else if (model.getNew_deal_methord() == 3) {
                tv_dealMethod.setText("维修");
            }
            tv_dealMan.setText(model.getNew_handler());
            // Unlike the send date, a missing deal date leaves the previous text in place.
            if(model.getNew_deal_date()!=null)tv_dealTime.setText(format1.format(model.getNew_deal_date()));
            tv_dealResult.setText(model.getNew_deal_result());
            et_errorDescribe.setText(model.getNew_error_describe());
            List<AttachmentModel> attachmentModelList = model.getAttachments();
            // A null attachment list keeps the current photos; an empty list clears them.
            if (attachmentModelList != null) {
                photoList.clear();
                photoList.addAll(attachmentModelList);
                obdPhotoAdapter.notifyDataSetChanged();
            }
        }).fail(th -> {
            loadingDialog.dismiss();
            processException(th);
        });

    }

    /**
     * Copies the editable fields into saveModel, sends it, and on success reloads the order; it is
     * also called after each photo upload and each successful delete so the photo list refreshes.
     */
    private void saveImprovement() {
        // Before the first load has returned there is nothing to save, so it only closes the
        // loading dialog.
        if (saveModel == null) {
            loadingDialog.dismiss();
            return;
        }
        saveModel.setVehicle_id(vehicleId);
        saveModel.setNew_receive_address(et_address.getText().toString().trim());
        // The picker text decides the flag, so any text other than the first option is saved as
        // false.
        saveModel.setNew_obd_ison(tv_light.getText().toString().trim().equals("是"));
        saveModel.setNew_error_describe(et_errorDescribe.getText().toString().trim());
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            ObdManager.getInstance(this).saveObd(saveModel);
            return null;
        }).done(result -> {
            loadingDialog.dismiss();
            ToastUtils.shortToast(context, "保存成功");
            // Reloading after a save refills the form and the photo grid from the server.
            getData();
        }).fail(th -> {
            loadingDialog.dismiss();
            processException(th);
        });
    }

    /**
     * Both default to an empty string; savePictureByOSS skips the upload when obd_id is empty.
     */
    private String vehicleId = "", obd_id = "";

    /**
     * Checks the form in a fixed order, vehicle, address, description and then at least one photo,
     * and stops at the first failure with a toast; only when all pass does it copy the fields and
     * submit.
     */
    private void submitImprovement() {
        // The vehicle check reads the shown name, not vehicleId.
        if (StringUtils.isNullOrEmpty(tv_car.getText().toString())) {
            ToastUtils.shortToast(context, "请选择服务车辆");
            return;
        }
        if (StringUtils.isNullOrEmpty(et_address.getText().toString().trim())) {
            ToastUtils.shortToast(context, "请填写联系地址");
            return;
        }
        if (StringUtils.isNullOrEmpty(et_errorDescribe.getText().toString().trim())) {
            ToastUtils.shortToast(context, "请填写故障内容描述");
            return;
        }
        if (photoList != null && photoList.size() > 0) {

        } else {
            ToastUtils.shortToast(context, "请上传附件");
            return;
        }

        // The same four fields as in saveImprovement are copied in, so a submit also carries any
        // edits that were not saved.
        saveModel.setVehicle_id(vehicleId);
        saveModel.setNew_receive_address(et_address.getText().toString().trim());
        saveModel.setNew_obd_ison(tv_light.getText().toString().trim().equals("是"));
        saveModel.setNew_error_describe(et_errorDescribe.getText().toString().trim());
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            ObdManager.getInstance(this).submitObd(saveModel);
            return null;
        }).done(result -> {
            loadingDialog.dismiss();
            ToastUtils.shortToast(context, "提报成功");
            // Result code 31 tells the calling screen that the order was submitted before this
            // screen closes.
            setResult(31);
            finish();
        }).fail(th -> {
            loadingDialog.dismiss();
            processException(th);
        });
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Opens the vehicle lookup; the extras carry the query, which is limited to business type
        // 1 and the current user's department.
        if (clickId == R.id.ll_car) {
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/CrmLookupView/GetData");
            intent.putExtra("entityname", "new_vehiclefiles");
            intent.putExtra("condition", "new_business_type eq 1,new_substation_idname eq " + CurrentUser.getInstance().getDepartment());
            // The select list is percent-encoded, with %2C standing for each comma, and its field
            // names match the extras read back in onActivityResult.
            intent.putExtra("select", "new_vehiclefilesid%2Cnew_name%2Cnew_obdfile%2Cnew_worker_id%2Cnew_phone%2Cnew_buydate");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(context, SvCarSearchActity.class);
            startActivityForResult(intent, 9527);
        } else if (clickId == R.id.ll_light) {
            // A new picker is built on each tap with the two fixed options.
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(context);
            mOptionsPickerView.setPicker(isLightOnList);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the index in isLightOnList of the chosen entry.
                    tv_light.setText(isLightOnList.get(options1));
                }
            });
            mOptionsPickerView.setTitle("OBD是否灯亮");
            mOptionsPickerView.show();
        } else if (clickId == R.id.iv_upload) {//故障附件上传
            takePhotoOrChoosePicture();
        } else if (clickId == R.id.header_right_txt_btn) {//保存
            saveImprovement();
        } else if (clickId == R.id.tv_submit) {//提报改善单
            submitImprovement();
        }
    }

    /**
     * 拍照从相册选择Dialog
     */
    private void takePhotoOrChoosePicture() {
        // Shows a bottom sheet with camera, album and cancel; a choice made here leads to
        // onActivityResult, which also closes this dialog.
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        Button btnTakePhoto = (Button) view.findViewById(R.id.btn_takePhoto);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_Album);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        // * 把布局文件设置给dialog;
        photoDialog.setContentView(view);
        //* 点击dialog周围的区域是否让dialog消失;
        photoDialog.setCanceledOnTouchOutside(true);
        //* 得到dialog当前所在的哪个window,设置弹框的最小高度和宽度;
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this)
                .getScreenHeight() * 0.23f));
        // The sheet is 0.9 of the screen width and at least 0.23 of its height, so a 1080 by 1920
        // screen gives 972 pixels wide and at least 441 high.
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(this)
                .getScreenWidth() * 0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        //* 拍照点击按钮;
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCamera();
            }
        });

        //* 从相册选择;
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK with an image type returns a content Uri, which getPicPath turns
                // into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, ALBUM);
            }
        });
        //* 关闭按钮;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
            }
        });
        photoDialog.show();
    }

    /**
     * Creates an empty JPEG in the public DCIM folder, named from the current time, and asks the
     * camera app to write into it.
     */
    private void requestCamera() {
        long time = System.currentTimeMillis();
        // The name has one-second resolution, so a second capture within the same second reuses
        // and replaces the same file.
        String filename = format.format(new Date(time));
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File outputImage = new File(path, filename + ".jpg");
        filePath = outputImage.getPath();//获取图片完整路径
        try {
            // Creates the DCIM folder if needed and deletes any old file of the same name before
            // creating the empty target.
            if (outputImage.getParentFile().exists()) {
            } else outputImage.getParentFile().mkdirs();
            if (outputImage.exists()) {
                outputImage.delete();
            }

            outputImage.createNewFile();
            //API 24 及以上通过 FileProvider 获取 Uri
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            // If the file can't be created the camera is not started and nothing else happens.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                // The photo is already in the file at filePath, so nothing from data is needed
                // here.
                File file = new File(filePath);
                lubanCompress(file);
            }
        } else if (requestCode == ALBUM) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // The dialog is closed before the null check, so a Uri with no readable path still
                // closes the sheet and then does nothing.
                String picPath = getPicPath(uri);
                Log.i(TAG, "onActivityResult: picPath==" + picPath);
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                if (picPath == null) {
                    return;
                }
                File file = new File(picPath);
                lubanCompress(file);
            }
        } else if (requestCode == 9527) {
            // The lookup reports 111 when a vehicle was chosen and 112 when none was, per its own
            // comments; other codes change nothing.
            if (resultCode == 111) { //选中

                if (data != null) {
                    String new_vehiclefilesid = data.getStringExtra("new_vehiclefilesid");
                    String new_name = data.getStringExtra("new_name");
                    String new_obdfile = data.getStringExtra("new_obdfile");
                    String new_worker_id = data.getStringExtra("new_worker_id");
                    String new_phone = data.getStringExtra("new_phone");
                    String new_buydate = data.getStringExtra("new_buydate");

                    tv_car.setText(new_name);  //服务车辆
                    tv_obdNumber.setText(new_obdfile);  //obd编号
                    tv_userName.setText(new_worker_id);//车主
                    tv_mobilePhone.setText(new_phone);  //车主联系方式
                    tv_sendTime.setText(new_buydate);   //发货日期
                    Log.i(TAG, "服务车id: " + new_vehiclefilesid);
                    // The chosen id replaces the loaded one and is sent on the next save or
                    // submit.
                    vehicleId = new_vehiclefilesid;
                    // Without an OBD number there is nothing to look up, so the send date is
                    // cleared and a toast is shown.
                    if (new_obdfile == null || new_obdfile.trim().equals("")) {
                        ToastUtils.shortToast(context, "服务车辆OBD编号为空！");
                        tv_sendTime.setText("");
                    } else {
                        loadingDialog.show();
                        // Looks up the OBD file record whose name equals the OBD number and asks
                        // only for its ship date.
                        new AndroidDeferredManager().when((Callable<List<SendTimeModel>>) () -> ObdManager.getInstance(this).getSendTime("api/CrmLookupView/GetData", "new_obdfile", "new_name eq "+new_obdfile, "new_shipdate")).done(result -> {
                            loadingDialog.dismiss();
                            if (result != null && result.size() > 0) {
                                // Only the first match is used; with no match or a null date the
                                // send date keeps the value returned by the lookup screen.
                                if(result.get(0).getNew_shipdate()!=null){
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(result.get(0).getNew_shipdate());
                                    // The shown date is the ship date plus one day, and Calendar
                                    // carries over month and year ends, so the last day of a month
                                    // shows as the first of the next.
                                    c.add(Calendar.DATE,1);
                                    tv_sendTime.setText(sdf.format(c.getTime()));
                                }

                            }
                        }).fail(th -> {
                            loadingDialog.dismiss();
                            processException((Exception) th);
                        });
                    }
                }
            } else if (resultCode == 112) { //未选中

                // Clearing these fields makes submitImprovement stop at the vehicle check;
                // vehicleId is left unchanged.
                tv_car.setText("");  //服务车辆
                tv_obdNumber.setText("");  //obd编号
                tv_userName.setText("");//车主
                tv_mobilePhone.setText("");  //车主联系方式
                tv_sendTime.setText("");   //发货日期

            }
        }
    }

    private void lubanCompress(File file) {
        // Compresses the image and passes the compressed file's path to the OSS upload from the
        // listener callback; the original file stays as it is.
        LuBanUtils.getInstance().setLuBanListener(compressed -> savePictureByOSS(compressed.getPath())).setLuBan(file);
    }

    /**
     * 阿里云服务保存附件
     *
     * @param file
     */
    public void savePictureByOSS(String file) {
        // Uploads a compressed image under a random UUID name in the new_obd_repair folder, then
        // records it as an annotation on this order, then saves; the whole flow is skipped when
        // obd_id is empty.
        if (!StringUtils.isNullOrEmpty(obd_id)) {
            upLoadDialog = new LoadingDialog(context, "正在上传图片...");
            upLoadDialog.show();

            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_obd_repair/" + fileid;
            Log.i(TAG, "savePictureByOSS: filePath:" + filePath);
            // The upload is a blocking call, so it runs in the deferred background task, and its
            // result comes back as an OptionModel.
            new AndroidDeferredManager().when((Callable<OptionModel>) () -> mService.syncPutImage(filePath, file)).done(result -> {
                upLoadDialog.dismiss();
                // A value of 1 counts as success and its id is stored as the note text; any other
                // value shows the result's name as a long toast.
                if (result.getValue() == 1) {
                    LoadingDialog picdialog = new LoadingDialog(context, "正在保存记录...");
                    picdialog.show();
                    AliyunOSSUploadModel Model = new AliyunOSSUploadModel();
                    Model.setEntityId(obd_id);
                    Model.setEntityName("new_obd_repair");
                    Model.setSubject("其他");
                    Model.setFileName(fileid);
                    // The id from the upload goes into both the note text and the base64 field,
                    // and the image viewer uses the note text as the photo URL.
                    Model.setNoteText(result.getId());
                    Model.setBase64String(result.getId());
                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        OrderManager.getInstance(this).SaveAnnotationRecord(Model);
                        return null;
                    }).done(result2 -> {
                        picdialog.dismiss();
                        ToastUtils.shortToast(context, "上传成功！");
                        // Saving after the record reloads the order through getData, so the new
                        // photo appears in the grid.
                        saveImprovement();
                    }).fail(th -> {
                        picdialog.dismiss();
                        processException(th);
                    });

                } else {
                    ToastUtils.longToast(context, result.getName());
                }

            }).fail(th -> {
                upLoadDialog.dismiss();
                processException(th);
            });
        }

    }

    /**
     * Asks for confirmation, deletes the tapped attachment on the server, and on success saves,
     * which reloads the list.
     */
    OnRVItemClickListener onRVItemDeleteListener = new OnRVItemClickListener() { //删除附件照片
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (photoList.size() > 0) {
                // The id is read when the photo is tapped, before the dialog shows, so the
                // confirmation always deletes that photo.
                String photoId = photoList.get(position).getPhotoId();
                // Setting the positive button again on the shared builder replaces the previous
                // action, so only the latest tap's photo is deleted.
                deletePhotoDialog.setPositiveButton("确定", (dialog, which) -> {
                    loadingDialog.show();
                    new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(ObdDetailActivity.this).DeleteAnnotation(photoId)).done(result -> {
                        dialog.dismiss();
                        // An empty response means the delete succeeded, and saving again reloads
                        // the list. A non-empty response only closes the loading dialog.
                        if (StringUtils.isNullOrEmpty(result)) {
                            ToastUtils.shortToast(context, "删除成功！");
                            saveImprovement();
                        } else if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }).fail(th -> {
                        dialog.dismiss();
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        processException(th);
                    });
                }).create().show();
            }
        }
    };

    /**
     * 通过uri获取图片路径
     */
    private String getPicPath(Uri uri) {
        // Reads the MediaStore DATA column for the Uri to get a file path; it returns null when
        // the query gives no cursor, no row, or no such column.
        String[] picPathColumns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, picPathColumns, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picturePath = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(picPathColumns[0]);
            if (columnIndex >= 0) {
                picturePath = cursor.getString(columnIndex);
            }
        }
        // The cursor is closed on each path that opened one, before returning.
        cursor.close();
        return picturePath;
    }


    /**
     * 禁止编辑
     */
    private void setViewEnable(View v) {
        // Used only in viewing mode; clicks and focus are both turned off, so neither tapping a
        // row nor typing into a field has any effect.
        v.setEnabled(false);
        v.setFocusable(false);
    }

    /**
     * 故障描述的监听
     */
    public class MyDescribeWatch implements TextWatcher {
        /**
         * Updates the counter below the description while typing and shows a toast once the text
         * reaches the 500-character limit.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the current length over 500, so 37 characters show as 37/500.
            tv_errorCount.setText(s.length() + "/500");
            // The toast shows only when the length is exactly 500 and the field has focus, so
            // setText in getData doesn't trigger it.
            if (et_errorDescribe.hasFocus() && s.length() == 500) {
                ToastUtils.shortToast(context, "最多输入500字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
