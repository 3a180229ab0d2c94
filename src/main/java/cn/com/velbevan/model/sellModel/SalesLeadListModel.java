/*
 * Holds one row of a sales lead list as public String fields with getters, setters and a toString
 * for logging. Every field, the times included, is a String, so nothing here parses, orders or
 * compares them; values pass through unchanged.
 */
package cn.com.velbevan.model.sellModel;

public class SalesLeadListModel {
    public String id;
    public String new_name;
    public String new_statusname;
    public String new_productmodel;
    public String new_mobilephone;
    /**
     * Source is kept as this String, whereas SalesLeadModel carries new_leadsourcecode instead.
     */
    public String new_leadsource;
    /**
     * Stored as given; no time zone or format is applied.
     */
    public String new_dispatchtime; //派单时间
    public String new_description;
    /**
     * Declared last, and toString also prints it last, after new_description, though its accessors
     * come first in the class.
     */
    public String new_last_follow_time;

    public String getNew_last_follow_time() {
        return new_last_follow_time;
    }

    public void setNew_last_follow_time(String new_last_follow_time) {
        this.new_last_follow_time = new_last_follow_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_statusname() {
        return new_statusname;
    }

    public void setNew_statusname(String new_statusname) {
        this.new_statusname = new_statusname;
    }

    public String getNew_productmodel() {
        return new_productmodel;
    }

    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    /**
     * Overwrites without checks, so an empty or null phone is stored as is.
     */
    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_leadsource() {
        return new_leadsource;
    }

    public void setNew_leadsource(String new_leadsource) {
        this.new_leadsource = new_leadsource;
    }

    public String getNew_dispatchtime() {
        return new_dispatchtime;
    }

    public void setNew_dispatchtime(String new_dispatchtime) {
        this.new_dispatchtime = new_dispatchtime;
    }

    public String getNew_description() {
        return new_description;
    }

    public void setNew_description(String new_description) {
        this.new_description = new_description;
    }

    @Override
    public String toString() {
        // Every value is single-quoted, so unset fields print as, e.g., new_description='null'.
        return "SalesLeadListModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_statusname='" + new_statusname + '\'' +
                ", new_productmodel='" + new_productmodel + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_leadsource='" + new_leadsource + '\'' +
                ", new_dispatchtime='" + new_dispatchtime + '\'' +
                ", new_description='" + new_description + '\'' +
                ", new_last_follow_time='" + new_last_follow_time + '\'' +
                '}';
    }
}
