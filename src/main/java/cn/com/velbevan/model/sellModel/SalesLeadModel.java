/*
 * Carries the detail of one sales lead: contact, subject, product, status name, source code,
 * dispatch and follow-up tracking, and an invalid-reason name. All fields are public Strings with
 * getters and setters, and toString prints them single-quoted in declaration order. Nothing links
 * the timestamps to each other or to the worker and dispatcher values, so any ordering among them
 * is up to the callers.
 */
package cn.com.velbevan.model.sellModel;

public class SalesLeadModel {
    public String id;
    public String new_name;
    public String new_mobilephone;
    public String new_subject;
    public String new_productmodel;
    /**
     * Status is held only as its name; SubmitSalesLeadModel sends an int new_status, and there is
     * no numeric code here to keep in step with it.
     */
    public String new_statusname;
    /**
     * Source is a code String here, while SalesLeadListModel carries it as new_leadsource.
     */
    public String new_leadsourcecode;
    public String new_dispatchtime; //派单时间
    public String new_dispatcher;  //派单人
    public String new_last_follow_time; //最后跟进时间
    public String new_last_follow_worker; //最后跟进销售ID
    public String new_worker_changetime; //业务员分配时间
    /**
     * Only the reason's name is kept; SubmitSalesLeadModel carries the reason as an int
     * new_invalidreason, so mapping between the two happens outside this class.
     */
    public String new_invalidreasonname;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as new_dispatcher='null'
        // and an empty one as new_dispatcher=''.
        return "SalesLeadModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_subject='" + new_subject + '\'' +
                ", new_productmodel='" + new_productmodel + '\'' +
                ", new_statusname='" + new_statusname + '\'' +
                ", new_leadsourcecode='" + new_leadsourcecode + '\'' +
                ", new_dispatchtime='" + new_dispatchtime + '\'' +
                ", new_dispatcher='" + new_dispatcher + '\'' +
                ", new_last_follow_time='" + new_last_follow_time + '\'' +
                ", new_last_follow_worker='" + new_last_follow_worker + '\'' +
                ", new_worker_changetime='" + new_worker_changetime + '\'' +
                ", new_invalidreasonname='" + new_invalidreasonname + '\'' +
                '}';
    }

    public String getNew_invalidreasonname() {
        return new_invalidreasonname;
    }

    public void setNew_invalidreasonname(String new_invalidreasonname) {
        this.new_invalidreasonname = new_invalidreasonname;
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

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    /**
     * No format check on the phone number; any String, null included, is stored.
     */
    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_subject() {
        return new_subject;
    }

    public void setNew_subject(String new_subject) {
        this.new_subject = new_subject;
    }

    public String getNew_productmodel() {
        return new_productmodel;
    }

    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }

    public String getNew_statusname() {
        return new_statusname;
    }

    public void setNew_statusname(String new_statusname) {
        this.new_statusname = new_statusname;
    }

    public String getNew_leadsourcecode() {
        return new_leadsourcecode;
    }

    public void setNew_leadsourcecode(String new_leadsourcecode) {
        this.new_leadsourcecode = new_leadsourcecode;
    }

    public String getNew_dispatchtime() {
        return new_dispatchtime;
    }

    public void setNew_dispatchtime(String new_dispatchtime) {
        this.new_dispatchtime = new_dispatchtime;
    }

    public String getNew_dispatcher() {
        return new_dispatcher;
    }

    public void setNew_dispatcher(String new_dispatcher) {
        this.new_dispatcher = new_dispatcher;
    }

    /**
     * Returns the time String untouched; callers comparing follow-up times must parse them
     * themselves.
     */
    public String getNew_last_follow_time() {
        return new_last_follow_time;
    }

    public void setNew_last_follow_time(String new_last_follow_time) {
        this.new_last_follow_time = new_last_follow_time;
    }

    public String getNew_last_follow_worker() {
        return new_last_follow_worker;
    }

    public void setNew_last_follow_worker(String new_last_follow_worker) {
        this.new_last_follow_worker = new_last_follow_worker;
    }

    public String getNew_worker_changetime() {
        return new_worker_changetime;
    }

    public void setNew_worker_changetime(String new_worker_changetime) {
        this.new_worker_changetime = new_worker_changetime;
    }
}
