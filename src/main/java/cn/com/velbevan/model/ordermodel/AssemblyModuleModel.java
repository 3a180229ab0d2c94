/*
 * Links an error assembly and an error module, both LookUpModel references, with a list of
 * ErrorBase entries, and moves the group through Parcel. writeToParcel writes the two lookups with
 * writeParcelable and the list with writeList. Both the Parcel constructor, reached through
 * CREATOR, and readFromParcel read them back in the same order, so all three must stay in step. A
 * null list is written as empty, so a copy rebuilt from that parcel always has a non-null list.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

import java.util.ArrayList;
import java.util.List;

public class AssemblyModuleModel implements Parcelable {

	private LookUpModel new_srv_errorassemblyid;
	private String id;
	private LookUpModel new_errormoduleid;
	private List<ErrorBase> ErrorBase;

	public LookUpModel getNew_srv_errorassemblyid() {
		return new_srv_errorassemblyid;
	}

	public void setNew_srv_errorassemblyid(LookUpModel new_srv_errorassemblyid) {
		this.new_srv_errorassemblyid = new_srv_errorassemblyid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LookUpModel getNew_errormoduleid() {
		return new_errormoduleid;
	}

	public void setNew_errormoduleid(LookUpModel new_errormoduleid) {
		this.new_errormoduleid = new_errormoduleid;
	}

	public List<ErrorBase> getErrorBase() {
		return ErrorBase;
	}

	public void setErrorBase(List<ErrorBase> ErrorBase) {
		this.ErrorBase = ErrorBase;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the concrete class, so readParcelable can rebuild it with
		// LookUpModel's class loader. A null lookup is written as null and reads back as null.
		dest.writeParcelable(this.new_srv_errorassemblyid, flags);
		dest.writeString(this.id);
		dest.writeParcelable(this.new_errormoduleid, flags);
		if (this.ErrorBase == null) {
			this.ErrorBase = new ArrayList<>();
		}
		// writeList writes each element with a type tag, which is why the read side needs a class
		// loader that can find ErrorBase.
		dest.writeList(this.ErrorBase);
	}

	/**
	 * Fills an existing instance from a parcel, repeating the constructor's reads in the same
	 * order.
	 */
	public void readFromParcel(Parcel source) {
		this.new_srv_errorassemblyid = source.readParcelable(LookUpModel.class.getClassLoader());
		this.id = source.readString();
		this.new_errormoduleid = source.readParcelable(LookUpModel.class.getClassLoader());
		this.ErrorBase = new ArrayList<cn.com.velbevan.model.ordermodel.ErrorBase>();
		source.readList(this.ErrorBase, cn.com.velbevan.model.ordermodel.ErrorBase.class.getClassLoader());
	}

	public AssemblyModuleModel() {
	}

	protected AssemblyModuleModel(Parcel in) {
		this.new_srv_errorassemblyid = in.readParcelable(LookUpModel.class.getClassLoader());
		this.id = in.readString();
		this.new_errormoduleid = in.readParcelable(LookUpModel.class.getClassLoader());
		this.ErrorBase = new ArrayList<cn.com.velbevan.model.ordermodel.ErrorBase>();
		in.readList(this.ErrorBase, cn.com.velbevan.model.ordermodel.ErrorBase.class.getClassLoader());
	}

	public static final Parcelable.Creator<AssemblyModuleModel> CREATOR = new Parcelable.Creator<AssemblyModuleModel>() {
		@Override
		public AssemblyModuleModel createFromParcel(Parcel source) {
			return new AssemblyModuleModel(source);
		}

		@Override
		public AssemblyModuleModel[] newArray(int size) {
			return new AssemblyModuleModel[size];
		}
	};
}
