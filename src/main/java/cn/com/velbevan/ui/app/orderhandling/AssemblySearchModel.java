/*
 * Holds one response page of AssemblyModuleModel items together with its paging cookie and its
 * total record count. The JSONField names on each getter and setter tie the fastjson keys Data,
 * PagingCookie and TotalRecordCount to these capitalised fields. A count missing from the JSON
 * reads as 0, and a missing list or cookie stays null.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.AssemblyModuleModel;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AssemblySearchModel {
    private List<AssemblyModuleModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<AssemblyModuleModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<AssemblyModuleModel> data) {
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
