/*
 * Holds one entry of a check list, with a name, two counts and a creation time kept as text, and
 * moves it through Parcel. writeToParcel emits the five fields as string, string, int, int,
 * string. The Parcel constructor, reached through CREATOR, reads them in that same order, so the
 * two must change together. Fields are public with matching getters and setters, and toString
 * prints all five for logging.
 */
package cn.com.velbevan.model.oldCheckModel;

import android.os.Parcel;
import android.os.Parcelable;

public class OldPartsCheckListModel implements Parcelable {

	public OldPartsCheckListModel() {
	}

	/**
	 * id : 4918787d-a903-4a4f-b50b-dca48a787336
	 * new_name : NEW01181101890
	 * forCheckNum : 3
	 * haveCheckNum : 2
	 * createdon : 19:53.1
	 */

	public String id;
	public String new_name;
	/**
	 * Both counts are plain ints that this class never checks against each other; the sample above
	 * shows 3 and 2.
	 */
	public int forCheckNum;
	public int haveCheckNum;
	/**
	 * Kept as an unparsed String, so it parcels as written and any date handling is left to the
	 * caller.
	 */
	public String createdon;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.new_name);
		dest.writeInt(this.forCheckNum);
		dest.writeInt(this.haveCheckNum);
		dest.writeString(this.createdon);
	}

	protected OldPartsCheckListModel(Parcel in) {
		this.id = in.readString();
		this.new_name = in.readString();
		this.forCheckNum = in.readInt();
		this.haveCheckNum = in.readInt();
		this.createdon = in.readString();
	}

	public static final Creator<OldPartsCheckListModel> CREATOR = new Creator<OldPartsCheckListModel>() {
		@Override
		public OldPartsCheckListModel createFromParcel(Parcel source) {
			return new OldPartsCheckListModel(source);
		}

		@Override
		public OldPartsCheckListModel[] newArray(int size) {
			return new OldPartsCheckListModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNew_name() {
		return new_name;
	}

	public void setNew_name(String new_name) {
		this.new_name = new_name;
	}

	public int getForCheckNum() {
		return forCheckNum;
	}

	public void setForCheckNum(int forCheckNum) {
		this.forCheckNum = forCheckNum;
	}

	public int getHaveCheckNum() {
		return haveCheckNum;
	}

	public void setHaveCheckNum(int haveCheckNum) {
		this.haveCheckNum = haveCheckNum;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	@Override
	public String toString() {
		return "OldPartsCheckListModel{" +
				"id='" + id + '\'' +
				", new_name='" + new_name + '\'' +
				", forCheckNum=" + forCheckNum +
				", haveCheckNum=" + haveCheckNum +
				", createdon='" + createdon + '\'' +
				'}';
	}
}
