/*
 * Holds one row of a lost-report list. It has the client name and phone, display names for the
 * loss type and the competing brand and model, a creation time as text, and a status as both an
 * int code and its name. It carries only the names, not the ids, that LostReportModel keeps for
 * the competing brand and model. A row alone therefore cannot be mapped back to those ids.
 * Accessors read and write the public fields directly.
 */
package cn.com.velbevan.model.sellModel;

/**
 * 流失报告列表model
 */
public class LostReportListModel {

    public String id;
    public String new_terminal_clientname;  //客户名称
    public String new_mobilephone; //电话
    public String new_losttypename; //流失类型
    public String new_competition_brandname; //竞品品牌名称
    public String new_competition_productmodelname; //竞品型号名称
    /**
     * Kept as text, unlike the Date in ClientFollowListModel, so comparing two rows by this field
     * compares strings.
     */
    public String new_createdon; //创建时间
    /**
     * Reads 0 when unset. setNew_status leaves new_statusname untouched, so the code and its name
     * change together only when both setters are called.
     */
    public int new_status; //状态
    public String new_statusname;

    @Override
    public String toString() {
        // Every text field is quoted and new_status is not. A row whose status was never filled
        // prints as new_status=0, new_statusname='null'.
        return "LostReportListModel{" +
                "id='" + id + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_losttypename='" + new_losttypename + '\'' +
                ", new_competition_brandname='" + new_competition_brandname + '\'' +
                ", new_competition_productmodelname='" + new_competition_productmodelname + '\'' +
                ", new_createdon='" + new_createdon + '\'' +
                ", new_status=" + new_status +
                ", new_statusname='" + new_statusname + '\'' +
                '}';
    }

    public int getNew_status() {
        return new_status;
    }

    public void setNew_status(int new_status) {
        this.new_status = new_status;
    }

    public String getNew_statusname() {
        return new_statusname;
    }

    public void setNew_statusname(String new_statusname) {
        this.new_statusname = new_statusname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_losttypename() {
        return new_losttypename;
    }

    public void setNew_losttypename(String new_losttypename) {
        this.new_losttypename = new_losttypename;
    }

    public String getNew_competition_brandname() {
        return new_competition_brandname;
    }

    public void setNew_competition_brandname(String new_competition_brandname) {
        this.new_competition_brandname = new_competition_brandname;
    }

    public String getNew_competition_productmodelname() {
        return new_competition_productmodelname;
    }

    public void setNew_competition_productmodelname(String new_competition_productmodelname) {
        this.new_competition_productmodelname = new_competition_productmodelname;
    }

    public String getNew_createdon() {
        return new_createdon;
    }

    public void setNew_createdon(String new_createdon) {
        this.new_createdon = new_createdon;
    }
}
