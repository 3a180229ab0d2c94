/*
 * Holds one row of a visit list as plain text fields: an identifier, a status name, the client
 * name, the visit method name, a planned time, and the sign-in and sign-back times and places.
 * Every field is public and also reachable through a matching getter and setter, so callers may
 * use either. Nothing here parses, checks or converts a value, and a field that is never set stays
 * null.
 */
package cn.com.velbevan.model.sellModel;

public class VisitClientListModel {
    public String id; // 拜访id
    public String new_statusname;//拜访状态
    public String new_terminal_clientname;//客户名称
    public String visit_typename;//拜访方式
    /**
     * Times are kept as strings exactly as given, so ordering or comparing them needs parsing
     * elsewhere.
     */
    public String visittime; // 计划拜访时间
    public String new_signin_time;  //实际拜访时间
    public String new_signin_location;//签到地点

    public String new_signback_time;//签退时间
    public String new_signback_location;//签退地点

    /**
     * Prints every field as name='value' inside VisitClientListModel{...}. String concatenation
     * turns a null field into the text null, so an unset id prints as id='null', and an empty
     * string cannot be told apart from that text.
     */
    @Override
    public String toString() {
        return "VisitClientListModel{" +
                "id='" + id + '\'' +
                ", new_statusname='" + new_statusname + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", visit_typename='" + visit_typename + '\'' +
                ", visittime='" + visittime + '\'' +
                ", new_signin_time='" + new_signin_time + '\'' +
                ", new_signin_location='" + new_signin_location + '\'' +
                ", new_signback_time='" + new_signback_time + '\'' +
                ", new_signback_location='" + new_signback_location + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    /**
     * Setters store the value as given, null included, with no trimming or checks; the other
     * setters below behave the same way.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNew_statusname() {
        return new_statusname;
    }

    public void setNew_statusname(String new_statusname) {
        this.new_statusname = new_statusname;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public String getVisit_typename() {
        return visit_typename;
    }

    public void setVisit_typename(String visit_typename) {
        this.visit_typename = visit_typename;
    }

    public String getVisittime() {
        return visittime;
    }

    public void setVisittime(String visittime) {
        this.visittime = visittime;
    }

    public String getNew_signin_time() {
        return new_signin_time;
    }

    public void setNew_signin_time(String new_signin_time) {
        this.new_signin_time = new_signin_time;
    }

    public String getNew_signin_location() {
        return new_signin_location;
    }

    public void setNew_signin_location(String new_signin_location) {
        this.new_signin_location = new_signin_location;
    }

    public String getNew_signback_time() {
        return new_signback_time;
    }

    public void setNew_signback_time(String new_signback_time) {
        this.new_signback_time = new_signback_time;
    }

    public String getNew_signback_location() {
        return new_signback_location;
    }

    public void setNew_signback_location(String new_signback_location) {
        this.new_signback_location = new_signback_location;
    }
}
