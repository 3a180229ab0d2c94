package cn.com.velbevan.ui.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the push service running: each start resumes it, and the system restarts this service if it is killed.
 */
public class JPushProtectService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JPushInterface.resumePush(getApplicationContext());
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
