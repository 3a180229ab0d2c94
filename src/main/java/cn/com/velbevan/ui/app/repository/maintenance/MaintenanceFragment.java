/*
 * Shows a paged list of knowledge-base articles for one category and opens an article's attachment
 * when it is tapped. getData loads articles off the UI thread through RepositoryManager and
 * rebuilds the adapter on success. The item listener picks an attachment, either directly or
 * through a dialog, and hands it to onMyItemClick. onMyItemClick logs the action in the
 * background, then sends PDFs and videos to viewer activities; other files are opened from a local
 * cache or downloaded with DownloadManager first. A ContentObserver calls queryDownloadStatus,
 * which shares requestId, fileName, currentPosition, oldPosition and flag with the click path so
 * that a finished download is opened once. The type argument selects the action-log prefix and the
 * path label given to the viewers.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.PdfViewActivity;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
import cn.com.velbevan.ui.app.repository.VideoViewActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.CipherUtils;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SDCardHelper;
import cn.com.velbevan.util.ToastUtils;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class MaintenanceFragment extends Fragment {


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyRl;

    private LinearLayoutManager manager;

    /**
     * pageIndex stays 1 in this class; more rows are fetched by enlarging pageSize instead (see
     * onLoadMore).
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String typrId;
    /**
     * Read from the arguments in initView; any value other than 1 takes the standard-library
     * branch for log prefixes and path labels.
     */
    private int type;   //判断是维保知识库还是标准知识库   1：维保知识库
    private Context context;


    private MaintenanceFragAdapter maintenanceFragAdapter;
    private List<KBArticle> kbArticleList;
    private LoadingDialog loadingDialog;
    private DownloadManager downloadManager;
    private MaintenanceFragment.DownloadObserver downloadObserver;


    /**
     * Id returned by the latest enqueue; queryDownloadStatus filters on it, so only the most
     * recent download is checked.
     */
    private long requestId;
    /**
     * DES-encrypted cache name made by getFileName. It must be set before isLocalExist,
     * getLocalFile or startDownload run, because all three read it. It is decrypted back into a
     * display name when the file is opened.
     */
    private String fileName;

    /**
     * flag, currentPosition and oldPosition together form the open-once guard in
     * queryDownloadStatus. The initial values -2 and -1 differ, so the first successful download
     * always opens. Dialog choices map to values of -3 or less, so they never match either initial
     * value.
     */
    private int flag = 1;
    private int currentPosition = -2;
    private int oldPosition = -1;

    private String TAG = "MaintenanceFragmentMy";

    /**
     * 创建fragment传递参数，使用静态方法
     */
    public static MaintenanceFragment newInstance(String id, String name, int type) {//1:表示是维保知识库
        MaintenanceFragment fragment = new MaintenanceFragment();
        Bundle bundle = new Bundle();
        // Only "id" and "type" are read back, in initView.
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);  //保存数据
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_maintenance, container, false);
        // The views and context must be set before initView, which uses them and starts the first
        // load.
        context = getActivity();
        smartRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyRl = view.findViewById(R.id.empty_rl);
        initView();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops download changes from reaching queryDownloadStatus after the
        // fragment is destroyed.
        if (downloadObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void initView() {
        try {
            // If no arguments were set, getString throws, the exception is caught, typrId stays
            // null and type stays 0.
            Bundle bundle = getArguments();
            typrId = bundle.getString("id");
            type = bundle.getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = new LoadingDialog(context, "请稍后...");
        kbArticleList = new ArrayList<>();
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // With auto load-more off, onLoadMore fires only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the page size on each pull-up, 15 then 30 then 60. Because pageIndex
                // stays 1, every load re-requests the first page with more rows, and onDone
                // replaces the whole list.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the size to 15, so the list shrinks back to the first 15 rows.
                pageSize = 15;
                getData();
            }
        });

        getData();

    }

    private void getData() {
        // call() runs on a background thread; AndroidDeferredManager delivers the done and fail
        // callbacks on the main thread, where touching views is allowed.
        new AndroidDeferredManager().when(new Callable<List<KBArticle>>() {
                    @Override
                    public List<KBArticle> call() throws Exception {
                        return RepositoryManager.getInstance(context).getArticleList(typrId, pageIndex, pageSize);
                    }
                }).
                done(new DoneCallback<List<KBArticle>>() {
                    @Override
                    public void onDone(List<KBArticle> listKBArticle) {
                        // An empty result swaps the list for the empty view.
                        if (listKBArticle.size() == 0) {
                            emptyRl.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyRl.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            // The list is cleared and refilled rather than appended, because each
                            // request already contains every row shown so far.
                            kbArticleList.clear();
                            kbArticleList.addAll(listKBArticle);
                            maintenanceFragAdapter = new MaintenanceFragAdapter(context, kbArticleList, onRVItemClickListener, manager);
                            recyclerView.setAdapter(maintenanceFragAdapter);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        // Stops both spinners, then passes the error to the host activity, which
                        // must be a BaseActivity for the cast to hold.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).processException(result);
                        }
                    }
                });
    }

    /**
     * One attachment opens directly, using the row position and the article title as its label.
     * Several attachments show a picker of file names.
     */
    OnRVItemClickListener onRVItemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            //跳转到查看界面
            String title = kbArticleList.get(position).getTitle();
            List<AttachmentModel> attachment = kbArticleList.get(position).getAttachment();
            //没有附件时提示文件不存在
            if (attachment != null && attachment.size() > 0) {
                if (attachment.size() == 1) {
                    String url = attachment.get(0).getNoteText();   //文件或是视频的url
                    String photoId = attachment.get(0).getPhotoId();
                    onMyItemClick(position, title, url, photoId, title);
                    //这个对应的是视频的id   photoId
                } else {
                    String[] titles = new String[attachment.size()]; //文件或是视频的Title
                    for (int i = 0; i < attachment.size(); i++) {
                        // Each label is the note text after its last '/', wrapped in newlines; for
                        // example ".../a/manual.pdf" becomes "\nmanual.pdf\n". The newlines are
                        // trimmed off again before the label is passed on.
                        titles[i] = "\n" + attachment.get(i).getNoteText().substring(attachment.get(i).getNoteText().lastIndexOf("/") + 1) + "\n";
                    }
                    final String[] finalTitles = titles;
                    new AlertDialog.Builder(context).setTitle("请选择")
                            .setItems(titles, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choices made from the dialog map to values below -2 that
                                    // differ per row and slot, so the open-once check treats them
                                    // as different items. For example, row 3 is position 3, while
                                    // its second attachment is -3004.
                                    onMyItemClick(-3 - (position * 1000 + which), title, attachment.get(which).getNoteText(), attachment.get(which).getPhotoId(), finalTitles[which].trim());
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                ToastUtils.shortToast(context, "文件不存在，请联系系统管理员处理!");
            }

        }
    };

    private void onMyItemClick(int position, String title, String url, String photoId, String fuJian) {
        if (type == 1) {
            // The action log is fire-and-forget, and its result and failure are ignored. For the
            // title "Pump" the logged text is C21_C22_{"articleTitle":"Pump"}, or C23_C24_ with
            // the same JSON when type is not 1.
            new AndroidDeferredManager()
                    .when((Callable<Void>) () -> {
                        JsonObject vertificationCode = new JsonObject();
                        vertificationCode.addProperty("articleTitle", title);
                        OrderManager.getInstance(requireActivity()).writeActionLog("C21_C22_" + vertificationCode.toString());
                        return null;
                    })
                    .done(result -> {
                    })
                    .fail(result -> {
                    });
        } else {
            new AndroidDeferredManager()
                    .when((Callable<Void>) () -> {
                        JsonObject vertificationCode = new JsonObject();
                        vertificationCode.addProperty("articleTitle", title);
                        OrderManager.getInstance(requireActivity()).writeActionLog("C23_C24_" + vertificationCode.toString());
                        return null;
                    })
                    .done(result -> {
                    })
                    .fail(result -> {
                    });
        }
        // PDFs and videos are handed to viewer activities by URL and are not cached here;
        // systemModel and path travel with them.
        if (CommonUtils.isPdfFile(url)) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("systemModel", 2);
            // The path label names the library, chosen by type, and the article title.
            intent.putExtra("path", type == 1 ? ("【维保知识库】-【" + title + "】：") : ("【标准知识库】-【" + title + "】：") );
            startActivity(intent);
        } else if (CommonUtils.isVideoFile(url)) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("photoId", photoId);
            intent.putExtra("systemModel", 2);
            intent.putExtra("path",type == 1 ? ("【维保知识库】-【" + title + "】：") : ("【标准知识库】-【" + title + "】：") );
            startActivity(intent);
        } else {
            // Other file types go through the encrypted cache name, which is null for an empty
            // URL, an empty derived name or a decoding failure.
            fileName = getFileName(url);
            if (fileName == null) {
                ToastUtils.shortToast(context, "文件不存在，请联系系统管理员处理!");
                return;
            }
            // A cached file is opened at once under its decrypted name. Otherwise the position is
            // recorded for the open-once guard and the download is started.
            if (isLocalExist()) {
                String nameAfter = CipherUtils.des(fileName, "YJLOVEJW", Cipher.DECRYPT_MODE);
                CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
            } else {
                currentPosition = position;
                startDownload(url);
            }
        }


    }

    private String getFileName(String fileUrl) {
        // Null is returned for an empty URL, for an empty derived name, or when UTF-8 decoding
        // throws.
        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                // Builds the cache name from the parent folder plus the extension when the URL has
                // at least 3 segments. For example, ".../abc123/manual.docx" gives "abc123.docx",
                // which is then DES-encrypted. A name with no '.' gets no extension.
                String[] split = URLDecoder.decode(fileUrl, "utf-8").split("/");
                String nameEnd = split[split.length - 1];
                int pointPosition = nameEnd.lastIndexOf(".");
                String nameEndFinal = pointPosition >= 0 ? nameEnd.substring(pointPosition, nameEnd.length()) : "";
                String strs;
                if (split.length >= 3) {
                    strs = split[split.length - 2] + nameEndFinal;
                } else {
                    strs = nameEnd;
                }
                if (strs.length() > 0) {
                    String nameBefore = CipherUtils.des(strs, "YJLOVEJW", Cipher.ENCRYPT_MODE);
                    return nameBefore;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    private @NonNull
    File getLocalFile() {
        // Reads the current fileName, so it points at the last file chosen.
        return new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
    }

    private void startDownload(String fileUrl) {
        // The loading dialog stays up until queryDownloadStatus sees a failed or successful
        // status.
        loadingDialog.show();
        if (TextUtils.isEmpty(fileUrl)) return;
        // A new observer is registered on every download after the previous one is unregistered;
        // it reacts to changes in all of this app's downloads.
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new MaintenanceFragment.DownloadObserver(new Handler());
        // Registered with notifyForDescendants true, so changes to any of this app's download rows
        // trigger onChange.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        //设置下载的路径
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        request.allowScanningByMediaScanner();
        // The system notification is hidden; the loading dialog is the only progress shown.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        requestId = downloadManager.enqueue(request);
    }

    /**
     * Created with a Handler on the thread that calls startDownload, which is the click thread, so
     * onChange runs there.
     */
    private class DownloadObserver extends ContentObserver {

        private DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            queryDownloadStatus();
        }
    }

    /**
     * 根据返回的id查询下载的结果
     */
    private void queryDownloadStatus() {
        // Only the row for the latest requestId is read; a pending or running status falls through
        // every branch and leaves the dialog up.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int bytes_downloaded = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytes_total = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // A failure only dismisses the dialog; nothing is opened and the guard values are
                // left unchanged.
                if (status == DownloadManager.STATUS_FAILED) {  //此DownloadManager.STATUS_FAILED的值表示整个下载失败且不能重新下载
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                } else if (status == DownloadManager.STATUS_PAUSED) {    //这个状态由于等待wifi之类的原因没有接收
                } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    // Example: tapping row 3 sets currentPosition to 3 while oldPosition is -1, so
                    // flag resets to 1 and the file opens. oldPosition then becomes 3 and flag
                    // becomes 2, so later change notifications for the same download do not open
                    // it again.
                    if (oldPosition != currentPosition) {
                        flag = 1;
                    }
                    //相同位置下载完成后只打开一次
                    if (flag == 1) {
                        //使用系统程序或是第三方程序打开，这一块不能保证都打开
                        String nameAfter = CipherUtils.des(fileName, "YJLOVEJW", Cipher.DECRYPT_MODE);
                        CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
                        oldPosition = currentPosition;
                        flag++;
                    }
                }
            }
        } finally {
            // The cursor is closed on every path, including when a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
    }


}
