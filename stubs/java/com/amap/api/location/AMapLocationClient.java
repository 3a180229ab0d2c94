// Stand-in of the AMap location SDK (com.amap.api.location), which gives no fix under Robolectric:
// while started, hands the newest fix of Android's LocationManager (GPS, then network) to the listener
// on the main thread once each interval, as the SDK does; a test sets the position with
// shadowOf(LocationManager).simulateLocation(...).
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class AMapLocationClient {
    private final LocationManager mManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Timer mTimer;

    /**
     * Never throws here; the SDK's constructor throws unless updatePrivacyShow and
     * updatePrivacyAgree were called first, and both are empty in this stub.
     */
    public AMapLocationClient(Context context) throws Exception {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public synchronized void startLocation() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Location fix = newestFix();
                if (fix != null) {
                    mMain.post(() -> deliver(fix));
                }
            }
        }, 0, Math.max(mOption.interval, 100));
    }

    public synchronized void stopLocation() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @SuppressLint("MissingPermission")
    private Location newestFix() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = mManager.isProviderEnabled(provider) ? mManager.getLastKnownLocation(provider) : null;
            if (fix != null) {
                return fix;
            }
        }
        return null;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location fix) {
        AMapLocationListener listener = mListener;
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(fix));
        }
    }
}
