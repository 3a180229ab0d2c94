/*
 * Holds one check-type record, its id and name, bound by fastjson to the same-named JSON keys
 * through JSONField on both getter and setter, so reading and writing use identical keys.
 */
package cn.com.velbevan.ui.app.orderhandling.checktype;

import com.alibaba.fastjson.annotation.JSONField;

public class ChecktypeModel {
	
	private String new_srv_checktypeid;
	private String new_name;

	/**
	 * 定检类型Id
	 * @return
	 */
	@JSONField(name="new_srv_checktypeid")
	public String getNew_srv_checktypeid() {
		return new_srv_checktypeid;
	}
	/**
	 * 定检类型Id
	 * @param new_srv_checktypeid
	 */
	@JSONField(name="new_srv_checktypeid")
	public void setNew_srv_checktypeid(String new_srv_checktypeid) {
		this.new_srv_checktypeid = new_srv_checktypeid;
	}
	/**
	 * 定检类型名称
	 * @return
	 */
	@JSONField(name="new_name")
	public String getNew_name() {
		return new_name;
	}
	/**
	 * 定检类型名称
	 * @param new_name
	 */
	@JSONField(name="new_name")
	public void setNew_name(String new_name) {
		this.new_name = new_name;
	}

}
