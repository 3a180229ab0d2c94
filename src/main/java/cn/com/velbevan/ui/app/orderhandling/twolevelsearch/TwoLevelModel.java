/*
 * Holds one second-level reason row read from JSON, a display name and a reason id, both strings.
 * The getter and setter of each property carry the same JSONField key, which equals the field
 * name, so reading and writing use one key.
 */
package cn.com.velbevan.ui.app.orderhandling.twolevelsearch;

import com.alibaba.fastjson.annotation.JSONField;

public class TwoLevelModel {
    private String new_name;
    private String new_complete_detailreasonid;

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_complete_detailreasonid")
    public String getNew_complete_detailreasonid() {
        return new_complete_detailreasonid;
    }

    @JSONField(name = "new_complete_detailreasonid")
    public void setNew_complete_detailreasonid(String new_complete_detailreasonid) {
        this.new_complete_detailreasonid = new_complete_detailreasonid;
    }
}
