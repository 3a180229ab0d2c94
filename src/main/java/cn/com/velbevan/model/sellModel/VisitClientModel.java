/*
 * Holds the detail of one client visit: client identity, visit method as both a numeric code and a
 * display name, contact number, sign-in and sign-back times and places, the communication text and
 * a list of attachments. Fields are public and mirrored by getters and setters, and no method
 * checks or converts a value. The numeric code and its name are stored in separate fields, so
 * setting one does not change the other, and nothing here keeps the two consistent.
 */
package cn.com.velbevan.model.sellModel;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.List;

public class VisitClientModel {

    public String id;//拜访id
    public String new_terminal_clientid;//客户id
    public String new_terminal_clientname;//客户名称
    /**
     * Here the visit method is an int, unlike the text-only list row. It defaults to 0 when never
     * set, while its name in visit_typename defaults to null.
     */
    public int visit_type;//拜访方式
    public String visit_typename;//拜访方式名称
    public String new_contactnumber;//联系电话
    public String new_signin_time;//签到时间
    public String new_signin_location;//签到地点
    public String new_signback_time;//签退时间
    public String new_signback_location;//签退地点
    public String new_communication;//沟通的内容
    /**
     * The attachment list is stored by reference. The getter returns the same List object the
     * setter kept, so changes made through either side are seen by the other.
     */
    public List<AttachmentModel> attachments;//附件

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    /**
     * Prints all fields. The int visit_type prints without quotes and the attachments print
     * through the list's own toString; a null list prints as attachments=null.
     */
    @Override
    public String toString() {
        return "VisitClientModel{" +
                "id='" + id + '\'' +
                ", new_terminal_clientid='" + new_terminal_clientid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", visit_type=" + visit_type +
                ", visit_typename='" + visit_typename + '\'' +
                ", new_contactnumber='" + new_contactnumber + '\'' +
                ", new_signin_time='" + new_signin_time + '\'' +
                ", new_signin_location='" + new_signin_location + '\'' +
                ", new_signback_time='" + new_signback_time + '\'' +
                ", new_signback_location='" + new_signback_location + '\'' +
                ", new_communication='" + new_communication + '\'' +
                ", attachments=" + attachments +
                '}';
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

    public int getVisit_type() {
        return visit_type;
    }

    /**
     * Any int is accepted, including a code that has no matching name in visit_typename.
     */
    public void setVisit_type(int visit_type) {
        this.visit_type = visit_type;
    }

    public String getVisit_typename() {
        return visit_typename;
    }

    public void setVisit_typename(String visit_typename) {
        this.visit_typename = visit_typename;
    }

    public String getNew_contactnumber() {
        return new_contactnumber;
    }

    public void setNew_contactnumber(String new_contactnumber) {
        this.new_contactnumber = new_contactnumber;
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

    public String getNew_communication() {
        return new_communication;
    }

    public void setNew_communication(String new_communication) {
        this.new_communication = new_communication;
    }
}
