/*
 * Parcelable contact record holding an XMPP id (eid), an account name and optional profile fields.
 * The constructors and setUsername derive the username from an eid through RTContactManager, or
 * the eid from a plain username. getNick falls back to the username, and compare orders contacts
 * by the pinyin of their nicks. Only eid and username are written to a Parcel, and they are read
 * back in the same order, so the other fields are lost across parceling.
 */
package cn.com.velbevan.chat;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.util.HanziToPinyin;

public class RTContact implements Parcelable {
	public static final Parcelable.Creator<RTContact> CREATOR =
			new Parcelable.Creator<RTContact>() {
				public RTContact createFromParcel(Parcel in) {
					return new RTContact(in);
				}

				public RTContact[] newArray(int size) {
					return new RTContact[size];
				}
			};


	@Override
	public int describeContents() {
		return 0;
	}
	
	protected RTContact() {
	}
	/**
	 * 定义联系人信息
	 * @param eid
	 * @param usernameEid 用于取得用户名的Eid
	 */
	RTContact(String eid, String usernameEid) {
		this.eid = eid;
		// The username comes from the second argument, so eid and usernameEid may differ.
		this.username = RTContactManager.getUserNameFromEid(usernameEid);
	}

	/**
	 * 使用用户名或者Eid构造rtcontact。
	 * @param id1 username or Eid
	 */
	public RTContact(String id1) {
		// Any id containing "@" is treated as an eid and the username is derived from it;
		// otherwise the id is the username and the eid is derived.
		if (id1.contains("@"))//eid
		{
			eid = id1;
			username = RTContactManager.getUserNameFromEid(id1);
		} else {
			username = id1;
			eid = RTContactManager.getEidFromUserName(id1);
		}
	}

	public void setIdentity(String identity)
	{
		this.identity = identity;
	}
	public String getIdentity(){
		return identity;
	}

	/**
	 * 设定用户账号
	 * @param eid 用户Eid，从中取得用户账号
	 */
	public void setUsername(String eid) {
		// Takes an eid, not a plain name; the value always goes through getUserNameFromEid.
		this.username = RTContactManager.getUserNameFromEid(eid);
	}

	/**
	 * 获得用户账号
	 * @return
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * 设定用户昵称
	 * @param nickname
	 */
	public void setNick(String nickname) {
		this.nick = nickname;
	}

	/**
	 * 获得用户昵称，若昵称不存在，则返回username
	 * @return
	 */
	public String getNick() {
		// Returns username when no nick is set, so an unset nick never yields null unless username
		// is also null.
		return nick == null ? username : nick;
	}
	
	/**
	 * 获得用户头像，若用户头像不存在，返回null
	 * @return
	 */
	public byte[] getAvatar() {
		return avatar;
	}

	/**
	 * 设定用户头像
	 * @param avatar 头像数据，若为null则表示无头像
	 */
	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	/**
	 * 设定用户联系电话
	 * @param phone
	 */
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	/**
	 * 返回用户联系电话
	 * @return
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * 设定邮箱
	 * @param email
	 */
	public void setEmail(String email)
	{
		this.email = email;
	}
	/**
	 * 返回用户邮箱地址
	 * @return
	 */
	public String getEmail() {
		return email;
	}

	public String getDepartment()
	{
		return department;
	}
	
	
	public void setDepartment(String department)
	{
		this.department = department;
	}
	
	public String getPosition() {
		return position;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	/**
	 * 比较用户昵称的拼音
	 * @param another
	 * @return
	 */
	public int compare(RTContact another)
	{
		// Compares the pinyin strings lexicographically. Because getNick falls back to username,
		// contacts without a nick sort by their username.
		return HanziToPinyin.getInstance().getPinyin(getNick())
				.compareTo(HanziToPinyin.getInstance().getPinyin(another.getNick()));
	}
	
	
	@Override
	public String toString() {
		return  "<contact jid:" + eid + ", username:" + username +", nick:" + nick + ">";
	}
	//user eid
	protected String eid;
	protected String username;
	protected String identity;
	private String phone;
	private String email;
	protected String nick;
	protected byte[] avatar;
	private String department;
	private String position;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the read order in the Parcel constructor: eid first, then username.
		dest.writeString(eid);
		dest.writeString(username);
	}

	private RTContact(Parcel in) {
		eid = in.readString();
		username = in.readString();
	}
}
