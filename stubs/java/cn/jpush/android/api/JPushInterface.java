// Stand-in for JPush's JPushInterface: a plain push service that keeps its settings in memory;
// nothing is registered or sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static boolean initialized;
    private static boolean stopped;
    private static boolean resumed;
    private static String alias;

    public static void init(Context context) {
        // Only sets a flag; JPush's init starts the SDK and registers the device for push.
        initialized = true;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
