/*
 * JSONField names on both accessors bind fastjson's "name" and "competitorid" keys;
 * BrandSearchAdapter shows name and keeps competitorid as the hidden id read back on a tap.
 */
package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One brand (competitor) row.
 */
public class BrandModel {
    private String name;
    private String competitorid;

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "competitorid")
    public String getCompetitorid() {
        return competitorid;
    }

    @JSONField(name = "competitorid")
    public void setCompetitorid(String competitorid) {
        this.competitorid = competitorid;
    }
}
