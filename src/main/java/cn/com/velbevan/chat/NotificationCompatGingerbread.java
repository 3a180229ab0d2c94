/*
 * Returns the notification it is given unchanged; the context, title, message and both intents are
 * not read.
 */
package cn.com.velbevan.chat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

@TargetApi(9)
class NotificationCompatGingerbread {

    public static Notification add(Notification n, Context context, CharSequence title, CharSequence message,
            PendingIntent intent, PendingIntent pendingIntent) {

        return n;
    }
}
