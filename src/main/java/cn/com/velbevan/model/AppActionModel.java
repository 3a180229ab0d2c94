/*
 * Plain data holder for one action record, with a getter and a setter per field and no logic. The
 * three int fields read 0 and the String fields read null until they are set. No value is checked
 * or converted here.
 */
package cn.com.velbevan.model;

/**
 * App action log entry (e.g. a login): system and action codes, device, position and a memo.
 */
public class AppActionModel {

    /**
     * systemcode and actiontype are bare ints whose meaning this class does not define, so writers
     * and readers must agree on the codes.
     */
    private int systemcode;
    private int actiontype;
    private String deviceid;
    private String devicemodel;
    /**
     * Latitude and longitude are kept as text, so no numeric range or format is enforced, and any
     * parsing is left to whoever reads them.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String address;
    private String memo;
    /**
     * status reads 0 when it is never set.
     */
    private int status;

    public int getSystemcode() {
        return systemcode;
    }

    public void setSystemcode(int systemcode) {
        this.systemcode = systemcode;
    }

    public int getActiontype() {
        return actiontype;
    }

    public void setActiontype(int actiontype) {
        this.actiontype = actiontype;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
