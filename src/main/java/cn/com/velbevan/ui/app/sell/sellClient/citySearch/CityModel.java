/*
 * A single city record with an id, a code and a display name, filled by fastjson. Each @JSONField
 * pins the JSON key to the field's own underscore name. CitySearchActity hands these three values
 * back to its caller as result extras named the same way.
 */
package cn.com.velbevan.ui.app.sell.sellClient.citySearch;

import com.alibaba.fastjson.annotation.JSONField;

public class CityModel {

    private String new_cityid;
    private String new_code;
    private String new_name;

    @JSONField(name = "new_cityid")
    public String getNew_cityid() {
        return new_cityid;
    }

    @JSONField(name = "new_cityid")
    public void setNew_cityid(String new_cityid) {
        this.new_cityid = new_cityid;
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

    /**
     * The text form is only for debugging and lists all three fields as quoted strings.
     */
    @Override
    public String toString() {
        return "CityModel{" +
                "new_cityid='" + new_cityid + '\'' +
                ", new_code='" + new_code + '\'' +
                ", new_name='" + new_name + '\'' +
                '}';
    }
}
