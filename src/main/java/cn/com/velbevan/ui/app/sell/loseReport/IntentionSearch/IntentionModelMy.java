/*
 * Holds one sales-intention row as five strings. Each getter and setter carries a fastjson
 * @JSONField whose name matches the field exactly, so the JSON key changes only if the annotation
 * changes. IntentionSearchActity reads all five getters and returns their values to its caller as
 * intent extras under the same key names.
 */
package cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch;

import com.alibaba.fastjson.annotation.JSONField;

public class IntentionModelMy {
    private String new_name;
    private String new_productmodel;
    private String new_productmodelname;
    private String new_terminal_opportunityid;
    /**
     * This is kept as a String rather than a number, so any numeric parsing is left to whoever
     * reads the extra.
     */
    private String new_productmodel_num;
    @JSONField(name = "new_productmodelname")
    public String getNew_productmodelname() {
        return new_productmodelname;
    }
    @JSONField(name = "new_productmodelname")
    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    @JSONField(name = "new_terminal_opportunityid")
    public String getNew_terminal_opportunityid() {
        return new_terminal_opportunityid;
    }

    @JSONField(name = "new_terminal_opportunityid")
    public void setNew_terminal_opportunityid(String new_terminal_opportunityid) {
        this.new_terminal_opportunityid = new_terminal_opportunityid;
    }

    @JSONField(name = "new_productmodel")
    public String getNew_productmodel() {
        return new_productmodel;
    }

    @JSONField(name = "new_productmodel")
    public void setNew_productmodel(String new_productmodel) {
        this.new_productmodel = new_productmodel;
    }
    @JSONField(name = "new_productmodel_num")
    public String getNew_productmodel_num() {
        return new_productmodel_num;
    }
    @JSONField(name = "new_productmodel_num")
    public void setNew_productmodel_num(String new_productmodel_num) {
        this.new_productmodel_num = new_productmodel_num;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }
    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    /**
     * Lists all five values for display, with the opportunity id first rather than in field order.
     */
    @Override
    public String toString() {
        return "IntentionModelMy{" +
                "new_terminal_opportunityid='" + new_terminal_opportunityid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_productmodel='" + new_productmodel + '\'' +
                ", new_productmodelname='" + new_productmodelname + '\'' +
                ", new_productmodel_num='" + new_productmodel_num + '\'' +
                '}';
    }
}
