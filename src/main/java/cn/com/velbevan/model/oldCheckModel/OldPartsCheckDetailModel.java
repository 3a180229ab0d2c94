/*
 * Holds the detail of one checked part, with its status as both a numeric code and a display name,
 * plus a list of AttachmentModel photos, and moves it through Parcel. writeToParcel emits eleven
 * scalar fields and then the attachment list. The Parcel constructor, reached through CREATOR,
 * reads them back in the same order and rebuilds the list with AttachmentModel.CREATOR. Every
 * field is public and also has a getter and setter. Because a null attachment list becomes an
 * empty list during writing, a copy rebuilt from that parcel never has null attachments.
 */
package cn.com.velbevan.model.oldCheckModel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class OldPartsCheckDetailModel implements Parcelable {

	public OldPartsCheckDetailModel() {
	}

	/**
	 * id : 87a78c82-6afc-415b-9dae-d0f33de9b379
	 * new_srv_partline_idName : Software Installation - 7KW/10KW chargers
	 * new_userprofile_number : Admin
	 * new_charge : Accrued
	 * new_productname : 标配放电枪
	 * new_productcode : 360100600559000011
	 * new_count : 0
	 * new_checkstatus : 1
	 * new_checkstatusname : 确认收货
	 * new_memo : null
	 */

	public String id;
	public String new_srv_partline_idName;
	public String new_userprofile_number;
	public String new_charge;
	public String new_productname;
	public String new_productcode;
	public String new_productembossed;
	/**
	 * new_count and new_checkstatus are ints, so they travel with writeInt/readInt. They start at
	 * 0 in an instance made by the no-arg constructor, while the String fields start as null.
	 */
	public int new_count;
	public int new_checkstatus;
	public String new_checkstatusname;
	public String new_memo;

	public String getNew_srv_partline_idName() {
		return new_srv_partline_idName;
	}

	public void setNew_srv_partline_idName(String new_srv_partline_idName) {
		this.new_srv_partline_idName = new_srv_partline_idName;
	}

	public String getNew_userprofile_number() {
		return new_userprofile_number;
	}

	public void setNew_userprofile_number(String new_userprofile_number) {
		this.new_userprofile_number = new_userprofile_number;
	}

	public String getNew_charge() {
		return new_charge;
	}

	public void setNew_charge(String new_charge) {
		this.new_charge = new_charge;
	}

	public String getNew_productname() {
		return new_productname;
	}

	public void setNew_productname(String new_productname) {
		this.new_productname = new_productname;
	}

	public String getNew_productcode() {
		return new_productcode;
	}

	public void setNew_productcode(String new_productcode) {
		this.new_productcode = new_productcode;
	}

	public String getNew_productembossed() {
		return new_productembossed;
	}

	public void setNew_productembossed(String new_productembossed) {
		this.new_productembossed = new_productembossed;
	}

	public int getNew_count() {
		return new_count;
	}

	public void setNew_count(int new_count) {
		this.new_count = new_count;
	}

	public int getNew_checkstatus() {
		return new_checkstatus;
	}

	public void setNew_checkstatus(int new_checkstatus) {
		this.new_checkstatus = new_checkstatus;
	}

	public String getNew_checkstatusname() {
		return new_checkstatusname;
	}

	public void setNew_checkstatusname(String new_checkstatusname) {
		this.new_checkstatusname = new_checkstatusname;
	}

	public String getNew_memo() {
		return new_memo;
	}

	public void setNew_memo(String new_memo) {
		this.new_memo = new_memo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.new_srv_partline_idName);
		dest.writeString(this.new_userprofile_number);
		dest.writeString(this.new_charge);
		dest.writeString(this.new_productname);
		dest.writeString(this.new_productcode);
		dest.writeString(this.new_productembossed);
		dest.writeInt(this.new_count);
		dest.writeInt(this.new_checkstatus);
		dest.writeString(this.new_checkstatusname);
		dest.writeString(this.new_memo);
		// Replacing null here means the parcel always holds a list, empty when there are no
		// attachments. As a side effect, this object's own field is no longer null after being
		// written.
		if (this.attachments == null) {
			this.attachments = new ArrayList<>();
		}
		// writeTypedList stores each AttachmentModel through its own writeToParcel without class
		// names, so the reading side must use AttachmentModel.CREATOR, as the constructor below
		// does.
		dest.writeTypedList(this.attachments);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: seven strings, two ints, two strings, then
	 * the typed list. Any change to one side has to be mirrored on the other.
	 */
	protected OldPartsCheckDetailModel(Parcel in) {
		this.id = in.readString();
		this.new_srv_partline_idName = in.readString();
		this.new_userprofile_number = in.readString();
		this.new_charge = in.readString();
		this.new_productname = in.readString();
		this.new_productcode = in.readString();
		this.new_productembossed = in.readString();
		this.new_count = in.readInt();
		this.new_checkstatus = in.readInt();
		this.new_checkstatusname = in.readString();
		this.new_memo = in.readString();
		this.attachments = in.createTypedArrayList(AttachmentModel.CREATOR);
	}

	public static final Creator<OldPartsCheckDetailModel> CREATOR = new Creator<OldPartsCheckDetailModel>() {
		@Override
		public OldPartsCheckDetailModel createFromParcel(Parcel source) {
			return new OldPartsCheckDetailModel(source);
		}

		@Override
		public OldPartsCheckDetailModel[] newArray(int size) {
			return new OldPartsCheckDetailModel[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Read and written by the Parcel code above. getAttachments returns this same list, so changes
	 * made through it change the model.
	 */
	public List<AttachmentModel> attachments;

	public List<AttachmentModel> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentModel> attachments) {
		this.attachments = attachments;
	}

	@Override
	public String toString() {
		return "OldPartsCheckSureModel{" +
				"id='" + id + '\'' +
				", new_srv_partline_idName='" + new_srv_partline_idName + '\'' +
				", new_userprofile_number='" + new_userprofile_number + '\'' +
				", new_charge='" + new_charge + '\'' +
				", new_productname='" + new_productname + '\'' +
				", new_productcode='" + new_productcode + '\'' +
				", new_productembossed='" + new_productembossed + '\'' +
				", new_count=" + new_count +
				", new_checkstatus=" + new_checkstatus +
				", new_checkstatusname='" + new_checkstatusname + '\'' +
				", new_memo='" + new_memo + '\'' +
				", attachments=" + attachments +
				'}';
	}
}
