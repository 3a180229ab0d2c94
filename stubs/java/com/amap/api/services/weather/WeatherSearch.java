// Stand-in of the AMap search SDK (com.amap.api.services): weather, a web service that can't be had, answers with an error.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class WeatherSearch {
    private static final int UNAVAILABLE = 1900;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener mListener;
    private WeatherSearchQuery mQuery;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) throws AMapException {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        mListener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        mQuery = query;
    }

    /** Answers on the main thread, with no result and UNAVAILABLE. */
    public void searchWeatherAsyn() {
        WeatherSearchQuery query = mQuery;
        mMain.post(() -> {
            OnWeatherSearchListener listener = mListener;
            if (listener == null || query == null) {
                return;
            }
            if (query.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                listener.onWeatherLiveSearched(null, UNAVAILABLE);
            } else {
                listener.onWeatherForecastSearched(null, UNAVAILABLE);
            }
        });
    }
}
