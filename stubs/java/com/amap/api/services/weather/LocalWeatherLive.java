// Stand-in of the AMap search SDK (com.amap.api.services): live weather, a plain data holder.
package com.amap.api.services.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * This stub keeps no province or area code, unlike the AMap class, which gives both beside the
 * city and weather fields.
 */
public class LocalWeatherLive implements Parcelable {
    private String mCity;
    private String mReportTime;
    private String mWeather;
    private String mTemperature;
    private String mWindDirection;
    private String mWindPower;
    private String mHumidity;

    /**
     * Filled from the live entry of the stub's data file; a missing key leaves its field null.
     */
    LocalWeatherLive(JSONObject data) {
        mCity = data.getString("city");
        mReportTime = data.getString("reportTime");
        mWeather = data.getString("weather");
        mTemperature = data.getString("temperature");
        mWindDirection = data.getString("windDirection");
        mWindPower = data.getString("windPower");
        mHumidity = data.getString("humidity");
    }

    private LocalWeatherLive(Parcel in) {
        mCity = in.readString();
        mReportTime = in.readString();
        mWeather = in.readString();
        mTemperature = in.readString();
        mWindDirection = in.readString();
        mWindPower = in.readString();
        mHumidity = in.readString();
    }

    public String getCity() {
        return mCity;
    }

    public String getReportTime() {
        return mReportTime;
    }

    public String getWeather() {
        return mWeather;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public String getWindPower() {
        return mWindPower;
    }

    public String getHumidity() {
        return mHumidity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mCity);
        out.writeString(mReportTime);
        out.writeString(mWeather);
        out.writeString(mTemperature);
        out.writeString(mWindDirection);
        out.writeString(mWindPower);
        out.writeString(mHumidity);
    }

    public static final Creator<LocalWeatherLive> CREATOR = new Creator<LocalWeatherLive>() {
        @Override
        public LocalWeatherLive createFromParcel(Parcel in) {
            return new LocalWeatherLive(in);
        }

        @Override
        public LocalWeatherLive[] newArray(int size) {
            return new LocalWeatherLive[size];
        }
    };
}
