/*
 * Fetches fault-code entries through RepositoryManager and opens or downloads their attachments.
 * notifyData stores the user id and calls getData, which loads off the main thread and refills the
 * faultCodeList that RVAdapterTheory shows. A tap on a row's view link goes through lookClick,
 * which picks an attachment, asking the user when there are several, and passes it to
 * onMyItemClick. PDFs and videos open in viewer activities. Other files open from the local cache
 * if present; otherwise they are queued with DownloadManager, and a ContentObserver calls
 * queryDownloadStatus until a success opens the file.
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
import android.text.TextUtils;
import android.util.Log;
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
import org.jdeferred2.Promise;
import org.jdeferred2.android.AndroidDeferredManager;

public class TheoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared with RVAdapterTheory, so after onCreateView it is only cleared and refilled, never
     * reassigned.
     */
    private List<FaultCodeModel> faultCodeList;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RVAdapterTheory rvAdapter;
    private RelativeLayout rlEmpty;
    private Context context;

    /**
     * pageIndex is never changed here; paging works by growing pageSize instead.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "TheoryFragmentMy";
    private String userprofileid = "";
    private String userprofilename = "";
    private LoadingDialog loadingDialog;
    /**
     * Set to 1 before each new download and raised to 2 after the finished file is first opened,
     * so later change notifications for the same download do not open it again.
     */
    private int flag = 1;//是否是第一次查看 防止多次下载
    /**
     * For a single attachment this is the row position; for a dialog choice it is 1000 plus the
     * choice index. oldPosition records the last position opened after a download.
     */
    private int currentPosition = -2;//当前下载第几项
    private int oldPosition = -1;//是否是同一项


    private String fileName;
    private DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; queryDownloadStatus looks up only this download.
     */
    private long requestId;
    /**
     * Only one observer is registered at a time: startDownload unregisters the previous one, and
     * onDestroy unregisters the last one.
     */
    private DownloadObserver downloadObserver;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_theory, container, false);
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // The host activity, used for dialogs, the content resolver and cache paths; it stays null
        // until this view is created.
        context = getActivity();
        loadingDialog = new LoadingDialog(context,"请稍后...");
        faultCodeList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView(){
        rvAdapter = new RVAdapterTheory(context, faultCodeList, lookClick);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(rvAdapter);
        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//向上滑动 加载更多
                // Load more doubles the page size and reloads from page 1, replacing the list: 15
                // becomes 30, then 60, then 120.
                pageSize += pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh goes back to the first 15 entries.
                pageSize = 15;
                getData();
            }
        });
    }

    /**
     * Does nothing when the tapped entry has no attachments.
     */
    OnRVItemClickListener lookClick = new OnRVItemClickListener() {
        @Override
        public void onItemClick(final RecyclerView.ViewHolder viewHolder, final int position) {
            final List<AttachmentModel> attachment = faultCodeList.get(position).getAttachment();
            if(attachment != null && attachment.size() > 0) {
                // A single attachment opens at once, with its name used as both title and
                // attachment label.
                if (attachment.size() == 1) {
                    String url = attachment.get(0).getNoteText();
                    final String title = attachment.get(0).getName();
                    final String photoId = attachment.get(0).getPhotoId();
                    Log.i(TAG, "附件地址: "+url);
                    onMyItemClick(position,title,url,photoId,title);
                } else {
                    // Dialog labels are the last path segment of each attachment's note text,
                    // padded with newlines that trim removes again. For example,
                    // ".../files/guide.docx" is shown as "guide.docx".
                    final String[] titles = new String[attachment.size()];
                    for(int i=0;i<attachment.size();i++){
                        titles[i] = "\n" + attachment.get(i).getNoteText().substring(attachment.get(i).getNoteText().lastIndexOf("/") + 1) + "\n";
                    }
                    new AlertDialog.Builder(context).setTitle("请选择").setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Adding 1000 gives dialog picks their own position values; choice 2
                            // becomes 1002.
                            onMyItemClick(1000+which,titles[which].trim(),attachment.get(which).getNoteText(),attachment.get(which).getPhotoId(),titles[which].trim());
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        }
    };

    /**
     * Picks the handler by url: the PDF viewer, the video player, or download-then-open for
     * anything else.
     */
    private void onMyItemClick(int position,String title,String url,String photoId, String fuJian){
        if (CommonUtils.isPdfFile(url)) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("systemModel",1);
            intent.putExtra("path","【智慧诊断】-【故障代码查询】-【整机故障】-【"+title+"】：");
            startActivity(intent);
        } else if (CommonUtils.isVideoFile(url)) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("photoId",photoId);
            intent.putExtra("systemModel",1);
            intent.putExtra("path","【智慧诊断】-【故障代码查询】-【整机故障】-【"+title+"】：");
            startActivity(intent);
        } else {
            // The cache name is built from the url before anything is queued. A null name means
            // the url was empty or decoding failed.
            fileName = getFileName(url);///文件名称
            Log.i(TAG, "fileName: " + fileName);
            if (fileName == null) {
                ToastUtils.shortToast(context, "文件不存在，请联系系统管理员处理!");
                return;
            }
            // A file already in the cache opens at once; its name is passed through
            // CipherUtils.des in mode 2 for display.
            if (isLocalExist()) {//该文件已下载完毕到本地
                String nameAfter = CipherUtils.des(fileName,"PLACEKEY",2);
                Log.i(TAG, "解密后的文件名: " +nameAfter);
                CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
            } else {//文件未下载
                // Recording the position and resetting flag lets queryDownloadStatus open this
                // download once when it succeeds.
                currentPosition = position;
                flag = 1;
                startDownload(url);
            }
        }
    }

    private void getData() {
        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<FaultCodeModel>, Throwable, Void> promise = adm.when(new Callable<List<FaultCodeModel>>() {
            @Override
            public List<FaultCodeModel> call() throws Exception {
                // Always asks for page pageIndex with the current pageSize, so load more replaces
                // the list instead of appending to it.
                return RepositoryManager.getInstance(context).getMachineList(3, pageIndex, pageSize, userprofileid,"");
            }
        });
        promise.done(new DoneCallback<List<FaultCodeModel>>() {
            @Override
            public void onDone(List<FaultCodeModel> faultCodeModelList) {
                // An empty result hides the list and shows the empty view.
                if (faultCodeModelList.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    // Refilled in place because the adapter holds this list object.
                    faultCodeList.clear();
                    faultCodeList.addAll(faultCodeModelList);
                    rvAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Both indicators stop on failure; the error goes to the host BaseActivity only
                // while the fragment is still attached.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).processException(result);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (downloadObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Entry point for the host: a non-empty user id loads data, and anything else empties the list
     * and shows the empty view. It uses views made in onCreateView, so it must be called after
     * that.
     */
    public void notifyData(String userprofileid, String userprofilename) {
        this.userprofileid = userprofileid;
        this.userprofilename = userprofilename;
        if(userprofileid != null && !userprofileid.equals("")){
            getData();
        }else{
            swipeRefreshLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            faultCodeList.clear();
            rvAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据url获取要下载的文件名
     */
    private String getFileName(String fileUrl) {
        // Example: ".../docs/1234/manual.docx" splits into parts whose last is "manual.docx". Its
        // extension ".docx" is added to the part before it, giving "1234.docx", which then goes
        // through CipherUtils.des in mode 1. With fewer than three parts, the last part is used as
        // it is.
        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                String url = URLDecoder.decode(fileUrl, "utf-8");
                String[] strs = url.split("/");
                String strEnd = strs[strs.length - 1];
                int place = strEnd.lastIndexOf(".");
                String endNameThis = "";
                endNameThis = place >= 0 ? strEnd.substring(place,strEnd.length()) : "";
                if (strs.length >= 3){
                    strEnd = strs[strs.length - 2] + endNameThis;
                }
                // An empty name falls through and returns null, as does an encoding failure.
                if(strEnd.length() > 0){
                    strEnd = CipherUtils.des(strEnd,"PLACEKEY",1);
                    Log.i(TAG, "加密后的文件名: " + strEnd);
                    return strEnd;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断要下载的文件在本地是否存在
     */
    private boolean isLocalExist() {
        // Relies on fileName having been set by getFileName first.
        return getLocalFile().exists();
    }

    /**
     * 获取本地文件
     */
    private File getLocalFile() {
        // Joins the private cache dir from SDCardHelper with the transformed fileName.
        return new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        // Shown here and dismissed by queryDownloadStatus on success or failure.
        loadingDialog.show();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadObserver(new Handler());
        // Watches the whole downloads provider tree; each change there starts a status query for
        // requestId.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Saved under the external cache dir with the transformed fileName.
        request.setDestinationUri(Uri.parse("file://" +context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        request.allowScanningByMediaScanner();
        // 设置下载时是否显示Notification,或者以其它方式告知用户下载情况
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // enqueue returns at once; progress reaches this fragment only through the observer.
        requestId = downloadManager.enqueue(request);
    }

    private void queryDownloadStatus() {
        // Reads only the row for the latest requestId, so changes to an earlier download no longer
        // affect the dialog or what opens.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // A failed download only closes the dialog; nothing is opened.
                if (status == DownloadManager.STATUS_FAILED) {
                    Log.i(TAG, "下载出错: ");
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {//下载完成
                    Log.i(TAG, "下载完成: ");
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    // A success for a different position than the last one opened resets flag, so
                    // the new file opens.
                    if (oldPosition != currentPosition) {//不是同一条数据下载 新下载 前状态先重置
                        flag = 1;
                    }
                    if (flag == 1) {//首次下载完毕
                        String nameAfter = CipherUtils.des(fileName,"PLACEKEY",2);
                        Log.i(TAG, "解密后的文件名: " +nameAfter);
                        CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
                        oldPosition = currentPosition;
                        flag++;
                    }//下一次 点击直接打开就行
                } else if (status == DownloadManager.STATUS_RUNNING) {//在下载中
                    Log.i(TAG, "当前大小："+currentBytes+"    总大小："+totalBytes+"   下载状态："+status);
                    Log.i(TAG, "正在下载中...");
                }
            }
        } finally {
            // The cursor is closed whichever status branch ran.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls queryDownloadStatus on every change under the downloads uri, delivered through the
     * given handler.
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
