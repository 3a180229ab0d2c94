// Stand-in for JPush's BasicPushNotificationBuilder: the base an app's notification style extends.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public BasicPushNotificationBuilder(Context context) {
    }
}
