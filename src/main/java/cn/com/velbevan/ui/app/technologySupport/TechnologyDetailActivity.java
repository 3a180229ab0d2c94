/*
 * Shows one technology support request and its attachments. initViews binds the views, reads
 * formId and checkListType from the launching Intent, wires the adapter to dateList and then calls
 * getData. getData fetches the detail through TechnologySupportManager in a background Callable,
 * then fills the text views and the attachment list. Tapping an attachment decodes its base64 body
 * into the private cache directory as the filename plus "xcmg" and opens it as a PDF, image or
 * office document. The read button posts the read status and finishes with result code 21;
 * onDestroy renames back the last office document renamed on tap.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.technologySupportModel.AnnotationLineModel;
import cn.com.velbevan.model.technologySupportModel.TechnologySupportModel;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SDCardHelper;
import cn.com.velbevan.util.StatusBarUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 技术支持详情页
 */
public class TechnologyDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "TechnologyDetailActivityMy";
    private Context context;
    private HeaderView1 headerView1;
    private TextView tv_application_form,tv_service_form,tv_time,tv_progress,tv_describe,tv_deal_man,tv_deal_time,tv_deal_man_phone,
            tv_deal_suggest;
    private RecyclerView recyclerView;
    private TechDetailAdapter techDetailAdapter;
    /**
     * The same list object is handed to TechDetailAdapter, so getData refreshes it in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<AnnotationLineModel> dateList;

    private String formId;
    private SimpleDateFormat sdf;
    private LoadingDialog loadingDialog;
    /**
     * Set only on the office-document path. fileRenameToDoc is the "xcmg"-suffixed cache copy and
     * fileDoc is the real-name file it is renamed to, so onDestroy can reverse the rename.
     */
    private File fileDoc,fileRenameToDoc;


    /**
     * 0 : 全部显示
     * 1:已查阅
     * 2:未查阅
     */
    private int checkListType;
    /**
     * Marks the request as read; it is made visible only for checkListType 2 and is the only view
     * registered with this activity's onClick.
     */
    private TextView tv_already_lookup;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_technology_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        context=this;
        headerView1 = findViewById(R.id.headerView);
        tv_application_form = findViewById(R.id.tv_application_form);
        tv_service_form = findViewById(R.id.tv_service_form);
        tv_time = findViewById(R.id.tv_time);
        tv_progress = findViewById(R.id.tv_progress);
        tv_describe = findViewById(R.id.tv_describe);
        tv_deal_man = findViewById(R.id.tv_deal_man);
        tv_deal_time = findViewById(R.id.tv_deal_time);
        tv_deal_man_phone = findViewById(R.id.tv_deal_man_phone);
        tv_deal_suggest = findViewById(R.id.tv_deal_suggest);
        tv_already_lookup = findViewById(R.id.tv_already_lookup);
        recyclerView = findViewById(R.id.recyclerView);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        headerView1.setText(R.id.header_title,"技术支持申请单")
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        loadingDialog = new LoadingDialog(context,"请稍后...");
        tv_already_lookup.setOnClickListener(this);
        // checkListType defaults to 1 when the extra is absent, which hides the read button.
        try {
            formId = getIntent().getStringExtra("formId");
            checkListType = getIntent().getIntExtra("checkListType",1);
        }catch (Exception e){
            e.printStackTrace();
        }
        //0 : 全部显示
        //1:已查阅
        //2:未查阅
        if(checkListType==2){
            tv_already_lookup.setVisibility(View.VISIBLE);
        }else{
            tv_already_lookup.setVisibility(View.GONE);
        }
        // The adapter is created and attached before getData, because getData's done callback
        // calls notifyDataSetChanged on it.
        dateList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        techDetailAdapter = new TechDetailAdapter(context,onRVItemClickListener,dateList);
        recyclerView.setAdapter(techDetailAdapter);
        // Runs last so formId, the dialog and the adapter are all set before the background call
        // and its callback use them.
        getData();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_already_lookup){
            loadingDialog.show();
            // AndroidDeferredManager runs the Callable off the main thread, and done and fail are
            // delivered on the UI thread, which lets them dismiss the dialog and finish the
            // activity.
            AndroidDeferredManager dm = new AndroidDeferredManager();
            dm.when(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String result = TechnologySupportManager.getInstance(context).LookedSupport(formId);
                    return result;
                }
            }).done(new DoneCallback<String>() {
                @Override public void onDone(String result) {
                    loadingDialog.dismiss();
                    Log.i(TAG, "onDone: 已查阅："+result);
                    // Result code 21 goes back to the caller only on success; the server's
                    // returned string is just logged.
                    setResult(21);
                    finish();
                }

            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable result) {
                    loadingDialog.dismiss();
                    // The manager turns any non-zero server error code into a RuntimeException
                    // carrying the server message, so server errors and IO failures both end up
                    // here.
                    processException(result);
                }
            });
        }
    }

    private void getData() {
        loadingDialog.show();
        AndroidDeferredManager dm = new AndroidDeferredManager();
        dm.when(new Callable<TechnologySupportModel>() {
            @Override
            public TechnologySupportModel call() throws Exception {
                TechnologySupportModel result =TechnologySupportManager.getInstance(context).getTechnologySupportDetail(formId);
                return result;
            }
        }).done(new DoneCallback<TechnologySupportModel>(){
            // Reference, date and status fields are checked for null before use, so a missing
            // value leaves that view's text unchanged; plain string fields are set directly, even
            // when null.
            @Override public void onDone(TechnologySupportModel model) {
                loadingDialog.dismiss();
                tv_application_form.setText(model.getNew_name());
                if(model.getNew_srv_workorder_id()!=null){
                    tv_service_form.setText(model.getNew_srv_workorder_id().getText());
                }
                if(model.getNew_supporttime()!=null){
                    tv_time.setText(sdf.format(model.getNew_supporttime()));
                }
                if(model.getNew_status()!=null){
                    tv_progress.setText(model.getNew_status().getName());
                }
                tv_describe.setText(model.getNew_memo());
                if(model.getNew_systemuser_id()!=null){
                    tv_deal_man.setText(model.getNew_systemuser_id().getText());
                }
                if(model.getNew_dealtime()!=null){
                    tv_deal_time.setText(sdf.format(model.getNew_dealtime()));
                }
                tv_deal_man_phone.setText(model.getNew_dealerphone());
                tv_deal_suggest.setText(model.getNew_dealnote());
                // A null attachment list keeps the previous items, while an empty list clears
                // them.
                List<AnnotationLineModel> modelList = model.getAnnotationLineModel();
                if(modelList!=null){
                    dateList.clear();
                    dateList.addAll(modelList);
                    techDetailAdapter.notifyDataSetChanged();
                }
            }

        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                loadingDialog.dismiss();
                processException(result);
            }
        });
    }
    /**
     * position indexes dateList directly, so it relies on the adapter showing dateList in the same
     * order.
     */
    OnRVItemClickListener onRVItemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder view, int position) {
            try {
                Intent intent = new Intent();
                AnnotationLineModel model = dateList.get(position);
                // Every branch stores the decoded file as filename plus "xcmg" in the cache
                // directory, and isInCacheDir rejects any name that resolves outside it. For
                // example, a filename containing "../" makes the tap do nothing. Exceptions are
                // caught and only printed.
                String filename = model.getFilename();
                if(CommonUtils.isPdfFile(filename)){
                    //保存文件
                    File fileRenameTo = new File(SDCardHelper.getSDCardPrivateCacheDir (context) +File.separator + filename + "xcmg");
                    if (!isInCacheDir(fileRenameTo)) {
                        return;
                    }
                    // The PDF is decoded only once; later taps reuse the cached file.
                    if (!fileRenameTo.exists()) {
                        ConvertUtil.base64ToFile(SDCardHelper.getSDCardPrivateCacheDir (context),
                                model.getDocumentbody(), filename+"xcmg");
                    }
                    //然后查看PDF
                    intent.setClass(context, PdfBase64Activity.class);
                    intent.putExtra("fileName",filename);
                    // Drops the extension, e.g. "manual.pdf" gives "manual".
                    intent.putExtra("fileNameSubString",filename.substring(0, filename.lastIndexOf(".")));
                    intent.putExtra("fileRenameTo",filename+"xcmg");
                    startActivity(intent);
                }else if(CommonUtils.isImageFile(filename)){
                    File imageFile = new File(SDCardHelper.getSDCardPrivateCacheDir (context) +File.separator + filename + "xcmg");
                    if (!isInCacheDir(imageFile)) {
                        return;
                    }
                    // Unlike the PDF branch, the image is decoded again on every tap, overwriting
                    // the cached file.
                    ConvertUtil.base64ToFile(SDCardHelper.getSDCardPrivateCacheDir (context),
                            model.getDocumentbody(), filename+"xcmg");
                    intent.setClass(context, TechImageDetailActivity.class);
                    // Only the cache file's path travels in the Intent, so the image's size does
                    // not count against the Binder transaction size limit.
                    intent.putExtra("imagePath",imageFile.getPath());
                    intent.putExtra("title",filename.substring(0, filename.lastIndexOf(".")));
                    startActivity(intent);
                }else if(CommonUtils.isDocFile(filename)){//查看office文档
                    // The same content under two names: the "xcmg" copy written by base64ToFile,
                    // and doc with the real extension that the document viewer gets.
                    File renameToDoc = new File(SDCardHelper.getSDCardPrivateCacheDir (context) +File.separator + filename + "xcmg");
                    File doc = new File(SDCardHelper.getSDCardPrivateCacheDir (context),filename);
                    if (!isInCacheDir(renameToDoc) || !isInCacheDir(doc)) {
                        return;
                    }
                    // The fields hold only the most recently opened document, so onDestroy
                    // restores only that one.
                    fileRenameToDoc = renameToDoc;
                    if (!fileRenameToDoc.exists()) {
                        ConvertUtil.base64ToFile(SDCardHelper.getSDCardPrivateCacheDir (context),
                                model.getDocumentbody(), filename+"xcmg");
                    }
                    fileDoc = doc;
                    //重命名
                    fileRenameToDoc.renameTo(fileDoc);
                    //打开文件
                    CommonUtils.browseDocument(context, filename,fileDoc.getPath());
                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }
    };
    /**
     * Compares canonical paths, which resolves ".." and symbolic links, and requires the target to
     * lie strictly below the cache directory. With base "/c/cache", "/c/cache/a.pdfxcmg" passes,
     * while "/c/cache/../a" and "/c/cache" itself fail. The appended separator also rejects a
     * sibling such as "/c/cache2/a".
     */
    private boolean isInCacheDir(File file) throws java.io.IOException {
        File base = new File(String.valueOf(SDCardHelper.getSDCardPrivateCacheDir(context))).getCanonicalFile();
        File target = file.getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    @Override
    public void onDestroy() {
        // Restores the "xcmg" name so that a later tap on that document finds the cached copy and
        // does not decode it again.
        super.onDestroy();
        try {
            if(fileRenameToDoc!=null&&fileDoc!=null){
                fileDoc.renameTo(fileRenameToDoc);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
