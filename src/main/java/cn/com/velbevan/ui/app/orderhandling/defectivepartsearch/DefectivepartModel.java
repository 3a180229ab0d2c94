/*
 * One defective-part record with its group id, name and module id, bound by fastjson to the
 * same-named JSON keys; the defective-part picker also fills it by hand from offline database
 * rows, copying the same three fields.
 */
package cn.com.velbevan.ui.app.orderhandling.defectivepartsearch;

import com.alibaba.fastjson.annotation.JSONField;

public class DefectivepartModel {
	
	/**
	 * Copied from Defectivepart.getNew_srv_errorgroupid when pages are read offline.
	 */
	private String new_srv_errorgroupid;
	private String new_name;
	/**
	 * Copied from the offline row's module id alongside the other two fields.
	 */
	private String new_errormodule_id;
	
	/**
	 * 故障零件名称
	 * @return
	 */
	@JSONField(name="new_name")
	public String getNew_name() {
		return new_name;
	}
	/**
	 * 故障零件名称
	 * @param new_name
	 */
	@JSONField(name="new_name")
	public void setNew_name(String new_name) {
		this.new_name = new_name;
	}
	/**
	 * 故障零件编号
	 * @return
	 */
	@JSONField(name="new_errormodule_id")
	public String getNew_errormodule_id() {
		return new_errormodule_id;
	}
	/**
	 * 故障零件编号
	 * @param new_errormodule_id
	 */
	@JSONField(name="new_errormodule_id")
	public void setNew_errormodule_id(String new_errormodule_id) {
		this.new_errormodule_id = new_errormodule_id;
	}
	/**
	 * 故障零件类型id
	 * @return
	 */
	@JSONField(name="new_srv_errorgroupid")
	public String getNew_srv_errorgroupid() {
		return new_srv_errorgroupid;
	}
	/**
	 * 故障零件类型id
	 * @param new_srv_errorgroupid
	 */
	@JSONField(name="new_srv_errorgroupid")
	public void setNew_srv_errorgroupid(String new_srv_errorgroupid) {
		this.new_srv_errorgroupid = new_srv_errorgroupid;
	}

}
