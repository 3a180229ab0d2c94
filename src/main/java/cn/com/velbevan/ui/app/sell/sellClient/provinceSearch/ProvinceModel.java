/*
 * Plain data holder for one record of four strings, an id, a name and two codes, which fastjson
 * fills from the keys new_provinceid, new_name, new_sapprovincecode and new_code.
 * ProvinceSearchActity lists these records and, when a row is tapped, copies all four values into
 * its result Intent under the same key names.
 */
package cn.com.velbevan.ui.app.sell.sellClient.provinceSearch;

import com.alibaba.fastjson.annotation.JSONField;

public class ProvinceModel {

    private String new_provinceid;
    private String new_name;
    private String new_sapprovincecode;
    private String new_code;

    @JSONField(name = "new_provinceid")
    public String getNew_provinceid() {
        return new_provinceid;
    }

    @JSONField(name = "new_provinceid")
    public void setNew_provinceid(String new_provinceid) {
        this.new_provinceid = new_provinceid;
    }

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_sapprovincecode")
    public String getNew_sapprovincecode() {
        return new_sapprovincecode;
    }

    @JSONField(name = "new_sapprovincecode")
    public void setNew_sapprovincecode(String new_sapprovincecode) {
        this.new_sapprovincecode = new_sapprovincecode;
    }

    @JSONField(name = "new_code")
    public String getNew_code() {
        return new_code;
    }

    @JSONField(name = "new_code")
    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    @Override
    public String toString() {
        // Lists every field for logging or debugging; a null field prints as the text null.
        return "ProvinceModel{" +
                "new_provinceid='" + new_provinceid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_sapprovincecode='" + new_sapprovincecode + '\'' +
                ", new_code='" + new_code + '\'' +
                '}';
    }
}
