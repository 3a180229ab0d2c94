/*
 * Carries one fault entry: three lookup references, one error record and a count, as a Parcelable
 * so it can be passed between components. The write routine and the two read routines must keep
 * the same five-step order, with the int count last. In this package, FaultInfoListAdapter
 * displays these entries and changes qty from its minus and plus buttons.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.ErrorBase;

/**
 * Package-private, so only classes in this package, such as the list adapter, use it directly.
 */
class FalutInformation implements Parcelable {

    private LookUpModel new_srv_errorassembly_id;
    private LookUpModel new_errormodule_id;
    private LookUpModel new_srv_errorgroup_id;
    /**
     * Unlike the other three references, this one is an ErrorBase, so it is read back with
     * ErrorBase's class loader rather than LookUpModel's.
     */
    private ErrorBase new_srv_error_id;
    /**
     * Starts at 0 when unset; the list adapter raises any value below 1 to 1 when it shows the
     * entry.
     */
    private int qty;

    public LookUpModel getNew_srv_errorassembly_id() {
        return new_srv_errorassembly_id;
    }

    public void setNew_srv_errorassembly_id(LookUpModel new_srv_errorassembly_id) {
        this.new_srv_errorassembly_id = new_srv_errorassembly_id;
    }

    public LookUpModel getNew_errormodule_id() {
        return new_errormodule_id;
    }

    public void setNew_errormodule_id(LookUpModel new_errormodule_id) {
        this.new_errormodule_id = new_errormodule_id;
    }

    public LookUpModel getNew_srv_errorgroup_id() {
        return new_srv_errorgroup_id;
    }

    public void setNew_srv_errorgroup_id(LookUpModel new_srv_errorgroup_id) {
        this.new_srv_errorgroup_id = new_srv_errorgroup_id;
    }

    public ErrorBase getNew_srv_error_id() {
        return new_srv_error_id;
    }

    public void setNew_srv_error_id(ErrorBase new_srv_error_id) {
        this.new_srv_error_id = new_srv_error_id;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each reference may be null, because writeParcelable writes a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(this.new_srv_errorassembly_id, flags);
        dest.writeParcelable(this.new_errormodule_id, flags);
        dest.writeParcelable(this.new_srv_errorgroup_id, flags);
        dest.writeParcelable(this.new_srv_error_id, flags);
        dest.writeInt(this.qty);
    }

    /**
     * Refills this instance in the same order writeToParcel used; the parcel must be positioned at
     * the start of one entry's data.
     */
    public void readFromParcel(Parcel source) {
        this.new_srv_errorassembly_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_errormodule_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorgroup_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_error_id = source.readParcelable(ErrorBase.class.getClassLoader());
        this.qty = source.readInt();
    }

    public FalutInformation() {
    }

    /**
     * Reads exactly what readFromParcel reads, so the two must change together with writeToParcel.
     */
    protected FalutInformation(Parcel in) {
        this.new_srv_errorassembly_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_errormodule_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorgroup_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_error_id = in.readParcelable(ErrorBase.class.getClassLoader());
        this.qty = in.readInt();
    }

    /**
     * The framework uses this field to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Creator<FalutInformation> CREATOR = new Creator<FalutInformation>() {
        @Override
        public FalutInformation createFromParcel(Parcel source) {
            return new FalutInformation(source);
        }

        @Override
        public FalutInformation[] newArray(int size) {
            return new FalutInformation[size];
        }
    };
}
