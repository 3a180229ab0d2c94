/*
 * Searches a knowledge base of articles and opens their attachments. initViews wires the views,
 * reads the knowledge base id from the intent, builds the category popup and the history chips,
 * then initData attaches the adapter and runs the first getData. Later filter changes (search
 * button, history chip, category pick or clear, model pick, pull to refresh or load more) call
 * getData again, which reads the shared fields strSearch, productType, productModel and pageSize.
 * Tapping a result sends PDFs and videos to viewer screens and opens other files from a local
 * cache, downloading them first through DownloadManager. A ContentObserver re-queries the download
 * row on each change and opens the file once it succeeds.
 */
package cn.com.velbevan.ui.app.repository;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeSearchActity;
import cn.com.velbevan.ui.app.repository.maintenance.OnRVItemClickListener;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.CipherUtils;
import cn.com.velbevan.util.CommonUtils;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SDCardHelper;
import cn.com.velbevan.util.SharedPreUtil;
import cn.com.velbevan.util.StatusBarUtils;
import cn.com.velbevan.util.ToastUtils;
import cn.com.velbevan.util.ZFlowLayout;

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

/**
 * Acts as the click listener for the category field, model field, clear-category button, search
 * button and clear-history button; onClick dispatches on the view id.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private Context                context;
    private HeaderView             headerView;
    private TextView               spinnerType;
    private TextView               tvClearType;
    private TextView               tvModelContent;
    private EditText               etSearch;
    private SmartRefreshLayout     smartRefreshLayout;
    private RecyclerView           recyclerView;
    private RelativeLayout         emptyRl;
    private SearchAdapter          searchAdapter;
    private LoadingDialog          loadingDialog;
    private DownloadObserver       downloadObserver;
    private DownloadManager        downloadManager;
    private PopupWindow            popupWindow;
    private TextView               tv_search;
    private TextView               tv_clearHistory;
    private ZFlowLayout            flow_history;
    private RelativeLayout         rl_search_history;
    private RelativeLayout         rl_top_search;
    /**
     * Id returned by DownloadManager.enqueue for the latest download; queryDownloadStatus filters
     * on it, so only the most recent request's row is read.
     */
    private long                   requestId;
    /**
     * Knowledge base selector from the intent extra "id", default 1: value 1 picks the first
     * history store, header title and breadcrumb prefix, any other value the second; it is also
     * passed to the search query.
     */
    private int                    typrId;
    /**
     * Result codes from the model picker that onActivityResult accepts for request code 2.
     */
    private final int              U_RESULTCODE = 111;
    private final int              CLEARCODE    = 1;
    private List<KBArticle>        kbArticleList;
    private String                 fileName;
    private String                 strSearch    = "";
    /**
     * Category filter, set to the 1-based position of the popup entry as a string; clearing the
     * category resets it to empty.
     */
    private String                 productType = "";
    private String                 productModel = "";
    private boolean                isFirstType  = true;
    /**
     * pageIndex stays 1 in this class; paging is done by growing pageSize instead.
     */
    private int                    pageIndex    = 1;
    private int                    pageSize     = 15;
    /**
     * flag, currentPosition and oldPosition decide whether a finished download is opened:
     * currentPosition is the key of the item being downloaded, oldPosition the key last opened,
     * and flag is 1 until that item's file has been opened. They start unequal so the first
     * success differs from the stored key.
     */
    private int                    flag         = 1;
    private int                    currentPosition = -2;
    private int                    oldPosition  = -1;
    private String                 TAG = "SearchActivityMy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the download observer so no further status callbacks reach this finished
        // activity.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        // 修改状态栏颜色并改变状态文字颜色
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        headerView = findViewById(R.id.headerView);
        spinnerType = findViewById(R.id.spinner_type);
        tvClearType = findViewById(R.id.tv_clear_type);
        tvModelContent = findViewById(R.id.tv_model_content);
        etSearch = findViewById(R.id.et_search);
        smartRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        emptyRl = findViewById(R.id.empty_rl);
        rl_top_search = findViewById(R.id.rl_top_search);
        tv_search = findViewById(R.id.tv_search);
        tv_clearHistory = findViewById(R.id.tv_clearHistory);
        flow_history = findViewById(R.id.flow_history);
        rl_search_history = findViewById(R.id.rl_search_history);
        context = this;
        // Shown by startDownload and dismissed by queryDownloadStatus when the download fails or
        // succeeds.
        loadingDialog = new LoadingDialog(context, "请稍后...");

        spinnerType.setOnClickListener(this);
        tvModelContent.setOnClickListener(this);
        tvClearType.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_clearHistory.setOnClickListener(this);

        try {
            // getIntExtra falls back to 1 when the extra is absent.
            typrId = getIntent().getIntExtra("id", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header title depends on typrId; tapping the left area finishes the activity.
        headerView
                .setText(R.id.header_title, typrId == 1 ? "维保知识库查询" : "标准知识库查询")
                .setText(R.id.header_right_txt_btn, "问题反馈")
                .setVisible(R.id.header_left_tv, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchActivity.this.finish();
                    }
                });

        kbArticleList = new ArrayList<>();

        // Gaining focus shows the history panel; dispatchTouchEvent is what hides it again.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_search_history.setVisibility(View.VISIBLE);
                }
            }
        });

        // These run after typrId and context are set because both history and search depend on
        // them; initData ends by issuing the first query.
        initSpinnerType();
        initSearchHistory();
        initData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (rl_search_history.getVisibility() == View.VISIBLE &&
                    (ev.getRawY() > rl_search_history.getBottom() ||
                            ev.getRawY() < rl_top_search.getTop())) {
                rl_search_history.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Rebuilds the history chips from the store chosen by typrId. Element 0 of the stored array is
     * never shown; chips are added from element 1 onward, and the method returns at the first null
     * or empty entry. Example: a stored array of four entries whose third is empty yields one
     * chip, for the second entry.
     */
    private void initSearchHistory() {
        String[] historyList;
        if (typrId == 1) {
            historyList = SharedPreUtil.getHistoryList(context);
        } else {
            historyList = SharedPreUtil.getHistoryList2(context);
        }
        Log.i(TAG, "initSearchHistory: historyList.length==  " + historyList.length);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        // Cleared first so that rebuilding after a save or clear does not duplicate chips.
        flow_history.removeAllViews();

        for (int i = 0; i < historyList.length-1; i++) {
            if (historyList[i+1] != null && !historyList[i+1].equals("")) {
                View view = getLayoutInflater().inflate(R.layout.item_search_history, null);
                TextView tv_item_search = view.findViewById(R.id.tv_item_search);
                tv_item_search.setText(historyList[i+1]);
                flow_history.addView(view, layoutParams);
                // The listener captures the array and a fixed index j, because the loop variable i
                // keeps changing.
                String[] finalHistoryList = historyList;
                final int j = i + 1;
                tv_item_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText(finalHistoryList[j]);
                        etSearch.setSelection(finalHistoryList[j].length());
                        // A chip click saves the term to the history store again and searches,
                        // without rebuilding the chip list.
                        if (finalHistoryList[j] != null && !finalHistoryList[j].equals("")) {
                            if (typrId == 1) {
                                SharedPreUtil.save(context, finalHistoryList[j]);
                            } else {
                                SharedPreUtil.save2(context, finalHistoryList[j]);
                            }
                            getData();
                        }
                    }
                });
            }else{
                return;
            }
        }
    }

    /**
     * Handles a tap on a result. No attachments gives a toast; one attachment opens directly,
     * keyed by the list position; several show a chooser whose labels are each attachment's last
     * path segment, padded with newlines for spacing.
     */
    OnRVItemClickListener onRVItemClickListener = new OnRVItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            final String title = kbArticleList.get(position).getTitle();
            final List<AttachmentModel> attachment = kbArticleList.get(position).getAttachment();
            if (attachment != null && attachment.size() > 0) {
                if (attachment.size() == 1) {
                    String url = attachment.get(0).getNoteText();
                    String photoId = attachment.get(0).getPhotoId();
                    Log.i("searchmy", "url: " + url);
                    onMyItemClick(position, title, url, photoId,title);
                } else {
                    String[] titles = new String[attachment.size()];
                    for (int j = 0; j < attachment.size(); j++) {
                        titles[j] = "\n" + attachment.get(j).getNoteText().substring(attachment.get(j).getNoteText().lastIndexOf("/") + 1) + "\n";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("请选择")
                            .setItems(titles, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Chooser picks are keyed from 1000 upward so their download
                                    // key differs from a direct tap on a low list position, e.g.
                                    // the second attachment gets 1001; the label is trimmed back
                                    // to the bare file name and passed as fuJian.
                                    onMyItemClick(which+1000, title, attachment.get(which).getNoteText(), attachment.get(which).getPhotoId(),titles[which].trim());
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                ToastUtils.shortToast(context,"文件不存在，请联系系统管理员处理!");
            }
        }
    };

    /**
     * Routes by URL type: PDF goes to PdfViewActivity, video to VideoViewActivity (which also gets
     * photoId), anything else is opened from the local cache or downloaded. The "path" extra is a
     * breadcrumb prefixed with the knowledge base name chosen by typrId. position is only used as
     * the download key.
     */
    private void onMyItemClick(int position, String title, String url, String photoId,String fuJian) {

        if (CommonUtils.isPdfFile(url)) {
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("systemModel", 2);
            intent.putExtra("path", typrId == 1 ? "【维保知识库】-【"+title+"】：" : "【标准知识库】-【"+title+"】：");
            startActivity(intent);
        } else if (CommonUtils.isVideoFile(url)) {
            Intent intent = new Intent(context, VideoViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("photoId", photoId);
            intent.putExtra("fuJian", fuJian);
            intent.putExtra("systemModel", 2);
            intent.putExtra("path", typrId == 1 ? "【维保知识库】-【"+title+"】：" : "【标准知识库】-【"+title+"】：");
            startActivity(intent);
        } else {
            // getFileName returns null for an empty URL or an empty name part, which ends here
            // with a toast before any download.
            fileName = getFileName(url);
            Log.i("fileName--", "fileName: " + fileName);
            if (fileName == null) {
                ToastUtils.shortToast(context,"文件不存在，请联系系统管理员处理!");
                return;
            }
            // For a cached file, mode 2 of the stored name gives the name passed to browseDocument
            // together with the cached path.
            if (isLocalExist()) {
                String nameAfter = CipherUtils.des(fileName, "CHANGEME", 2);
                Log.i("searchmy", "解密后的文件名: " + nameAfter);
                CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
            } else {
                // Records the key and resets flag so queryDownloadStatus opens this file once when
                // the download succeeds.
                currentPosition = position;
                flag = 1;
                startDownload(url);
            }
        }

    }

    /**
     * Builds the category popup once, over a list of seven labels. A pick stores its 1-based
     * position as productType, e.g. the third label gives "3", shows the label and searches again.
     */
    private void initSpinnerType() {
        ArrayList<String> list = new ArrayList<>();
        list.add("微挖");
        list.add("小挖");
        list.add("中挖");
        list.add("大挖");
        list.add("超大吨位");
        list.add("轮挖");
        list.add("特挖");

        ArrayAdapter<String> aa = new ArrayAdapter<>(this, R.layout.item_dropdown, R.id.item_tv, list);
        View view = getLayoutInflater().inflate(R.layout.activity_popupwindow, null);

        ListView popup_lv = (ListView) view.findViewById(R.id.list_view_item);
        //创建一个PopUpWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        popup_lv.setAdapter(aa);
        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();//点击的哪个就返回哪条数据
                productType = position + 1 + "";
                Log.i("searchmy", "产品类别productType: " + productType);
                spinnerType.setText(item);
                popupWindow.dismiss();
                getData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.spinner_type) {
            showPopupWindow();
        } else if (id == R.id.tv_model_content) {
            // Opens the model picker, passing the lookup parameters (request path, entity,
            // condition, selected fields, ordering, filter field) as extras, some already
            // URL-encoded; request code 2 is matched in onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/CrmLookupView/GetData");
            intent.putExtra("entityname", "new_productmodel");
            intent.putExtra("condition", "new_brandname eq 徐工");
            intent.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
            intent.putExtra("orderby", "createdon%20desc");
            intent.putExtra("filter", "new_name");
            intent.setClass(this, ProductTypeSearchActity.class);
            startActivityForResult(intent, 2);
        } else if (id == R.id.tv_clear_type) {
            // Clearing the category resets only productType and searches again; the model filter
            // stays.
            productType = "";
            spinnerType.setText("");
            getData();
        } else if (id == R.id.tv_search) {
            // The search runs first; the term is saved to history only when the trimmed text is
            // non-empty, after which the chips are rebuilt.
            String etS = etSearch.getText().toString().trim();
            getData();
            if (!etS.equals("")) {
                if (typrId == 1) {
                    SharedPreUtil.save(context, etS);
                } else {
                    SharedPreUtil.save2(context, etS);
                }
                initSearchHistory();
            }
        } else if (id == R.id.tv_clearHistory) {
            // Clears the history store for the current typrId and rebuilds, leaving no chips.
            if (typrId == 1) {
                SharedPreUtil.cleanHistory(context);
            } else {
                SharedPreUtil.cleanHistory2(context);
            }
            initSearchHistory();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result code is accepted; the model id becomes the productModel filter, its name
        // is shown and the search reruns.
        if (requestCode == 2 && (resultCode == U_RESULTCODE || resultCode == CLEARCODE)) {
            productModel = data.getStringExtra("productmodelid");
            String productmodelname = data.getStringExtra("productmodelname");
            tvModelContent.setText(productmodelname);
            getData();
        }

    }

    private void showPopupWindow() {
        // Dismissed first so a repeated tap re-anchors the popup; its width is matched to the
        // category field.
        popupWindow.dismiss();
        popupWindow.setWidth(spinnerType.getWidth());
        popupWindow.showAsDropDown(spinnerType);
    }

    private void initData() {
        // The adapter shares kbArticleList, so getData updates that list in place and notifies the
        // adapter instead of replacing it.
        searchAdapter = new SearchAdapter(context, kbArticleList, onRVItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(searchAdapter);

        // With auto load-more off, loading more happens only on an explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more doubles pageSize and refetches from pageIndex: 15, then 30, then 60,
                // so the whole larger list replaces the old one.
                pageSize = pageSize + pageSize;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh returns to the first 15 results.
                pageSize = 15;
                getData();
            }
        });
        getData();
    }

    /**
     * Runs the search off the caller through AndroidDeferredManager and handles the outcome in
     * done and fail callbacks. The callable copies the trimmed search text into strSearch and
     * queries RepositoryManager with typrId, pageIndex, pageSize, the text, productType and
     * productModel.
     */
    private void getData() {
        AndroidDeferredManager adm = new AndroidDeferredManager();
        Promise<List<KBArticle>, Throwable, Void> promise = adm.when(new Callable<List<KBArticle>>() {
            @Override
            public List<KBArticle> call() throws Exception {
                strSearch = etSearch.getText().toString().trim();
                return RepositoryManager.getInstance(context).getSearchList(typrId, pageIndex, pageSize,
                        strSearch, productType, productModel);
            }
        });

        promise.done(new DoneCallback<List<KBArticle>>() {
            @Override
            public void onDone(List<KBArticle> listKBArticle) {
                // An empty result hides the list and shows the empty panel without clearing
                // kbArticleList; a non-empty result replaces the list contents, notifies the
                // adapter and ends the refresh and load-more indicators.
                if (listKBArticle.size() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    emptyRl.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    kbArticleList.clear();
                    kbArticleList.addAll(listKBArticle);
                    searchAdapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                // A failure ends both indicators and hands the error to the inherited
                // processException.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                processException(throwable);
            }
        });

    }

    /**
     * Derives the cache file name from a URL: decode, split on "/", keep the extension of the last
     * segment and, when there are at least three segments, use the second-to-last segment as the
     * base. Example: "a/b/id/file.pdf" gives "id.pdf". The result goes through CipherUtils.des in
     * mode 1 with a fixed key, and that output is the stored name.
     */
    private String getFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
                String[] strs = url.split("/");
                String str = strs[strs.length - 1];
                int startNum = str.lastIndexOf(".");
                // endNum includes the dot, e.g. ".pdf", and is empty when the segment has no dot.
                String endNum = startNum >= 0 ? str.substring(startNum, str.length()) : "";
                if (strs.length >= 3) {
                    str = strs[strs.length - 2] + endNum;
                }
                if (str.length() > 0) {
                    String yjlovejw = CipherUtils.des(str, "CHANGEME", 1);
                    Log.i("searchmy", "加密后的文件名: " + yjlovejw);
                    return yjlovejw;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isLocalExist() {
        // Depends on fileName, which onMyItemClick sets before calling this.
        return getLocalFile().exists();
    }

    private File getLocalFile() {
        // Resolves fileName inside the private cache directory from SDCardHelper.
        return new File(SDCardHelper.getSDCardPrivateCacheDir(context), fileName);
    }

    /**
     * Starts a DownloadManager download of url into the external cache under fileName; the loading
     * dialog stays up until queryDownloadStatus sees failure or success.
     */
    private void startDownload(String url) {

        loadingDialog.show();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A new observer is registered for each download and watches all of this app's downloads.
        // Any earlier observer is unregistered first, so only one is active at a time.
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
        // The Handler is built on the calling thread, so onChange is delivered through that
        // thread's looper.
        downloadObserver = new DownloadObserver(new Handler());
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                downloadObserver);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.parse("file://" + context.getExternalCacheDir().getAbsolutePath() + "/" + fileName));
        request.allowScanningByMediaScanner();
        // No system notification is shown; the loading dialog is the only progress sign.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // requestId is kept so status queries look only at this download.
        requestId = downloadManager.enqueue(request);
    }

    /**
     * Turns each change under the downloads URI into a status query for requestId.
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

    private void queryDownloadStatus() {
        // The query is filtered to the current requestId, and the cursor is closed in finally on
        // every path.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int currentBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Pending and running states do nothing; failure only dismisses the dialog;
                // success dismisses it and may open the file.
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.i("searchmy", "下载完成: ");
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // open the file only once per selected item
                        if (oldPosition != currentPosition) {
                            // Change events keep arriving for the same finished download; after
                            // the first open flag becomes 2 and later events skip, while a new key
                            // in currentPosition resets flag to 1.
                            flag = 1;
                        }
                        if (flag == 1) {
                            String nameAfter = CipherUtils.des(fileName, "CHANGEME", 2);
                            Log.i("searchmy", "解密后的文件名: " + nameAfter);
                            CommonUtils.browseDocument(context, nameAfter, getLocalFile().getPath());
                            oldPosition = currentPosition;
                            flag++;
                        }
                        break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Re-runs getData on each text change of the field it is attached to.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getData();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
