/*
 * Defines a row of the xUtils table Defectivepart: a name with an error module id and an error
 * group id, all strings, under a generated integer key. The accessors copy values without checks.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Defectivepart")
public class Defectivepart {

	/**
	 * The database assigns this key on insert because autoGen is set. No accessor reads it, so
	 * code using this class tells rows apart only by the string columns.
	 */
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;

	/**
	 * This column is spelled with an underscore before id, unlike new_errormoduleid in Assembly.
	 * Queries must use each table's exact spelling.
	 */
	@Column(name = "new_errormodule_id")
	private String new_errormodule_id;
	@Column(name = "new_name")
	private String new_name;
	@Column(name = "new_srv_errorgroupid")
	private String new_srv_errorgroupid;

	public String getNew_name() {
		return new_name;
	}

	public void setNew_name(String new_name) {
		this.new_name = new_name;
	}

	public String getNew_errormodule_id() {
		return new_errormodule_id;
	}

	public void setNew_errormodule_id(String new_errormodule_id) {
		this.new_errormodule_id = new_errormodule_id;
	}

	public String getNew_srv_errorgroupid() {
		return new_srv_errorgroupid;
	}

	public void setNew_srv_errorgroupid(String new_srv_errorgroupid) {
		this.new_srv_errorgroupid = new_srv_errorgroupid;
	}

}
