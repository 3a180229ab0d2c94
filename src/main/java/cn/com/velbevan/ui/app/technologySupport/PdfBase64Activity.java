/*
 * Displays a PDF kept in the app's private cache directory, with page counters and a watermark of
 * the signed-in user. The caller passes three extras: the title shown in the header, the file's
 * real name and the name it currently has in the cache. initViews renames the cached file from its
 * stored name to the real name, loads it into PDFView and updates the counters as pages change.
 * onDestroy renames it back, so the file is held under its real name only while this screen
 * exists.
 */
package cn.com.velbevan.ui.app.technologySupport;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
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

public class PdfBase64Activity extends BaseActivity {
    private Context context;
    private String TAG = "PdfBase64ActivityMy";
    private PDFView pdfView;
    private HeaderView headerView;
    private LoadingDialog dialog;
    private String fileName, fileNameSubString;
    private File file1, file2;
    private String fileRenameTo;
    private WaterMarkView waterMarkView;
    private TextView tvCurrent, tvTotal;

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
        context = this;
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        tvCurrent = findViewById(R.id.tv_current);
        tvTotal = findViewById(R.id.tv_total);
        headerView = findViewById(R.id.headerView);
        waterMarkView = findViewById(R.id.waterMarkView);
        pdfView = findViewById(R.id.pdfView);
        // getStringExtra returns null for a missing extra rather than throwing, so an absent name
        // reaches the code below as null.
        try {
            fileName = getIntent().getStringExtra("fileName"); // 文件名
            fileNameSubString = getIntent().getStringExtra("fileNameSubString"); // 文件名：页面顶部展示文件名
            fileRenameTo = getIntent().getStringExtra("fileRenameTo"); // 缓存目录中文件当前的名称
        } catch (Exception e) {
            e.printStackTrace();
        }

        headerView.setText(R.id.header_title, fileNameSubString)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        dialog = new LoadingDialog(context, "请稍后...");
        // The watermark text comes from the current user's department, nickname and name;
        // invalidate makes the view redraw with them.
        waterMarkView.setData(CurrentUser.getInstance().getDepartment(), CurrentUser.getInstance().getNickName(), CurrentUser.getInstance().getName());
        waterMarkView.invalidate();
        // 将缓存目录下的文件改回原文件名后再显示
        String savePdfPath = SDCardHelper.getSDCardPrivateCacheDir(context);
        // file2 is the cached file under its stored name; when it does not exist nothing is loaded
        // and no message is shown.
        file2 = new File(savePdfPath, fileRenameTo);
        if (file2.exists()) {
            file1 = new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
            // The rename's boolean result is not checked; the exists test on file1 below decides
            // whether to load.
            file2.renameTo(file1);
            if (file1.exists()) {
                pdfView.fromFile(file1)
                        .defaultPage(0) // 初始页码
                        .swipeHorizontal(false) // 纵向滚动
                        .enableSwipe(true) // 允许滚动
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                Log.i(TAG, "onError: " + t.getMessage());
                                t.printStackTrace();
                            }
                        })
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // Only a dialog that is already showing gets dismissed once all
                                // pages have loaded.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                //page为当前的第几页，但是page是从0开始，所以要+1，pageCount打印的是总页码
                                tvCurrent.setText((page + 1) + "");
                                // For example, on the first of 12 pages, page is 0 and pageCount
                                // is 12, so the counters read "1" and "/12".
                                tvTotal.setText("/" + pageCount);
                            }
                        })
                        .load();

            } else {
                // Reached when, after the rename, no file exists under the real name.
                ToastUtils.shortToast(context, "文件不存在");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 恢复文件原来的名称
        try {
            // Moves the file back to its cached name so the next open finds it under fileRenameTo
            // again. If the cached file never existed, file1 is still null, and the resulting
            // exception is caught and printed.
            file1.renameTo(file2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
