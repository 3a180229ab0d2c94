/*
 * Links a client, by id and name, and an opportunity id to an int new_getthrough value, begin and
 * end times as Strings, and an int duration. Fields are public with getters and setters, and
 * toString prints them all. Nothing here derives the duration from the two times or checks that
 * they agree.
 */
package cn.com.velbevan.model.sellModel;

public class TelClientModel {
    public String id;
    public String new_terminal_clientid;
    public String new_terminal_opportunityid; //机会id
    public String new_terminal_clientname;
    /**
     * An int rather than a boolean, so any value is accepted and an unset record reads 0.
     */
    public int new_getthrough;
    /**
     * Begin and end are unparsed Strings; nothing orders or validates them.
     */
    public String new_begintime;
    public String new_endtime;
    /**
     * Stored independently of the two times, so with begin 10:00:00, end 10:01:30 and no setter
     * call it still reads 0 rather than 90.
     */
    public int new_durationtime;

    @Override
    public String toString() {
        // Ints print bare and Strings single-quoted, e.g. new_getthrough=1, new_begintime='null'.
        return "TelClientModel{" +
                "id='" + id + '\'' +
                ", new_terminal_clientid='" + new_terminal_clientid + '\'' +
                ", new_terminal_opportunityid='" + new_terminal_opportunityid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_getthrough=" + new_getthrough +
                ", new_begintime='" + new_begintime + '\'' +
                ", new_endtime='" + new_endtime + '\'' +
                ", new_durationtime=" + new_durationtime +
                '}';
    }

    public String getNew_terminal_opportunityid() {
        return new_terminal_opportunityid;
    }

    public void setNew_terminal_opportunityid(String new_terminal_opportunityid) {
        this.new_terminal_opportunityid = new_terminal_opportunityid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_terminal_clientid() {
        return new_terminal_clientid;
    }

    public void setNew_terminal_clientid(String new_terminal_clientid) {
        this.new_terminal_clientid = new_terminal_clientid;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public int getNew_getthrough() {
        return new_getthrough;
    }

    public void setNew_getthrough(int new_getthrough) {
        this.new_getthrough = new_getthrough;
    }

    public String getNew_begintime() {
        return new_begintime;
    }

    public void setNew_begintime(String new_begintime) {
        this.new_begintime = new_begintime;
    }

    public String getNew_endtime() {
        return new_endtime;
    }

    public void setNew_endtime(String new_endtime) {
        this.new_endtime = new_endtime;
    }

    public int getNew_durationtime() {
        return new_durationtime;
    }

    public void setNew_durationtime(int new_durationtime) {
        this.new_durationtime = new_durationtime;
    }
}
