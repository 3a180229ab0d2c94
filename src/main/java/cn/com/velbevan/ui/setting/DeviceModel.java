/*
 * Data holder for a device description, a city name and a coordinate pair; fastjson maps each
 * getter and setter to a JSON key equal to its field name. Longitude and latitude are primitive
 * doubles, so an unset coordinate reads as 0.0 rather than null.
 */
package cn.com.velbevan.ui.setting;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceModel {
    private String deviceinfo;

    private double longitude;

    private String city;

    private double latitude;

    @JSONField(name = "city")
    public String getCity() {
        return city;
    }

    @JSONField(name = "city")
    public void setCity(String city) {
        this.city = city;
    }

    @JSONField(name = "deviceinfo")
    public String getDeviceinfo() {
        return deviceinfo;
    }

    @JSONField(name = "deviceinfo")
    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    @JSONField(name = "longitude")
    public double getLongitude() {
        return longitude;
    }

    @JSONField(name = "longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JSONField(name = "latitude")
    public double getLatitude() {
        return latitude;
    }

    @JSONField(name = "latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
