/*
 * Holds one page of a lookup query result: a total record count, a paging cookie string, and rows
 * as string-to-string Dictionary maps, exposed through plain getters and setters. A new instance
 * starts with a count of 0 and null cookie and data.
 */
package cn.com.velbevan.ui.app.orderhandling;

import java.util.Dictionary;
import java.util.List;

class LookupViewResult {
    private int TotalRecordCount;
    private String PagingCookie;
    private List<Dictionary<String, String>> Data;

    public int getTotalRecordCount() {
        return TotalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        TotalRecordCount = totalRecordCount;
    }

    public String getPagingCookie() {
        return PagingCookie;
    }

    public void setPagingCookie(String pagingCookie) {
        PagingCookie = pagingCookie;
    }

    public List<Dictionary<String,String>> getData() {
        return Data;
    }

    public void setData(List<Dictionary<String,String>> data) {
        Data = data;
    }
}
