/*
 * Holds the name and id of one work order. The JSONField annotations on each getter and setter map
 * both fields to same-named JSON keys for fastjson.
 */
package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import com.alibaba.fastjson.annotation.JSONField;

public class AssociatedorderModel {

    private String new_name;
    private String new_srv_workorderid;

    @JSONField(name = "new_srv_workorderid")
    public String getNew_srv_workorderid() {
        return new_srv_workorderid;
    }

    @JSONField(name = "new_srv_workorderid")
    public void setNew_srv_workorderid(String new_srv_workorderid) {
        this.new_srv_workorderid = new_srv_workorderid;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }
}
