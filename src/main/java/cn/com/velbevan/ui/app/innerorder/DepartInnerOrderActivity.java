/*
 * Lets a worker record departure on an internal work order: pick a travel mode (service car or
 * public transport) and, for a service car, a plate, then photograph the odometer and confirm.
 * initData loads the current location, the plate options and any odometer photo already stored
 * under the subject constant, each on its own background task. A camera shot goes through
 * requestCamera, onActivityResult, lubanCompress and savePicture, which uploads it and then reruns
 * initData to show it. Departure goes from the sure button to a check that no other order is under
 * way, then a confirmation dialog, whose confirm button sends a DepartModel and opens the order
 * list.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.DepartModel;
import cn.com.velbevan.model.ordermodel.Photo;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.utils.LuBanUtils;
import com.view.DeleteImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartInnerOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order id read from the "unique_orderid" extra in initData; it is sent with photo uploads,
     * attachment lookups and the departure, and passed on to the next screen.
     */
    private String workorderid;
    private TextView tripTv, plateTv;
    private RelativeLayout tripRl, plateRl;
    private Button sureBtn;
    /**
     * Rebuilt with the same two fixed options each time the trip row is tapped, so indexes from
     * the picker always match this list.
     */
    private ArrayList<OptionModel> list_trip;//选项list
    /**
     * Filled asynchronously in initData; it stays empty until the plate request finishes, which
     * the plate picker checks before indexing.
     */
    private ArrayList<OptionModel> list_plate;
    /**
     * Set when the background location lookup finishes; until then both stay 0.0 and the departure
     * would send "0.0,0.0".
     */
    private double startLng, startLat;
    private String startAddress;
    /**
     * Confirmation dialog built by showDialog; its cancel and confirm buttons are routed back into
     * onClick.
     */
    private Dialog mDialog;
    /**
     * 1 means service car, 2 public transport; initData starts it at 1 and the trip picker
     * overwrites it.
     */
    private int tripValue;
    private LoadingDialog dialog;
    private int position_trip = 0, position_plate = 0;
    private String plateName;
    private DeleteImageView img_photo;
    /**
     * Attachment subject used both when uploading the odometer photo and when fetching it back, so
     * both sides must use the same text.
     */
    protected static final String subject = "出发里程数";
    /**
     * Set only when the fetched attachment has note text; the viewer and the delete action read
     * the photo id, name and content from it.
     */
    private AttachmentModel attachmentModel;//存放接口返回的数据
    /**
     * Photos waiting to be uploaded; lubanCompress adds one and savePicture clears the list after
     * a successful save.
     */
    List<Photo> photos = new ArrayList<>();
    private String workerid;
    //逆地理编码
    private AMapLocationClient gdLocationClient;
    /**
     * Written on the background thread in initData and read in its done callback, which runs after
     * the task finishes.
     */
    private Location requestNowtimeLocation;

    /**
     * Path of the file the camera writes to, set by requestCamera and read by onActivityResult
     * after the shot.
     */
    private String filePath;
    private Uri imageUri;
    public final static int TAKE_PHOTO =111;


    @Override
    public int getLayoutResId() {
        return 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs inside one try block, so an exception in any step is only printed and the
        // rest of setup is skipped.
        try {
            gdLocationClient = new AMapLocationClient(this);
            setContentView(R.layout.activity_inner_depart);
            initViews();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles every clickable view of the screen and of the confirmation dialog, chosen by view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trip_rl) {
            list_trip = new ArrayList<>();
            OptionModel om1=new OptionModel();
            om1.setName("服务车");
            om1.setValue(1);
            list_trip.add(om1);
            OptionModel om2=new OptionModel();
            om2.setName("公共交通");
            om2.setValue(2);
            list_trip.add(om2);
            OptionsPickerView mOptionsPickerView = new OptionsPickerView(this);
            mOptionsPickerView.setPicker(list_trip);
            // The picker reports an index into list_trip; choosing public transport hides the
            // plate row and choosing the service car shows it again.
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    position_trip = options1;
                    tripTv.setText(list_trip.get(options1).getName());
                    tripValue = list_trip.get(options1).getValue();
                    if (tripValue != 1) { //不等于服务车
                        plateRl.setVisibility(View.GONE);
                    } else {
                        plateRl.setVisibility(View.VISIBLE);
                    }
                }
            });
            mOptionsPickerView.show();
        } else if (id == R.id.plate_rl) {
            OptionsPickerView mOptionsPickerView = new OptionsPickerView(this);
            mOptionsPickerView.setPicker(list_plate);
            // When plates have not arrived yet the list is empty, so instead of indexing it the
            // user is told to wait or reopen the screen.
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    position_plate = options1;
                    if (list_plate.size()>0){
                        plateName = list_plate.get(options1).getName();
                        plateTv.setText(plateName);
                    }else {
                        ToastUtils.longToast(DepartInnerOrderActivity.this, "车辆信息未带出，请稍等片刻或重新进入本页面");
                    }
                }
            });
            mOptionsPickerView.show();
        } else if (id == R.id.iv_img) {
            // With no odometer photo a tap starts the camera flow; with a photo it opens a viewer
            // on the loaded attachment.
            if (img_photo.imageEmpty()) {//没有里程数图片的时候，就调起相机
                requestPermission();
            } else {
                List<ImgBean> imgs = new ArrayList<ImgBean>();
                ImgBean bean = new ImgBean();
                bean.setName(attachmentModel.getName());
                // Note text, when present, is used directly as the image location; otherwise the
                // base64 content is decoded, saved as a file named after the attachment plus the
                // output of DateUtils.formatUTC for the current time, and that file's location is
                // used.
                if (StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                    if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                        bean.setUrl(BitmapUtils.saveBitmap(DepartInnerOrderActivity.this, ConvertUtil.base64ToBitmap(attachmentModel.getFileBase64Content()), attachmentModel.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "")));
                    }
                } else {
                    bean.setUrl(attachmentModel.getNoteText());
                }

                imgs.add(bean);
                AppUtils.showImage(DepartInnerOrderActivity.this, imgs, 0);
            }
        } else if (id == R.id.iv_delete) {
            if (img_photo.imageEmpty()) {
                ToastUtils.shortToast(this, "请先拍摄图片！");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                // The delete request runs in the background with the loaded attachment's photo id;
                // a null or empty reply counts as success and clears the image view.
                builder.setPositiveButton("确定", (dialog, which) -> {
                    new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(this).DeleteAnnotation(attachmentModel.getPhotoId())).done((r) -> {
                        dialog.dismiss();
                        if (StringUtils.isNullOrEmpty(r)) {
                            ToastUtils.shortToast(this, "删除成功！");
                            img_photo.clear();
                            img_photo.releaseImageViewResouce();
                        }
                    }).fail(ex -> {
                        dialog.dismiss();
                        processException(ex);
                    });
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        } else if (id == R.id.sure_btn) {
            // Validation before the trip check: a travel mode must be shown, and a service car
            // needs a chosen plate name.
            if (StringUtils.isNullOrEmpty(tripTv.getText().toString())) {
                ToastUtils.longToast(this, "请选择您的出行方式");
                return;
            }
            if (tripValue == 1 && StringUtils.isNullOrEmpty(plateName)) {
                ToastUtils.longToast(this, "请选择您的服务车");
                return;
            }
            // startDeparture returns false when another order of this worker is already under way;
            // only a true result opens the confirmation dialog.
            new AndroidDeferredManager().when(() -> InnerOrderManager.getInstance(this).startDeparture()).done(r -> {
                if (!r) {
                    ToastUtils.longToast(this, "已有一张在行程中的工单！");
                    return;
                } else {
                    showDialog();
                }
            }).fail(this::processException);

        } else if (id == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (id == R.id.confirm_btn) {
            // Departure cannot be confirmed until an odometer photo is shown in the image view.
            if (img_photo.imageEmpty()){
                ToastUtils.longToast(this,"里程数照片未拍摄！");
                return;
            }
            dialog = new LoadingDialog(this,"正在处理...");
            dialog.show();
            // The model carries the order id, plate, "lng,lat" coordinates, address and travel
            // mode; with longitude 121.5 and latitude 31.2 the coordinates field is "121.5,31.2".
            new AndroidDeferredManager().when((Callable<Void>) ()->{
                DepartModel departModel=new DepartModel();
                departModel.setId(workorderid);
                departModel.setPlateNumber(plateName);
                departModel.setCoordinates(startLng + "," + startLat);
                departModel.setAddress(startAddress);
                departModel.setNew_tripmode(tripValue);
                departModel.setWorkerid(workerid);
                InnerOrderManager.getInstance(this).departure(departModel);
                return null;
            }).done((result)->{
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("unique_orderid", workorderid);
                intent.putExtra("tab_id", "1");
                intent.setClass(this, MyInnerOrderActivity.class);
                startActivity(intent);
                finish();
            }).fail(th-> {
                dialog.dismiss();
                processException(th);
            });
        }

    }

    @Override
    public void initViews() {
        tripTv = (TextView) findViewById(R.id.trip_tv);
        plateTv = (TextView) findViewById(R.id.plate_tv);
        tripRl = (RelativeLayout) findViewById(R.id.trip_rl);
        plateRl = (RelativeLayout) findViewById(R.id.plate_rl);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        img_photo = (DeleteImageView) findViewById(R.id.img_photo);
        tripRl.setOnClickListener(this);
        plateRl.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        img_photo.setmImgListener(this);
        img_photo.setDeleteListener(this);
        img_photo.setDeleteVisible(true);
    }

    @SuppressLint("MissingPermission")
    public void initData() {
        // Also rerun after each successful photo save, so the default travel mode, location, plate
        // list and photo are all reloaded.
        workorderid = getIntent().getStringExtra("unique_orderid");
        tripTv.setText("服务车");//出行方式默认为服务车
        this.tripValue = 1;
        // Location client start, request and stop run in order on one background thread, so the
        // request must finish before the client is stopped.
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            gdLocationClient.start();
            requestNowtimeLocation = gdLocationClient.requestNowtimeLocation();
            gdLocationClient.stop();
            return null;
        }).done((res) -> {
            startLng = requestNowtimeLocation.getLongitude();
            startLat = requestNowtimeLocation.getLatitude();
            startAddress = requestNowtimeLocation.getAddress();
        }).fail((t) -> {
            if (t != null) {
                String errMessage = t.getMessage();
                if (!StringUtils.isNullOrEmpty(errMessage)) {
                    // Messages containing "error" are trimmed by dropping the first 10 characters
                    // and the last 2. A message shorter than 12 characters is shown untrimmed.
                    if (errMessage.contains("error") && errMessage.length() >= 12) {
                        // With a 20-character message, the first substring leaves 10 characters
                        // and the second keeps the first 8 of those.
                        errMessage = errMessage.substring(10);
                        errMessage = errMessage.substring(0, errMessage.length() - 2);
                    }
                    ToastUtils.longToast(this, errMessage);
                    return;
                }

                // Exceptions with no message fall through to the shared exception handler.
                processException(t);
            }
        });
        // The list is replaced before the plate request starts, so reloading through initData does
        // not add the options twice.
        this.list_plate = new ArrayList<>();
        new AndroidDeferredManager().when(()->
                InnerOrderManager.getInstance(this).getPlateNumber()).done(pickListModel -> {
                    plateTv.setText(pickListModel.getName());
                    this.plateName = pickListModel.getName();
                    list_plate.addAll(pickListModel.getOptions());
        }).fail(this::processException);
        // Looks up the odometer photo saved for this order under the subject; it is shown rounded
        // and cached in memory and on disk, and kept only when it has note text.
        new AndroidDeferredManager().when(() -> InnerOrderManager.getInstance(this).GetAliyunAttachment(workorderid, DepartInnerOrderActivity.subject)).done((res) -> {
            DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
            if (res.getNoteText() != null) {
                img_photo.loadByUrl(res.getNoteText(), options);
                attachmentModel = res;
            }
        }).fail(this::processException);
    }

    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        // For public transport the plate name is cleared, so the departure sends an empty plate
        // even if one was chosen earlier.
        if (tripValue == 1) {//在client端已经判断为服务车了
            content_tv.setText("确认选择车辆" + this.plateName + "作为您的服务车？");
        } else if (tripValue == 2) {
            content_tv.setText("确认选择无（公共交通）出行？");
            this.plateName = "";
        }
        mDialog.setContentView(contentView);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful TAKE_PHOTO result is handled; compression or upload errors from this
        // path are shown as a short toast.
        switch (requestCode){
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK){
                    try{
                        lubanCompress(new File(filePath));
                    }catch (Exception e){
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the queued photos for this order; an ErrorCode of "-1" with a Message shows that
     * message, and any other reply is treated as saved.
     */
    public void savePicture() {
        PictureModel pictureModel = new PictureModel();
        pictureModel.setId(workorderid);
        pictureModel.setPhotos(photos);
        dialog = new LoadingDialog(this, "正在保存...");
        dialog.show();
        new AndroidDeferredManager().when(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return InnerOrderManager.getInstance(DepartInnerOrderActivity.this).SaveOrderDetailPicture(pictureModel);
            }
        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                dialog.dismiss();
                try {
                    JSONObject js = new JSONObject(result);
                    if (js.has("ErrorCode") && js.getString("ErrorCode").equals("-1") && js.has("Message")) {
                        ToastUtils.longToast(DepartInnerOrderActivity.this, js.getString("Message"));
                    } else {
                        ToastUtils.shortToast(DepartInnerOrderActivity.this, "保存成功！");
                        photos.clear();
                        // Reloading reads the saved attachment back, which shows the new photo and
                        // sets attachmentModel for the viewer and delete actions.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                dialog.dismiss();
                processException(result);
            }
        });
    }

    private void lubanCompress(File file){
        // The listener receives the compressed file, encodes it as base64 into a Photo under the
        // subject, queues it and starts the upload.
        LuBanUtils.getInstance().setLuBanListener(compressFile -> {
            try {
                String serverid=ConvertUtil.fileToBase64(compressFile.getPath());
                Photo photo = new Photo();
                photo.setServerId(serverid);
                photo.setSubject(DepartInnerOrderActivity.subject);
                photos.add(photo);
                savePicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).setLuBan(file);
    }

    /**
     * Only checks the current grant state: a missing camera or storage permission shows a toast
     * and returns false, and both granted opens the camera.
     */
    private Boolean requestPermission(){
        int checkCallPhonePermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return false;
        } else {
            int checkS =
                    checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkS != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
                return false;
            } else {
                requestCamera();
                return true;
            }
        }
    }

    private void requestCamera(){
        // The file name has one-second resolution, so two shots in the same second reuse one path,
        // which is why an existing file is deleted first.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename=sdf.format(date);
        // 创建File对象，用于存储拍照后的照片
        File path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File outputImage =new File(path,filename+".jpg");
        filePath=outputImage.getPath();
        try{
            if(!outputImage.getParentFile().exists()){
                outputImage.getParentFile().mkdirs();
            }
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
            // From Android N a file Uri given to another app throws, so a FileProvider content Uri
            // is used; its authority must match a provider declared by the app.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                imageUri= FileProvider.getUriForFile(this, "cn.com.xgwj.provider",outputImage);
            }else{
                imageUri=Uri.fromFile(outputImage);
            }
            // 启动相机程序
            Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
            startActivityForResult(intent,TAKE_PHOTO);
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, such as from an interrupted request, is ignored.
        if(grantResults==null||grantResults.length==0){
            return;
        }
        // Only the first result is checked; when request code 1 is granted the camera is opened.
        if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
            switch(requestCode){
                case 1:
                    requestCamera();
                    break;
                default:
                    break;
            }
        }
    }
}
