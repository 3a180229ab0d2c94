/*
 * Lists the flow entity records for the entityname and formid taken from the fragment arguments,
 * and opens their attachments. getData loads the records in the background and refills the
 * dataList it shares with AuditDetailAdapter, whose submenu callback leads to setLook. setLook
 * opens PDFs and videos in viewer activities and images in a gallery of the record's images. Other
 * files open from the local cache, or after a DownloadManager download that a ContentObserver
 * watches. Each observer change runs queryDownloadStatus, which dismisses the loading dialog and
 * opens the finished file once; onDestroy removes the observer.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.app.DownloadManager;
import android.content.Context;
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
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.myapprovesmodel.FlowEntityModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.ui.app.repository.PdfViewActivity;
import cn.com.velbevan.ui.app.repository.VideoViewActivity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;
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

import org.jdeferred2.android.AndroidDeferredManager;

public class DetailFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlEmpty;
    private AuditDetailAdapter adapter;
    private Context context;
    private List<FlowEntityModel> dataList;
    private LoadingDialog loadingDialog;
    private String entityname;
    private String formid;
    private DownloadObserver1 downloadObserver;
    /**
     * The id of the latest enqueued download. queryDownloadStatus filters on it, so only that
     * download is ever checked.
     */
    private long requestId;
    private String fileName;
    private DownloadManager downloadManager;
    private int pageIndex = 1;
    private int pageSize = 15;
    private String TAG = "DetailFragmentMy";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_detail, container, false);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);
        rlEmpty = root.findViewById(R.id.rl_empty);
        context = getActivity();
        loadingDialog = new LoadingDialog(context, "请稍后...");
        dataList = new ArrayList<>();
        // With no arguments getArguments() returns null. The exception is then caught, both keys
        // stay null, and getData passes them on unchanged.
        try {
            entityname = getArguments().getString("entityname");
            formid = getArguments().getString("formid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initRecyclerView();
        return root;
    }

    //初始化列表
    private void initRecyclerView() {
        adapter = new AuditDetailAdapter(dataList, requireActivity(), itemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The adapter's three callback values are passed in order to setLook as orderFileModel,
        // position1 and position2.
        adapter.setOnSubmenuListener((item, index, position) -> {
            setLook(item, index, position);
        });

        swipeRefreshLayout.setEnableAutoLoadMore(false);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more doubles pageSize, but neither paging value is passed to
                // getFlowEntityList. Load-more is also switched off below, so only a pull-down
                // refresh reaches getData through this listener.
                pageSize = pageSize + pageSize;
                //加载更多数据
                getData();
            }

            //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageSize = 15;
                //加载最新数据
                getData();
            }
        });
        swipeRefreshLayout.setEnableLoadMore(false);
        // Loads once when the view is created; there is no reload on resume.
        getData();
    }

    OnRVItemClickListener itemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (dataList.size() > 0) {

            }
        }
    };

    /**
     * flag, currentPosition and oldPosition make a finished download open only once, even though
     * the observer fires on many changes. The start values -2 and -1 differ before any download.
     */
    private int flag = 1;
    private int currentPosition = -2;
    private int oldPosition = -1;

    //查看附件
    private void setLook(AttachmentModel orderFileModel, int position1, int position2) {
        // The checks go by the attachment URL in getNoteText, in this order: PDF, video, image,
        // then any other file.
        if (CommonUtils.isPdfFile(orderFileModel.getNoteText())) {
            Intent intent = new Intent(requireContext(), PdfViewActivity.class);
            intent.putExtra("url", orderFileModel.getNoteText());
            intent.putExtra("title", orderFileModel.getWenName());
            requireContext().startActivity(intent);
        } else if (CommonUtils.isVideoFile(orderFileModel.getNoteText())) {
            Intent intent = new Intent(requireContext(), VideoViewActivity.class);
            intent.putExtra("url", orderFileModel.getNoteText());
            intent.putExtra("title", orderFileModel.getWenName());
            requireContext().startActivity(intent);
        } else if (CommonUtils.isImageFile(orderFileModel.getNoteText())) {
            // The viewer gets only the record's image attachments, so it starts at the tapped
            // image's place among them.
            FlowEntityModel entityModel = dataList.get(position2);
            List<ImgBean> imgBeans = new ArrayList<>();
            int index = 0;
            for (AttachmentModel attachmentModel : entityModel.getAttachments()) {
                if (CommonUtils.isImageFile(attachmentModel.getNoteText())) {
                    // Images are matched by reference, not by URL. For example, attachments [pdf,
                    // img A, img B] with B tapped give the list [A, B] and index 1. If the tapped
                    // object is not in the record's list, index stays 0.
                    if (attachmentModel == orderFileModel) {
                        index = imgBeans.size();
                    }
                    ImgBean imgBean = new ImgBean();
                    imgBean.setName(attachmentModel.getWenName());
                    imgBean.setUrl(attachmentModel.getNoteText());
                    imgBeans.add(imgBean);
                }
            }
            AppUtils.showImage(requireActivity(), imgBeans, index);
        } else {
            // fileName is a field because getLocalFile and the download observer read it later. A
            // null or empty URL gives null and stops here with a toast.
            fileName = getFileName(orderFileModel.getNoteText());
            if (fileName == null) {
                ToastUtils.shortToast(context, "文件不存在，请联系系统管理员处理!");
                return;
            }
            // A file of that name already in the private cache directory is opened without
            // downloading again, so two URLs ending in the same decoded name share one cached
            // file.
            if (isLocalExist()) {
                //本地存在 直接打开文件
                CommonUtils.browseDocument(context, fileName, getLocalFile().getPath());
            } else {
                // Records which attachment is downloading and re-arms flag, so the next successful
                // status opens this file.
                currentPosition = position1;
                flag = 1;
                startDownload(orderFileModel.getNoteText());
            }
        }
    }

    //本地文件是否存在，
    private boolean isLocalExist() {
        File localFile = getLocalFile();
        return localFile.exists();
    }

    //截取文件名
    private String getFileName(String url) {
        // Decodes the URL as UTF-8 and keeps the text after the last slash, so
        // .../docs/Plan%20A.docx gives Plan A.docx. With no slash, lastIndexOf returns -1 and the
        // whole decoded string is returned.
        if (!TextUtils.isEmpty(url)) {
            try {
                String decode = URLDecoder.decode(url, "utf-8");
                int index = decode.lastIndexOf("/");
                String name = decode.substring(index + 1);
                return name;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this wrap only satisfies the checked
                // exception.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    private File getLocalFile() {
        return new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
    }

    //开启下载
    private void startDownload(String noteText) {
        // The dialog is shown before any check and is dismissed only when the observer sees a
        // failed or successful status. setLook never passes an empty URL here, because an empty
        // URL already yields a null file name.
        loadingDialog.show();
        String url = noteText;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //注册内容观察者 监听下载进度
        if (downloadObserver != null) {
            // Only one observer is kept registered, so starting a second download drops the
            // watcher of the first.
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadObserver1(new Handler());
        // notifyForDescendants is true, so a change to any single download under this URI reaches
        // the observer.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        //下载管理者
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //指定下载过程中和下载完成后保存的路径
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        request.allowScanningByMediaScanner();
        // No system notification is shown; the loading dialog is the only sign of progress.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        //把这个下载请求放入队列中
        requestId = downloadManager.enqueue(request);
    }

    /**
     * The Handler is created on the thread that calls startDownload, so onChange and the status
     * query run on that thread.
     */
    private class DownloadObserver1 extends ContentObserver {
        private DownloadObserver1(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            queryDownloadStatus();
        }
    }

    //下载进度查询
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // moveToFirst is false when no download matches the id, and then nothing happens.
            if (c != null && c.moveToFirst()) {
                c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //获取下载状态
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        // open the downloaded file only once per download
                        if (oldPosition != currentPosition) {
                            // A different currentPosition means a new attachment finished, so flag
                            // is re-armed. For example, when attachment 2 finishes, old (-1)
                            // differs, the file opens, old becomes 2 and flag becomes 2. Later
                            // notifications for the same download find old equal to current and
                            // flag at 2, so they do nothing.
                            flag = 1;
                        }
                        if (flag == 1) {
                            CommonUtils.browseDocument(context, fileName, getLocalFile().getPath());
                            oldPosition = currentPosition;
                            flag++;
                        }
                        break;
                    default:
                        break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    //数据进行绑定
    public void getData() {
        loadingDialog.show();
        AndroidDeferredManager dm1 = new AndroidDeferredManager();
        // The raw List result goes to the done callback unchanged; the dialog shown above is
        // dismissed in both done and fail.
        dm1.when((Callable<List>) () -> MyApprovesManager.getInstance(context).getFlowEntityList(entityname, formid))
                .done(flowEntityModelList -> {
                    loadingDialog.dismiss();
                    // A null result would throw here; an empty result shows the empty view and
                    // finishes the refresh animation.
                    if (flowEntityModelList.size() == 0) {//数据为空
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // A non-empty result brings the list back if an earlier empty result hid
                        // it. The contents are swapped in place, so the adapter keeps the same
                        // list.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        dataList.clear();
                        dataList.addAll(flowEntityModelList);
                        adapter.notifyDataSetChanged();

                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadMore();
                    }
                }).fail(throwable -> {
            // The error goes to the host only while the fragment is attached, and the cast assumes
            // the host is a BaseActivity.
            loadingDialog.dismiss();
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.finishLoadMore();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).processException(throwable);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A click on a view with id tv_search reloads the records; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_search:
                getData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops onChange calls into this fragment once it is destroyed.
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
