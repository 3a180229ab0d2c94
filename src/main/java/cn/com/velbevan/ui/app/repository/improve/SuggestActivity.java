package cn.com.velbevan.ui.app.repository.improve;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.repositorymodel.CreateImprovementModel;
import cn.com.velbevan.model.repositorymodel.ImprovementModel;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeSearchActity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.ScreenSizeUtils;
import cn.com.velbevan.util.ScrollEdittext;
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

public class SuggestActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private HeaderView headerView;
    private NestedScrollView nestedScrollView;
    private EditText etProjectName;
    private CheckBox checkAssemble;
    private CheckBox checkWeld;
    private CheckBox checkCoating;
    private CheckBox checkDrawing;
    private CheckBox checkDesign;
    private CheckBox checkCraft;
    private TextView tvDescribeNumber;
    private TextView tvCauseAnalysisNumber;
    private TextView tvSuggestNumber;
    private CheckBox checkOther;
    private EditText etOther;
    private TextView tvSpinnerType;
    private EditText et_involve;
    private ScrollEdittext etDescribe;
    private ScrollEdittext etCauseAnalysis;
    private ScrollEdittext etSuggest;
    private TextView tvSubmit;
    private TextView tvDelete;
    private View lineView;
    private TextView tv_causeAnalysis;
    private RelativeLayout rl_causeAnalysis;
    private TextView tv_suggest;
    private RelativeLayout rl_suggest;
    private RelativeLayout rl_subScribe;
    private RelativeLayout rv_upload;
    private ImageView ivUpload;
    private RecyclerView recyclerViewPhoto;
    private TextView tvLookSubscribe;
    private TextView tvLookCauseAnalysis;
    private TextView tvLookSuggest;
    private RelativeLayout rr_suggest;
    private RelativeLayout rr_causeAnalysis;
    private EditText et_mobilePhone;
    /**
     * Screen mode read from the Intent: 1 is an editable saved record, 2 a read-only view, 3 a new
     * record; any other value matches no branch of the setup switch, so no data is loaded and
     * photoList stays null.
     */
    private int type;
    private View view_describe;
    private View view_cause_analysis;
    private View view_suggest;
    private ImageView iv_right;
    private Context context;
    private View view_recycler;
    private OssService mService;//阿里云
    private SimpleDateFormat format;
    /**
     * Path of the empty file that requestCamera creates for the camera to write into;
     * onActivityResult reads it back when TAKE_PHOTO returns, so it must be set before the camera
     * is launched.
     */
    private String filePath;
    private Uri imageUri;
    private Dialog photoDialog;
    private Dialog mDialog;
    /**
     * U_RESULTCODE and CLEARCODE are the two result codes from the product-model search that
     * onActivityResult accepts; with either one it takes the returned model id and name.
     */
    private final int U_RESULTCODE = 111;
    private final int CLEARCODE = 1;
    private PopupWindow popupWindow;
    /**
     * Result codes this screen hands back to its caller before finishing: 41 after create, 51
     * after recall, 61 after delete; submit uses SUBMIT_RESULT_CODE (31).
     */
    public int NEW_IMPROVE_RESULT_CODE = 41;
    public int RECALL_IMPROVE_RESULT_CODE = 51;
    public int DELETE_IMPROVE_RESULT_CODE = 61;
    private LoadingDialog loadingDialog;
    /**
     * Request codes for the camera (120) and the album picker (121); request code 2, used inline,
     * belongs to the product-model search.
     */
    public int TAKE_PHOTO = 120;
    public int ALBUM = 121;
    private AddPhotoAdapter addPhotoAdapter;
    /**
     * Backing list shared with addPhotoAdapter. getDataSuccess refills it in place rather than
     * replacing it, because the adapter keeps a reference to this same list; it stays null in mode
     * 3.
     */
    private List<AttachmentModel> photoList; //图片列表

    /**
     * Builds an ImgBean for every photo, not just the tapped one, so the viewer can page through
     * all of them and open at the same position. A non-empty NoteText is used as the image URL;
     * otherwise the base64 content is decoded to a bitmap and saved to a file. When both are empty
     * the bean still gets added without a URL, which keeps positions aligned with the grid.
     */
    OnRVItemClickListener onRVItemLookUpListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder view, int position) {
            List<ImgBean> imgs = new ArrayList<ImgBean>();
            for (int i = 0; i < photoList.size(); i++) {
                AttachmentModel item = photoList.get(i); //取出单个图片encode数据
                ImgBean bean = new ImgBean();
                bean.setName(item.getSubject());

                if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                    if (!StringUtils.isNullOrEmpty(item.getFileBase64Content())) {
                        // The saved file's name combines the attachment name, the formatted
                        // current time and the loop index i, so two attachments with the same name
                        // in one pass get different files.
                        bean.setUrl(BitmapUtils.saveBitmap(SuggestActivity.this, ConvertUtil.base64ToBitmap(item.getFileBase64Content()), item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "") + i));
                    }
                } else {
                    bean.setUrl(item.getNoteText()); // 图片网络地址
                }
                imgs.add(bean);
            }
            AppUtils.showImage(SuggestActivity.this, imgs, position);
        }
    };
    /**
     * Record loaded by getData. saveImprovement and submitImprovement write the form into this
     * same object, so it has to be loaded before either of them runs; mode 3 never loads it.
     */
    private ImprovementModel submittingImprovement;
    /**
     * Product category code: 1, 2, 3, 5 or 6, as set by the popup or getDataSuccess. A value of 0
     * means nothing has been chosen, and both validations reject it.
     */
    private int productType = 0;
    /**
     * Id of the chosen product model, filled by the search result or the loaded record; the text
     * shown in et_involve is kept separately. An empty value fails validation.
     */
    private String productModel = "";
    /**
     * Column count for the photo grid, recomputed in modes 1 and 2 as screen width divided by 300
     * using integer division; for example, 1080 px gives 3 columns.
     */
    private int colnum = 3;
    /**
     * Id of the record being shown. It may be null when the extra is absent, and savePictureByOSS
     * does nothing when it is null or empty.
     */
    private String improveId = "";
    /**
     * Processing status from the Intent; only the value 2 shows the recall button in mode 2, and
     * ReCallImprovement checks it again.
     */
    private int dealstatus;

    /**
     * The size check skips taps on an empty list. The shared deletePhotoDialog builder gets a new
     * positive button on every tap, so its action always uses the photoId captured by this tap.
     */
    OnRVItemClickListener onRVItemDeleteListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder view, int position) {
            if (photoList.size() > 0) {
                AttachmentModel attachmentModel = photoList.get(position);
                String photoId = attachmentModel.getPhotoId();
                deletePhotoDialog.setPositiveButton("确定", (dialog, which) -> {
                    loadingDialog.show();
                    new AndroidDeferredManager().when((Callable<String>) () -> {
                        // The branch below treats a null or empty return from DeleteAnnotation as
                        // success; any other returned text counts as failure.
                        String id = OrderManager.getInstance(SuggestActivity.this).DeleteAnnotation(photoId);
                        return id;
                    }).done((id) -> {
                        dialog.dismiss();
                        if (StringUtils.isNullOrEmpty(id)) {
                            ToastUtils.shortToast(SuggestActivity.this, "删除成功！");
                            // The loading dialog shown above stays up on success, because
                            // saveImprovement shows the same dialog again and dismisses it in its
                            // own callbacks before reloading the record.
                            saveImprovement();
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.shortToast(SuggestActivity.this, "删除失败！");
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
    private LoadingDialog upLoadDialog;
    private CreateImprovementModel createImprovementModel;
    /**
     * Problem main category code: 3 for assembly, 4 for welding, 5 for coating, and 0 when none is
     * chosen, which validation rejects.
     */
    private int questionbigcategory = 0;
    /**
     * Problem sub-category code: 1 for drawing, 2 for design, 3 for craft, 4 for other, and 0 when
     * none is chosen.
     */
    private int questionsmallcategory = 0;
    /**
     * Built once in initViews with title and message; only its positive button is replaced on each
     * photo delete.
     */
    private AlertDialog.Builder deletePhotoDialog;
    private String TAG = "SuggestActivityMy";
    private int SUBMIT_RESULT_CODE = 31;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_suggest;
    }

    @Override
    public void initViews() {
        try {
            // getStringExtra returns null when "id" is absent, and getIntExtra falls back to 0,
            // which leaves type outside every setup branch.
            type = getIntent().getIntExtra("type", 0);
            improveId = getIntent().getStringExtra("id");
            dealstatus = getIntent().getIntExtra("dealstatus", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = (HeaderView) findViewById(R.id.headerView);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        etProjectName = (EditText) findViewById(R.id.et_projectName);
        checkAssemble = (CheckBox) findViewById(R.id.check_assemble);
        checkWeld = (CheckBox) findViewById(R.id.check_weld);
        checkCoating = (CheckBox) findViewById(R.id.check_coating);
        checkDrawing = (CheckBox) findViewById(R.id.check_drawing);
        checkDesign = (CheckBox) findViewById(R.id.check_design);
        checkCraft = (CheckBox) findViewById(R.id.check_craft);
        tvDescribeNumber = (TextView) findViewById(R.id.tv_describeNumber);
        tvCauseAnalysisNumber = (TextView) findViewById(R.id.tv_causeAnalysisNumber);
        tvSuggestNumber = (TextView) findViewById(R.id.tv_suggestNumber);
        checkOther = (CheckBox) findViewById(R.id.check_other);
        etOther = (EditText) findViewById(R.id.et_other);
        tvSpinnerType = (TextView) findViewById(R.id.spinner_type);
        et_involve = findViewById(R.id.et_involve);
        etDescribe = (ScrollEdittext) findViewById(R.id.et_describe);
        etCauseAnalysis = (ScrollEdittext) findViewById(R.id.et_cause_analysis);
        etSuggest = (ScrollEdittext) findViewById(R.id.et_suggest);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        lineView = findViewById(R.id.lineView);
        tv_causeAnalysis = (TextView) findViewById(R.id.tv_causeAnalysis);
        rl_causeAnalysis = (RelativeLayout) findViewById(R.id.rl_causeAnalysis);
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
        rl_subScribe = (RelativeLayout) findViewById(R.id.rl_subScribe);
        rv_upload = (RelativeLayout) findViewById(R.id.rv_upload);
        ivUpload = (ImageView) findViewById(R.id.iv_upload);
        recyclerViewPhoto = (RecyclerView) findViewById(R.id.recyclerView_photo);
        tvLookSubscribe = (TextView) findViewById(R.id.tv_lookSubscribe);
        tvLookCauseAnalysis = (TextView) findViewById(R.id.tv_lookCauseAnalysis);
        tvLookSuggest = (TextView) findViewById(R.id.tv_lookSuggest);
        rr_suggest = (RelativeLayout) findViewById(R.id.rr_suggest);
        rr_causeAnalysis = (RelativeLayout) findViewById(R.id.rr_causeAnalysis);
        et_mobilePhone = (EditText) findViewById(R.id.et_mobilePhone);
        view_describe = findViewById(R.id.view_describe);
        view_cause_analysis = findViewById(R.id.view_cause_analysis);
        view_suggest = findViewById(R.id.view_suggest);
        view_recycler = findViewById(R.id.view_recycler);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Timestamp pattern for camera file names. It has one-second resolution, so two photos
        // taken in the same second get the same name, and requestCamera deletes the earlier file
        // before reusing the name.
        format = new SimpleDateFormat("yyyyMMddHHmmss");
        context = this;
        // Each watcher updates the character counter under its own field, including when
        // getDataSuccess fills the field from code.
        etDescribe.addTextChangedListener(new MyDescribeTextWatch());
        etCauseAnalysis.addTextChangedListener(new MyCauseAnalysisTextWatch());
        etSuggest.addTextChangedListener(new MySuggestTextWatch());

        nestedScrollView.setNestedScrollingEnabled(true);
        //删除图片提示框

        deletePhotoDialog = new AlertDialog.Builder(context);
        deletePhotoDialog.setTitle("提示").setMessage("确定删除?").setCancelable(true);

        photoDialog = new Dialog(this, R.style.NormalDialogStyle);
        // Creates the object storage client with its endpoint and bucket name; savePictureByOSS
        // uses it to upload compressed photos.
        mService = Utils.initOSS("http://oss-cn-hangzhou.aliyuncs.com", "xgwjcrm");//阿里云初始化

        loadingDialog = new LoadingDialog(context, "请稍后...");

        // The title depends on the mode, and the save button appears only in mode 1; INVISIBLE
        // rather than GONE keeps its space in the header.
        headerView.setText(R.id.header_title, type == 3 ? "新建建议" : "改进建议").setVisible(R.id.header_right_txt_btn, type == 1 ? View.VISIBLE : View.INVISIBLE).setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setText(R.id.header_right_txt_btn, "保存").setOnClickListener(R.id.header_right_txt_btn, this);

        checkAssemble.setOnCheckedChangeListener(this);
        checkWeld.setOnCheckedChangeListener(this);
        checkCoating.setOnCheckedChangeListener(this);
        checkDrawing.setOnCheckedChangeListener(this);
        checkDesign.setOnCheckedChangeListener(this);
        checkCraft.setOnCheckedChangeListener(this);
        checkOther.setOnCheckedChangeListener(this);
        tvSpinnerType.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        rl_causeAnalysis.setOnClickListener(this);
        rl_suggest.setOnClickListener(this);
        tvLookSubscribe.setOnClickListener(this);
        tvLookCauseAnalysis.setOnClickListener(this);
        tvLookSuggest.setOnClickListener(this);
        // Builds the product category popup before the mode switch, so the tvSpinnerType click
        // handler always has a popupWindow to show.
        initSpinnerType();
        switch (type) {
            case 1:
            case 2:
                photoList = new ArrayList<AttachmentModel>();
                // Integer division of the screen width; a 720 px screen gives 2 columns.
                colnum = getResources().getDisplayMetrics().widthPixels / 300;
                if (type == 1) {
                    tvSubmit.setText("一  键  提  报");
                    tvDelete.setVisibility(View.VISIBLE);
                    addPhotoAdapter = new AddPhotoAdapter(1, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
                } else if (type == 2) {
                    if (dealstatus == 2) {
                        tvSubmit.setText("撤  回  建  议");
                    } else {
                        tvSubmit.setVisibility(View.GONE);
                    }
                    addPhotoAdapter = new AddPhotoAdapter(2, photoList, context, onRVItemLookUpListener, onRVItemDeleteListener);
                    // setViewEnable both disables and removes focus, so these fields neither react
                    // to taps nor take the keyboard.
                    setViewEnable(etProjectName);
                    setViewEnable(etDescribe);
                    setViewEnable(etCauseAnalysis);
                    setViewEnable(etSuggest);
                    setViewEnable(et_mobilePhone);
                    setViewEnable(checkAssemble);
                    setViewEnable(checkWeld);
                    setViewEnable(checkCoating);
                    setViewEnable(checkDrawing);
                    setViewEnable(checkDesign);
                    setViewEnable(checkCraft);
                    setViewEnable(checkOther);
                    setViewEnable(iv_right);
                    setViewEnable(tvSpinnerType);
                    setViewEnable(et_involve);
                    // Hides the add-photo button but keeps its space; existing photos stay visible
                    // through the adapter created in mode 2.
                    ivUpload.setVisibility(View.INVISIBLE);
                    tvLookSubscribe.setVisibility(View.VISIBLE);
                    tvLookCauseAnalysis.setVisibility(View.VISIBLE);
                    tvLookSuggest.setVisibility(View.VISIBLE);
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, colnum);
                recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                recyclerViewPhoto.setAdapter(addPhotoAdapter);//绑定适配器
                // getData's done and fail callbacks dismiss this dialog.
                loadingDialog.show();
                getData();
                break;
            // The create flow sends only name, categories, product, phone and description (see
            // verifyIsWrite), so the analysis, suggestion and photo sections and their dividers
            // are hidden.
            case 3:
                tvSubmit.setText("一  键  新  建");
                lineView.setVisibility(View.GONE);
                rr_causeAnalysis.setVisibility(View.GONE);
                rr_suggest.setVisibility(View.GONE);
                rv_upload.setVisibility(View.GONE);
                rl_causeAnalysis.setVisibility(View.GONE);
                rl_suggest.setVisibility(View.GONE);
                recyclerViewPhoto.setVisibility(View.GONE);
                view_describe.setVisibility(View.GONE);
                view_cause_analysis.setVisibility(View.GONE);
                view_suggest.setVisibility(View.GONE);
                view_recycler.setVisibility(View.GONE);
                break;
        }
    }

    private void getData() {
        // Fetches the record for improveId on a background thread. It runs at start-up and after
        // every successful save, so the form always shows the stored state.
        new AndroidDeferredManager().when(new Callable<ImprovementModel>() {
            @Override
            public ImprovementModel call() throws Exception {
                return RepositoryManager.getInstance(context).getImprovement(improveId);
            }
        }).done(new DoneCallback<ImprovementModel>() {
            @Override
            public void onDone(ImprovementModel improvementModel) {
                Log.i(TAG, "onDone: ImprovementModel:" + improvementModel.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Stored before the widgets are filled, so later saves and submits work on the
                // freshly loaded object.
                submittingImprovement = improvementModel;
                getDataSuccess(improvementModel);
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
     * Empty or null fields leave their widgets as they are. Checking a box here also fires
     * onCheckedChanged, which unchecks that box's group mates and sets the same code that is
     * assigned next. A code outside the cases, such as a main category of 1, checks nothing and
     * leaves the stored code unchanged (0 on the first load).
     */
    private void getDataSuccess(ImprovementModel improvementModel) {
        if (!StringUtils.isNullOrEmpty(improvementModel.getNew_name())) {
            etProjectName.setText(improvementModel.getNew_name());
        }
        if (!StringUtils.isNullOrEmpty(improvementModel.getNew_initatorphone())) {
            et_mobilePhone.setText(improvementModel.getNew_initatorphone());
        }
        switch (improvementModel.getNew_questionbigcategory()) {
            case 3://装配
                checkAssemble.setChecked(true);
                questionbigcategory = 3;
                break;
            case 4://焊接
                checkWeld.setChecked(true);
                questionbigcategory = 4;
                break;
            case 5://涂装
                checkCoating.setChecked(true);
                questionbigcategory = 5;
                break;
        }
        switch (improvementModel.getNew_questionsmallcategory()) {
            case 1:
                checkDrawing.setChecked(true);
                questionsmallcategory = 1;
                break;
            case 2:
                checkDesign.setChecked(true);
                questionsmallcategory = 2;
                break;
            case 3:
                checkCraft.setChecked(true);
                questionsmallcategory = 3;
                break;
            case 4://其他
                checkOther.setChecked(true);
                questionsmallcategory = 4;
                break;
        }
        // Assigned before the switch, so a code with no label (4, for example) is still kept and
        // sent on save, while the label keeps its earlier text.
        productType = improvementModel.getNew_productcategory();
        switch (productType) {
            case 1:
                tvSpinnerType.setText("大挖");
                break;
            case 2:
                tvSpinnerType.setText("中挖");
                break;
            case 3:
                tvSpinnerType.setText("小挖");
                break;
            case 5:
                tvSpinnerType.setText("轮挖");
                break;
            case 6:
                tvSpinnerType.setText("特挖");
                break;
        }
        // The product model is taken only when the lookup, its text and its id are all present;
        // otherwise productModel keeps its earlier value.
        if (improvementModel.getNew_productmodel() != null && improvementModel.getNew_productmodel().getText() != null && improvementModel.getNew_productmodel().getId() != null) {
            et_involve.setText(improvementModel.getNew_productmodel().getText());
            productModel = improvementModel.getNew_productmodel().getId();
        }
        if (improvementModel.getNew_questiondetail() != null) {
            etDescribe.setText(improvementModel.getNew_questiondetail());
        }
        if (improvementModel.getNew_analysisreason() != null) {
            etCauseAnalysis.setText(improvementModel.getNew_analysisreason());
        }
        if (improvementModel.getNew_suggestsolution() != null) {
            etSuggest.setText(improvementModel.getNew_suggestsolution());
        }
        // A null attachment list leaves the current photos on screen.
        List<AttachmentModel> attachmentModelList = improvementModel.getAttachments();
        if (attachmentModelList != null) {
            // Clearing and refilling the list, instead of assigning a new one, keeps the list the
            // adapter holds, and notifyDataSetChanged redraws the grid.
            photoList.clear();
            photoList.addAll(attachmentModelList);
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the drop-down for product categories: a ListView inside a PopupWindow anchored under
     * tvSpinnerType, with one row per label.
     */
    private void initSpinnerType() {//初始化Spinner数据
        ArrayList<String> productTypeList = new ArrayList<String>();
        productTypeList.add("大挖");
        productTypeList.add("中挖");
        productTypeList.add("小挖");
        productTypeList.add("轮挖");
        productTypeList.add("特挖");
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.item_dropdown, R.id.item_tv, productTypeList);
        View popupView = getLayoutInflater().inflate(R.layout.activity_popupwindow, null);
        ListView popup_lv = popupView.findViewById(R.id.list_view_item);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //SetTouchable设置为true以后，外层的控件就不会得到作用了
        popupWindow.setTouchable(true);
        // An outside-touchable popup with a background drawable closes when the user touches
        // outside the list.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        //设置下拉菜单的单项点击事件
        popup_lv.setAdapter(aa);
        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();// 当前选中的机型类别
                // 类别编号中没有4，第4项起跳过
                if (position<=2){
                    productType = position+1;
                }else {
                    productType = position + 2;
                }
                Log.i("searchmy","产品类别productType: "+productType);
                tvSpinnerType.setText(item);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Single click handler for the header save button, form buttons and links; every view that
        // registered this activity lands here.
        switch (v.getId()) {
            case R.id.spinner_type:
                // Dismissing first avoids showing a second copy; the width is set to the anchor's
                // current width so the list lines up with the field.
                popupWindow.dismiss();
                popupWindow.setWidth(tvSpinnerType.getWidth());
                popupWindow.showAsDropDown(tvSpinnerType);
                break;
            case R.id.iv_right://涉及机型
                // Opens the product-model search with its query settings as extras; request code 2
                // sends the result to the first branch of onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("requrl", "api/CrmLookupView/GetData");
                intent.putExtra("entityname", "new_productmodel");
                intent.putExtra("condition", "new_brandname eq 样例品牌");
                intent.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "new_name");
                intent.setClass(this, ProductTypeSearchActity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_upload://上传图片
                takePhotoOrChoosePicture();
                break;
            case R.id.header_right_txt_btn://保存
                saveImprovement();
                break;
            // What this button does depends on the mode: submit in mode 1, recall in mode 2,
            // create in mode 3.
            case R.id.tv_submit://提交建议
                if (type == 1) {
                    submitImprovement();
                } else if (type == 2) {
                    ReCallImprovement();
                } else if (type == 3) {
                    // verifyIsWrite must run first, because besides validating it builds the
                    // createImprovementModel that the callable sends.
                    if (verifyIsWrite()) {
                        loadingDialog.show();
                        new AndroidDeferredManager().when(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                Log.i(TAG, "call: createImprovementModel"+createImprovementModel.toString());
                                RepositoryManager.getInstance(SuggestActivity.this).creatImprovement(createImprovementModel);
                                return null;
                            }
                        }).done(new DoneCallback<Void>() {
                            @Override
                            public void onDone(Void aVoid) {
                                loadingDialog.dismiss();
                                ToastUtils.shortToast(SuggestActivity.this, "提交成功");
                                // Tells the caller a new record exists before the screen closes.
                                setResult(NEW_IMPROVE_RESULT_CODE);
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
                }
                break;

            case R.id.tv_delete://确认删除
                DeleteImprovement();
                break;

            // Only in mode 2, where the text fields are disabled, these links open the full text
            // in a dialog.
            case R.id.tv_lookSubscribe://查看问题描述
                if (type == 2) {
                    new AlertDialog.Builder(context).setTitle("问题描述").setMessage(etDescribe.getText().toString()).create().show();
                }
                break;
            case R.id.tv_lookCauseAnalysis://查看原因分析
                if (type == 2) {
                    new AlertDialog.Builder(context).setTitle("原因分析").setMessage(etCauseAnalysis.getText().toString()).create().show();
                }
                break;
            case R.id.tv_lookSuggest://查看建议方案
                if (type == 2) {
                    new AlertDialog.Builder(context).setTitle("对策建议").setMessage(etSuggest.getText().toString()).create().show();
                }
                break;
            case R.id.cancel_btn:
                mDialog.dismiss();
                break;
            case R.id.confirm_btn:
                mDialog.dismiss();
                submitImprovement();
                break;
        }
    }

    /**
     * Writes the whole form into submittingImprovement without any validation, persists it with
     * SaveImprovement, and on success reloads it through getData. The header save button calls it,
     * and so do successful photo deletes and uploads.
     */
    private void saveImprovement(){
        submittingImprovement.setNew_name(etProjectName.getText().toString());
        submittingImprovement.setNew_questionbigcategory(questionbigcategory);
        submittingImprovement.setNew_questionsmallcategory(questionsmallcategory);
        submittingImprovement.setNew_productcategory(productType);
        LookUpModel lookUpModel = new LookUpModel();
        lookUpModel.setId(productModel);
        lookUpModel.setText(et_involve.getText().toString().trim());
        submittingImprovement.setNew_productmodel(lookUpModel);
        submittingImprovement.setNew_initatorphone(et_mobilePhone.getText().toString().trim());
        submittingImprovement.setNew_questiondetail(etDescribe.getText().toString());
        submittingImprovement.setNew_analysisreason(etCauseAnalysis.getText().toString());
        submittingImprovement.setNew_suggestsolution(etSuggest.getText().toString());
        // Passes the adapter's own list; the reload in getData then replaces its contents with the
        // server's attachments.
        submittingImprovement.setAttachments(photoList);
        loadingDialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Log.i(TAG, "call: createImprovementModel"+submittingImprovement.toString());
                RepositoryManager.getInstance(SuggestActivity.this).SaveImprovement(submittingImprovement);
                return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                loadingDialog.dismiss();
                ToastUtils.shortToast(SuggestActivity.this, "保存成功");
                // The reload refreshes the form and photo grid from the stored record.
                getData();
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
     * Validates in a fixed order and stops at the first failure with a toast. It is stricter than
     * verifyIsWrite: it also requires cause analysis, suggestion and at least one photo, which
     * only modes 1 and 2 can supply.
     */
    private void submitImprovement() {
        if (StringUtils.isNullOrEmpty(etProjectName.getText().toString())) {
            ToastUtils.shortToast(context, "请填写项目名称");
            return;
        }
        if (questionbigcategory == 0){
            ToastUtils.shortToast(context, "请选择问题大类");
            return;
        }
        if (questionsmallcategory == 0){
            ToastUtils.shortToast(context, "请选择问题小类");
            return;
        }
        if (productType == 0){
            ToastUtils.shortToast(context, "请选择机型类别");
            return;
        }
        if (StringUtils.isNullOrEmpty(productModel)){
            ToastUtils.shortToast(context, "请选择涉及机型");
            return;
        }
        if (StringUtils.isNullOrEmpty(et_mobilePhone.getText().toString())) {
            ToastUtils.shortToast(context, "请输入提报人电话");
            return;
        }
        // The format check runs on the trimmed number, after the empty check above.
        if (!StringUtils.isTelephone(et_mobilePhone.getText().toString().trim())) {
            ToastUtils.shortToast(context, "请输入正确的联系电话");
            return;
        }

        if (StringUtils.isNullOrEmpty(etDescribe.getText().toString())) {
            ToastUtils.shortToast(context, "请输入描述");
            return;
        }
        if (StringUtils.isNullOrEmpty(etCauseAnalysis.getText().toString())) {
            ToastUtils.shortToast(context, "请输入原因分析");
            return;
        }
        if (StringUtils.isNullOrEmpty(etSuggest.getText().toString())) {
            ToastUtils.shortToast(context, "请输入对策建议方案");
            return;
        }

        // Also guards the null list that exists outside modes 1 and 2.
        if (photoList == null || photoList.size() <= 0) {
            ToastUtils.shortToast(context, "请上传附件");
            return;
        }

        // Nothing is sent until the user confirms; cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定提交?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    // The values are read again when the user confirms, so edits made while the
                    // dialog is open are included.
                    submittingImprovement.setNew_name(etProjectName.getText().toString());
                    submittingImprovement.setNew_questionbigcategory(questionbigcategory);
                    submittingImprovement.setNew_questionsmallcategory(questionsmallcategory);
                    submittingImprovement.setNew_productcategory(productType);

                    LookUpModel lookUpModel = new LookUpModel();
                    lookUpModel.setId(productModel);
                    lookUpModel.setText(et_involve.getText().toString().trim());
                    submittingImprovement.setNew_productmodel(lookUpModel);
                    submittingImprovement.setNew_initatorphone(et_mobilePhone.getText().toString());
                    submittingImprovement.setNew_questiondetail(etDescribe.getText().toString());
                    submittingImprovement.setNew_analysisreason(etCauseAnalysis.getText().toString());
                    submittingImprovement.setNew_suggestsolution(etSuggest.getText().toString());
                    submittingImprovement.setAttachments(photoList);
                    loadingDialog.show();

                    new AndroidDeferredManager().when(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Log.i(TAG, "call: createImprovementModel"+submittingImprovement.toString());
                            RepositoryManager.getInstance(SuggestActivity.this).SubmitImprovement(submittingImprovement);
                            return null;
                        }
                    }).done(new DoneCallback<Void>() {
                        @Override
                        public void onDone(Void aVoid) {
                            loadingDialog.dismiss();
                            ToastUtils.shortToast(SuggestActivity.this, "提交成功");
                            // Tells the caller the suggestion was submitted before the screen
                            // closes.
                            setResult(SUBMIT_RESULT_CODE);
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
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation, then recalls the record by improveId. The dealstatus check inside the
     * confirm handler means a recall is sent only for status 2, which is also the only status that
     * shows the button.
     */
    private void ReCallImprovement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定撤回?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dealstatus == 2) {
                    loadingDialog.show();
                    new AndroidDeferredManager().when(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            RepositoryManager.getInstance(SuggestActivity.this).ReCallImprovement(improveId);
                            return null;
                        }
                    }).done(new DoneCallback<Void>() {
                        @Override
                        public void onDone(Void aVoid) {
                            loadingDialog.dismiss();
                            ToastUtils.shortToast(SuggestActivity.this, "撤回成功");
                            setResult(RECALL_IMPROVE_RESULT_CODE);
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

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation, then deletes the record by improveId. No local state changes; on
     * success the result code tells the caller, and the screen closes.
     */
    private void DeleteImprovement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadingDialog.show();
                new AndroidDeferredManager().when(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        RepositoryManager.getInstance(SuggestActivity.this).DeleteImprovement(improveId);
                        return null;
                    }
                }).done(new DoneCallback<Void>() {
                    @Override
                    public void onDone(Void aVoid) {
                        loadingDialog.dismiss();
                        ToastUtils.shortToast(SuggestActivity.this, "删除成功");
                        setResult(DELETE_IMPROVE_RESULT_CODE);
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
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /*上传图片*/
    private void takePhotoOrChoosePicture() {
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        Button btnTakePhoto = (Button) view.findViewById(R.id.btn_takePhoto);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_Album);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        photoDialog.setContentView(view);
        photoDialog.setCanceledOnTouchOutside(true);

        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        // 获取对话框当前的参数值
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.9f); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCamera();
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back under request code ALBUM, where getPicPath turns its
                // Uri into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");//相片类型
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
     * Creates an empty file in the public DCIM folder, named by timestamp, and hands its Uri to
     * the camera as the output target. From API 24 a FileProvider content Uri is used, because
     * passing a file Uri to another app throws FileUriExposedException there.
     */
    private void requestCamera() {
        String filename = format.format(new Date(System.currentTimeMillis()));
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM); //获取相机照相保存的目录
        File outputImage = new File(path, filename + ".jpg");
        filePath = outputImage.getPath();
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            // Deleting a file with the same name first means the camera writes into a new empty
            // file.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            //调用相机
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Either accepted code carries the model id and display name; productModel drives
            // validation, and et_involve only shows the name.
            if (resultCode == U_RESULTCODE || resultCode == CLEARCODE) {
                productModel = data.getStringExtra("productmodelid");
                String productmodelname = data.getStringExtra("productmodelname");
                et_involve.setText(productmodelname);
            }
        }else if (requestCode == TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                // Reads the image from the path requestCamera stored, since the camera returns no
                // data when EXTRA_OUTPUT is set.
                File outputImage = new File(filePath);
                lubanCompress(outputImage);
            }
        } else if (requestCode == ALBUM) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String result = getPicPath(uri);
                Log.i(TAG, "onActivityResult: picPath==" + result);
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                // A Uri with no readable file path is dropped silently.
                if (result == null) {
                    return;
                }
                File outputImage = new File(result);
                lubanCompress(outputImage);

            }
        }
    }

    /**
     * Compresses the image, and when Luban reports the compressed file, uploads that file rather
     * than the original.
     */
    private void lubanCompress(File outputImage) {
        LuBanUtils.getInstance().setLuBanListener(file -> savePictureByOSS(file.getPath())).setLuBan(outputImage);
    }

    /**
     * Uploads in two stages, each behind its own dialog: first the file goes to object storage
     * under the suggestion's folder with a random name, then an annotation record links it to
     * improveId, and finally saveImprovement reloads the record. With no improveId nothing
     * happens; the upload button is hidden in mode 3, where no id exists yet.
     */
    public void savePictureByOSS(String localFile) {
        if (!StringUtils.isNullOrEmpty(improveId)) {
            upLoadDialog = new LoadingDialog(this, "正在上传图片...");
            upLoadDialog.show();
            // A random UUID file name keeps uploads from overwriting each other in the bucket.
            String fileid = UUID.randomUUID().toString() + ".jpg";
            String filePath = "new_qualityimprovementsuggest/" + fileid;
            Log.i(TAG, "savePictureByOSS: filePath:" + filePath);
            new AndroidDeferredManager().when((Callable<OptionModel>) () -> {
                OptionModel model = mService.syncPutImage(filePath, localFile);
                return model;
            }).done(pair -> {
                upLoadDialog.dismiss();
                // The upload result uses value 1 for success; any other value shows its name as
                // the message, and no record is saved.
                if (pair.getValue() != 1) {
                    ToastUtils.longToast(this, pair.getName());
                } else {
                    LoadingDialog picdialog = new LoadingDialog(this, "正在保存记录...");
                    picdialog.show();
                    AliyunOSSUploadModel ossUploadModel = new AliyunOSSUploadModel();
                    ossUploadModel.setEntityId(improveId);
                    ossUploadModel.setEntityName("new_qualityimprovementsuggest");
                    ossUploadModel.setSubject("其他");
                    ossUploadModel.setFileName(fileid);
                    // The id from the upload result is stored as both the note text and the base64
                    // string of the annotation.
                    ossUploadModel.setNoteText(pair.getId());
                    ossUploadModel.setBase64String(pair.getId());
                    new AndroidDeferredManager().when((Callable<Void>) () -> {
                        OrderManager.getInstance(this).SaveAnnotationRecord(ossUploadModel);
                        return null;
                    }).done(result -> {
                        picdialog.dismiss();
                        ToastUtils.shortToast(this, "上传成功！");
                        saveImprovement();
                    }).fail(throwable -> {
                        picdialog.dismiss();
                        processException(throwable);
                    });
                }
            }).fail(throwable -> {
                upLoadDialog.dismiss();
                processException(throwable);
            });
        }
    }


    /**
     * Runs the same checks as submitImprovement as far as the description and returns false at the
     * first failure, after showing a toast. On success it also builds createImprovementModel,
     * which the create flow sends next.
     */
    public boolean verifyIsWrite() {
        if (StringUtils.isNullOrEmpty(etProjectName.getText().toString())) {
            ToastUtils.shortToast(context, "请填写项目名称");
            return false;
        }
        if (questionbigcategory == 0){
            ToastUtils.shortToast(context, "请选择问题大类");
            return false;
        }
        if (questionsmallcategory == 0){
            ToastUtils.shortToast(context, "请选择问题小类");
            return false;
        }
        if (productType == 0){
            ToastUtils.shortToast(context, "请选择机型类别");
            return false;
        }
        if (StringUtils.isNullOrEmpty(productModel)){
            ToastUtils.shortToast(context, "请选择涉及机型");
            return false;
        }

        if (StringUtils.isNullOrEmpty(et_mobilePhone.getText().toString())) {
            ToastUtils.shortToast(context, "请输入提报人电话");
            return false;
        }
        if (!StringUtils.isTelephone(et_mobilePhone.getText().toString().trim())) {
            ToastUtils.shortToast(context, "请输入正确的联系电话");
            return false;
        }

        if (StringUtils.isNullOrEmpty(etDescribe.getText().toString())) {
            ToastUtils.shortToast(context, "请输入描述");
            return false;
        }


        createImprovementModel = new CreateImprovementModel();
        createImprovementModel.setNew_name(etProjectName.getText().toString());
        createImprovementModel.setNew_questionbigcategory(questionbigcategory);
        createImprovementModel.setNew_questionsmallcategory(questionsmallcategory);
        createImprovementModel.setNew_productcategory(productType);
        // Only the product model id is sent on create; the name shown in et_involve is not.
        createImprovementModel.setNew_productmodelid(productModel);
        createImprovementModel.setNew_initatorphone(et_mobilePhone.getText().toString());
        createImprovementModel.setNew_questiondetail(etDescribe.getText().toString());

        return true;
    }

    /**
     * Reads the file path from the DATA column of the first row the picker Uri returns, or null
     * when there is no cursor, no row or no such column.
     */
    private String getPicPath(Uri uri) {
        String picPath = null;
        String[] picPathColumns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, picPathColumns, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(picPathColumns[0]);
            if (columnIndex >= 0) {
                picPath = cursor.getString(columnIndex);
            }
        }
        cursor.close();
        return picPath;
    }

    /**
     * Makes each check-box group behave like a radio group and records the chosen code. Only a box
     * turning on changes the code; turning one off leaves the earlier code in place.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_assemble:
                if (checkAssemble.isChecked()) {
                    // Unchecking the other boxes calls this method again for each of them, but
                    // they are now unchecked, so they change nothing.
                    checkWeld.setChecked(false);
                    checkCoating.setChecked(false);
                    questionbigcategory = 3;
                }
                break;

            case R.id.check_weld:
                if (checkWeld.isChecked()) {
                    checkAssemble.setChecked(false);
                    checkCoating.setChecked(false);
                    questionbigcategory = 4;
                }
                break;

            case R.id.check_coating:
                if (checkCoating.isChecked()) {
                    checkAssemble.setChecked(false);
                    checkWeld.setChecked(false);
                    questionbigcategory = 5;
                }
                break;

            case R.id.check_drawing:
                if (checkDrawing.isChecked()) {
                    checkDesign.setChecked(false);
                    checkCraft.setChecked(false);
                    checkOther.setChecked(false);
                    questionsmallcategory = 1;
                }
                break;
            case R.id.check_design:
                if (checkDesign.isChecked()) {
                    checkDrawing.setChecked(false);
                    checkCraft.setChecked(false);
                    checkOther.setChecked(false);
                    questionsmallcategory = 2;
                }
                break;
            case R.id.check_craft:
                if (checkCraft.isChecked()) {
                    checkDrawing.setChecked(false);
                    checkDesign.setChecked(false);
                    checkOther.setChecked(false);
                    questionsmallcategory = 3;
                }
                break;
            case R.id.check_other:
                if (checkOther.isChecked()) {
                    checkDrawing.setChecked(false);
                    checkDesign.setChecked(false);
                    checkCraft.setChecked(false);
                    questionsmallcategory = 4;
                }
                break;
        }
    }

    /**
     * Disables the view and removes its focus, which is how mode 2 becomes read-only.
     */
    private void setViewEnable(View view) {
        view.setEnabled(false);
        view.setFocusable(false);
    }

    //对策建议监听
    public class MySuggestTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvSuggestNumber.setText(s.length() + "/500");
            if (etSuggest.hasFocus()) {
                // Fires only when the length is exactly 500, so a later edit that stays at 500
                // shows the toast again.
                if (s.length() == 500) {
                    ToastUtils.shortToast(context, "最多输入500字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //原因分析或原因监听
    public class MyCauseAnalysisTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            tvCauseAnalysisNumber.setText(s.length() + "/200");
            if (etCauseAnalysis.hasFocus()) {
                if (s.length() == 200) {
                    ToastUtils.shortToast(context, "最多输入200字");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //描述监听
    public class MyDescribeTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvDescribeNumber.setText(s.length() + "/500");
            if (etDescribe.hasFocus()) {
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
