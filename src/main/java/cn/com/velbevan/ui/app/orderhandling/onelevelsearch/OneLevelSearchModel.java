/*
 * Carries one page of first-level reason results: the Data list of OneLevelModel rows, a
 * PagingCookie string and a TotalRecordCount integer.
 */
package cn.com.velbevan.ui.app.orderhandling.onelevelsearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OneLevelSearchModel {
	/**
	 * The capitalised fields follow the JSON keys, and the JSONField annotations on every getter
	 * and setter name those keys explicitly for fastjson.
	 */
	private List<OneLevelModel>  Data;
	private String PagingCookie;
	private int TotalRecordCount;
	
	@JSONField(name = "Data")
	public List<OneLevelModel> getData() {
		return Data;
	}
	@JSONField(name = "Data")
    public void setData(List<OneLevelModel> data) {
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
