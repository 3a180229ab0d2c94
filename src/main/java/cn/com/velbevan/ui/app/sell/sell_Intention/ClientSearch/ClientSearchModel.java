/*
 * A page of client search results as fastjson binds it: the Data rows, a PagingCookie string and a
 * total record count. Each is mapped by @JSONField to its capitalized key, and ClientResponseMy
 * uses this type as its payload.
 */
package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ClientSearchModel {
    private List<ClientModelMy> Data;
    private String PagingCookie;
    /**
     * Stays 0 if the reply has no TotalRecordCount, because the setter is then never called.
     */
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<ClientModelMy> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<ClientModelMy> data) {
        Data = data;
    }

    @JSONField(name = "PagingCookie")
    public String getPagingCookie() {
        return PagingCookie;
    }

    @JSONField(name = "PagingCookie")
    public void setPagingCookie(String pagingCookin) {
        this.PagingCookie = pagingCookin;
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
