/*
 * Holds one page of intention search results as fastjson deserializes it: the Data rows, a
 * PagingCookie string and TotalRecordCount. The @JSONField names keep the capitalized JSON keys,
 * and IntentionResponseMy carries this model as its payload.
 */
package cn.com.velbevan.ui.app.sell.loseReport.IntentionSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IntentionSearchModel {
   private List<IntentionModelMy> Data;
   private String PagingCookie;
   /**
    * As an int field, this stays 0 unless its setter is called.
    */
   private int TotalRecordCount;

    @JSONField(name = "Data")
    public List<IntentionModelMy> getData() {
        return Data;
    }
    @JSONField(name = "Data")
    public void setData(List<IntentionModelMy> data) {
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
