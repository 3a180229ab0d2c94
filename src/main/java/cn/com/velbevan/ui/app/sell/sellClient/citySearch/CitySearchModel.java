/*
 * One page of a city query. It holds the city rows, a paging cookie string and the total record
 * count on the server. Each @JSONField keeps the capitalized JSON keys "Data", "PagingCookie" and
 * "TotalRecordCount" tied to these accessors. CityResponse wraps this type so that a response
 * parses straight into it.
 */
package cn.com.velbevan.ui.app.sell.sellClient.citySearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CitySearchModel {
    private List<CityModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<CityModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<CityModel> data) {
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

    /**
     * Total matches across all pages, not the number of rows in Data.
     */
    @JSONField(name = "TotalRecordCount")
    public void setTotalRecordCount(int totalRecordCount) {
        TotalRecordCount = totalRecordCount;
    }
}
