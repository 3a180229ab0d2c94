/*
 * Holds one service-vehicle record as six strings. Each field is read and written under the
 * identical JSON key by fastjson annotations on its getter and setter. When a list row is picked,
 * SvCarSearchActity copies every field into result extras under these same names. A renamed key
 * must therefore change in both places.
 */
package cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceCarModel{
    private String new_vehiclefilesid;
    private String new_name;
    private String new_obdfile;
    private String new_worker_id;
    private String new_phone;
    /**
     * Kept as a String, unlike the Date in SendTimeModel, so the purchase date text is passed on
     * to the caller without parsing.
     */
    private String new_buydate;

    @JSONField(name = "new_vehiclefilesid")
    public String getNew_vehiclefilesid() {
        return new_vehiclefilesid;
    }

    @JSONField(name = "new_vehiclefilesid")
    public void setNew_vehiclefilesid(String new_vehiclefilesid) {
        this.new_vehiclefilesid = new_vehiclefilesid;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_obdfile")
    public String getNew_obdfile() {
        return new_obdfile;
    }

    @JSONField(name = "new_obdfile")
    public void setNew_obdfile(String new_obdfile) {
        this.new_obdfile = new_obdfile;
    }

    @JSONField(name = "new_worker_id")
    public String getNew_worker_id() {
        return new_worker_id;
    }

    @JSONField(name = "new_worker_id")
    public void setNew_worker_id(String new_worker_id) {
        this.new_worker_id = new_worker_id;
    }

    @JSONField(name = "new_phone")
    public String getNew_phone() {
        return new_phone;
    }

    @JSONField(name = "new_phone")
    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    @JSONField(name = "new_buydate")
    public String getNew_buydate() {
        return new_buydate;
    }

    @JSONField(name = "new_buydate")
    public void setNew_buydate(String new_buydate) {
        this.new_buydate = new_buydate;
    }

    @Override
    public String toString() {
        // Every field is quoted, so a null field prints as 'null' in quotes and is
        // indistinguishable from the literal text.
        return "ServiceCarModel{" +
                "new_vehiclefilesid='" + new_vehiclefilesid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_obdfile='" + new_obdfile + '\'' +
                ", new_worker_id='" + new_worker_id + '\'' +
                ", new_phone='" + new_phone + '\'' +
                ", new_buydate='" + new_buydate + '\'' +
                '}';
    }
}
