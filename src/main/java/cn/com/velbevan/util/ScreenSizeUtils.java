/*
 * Reports the display width and height in pixels from the DisplayMetrics of the context's
 * resources.
 */
package cn.com.velbevan.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {

    private final DisplayMetrics metrics;

    private ScreenSizeUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenSizeUtils getInstance(Context context) {
        // Each call creates a new instance; nothing is cached in a static field between calls.
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
