/*
 * Holds one approval progress step as four strings and an int status, kept in public fields with
 * matching getters and setters that do no checking.
 */
package cn.com.velbevan.model.myapprovesmodel;

public class ApproveProgressModel {

    public String new_stepsId;//环节

    public String new_flowapproval_stepsId;//流程审批细表结果ID

    public String new_userName;//	执行人

    public String new_date;//	日期

    /**
     * Because this is an int, an unset status reads 0; no set of allowed values is enforced here.
     */
    public int new_status;//	状态

    public String getNew_stepsId() {
        return new_stepsId;
    }

    public void setNew_stepsId(String new_stepsId) {
        this.new_stepsId = new_stepsId;
    }

    public String getNew_flowapproval_stepsId() {
        return new_flowapproval_stepsId;
    }

    public void setNew_flowapproval_stepsId(String new_flowapproval_stepsId) {
        this.new_flowapproval_stepsId = new_flowapproval_stepsId;
    }

    public String getNew_userName() {
        return new_userName;
    }

    public void setNew_userName(String new_userName) {
        this.new_userName = new_userName;
    }

    public String getNew_date() {
        return new_date;
    }

    public void setNew_date(String new_date) {
        this.new_date = new_date;
    }

    public int getNew_status() {
        return new_status;
    }

    public void setNew_status(int new_status) {
        this.new_status = new_status;
    }

    /**
     * Lists new_flowapproval_stepsId before new_stepsId, the reverse of their declaration order.
     * The strings are quoted and print as null when unset, while new_status prints as a bare
     * number, for example new_status=0.
     */
    @Override
    public String toString() {
        return "ApproveProgressModel{" +
                "new_flowapproval_stepsId='" + new_flowapproval_stepsId + '\'' +
                ", new_stepsId='" + new_stepsId + '\'' +
                ", new_userName='" + new_userName + '\'' +
                ", new_date='" + new_date + '\'' +
                ", new_status=" + new_status +
                '}';
    }
}
