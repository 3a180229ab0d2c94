/*
 * Plays one video whose address, title and ids arrive as intent extras, using a local copy when an
 * earlier session finished caching it and otherwise streaming through the shared HTTP caching
 * proxy. Cache bookkeeping lives in shared preferences under keys prefixed with photoId. Once the
 * proxy reports a complete file, its paths are stored and the file is renamed with an extra
 * suffix. On a later visit playVideo renames it back to the original name for playback and
 * onDestroy restores the suffixed name, so the two renames must stay paired. The header can also
 * open a feedback dialog carrying systemModel and path.
 */
package cn.com.velbevan.ui.app.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.SharedPreUtil;
import cn.com.velbevan.util.StatusBarUtils;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.HashMap;

public class VideoViewActivity extends BaseActivity {

    private String TAG = "VideoViewActivityMy";
    private JzvdStd jzVideoPlayerStandard;
    /**
     * Filled from intent extras in initViews: url is the remote video address, photoId prefixes
     * every preferences key, and fuJian is shown as the header title.
     */
    private String url,title,photoId,fuJian;
    private HeaderView headerView;
    private Context context;
    private LoadingDialog loadingDialog;
    private SharedPreUtil spIntance;
    private HttpProxyCacheServer videoCacheProxy;
    private String proxyUrl;
    private CacheListener cacheListener;
    private File dest,cachedFile;//视频缓存的路径地址集合
    /**
     * Defaults to 0 when the extra is absent; 0 hides the header's right-hand feedback button, and
     * any other value shows it.
     */
    private int systemModel = 0;
    private String feedBackPath;//文件路径，用于问题反馈时，根据路径判断对应模块

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();


    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_view;
    }

    @Override
    public void initViews() {
        // A missing string extra yields null rather than an exception, so these fields may still
        // be null after this block.
        try {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            photoId = getIntent().getStringExtra("photoId");
            fuJian = getIntent().getStringExtra("fuJian");
            systemModel = getIntent().getIntExtra("systemModel",0);
            feedBackPath = getIntent().getStringExtra("path");
        }catch (Exception e){
            e.printStackTrace();
        }
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this,true);
        context = this;
        loadingDialog = new LoadingDialog(context, "请稍后...");
        headerView = findViewById(R.id.headerView);
        // The right button is visible only when systemModel is non-zero; when tapped it hands
        // systemModel and feedBackPath to the dialog so the feedback can be tied to this module.
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, fuJian)
                .setVisible(R.id.header_right_txt_btn,systemModel == 0 ? View.INVISIBLE : View.VISIBLE)
                .setText(R.id.header_right_txt_btn,"问题反馈")
                .setOnClickListener(R.id.header_right_txt_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedBackDialog feedBackDialog = new FeedBackDialog();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("systemModel",systemModel);
                        bundle2.putString("path",feedBackPath);
                        feedBackDialog.setArguments(bundle2);
                        feedBackDialog.show(getSupportFragmentManager(), "Wisdom");
                    }
                })
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        //初始化控件
        jzVideoPlayerStandard = findViewById(R.id.jzVideoPlayer);
        //初始化参数对象
        spIntance = SharedPreUtil.getIntance(context);
        // The proxy comes from the application so screens share one cache. The proxy URL is
        // computed here, before playVideo, because the streaming branch plays it.
        videoCacheProxy = XrmApplication.getVideoCacheProxy(context);
        //获取拼接了缓存的URL地址
        proxyUrl = videoCacheProxy.getProxyUrl(url);
        //对视频处理进行判断
        playVideo();



    }

    //播放视频的方法
    private void playVideo() {

        String flashUrl = url;

        // Loads a poster image from the video address itself into the player's poster view, with a
        // placeholder shown while it loads.
        Glide.with(context)
                .load(flashUrl)//加载的网络地址
                .into(jzVideoPlayerStandard.posterImageView)//加载到的视图的位置
                .onLoadStarted(getResources().getDrawable(R.mipmap.placeholder))//占位图显示
        ;

        // A true flag means a previous download finished and was renamed: fileCacheFullRoute holds
        // the suffixed name and fileFullName the original name the proxy created.
        if(spIntance.getBoolean(photoId + "hasCache")){//已经有了缓存文件的，就可以进行相应的操作处理
            try {
                String fileCacheFullRoute = spIntance.getString(photoId + "fileCacheFullRoute");
                cachedFile = new File(fileCacheFullRoute);

                // When the suffixed file is gone, clearing the flag and calling playVideo again
                // sends the second call into the streaming branch, so the recursion goes only one
                // level deep.
                if (!cachedFile.exists()){//如果拼接的缓存有个缓存文件不存在那么就重新获取缓存文件
                    spIntance.putBoolean(photoId + "hasCache",false);

                    playVideo();

                }else{//已经有了缓存文件的，就可以进行相应的操作处理
                    String fileFullName = spIntance.getString(photoId + "fileFullName");

                    dest = new File(fileFullName);

                    // Restores the original cache name so the player can open fileFullName;
                    // cachedFile and dest are kept so onDestroy can reverse this rename.
                    cachedFile.renameTo(dest);

                    jzVideoPlayerStandard.setUp(fileFullName, "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{//没有缓存文件，那么使用 VideoCacheProxy 代理，进行视频缓存文件的下载，拼接过后获取一个缓存后的地址
            // A listener is registered for each call and unregistered in onDestroy.
            cacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

                    // Acts only on a fully cached file, and skips a path that still ends in
                    // .download.
                    if(percentsAvailable == 100){

                        String s = cacheFile.getAbsolutePath();


                        if(s.endsWith(".download")){

                        }else{
                            spIntance.putBoolean(photoId + "hasCache",true);
                            //保存文件的路径
                            spIntance.putString(photoId + "fileFullName",s);
                            //保存名字
                            String befordName = s.substring(s.lastIndexOf("/") + 1);
                            spIntance.putString(photoId + "befordName",befordName);
                            //保存文件路径
                            String fileCacheRoute = s.substring(0, s.lastIndexOf("/") + 1);
                            spIntance.putString(photoId + "fileCacheRoute",fileCacheRoute);
                            //保存新的名字
                            String fileCacheAfterName = befordName + "xcmg";
                            spIntance.putString(photoId + "fileCacheAfterName",fileCacheAfterName);
                            //保存新的文件全路径
                            spIntance.putString(photoId + "fileCacheFullRoute",fileCacheRoute + fileCacheAfterName);

                            //进行名字修改
                            File newFile = new File(fileCacheRoute + fileCacheAfterName);

                            // After this rename the file exists only under the suffixed name
                            // recorded in fileCacheFullRoute, which the next call to playVideo
                            // checks for.
                            cacheFile.renameTo(newFile);// 相当于重新命名或者是剪切文件到指定目录和文件夹
                        }





                    }


                }
            };
            // The listener is registered for this url and receives its progress reports, including
            // the one at 100 percent that triggers the bookkeeping above.
            videoCacheProxy.registerCacheListener(cacheListener, url);//进行网络视频缓存

            // Streams through the proxy address so the download is cached while it plays.
            jzVideoPlayerStandard.setUp(proxyUrl, "");






        }






    }

    /**
     * 获取网络视频的缩略图
     *
     * @param url
     * @return
     */
    public Bitmap getNetVideoBitmap(String url) {
        // Stays null and is returned as null when the source is rejected with
        // IllegalArgumentException; the retriever is released in every case through finally.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(url, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback as soon as the screen is left.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set only once the streaming branch has run, so this unregisters exactly
        // the listener it added.
        if (videoCacheProxy != null && cacheListener != null) {
            videoCacheProxy.unregisterCacheListener(cacheListener);
        }

        // Both files are set only after the local-copy branch renamed the cache back. Renaming
        // dest to cachedFile puts the suffixed name back so the next visit finds
        // fileCacheFullRoute.
        if(dest != null && cachedFile != null){
            dest.renameTo(cachedFile);// 相当于重新命名或者是剪切文件到指定目录和文件夹
        }
    }

}
