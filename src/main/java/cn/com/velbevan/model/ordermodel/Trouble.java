/*
 * Records one fault entry of a work order: an id, a quantity, and five lookups naming the order
 * and the fault's assembly, module, group and specific error. It moves between Android components
 * as a Parcelable. writeToParcel writes the id, the quantity and then the five lookups, and both
 * the Parcel constructor that CREATOR calls and readFromParcel read them back in that same order.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

public class Trouble implements Parcelable{
    /**
     *  new_srv_workorder_id	Lookup, 工单id
     *  new_srv_errorassembly_id	Lookup, 故障总成
     *  new_errormodule_id	Lookup, 故障模块
     *  new_srv_errorgroup_id	Lookup, 故障组
     *  new_srv_error_id	Lookup, 故障
     */
    private String trouleId;
    /**
     * A primitive int, so an unset quantity parcels and reads back as 0.
     */
    private int new_quantity;  //数量
    private LookUpModel new_srv_workorder_id;
    private LookUpModel new_srv_errorassembly_id;
    private LookUpModel new_errormodule_id;
    private LookUpModel new_srv_errorgroup_id;
    private LookUpModel new_srv_error_id;

    public String getTrouleId() {
        return trouleId;
    }

    public void setTrouleId(String trouleId) {
        this.trouleId = trouleId;
    }

    public int getNew_quantity() {
        return new_quantity;
    }

    public void setNew_quantity(int new_quantity) {
        this.new_quantity = new_quantity;
    }

    public LookUpModel getNew_srv_workorder_id() {
        return new_srv_workorder_id;
    }

    public void setNew_srv_workorder_id(LookUpModel new_srv_workorder_id) {
        this.new_srv_workorder_id = new_srv_workorder_id;
    }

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

    public LookUpModel getNew_srv_error_id() {
        return new_srv_error_id;
    }

    public void setNew_srv_error_id(LookUpModel new_srv_error_id) {
        this.new_srv_error_id = new_srv_error_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trouleId);
        dest.writeInt(this.new_quantity);
        // writeParcelable stores each lookup's class name before its data and a null marker for a
        // missing lookup, so any of the five may be null.
        dest.writeParcelable(this.new_srv_workorder_id, flags);
        dest.writeParcelable(this.new_srv_errorassembly_id, flags);
        dest.writeParcelable(this.new_errormodule_id, flags);
        dest.writeParcelable(this.new_srv_errorgroup_id, flags);
        // All five lookups share one type. Swapping two lines here or in a reader would not fail
        // at runtime; it would, for example, put the error group into the module field.
        dest.writeParcelable(this.new_srv_error_id, flags);
    }

    /**
     * Refills an existing instance rather than building a new one. Every field is overwritten,
     * including those the writer left null.
     */
    public void readFromParcel(Parcel source) {
        this.trouleId = source.readString();
        this.new_quantity = source.readInt();
        // LookUpModel's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.new_srv_workorder_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorassembly_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_errormodule_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorgroup_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_error_id = source.readParcelable(LookUpModel.class.getClassLoader());
    }

    public Trouble() {
    }

    /**
     * Protected, so code outside this package and its subclasses has to go through CREATOR.
     */
    protected Trouble(Parcel in) {
        this.trouleId = in.readString();
        this.new_quantity = in.readInt();
        this.new_srv_workorder_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorassembly_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_errormodule_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_errorgroup_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_error_id = in.readParcelable(LookUpModel.class.getClassLoader());
    }

    /**
     * Parcel uses this static CREATOR to rebuild Trouble objects, including elements of typed
     * lists. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Trouble> CREATOR = new Parcelable.Creator<Trouble>() {
        @Override
        public Trouble createFromParcel(Parcel source) {
            return new Trouble(source);
        }

        @Override
        public Trouble[] newArray(int size) {
            return new Trouble[size];
        }
    };
}
