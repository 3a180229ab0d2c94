/*
 * Holds one page of user profile search results read from JSON: the rows in Data, a PagingCookie
 * string and TotalRecordCount. Each getter and setter pair is bound by JSONField to its
 * capitalised key, which keeps the key from being the lower-case name fastjson would derive from
 * names like getData.
 */
package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserprofileSearchModel {

    private List<UserprofileModel> Data;
    private String PagingCookie;
    private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<UserprofileModel> getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(List<UserprofileModel> data) {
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
