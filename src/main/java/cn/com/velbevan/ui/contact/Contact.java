/*
 * Stores contacts in an ActiveAndroid table, keeping the server's contact id in the Id column
 * apart from the table's own _id key. Every row is tied to the user who owns it through
 * BelongUserId. Two static queries read rows back: the whole list for one owner, sorted by PinYin,
 * and a single row matched by owner and contact id.
 */
package cn.com.velbevan.ui.contact;

import cn.com.velbevan.util.StringUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * The row key column is _id, so the Id field below is an ordinary column and not the primary key.
 */
@Table(id="_id",name="ContactModel")
public class Contact extends Model implements Cloneable {

	/**
	 * Object.clone makes a shallow copy, so the Avatar byte array is shared between the original
	 * and the copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Column(name="Id")
	private String Id;

	@Column(name="Code")
	private String Code;

	@Column(name="Name")
	private String Name;

	@Column(name="Position")
	private String Position;

	@Column(name="BusinessName")
	private String BusinessName;

	@Column(name="Telephone")
	private String Telephone;

	/**
	 * Raw image bytes. ContactAdapter decodes them with BitmapFactory and shows a default avatar
	 * when this is null or empty.
	 */
	@Column(name="Avatar")
	private byte[] Avatar;

	@Column(name="PinYin")
	private String PinYin;

	@Column(name="EmailAddress")
	private String EmailAddress;

	@Column(name="IsDisabled")
	private boolean IsDisabled;

	@Column(name="BelongUserId")
	private String BelongUserId;

	/**
	 * ContactManager sets this during sync to the upper-cased first letter of PinYin, and
	 * ContactAdapter builds its list sections from it.
	 */
	@Column(name="GroupName")
	private String GroupName;

	@Column(name="IsUpdate")
	private boolean IsUpdate;

	/**
	 * Returns the server id held in the Id column, not Model's row key.
	 */
	public String getContactId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getCode(){
		return Code;
	}

	public void setCode(String idnum){
		this.Code = idnum;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		this.Position = position;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		this.BusinessName = businessName;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		this.Telephone = telephone;
	}

	public byte[] getAvatar() {
		return Avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.Avatar = avatar;
	}

	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String pinYin) {
		this.PinYin = pinYin;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.EmailAddress = emailAddress;
	}

	public boolean isDisabled() {
		return IsDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.IsDisabled = isDisabled;
	}

	public String getBelongUserId() {
		return BelongUserId;
	}

	public void setBelongUserId(String belongUserId) {
		this.BelongUserId = belongUserId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		this.GroupName = groupName;
	}

	public boolean isUpdate() {
		return IsUpdate;
	}

	public void setUpdate(boolean update) {
		this.IsUpdate = update;
	}

	/**
	 * A null or empty owner returns an empty list without running a query. The Id<>BelongUserId
	 * clause leaves out the owner's own entry: for owner "u1" with rows of Id "u1" and "c7", only
	 * "c7" comes back. Sorting by PinYin keeps rows with the same GroupName next to each other,
	 * which the adapter's section headers depend on.
	 */
	public static List<Contact> loadAll(String belongUserId){
		if(StringUtils.isNullOrEmpty(belongUserId)){
			return new ArrayList<Contact>();
		}
		List<Contact> contacts = new Select().from(Contact.class)
				.where("BelongUserId=? and Id<>?",belongUserId,belongUserId).orderBy("PinYin").execute();
		if(contacts == null){
			contacts = new ArrayList<Contact>();
		}
		return contacts;
	}

	/**
	 * Returns null when no row matches. When several rows match, executeSingle returns only one of
	 * them.
	 */
	public static Contact getContactById(String belongUserId, String contactId){
		Contact contact = new Select().from(Contact.class)
				.where("BelongUserId=?",belongUserId).and("Id=?",contactId).executeSingle();
		return contact;
	}
}
