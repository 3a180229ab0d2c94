/*
 * Holds one page of a product-type search result as parsed by fastjson: the rows, a paging cookie
 * and the total record count.
 */
package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 产品类型返回实体类
 */
public class ProductTypeSearchModel {
    /**
     * The JSONField names on the accessors fix the exact capitalised JSON keys. TotalRecordCount
     * stays 0 when its key is missing.
     */
    private List<ProductTypeModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<ProductTypeModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<ProductTypeModel> data) {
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
