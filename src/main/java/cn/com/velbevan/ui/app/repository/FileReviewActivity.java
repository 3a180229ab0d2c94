/*
 * Screen that previews a remote file by name and lets the user open a local copy or download it
 * first. start passes the URL as the "fileUrl" extra. initViews derives the display and storage
 * name from its "&fileName=" parameter, and that name locates the copy in the public Downloads
 * directory. A button click opens an existing copy, or checks runtime permissions and then calls
 * startDownload. startDownload registers a content observer on the download provider and enqueues
 * a DownloadManager request. Each observer change re-queries the stored request id, updates the
 * button label, and opens the file once the download succeeds. onDestroy unregisters the observer.
 */
package cn.com.velbevan.ui.app.repository;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.HeaderView;

import com.vondear.rxtool.view.RxToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class FileReviewActivity extends BaseActivity {

    private String fileUrl;
    private HeaderView headerView;
    private TextView fileNameText;
    private Button downloadBtn;
    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's own permission
     * request.
     */
    public int DOWNLOAD_REQUEST_CODE = 20;
    /**
     * Every permission in this array, camera included, must be granted before a download starts.
     */
    public String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private DownloadManager downloadManager;
    private long requestId;
    private DownloadObserver downloadObserver;
    private String fileName;

    public static void start(Context context, String fileUrl) {
        Intent starter = new Intent(context, FileReviewActivity.class);
        starter.putExtra("fileUrl", fileUrl);
        context.startActivity(starter);
    }

    /**
     * Returns true for an empty array, since no entry is denied.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initData();
    }

    private void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_file_review;
    }

    @Override
    public void initViews() {
        // Example: a URL ending "&fileName=docs%2Freport.pdf" decodes to "docs/report.pdf", and
        // baseName reduces it to "report.pdf".
        fileUrl = getIntent().getStringExtra("fileUrl");
        headerView = findViewById(R.id.headerView);
        fileNameText = findViewById(R.id.tv_file_name);
        downloadBtn = findViewById(R.id.btn_download);

        headerView.setText(R.id.header_title, "预览文件")
                .setOnClickListener(R.id.header_left_btn, v -> finish());

        // fileName must be set before isLocalExist or getLocalFile run, because both build the
        // local path from it.
        fileName = getFileName(fileUrl);
        fileNameText.setText(fileName);

        //打开文件
        if (isLocalExist()) {
            downloadBtn.setText("打开文件");
        }
        // Existence is checked again at click time, so a download that finished while the screen
        // was open is opened rather than fetched again.
        downloadBtn.setOnClickListener(view -> {
            if (isLocalExist()) {
                CommonUtils.browseDocument(this, fileName, getLocalFile().getPath());
            } else {
                checkPermissions();
            }
        });
    }

    /**
     * 文件的后缀名的获取规则
     */
    private String parseFormat(String fileName) {
        // Takes the text after the last dot: "a.tar.gz" gives "gz". A name with no dot has
        // lastIndexOf -1 and comes back whole, so "readme" gives "readme".
        return TextUtils.isEmpty(fileName) ? null : fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 文件名的生成：md5(url).后缀名
     */
    private String parseName(String url) {
        // The MD5 hex of the URL becomes the base name, with the current time as a fallback when
        // hashing yields nothing.
        String tempFileName = md5(url);
        if (TextUtils.isEmpty(tempFileName)) {
            tempFileName = String.valueOf(System.currentTimeMillis());
        }

        String fileName = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
                String format = parseFormat(fileName);
                // Example: ".../x/report.pdf" gives the 32-character hash plus ".pdf". The finally
                // block leaves the bare base name when the URL is empty.
                fileName = tempFileName + "." + format;
            }
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = tempFileName;
            }
        }

        return fileName;
    }

    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private File getLocalFile() {
        // Same directory and name that startDownload uses as the download destination, so a
        // finished download is detected by this path.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startDownload() {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        // The observer is registered before the request is enqueued so no change is missed. Its
        // Handler is created on the click thread, so onChange can update the button.
        downloadObserver = new DownloadObserver(new Handler());
        // With descendants enabled, changes to any row under this app's downloads trigger
        // onChange.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true, downloadObserver);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // The id is kept so that queryDownloadStatus filters to this download only.
        requestId = downloadManager.enqueue(request);
    }

    /**
     * Returns true as soon as one permission is denied, meaning a request is needed, and false
     * only when all are held.
     */
    public boolean judgePermissions(String... permissions) {
        for (String permission :
                permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    private void checkPermissions() {
        // Below API 23 permissions are granted at install time, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (judgePermissions(SCAN_PERMISSIONS)) {
                requestPermissions(SCAN_PERMISSIONS, DOWNLOAD_REQUEST_CODE);
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code, or any denied entry, shows the warning toast instead of
        // downloading.
        if (requestCode == DOWNLOAD_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            startDownload();
        } else {
            RxToast.normal(this, "您拒绝了授予文件读写权限，图片保存可能失败").show();
        }
    }

    private class DownloadObserver extends ContentObserver {
        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            queryDownloadStatus();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // The byte counts are only logged while the download is running.
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // Pending and paused statuses fall through and leave the button unchanged.
                if (status == DownloadManager.STATUS_FAILED) {
                    downloadBtn.setText("下载出错");
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    Log.i("downloadUpdate: ", currentBytes + " " + totalBytes + " " + status);
                    downloadBtn.setText("正在下载中...");
                } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    // Opens the file only while the button is visible; on success the label
                    // switches to the open-file text.
                    if (downloadBtn.getVisibility() == View.VISIBLE) {
                        downloadBtn.setText("打开文件");
                        CommonUtils.browseDocument(this, fileName, getLocalFile().getPath());
                    }
                }
            }
        } finally {
            // The cursor is closed in finally so that an exception from a column lookup does not
            // leak it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadObserver != null) {
            // The observer is null when no download was started, so unregistering is skipped in
            // that case.
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits. Null is returned
     * for empty input or any exception.
     */
    public String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        MessageDigest messageDigest;
        byte[] bytes;
        try {
            bytes = string.getBytes("UTF-8");
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            StringBuilder md5 = new StringBuilder(32);
            for (byte item : bytes) {
                // Masking turns a signed byte into 0–255, for example -1 into 255 ("ff"). Values
                // below 0x10 get a leading zero, for example 0x0A becomes "0a".
                final int i = item & 0xFF;
                if (i < 0x10) {
                    md5.append('0');
                }
                md5.append(Integer.toString(i, 16).toLowerCase());
            }
            return md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //对获取到的链接进行截取以获取附件名称
    private String getFileName(String url) {
        // Returns null for an empty URL. When the "&fileName=" parameter is missing or reduces to
        // nothing, a placeholder name plus the current time is used instead.
        if (!TextUtils.isEmpty(url)) {
            try {
                String urlMessage = URLDecoder.decode(url, "utf-8");
                // split[1] is everything between the first and any second "&fileName=", so
                // parameters that follow it stay in the name.
                String[] split = urlMessage.split("&fileName=");
                if (split.length > 1) {
                    String name = baseName(split[1]);
                    if (name != null) {
                        return name;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "测试文档" + System.currentTimeMillis();
        }
        return null;
    }

    private String baseName(String name) {
        // Keeps only the text after the last '/' or '\', so "a\b/c.doc" gives "c.doc". Empty, "."
        // and ".." results return null, so a trailing slash such as "dir/" is rejected.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }
}
