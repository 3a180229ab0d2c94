/*
 * Holds a longitude, latitude and street address for fastjson binding. Each getter and setter
 * carries @JSONField with its JSON key, so the private fields map to the keys lng, lat and
 * address. Renaming a Java accessor leaves these JSON keys unchanged.
 */
package cn.com.velbevan.model.ordermodel;

import com.alibaba.fastjson.annotation.JSONField;

public class AddressModel {

    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 街道
     */
    private String address;

    @JSONField(name = "lng")
    public double getLng() {
        return lng;
    }

    @JSONField(name = "lng")
    public void setLng(double lng) {
        this.lng = lng;
    }

    @JSONField(name = "lat")
    public double getLat() {
        return lat;
    }

    @JSONField(name = "lat")
    public void setLat(double lat) {
        this.lat = lat;
    }

    @JSONField(name = "address")
    public String getAddress() {
        return address;
    }

    @JSONField(name = "address")
    public void setAddress(String address) {
        this.address = address;
    }
}
