/*
 * JSON model of the contact sync reply. Its sync time is read from the "SysnTime" key, and
 * Contacts deserialize straight into Contact objects that syncContacts copies into stored rows.
 */
package cn.com.velbevan.ui.contact;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactSyncModel {

	private String mSyncTime;
	private Contact[] mContacts;

	@JSONField(name = "SysnTime")
	public String getSyncTime() {
		return mSyncTime;
	}

	public void setSyncTime(String syncTime) {
		this.mSyncTime = syncTime;
	}

	@JSONField(name = "Contacts")
	public Contact[] getContacts() {
		return mContacts;
	}

	public void setContacts(Contact[] contacts) {
		this.mContacts = contacts;
	}

}
