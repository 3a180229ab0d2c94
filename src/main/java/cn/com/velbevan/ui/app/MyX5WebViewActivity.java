package cn.com.velbevan.ui.app;

import cn.com.velbevan.util.StringUtils;

/**
 * The web page of one record that a notification names: the "extra.url" route with the record's id
 * (extra "unique_orderid") as its id parameter.
 */
public class MyX5WebViewActivity extends X5WebViewActivity {
    @Override
    protected String getPageUrl() {
        String id = getIntent().getStringExtra("unique_orderid");
        // With id 42, route "order" becomes "order?id=42"; without an id the route is left as it
        // is.
        return StringUtils.isNullOrEmpty(id) ? super.getPageUrl() : super.getPageUrl() + "?id=" + id;
    }
}
