/*
 * Holds one first-level reason entry, a display name and a new_complete_reasonid, which fastjson
 * binds through the annotations on the accessors.
 */
package cn.com.velbevan.ui.app.orderhandling.onelevelsearch;

import com.alibaba.fastjson.annotation.JSONField;

public class OneLevelModel {
	private String name;
	private String new_complete_reasonid;

	/**
	 * The Java field is called name, but both of its accessors map it to the JSON key new_name.
	 */
	@JSONField(name = "new_name")
	public String getNew_name() {
		return name;
	}

	@JSONField(name = "new_name")
	public void setNew_name(String new_name) {
		this.name = new_name;
	}

	@JSONField(name = "new_complete_reasonid")
	public String getNew_complete_reasonid() {
		return new_complete_reasonid;
	}

	@JSONField(name = "new_complete_reasonid")
	public void setNew_complete_reasonid(String new_complete_reasonid) {
		this.new_complete_reasonid = new_complete_reasonid;
	}

	
}
