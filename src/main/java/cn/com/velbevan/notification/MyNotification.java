package cn.com.velbevan.notification;

import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;

/**
 * The app's style of push notifications, registered with the push service by MainActivity.
 */
public class MyNotification extends BasicPushNotificationBuilder {
    /**
     * Adds nothing to the base builder; it only passes the context on.
     */
    public MyNotification(Context context) {
        super(context);
    }
}
