/*
 * Runs a location client for the whole life of the service and sends each fix to upload. upload
 * throttles by wall-clock time and posts on a new thread. The host comes from the static activity
 * field and supplies both the REST client and the server address. While that field is null, fixes
 * are dropped without touching the throttle.
 */
package cn.com.velbevan.ui.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.com.velbevan.model.ordermodel.LocationInfoModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.location.AMapLocationClient;
import cn.com.velbevan.ui.corelib.location.Location;
import cn.com.velbevan.util.AppUtils;

/**
 * Uploads the worker's position while the main screen is open (MainActivity starts it and sets
 * {@link #activity}, whose client carries the session): the first fix, then one every five minutes.
 */
public class RealtimeLocationService extends Service {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long UPLOAD_INTERVAL = 5 * 60 * 1000;
    public static BaseActivity activity;

    private AMapLocationClient mLocationClient;
    /**
     * Starts at 0, so the first fix always passes the interval check.
     */
    private long mLastUpload;

    @Override
    public void onCreate() {
        super.onCreate();
        // If the client cannot be built or started, the error is only logged and the service stays
        // up without fixes. mLocationClient may then be null, hence the null check in onDestroy.
        try {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setListener(this::upload);
            mLocationClient.start();
        } catch (Exception e) {
            Log.e("RealtimeLocation", "location unavailable", e);
        }
    }

    private void upload(Location location) {
        long now = System.currentTimeMillis();
        // Copied to a local so the check and the background thread use the same host even if the
        // static field changes in between.
        BaseActivity host = activity;
        // Example: a fix 200 s after the last upload is dropped (200000 < 300000), while one at
        // 300 s passes.
        if (location == null || host == null || now - mLastUpload < UPLOAD_INTERVAL) {
            return;
        }
        // Set before the request runs, so a failed upload still waits the full interval before the
        // next attempt.
        mLastUpload = now;
        LocationInfoModel model = new LocationInfoModel();
        model.setLat(String.valueOf(location.getLatitude()));
        model.setLng(String.valueOf(location.getLongitude()));
        model.setGpsTime(location.getTime());
        model.setAddress(location.getAddress());
        // postSync blocks, so it runs on its own thread rather than the one that delivered the
        // fix.
        new Thread(() -> {
            try {
                host.getRestClient().postSync(AppUtils.getServerUrl(host) + "api/wjworkorder/uploadLocation", model);
            } catch (Exception e) {
                Log.e("RealtimeLocation", "upload failed", e);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.destroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
