/*
 * Lets the user photograph a mileage reading for one inner order, upload it and then confirm
 * arrival with the current location. On start, initData fetches any photo already stored under the
 * order id and the subject constant, and shows it. Tapping an empty photo slot runs
 * requestPermission, then requestCamera, then onActivityResult, then lubanCompress, which adds a
 * base64 Photo to photos, then savePicture, which uploads the list and reloads through initData.
 * Tapping a filled slot previews it, the delete icon removes it on the server, and the confirm
 * button needs a photo before it sends the location and closes the screen. filePath links
 * requestCamera to onActivityResult, and attachmentModel links initData to the preview and delete
 * actions.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.ArriveModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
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

/**
 * 到达页面
 */
public class ArriveInnerOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its imageEmpty() state decides, in onClick, whether a tap captures, previews or deletes, and
     * whether confirming is allowed.
     */
    private DeleteImageView img_photo;
    /**
     * Passed to the camera as EXTRA_OUTPUT, so the camera writes the full-size image into the file
     * that requestCamera created.
     */
    private Uri imageUri;
    /**
     * Request code that onActivityResult matches to know the result came from the camera intent.
     */
    public static final int TAKE_PHOTO = 111;
    /**
     * Set by requestCamera before the camera starts and read back in onActivityResult to find the
     * captured file.
     */
    private String filePath;
    private AMapLocationClient gdLocationClient;
    /**
     * Shared by the arrive and save flows; each flow assigns a new LoadingDialog before it starts
     * and dismisses it in both its done and fail callbacks.
     */
    private LoadingDialog dialog;
    /**
     * Assigned only in initData, and only when the server returns a non-null noteText; the preview
     * and delete branches of onClick read it.
     */
    private AttachmentModel attachmentModel;
    /**
     * Photos waiting to be uploaded. lubanCompress appends to it, and savePicture sends the whole
     * list and clears it only after a response that is not an error. A failed save therefore keeps
     * the photo, and the next save sends it again.
     */
    List<Photo> photos = new ArrayList<>();
    private String workorderid;
    private Button sureBtn;
    private Dialog arriveDialog;
    /**
     * Used both as the lookup key in initData and as the subject of every uploaded Photo, so an
     * upload is found again by the next load.
     */
    protected static final String subject = "到达里程数";

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is only printed, so the screen stays open with whatever was
        // set up before the failure.
        try {
            // 获取当前位置
            gdLocationClient = new AMapLocationClient(this);

            setContentView(R.layout.activity_inner_arrive);

            // Views must exist before initData, because its asynchronous callback writes into
            // img_photo.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the image, its delete icon and the confirm button; the view id tells
        // them apart.
        int i = v.getId();

        if (i == R.id.iv_img) {
            if (img_photo.imageEmpty()) {
                requestPermission();
            } else {
                List<ImgBean> imgs = new ArrayList<>();

                ImgBean imgBean = new ImgBean();
                imgBean.setName(attachmentModel.getName());

                // A noteText URL is preferred. If it is blank, the base64 content is decoded to a
                // bitmap and saved to a file named from the attachment name plus a UTC timestamp.
                // If both are blank, the bean has no URL.
                if (StringUtils.isNullOrEmpty(attachmentModel.getNoteText())) {
                    if (!StringUtils.isNullOrEmpty(attachmentModel.getFileBase64Content())) {
                        imgBean.setUrl(BitmapUtils.saveBitmap(this,
                                ConvertUtil.base64ToBitmap(attachmentModel.getFileBase64Content()), attachmentModel.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "")));
                    }
                } else {
                    imgBean.setUrl(attachmentModel.getNoteText());
                }

                imgs.add(imgBean);

                // Index 0 opens the only image in the list.
                AppUtils.showImage(this, imgs, 0);
            }
        } else if (i == R.id.iv_delete) {
            if (img_photo.imageEmpty()) {
                ToastUtils.shortToast(this, "请先拍摄图片！");
            } else {
                // 删除图片
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");

                // 添加确定按钮
                builder.setPositiveButton("确定", (dialog, which) -> {
                    // 使用Jdeferred实现异步访问
                    new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(ArriveInnerOrderActivity.this).DeleteAnnotation(attachmentModel.getPhotoId()))
                            .done((result) -> {
                                // This dialog is the alert's lambda parameter, not the
                                // LoadingDialog field.
                                dialog.dismiss();

                                // Only an empty result counts as success; a non-empty result
                                // leaves the image in place and shows no message.
                                if (StringUtils.isNullOrEmpty(result)) {
                                    ToastUtils.shortToast(this, "删除成功！");
                                    img_photo.clear();
                                    img_photo.releaseImageViewResouce();
                                }
                            })
                            .fail((Throwable e) -> {
                                dialog.dismiss();
                                processException(e);
                            });
                });

                // 添加取消按钮
                builder.setNegativeButton("取消", (dialog, which) -> {

                });

                // 创建并显示提示框
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else if (i == R.id.sure_btn) {
            // Arrival is refused until a mileage photo is shown in the slot.
            if (img_photo.imageEmpty()) {
                ToastUtils.longToast(this, "里程数照片未拍摄！");
                return;
            } else {
                showArriveDialog();
            }
        }
    }

    @Override
    public void initViews() {
        // 初始化界面组件
        this.sureBtn = findViewById(R.id.sure_btn);
        this.img_photo = findViewById(R.id.img_photo);
        this.sureBtn.setOnClickListener(this);

        // Both image taps and delete taps are sent to onClick, where they arrive as iv_img and
        // iv_delete.
        this.img_photo.setmImgListener(this);
        this.img_photo.setDeleteListener(this);
        this.img_photo.setDeleteVisible(true);
    }

    public void initData() {

        Intent intent = getIntent();

        // The order id used by the initial load, by savePicture's PictureModel and by the arrival
        // request.
        workorderid = intent.getStringExtra("unique_orderid");

        // 使用Jdeferred实现异步访问
        new AndroidDeferredManager().when(() ->
                InnerOrderManager.getInstance(this).GetAliyunAttachment(workorderid, subject))
                .done((AttachmentModel res) -> {

                    // 设置图片的显示选项
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .displayer(new RoundedBitmapDisplayer(20))
                            .build();

                    // 设置服务端过来的图片信息
                    if (res.getNoteText() != null) {
                        // If noteText is null, neither the image nor attachmentModel changes, so
                        // the previous state stays.
                        this.img_photo.loadByUrl(res.getNoteText(), options);
                        this.attachmentModel = res;
                    }
                }).fail(this::processException);
    }

    public void showArriveDialog() {
        // Kept in a field so the confirm button's done callback can close it after the
        // asynchronous work.
        arriveDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("是否确认到达？");
        arriveDialog.setContentView(contentView);

        cancel_btn.setOnClickListener((View.OnClickListener) v -> {
            arriveDialog.dismiss();
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new LoadingDialog(ArriveInnerOrderActivity.this, "正在处理...");
                dialog.show();

                new AndroidDeferredManager().when(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // 获取gps坐标
                        gdLocationClient.start();
                        // Runs on the deferred worker thread, so waiting for a location fix does
                        // not block the UI. The client is started only for this one reading.
                        Location location = gdLocationClient.requestNowtimeLocation();
                        gdLocationClient.stop();

                        double startLng = location.getLongitude();
                        double startLat = location.getLatitude();
                        String address = location.getAddress();

                        // 生成ArriveModel
                        ArriveModel arriveModel = new ArriveModel();
                        arriveModel.setId(workorderid);
                        // Longitude comes first. For example, longitude 116.4 and latitude 39.9
                        // become "116.4,39.9".
                        arriveModel.setCoordinates(startLng + "," + startLat);
                        arriveModel.setAddress(address);

                        // The return value is ignored, so a failed arrival reaches the fail
                        // callback only if arrive throws.
                        InnerOrderManager.getInstance(ArriveInnerOrderActivity.this).arrive(arriveModel);

                        return null;
                    }

                }).done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void result) {

                        dialog.dismiss();
                        arriveDialog.dismiss();

                        // The screen closes only on success; after a failure the confirm dialog
                        // stays open so the user can try again.
                        finish();
                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {

                        dialog.dismiss();
                        processException(result);
                    }
                });
            }
        });

        arriveDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PHOTO:
                // Any result other than RESULT_OK, such as a cancelled capture, is ignored and
                // nothing is uploaded.
                if (resultCode == RESULT_OK) {
                    try {
                        // Compression runs asynchronously; the upload starts from its listener,
                        // not from here.
                        lubanCompress(new File(filePath));
                    } catch (Exception e) {
                        Toast.makeText(ArriveInnerOrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存拍摄的照片
     */
    public void savePicture() {
        PictureModel pictureModel = new PictureModel();
        pictureModel.setId(workorderid);
        // Sends every photo collected so far, not only the latest capture.
        pictureModel.setPhotos(photos);


        dialog = new LoadingDialog(this, "正在保存...");
        dialog.show();

        new AndroidDeferredManager().when(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return InnerOrderManager.getInstance(ArriveInnerOrderActivity.this).SaveOrderDetailPicture(pictureModel);
            }

        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String result) {
                dialog.dismiss();

                try {
                    JSONObject json = new JSONObject(result);

                    // Only an ErrorCode of exactly "-1" together with a Message counts as an
                    // error; any other JSON object is treated as success. A reply that is not JSON
                    // throws, is printed, shows no toast and keeps photos.
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(ArriveInnerOrderActivity.this, json.getString("Message"));
                    } else {
                        ToastUtils.shortToast(ArriveInnerOrderActivity.this, "保存成功！");

                        photos.clear();

                        // Reloads from the server so the slot shows the stored copy and
                        // attachmentModel points at it for preview and delete.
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

    /**
     * 压缩图片
     */
    private void lubanCompress(File file) {
        // The listener is set on the shared LuBanUtils instance before setLuBan, so the callback
        // is in place when compression finishes.
        LuBanUtils.getInstance().setLuBanListener(compressedFile -> {
            try {
                //生成base64
                String serverid = ConvertUtil.fileToBase64(compressedFile.getPath());

                Photo photo = new Photo();
                photo.setServerId(serverid);
                photo.setSubject(subject);

                photos.add(photo);

                // Each compressed photo starts an upload straight away.
                savePicture();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).setLuBan(file);
    }


    /**
     * 判断权限
     */
    private Boolean requestPermission() {
        //权限请求
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Only checks the permission and shows a toast; this method does not open the system
            // permission prompt.
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));

            return false;
        }

        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));

            return false;
        }

        // Reached only when both the camera and storage permissions are already granted.
        requestCamera();

        return true;
    }

    /**
     * 拍摄照片
     */
    private void requestCamera() {
        // The name is precise to the second, so two captures within one second map to the same
        // file; the delete below makes the second capture start from an empty file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = dateFormat.format(date);

        File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File outputImage = new File(dirs, filename + ".jpg");
        filePath = outputImage.getPath();
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }

            if (outputImage.exists()) {
                outputImage.delete();
            }

            outputImage.createNewFile();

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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Returns early on an empty or null result or when the first permission was denied; only
        // grantResults[0] is checked.
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//判断是否获取权限
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 opens the camera once the permission is granted.
                requestCamera();
                break;
            default:
                break;
        }
    }
}
