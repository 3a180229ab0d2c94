// Stand-in of the AMap search SDK (com.amap.api.services): weather, a web service that can't be had, answered from
// a small data file (amap/weather.json): the live weather and forecast of each city it names, an error for the rest.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class WeatherSearch {
    private static final int FOUND = 1000;
    private static final int UNAVAILABLE = 1900;

    private static JSONObject sCities;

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

    /** Answers on the main thread: the queried city's weather of the query's type and FOUND, or no result and UNAVAILABLE. */
    public void searchWeatherAsyn() {
        WeatherSearchQuery query = mQuery;
        mMain.post(() -> {
            OnWeatherSearchListener listener = mListener;
            if (listener == null || query == null) {
                return;
            }
            JSONObject city = query.city == null ? null : cities().getJSONObject(query.city);
            if (query.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                listener.onWeatherLiveSearched(city == null ? null : new LocalWeatherLiveResult(new LocalWeatherLive(city.getJSONObject("live"))),
                        city == null ? UNAVAILABLE : FOUND);
            } else {
                listener.onWeatherForecastSearched(city == null ? null : new LocalWeatherForecastResult(new LocalWeatherForecast(city.getJSONObject("forecast"))),
                        city == null ? UNAVAILABLE : FOUND);
            }
        });
    }

    private static synchronized JSONObject cities() {
        if (sCities == null) {
            try (InputStream in = WeatherSearch.class.getResourceAsStream("/amap/weather.json")) {
                sCities = JSON.parseObject(in, JSONObject.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sCities;
    }
}
