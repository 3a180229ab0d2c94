/*
 * Carries one part line of an order across Android parcels: an id, a quantity, a product lookup,
 * serial and product codes, and two nullable flags. writeToParcel fixes the field order, and the
 * Parcel constructor (reached through CREATOR) and readFromParcel replay it exactly. A new field
 * must be added at the same position in all three.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

public class PartLines implements Parcelable{
    /**
     *new_product_id	Lookup, 型号
     *new_quantity	Int, 出库数量
     * new_serialno	String, 序列号
     * new_productcode	String, 产品编号
     * new_isvirtual	Boolean,是否分析件
     * new_type	Boolean，旧件状态
     */
    private String partLineId;
    /**
     * A primitive, so an unset quantity parcels and reads back as 0 rather than null.
     */
    private int qty;
    private LookUpModel new_product_id;
    private String new_serialno;
    private String new_productcode;
    /**
     * These two flags are boxed so that an unset value (null) stays distinct from false.
     * writeValue and readValue carry that null through the parcel.
     */
    private Boolean new_isvirtual;
    private Boolean new_type;

    public String getPartLineId() {
        return partLineId;
    }

    public void setPartLineId(String partLineId) {
        this.partLineId = partLineId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public Boolean getNew_isvirtual() {
        return new_isvirtual;
    }

    public void setNew_isvirtual(Boolean new_isvirtual) {
        this.new_isvirtual = new_isvirtual;
    }

    public Boolean getNew_type() {
        return new_type;
    }

    public void setNew_type(Boolean new_type) {
        this.new_type = new_type;
    }

    /**
     * Overwrites every field of an existing instance in writeToParcel's order. Any mismatch shifts
     * every later read onto the wrong field.
     */
    public void readFromParcel(Parcel source){
        this.partLineId = source.readString();
        this.qty = source.readInt();
        // Passing LookUpModel's class loader lets readParcelable resolve the class name that
        // writeParcelable stored ahead of the lookup's data.
        this.new_product_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialno = source.readString();
        this.new_productcode = source.readString();
        this.new_isvirtual = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.new_type = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    public PartLines() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partLineId);
        dest.writeInt(this.qty);
        // Writes the lookup's class name before its contents. When there is no product it writes a
        // null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.new_product_id, flags);
        dest.writeString(this.new_serialno);
        dest.writeString(this.new_productcode);
        // writeValue stores a type tag ahead of the value, so null, true and false each come back
        // exactly as written.
        dest.writeValue(this.new_isvirtual);
        dest.writeValue(this.new_type);
    }

    protected PartLines(Parcel in) {
        this.partLineId = in.readString();
        this.qty = in.readInt();
        this.new_product_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_serialno = in.readString();
        this.new_productcode = in.readString();
        this.new_isvirtual = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.new_type = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PartLines> CREATOR = new Parcelable.Creator<PartLines>() {
        @Override
        public PartLines createFromParcel(Parcel source) {
            return new PartLines(source);
        }

        @Override
        public PartLines[] newArray(int size) {
            return new PartLines[size];
        }
    };
}
