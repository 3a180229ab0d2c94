/*
 * Holds one row of a follow-up record list: text fields, one int and a creation Date. Each getter
 * and setter reads or writes its public field directly. Because the fields are public, callers may
 * also assign them without the accessors, and both routes see the same value. toString renders
 * every field, printing null for unset text and showing the Date in its own toString format.
 */
package cn.com.velbevan.model.sellModel;

import java.util.Date;

/**
 * 跟进记录列表model
 */
public class ClientFollowListModel {

    public String id;
    public String objectid;
    public String new_followup_wayname;
    public String new_terminal_clientname;
    public String new_contactnumber;
    public String new_getthrough;
    public String new_beginplace;
    public String new_endplace;
    /**
     * An int, so an unset duration reads as 0 rather than null. No unit is recorded in this class.
     */
    public int new_durationtime;
    /**
     * Unlike the text fields, the creation time is a Date. A value that was never set stays null.
     */
    public Date createdon;

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    /**
     * Text fields are wrapped in single quotes and the int and Date are not. For example, an unset
     * id prints as id='null', while an empty one prints as id=''.
     */
    @Override
    public String toString() {
        return "ClientFollowListModel{" +
                "id='" + id + '\'' +
                ", objectid='" + objectid + '\'' +
                ", new_followup_wayname='" + new_followup_wayname + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_contactnumber='" + new_contactnumber + '\'' +
                ", new_getthrough='" + new_getthrough + '\'' +
                ", new_beginplace='" + new_beginplace + '\'' +
                ", new_endplace='" + new_endplace + '\'' +
                ", new_durationtime=" + new_durationtime +
                ", createdon=" + createdon +
                '}';
    }

    /**
     * Returns the stored Date itself rather than a copy, so a caller that changes it also changes
     * this row. setCreatedon likewise keeps the reference it is given.
     */
    public Date getCreatedon() {
        return createdon;
    }

    public void setCreatedon(Date createdon) {
        this.createdon = createdon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_followup_wayname() {
        return new_followup_wayname;
    }

    public void setNew_followup_wayname(String new_followup_wayname) {
        this.new_followup_wayname = new_followup_wayname;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public String getNew_contactnumber() {
        return new_contactnumber;
    }

    public void setNew_contactnumber(String new_contactnumber) {
        this.new_contactnumber = new_contactnumber;
    }

    public String getNew_getthrough() {
        return new_getthrough;
    }

    public void setNew_getthrough(String new_getthrough) {
        this.new_getthrough = new_getthrough;
    }

    public String getNew_beginplace() {
        return new_beginplace;
    }

    public void setNew_beginplace(String new_beginplace) {
        this.new_beginplace = new_beginplace;
    }

    public String getNew_endplace() {
        return new_endplace;
    }

    public void setNew_endplace(String new_endplace) {
        this.new_endplace = new_endplace;
    }

    public int getNew_durationtime() {
        return new_durationtime;
    }

    public void setNew_durationtime(int new_durationtime) {
        this.new_durationtime = new_durationtime;
    }
}
