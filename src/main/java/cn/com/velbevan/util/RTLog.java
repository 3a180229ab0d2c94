/*
 * Forwards debug messages to android.util.Log.d with the caller's tag.
 */
package cn.com.velbevan.util;

import android.util.Log;

public class RTLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
