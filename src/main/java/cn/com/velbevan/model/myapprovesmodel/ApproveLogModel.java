/*
 * Holds one approval log entry as six public strings: an id, a date, a step, a user, an action and
 * a memo. The getters and setters only read and write those fields, and because the fields are
 * public, code can also set them directly.
 */
package cn.com.velbevan.model.myapprovesmodel;

public class ApproveLogModel {
    public String new_flowapproval_logId;//	审批日志ID
    /**
     * Kept as text; no date format is parsed or checked.
     */
    public String new_date;//	日期
    public String new_stepName;//	环节
    public String new_userName;//	执行人
    public String new_actionName;//	操作
    public String new_memo;//	备注

    /**
     * Builds a debug string that lists every field in declaration order, each wrapped in single
     * quotes; string concatenation turns a null field into the text null, so an unset memo prints
     * as new_memo='null'.
     */
    @Override
    public String toString() {
        return "ApproveLogModel{" +
                "new_flowapproval_logId='" + new_flowapproval_logId + '\'' +
                ", new_date='" + new_date + '\'' +
                ", new_stepName='" + new_stepName + '\'' +
                ", new_userName='" + new_userName + '\'' +
                ", new_actionName='" + new_actionName + '\'' +
                ", new_memo='" + new_memo + '\'' +
                '}';
    }

    public String getNew_flowapproval_logId() {
        return new_flowapproval_logId;
    }

    public void setNew_flowapproval_logId(String new_flowapproval_logId) {
        this.new_flowapproval_logId = new_flowapproval_logId;
    }

    public String getNew_date() {
        return new_date;
    }

    public void setNew_date(String new_date) {
        this.new_date = new_date;
    }

    public String getNew_stepName() {
        return new_stepName;
    }

    public void setNew_stepName(String new_stepName) {
        this.new_stepName = new_stepName;
    }

    public String getNew_userName() {
        return new_userName;
    }

    public void setNew_userName(String new_userName) {
        this.new_userName = new_userName;
    }

    public String getNew_actionName() {
        return new_actionName;
    }

    public void setNew_actionName(String new_actionName) {
        this.new_actionName = new_actionName;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }
}
