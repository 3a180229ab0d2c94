/*
 * Defines a row of the xUtils table Assembly under a generated integer key. Each row pairs an
 * error module id and text with an error assembly id and text, plus an error base id, all as
 * strings. Getters and setters copy values unchanged, and nothing checks that an id agrees with
 * its text.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Assembly")
public class Assembly {


	/**
	 * The database generates this local key on insert because autoGen is set. It is separate from
	 * the text id column below.
	 */
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;

	/**
	 * SQLite compares column names without regard to case, so this column must keep a name that
	 * differs from the key column Ids by more than case.
	 */
	@Column(name = "id")
	private String id;

	@Column(name = "new_errormoduleid")
	private String new_errormoduleid;
	@Column(name = "new_srv_errorassemblytext")
	private String new_srv_errorassemblytext;
	@Column(name = "new_srv_errorassemblyid")
	private String new_srv_errorassemblyid;
	@Column(name = "new_srv_errorbaseid")
	private String new_srv_errorbaseid;
	@Column(name = "new_errormoduletext")
	private String new_errormoduletext;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNew_errormoduleid() {
		return new_errormoduleid;
	}

	public void setNew_errormoduleid(String new_errormoduleid) {
		this.new_errormoduleid = new_errormoduleid;
	}

	public String getNew_srv_errorassemblytext() {
		return new_srv_errorassemblytext;
	}

	public void setNew_srv_errorassemblytext(String new_srv_errorassemblytext) {
		this.new_srv_errorassemblytext = new_srv_errorassemblytext;
	}

	public String getNew_srv_errorassemblyid() {
		return new_srv_errorassemblyid;
	}

	public void setNew_srv_errorassemblyid(String new_srv_errorassemblyid) {
		this.new_srv_errorassemblyid = new_srv_errorassemblyid;
	}

	public String getNew_srv_errorbaseid() {
		return new_srv_errorbaseid;
	}

	public void setNew_srv_errorbaseid(String new_srv_errorbaseid) {
		this.new_srv_errorbaseid = new_srv_errorbaseid;
	}

	public String getNew_errormoduletext() {
		return new_errormoduletext;
	}

	public void setNew_errormoduletext(String new_errormoduletext) {
		this.new_errormoduletext = new_errormoduletext;
	}

}
