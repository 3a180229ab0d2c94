/*
 * JSON model for one avatar entry in a sync reply, pairing a contact's server Id with image text
 * that updateContactAvatar decodes into Contact.Avatar.
 */
package cn.com.velbevan.ui.contact;

import com.alibaba.fastjson.annotation.JSONField;

public class ContactAvatarModel {

	@JSONField(name = "Id")
	public void setId(String id) {
		this.mId = id;
	}
	@JSONField(name = "Id")
	public String getId() {
		return this.mId;
	}

	@JSONField(name = "Avatar")
	public void setAvatar(String avatar) {
		this.mAvatar = avatar;
	}
	@JSONField(name = "Avatar")
	public String getAvatar() {
		return this.mAvatar;
	}

	public String mId;
	public String mAvatar; // BASE64 avatar
}
