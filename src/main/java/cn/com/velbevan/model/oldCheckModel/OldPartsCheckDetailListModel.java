/*
 * Holds one row of a check-detail list and carries it between Android components through Parcel.
 * writeToParcel emits the six fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Fields are public and also have getters and
 * setters, so callers may use either. toString prints every field for logging.
 */
package cn.com.velbevan.model.oldCheckModel;

import android.os.Parcel;
import android.os.Parcelable;

public class OldPartsCheckDetailListModel implements Parcelable {

	public OldPartsCheckDetailListModel() {
	}

	/**
	 * id : 87a78c82-6afc-415b-9dae-d0f33de9b379
	 * new_isneedpic : false
	 * new_productname : 标配放电枪
	 * new_productcode : 360100600559000011
	 * new_checkstatus : 确认收货
	 */

	public String id;
	public boolean new_isneedpic;
	public String new_productname;
	public String new_productcode;
	public String new_checkstatus;
	public String new_productembossed;

	/**
	 * Reads must follow writeToParcel exactly: id, the flag byte, name, code, status, then
	 * embossed text. Swapping two string reads would put values in the wrong fields without any
	 * error.
	 */
	protected OldPartsCheckDetailListModel(Parcel in) {
		id = in.readString();
		// The boolean travels as a byte, so any nonzero byte reads back as true; writeToParcel
		// only ever sends 1 or 0.
		new_isneedpic = in.readByte() != 0;
		new_productname = in.readString();
		new_productcode = in.readString();
		new_checkstatus = in.readString();
		new_productembossed = in.readString();
	}

	/**
	 * Android calls createFromParcel to rebuild an instance and newArray to size arrays of this
	 * type when unparceling.
	 */
	public static final Creator<OldPartsCheckDetailListModel> CREATOR = new Creator<OldPartsCheckDetailListModel>() {
		@Override
		public OldPartsCheckDetailListModel createFromParcel(Parcel in) {
			return new OldPartsCheckDetailListModel(in);
		}

		@Override
		public OldPartsCheckDetailListModel[] newArray(int size) {
			return new OldPartsCheckDetailListModel[size];
		}
	};

	@Override
	public String toString() {
		return "OldPartsCheckDetailListModel{" +
				"id='" + id + '\'' +
				", new_isneedpic=" + new_isneedpic +
				", new_productname='" + new_productname + '\'' +
				", new_productcode='" + new_productcode + '\'' +
				", new_checkstatus='" + new_checkstatus + '\'' +
				", new_productembossed='" + new_productembossed + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero says the parcel holds no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeByte((byte) (new_isneedpic ? 1 : 0));
		dest.writeString(new_productname);
		dest.writeString(new_productcode);
		dest.writeString(new_checkstatus);
		dest.writeString(new_productembossed);
	}

	public String getNew_productembossed() {
		return new_productembossed;
	}

	public void setNew_productembossed(String new_productembossed) {
		this.new_productembossed = new_productembossed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getNew_checkstatus() {
		return new_checkstatus;
	}

	public void setNew_checkstatus(String new_checkstatus) {
		this.new_checkstatus = new_checkstatus;
	}

	public boolean isNew_isneedpic() {
		return new_isneedpic;
	}

	public void setNew_isneedpic(boolean new_isneedpic) {
		this.new_isneedpic = new_isneedpic;
	}
}
