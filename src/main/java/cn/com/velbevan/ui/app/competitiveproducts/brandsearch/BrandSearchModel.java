/*
 * Holds one page of a brand lookup: the brand rows, a paging cookie and the total record count.
 * The fastjson JSONField names on each getter and setter bind the capitalised JSON keys Data,
 * PagingCookie and TotalRecordCount to these fields.
 */
package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 功能描述：品牌查询
 */
public class BrandSearchModel {
    private List<BrandModel> Data;
    private String PagingCookie;
    /**
     * Because this is a primitive int, it stays 0 when the key is absent from the JSON.
     */
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<BrandModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<BrandModel> data) {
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
