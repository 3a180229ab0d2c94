/*
 * Shows one customer visit record, loaded by the clientId extra, and lets the user sign in, attach
 * photos, write a communication note and sign out. getData loads the record in the background,
 * fills the views and the shared photoList in place, and greys out the sign-in or sign-out row
 * once its time is set. A sign-in or sign-out tap runs a location lookup on a plain thread and
 * posts the result to locationHandler. The handler writes the address and time into the views,
 * then calls createLegWork or updateLegWork, which copy that view text into detailModel before
 * saving. Photos flow from the camera through Luban compression and a time stamp, then to an OSS
 * upload and an annotation record, and end in a getData reload.
 */
package cn.com.velbevan.ui.app.sell.legwork;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.AliyunOSSUploadModel;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.sellModel.VisitClientModel;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.app.sell.SellManager;
import cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch.ClientSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SDCardHelper;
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
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class LegWorkDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "LegWorkListActivityMy";

    private TextView tv_clientName, tv_clientType, tv_signIn, tv_signInTime, tv_signInPlace, tv_signOutTime, tv_signOutPlace, tv_signOut, tv_communicateNumber;
    private HeaderView1 headerView;
    private ImageView iv_upload;
    private RecyclerView recyclerViewPhoto;
    private List<AttachmentModel> photoList;
    private LegAddPhotoAdapter addPhotoAdapter;
    private EditText et_communicate;
    private LinearLayout ll_signOut;
    private LinearLayout ll_signIn;
    private LinearLayout ll_signOut_time;
    private LinearLayout ll_signOut_place;
    private VisitClientModel detailModel;
    private ArrayList<String> clientTypeList;
    /**
     * clientId is both the key for loading the visit and the entity id that uploaded photos are
     * attached to. status is compared with equals in initViews, so the starting intent must supply
     * the "status" extra.
     */
    private String clientId, status = "";
    /**
     * loadingDialog is built once and reused by loading, saving and deleting. locationDialog and
     * upLoadDialog are rebuilt for each action and dismissed by that action's callbacks.
     */
    private LoadingDialog loadingDialog, locationDialog, upLoadDialog;
    private Context context;
    // 照相获取图片
    private Dialog photoDialog;
    /**
     * Request code for the camera intent; ALBUM is the gallery pick, and 9527 is reused for the
     * client search result.
     */
    public int TAKE_PHOTO = 120;
    public int ALBUM = 121;
    /**
     * Names camera files to the second, giving a 14-digit name. A second shot in the same second
     * reuses the name, and requestCamera deletes the old file first.
     */
    private SimpleDateFormat format;
    /**
     * Path of the most recent camera output file; onActivityResult reads it when TAKE_PHOTO
     * returns, so requestCamera must set it before launching the camera.
     */
    private String filePath;
    private Uri imageUri;

    /**
     * One builder is shared by all delete taps; each tap replaces its positive button and then
     * creates a fresh dialog from it.
     */
    private AlertDialog.Builder deletePhotoDialog;

    //照片列表列数
    private int colnum = 3;

    //阿里云
    private OssService mService;

    /**
     * Both listeners are handed to every LegAddPhotoAdapter built here, including the one rebuilt
     * after sign-out, so rows keep their view and delete actions.
     */
    private OnRVItemClickListener onRVItemDeleteListener;
    private OnRVItemClickListener onRVItemLookUpListener;

    //定位
    private AMapLocationClient gdLocationClient;
    /**
     * Formats the sign-in and sign-out times written into the views; the save methods send that
     * same text.
     */
    private SimpleDateFormat sdf;
    private String new_terminal_clientId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();


    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_legwork_detail;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initViews() {

        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        // Kept so lambdas and anonymous callbacks can reach the activity as a Context.
        context = this;
        format = new SimpleDateFormat("yyyyMMddHHmmss");
        headerView = findViewById(R.id.headerView);
        tv_clientName = findViewById(R.id.tv_clientName);
        tv_clientType = findViewById(R.id.tv_clientType);
        tv_signIn = findViewById(R.id.tv_signIn);
        iv_upload = findViewById(R.id.iv_upload);
        recyclerViewPhoto = findViewById(R.id.recyclerView_photo);
        et_communicate = findViewById(R.id.et_communicate);
        tv_communicateNumber = findViewById(R.id.tv_communicateNumber);
        tv_signOut = findViewById(R.id.tv_signOut);
        ll_signIn = findViewById(R.id.ll_signIn);
        ll_signOut = findViewById(R.id.ll_signOut);
        ll_signOut_time = findViewById(R.id.ll_signOut_time);
        ll_signOut_place = findViewById(R.id.ll_signOut_place);
        tv_signInPlace = findViewById(R.id.tv_signInPlace);
        tv_signInTime = findViewById(R.id.tv_signInTime);
        tv_signOutPlace = findViewById(R.id.tv_signOutPlace);
        tv_signOutTime = findViewById(R.id.tv_signOutTime);

        //时间格式化
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        iv_upload.setOnClickListener(this);
        ll_signIn.setOnClickListener(this);
        ll_signOut.setOnClickListener(this);

        et_communicate.addTextChangedListener(new MyCommunicateWatch());
        //定位
        try {
            // If construction throws, gdLocationClient stays null. The location threads then post
            // a null location, which locationHandler ignores.
            gdLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "客户拜访详情")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Both extras are read before the adapter is chosen, because status decides the adapter
        // mode and whether the inputs stay editable.
        clientId = getIntent().getStringExtra("clientId");
        status = getIntent().getStringExtra("status");

        // The picker index maps straight into this list, so option 0 selects the first entry.
        clientTypeList = new ArrayList<>();
        clientTypeList.add("首次拜访");
        clientTypeList.add("购机拜访");
        clientTypeList.add("客情维护拜访");
        clientTypeList.add("竞品客户拜访");

        // The adapter keeps this same list object, so getData clears and refills it instead of
        // replacing it.
        photoList = new ArrayList<>();


        loadingDialog = new LoadingDialog(context, "请稍后...");


        deletePhotoDialog = new AlertDialog.Builder(context);
        deletePhotoDialog.setTitle("提示").setMessage("确定删除?").setCancelable(true);
        photoDialog = new Dialog(this, R.style.NormalDialogStyle);

        //阿里云
        mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com", "xgwjcrm");

        // Delete handler. It reads the photo id when the row is tapped, before confirmation. On
        // confirm it calls DeleteAnnotation in the background; deferred callbacks come back on the
        // UI thread, where the views can be updated.
        onRVItemDeleteListener = (ViewHolder, position) -> {
            if (photoList.size() > 0) {
                String photoId = photoList.get(position).getPhotoId();
                // Setting the button on the shared builder each time means the dialog created
                // below deletes the id captured for this tap.
                deletePhotoDialog.setPositiveButton("确定", (dialog, which) -> {
                    loadingDialog.show();
                    new AndroidDeferredManager().when(() -> {
                        return OrderManager.getInstance(LegWorkDetailActivity.this).DeleteAnnotation(photoId);
                    }).done(response -> {
                        dialog.dismiss();
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // An empty response counts as a successful delete, and the list is then
                        // reloaded. A non-empty response is shown to the user.
                        if (StringUtils.isNullOrEmpty(response)) {
                            ToastUtils.shortToast(context, "删除成功！");
                            saveImprovement();
                        } else {
                            // String.valueOf turns whatever the call returned into toast text.
                            ToastUtils.shortToast(context, String.valueOf(response));
                        }
                    }).fail(fail -> {
                        dialog.dismiss();
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        processException(fail);
                    });
                }).create().show();
            }
        };
        // View handler. It builds one ImgBean per photo in list order, so the tapped position
        // indexes the same photo in the viewer. A non-empty noteText is used as the image URL;
        // otherwise any base64 content is decoded and saved to a local file. A bean with neither
        // still goes into the list, which keeps the positions aligned.
        onRVItemLookUpListener = new OnRVItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                List<ImgBean> imgs = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    AttachmentModel item = photoList.get(i);

                    ImgBean bean = new ImgBean();
                    bean.setName(item.getSubject());
                    if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                        if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
                            // The index i is appended to the file name so photos saved within the
                            // same formatted time still get distinct names.
                            String path = BitmapUtils.saveBitmap(LegWorkDetailActivity.this,
                                    ConvertUtil.base64ToBitmap(item.getFileBase64Content()),
                                    item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i);
                            bean.setUrl(path);
                        }
                    } else {
                        bean.setUrl(item.getNoteText());
                    }
                    imgs.add(bean);
                }
                AppUtils.showImage(LegWorkDetailActivity.this, imgs, position);
            }
        };
        // Only the status "跟进中" keeps the inputs editable and uses adapter mode 1. Any other
        // status uses mode 2, disables photo upload and the note, and leaves the sign-out rows
        // visible.
        if (status.equals("跟进中")) {
            ll_signOut_time.setVisibility(View.GONE);
            ll_signOut_place.setVisibility(View.GONE);
            addPhotoAdapter = new LegAddPhotoAdapter(1, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
        } else {
            addPhotoAdapter = new LegAddPhotoAdapter(2, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
            iv_upload.setEnabled(false);
            et_communicate.setEnabled(false);
        }
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, colnum);
        recyclerViewPhoto.setLayoutManager(gridLayoutManager);
        recyclerViewPhoto.setAdapter(addPhotoAdapter);

        // Loads last, after the adapter is attached, so the notify in getData reaches it.
        getData();
    }

    /**
     * Fetches the visit by clientId and fills every view from it. A missing or empty id shows a
     * toast and sends no request.
     */
    private void getData() {

        if (clientId != null && !clientId.equals("")) {
            loadingDialog.show();
            new AndroidDeferredManager().when(new Callable<VisitClientModel>() {
                @Override
                public VisitClientModel call() throws Exception {
                    return SellManager.getInstance(context).getVisitClient(clientId);
                }
            }).done(new DoneCallback<VisitClientModel>() {
                @Override
                public void onDone(VisitClientModel model) {
                    // The save methods write into detailModel, so signing in or out depends on
                    // this load having succeeded first.
                    detailModel = model;
                    loadingDialog.dismiss();
                    new_terminal_clientId = model.getNew_terminal_clientid();
                    tv_clientName.setText(model.getNew_terminal_clientname());
                    tv_clientType.setText(model.getVisit_typename());
                    tv_signInPlace.setText(model.getNew_signin_location());
                    tv_signInTime.setText(model.getNew_signin_time());
                    tv_signOutPlace.setText(model.getNew_signback_location());
                    tv_signOutTime.setText(model.getNew_signback_time());
                    et_communicate.setText(model.getNew_communication());
                    // A recorded sign-in time disables the sign-in row; an empty one shows the
                    // blue style.
                    if (model.getNew_signin_time() != null && !model.getNew_signin_time().equals("")) {
                        tv_signIn.setBackgroundResource(R.color.btn_gray_normal1);
                        ll_signIn.setEnabled(false);
                    } else {
                        tv_signIn.setBackgroundResource(R.color.btn_blue_normal);
                        tv_signIn.setEnabled(true);
                    }
                    // Same rule for sign-out: once a sign-back time exists, the row is disabled.
                    if (model.getNew_signback_time() != null && !model.getNew_signback_time().equals("")) {
                        tv_signOut.setBackgroundResource(R.color.btn_gray_normal1);
                        ll_signOut.setEnabled(false);
                    } else {
                        tv_signOut.setBackgroundResource(R.color.btn_blue_normal);
                        ll_signOut.setEnabled(true);
                    }

                    // A null attachment list leaves photoList as it was, so earlier photos stay on
                    // screen.
                    List<AttachmentModel> attachmentModelList = model.getAttachments();
                    if (attachmentModelList != null) {
                        photoList.clear();
                        photoList.addAll(attachmentModelList);
                        addPhotoAdapter.notifyDataSetChanged();
                    }

                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable throwable) {
                    loadingDialog.dismiss();
                    processException(throwable);
                }
            });
        } else {
            ToastUtils.shortToast(context, "客户id为空");
        }


    }

    /**
     * Re-fetches the whole record after a photo upload or delete, so the grid shows the server's
     * attachment list.
     */
    private void saveImprovement() {
        getData();
    }

    /**
     * Saves the sign-in. It copies the time and place that locationHandler has just written into
     * the views, then calls createVisitClient. A successful save only shows a toast; a repeat
     * sign-in is stopped by the non-empty time check in onClick.
     */
    public void createLegWork() {

        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                detailModel.setNew_signin_time(tv_signInTime.getText().toString());
                detailModel.setNew_signin_location(tv_signInPlace.getText().toString());
                SellManager.getInstance(context).createVisitClient(detailModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void unused) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签到成功！");
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签到失败！");
                processException(throwable);
            }
        });

    }

    /**
     * Saves the sign-out. It copies both time/place pairs, the current photo list and the trimmed
     * note into detailModel and calls updateVisitClient. On success it shows the sign-out rows,
     * locks every input, and rebuilds the adapter in mode 2, since the mode can only be set
     * through the constructor.
     */
    public void updateLegWork() {

        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                detailModel.setNew_signin_time(tv_signInTime.getText().toString());
                detailModel.setNew_signin_location(tv_signInPlace.getText().toString());
                detailModel.setNew_signback_time(tv_signOutTime.getText().toString());
                detailModel.setNew_signback_location(tv_signOutPlace.getText().toString());
                detailModel.setAttachments(photoList);
                detailModel.setNew_communication(et_communicate.getText().toString().trim());
                SellManager.getInstance(context).updateVisitClient(detailModel);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void unused) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签退成功！");
                ll_signOut_time.setVisibility(View.VISIBLE);
                ll_signOut_place.setVisibility(View.VISIBLE);
                tv_signOut.setBackgroundResource(R.color.btn_gray_normal1);
                ll_signOut.setEnabled(false);
                iv_upload.setEnabled(false);
                et_communicate.setEnabled(false);
                addPhotoAdapter = new LegAddPhotoAdapter(2, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
                recyclerViewPhoto.setAdapter(addPhotoAdapter);
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(context, "签退失败！");
                processException(throwable);
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Dispatches taps by view id; only the upload icon, the sign-in row and the sign-out row
        // get this listener in initViews.
        int i = view.getId();
        if (i == R.id.ll_signIn) {
            //签到
            if (!tv_signInTime.getText().toString().equals("")) {
                return;
            }
            //定位
            locationDialog = new LoadingDialog(context, "正在定位...");
            locationDialog.show();
            // The location request runs off the UI thread. Its result, possibly null, goes back
            // through locationHandler, which runs on the main thread and may touch views.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    if (gdLocationClient != null) {
                        gdLocationClient.start();
                    }
                    Location requestNowtimeLocation = gdLocationClient != null ? gdLocationClient.requestNowtimeLocation() : null;
                    if (gdLocationClient != null)
                        gdLocationClient.stop();
                    Message msg = new Message();
                    // locationHandler's sign-in branch matches this tag; sign-out uses 9528.
                    msg.what = 9527;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("requestNowtimeLocation", requestNowtimeLocation);
                    msg.setData(bundle);
                    locationHandler.sendMessage(msg);
                }
            }).start();
        } else if (i == R.id.ll_signOut) {
            //签退
            if (!tv_signOutTime.getText().toString().equals("")) {
                return;
            }
            if (photoList == null || photoList.size() <= 0) {
                ToastUtils.shortToast(context, "请上传照片！");
                return;
            }
            if (et_communicate.getText().toString().trim().equals("")) {
                ToastUtils.shortToast(context, "请输入沟通记录！");
                return;
            }
            //定位
            locationDialog = new LoadingDialog(context, "正在定位...");
            locationDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (gdLocationClient != null) {
                        gdLocationClient.start();
                    }
                    Location requestNowtimeLocation = gdLocationClient != null ? gdLocationClient.requestNowtimeLocation() : null;
                    if (gdLocationClient != null)
                        gdLocationClient.stop();
                    Message msg = new Message();
                    msg.what = 9528;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("requestNowtimeLocation", requestNowtimeLocation);
                    msg.setData(bundle);
                    locationHandler.sendMessage(msg);
                }
            }).start();
        } else if (i == R.id.iv_upload) {
            //上传照片
            requestCamera();
        } else if (i == R.id.tv_clientName) {
            // Opens client search; the choice comes back as request 9527, where result code 111
            // carries a client and 112 clears it.
            Intent intentMy = new Intent();
            //设置查询接口地址
            intentMy.putExtra("requrl", "api/CrmLookupView/GetData");
            intentMy.putExtra("entityname", "new_terminal_client");
            // The filter limits results to active clients whose new_srv_workerid is the current
            // user's id.
            String condition = "statecode eq 0,new_srv_workerid eq "+ CurrentUser.getInstance().getId();
            intentMy.putExtra("condition", condition);
            // Field names are joined with %2C, the URL-encoded comma, as the lookup endpoint
            // receives them.
            String selectStr = "new_terminal_clientid%2Cnew_name%2Cnew_oldclient%2Cnew_mobilephone%2Cnew_construction_scene";
            intentMy.putExtra("select", selectStr);
            intentMy.putExtra("orderby", "createdon%20desc");
            intentMy.putExtra("filter", "new_name");
            intentMy.setClass(context, ClientSearchActity.class);
            startActivityForResult(intentMy, 9527);
        } else if (i == R.id.tv_clientType) {
            //选择拜访类型
            OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<String>(context);
            mOptionsPickerView.setPicker(clientTypeList);
            mOptionsPickerView.setTextSize(25);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    tv_clientType.setText(clientTypeList.get(option1));
                }
            });
            mOptionsPickerView.setTitle("客户拜访类型");
            mOptionsPickerView.show();
        }
    }

    /**
     * 选择相机相册
     */
    private void takePhotoOrChoosePicture() {

        // Bottom sheet with camera, album and cancel buttons. Width is 90% of the screen, minimum
        // height 23% of its height; a 1080x2340 screen gives 972 px wide and at least 538 px high.
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        Button btnTakePhoto = (Button) view.findViewById(R.id.btn_takePhoto);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_Album);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        photoDialog.setContentView(view);
        photoDialog.setCanceledOnTouchOutside(true);

        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(LegWorkDetailActivity.this).getScreenHeight() * 0.23f));
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(LegWorkDetailActivity.this).getScreenWidth() * 0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                requestCamera();
            }
        });

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back as ALBUM and is resolved to a file path by
                // getPicPath.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, ALBUM);

            }
        });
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
     * 调用相机
     */
    private void requestCamera() {

        // Creates an empty timestamped .jpg in the public DCIM folder and gives the camera its Uri
        // as EXTRA_OUTPUT, so the full image is written to filePath.
        String filename = format.format(new Date(System.currentTimeMillis()));
        File path = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
        File file = new File(path, filename + ".jpg");
        filePath = file.getPath();
        try {
            if (file.getParentFile().exists()) {

            } else {
                file.getParentFile().mkdirs();
            }
            // Deleting a same-second file first lets createNewFile start from an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider
                        .getUriForFile(this, "cn.com.xgwj.provider", file);//通过FileProvider创建一个content类型的Uri
            } else {
                imageUri = Uri.fromFile(file);
            }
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
        // Only RESULT_OK is handled for the camera and album codes; a cancel leaves the chooser
        // dialog open.
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                //拍照成功
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                //压缩
                lubanCompress(new File(filePath));
            }
        } else if (requestCode == ALBUM) {
            if (resultCode == RESULT_OK) {
                // getPicPath returns null when the DATA column can't be read, and the method then
                // stops before compressing.
                Uri uri = data.getData();
                String picPath = getPicPath(uri);

                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                if (picPath == null) {
                    return;
                }
                //压缩
                lubanCompress(new File(picPath));

            }
        } else if( requestCode==9527){
            // 111 stores the chosen client's name and id; 112 clears both; any other code changes
            // nothing.
            if (resultCode == 111) {
                String new_name = data.getStringExtra("new_name");
                new_terminal_clientId = data.getStringExtra("new_terminal_clientId");
                tv_clientName.setText(new_name);
            }else if(resultCode==112){
                new_terminal_clientId="";
                tv_clientName.setText("");
            }
        }
    }


    /**
     * Compresses the image with Luban. The callback decodes the compressed file, draws the current
     * time onto the bitmap, writes it back over the same file and uploads that path.
     */
    private void lubanCompress(File file) {

        LuBanUtils.getInstance()
                .setLuBanListener(file1 -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(file1.getPath());
                    Bitmap newBitmap = BitmapUtils.drawTextToBitmap1(context, bitmap,
                            DateUtils.formatUTC(System.currentTimeMillis(), ""), bitmap.getWidth(), bitmap.getHeight());
                    SDCardHelper.saveBitmapToFile(file1, newBitmap);
                    savePictureByOSS(file1.getPath());
                }).setLuBan(file);

    }


    /**
     * 阿里云  保存照片
     *
     * @param localFile
     */
    public void savePictureByOSS(String localFile) {
        // Without a clientId there is no entity to attach to, so nothing is uploaded and no dialog
        // is shown.
        if (!StringUtils.isNullOrEmpty(clientId)) {
            upLoadDialog = new LoadingDialog(context, "正在上传图片...");
            upLoadDialog.show();
            // A random UUID name gives each upload its own object key under the followrecord
            // folder.
            String fileid = UUID.randomUUID().toString() + ".jpg";
            // This local filePath shadows the field, so the camera path field is untouched.
            String filePath = "new_terminal_client_followrecord/" + fileid;
            new AndroidDeferredManager().when(() -> {
                return mService.syncPutImage(filePath, localFile);

            }).done(result -> {
                upLoadDialog.dismiss();
                // Only a result value of 1 goes on to save the annotation record; any other value
                // shows the result's name as a long toast.
                if (result.getValue() == 1) {
                    LoadingDialog picdialog = new LoadingDialog(context, "正在保存记录...");
                    picdialog.show();
                    AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                    ossUploadModel.setEntityId(clientId);
                    ossUploadModel.setEntityName("new_terminal_client_followrecord");
                    ossUploadModel.setSubject("其他");
                    ossUploadModel.setFileName(fileid);
                    // The result id is stored as the note text, which the view handler later uses
                    // as the image URL when it is non-empty.
                    ossUploadModel.setNoteText(result.getId());
                    ossUploadModel.setBase64String(result.getId());
                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        OrderManager.getInstance(LegWorkDetailActivity.this).SaveAnnotationRecord(ossUploadModel);
                        return null;
                    }).done(res -> {
                        picdialog.dismiss();
                        ToastUtils.shortToast(context, "上传成功！");
                        // Reloads so the new attachment comes back from the server with its own
                        // id.
                        saveImprovement();
                    }).fail(fail -> {
                        picdialog.dismiss();
                        processException(fail);
                    });
                } else {
                    ToastUtils.longToast(context, result.getName());
                }
            }).fail(fail -> {
                upLoadDialog.dismiss();
                processException(fail);
            });
        }
    }


    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null
     * when there is no cursor, no first row or no such column, and closes any cursor it gets.
     */
    private String getPicPath(Uri uri) {
        String[] picPathColimns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, picPathColimns, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picPath = null;
        if (cursor.moveToFirst()) {
            int column = cursor.getColumnIndex(picPathColimns[0]);
            if (column >= 0) {
                picPath = cursor.getString(column);
            }
        }
        cursor.close();
        return picPath;
    }


    //定位
    @SuppressLint("HandlerLeak")
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //签到定位
            if (msg.what == 9527) {
                // The dialog is dismissed before the check; with a null location or empty address,
                // both views stay empty, nothing is saved, and the user can tap again.
                locationDialog.dismiss();
                Location location = msg.getData().getParcelable("requestNowtimeLocation");
                // A null location or an empty address leaves both views empty and saves nothing;
                // the loading dialog has already been dismissed, so the user can tap again.
                if (location != null && !location.getAddress().equals("")) {
                    tv_signInPlace.setText(location.getAddress());
                    tv_signInTime.setText(sdf.format(new Date()));

                    createLegWork();
                }
            } else if (msg.what == 9528) {
                //签退定位
                Location location = msg.getData().getParcelable("requestNowtimeLocation");
                locationDialog.dismiss();
                if (location != null && !location.getAddress().equals("")) {
                    tv_signOutPlace.setText(location.getAddress());
                    tv_signOutTime.setText(sdf.format(new Date()));

                    // Sign-out saves only after both sign-out views hold the new address and time,
                    // since updateLegWork reads them.
                    updateLegWork();
                }
            }
        }
    };


    /**
     * Keeps the character counter as "n/500". A toast appears when the focused field reaches
     * exactly 500 characters: typing the 500th shows it, the 499th only shows "499/500".
     */
    public class MyCommunicateWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            tv_communicateNumber.setText(charSequence.length() + "/500");
            // The focus check means text set while the field lacks focus updates the counter
            // without a toast.
            if (et_communicate.hasFocus() && charSequence.length() == 500) {
                ToastUtils.shortToast(context, "最多输入500字");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when construction failed in initViews, so destroy is called only on a client that
        // was created.
        if (gdLocationClient != null) {
            gdLocationClient.destroy();
        }
    }

}
