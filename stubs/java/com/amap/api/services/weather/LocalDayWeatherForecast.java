// Stand-in of the AMap search SDK (com.amap.api.services): one day's weather forecast, a plain data holder.
package com.amap.api.services.weather;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalDayWeatherForecast implements Parcelable {
    private String mDate;
    private String mWeek;
    private String mDayTemp;
    private String mNightTemp;

    public LocalDayWeatherForecast() {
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

    public void setDate(String date) {
        mDate = date;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String week) {
        mWeek = week;
    }

    public String getDayTemp() {
        return mDayTemp;
    }

    public void setDayTemp(String dayTemp) {
        mDayTemp = dayTemp;
    }

    public String getNightTemp() {
        return mNightTemp;
    }

    public void setNightTemp(String nightTemp) {
        mNightTemp = nightTemp;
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
