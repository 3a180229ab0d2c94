package cn.com.velbevan.util;

import android.net.Uri;

public class URLUtils {

    /**
     * The decoded value of a query parameter of url, or null when it is absent.
     */
    public static String getParamValue(String url, String name) {
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Names are compared undecoded and case-sensitively, and the first match wins. A pair
            // without "=" never matches.
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }
}
