/*
 * Maps one row of the xUtils table OutSideLine to a Java object keyed by a generated ids. It
 * carries a detailId, a column name that FeedBack and PartLine also use. Besides people, desc and
 * status strings, it holds both a Date new_activitytime and a String time, which are stored
 * separately and never derived from each other.
 */
package cn.com.velbevan.model.offlineordermodel;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OutSideLine")
public class OutSideLine {
    @Column(isId = true, name = "Ids", autoGen = true)
    private int ids;
    @Column(name = "detailId")
    private String detailId;
    @Column(name = "people")
    private String people;
    @Column(name = "new_statecodetext")
    private String new_statecodetext;
    @Column(name = "desc")
    private String desc;

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public Date getNew_activitytime() {
        return new_activitytime;
    }

    public void setNew_activitytime(Date new_activitytime) {
        this.new_activitytime = new_activitytime;
    }

    public String getNew_statecodetext() {
        return new_statecodetext;
    }

    public void setNew_statecodetext(String new_statecodetext) {
        this.new_statecodetext = new_statecodetext;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * These three fields are declared after the accessors that use them. Their placement does not
     * change the column mapping.
     */
    @Column(name = "new_activitytime")
    private Date new_activitytime;
    @Column(name = "status")
    private String status;

    /**
     * This free-form string is independent of new_activitytime; setting one leaves the other
     * untouched.
     */
    @Column(name = "time")
    private String time;
}
