/*
 * Holds one row of an OBD repair list: the repair id, a name, the deal status, vehicle name, OBD
 * number and creation time, all as strings. Fields are public and mirrored by getters and setters,
 * and toString quotes every value.
 */
package cn.com.velbevan.model.ordermodel;

public class ObdListModel {

    /**
     * new_obd_repairid : c44caebd-2ea0-e611-8180-00155d01c7d3
     * new_name :
     * new_dealstatus : 1
     * new_vehicle_name : 测试车辆3
     * new_obdnumber : 102454
     * createdon : 2017-03-21
     */

    public String new_obd_repairid;
    public String new_name;
    /**
     * Status and creation time stay strings, so nothing is parsed and a malformed value passes
     * through unchanged; ObdDetailModel holds its status as an int.
     */
    public String new_dealstatus;
    public String new_vehicle_name;
    public String new_obdnumber;
    public String createdon;

    public String getNew_obd_repairid() {
        return new_obd_repairid;
    }

    public void setNew_obd_repairid(String new_obd_repairid) {
        this.new_obd_repairid = new_obd_repairid;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(String new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_vehicle_name() {
        return new_vehicle_name;
    }

    public void setNew_vehicle_name(String new_vehicle_name) {
        this.new_vehicle_name = new_vehicle_name;
    }

    public String getNew_obdnumber() {
        return new_obdnumber;
    }

    public void setNew_obdnumber(String new_obdnumber) {
        this.new_obdnumber = new_obdnumber;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a null field prints as 'null'.
        return "ObdListModel{" +
                "new_obd_repairid='" + new_obd_repairid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_dealstatus='" + new_dealstatus + '\'' +
                ", new_vehicle_name='" + new_vehicle_name + '\'' +
                ", new_obdnumber='" + new_obdnumber + '\'' +
                ", createdon='" + createdon + '\'' +
                '}';
    }
}
