/*
 * Shows one old-part check detail, loaded by the detailId passed in the intent, and lets the user
 * attach photos to it and submit it as normal or missing. initViews reads the intent extras, sets
 * what is visible, builds the photo grid and then calls getData, which loads the record in the
 * background and fills the text fields and the shared photoList. A photo taken with the camera
 * goes through onActivityResult, Luban compression, an OSS upload and a saved annotation record,
 * and then getData refreshes the list. Deleting a photo also ends in a getData refresh. submit
 * sends status 2 or 3, sets result code 15 and finishes. When opened from the checking screen, the
 * page only views the record: upload, delete and submit are all blocked.
 */
package cn.com.velbevan.ui.app.oldCheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.oldCheckModel.OldPartsCheckDetailModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.improve.AddPhotoAdapter;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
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

import com.aliyunoss.OssService;
import com.utils.LuBanUtils;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class MaterialDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView1 headerView;
    private TextView tv_oddNumber;
    private TextView tv_carNumber;
    private TextView tv_dutyPerson;
    private TextView tv_oldName;
    private TextView tv_oldCoding;
    private TextView tv_oldSteelNumber;
    private TextView tv_amount;
    private RelativeLayout rv_upload;
    private View lineView;
    private ImageView ivUpload;
    private TextView tv_normal_submit;
    private TextView tv_loss_submit;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerViewPhoto;
    private LoadingDialog loadingDialog;

    private LoadingDialog upLoadDialog;
    private AlertDialog.Builder deletePhotoDialog;

    private Context context;
    private String detailId;
    private String filePath;
    /**
     * When false, the upload row, the divider and the photo grid are hidden. normalSubmit then
     * skips the at-least-one-photo check.
     */
    private boolean isNeedPic;//是否需要上传图片
    //图片
    private Dialog photoDialog;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public int TAKE_PHOTO = 120;
    public int ALBUM = 121;
    /**
     * OSS client built in initViews. savePictureByOSS uses it to upload compressed photos.
     */
    private OssService mService;
    /**
     * Turns the current time into the camera file name, to the second.
     */
    private SimpleDateFormat format;
    private Uri imageUri;

    /**
     * Backing list of the photo grid adapter. getData replaces its contents, and the view and
     * delete listeners index into it by adapter position.
     */
    private List<AttachmentModel> photoList;
    private AddPhotoAdapter addPhotoAdapter;
    /**
     * Column count of the photo grid. initViews overwrites the default from the screen width.
     */
    private int colnum = 3;
    private String TAG = "MaterialDetailActivityMy";

    /**
     * Created anew each time lossSubmit builds its dialog. submit(3) reads the missing reason from
     * the latest instance.
     */
    private EditText et_feedback; //缺失描述
    private TextView tv_feedBackNumber;//缺失描述个数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_material_detail;
    }

    /**
     * 获取信息
     */
    private void getData() {
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<OldPartsCheckDetailModel>() {
            @Override
            public OldPartsCheckDetailModel call() throws Exception {
                return OldCheckManager.getInstance(context).getOldPartsCheckDetail(detailId);
            }
        }).done(new DoneCallback<OldPartsCheckDetailModel>() {
            @Override
            public void onDone(OldPartsCheckDetailModel oldPartsCheckDetailModel) {
                tv_oddNumber.setText(oldPartsCheckDetailModel.getNew_srv_partline_idName()); //工单编号
                tv_carNumber.setText(oldPartsCheckDetailModel.getNew_userprofile_number());//车架号
                tv_dutyPerson.setText(oldPartsCheckDetailModel.getNew_charge());//责任人
                tv_oldName.setText(oldPartsCheckDetailModel.getNew_productname());//产品名称
                tv_oldCoding.setText(oldPartsCheckDetailModel.getNew_productcode());//产品编码
                tv_oldSteelNumber.setText(oldPartsCheckDetailModel.getNew_productembossed());//钢印号
                tv_amount.setText(oldPartsCheckDetailModel.getNew_count() + "");//数量
                //获取照片
                List<AttachmentModel> attachmentModelList = oldPartsCheckDetailModel.getAttachments();
                if (attachmentModelList != null) {
                    Log.i(TAG, "getDataSuccess: attachmentModelList.size = " + attachmentModelList.size());
                    photoList.clear();
                    photoList.addAll(attachmentModelList);
                    addPhotoAdapter.notifyDataSetChanged();
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                loadingDialog.dismiss();
                processException(throwable);
            }
        });
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        tv_oddNumber = findViewById(R.id.tv_oddNumber);
        tv_carNumber = findViewById(R.id.tv_carNumber);
        tv_dutyPerson = findViewById(R.id.tv_dutyPerson);
        tv_oldName = findViewById(R.id.tv_oldName);
        tv_oldCoding = findViewById(R.id.tv_oldCoding);
        tv_oldSteelNumber = findViewById(R.id.tv_oldSteelNumber);
        tv_amount = findViewById(R.id.tv_amount);
        rv_upload = findViewById(R.id.rv_upload);
        lineView = findViewById(R.id.lineView);
        ivUpload = findViewById(R.id.iv_upload);
        tv_normal_submit = findViewById(R.id.tv_normal_submit);
        tv_loss_submit = findViewById(R.id.tv_loss_submit);
        nestedScrollView = findViewById(R.id.scrollView);
        recyclerViewPhoto = findViewById(R.id.recyclerView_photo);

        context = this;
        format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Missing extras fall back to null for detailId and false for both flags.
        try {
            Intent intent = getIntent();
            detailId = intent.getStringExtra("detailId");
            isNeedPic = intent.getBooleanExtra("isNeedPic", false);
            isFromCheckingActivity = intent.getBooleanExtra("isFromCheckingActivity", false);
            Log.i(TAG, "detailId：" + detailId + "\tisNeedPic: " + isNeedPic + "\tisFromCheckingActivity: " + isFromCheckingActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否需要上传照片
        if (isNeedPic) {
            rv_upload.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            recyclerViewPhoto.setVisibility(View.VISIBLE);
        } else {
            rv_upload.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            recyclerViewPhoto.setVisibility(View.GONE);
        }
        nestedScrollView.setNestedScrollingEnabled(true);

        deletePhotoDialog = new AlertDialog.Builder(context);
        deletePhotoDialog.setTitle("提示")
                .setMessage("确定删除?")
                .setCancelable(true);
        photoDialog = new Dialog(this, R.style.NormalDialogStyle);
        // The bucket client is created once here and reused for every upload on this screen.
        mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com", "xgwjcrm");
        loadingDialog = new LoadingDialog(context, "请稍后...");

        //返回上个页面
        headerView.setText(R.id.header_title, "物料明细详情")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        //根据isFromCheckingActivity，判断是否进入需要提交
        if (isFromCheckingActivity) {
            ivUpload.setClickable(false);
            tv_normal_submit.setVisibility(View.INVISIBLE);
            tv_loss_submit.setVisibility(View.INVISIBLE);
        }
        //点击事件
        ivUpload.setOnClickListener(this);
        tv_normal_submit.setOnClickListener(this);
        tv_loss_submit.setOnClickListener(this);

        //获取照片
        photoList = new ArrayList<>();
        // Integer division gives whole columns of about 300 px. For example, a 1080 px wide screen
        // gives 3 columns and a 1440 px screen gives 4.
        colnum = context.getResources().getDisplayMetrics().widthPixels / 300;
        // The look-up and delete listeners are fields declared further down. They are already set
        // here because field initializers run before any method call.
        addPhotoAdapter = new AddPhotoAdapter(1, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, colnum);
        recyclerViewPhoto.setLayoutManager(gridLayoutManager);
        recyclerViewPhoto.setAdapter(addPhotoAdapter);
        // Last step, so the dialog, list and adapter it uses are ready.
        getData();//获取后台数据
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_upload) {//点击拍照，执行照相操作
            // setOnClickListener makes the view clickable again, so check here as well
            if (!isFromCheckingActivity) {
                requestCamera();
            }
        } else if (id == R.id.tv_normal_submit) {//点击正常提交，提交数据
            normalSubmit();
        } else if (id == R.id.tv_loss_submit) {//点击丢失提交，提交数据
            lossSubmit();
        }
    }

    /**
     * 点击正常提交
     */
    private void normalSubmit() {
        if (isNeedPic && photoList.size() < 1) {
            ToastUtils.shortToast(context, "请拍摄图片");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("确认提交？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        submit(2);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 照片删除或上传后，刷新页面
     */
    private void saveImprovement() {
        //重新请求获取数据，用来更新页面
        getData();
    }

    /**
     * 打开相机、相册对话框
     */
    private void takePhotoOrChoosePicture() {
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        Button btnTakePhoto, btnAlbum, btnCancel;
        btnTakePhoto = view.findViewById(R.id.btn_takePhoto);
        btnAlbum = view.findViewById(R.id.btn_Album);
        btnCancel = view.findViewById(R.id.btn_cancel);
        //将布局设置给Dialog
        photoDialog.setContentView(view);
        photoDialog.setCanceledOnTouchOutside(true);
        //获取当前Activity所在的窗体
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.9f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        //点击“拍照”
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCamera();
            }
        });
        //点击 "相册选取"
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                startActivityForResult(intent, ALBUM);
            }
        });
        //点击"取消"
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
     * 拍照
     */
    private void requestCamera() {
        //创建File对象，用于存储拍照后的图片
        String filename = format.format(new Date(System.currentTimeMillis()));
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
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            //启动
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                File file = new File(filePath);
                lubanCompress(file);
            }
        } else if (requestCode == ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String picPath = getPicPath(uri);//图片的绝对路径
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

        }

    }

    /**
     * Compresses the image with Luban. The listener then uploads the compressed file, not the
     * original one.
     */
    private void lubanCompress(File file) {
        LuBanUtils.getInstance()
                .setLuBanListener(compressed -> savePictureByOSS(compressed.getPath()))
                .setLuBan(file);

    }

    //图片上传成功后调用API接口，进行注解的保存
    public void savePictureByOSS(String localFile) {

        if (!StringUtils.isNullOrEmpty(detailId)) {//判断明细Id是否存在
            upLoadDialog = new LoadingDialog(MaterialDetailActivity.this, "正在上传图片...");
            upLoadDialog.show();
            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_partsreturn_check" + "/" + fileid;
            Log.i(TAG, "savePictureByOSS: filePath:" + filePath);

            new AndroidDeferredManager().when((Callable<OptionModel>) () -> mService.syncPutImage(filePath, localFile)
            ).done(result -> {
                upLoadDialog.dismiss();
                if (result.getValue() == 1) {
                    LoadingDialog picdialog = new LoadingDialog(MaterialDetailActivity.this, "正在保存记录...");
                    picdialog.show();
                    AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                    ossUploadModel.setEntityId(detailId);
                    ossUploadModel.setEntityName("new_partsreturn_check");
                    ossUploadModel.setSubject("其他");
                    ossUploadModel.setFileName(fileid);
                    ossUploadModel.setNoteText(result.getId());//注解正文
                    ossUploadModel.setBase64String(result.getId());

                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        OrderManager.getInstance(MaterialDetailActivity.this).SaveAnnotationRecord(ossUploadModel);
                        return null;
                    }).done(avoid -> {
                        picdialog.dismiss();
                        ToastUtils.shortToast(MaterialDetailActivity.this, "上传成功！");
                        saveImprovement();
                    }).fail(throwable -> {
                        picdialog.dismiss();
                        processException(throwable);
                    });
                } else {
                    ToastUtils.longToast(this, result.getName());
                }
            }).fail(throwable -> {
                upLoadDialog.dismiss();
                processException(throwable);
            });
        }

    }

    /**
     * 查看照片
     */
    OnRVItemClickListener onRVItemLookUpListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            List<ImgBean> imgs = new ArrayList<>();
            for (int i = 0; i < photoList.size(); i++) {
                AttachmentModel item = photoList.get(i);
                ImgBean bean = new ImgBean();
                bean.setName(item.getSubject());
                if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                    if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
                        bean.setUrl(BitmapUtils.saveBitmap(MaterialDetailActivity.this, ConvertUtil.base64ToBitmap(item.getFileBase64Content()),
                                item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i));
                    }
                } else {
                    bean.setUrl(item.getNoteText());
                }
                imgs.add(bean);
            }
            AppUtils.showImage(MaterialDetailActivity.this, imgs, position);

        }
    };

    /**
     * Set from the intent in initViews. When true, the camera, delete and submit actions are all
     * blocked.
     */
    private boolean isFromCheckingActivity = false;//是否点击进入核对页面

    /**
     * 删除照片
     */
    OnRVItemClickListener onRVItemDeleteListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (photoList.size() > 0) {
                if (isFromCheckingActivity)
                    return;
                String photoId = photoList.get(position).getPhotoId();
                deletePhotoDialog.setPositiveButton("确定", (dialog, which) -> {
                    //删除
                    loadingDialog.show();
                    new AndroidDeferredManager().when((Callable<String>) () ->
                            OrderManager.getInstance(MaterialDetailActivity.this).DeleteAnnotation(photoId)
                    ).done(result -> {
                        dialog.dismiss();
                        if (StringUtils.isNullOrEmpty(result)) {
                            ToastUtils.shortToast(MaterialDetailActivity.this, "删除成功！");
                            saveImprovement();
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.longToast(MaterialDetailActivity.this, result);
                        }
                    }).fail(throwable -> {
                        dialog.dismiss();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        processException(throwable);
                    });
                }).create().show();
            }
        }

    };

    /**
     * Looks up the file path of a picked image through its DATA column. It returns null when the
     * query gives no cursor, no rows or no such column, and the caller then stops.
     */
    private String getPicPath(Uri uri) {
        String[] pojo = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picPath = null;
        int columnIndex = cursor.getColumnIndex(pojo[0]);
        if (cursor.moveToFirst() && columnIndex >= 0) {
            picPath = cursor.getString(columnIndex);
        }
        cursor.close();
        return picPath;
    }

    /**
     * 丢失提交，
     * 1.添加对话框
     * 2.输入缺失原因，然后提交
     */
    private void lossSubmit() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loss_submit, null);
        et_feedback = view.findViewById(R.id.et_feedback);//缺失原因
        tv_feedBackNumber = view.findViewById(R.id.tv_feedBackNumber);//缺失原因个数
        et_feedback.addTextChangedListener(new MyTextWatcher());

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("请输入缺失原因：")
                .setView(view)
                .setCancelable(true)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (et_feedback.getText().toString().trim().equals("")) {
                            ToastUtils.shortToast(context, "请输入缺失原因");
                            return;
                        }

                        submit(3);//提交
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 云端提交【正常】或者【缺失】
     * 需要提交的参数有：
     * Id： 明细Id
     * checkstatus:正常【2】或者缺失【3】，注意类型为int，判断到时候提交的方式是正常或者缺失，填入对应的数字
     * memo:缺失原因
     *
     * @param stateInt 正常【2】 或者 缺失【3】
     */
    private void submit(int stateInt) {
        // Sends only the id, the status and, for status 3, the trimmed reason. Status 2 sends no
        // memo. On success, result code 15 is set before finish so the calling screen receives it.
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                OldPartsCheckDetailModel oldPartsCheckDetailModel = new OldPartsCheckDetailModel();
                oldPartsCheckDetailModel.setId(detailId);
                oldPartsCheckDetailModel.setNew_checkstatus(stateInt);
                if (stateInt == 3) {//设置状态为缺失，需要同时提交缺失原因
                    oldPartsCheckDetailModel.setNew_memo(et_feedback.getText().toString().trim());
                }
                OldCheckManager.getInstance(MaterialDetailActivity.this).submitOldPartsCheckModel(oldPartsCheckDetailModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(MaterialDetailActivity.this, "提交成功");
                setResult(15);
                finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                loadingDialog.dismiss();
                processException(throwable);
            }
        });
    }

    /**
     * 重写TextWatcher方法
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_feedBackNumber.setText(s.length() + "/" + "500");
            if (et_feedback.hasFocus()) {
                if (s.length() == 500) {
                    ToastUtils.shortToast(context, "最多输入500字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }


}
