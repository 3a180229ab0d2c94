/*
 * A plain holder for a fix's coordinates, time and address parts, with getters and setters. It is
 * written to and read from a Parcel field by field, in one fixed order.
 */
package cn.com.velbevan.ui.corelib.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position fix as the location clients hand it on: coordinates, time and the address parts.
 * Parcelable so screens can pass it to their handlers in a Bundle.
 */
public class Location implements Parcelable {

    /**
     * 0.0 until set, as doubles default to that; the string fields start as null.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String county;
    private String time;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two doubles, then province, city, county,
     * time and address. Changing one method without the other shifts every later field.
     */
    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        time = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because writeString accepts null and readString
        // returns it.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(time);
        dest.writeString(address);
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild single instances and
     * arrays.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
