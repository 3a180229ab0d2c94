/*
 * Holds one page of query results as fastjson reads it: the Data list of ProvinceModel records, a
 * PagingCookie string and a TotalRecordCount. Each accessor pair names its capitalized JSON key
 * explicitly, since names derived from the getters alone would start lowercase.
 */
package cn.com.velbevan.ui.app.sell.sellClient.provinceSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProvinceSearchModel {
    private List<ProvinceModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<ProvinceModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<ProvinceModel> data) {
        Data = data;
    }

    @JSONField(name = "PagingCookie")
    public String getPagingCookie() {
        return PagingCookie;
    }

    @JSONField(name = "PagingCookie")
    public void setPagingCookie(String pagingCookin) {
        PagingCookie = pagingCookin;
    }

    @JSONField(name = "TotalRecordCount")
    public int getTotalRecordCount() {
        return TotalRecordCount;
    }

    @JSONField(name = "TotalRecordCount")
    public void setTotalRecordCount(int totalRecordCount) {
        TotalRecordCount = totalRecordCount;
    }
}
