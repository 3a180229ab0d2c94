/*
 * Holds the figures for completing an inner work order: contact name and number, a memo, a service
 * car, an int completion situation, attachment and work-hour lists, and two float true costs for
 * material and hours. Values go in through setters and come out through getters unchanged, with no
 * checks or defaults beyond Java's own. toString prints every field in declaration order. Unlike
 * the other order models here it is neither Parcelable nor annotated for JSON.
 */
package cn.com.velbevan.model.innerordermodel;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.List;

public class InnerCompletionModel {
    private String id;
    /**
     * A primitive int, so it reads 0 until set, and 0 cannot be told apart from "never set".
     */
    private int new_completion_situation;
    private String new_contactname;
    private String new_contactnumber;
    private String new_memo;
    private String new_service_car;
    /**
     * Null until setAttachments is called. The setter stores the caller's list itself, so later
     * changes to that list show up here.
     */
    private List<AttachmentModel> attachments;
    /**
     * The accessors are getWorkHourList and setWorkHourList, so anything that maps by JavaBeans
     * accessor names sees the property as workHourList, not workhourlist.
     */
    private List<WorkHourStandardModel> workhourlist;

    /**
     * Float keeps about seven significant digits, so large cost totals lose their cents. Both
     * costs default to 0.0f.
     */
    private float new_materialcost_true;
    private float new_hourcost_true;

    public float getNew_materialcost_true() {
        return new_materialcost_true;
    }

    public void setNew_materialcost_true(float new_materialcost_true) {
        this.new_materialcost_true = new_materialcost_true;
    }

    public float getNew_hourcost_true() {
        return new_hourcost_true;
    }

    public void setNew_hourcost_true(float new_hourcost_true) {
        this.new_hourcost_true = new_hourcost_true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNew_completion_situation() {
        return new_completion_situation;
    }

    public void setNew_completion_situation(int new_completion_situation) {
        this.new_completion_situation = new_completion_situation;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_contactnumber() {
        return new_contactnumber;
    }

    public void setNew_contactnumber(String new_contactnumber) {
        this.new_contactnumber = new_contactnumber;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public String getNew_service_car() {
        return new_service_car;
    }

    public void setNew_service_car(String new_service_car) {
        this.new_service_car = new_service_car;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public List<WorkHourStandardModel> getWorkHourList() {
        return workhourlist;
    }

    public void setWorkHourList(List<WorkHourStandardModel> workHourList) {
        this.workhourlist = workHourList;
    }

    @Override
    public String toString() {
        // The two float costs are wrapped in single quotes as if they were strings; a material
        // cost of 12.5 prints as new_materialcost_true='12.5'. The lists print through their
        // element classes' own toString.
        return "InnerCompletionModel{" +
                "id='" + id + '\'' +
                ", new_completion_situation=" + new_completion_situation +
                ", new_contactname='" + new_contactname + '\'' +
                ", new_contactnumber='" + new_contactnumber + '\'' +
                ", new_memo='" + new_memo + '\'' +
                ", new_service_car='" + new_service_car + '\'' +
                ", attachments=" + attachments +
                ", workhourlist=" + workhourlist +
                ", new_materialcost_true='" + new_materialcost_true + '\'' +
                ", new_hourcost_true='" + new_hourcost_true + '\'' +
                '}';
    }
}
