/*
 * Holds one inspection report: urgency, overall condition and a send-to-account flag, each as an
 * integer code with a separate display name, plus memo text, an extra check-item note and a list
 * of attachments. It is a plain data holder with no Parcel support. Getters and setters store and
 * return references as-is, and toString prints every field in declaration order.
 */
package cn.com.velbevan.model.ordermodel;

import java.util.List;

public class InspectionReportModel {


    /**
     * id : c28002fe-be8d-e611-817e-02c92f453960
     * new_emergency : 100000000
     * new_emergencyName : 不紧急
     * new_overallcondition : 100000000
     * new_overallconditionName : 正常
     * new_issendaccount : 1
     * new_issendaccountName : 是
     * new_memo : 备注
     * new_additional_checkitem : 其他检查项
     * attachments : []
     */

    private String id;
    /**
     * Each int code and its Name string are separate fields, so setting one leaves the other
     * unchanged; an unset code stays 0.
     */
    private int new_emergency;
    private String new_emergencyName;
    private int new_overallcondition;
    private String new_overallconditionName;
    private int new_issendaccount;
    private String new_issendaccountName;
    private String new_memo;
    /**
     * This field is public while the others are private, so it can be read or written directly as
     * well as through its accessors.
     */
    public String new_additional_checkitem;
    /**
     * Null until set; getAttachments then returns null rather than an empty list.
     */
    private List<AttachmentModel> attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNew_emergency() {
        return new_emergency;
    }

    public void setNew_emergency(int new_emergency) {
        this.new_emergency = new_emergency;
    }

    public String getNew_emergencyName() {
        return new_emergencyName;
    }

    public void setNew_emergencyName(String new_emergencyName) {
        this.new_emergencyName = new_emergencyName;
    }

    public int getNew_overallcondition() {
        return new_overallcondition;
    }

    public void setNew_overallcondition(int new_overallcondition) {
        this.new_overallcondition = new_overallcondition;
    }

    public String getNew_overallconditionName() {
        return new_overallconditionName;
    }

    public void setNew_overallconditionName(String new_overallconditionName) {
        this.new_overallconditionName = new_overallconditionName;
    }

    public int getNew_issendaccount() {
        return new_issendaccount;
    }

    public void setNew_issendaccount(int new_issendaccount) {
        this.new_issendaccount = new_issendaccount;
    }

    public String getNew_issendaccountName() {
        return new_issendaccountName;
    }

    public void setNew_issendaccountName(String new_issendaccountName) {
        this.new_issendaccountName = new_issendaccountName;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public String getNew_additional_checkitem() {
        return new_additional_checkitem;
    }

    public void setNew_additional_checkitem(String new_additional_checkitem) {
        this.new_additional_checkitem = new_additional_checkitem;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Stores the caller's list itself, so later edits to that list are visible through
     * getAttachments.
     */
    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and ints are not. A null string prints as
        // 'null' inside quotes, and attachments use the list's own toString.
        return "InspectionReportModel{" +
                "id='" + id + '\'' +
                ", new_emergency=" + new_emergency +
                ", new_emergencyName='" + new_emergencyName + '\'' +
                ", new_overallcondition=" + new_overallcondition +
                ", new_overallconditionName='" + new_overallconditionName + '\'' +
                ", new_issendaccount=" + new_issendaccount +
                ", new_issendaccountName='" + new_issendaccountName + '\'' +
                ", new_memo='" + new_memo + '\'' +
                ", new_additional_checkitem='" + new_additional_checkitem + '\'' +
                ", attachments=" + attachments +
                '}';
    }
}
