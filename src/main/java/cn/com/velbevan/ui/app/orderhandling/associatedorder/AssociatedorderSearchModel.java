/*
 * Holds one page of search results as fastjson maps it. Data carries the matching work orders,
 * PagingCookie is the server's paging token, and TotalRecordCount is the total match count. The
 * JSONField names match the capitalized JSON keys exactly.
 */
package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AssociatedorderSearchModel {

    private List<AssociatedorderModel> Data;

    private String PagingCookie;

    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<AssociatedorderModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<AssociatedorderModel> data) {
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
