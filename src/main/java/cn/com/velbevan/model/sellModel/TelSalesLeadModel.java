/*
 * Holds the same kind of record as TelClientModel but keyed to a sales lead id instead of a client
 * id and opportunity id. It carries a client name, an int new_getthrough, begin and end time
 * Strings and an int duration, with accessors and a toString.
 */
package cn.com.velbevan.model.sellModel;

public class TelSalesLeadModel {
    public String id;
    /**
     * The only link to the lead; there is no client id field here, so the client is carried only
     * by name.
     */
    public String new_salesleadid;
    public String new_terminal_clientname;
    public int new_getthrough;
    public String new_begintime;
    public String new_endtime;
    /**
     * Not computed from begin and end; it stays 0 until set.
     */
    public int new_durationtime;

    @Override
    public String toString() {
        // Output follows field declaration order; a null lead id prints as new_salesleadid='null'.
        return "TelSalesLeadModel{" +
                "id='" + id + '\'' +
                ", new_salesleadid='" + new_salesleadid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_getthrough=" + new_getthrough +
                ", new_begintime='" + new_begintime + '\'' +
                ", new_endtime='" + new_endtime + '\'' +
                ", new_durationtime=" + new_durationtime +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_salesleadid() {
        return new_salesleadid;
    }

    public void setNew_salesleadid(String new_salesleadid) {
        this.new_salesleadid = new_salesleadid;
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
