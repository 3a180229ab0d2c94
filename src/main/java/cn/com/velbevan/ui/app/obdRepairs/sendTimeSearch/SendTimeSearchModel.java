/*
 * Carries one page of send-time results: the SendTimeModel records under Data, a PagingCookie
 * string and a TotalRecordCount. The fastjson annotations bind each one to its exact capitalised
 * JSON key. Values are only stored and returned, with no check on paging or counts.
 */
package cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SendTimeSearchModel {
    private List<SendTimeModel> Data;
    private String PagingCookie;
    /**
     * A primitive int, so a response without this key leaves it at 0 rather than null.
     */
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<SendTimeModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<SendTimeModel> data) {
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
