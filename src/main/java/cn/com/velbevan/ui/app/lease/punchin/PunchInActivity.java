/*
 * Screen for recording a lease punch-in (type 1) or punch-out (type 2) and attaching photos to it.
 * initData loads the saved records in the background, keeps one record per type in beginmodel and
 * endmodel, and fills the time, place, user profile and photo grid for the type that new_type
 * selects. The radio group switches between the two types. punchIN reads the current location off
 * the UI thread, submits a new record and reloads. Adding a photo appends a placeholder to
 * attachmentModelList and launches the camera; the shot is then compressed, encoded as Base64 and
 * uploaded against the current record's id before a reload, and mPosition, filePath and new_type
 * must stay unchanged until the camera result arrives.
 */
package cn.com.velbevan.ui.app.lease.punchin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.PunchInModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.Photo;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.lease.LeaseManager;
import cn.com.velbevan.ui.app.orderhandling.AddPhotoListAdapter;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.utils.LuBanUtils;
import com.view.DeleteImageView;
import com.view.GridViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 签到签离
 */
public class PunchInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera intent started in requestCamera and matched in onActivityResult.
     */
    public static final int TAKE_PHOTO = 111;       //拍照返回
    /**
     * Request code for the user profile search screen; its result comes back with result code 111
     * or 1.
     */
    private final int REQUESTCODE  = 123;//返回标识
    private TextView tv_clock_time, tv_clock_place, tv_userprofile;
    /**
     * Last loaded records for punch types 1 and 2, null until initData finds one; the add photo
     * button refuses to work while the current type's record is null because savePicture needs its
     * id.
     */
    private PunchInModel beginmodel, endmodel;
    /**
     * Id of the chosen user profile; an empty or null value means none, so punchIN then sends no
     * profile lookup.
     */
    private String userprofileid;
    private AMapLocationClient gdLocationClient;
    /**
     * Path of the file the camera writes to, set in requestCamera and read back when the photo
     * result arrives.
     */
    private String filePath;
    private GridViewForScrollView gview;
    private BaseAdapter addPhotoListAdapter;
    private final int colnum = 4;  //显示照片列数
    private LoadingDialog dialog;
    /**
     * Index into attachmentModelList of the photo being taken, retaken or deleted; it is set
     * before the camera or the delete dialog starts and read again when their results come back.
     */
    private int mPosition = 0;
    /**
     * Compressed photos waiting to upload; savePicture sends the whole list, and the list is
     * cleared only after a successful save.
     */
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Backs the photo grid; the adapter is built on this same list, so changes appear after
     * notifyDataSetChanged or when a new adapter is set.
     */
    private final List<AttachmentModel> attachmentModelList = new ArrayList<>();
    /**
     * 1 for punch-in and 2 for punch-out, the same values that initData sorts records by and that
     * punchIN sends.
     */
    private int new_type = 1;   //签到类型

    /**
     * Receives messages from the photo grid adapter, each carrying the tapped index under the key
     * POSITION.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // what 1 reuses an existing slot: the camera is launched for that index without adding
            // a placeholder.
            if (msg.what == 1) {
                mPosition = msg.getData().getInt("POSITION");
                requestPermission();
            } else if (msg.what == 2) {
                mPosition = msg.getData().getInt("POSITION");
                // The photo id is read before the dialog opens, so the delete request targets the
                // item that was tapped.
                String photoid = attachmentModelList.get(mPosition).getPhotoId();
                AlertDialog.Builder builder = new AlertDialog.Builder(PunchInActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                // The delete request runs in the background; the dialog inside these lambdas is
                // the alert dialog, not the loading dialog field.
                builder.setPositiveButton("确定", (dialog, which) -> new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(PunchInActivity.this).DeleteAnnotation(photoid)).done(result -> {
                    dialog.dismiss();
                    // A null or empty reply counts as success; only then is the entry at mPosition
                    // removed and the grid refreshed, and any other reply leaves the list as it
                    // was and shows no message.
                    if (StringUtils.isNullOrEmpty(result)) {
                        ToastUtils.shortToast(PunchInActivity.this, "删除成功！");
                        attachmentModelList.remove(mPosition);
                        addPhotoListAdapter.notifyDataSetChanged();
                    }
                }).fail(result -> {
                    dialog.dismiss();
                    processException(result);
                }));
                builder.setNegativeButton("取消", (dialog, which) -> {
                });
                builder.create().show();
            }
        }
    };

    /**
     * Returns 0; the layout is set directly with setContentView in onCreate instead.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Looks up the views and wires the click and radio listeners; no data is filled here, since
     * initData does that once the records load.
     */
    @Override
    public void initViews() {
        RadioGroup rg_punchtype = (RadioGroup) findViewById(R.id.rg_punchtype);
        LinearLayout layout_userprofile = (LinearLayout) findViewById(R.id.layout_userprofile);
        tv_clock_time = (TextView) findViewById(R.id.tv_clock_time);
        tv_clock_place = (TextView) findViewById(R.id.tv_clock_place);
        tv_userprofile = (TextView) findViewById(R.id.tv_userprofile);
        Button bt_punchin = (Button) findViewById(R.id.bt_punchin);
        DeleteImageView img_add_photo = (DeleteImageView) findViewById(R.id.img_add_photo);
        gview = (GridViewForScrollView) findViewById(R.id.gridview_detail_Photos);

        layout_userprofile.setOnClickListener(this);
        bt_punchin.setOnClickListener(this);
        img_add_photo.setOnClickListener(this);

        // Switching type swaps the record on screen: fields and photos come from beginmodel or
        // endmodel, or are blanked when that record has not loaded, and userprofileid is reset so
        // a later punch does not carry the other type's profile.
        rg_punchtype.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_clockin) {
                new_type = 1;
                if (beginmodel != null) {
                    tv_clock_time.setText(DateUtils.dateToStr(beginmodel.getNew_punchtime()));
                    tv_clock_place.setText(beginmodel.getNew_punchaddress());
                    if (beginmodel.getNew_userprofile_id() != null) {
                        userprofileid = beginmodel.getNew_userprofile_id().getId();
                        tv_userprofile.setText(beginmodel.getNew_userprofile_id().getText());
                    } else {
                        tv_userprofile.setText("");
                        userprofileid ="";
                    }
                    // Cleared before adding so that photos of the other type are not kept in the
                    // grid.
                    attachmentModelList.clear();
                    if (beginmodel.getPhotos() != null){
                        attachmentModelList.addAll(beginmodel.getPhotos());
                    }
                } else {
                    tv_clock_time.setText("");
                    tv_clock_place.setText("");
                    tv_userprofile.setText("");
                    attachmentModelList.clear();
                    userprofileid ="";
                }
            } else if (checkedId == R.id.rb_clockout) {
                new_type = 2;
                if (endmodel != null) {
                    tv_clock_time.setText(DateUtils.dateToStr(endmodel.getNew_punchtime()));
                    tv_clock_place.setText(endmodel.getNew_punchaddress());
                    if (endmodel.getNew_userprofile_id() != null) {
                        userprofileid = endmodel.getNew_userprofile_id().getId();
                        tv_userprofile.setText(endmodel.getNew_userprofile_id().getText());
                    } else {
                        tv_userprofile.setText("");
                        userprofileid ="";
                    }
                    attachmentModelList.clear();
                    if (endmodel.getPhotos() != null){
                        attachmentModelList.addAll(endmodel.getPhotos());
                    }
                } else {
                    tv_clock_time.setText("");
                    tv_clock_place.setText("");
                    tv_userprofile.setText("");
                    attachmentModelList.clear();
                    userprofileid ="";
                }
            }
            gview.setNumColumns(colnum);
            // Screen width minus 20 pixels, split across four columns; for example, a width of
            // 1080 pixels gives (1080 - 20) / 4 = 265.
            int columnWidth = (getResources().getDisplayMetrics().widthPixels - 20) / colnum;
            gview.measure(columnWidth, columnWidth);
            // A fresh adapter is built on every switch, bound to the same list and handler.
            addPhotoListAdapter = new AddPhotoListAdapter(PunchInActivity.this, attachmentModelList, handler, false);
            gview.setAdapter(addPhotoListAdapter);
        });
    }

    /**
     * The location client is created, and initViews binds the views, before initData is called,
     * because initData's callback writes to those views; any exception goes to processException.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        try {
            gdLocationClient = new AMapLocationClient(this);
            setContentView(R.layout.activity_lease_punchin);
            initViews();
            initData();
        } catch (Exception e) {
            processException(e);
        }
    }

    /**
     * Fetches the punch records on a background thread and fills the screen for the current type
     * in the done callback; a null result leaves the screen untouched, and a failure goes to
     * processException.
     */
    public void initData() {
        new AndroidDeferredManager().when((Callable<List<PunchInModel>>) () -> LeaseManager.getInstance(PunchInActivity.this).getPunchInModelList()).done(result -> {
            if (result != null) {
                // Records are sorted by punch type; if several records share a type the last one
                // in the list wins, and other type values are ignored.
                for (PunchInModel item : result) {
                    if (item.getNew_punchtype() == 1) {
                        beginmodel = item;
                    } else if (item.getNew_punchtype() == 2) {
                        endmodel = item;
                    }
                }
                // Unlike the radio listener, this code does not blank the fields when the record
                // or its profile is missing, so any earlier values stay on screen.
                if (new_type == 1) {
                    if (beginmodel != null) {
                        tv_clock_time.setText(DateUtils.dateToStr(beginmodel.getNew_punchtime()));
                        tv_clock_place.setText(beginmodel.getNew_punchaddress());
                        if (beginmodel.getNew_userprofile_id() != null) {
                            userprofileid = beginmodel.getNew_userprofile_id().getId();
                            tv_userprofile.setText(beginmodel.getNew_userprofile_id().getText());
                        }
                        // Photos are appended, not replaced, so callers must clear
                        // attachmentModelList first, as savePicture and punchIN do.
                        if (beginmodel.getPhotos() != null)
                            attachmentModelList.addAll(beginmodel.getPhotos());
                    }
                } else if (new_type == 2) {
                    if (endmodel != null) {
                        tv_clock_time.setText(DateUtils.dateToStr(endmodel.getNew_punchtime()));
                        tv_clock_place.setText(endmodel.getNew_punchaddress());
                        if (endmodel.getNew_userprofile_id() != null) {
                            userprofileid = endmodel.getNew_userprofile_id().getId();
                            tv_userprofile.setText(endmodel.getNew_userprofile_id().getText());
                        }
                        if (endmodel.getPhotos() != null)
                            attachmentModelList.addAll(endmodel.getPhotos());
                    }
                }
                gview.setNumColumns(colnum);
                int columnWidth = (getResources().getDisplayMetrics().widthPixels - 20) / colnum;
                gview.measure(columnWidth, columnWidth);
                addPhotoListAdapter = new AddPhotoListAdapter(PunchInActivity.this, attachmentModelList, handler, false);
                gview.setAdapter(addPhotoListAdapter);
            }
        }).fail(result -> processException((Exception) result));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_punchin:
                punchIN();
                break;
            case R.id.layout_userprofile:
                // Opens the search screen pointed at the lease user profile endpoint with empty
                // filters; the chosen profile comes back through onActivityResult under
                // REQUESTCODE.
                Intent intent = new Intent();
                intent.putExtra("requrl", "api/Lease/getLeaseUserprofile");// url
                intent.putExtra("entityname", "");  // 实体名称
                intent.putExtra("condition", "");   // QTCondition
                intent.putExtra("select", "");  // QTSelect
                intent.putExtra("orderby", "");// 排序字段
                intent.putExtra("filter", "");      //QTFilter

                intent.setClass(PunchInActivity.this, UserprofileSearchActity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.img_add_photo:
                // A photo must belong to an existing record, since savePicture takes its id from
                // beginmodel or endmodel.
                if ((new_type==1 && beginmodel==null) || (new_type ==2 && endmodel==null)){
                    ToastUtils.longToast(PunchInActivity.this,"请先打卡再拍照！");
                    return;
                }
                AttachmentModel otherModel = new AttachmentModel();
                otherModel.setSubject("打卡签到");
                // Appends a placeholder slot and points mPosition at it; for example, with three
                // photos shown the new slot is index 3. The slot supplies the subject of the
                // uploaded photo.
                attachmentModelList.add(otherModel);
                mPosition = attachmentModelList.size() - 1;
                // If a permission is missing, the camera never starts, so the placeholder is
                // removed at once.
                if (!requestPermission()) {
                    attachmentModelList.remove(mPosition);
                }
                break;
        }
    }

    /**
     * Builds a record of the current type and attaches the chosen profile if there is one; getting
     * the location and submitting the record both happen off the UI thread.
     */
    private void punchIN() {
        PunchInModel punchInModel = new PunchInModel();
        punchInModel.setNew_punchtype(new_type);
        if (!StringUtils.isNullOrEmpty(userprofileid)) {
            LookUpModel lookUpModel = new LookUpModel();
            lookUpModel.setId(userprofileid);
            // The profile text is taken from the label, which shows the name that was picked or
            // loaded.
            lookUpModel.setText(tv_userprofile.getText().toString());
            punchInModel.setNew_userprofile_id(lookUpModel);
        }
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            // The location client runs only for this single fix and is stopped before the location
            // fields are copied into the record.
            gdLocationClient.start();
            Location location = gdLocationClient.requestNowtimeLocation();
            gdLocationClient.stop();
            punchInModel.setLat(String.valueOf(location.getLatitude()));
            punchInModel.setLng(String.valueOf(location.getLongitude()));
            punchInModel.setNew_punchaddress(location.getAddress());
            LeaseManager.getInstance(PunchInActivity.this).punchIn(punchInModel);
            return null;
        }).done(result -> {
            ToastUtils.longToast(PunchInActivity.this, "签到成功！");
            attachmentModelList.clear();
            initData();
        }).fail(this::processException);
    }

    /**
     * Handles three cases: a finished camera shot, a cancelled shot and a user profile pick; any
     * exception is shown as a short toast containing its text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == TAKE_PHOTO) { // 拍摄照片回调
                // -1表示拍照成功
                if (resultCode == RESULT_OK) {
                    // requestCamera set filePath before launching the camera, and the camera wrote
                    // the full-size image there.
                    File file = new File(filePath);
                    lubanCompress(file);
                } else if (resultCode == RESULT_CANCELED) {    // 取消拍摄
                    // A cancelled shot removes the slot at mPosition, so no empty placeholder
                    // stays in the grid.
                    attachmentModelList.remove(mPosition);
                }
            } else if (requestCode == REQUESTCODE && resultCode == 111) {
                userprofileid = data.getStringExtra("userprofileid");
                String userprofilename = data.getStringExtra("userprofilename");
                tv_userprofile.setText(userprofilename);
            } else if (requestCode == REQUESTCODE && resultCode == 1) {
                userprofileid = data.getStringExtra("userprofileid");
                String userprofilename = data.getStringExtra("userprofilename");
                tv_userprofile.setText(userprofilename);
            }

        } catch (Exception e) {
            Toast.makeText(PunchInActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // 保存照片
    public void savePicture() {
        // Uploads the photos list against the id of the record for the current type; new_type must
        // be 1 or 2 and that record must be loaded, which the add photo button checks.
        PictureModel pictureModel = new PictureModel();
        if (new_type ==1){
            pictureModel.setId(beginmodel.getId());
        }else if (new_type ==2){
            pictureModel.setId(endmodel.getId());
        }
        pictureModel.setPhotos(photos);

        // A loading dialog covers the upload and is dismissed on both success and failure.
        dialog = new LoadingDialog(this, "正在保存...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            LeaseManager.getInstance(PunchInActivity.this).SavePicture(pictureModel);
            return null;
        }).done(result -> {
            dialog.dismiss();
            ToastUtils.shortToast(PunchInActivity.this, "保存成功！");
            // Photos and the grid list are emptied only on success and then reloaded from the
            // server; after a failure, photos keeps its entries.
            photos.clear();
            attachmentModelList.clear();
            initData();
        }).fail(result -> {
            dialog.dismiss();
            processException(result);
        });
    }

    /**
     * 压缩单张图片 Listener 方式
     */
    private void lubanCompress(File mFile) {
        // Compression is asynchronous: the listener receives the compressed file later and does
        // the encoding and the upload.
        LuBanUtils.getInstance().setLuBanListener(file -> {
            try {
                // The compressed image is sent as a Base64 string in the photo's server id field.
                String serverid = ConvertUtil.fileToBase64(file.getPath());
                // 获取对象
                AttachmentModel atModel = attachmentModelList.get(mPosition);
                Photo photo = new Photo();
                photo.setServerId(serverid);
                photo.setSubject(atModel.getSubject());
                photos.add(photo);
                // Each shot is uploaded on its own right after compression.
                savePicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).setLuBan(mFile);//直接传file进入
    }

    /**
     * 拍照权限
     */
    private Boolean requestPermission() {
        // Checks the camera permission and then the storage permission; a missing permission is
        // only reported with a toast and is not requested.
        Boolean per = false;
        int hasCameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            String privilege = getResources().getString(R.string.camera_privilege);
            ToastUtils.longToast(this, privilege);
            return per;
        }

        int hasExternalPermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasExternalPermission != PackageManager.PERMISSION_GRANTED) {
            String privilege = getResources().getString(R.string.storage_privilege);
            ToastUtils.longToast(this, privilege);
            return per;
        }
        // With both permissions granted, the camera is launched and true is returned, so the
        // caller keeps its placeholder.
        requestCamera();
        per = true;
        return per;
    }

    /**
     * 拍摄
     */
    private void requestCamera() {

        // 按照时间生成文件名称
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file name is the capture time to the second, so two shots taken in the same second
        // share a name and the older file is deleted below.
        Date curDate = new Date(System.currentTimeMillis());
        // 获取系统时间
        String dateNowStr = formatter.format(curDate);
        // Photos go to the shared DCIM folder, which is why the storage write permission is
        // checked first.
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM); // 获取的是public目录得File对象
        File outputImage = new File(pictureDir, dateNowStr + ".jpg");
        // Stored in a field because the camera result does not return the path.
        filePath = outputImage.getPath();
        Uri imageUri = null; // 声明一个Uri对象
        try {
            if (!outputImage.getParentFile().exists()) { // 创建文件之前，该文件的上级目录必须是存在得
                outputImage.getParentFile().mkdirs(); // 如果不存在则创建
            }
            if (outputImage.exists()) { // 文件已经创建过，说明已经拍摄过一张图片
                outputImage.delete(); // 删除，重新拍摄
            }
            outputImage.createNewFile();

            // 大于7.0使用此方法 得到图片Uri
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24, a file Uri cannot be passed to another app, so a FileProvider
                // content Uri is used; the authority string must match a provider declared for
                // this app.
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                // 小于7.0使用此方法 得到图片Uri
                imageUri = Uri.fromFile(outputImage);
            }

            // 启动相机程序
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // 指定图片的输出地址为imageUri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 启动意图
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            // If the file cannot be created, the camera is not launched.
            e.printStackTrace();
        }
    }

    // 权限请求返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result, as happens when a permission request is interrupted, is ignored.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }


        // Only request code 1 with its first permission granted starts the camera; other codes and
        // denials do nothing.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) // 权限回调
        {
            requestCamera();
        }

    }

    /***
     * 返回事件
     * @param view
     */
    @Override
    public void goBack(View view) {
        // Closes the screen directly; photos that have not been uploaded yet are not sent.
        finish();
    }
}
