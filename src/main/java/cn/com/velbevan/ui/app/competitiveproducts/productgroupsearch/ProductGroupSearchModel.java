package cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of a paged query: the rows, a paging cookie and the total match count.
 */
public class ProductGroupSearchModel {
    private List<ProductGroupModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<ProductGroupModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<ProductGroupModel> data) {
        Data = data;
    }

    @JSONField(name = "PagingCookie")
    public String getPagingCookie() {
        return PagingCookie;
    }

    /**
     * Stores the value under the server's PagingCookie name.
     */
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
