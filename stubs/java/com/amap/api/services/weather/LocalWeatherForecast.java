// Stand-in of the AMap search SDK (com.amap.api.services): a weather forecast by day, a plain data holder.
package com.amap.api.services.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps no province, city or area code, unlike the AMap class, whose forecast gives
 * these beside the report time and days.
 */
public class LocalWeatherForecast implements Parcelable {
    private String mReportTime;
    private List<LocalDayWeatherForecast> mWeatherForecast;

    LocalWeatherForecast(JSONObject data) {
        mReportTime = data.getString("reportTime");
        mWeatherForecast = new ArrayList<>();
        JSONArray days = data.getJSONArray("days");
        for (int i = 0; i < days.size(); i++) {
            mWeatherForecast.add(new LocalDayWeatherForecast(days.getJSONObject(i)));
        }
    }

    private LocalWeatherForecast(Parcel in) {
        mReportTime = in.readString();
        mWeatherForecast = in.createTypedArrayList(LocalDayWeatherForecast.CREATOR);
    }

    public String getReportTime() {
        return mReportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return mWeatherForecast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mReportTime);
        out.writeTypedList(mWeatherForecast);
    }

    public static final Creator<LocalWeatherForecast> CREATOR = new Creator<LocalWeatherForecast>() {
        @Override
        public LocalWeatherForecast createFromParcel(Parcel in) {
            return new LocalWeatherForecast(in);
        }

        @Override
        public LocalWeatherForecast[] newArray(int size) {
            return new LocalWeatherForecast[size];
        }
    };
}
