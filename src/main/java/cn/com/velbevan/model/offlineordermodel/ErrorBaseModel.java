/*
 * Stores error base entries in the xUtils table ErrorBase. Each row carries an assemblyId string,
 * an error base id with its name, and a logicalName, under a generated integer key. The getters
 * and setters copy values unchanged.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ErrorBase")
public class ErrorBaseModel {

	
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;
	
	/**
	 * This is a plain string column with no declared relation. Any link to another table holds
	 * only if callers write matching strings, and xUtils does not check it.
	 */
	@Column(name = "assemblyId")
	private String assemblyId;
	@Column(name = "new_srv_errorbaseid")
	private String new_srv_errorbaseid;
	/**
	 * The name is a separate column beside the id. Setting one leaves the other untouched, so
	 * callers keep the pair consistent.
	 */
	@Column(name = "new_srv_errorbaseidName")
	private String new_srv_errorbaseidName;
	@Column(name = "logicalName")
	private String logicalName;
	
	public String getAssemblyId() {
		return assemblyId;
	}
	public void setAssemblyId(String assemblyId) {
		this.assemblyId = assemblyId;
	}
	public String getNew_srv_errorbaseid() {
		return new_srv_errorbaseid;
	}
	public void setNew_srv_errorbaseid(String new_srv_errorbaseid) {
		this.new_srv_errorbaseid = new_srv_errorbaseid;
	}
	public String getNew_srv_errorbaseidName() {
		return new_srv_errorbaseidName;
	}
	public void setNew_srv_errorbaseidName(String new_srv_errorbaseidName) {
		this.new_srv_errorbaseidName = new_srv_errorbaseidName;
	}
	public String getLogicalName() {
		return logicalName;
	}
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}
	
	
}
