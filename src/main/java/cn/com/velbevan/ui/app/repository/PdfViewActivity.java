/*
 * Shows a PDF given by URL. It reads the file from the app's external cache when a copy is there,
 * and otherwise fetches it through the system DownloadManager first. initViews reads the intent
 * extras, derives the cache file name from the URL, and then either loads the cached file straight
 * into PDFView or shows the loading dialog and starts a download. A ContentObserver on the
 * downloads provider calls queryDownloadStatus on every change; on success that loads the
 * downloaded file once, guarded by flag. Both load paths keep the page counter text views in step
 * with the viewer, and onDestroy unregisters the observer.
 */
package cn.com.velbevan.ui.app.repository;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.CipherUtils;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SDCardHelper;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;
import cn.com.velbevan.util.WaterMarkView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文件:PDF预览
 */
public class PdfViewActivity extends BaseActivity {

    private Context context;
    private PDFView pdfView;
    private String fileUrl;
    private String title;
    private LoadingDialog dialog;
    private String TAG = "PdfViewActivityMy";
    private TextView tvCurrent;
    private TextView tvTotal;
    private HeaderView headerView;
    private WaterMarkView waterMarkView;
    /**
     * Starts at 1 and is raised to 2 after the first successful load in queryDownloadStatus, so
     * later change notifications for the same finished download do not rebuild the viewer.
     */
    private int flag = 1;
    private String fuJian;
    private int systemModel;  //系统功能,0时隐藏问题反馈按钮
    private String feedBackPath; //问题反馈


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    public void initViews() {
        this.context = this;
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        tvCurrent = (TextView) findViewById(R.id.tv_current);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        headerView = (HeaderView) findViewById(R.id.headerView);
        waterMarkView = (WaterMarkView) findViewById(R.id.waterMarkView);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Extras are read inside a try, so a failure here leaves the fields at null or 0 and the
        // screen still opens; a missing string extra is just null.
        try {
            fileUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            fuJian = getIntent().getStringExtra("fuJian");
            // With no systemModel extra the value defaults to 0, which hides the feedback button
            // below.
            systemModel = getIntent().getIntExtra("systemModel", 0);
            feedBackPath = getIntent().getStringExtra("path");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is made INVISIBLE rather than GONE, so it keeps its space in the header.
        // Tapping it opens FeedBackDialog with the same systemModel and path values this activity
        // received.
        headerView.setVisible(R.id.header_right_txt_btn,systemModel == 0? View.INVISIBLE :  View.VISIBLE)
                .setText(R.id.header_right_txt_btn, "问题反馈")
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedBackDialog feedBackDialog = new FeedBackDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("systemModel",systemModel);
                        bundle.putString("path",feedBackPath);
                        feedBackDialog.setArguments(bundle);
                        feedBackDialog.show(getSupportFragmentManager(),"Wisdom");
                    }
                })
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // One dialog instance is shared by the load callbacks and the download branches; each of
        // them dismisses it only if it is showing, so repeated dismiss calls do no harm.
        dialog = new LoadingDialog(context, "请稍后...");
        // The watermark is drawn from the current user's department, nickname and name; invalidate
        // forces a redraw with the new data.
        waterMarkView.setData(CurrentUser.getInstance().getDepartment(), CurrentUser.getInstance().getNickName(), CurrentUser.getInstance().getName());
        waterMarkView.invalidate();
        // fileName must be set before isLocalExist, because getLocalFile builds the cache path
        // from it; startDownload also uses the same name for the download destination.
        fileName = getFileName(fileUrl);
        // The header title comes from the fuJian extra.
        headerView.setText(R.id.header_title, fuJian);
        /*********************判断本地缓存有无此文件,有则直接打开,无则去下载*************************/
        if (isLocalExist()) {
            // Cached copy: opens at page 0 with vertical scrolling and annotations rendered. No
            // download and no observer are set up on this path.
            pdfView.fromFile(new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName))                  //获取缓存路径文件
                    .defaultPage(0)         //要直接显示的页面
                    .swipeHorizontal(false)  //true 则定义页面水平滑动，false 则定义页面垂直滑动
                    .enableSwipe(true)     //启用或禁用翻页。默认值为 true
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            Log.i(TAG, "onError: " + t.getMessage());
                            t.printStackTrace();
                        }
                    })
                    .enableAnnotationRendering(true)    // 在画布上渲染注释 默认值为 false
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // The page index from PDFView is zero-based, so page 0 of 12 shows as
                            // "1" and "/12".
                            tvCurrent.setText(page + 1 + "");
                            tvTotal.setText("/" + pageCount);
                        }
                    })
                    .load();     //加载 pdf
        } else {
            // The dialog stays up until queryDownloadStatus sees the download succeed or fail.
            dialog.show();
            startDownload();
        }
    }

    private DownloadObserver downloadObserver;
    private DownloadManager downloadManager;
    private long requestId;

    @Override
    public void onDestroy() {
        // Unregistering stops onChange from calling queryDownloadStatus after the screen is gone;
        // clearing the field keeps a second pass from unregistering again. The queued download
        // itself is not cancelled here.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroy();
    }

    private String fileName;

    /**
     * 通过url解析获取文件名
     */
    private String getFileName(String fileUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                String[] filePath = URLDecoder.decode(fileUrl, "utf-8").split("/");
                fileName = filePath[filePath.length - 1];
                int x = fileName.lastIndexOf(".");
                // fileFormat keeps the dot, for example ".pdf".
                String fileFormat = fileName.substring(x, fileName.length());
                // With three or more segments the name becomes the parent folder plus the
                // extension, so files with the same name in different folders get different cache
                // names.
                if (filePath.length >= 3) {
                    fileName = filePath[filePath.length - 2] + fileFormat;
                }
                if (fileName.length() > 0) {
                    // The name is passed to CipherUtils.des with the fixed key and mode 1, and the
                    // returned string is the name used both for the cache lookup and for the
                    // download target.
                    fileName = CipherUtils.des(fileName, "YJLOVEJW", 1);
                    return fileName;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached when fileUrl is null or empty, or when decoding throws
        // UnsupportedEncodingException.
        return null;
    }

    /**
     * 判断外置私有缓存跟目录file 有无此文件
     */
    private boolean isLocalExist() {
        File file = getLocalFile();
        // A plain existence check: any file with this name in the cache directory counts as a
        // cached PDF.
        return file.exists();
    }

    /**
     * 获取本地缓存目录的文件
     */
    private File getLocalFile() {
        return new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Without a URL, no observer is registered and no request is queued.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // The observer is registered before enqueue, so the first status change is not missed.
        // Handler() binds onChange to the looper of the thread that runs this method.
        downloadObserver = new DownloadObserver(new Handler());
        // With notifyForDescendants true, every change under this app's downloads URI is
        // delivered, including progress updates, so onChange can fire many times for one download.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true,
                downloadObserver);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        request.allowScanningByMediaScanner();
        // No system notification is shown; progress is only reflected by the loading dialog.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // The id returned by enqueue is what queryDownloadStatus filters on.
        requestId = downloadManager.enqueue(request);
    }

    /**
     * 下载监听
     */
    private class DownloadObserver extends ContentObserver {

        /**
         * The handler decides the thread that onChange runs on.
         */
        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Each notification, whatever its uri, triggers a fresh status query for requestId;
            // the uri argument is not inspected.
            queryDownloadStatus();
        }

    }

    /**
     * 查询下载状态,下载成功后加载 pdf
     */
    private void queryDownloadStatus() {
        // Filtering by requestId limits the cursor to this screen's download.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //已经下载的字节数
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //总需下载的字节数
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // PAUSED, PENDING and RUNNING do nothing and leave the dialog up; only SUCCESSFUL
                // and FAILED end the wait.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Success can be reported more than once, so flag lets only the first
                        // report build the viewer.
                        if (flag == 1) {
                            // Same viewer setup as the cached path in initViews, now reading the
                            // file that was just downloaded.
                            pdfView.fromFile(new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName))                  //获取缓存路径文件
                                    .defaultPage(0)         //要直接显示的页面
                                    .swipeHorizontal(false)  //true 则定义页面水平滑动，false 则定义页面垂直滑动
                                    .enableSwipe(true)     //启用或禁用翻页。默认值为 true
                                    .enableAnnotationRendering(true)    // 在画布上渲染注释 默认值为 false
                                    .onError(new OnErrorListener() {
                                        @Override
                                        public void onError(Throwable t) {
                                            Log.i(TAG, "onError: " + t.getMessage());
                                            t.printStackTrace();
                                        }
                                    })
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .onPageChange(new OnPageChangeListener() {
                                        @Override
                                        public void onPageChanged(int page, int pageCount) {
                                            tvCurrent.setText(page + 1 + "");
                                            tvTotal.setText("/" + pageCount);
                                        }
                                    })
                                    .load();     //加载 pdf
                            flag++;
                        }
                        break;
                    // Failure only closes the dialog; no message is shown and the viewer stays
                    // empty.
                    case DownloadManager.STATUS_FAILED:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from the query or from reading the columns, such as a column missing
            // for getColumnIndexOrThrow, becomes a toast asking the user to leave and try again.
            ToastUtils.shortToast(context, "文件加载失败，请退出重试");
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } finally {
            // The cursor is closed in finally, so it is released whether the query succeeded or
            // threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
