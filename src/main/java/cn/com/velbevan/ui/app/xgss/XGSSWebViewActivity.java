/*
 * Opens the address from the "url" extra in a WebView with JavaScript enabled. The screen sits
 * under a header whose back button closes it.
 */
package cn.com.velbevan.ui.app.xgss;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.HeaderView1;

/**
 * Shows the page of the "url" extra (a machine's album).
 */
public class XGSSWebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_xgss_webview;
    }

    @Override
    public void initViews() {
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, "图册")
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // The extra is passed to loadUrl exactly as received.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
