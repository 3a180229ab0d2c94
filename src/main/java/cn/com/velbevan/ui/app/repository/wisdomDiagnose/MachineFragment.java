/*
 * Lets the user look up whole-machine fault codes for a machine number given through notifyData,
 * and shows the results through RVAdapterMachine. Each query runs off the main thread and copies
 * its result into faultCodeList, which is shared with the adapter. Refresh and load-more run the
 * same query with a reset or doubled page size. The search icon also writes a log entry. PDF and
 * video attachments open in viewer activities, and other files open from the local cache or are
 * fetched with DownloadManager, whose progress a ContentObserver reports to queryDownloadStatus.
 */
package cn.com.velbevan.ui.app.repository.wisdomDiagnose;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.repositorymodel.FaultCodeModel;
import cn.com.velbevan.ui.app.repository.PdfViewActivity;
import cn.com.velbevan.ui.app.repository.RepositoryManager;
import cn.com.velbevan.ui.app.repository.VideoViewActivity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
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

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * 整机故障代码查询
 */

public class MachineFragment extends Fragment implements View.OnClickListener {
    // 文件名加解密密钥
    private static final String DES_KEY = "CHANGEME";

    private EditText etError;
    private ImageView ivError;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RVAdapterMachine rvAdapterMachine;
    private RelativeLayout rlEmpty;
    /**
     * Owned here and handed by reference to the adapter in initRecyclerView, so each query result
     * is copied into this same list instead of replacing it; reassigning the field would leave the
     * adapter showing the old list.
     */
    private List<FaultCodeModel> faultCodeList;
    /**
     * Never changed, so every query asks for page 1; more rows come from enlarging pageSize
     * instead.
     */
    private int pageIndex = 1;
    /**
     * Reset to 15 on refresh and doubled on each load-more: 15, 30, 60, 120, so each load-more
     * fetches the whole list again at twice the size.
     */
    private int pageSize = 15;
    private String TAG = "MachineFragmentMy";
    private AlertDialog.Builder builder;
    private AlertDialog.Builder errorNameBuilder;
    private String etErrorStr = "";
    /**
     * Set to the hosting activity in onCreateView; the dialogs, toasts, repository calls and
     * content resolver calls below all use it, so none of them may run before the view is created.
     */
    private Context context;
    // 查询参数
    private String userprofileid = "";
    private String userprofilename = "";
    private LoadingDialog loadingDialog;
    /**
     * Overwritten by each enqueue, so only the latest download is ever queried.
     */
    private long requestId;// 请求下载的id,用于查询状态和进度
    private DownloadManager downloadManager;
    /**
     * Encrypted cache name from getFileName, shared by startDownload, getLocalFile and the
     * completion handler, so it refers to the most recently chosen non-media attachment.
     */
    private String fileName;
    private DownloadObserver downloadObserver;// 观察者
    /**
     * Set back to 1 before each download and incremented once the file is opened, so repeated
     * success notifications for the same download don't open it again.
     */
    private int flag = 1;// 为1时下载完成后打开文件
    /**
     * Holds the row index for a single attachment, or the chosen index plus 1000 for a pick from
     * the multi-attachment dialog, so dialog picks never equal a row index.
     */
    private int currentPosition = -2;// 当前下载点击的位置，默认-2
    private int oldPosition = -1;// 上一次点击的位置，默认-1

    // 故障分析附件
    OnRVItemClickListener errorAnalysis = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
            // Reads the attachments of the tapped row, and a row without attachments does nothing.
            // A single attachment opens directly with its name as the title, while several are
            // offered in a chooser first.
            final List<AttachmentModel> attachment = faultCodeList.get(position).getAttachment();
            if (attachment != null && attachment.size() > 0) {
                if (attachment.size() == 1) {
                    String url = attachment.get(0).getNoteText();
                    // 获取文件名
                    String title = attachment.get(0).getName();
                    String photoId = attachment.get(0).getPhotoId();
                    Log.i(TAG, "附件地址: " + url);
                    onMyItemClick(position, title, url, photoId, title);
                } else {
                    // 给每一项加上换行符
                    final String[] titles = new String[attachment.size()];
                    // Each title is the last path segment of the attachment URL, padded with line
                    // breaks to space out the list; for example, .../doc/manual.xlsx is shown as
                    // manual.xlsx.
                    for (int i = 0; i < attachment.size(); i++) {
                        titles[i] = "\n" + attachment.get(i).getNoteText().substring(
                                attachment.get(i).getNoteText().lastIndexOf("/") + 1) + "\n";
                    }
                    new AlertDialog.Builder(context)
                            .setTitle("请选择")
                            .setItems(titles, new DialogInterface.OnClickListener() {//添加列表
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Adding 1000 keeps dialog picks apart from row positions in
                                    // currentPosition, and trimming strips the padding so the bare
                                    // segment is passed on as the title.
                                    onMyItemClick(which + 1000, titles[which].trim(), attachment.get(which).getNoteText(), attachment.get(which).getPhotoId(), titles[which].trim());
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }
        }
    };
    // 故障说明
    OnRVItemClickListener errorExplain = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
            if (faultCodeList.size() > 0) {
                // The builder is reused, so each click only replaces its message before building a
                // new dialog; the name listener below works the same way with errorNameBuilder.
                builder.setMessage(faultCodeList.get(position).getNew_faultdescription()).create().show();
            }
        }
    };
    // 故障名称
    OnRVItemClickListener errorNameClick = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
            if (faultCodeList.size() > 0) {
                errorNameBuilder.setMessage(faultCodeList.get(position).getNew_name()).create().show();
            }

        }
    };

    /**
     * 附件列表点击进入文件预览页面
     * @param position 位置
     * @param title 文件名称
     * @param url 文件地址
     * @param photoId 文件id
     * @param fuJian 附件名称
     */
    private void onMyItemClick(int position, String title, String url, String photoId, String fuJian) {
        // PDF and video URLs are handed to their viewer activities, and the path extra is the
        // breadcrumb those activities use for logging. Any other file type goes through the
        // cache-or-download branch.
        if (CommonUtils.isPdfFile(url)) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("systemModel", 1);
            // 日志所需参数
            intent.putExtra("path", "【智慧诊断】-【故障代码查询】-【整机故障】-【"+title+"】：");
            startActivity(intent);
        } else if (CommonUtils.isVideoFile(url)) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("photoId", photoId);
            intent.putExtra("systemModel", 1);
            // 日志所需参数
            intent.putExtra("path", "【智慧诊断】-【故障代码查询】-【整机故障】-【"+title+"】：");
            startActivity(intent);
        } else {
            // getFileName returns null for an empty or undecodable URL or an empty derived name,
            // and that case is reported to the user as a missing file.
            fileName = getFileName(url);
            Log.i(TAG, "fileName: " + fileName);
            if (fileName == null) {
                ToastUtils.shortToast(context, "文件不存在，请联系系统管理员处理!");
                return;
            }
            // A cached copy opens at once under its decrypted name, since des mode 2 reverses the
            // mode 1 used to build the cache name. Otherwise a download starts, and
            // queryDownloadStatus opens the file when it completes.
            if (isLocalExist()) {
                String nameAfter = CipherUtils.des(fileName, DES_KEY, 2);
                Log.i(TAG, "解密后的文件名: " + nameAfter);
                CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
            } else {
                // Recorded before downloading so the completion handler can compare it with
                // oldPosition, and flag is reset so this download will open its file.
                currentPosition = position;
                flag = 1;
                startDownload(url);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_machine, container, false);
        etError = view.findViewById(R.id.et_error);
        ivError = view.findViewById(R.id.iv_error);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        rlEmpty = view.findViewById(R.id.rl_empty);

        context = getActivity();
        loadingDialog = new LoadingDialog(context, "请稍后...");
        ivError.setOnClickListener(this);
        // Clearing the search box runs the query again without a filter; see MyTextWatcher.
        etError.addTextChangedListener(new MyTextWatcher());

        // Both builders are created once here and reused by the explain and name click listeners.
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(true).setTitle("故障说明");

        errorNameBuilder = new AlertDialog.Builder(context);
        errorNameBuilder.setCancelable(true).setTitle("故障名称");

        // Created before initRecyclerView because the adapter is given this exact list object.
        faultCodeList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        rvAdapterMachine = new RVAdapterMachine(context, faultCodeList, errorNameClick, errorExplain, errorAnalysis);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rvAdapterMachine);
        // Load-more only happens on an explicit pull, not automatically on reaching the end of the
        // list.
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Doubles the page size instead of moving to the next page, so 15 becomes 30 and
                // the whole list is reloaded at that size.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                getData();

            }
        });
    }

    /**
     * 获取查询列表数据
     */
    private void getData() {
        // The query runs on a background thread, and AndroidDeferredManager delivers the done and
        // fail callbacks on the main thread, which is why they can touch views.
        new AndroidDeferredManager().when(new Callable<List<FaultCodeModel>>() {
            @Override
            public List<FaultCodeModel> call() throws Exception {
                // Reads the trimmed search text on the worker thread, keeps it in etErrorStr and
                // passes it as the fault-code filter together with the machine id.
                etErrorStr = etError.getText().toString().trim();
                return RepositoryManager.getInstance(context).getMachineList(1, pageIndex, pageSize, userprofileid, etErrorStr);
            }
        }).done(new DoneCallback<List<FaultCodeModel>>() {
            @Override
            public void onDone(List<FaultCodeModel> faultCodeModelList) {
                // An empty result swaps the list for the empty view without clearing
                // faultCodeList.
                if (faultCodeModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Clearing and then adding keeps the list object shared with the adapter, and
                    // the full result replaces the old rows rather than being appended.
                    faultCodeList.clear();
                    faultCodeList.addAll(faultCodeModelList);
                    rvAdapterMachine.notifyDataSetChanged();
                    // Both indicators are finished because this one method serves both refresh and
                    // load-more.
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
                // Stops whichever indicator started the query, then passes the error to the host's
                // handler if the fragment is still attached; the cast requires the host to be a
                // BaseActivity.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }

                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(th);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_error:
                // Searching needs a machine number set through notifyData; without one, nothing is
                // queried.
                if (userprofileid == null || userprofileid.equals("")) {
                    ToastUtils.shortToast(context, "请选择整机编号");
                    return;
                }
                // Runs the same query as getData and then also records the search in a log entry.
                new AndroidDeferredManager().when(new Callable<List<FaultCodeModel>>() {
                    @Override
                    public List<FaultCodeModel> call() throws Exception {
                        etErrorStr = etError.getText().toString().trim();
                        return RepositoryManager.getInstance(context).getMachineList(1, pageIndex, pageSize, userprofileid, etErrorStr);
                    }
                }).done(new DoneCallback<List<FaultCodeModel>>() {
                    @Override
                    public void onDone(List<FaultCodeModel> dataList) {
                        // The log payload holds whether rows came back, the product code of the
                        // first row (empty when there are none), the machine name and the
                        // untrimmed search text.
                        final JsonObject memo = new JsonObject();
                        if (dataList.size() == 0) {
                            memo.addProperty("HaveData", "false");
                            memo.addProperty("MachineMaterialNo", "");
                            swipeRefreshLayout.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            memo.addProperty("HaveData", "true");
                            memo.addProperty("MachineMaterialNo", dataList.get(0).getNew_productcode());
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            rlEmpty.setVisibility(View.GONE);
                            faultCodeList.clear();
                            faultCodeList.addAll(dataList);
                            rvAdapterMachine.notifyDataSetChanged();
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }
                        memo.addProperty("MachineCode", userprofilename);
                        memo.addProperty("FaultCode", etError.getText().toString());
                        // 写入日志
                        new AndroidDeferredManager().when(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // Prefixed with C18_C19_ and written on a background thread; its
                                // result and any failure are ignored, so logging never affects the
                                // user.
                                RepositoryManager.getInstance(context).writeLog("C18_C19_" + memo.toString());
                                return null;
                            }
                        }).done(new DoneCallback<Void>() {
                            @Override
                            public void onDone(Void result) {

                            }
                        }).fail(new FailCallback<Throwable>() {
                            @Override
                            public void onFail(Throwable result) {

                            }
                        });

                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable th) {
                        // Same failure handling as getData; no log entry is written when the query
                        // fails.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.finishRefresh();
                            swipeRefreshLayout.finishLoadMore();
                        }

                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).processException(th);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 接收传递过来的整机编号
     */
    public void notifyData(String userprofileid, String userprofilename) {
        this.userprofileid = userprofileid;
        this.userprofilename = userprofilename;
        // A null or empty machine number clears the rows and shows the empty view, and any other
        // value loads its fault codes. Both paths use the adapter and views, so onCreateView must
        // have run first.
        if (userprofileid == null || userprofileid.equals("")) {
            faultCodeList.clear();
            rvAdapterMachine.notifyDataSetChanged();
            swipeRefreshLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);

        } else {
            getData();
        }
    }

    /**
     * 输入框监听器
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an emptied box triggers a reload, which brings back the unfiltered list; typed
            // text is not searched until the icon is tapped.
            if (s.toString().trim().equals("")) {
                getData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /******************************* 附件下载 **************************************/


    /**
     * 获取加密后的文件名
     */
    private String getFileName(String url) {
        // Builds the cache name from the URL. For example, .../files/abc123/report.docx is decoded
        // and split so its last two segments are abc123 and report.docx; the suffix .docx is
        // taken, the name becomes abc123.docx, and that is encrypted with mode 1.
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
                String fileNameEnd = "";
                String[] strs = url.split("/");
                fileNameEnd = strs[strs.length - 1];
                // The suffix starts at the last dot of the segment. Without a dot, the suffix is
                // empty.
                int point = fileNameEnd.lastIndexOf(".") ;
                String suffix = point >= 0 ? fileNameEnd.substring(point, fileNameEnd.length()) : "";
                // With three or more segments, the next-to-last segment replaces the file name and
                // only the suffix is kept; shorter URLs keep the last segment as it is.
                if (strs.length >= 3){
                    fileNameEnd = strs[strs.length - 2] + suffix;
                }
                if (fileNameEnd.length() > 0) {
                    String yjlovejw = CipherUtils.des(fileNameEnd, DES_KEY, 1);
                    Log.i(TAG, "加密后的文件名: " + yjlovejw);
                    return yjlovejw;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 检查本地文件是否存在
     */
    private boolean isLocalExist() {
        return getLocalFile().exists();
    }

    /**
     * 获取本地文件路径
     */
    private File getLocalFile() {
        // Resolved again on every call, so it always follows the current fileName.
        File file = new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
        return file;
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        // Shows the waiting dialog, which queryDownloadStatus dismisses when the download fails or
        // succeeds.
        loadingDialog.show();
        if (TextUtils.isEmpty(url)) return;
        // A fresh observer is registered for each download, replacing the previous one. It
        // watches the whole download provider, so any download change triggers a status query.
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadObserver(new Handler());
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Saves under the encrypted fileName, the same name getLocalFile looks up on a later
        // click.
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        //设置允许MediaScanner扫描到这个文件
        request.allowScanningByMediaScanner();
        //下载时不显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        //将任务加入下载队列，否则不会进行下载
        requestId = downloadManager.enqueue(request);
    }

    /**
     * 通过requestId来查询状态
     */
    private void queryDownloadStatus() {
        // Looks up only the most recent request, and runs on every change notification, so it may
        // run many times for one download.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor cursor = null;

        try {
            cursor = downloadManager.query(query);
            // If the download row is missing, nothing changes.
            if (cursor != null && cursor.moveToFirst()) {

                //已经下载的字节数
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //总需下载的字节数
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载状态
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Paused and pending states wait for the next notification, while running only
                // logs progress.
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        Log.i(TAG, "下载出错: ");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        Log.i(TAG, "当前大小：" + currentBytes + "    总大小：" + totalBytes + "   下载状态：" + status);
                        Log.i(TAG, "正在下载中...");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.i(TAG, "下载完成: ");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // 当下载点击项不为上一次点击的下标时，重置标识，保证每次点击下载都能打开文件
                        if (oldPosition != currentPosition) {
                            flag = 1;
                        }
                        // flag becomes 2 after the first open, so later SUCCESSFUL notifications
                        // for the same download are ignored until the next click sets it back to
                        // 1.
                        if (flag == 1) {
                            String nameAfter = CipherUtils.des(fileName, DES_KEY, 2);
                            Log.i(TAG, "解密后的文件名: " + nameAfter);
                            CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
                            oldPosition = currentPosition;
                            flag++;
                        }
                        break;
                }
            }
        } finally {
            // The cursor is closed even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The observer was registered on the activity's content resolver, which outlives the
        // fragment, so it is removed here to stop further status queries.
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroy();
    }

    /**
     * startDownload creates its Handler on the main thread, so onChange, and with it
     * queryDownloadStatus, runs there and may touch the dialog.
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
}
