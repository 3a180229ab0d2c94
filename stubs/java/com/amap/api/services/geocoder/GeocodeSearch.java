// Stand-in of the AMap search SDK (com.amap.api.services), out of reach here: reverse geocoding by Android's Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int FOUND = 1000;
    private static final int NOT_FOUND = 1900;

    private final Geocoder mGeocoder;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) throws AMapException {
        mGeocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /** Looks the point up on a background thread; answers on the main thread: FOUND and the first address, or NOT_FOUND. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            try {
                List<Address> found = mGeocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result = new RegeocodeResult(new RegeocodeAddress(found.get(0)));
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address: answered below with NOT_FOUND
            }
            RegeocodeResult answer = result;
            mMain.post(() -> {
                OnGeocodeSearchListener listener = mListener;
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, answer != null ? FOUND : NOT_FOUND);
                }
            });
        }).start();
    }
}
