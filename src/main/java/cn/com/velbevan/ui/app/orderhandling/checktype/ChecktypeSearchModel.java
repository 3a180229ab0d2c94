/*
 * One page of a check-type search reply: the records, a paging cookie and the total record count,
 * each bound by JSONField to its capitalised JSON key.
 */
package cn.com.velbevan.ui.app.orderhandling.checktype;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChecktypeSearchModel {
	
	/**
	 * Stays null when the reply has no Data key, since the setter is then never called.
	 */
	private List<ChecktypeModel> Data;
	private String PagingCookie;
	/**
	 * A primitive int, so it reads 0 when the reply leaves the key out.
	 */
	private int TotalRecordCount;
	/**
	 * 记录数据
	 * @return
	 */
	@JSONField(name="Data")
	public List<ChecktypeModel> getData() {
		return Data;
	}
	/**
	 * 记录数据
	 * @param data
	 */
	@JSONField(name="Data")
	public void setData(List<ChecktypeModel> data) {
		Data = data;
	}
	/**
	 * pagingCookin
	 * @return
	 */
	@JSONField(name="PagingCookie")
	public String getPagingCookie() {
		return PagingCookie;
	}
	/**
	 * pagingCookin
	 * @param pagingCookin
	 */
	@JSONField(name="PagingCookie")
	public void setPagingCookie(String pagingCookin) {
		PagingCookie = pagingCookin;
	}
	/**
	 * totalRecordCount
	 * @return
	 */
	@JSONField(name="TotalRecordCount")
	public int getTotalRecordCount() {
		return TotalRecordCount;
	}
	/**
	 * totalRecordCount
	 * @param totalRecordCount
	 */
	@JSONField(name="TotalRecordCount")
	public void setTotalRecordCount(int totalRecordCount) {
		TotalRecordCount = totalRecordCount;
	}

}
