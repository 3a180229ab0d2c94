// Stand-in of the AMap search SDK (com.amap.api.services): one day's weather forecast, a plain data holder.
package com.amap.api.services.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * This stub holds only date, week and the two temperatures, unlike the AMap class, which also
 * gives day and night weather, wind direction and wind power.
 */
public class LocalDayWeatherForecast implements Parcelable {
    private String mDate;
    private String mWeek;
    private String mDayTemp;
    private String mNightTemp;

    LocalDayWeatherForecast(JSONObject data) {
        mDate = data.getString("date");
        mWeek = data.getString("week");
        mDayTemp = data.getString("dayTemp");
        mNightTemp = data.getString("nightTemp");
    }

    private LocalDayWeatherForecast(Parcel in) {
        mDate = in.readString();
        mWeek = in.readString();
        mDayTemp = in.readString();
        mNightTemp = in.readString();
    }

    public String getDate() {
        return mDate;
    }

    public String getWeek() {
        return mWeek;
    }

    public String getDayTemp() {
        return mDayTemp;
    }

    public String getNightTemp() {
        return mNightTemp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mDate);
        out.writeString(mWeek);
        out.writeString(mDayTemp);
        out.writeString(mNightTemp);
    }

    public static final Creator<LocalDayWeatherForecast> CREATOR = new Creator<LocalDayWeatherForecast>() {
        @Override
        public LocalDayWeatherForecast createFromParcel(Parcel in) {
            return new LocalDayWeatherForecast(in);
        }

        @Override
        public LocalDayWeatherForecast[] newArray(int size) {
            return new LocalDayWeatherForecast[size];
        }
    };
}
