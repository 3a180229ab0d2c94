/*
 * Describes a part swap on a service line. One set of fields covers the part taken off (lookup,
 * serial number, code, virtual flag, old quantity), and a matching set covers the part put on. It
 * is Parcelable so it can travel in Intents or Bundles. writeToParcel, readFromParcel and the
 * Parcel constructor walk all eleven fields in one fixed order, the removed-part fields first and
 * then the installed-part fields, and CREATOR rebuilds instances from that stream.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

class PartlineModel implements Parcelable {

    /**
     * 拆卸配件Id
     */
    private String id;
    /**
     * 拆卸配件名称
     */
    private LookUpModel new_product_id;
    /**
     * 拆卸配件条形码
     */
    private String new_serialno;
    /**
     * 拆卸配件编号
     */
    private String new_productcode;
    /**
     * 拆卸配件是否为虚拟产品
     */
    private Boolean new_isvirtual;
    /**
     * 拆卸配件数量
     */
    private double new_oldqty;
    /**
     * 新装配件名称
     */
    private LookUpModel new_productnew_id;
    /**
     * 新装配件条形码
     */
    private String new_serialnonew;
    /**
     * 新装配件编号
     */
    private String new_productcodenew;
    /**
     * 新装配件是否为虚拟产品
     */
    private Boolean new_isvirtualnew;
    /**
     * 新装配件数量
     */
    private double new_qty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LookUpModel getNew_product_id() {
        return new_product_id;
    }

    public void setNew_product_id(LookUpModel new_product_id) {
        this.new_product_id = new_product_id;
    }

    public String getNew_serialno() {
        return new_serialno;
    }

    public void setNew_serialno(String new_serialno) {
        this.new_serialno = new_serialno;
    }

    public String getNew_productcode() {
        return new_productcode;
    }

    public void setNew_productcode(String new_productcode) {
        this.new_productcode = new_productcode;
    }

    /**
     * The virtual flags are Boolean objects and are null until set, so callers that unbox them
     * must allow for null.
     */
    public Boolean getNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(Boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    /**
     * new_oldqty belongs to the removed part and new_qty to the installed part; the names alone do
     * not show which side each one is.
     */
    public double getNew_oldqty() {
        return new_oldqty;
    }

    public void setNew_oldqty(double new_oldqty) {
        this.new_oldqty = new_oldqty;
    }

    /**
     * Lookup for the installed part, paired with new_product_id for the removed part.
     */
    public LookUpModel getNew_productnew_id() {
        return new_productnew_id;
    }

    public void setNew_productnew_id(LookUpModel new_productnew_id) {
        this.new_productnew_id = new_productnew_id;
    }

    public String getNew_serialnonew() {
        return new_serialnonew;
    }

    public void setNew_serialnonew(String new_serialnonew) {
        this.new_serialnonew = new_serialnonew;
    }

    public String getNew_productcodenew() {
        return new_productcodenew;
    }

    public void setNew_productcodenew(String new_productcodenew) {
        this.new_productcodenew = new_productcodenew;
    }

    public Boolean getNew_isvirtualnew() {
        return new_isvirtualnew;
    }

    public void setNew_isvirtualnew(Boolean new_isvirtualnew) {
        this.new_isvirtualnew = new_isvirtualnew;
    }

    public double getNew_qty() {
        return new_qty;
    }

    public void setNew_qty(double new_qty) {
        this.new_qty = new_qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract for both readers below, which follow it field for field.
     * Any change here needs the same change in readFromParcel and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.new_product_id, flags);
        dest.writeString(this.new_serialno);
        dest.writeString(this.new_productcode);
        // writeValue writes a type tag before the value, so a null Boolean survives the round
        // trip.
        dest.writeValue(this.new_isvirtual);
        dest.writeDouble(this.new_oldqty);
        // Each LookUpModel is written as a nested Parcelable, so the readers pass its class loader
        // to restore it.
        dest.writeParcelable(this.new_productnew_id, flags);
        dest.writeString(this.new_serialnonew);
        dest.writeString(this.new_productcodenew);
        dest.writeValue(this.new_isvirtualnew);
        dest.writeDouble(this.new_qty);
    }

    /**
     * Overwrites this object from a Parcel in the same sequence as the constructor below, so an
     * existing instance can be reused.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.new_product_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialno = source.readString();
        this.new_productcode = source.readString();
        this.new_isvirtual = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.new_oldqty = source.readDouble();
        this.new_productnew_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialnonew = source.readString();
        this.new_productcodenew = source.readString();
        this.new_isvirtualnew = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.new_qty = source.readDouble();
    }

    public PartlineModel() {
    }

    /**
     * Rebuilds an instance for CREATOR. Reading even one field out of order would shift every
     * field after it.
     */
    protected PartlineModel(Parcel in) {
        this.id = in.readString();
        this.new_product_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialno = in.readString();
        this.new_productcode = in.readString();
        this.new_isvirtual = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.new_oldqty = in.readDouble();
        this.new_productnew_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialnonew = in.readString();
        this.new_productcodenew = in.readString();
        this.new_isvirtualnew = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.new_qty = in.readDouble();
    }

    /**
     * Android finds this field by name when unparcelling PartlineModel objects or arrays.
     */
    public static final Creator<PartlineModel> CREATOR = new Creator<PartlineModel>() {
        @Override
        public PartlineModel createFromParcel(Parcel source) {
            return new PartlineModel(source);
        }

        @Override
        public PartlineModel[] newArray(int size) {
            return new PartlineModel[size];
        }
    };
}
