/*
 * Hosts a Tencent X5 WebView that loads a single-page HTML app, either from a debug server or from
 * a local HTML5 directory, and turns special link patterns into native actions. onViewCreated
 * configures the view and installs a WebViewClient whose shouldOverrideUrlLoading passes each URL
 * first to dispatchUrl (order screen, new web activity, camera, dialer) and then to isOutsideUrl
 * (system browser). Two JavaScript bridges expose user, server and device data plus the last
 * photo. The photo flow spans several calls: takePhoto stores the target path and size limits in
 * fields, onActivityResult encodes that file to Base64 into mResult, and the page later reads it
 * through XrmImageData and may clear it.
 */
package cn.com.velbevan.ui.app.frament;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.Environment;
import cn.com.velbevan.ui.app.X5WebViewActivity;
import cn.com.velbevan.ui.app.orderhandling.MyOrderActivity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.network.NetworkUtils;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.FileUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.URLUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Locale;

public class X5WebviewFragment extends Fragment {
    private static final String URL_HOME = "vue@/message";

    /**
     * These markers are matched as case-insensitive substrings, so they are found anywhere in a
     * URL, not only at its start.
     */
    private static final String KEYWORD_TAKE_PHOTO = "take-photo";

    private static final String KEYWORD_OPEN_NEW = "opennew@vue@";
    private static final String KEYWORD_OPEN_HEADER = "openheader@";
    private static final String KEYWORD_OPEN_TEL = "tel";
    /**
     * Both defaults are fields that takePhoto overwrites, so a value from one take-photo URL
     * carries over to later captures whose URL omits it.
     */
    private int mImageKb = 100;  //图片的大小，单位为kb
    private int mImagePx = 800;  //照片的宽高，单位为px

    /**
     * Written by takePhoto and read in onActivityResult, so it must still hold the path when the
     * camera returns.
     */
    private String mTempPhotoAbsolutePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_x5webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.fragment_x5WebView);
        // Dropping the cache, disk files included, makes the first load read the current HTML
        // instead of a cached copy.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // dispatchUrl runs first, so a keyword URL is handled natively even when it starts
                // with http; only unmatched URLs reach the outside-link check.
                try {
                    String url = webResourceRequest.getUrl().toString();
                    if (dispatchUrl(url))
                        return true;

                    if (isOutsideUrl(url)) { //外部链接用系统浏览器打开
                        try {
                            // A missing browser is ignored, but true is still returned so the
                            // WebView does not navigate to the link itself.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ex) {
                        }
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                } catch (ActivityNotFoundException ex) {
                    return false;
                } catch (Exception e) {
                    processException(e);
                    return false;
                }
            }
        });

        // The second argument is the global object name the page uses, e.g.
        // window.XrmDeviceData.getXrmAuthToken().
        webView.addJavascriptInterface(new XrmDeviceData(), "XrmDeviceData");
        webView.addJavascriptInterface(new XrmImageData(), "XrmImageData");

        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        String path = prepareUrl(URL_HOME);
        webView.loadUrl(path);
    }

    /**
     * Maps a route without the "vue@" handling: http URLs pass through, keyword URLs return only
     * the text after the keyword, and anything else gets a leading slash and is wrapped in
     * debug/index.html or the local index.html.
     */
    private String prepareUrl1(String url) {

        if (!StringUtils.isNullOrEmpty(url)) {
            url = url.replace("http//", "http://").replace("https//", "https://");
        }

        String lowerCase = url.toLowerCase(Locale.getDefault());

        if (lowerCase.startsWith("http")) { //http开头的为自定义的外链，直接打开。
            return url;
        }

        if (lowerCase.contains(KEYWORD_OPEN_NEW)) {
            int startPos = url.indexOf(KEYWORD_OPEN_NEW) + KEYWORD_OPEN_NEW.length(); //现在进行的地址
            return url.substring(startPos);  //直接返回地址。
        }

        if (lowerCase.contains(KEYWORD_OPEN_HEADER)) {
            int startPos = url.indexOf(KEYWORD_OPEN_HEADER) + KEYWORD_OPEN_HEADER.length(); //现在进行的地址
            return url.substring(startPos);  //直接返回地址。
        }

        if (!url.startsWith("/")) {
            url = "/" + url;
        }

        if (AppUtils.isHtmlDebuggable(getActivity())) {
            url = AppUtils.getServerUrl(getActivity()) + "/debug/index.html#" + url;
        } else {
            url = "file:///" + VersionManager.getInstance(getActivity()).getHtml5Dir() + "/index.html#" + url;
        }

        return url;

    }

    /**
     * Trace for "vue@/message": no http prefix, no keyword, the vue@ prefix is removed leaving
     * "/message", and in debug mode with server root R the result is R +
     * "/debug/vue/index.html#/message".
     */
    private String prepareUrl(String url) {

        if (!StringUtils.isNullOrEmpty(url)) {
            // Restores a missing colon in the scheme and fills {username} only when the current
            // user has a name.
            url = url.replace("http//", "http://").replace("https//", "https://");
            if (CurrentUser.getInstance().getName() != null) {
                url = url.replace("{username}", CurrentUser.getInstance().getName());
            }
        }

        // Case-folded once from the rewritten input, so the keyword tests below look at the string
        // before any prefix is cut.
        String lowerCase = url.toLowerCase(Locale.getDefault());

        if (lowerCase.startsWith("http")) { //http开头的为自定义的外链，直接打开。
            return url;
        }

        // Example: "opennew@vue@/order" becomes "/order"; no vue@ prefix is left, so in debug mode
        // it ends as root + "debug/index.html#/order".
        if (lowerCase.contains(KEYWORD_OPEN_NEW)) {
            int startPos = url.indexOf(KEYWORD_OPEN_NEW) + KEYWORD_OPEN_NEW.length(); //取OPEN_NEW之后的内容
            url = url.substring(startPos);
        }

        if (lowerCase.contains(KEYWORD_OPEN_HEADER)) {
            int startPos = url.indexOf(KEYWORD_OPEN_HEADER) + KEYWORD_OPEN_HEADER.length(); //取OPEN_HEADER之后的内容
            url = url.substring(startPos);
        }

        // 判断url是否以vue@开头
        boolean isOrgXmobile = url.startsWith("vue@");

        if (isOrgXmobile) {
            // Four is the length of "vue@".
            url = url.substring(4); // 去掉vue@
        }

        if (!url.startsWith("/")) {
            url = "/" + url;
        }

        if (AppUtils.isHtmlDebuggable(getActivity())) {
            String rootUrl = "";
            rootUrl = AppUtils.getServerUrl(getActivity());
            // Guarantees exactly one slash between the server root and "debug/".
            if (!rootUrl.endsWith("/")) {
                rootUrl = rootUrl + "/";
            }
            if (isOrgXmobile) {
                url = rootUrl + "debug/vue/index.html#" + url;
            } else {
                url = rootUrl + "debug/index.html#" + url;
            }
        } else {
            if (isOrgXmobile) {
                url = "file:///" + VersionManager.getInstance(getActivity()).getHtml5Dir() + "/vue/index.html#" + url;
            } else {
                url = "file:///" + VersionManager.getInstance(getActivity()).getHtml5Dir() + "/vue/index.html#" + url;
            }
        }

        return url;
    }

    private boolean isOutsideUrl(String url) {
        if (!url.toLowerCase(Locale.getDefault()).startsWith("http")) {
            return false;
        }
        String rootUrl = AppUtils.getServerUrl(getActivity());
        if (StringUtils.isNullOrEmpty(rootUrl)) {
            return true;
        }
        if (!rootUrl.endsWith("/")) {
            rootUrl = rootUrl + "/";
        }
        return !url.startsWith(rootUrl);
    }

    /**
     * Checks run in a fixed order and the first match wins; true means the URL was handled
     * natively and must not be loaded.
     */
    private boolean dispatchUrl(String url) {
        String lowerCase = url.toLowerCase(Locale.getDefault());
        if (lowerCase.contains(KEYWORD_OPEN_NEW)) {
            String keyword_id = "id=";
            int startPos = 0;
            // startPos points just past the first "id=": if "id=" starts at index 20, startPos is
            // 23 and characters 23 to 58 form the order id.
            startPos = url.indexOf(keyword_id) + keyword_id.length(); //现在进行的地址

            String orderId = url.substring(startPos, startPos + 36); //orderId 固定长度为36
            openOrderActivity(orderId);
            return true;
        }

        if (lowerCase.contains(KEYWORD_OPEN_HEADER)) {
            int startPos;
            startPos = url.indexOf(KEYWORD_OPEN_HEADER) + KEYWORD_OPEN_HEADER.length(); //现在进行的地址
            // The text after "openheader@" keeps its original case and is handed to
            // X5WebViewActivity under "extra.url".
            String url2Open = url.substring(startPos);
            openNewWebViewActivity(url2Open);
            return true;

        }

        if (lowerCase.contains(KEYWORD_TAKE_PHOTO)) {
            // Missing parameters are passed on unchanged; takePhoto then keeps the current size
            // fields.
            String px = URLUtils.getParamValue(url, "px");
            String kb = URLUtils.getParamValue(url, "kb");
            takePhoto(px, kb);
            return true;
        }

        if (lowerCase.contains(KEYWORD_OPEN_TEL)) { //电话号码。
            // The lower-cased URL itself becomes the dial Uri, e.g. "tel:123".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(lowerCase));
            startActivity(intent);
            return true;
        }

        return false;

    }

    /**
     * Non-numeric px or kb values raise in Integer.valueOf and are swallowed, leaving the previous
     * value in place.
     */
    private void takePhoto(String px, String kb) {

        //设置生成图片的大小
        if (!StringUtils.isNullOrEmpty(px)) {
            try {
                mImagePx = Integer.valueOf(px);
            } catch (Exception ex) {
            }
        }

        //图片的大小
        if (!StringUtils.isNullOrEmpty(kb)) {
            try {
                mImageKb = Integer.valueOf(kb);
            } catch (Exception ex) {
            }
        }

        File tempDirectory = Environment.getTempDirectory(getActivity());
        // A fixed file name means each capture overwrites the previous temporary photo.
        mTempPhotoAbsolutePath = tempDirectory.getAbsolutePath() + "/Xmobile_temp_photo.jpg";

        File file = new File(mTempPhotoAbsolutePath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtils.getUriForFile(getActivity(), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("aspectX", 2); //比例
        intent.putExtra("aspectY", 1);
        // This limit of 122880 bytes is sent to the camera app and does not depend on mImageKb.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 120 * 1024);   //拍照后最大的文件大小
        intent.putExtra("return-data", false);  //是否将数据保留在Bitmap中返回
        // Request code 199 must match the check in onActivityResult.
        startActivityForResult(intent, 199);
    }

    /**
     * Passes the order id under "unique_orderid" together with "tab_id" set to "1".
     */
    private void openOrderActivity(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("unique_orderid", orderId);
        intent.putExtra("tab_id", "1");
        intent.setClass(getActivity(), MyOrderActivity.class);
        startActivity(intent);
    }

    private void openNewWebViewActivity(String url2Open) {
        startActivity(new Intent(getActivity(), X5WebViewActivity.class).putExtra("extra.url", url2Open));
    }

    /**
     * If the host is not a BaseActivity or the fragment is detached, the resulting exception is
     * swallowed and the error is dropped.
     */
    private void processException(Throwable ex) {
        try {
            ((BaseActivity) getActivity()).processException(ex);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the last encoded photo, or the empty string when there is none; written here and read
     * or reset from the page through XrmImageData.
     */
    private String mResult = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or another request code leaves mResult unchanged, so the page still
        // sees the previous photo.
        if (resultCode == 0xffffffff && requestCode == 199) {  //-1 即 RESULT_OK
            try {
                // mImagePx is passed as both dimension arguments and mImageKb as the size
                // argument.
                mResult = BitmapUtils.toBase64(mTempPhotoAbsolutePath, mImagePx, mImagePx, mImageKb);
            } catch (Exception ex) {
                processException(ex);
            }
        }

    }

    /**
     * Each getter reads the CurrentUser singleton or the server setting at call time, so the page
     * sees the current values, not those at page load.
     */
    class XrmDeviceData {
        @JavascriptInterface
        public String getXrmAuthToken() {
            return CurrentUser.getInstance().getToken();
        }

        @JavascriptInterface
        public String getXrmBaseUrl() {
            return AppUtils.getServerUrl(getActivity());
        }

        @JavascriptInterface
        public String getUserId() {
            return CurrentUser.getInstance().getId();
        }

        @JavascriptInterface
        public String getUserName() {
            return CurrentUser.getInstance().getName();
        }

        @JavascriptInterface
        public String getNetworkType() {
            // Returns a JSON string such as {"networkType":"<name>"} instead of a bare value.
            String networkType = NetworkUtils.getNetworkTypeName(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("networkType", networkType);

            String jsonString = jsonObject.toJSONString();
            return jsonString;
        }

        @JavascriptInterface
        public String getDeviceType() {
            // Produces {"osType":"android","deviceType":<value>} as a JSON string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("osType", "android");
            jsonObject.put("deviceType", AppUtils.getDeviceType(getActivity()));
            return jsonObject.toJSONString();
        }
    }

    /**
     * The page reads the photo with getXrmImageData, where an empty string means none, then calls
     * clearImageData so later reads return empty until the next capture.
     */
    class XrmImageData {
        @JavascriptInterface
        public String getXrmImageData() {
            return mResult;
        }

        @JavascriptInterface
        public void clearImageData() {
            mResult = "";
        }
    }
}
