/*
 * Wraps a page of worker search results: a paging cookie string, a total record count and the
 * WorkerResultModel list. The JSONField names keep the keys capitalized as Data, PagingCookie and
 * TotalRecordCount on both read and write.
 */
package cn.com.velbevan.model.dispatchmodel;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WorkerSearchModel {

    private String PagingCookie;
    private int TotalRecordCount;
    /**
     * TotalRecordCount is stored apart from Data, so it need not equal the list's size. Data stays
     * null when never set.
     */
    private List<WorkerResultModel> Data;

    @JSONField(name = "Data")
    public List<WorkerResultModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<WorkerResultModel> data) {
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
