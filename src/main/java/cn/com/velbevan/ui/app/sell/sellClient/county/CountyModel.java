/*
 * Plain data holder for one record of three strings, an id, a code and a name, which fastjson
 * fills from JSON objects with the keys new_countyid, new_code and new_name. CountySearchActity
 * keeps a list of these, shows them through its adapter and copies all three values into the
 * result Intent of the tapped row.
 */
package cn.com.velbevan.ui.app.sell.sellClient.county;

import com.alibaba.fastjson.annotation.JSONField;

public class CountyModel {

    private String new_countyid;
    private String new_code;
    private String new_name;

    @JSONField(name = "new_countyid")
    public String getNew_countyid() {
        return new_countyid;
    }

    @JSONField(name = "new_countyid")
    public void setNew_countyid(String new_countyid) {
        this.new_countyid = new_countyid;
    }

    @JSONField(name = "new_code")
    public String getNew_code() {
        return new_code;
    }

    @JSONField(name = "new_code")
    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @Override
    public String toString() {
        // Lists every field for logging or debugging; a null field prints as the text null.
        return "CountyModel{" +
                "new_countyid='" + new_countyid + '\'' +
                ", new_code='" + new_code + '\'' +
                ", new_name='" + new_name + '\'' +
                '}';
    }
}
