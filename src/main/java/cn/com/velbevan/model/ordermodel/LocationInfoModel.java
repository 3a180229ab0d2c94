package cn.com.velbevan.model.ordermodel;

/**
 * Last known position of a customer's machine: coordinates as text, the GPS time
 * ("yyyy-MM-dd HH:mm:ss") and the address.
 */
public class LocationInfoModel {

    /**
     * Kept as received text; parse these before computing with them.
     */
    private String lat;
    private String lng;
    /**
     * The format carries no time zone, so compare it only with times written the same way.
     */
    private String gpsTime;
    private String address;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
