/*
 * Represents one dispatch order line: id, station id, name, deal status as a number and as a
 * display name, contact name, phone, address and accept time. Only new_dealstatus is an int,
 * defaulting to 0; all others are strings that start null. Each setter writes its field alone, so
 * nothing keeps the numeric status and its name in step.
 */
package cn.com.velbevan.model.dispatchmodel;

public class DispatchorderLineModel {

    private String id;
    private String new_station_id;
    private String new_name;
    private int new_dealstatus;
    private String new_contactname;
    private String new_phone;
    private String new_address;
    /**
     * Accept time is kept as a string, so sorting or comparing times needs parsing by the caller.
     */
    private String new_accepttime;
    private String new_dealstatusname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_station_id() {
        return new_station_id;
    }

    public void setNew_station_id(String new_station_id) {
        this.new_station_id = new_station_id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_dealstatusname() {
        return new_dealstatusname;
    }

    public void setNew_dealstatusname(String new_dealstatusname) {
        this.new_dealstatusname = new_dealstatusname;
    }

    /**
     * Returns 0 when no status was set, which cannot be told apart from a status actually set to
     * 0.
     */
    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    public String getNew_address() {
        return new_address;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    public String getNew_accepttime() {
        return new_accepttime;
    }

    public void setNew_accepttime(String new_accepttime) {
        this.new_accepttime = new_accepttime;
    }
}
