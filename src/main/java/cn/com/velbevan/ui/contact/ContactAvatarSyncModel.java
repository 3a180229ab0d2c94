/*
 * JSON model of one page of avatar sync. It carries the sync time the client stores for its next
 * request, the avatar entries, and the Completed flag that ends ContactManager.syncAvatars' paging
 * loop.
 */
package cn.com.velbevan.ui.contact;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactAvatarSyncModel {

	private String mSyncTime;
	private ContactAvatarModel[] mAvatars;
	private boolean mCompleted;

	@JSONField(name = "SyncTime")
	public void setSyncTime(String syncTime) {
		this.mSyncTime = syncTime;
	}
	@JSONField(name = "SyncTime")
	public String getSyncTime() {
		return this.mSyncTime;
	}

	@JSONField(name = "Avatars")
	public void setAvatars(ContactAvatarModel[] avatars) {
		this.mAvatars = avatars;
	}
	@JSONField(name = "Avatars")
	public ContactAvatarModel[] getAvatars() {
		return this.mAvatars;
	}

	/**
	 * While this is false, syncAvatars requests another page using the newly stored SyncTime.
	 */
	@JSONField(name = "Completed")
	public void setCompleted(boolean completed) {
		this.mCompleted = completed;
	}
	@JSONField(name = "Completed")
	public boolean getCompleted() {
		return this.mCompleted;
	}
}
