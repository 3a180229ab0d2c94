/*
 * Holds one page of query results as fastjson reads it: the Data list of CountyModel records, a
 * PagingCookie string and a TotalRecordCount. Each accessor pair names its capitalized JSON key
 * explicitly, since names derived from the getters alone would start lowercase.
 */
package cn.com.velbevan.ui.app.sell.sellClient.county;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CountySearchModel {
    private List<CountyModel>  Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<CountyModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<CountyModel> data) {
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
