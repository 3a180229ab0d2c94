/*
 * Holds one line of a parts request, a code, a product lookup and a quantity, and makes it
 * Parcelable so it can be sent between components. writeToParcel, readFromParcel and the Parcel
 * constructor write and read the three fields in the same order: code, product, then quantity.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

class PartsApplyDetail implements Parcelable {
    private String new_code;
    private cn.com.velbevan.model.offlineordermodel.LookUpModel new_product_id;
    /**
     * The quantity is a double, so fractional amounts can be stored.
     */
    private double new_qty;

    public String getNew_code() {
        return new_code;
    }

    public void setNew_code(String new_code) {
        this.new_code = new_code;
    }

    public cn.com.velbevan.model.offlineordermodel.LookUpModel getNew_product_id() {
        return new_product_id;
    }

    public void setNew_product_id(cn.com.velbevan.model.offlineordermodel.LookUpModel new_product_id) {
        this.new_product_id = new_product_id;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.new_code);
        // The lookup is written as a nested Parcelable. Both readers pass LookUpModel's class
        // loader to restore it.
        dest.writeParcelable(this.new_product_id, flags);
        dest.writeDouble(this.new_qty);
    }

    /**
     * Refills an existing instance, reading in the same order that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.new_code = source.readString();
        this.new_product_id = source.readParcelable(cn.com.velbevan.model.offlineordermodel.LookUpModel.class.getClassLoader());
        this.new_qty = source.readDouble();
    }

    public PartsApplyDetail() {
    }

    protected PartsApplyDetail(Parcel in) {
        this.new_code = in.readString();
        this.new_product_id = in.readParcelable(cn.com.velbevan.model.offlineordermodel.LookUpModel.class.getClassLoader());
        this.new_qty = in.readDouble();
    }

    /**
     * Android reads this field by name to rebuild PartsApplyDetail objects and arrays from a
     * Parcel.
     */
    public static final Creator<PartsApplyDetail> CREATOR = new Creator<PartsApplyDetail>() {
        @Override
        public PartsApplyDetail createFromParcel(Parcel source) {
            return new PartsApplyDetail(source);
        }

        @Override
        public PartsApplyDetail[] newArray(int size) {
            return new PartsApplyDetail[size];
        }
    };
}
