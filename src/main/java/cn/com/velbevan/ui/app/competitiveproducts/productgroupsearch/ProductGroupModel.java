/*
 * Binds one product-group row from JSON with fastjson. The annotations fix the keys new_name and
 * new_productgroupid on both getters and setters, so renaming the Java members leaves the wire
 * format unchanged.
 */
package cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductGroupModel {
    private String new_name;
    private String new_productgroupid;

    @JSONField(name = "new_name")
    public String getNew_name() {
        return new_name;
    }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    @JSONField(name = "new_productgroupid")
    public String getNew_productgroupid() {
        return new_productgroupid;
    }

    @JSONField(name = "new_productgroupid")
    public void setNew_productgroupid(String new_productgroupid) {
        this.new_productgroupid = new_productgroupid;
    }
}
