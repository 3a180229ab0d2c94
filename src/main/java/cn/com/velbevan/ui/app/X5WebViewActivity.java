/*
 * initViews sets up the web view, installs a client that records on each page start whether the
 * page belongs to the app and sends tel links to the dialer, registers the XrmDeviceData bridge
 * and loads prepareUrl(getPageUrl()). The bridge hands out the token and user id only while the
 * current page is a file page or on the server's host. Subclasses change which page opens by
 * overriding getPageUrl.
 */
package cn.com.velbevan.ui.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.HeaderView1;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

/**
 * A web page of the app in the X5 web view: an http link as it is, a "vue@" route in the HTML5 pages
 * (from the server's debug folder when HTML5 debugging is on), with the same JavaScript bridge as
 * X5WebviewFragment. Extra "extra.url".
 */
public class X5WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra.url";
    protected WebView webView;
    /**
     * Written in onPageStarted and read by the bridge methods, which the web view calls off the UI
     * thread, hence volatile.
     */
    private volatile boolean appPage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_x5webview;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed for every page, so navigating to a foreign host withdraws the token
                // and user id from the bridge.
                appPage = isAppPage(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Example: "tel:123" or "TEL:123" opens the dialer with the number, and returning
                // true keeps the web view from loading the link itself.
                if (url.toLowerCase(Locale.getDefault()).startsWith("tel")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.addJavascriptInterface(new XrmDeviceData(), "XrmDeviceData");
        webView.loadUrl(prepareUrl(this, getPageUrl()));
    }

    /**
     * file pages count as app pages; other pages only when their host equals the configured
     * server's host, ignoring case; a null url or a server without a host gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        if ("file".equalsIgnoreCase(page.getScheme())) {
            return true;
        }
        String server = AppUtils.getServerUrl(this);
        String host = server == null ? null : Uri.parse(server).getHost();
        return host != null && host.equalsIgnoreCase(page.getHost());
    }

    /** The page's route or link: the "extra.url" extra. */
    protected String getPageUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    static String prepareUrl(Context context, String url) {
        url = url.replace("http//", "http://").replace("https//", "https://");
        // With no user name, the {username} placeholder stays in the URL.
        if (CurrentUser.getInstance().getName() != null) {
            url = url.replace("{username}", CurrentUser.getInstance().getName());
        }
        if (url.toLowerCase(Locale.getDefault()).startsWith("http")) {
            return url;
        }
        boolean vue = url.startsWith("vue@");
        if (vue) {
            url = url.substring(4);
        }
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        String root = AppUtils.isHtmlDebuggable(context) ? AppUtils.getServerUrl(context) + "debug"
                : "file:///" + VersionManager.getInstance(context).getHtml5Dir();
        return root + (vue ? "/vue" : "") + "/index.html#" + url;
    }

    class XrmDeviceData {
        @JavascriptInterface
        public String getXrmAuthToken() {
            // Only the token and the user id depend on appPage; the base URL and the user name are
            // returned for any page.
            return appPage ? CurrentUser.getInstance().getToken() : null;
        }

        @JavascriptInterface
        public String getXrmBaseUrl() {
            return AppUtils.getServerUrl(X5WebViewActivity.this);
        }

        @JavascriptInterface
        public String getUserId() {
            return appPage ? CurrentUser.getInstance().getId() : null;
        }

        @JavascriptInterface
        public String getUserName() {
            return CurrentUser.getInstance().getName();
        }
    }
}
