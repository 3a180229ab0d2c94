/*
 * Holds one field's name, description, value and disabled flag, and implements Parcelable so
 * instances can be passed through Android Parcels. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same order: three strings, then one byte.
 */
package cn.com.velbevan.model.myapprovesmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowFieldModel implements Parcelable {

    private String fieldname;

    private String fielddesc;

    private String fieldvalue;

    private boolean disabled;

    /**
     * Android's Parcel machinery looks up this public static CREATOR to rebuild instances;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<FlowFieldModel> CREATOR = new Creator<FlowFieldModel>() {
        @Override
        public FlowFieldModel createFromParcel(Parcel in) {
            return new FlowFieldModel(in);
        }

        @Override
        public FlowFieldModel[] newArray(int size) {
            return new FlowFieldModel[size];
        }
    };

    public FlowFieldModel() {
    }

    protected FlowFieldModel(Parcel in) {
        fieldname = in.readString();
        fielddesc = in.readString();
        fieldvalue = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so both true and false
        // round-trip unchanged.
        disabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field means changing this method and the Parcel constructor
        // together; otherwise later reads pick up the wrong values.
        dest.writeString(fieldname);
        dest.writeString(fielddesc);
        dest.writeString(fieldvalue);
        dest.writeByte((byte) (disabled ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getFielddesc() {
        return fielddesc;
    }

    public void setFielddesc(String fielddesc) {
        this.fielddesc = fielddesc;
    }

    public String getFieldvalue() {
        return fieldvalue;
    }

    public void setFieldvalue(String fieldvalue) {
        this.fieldvalue = fieldvalue;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return "FlowFieldModel{" +
                "fieldname='" + fieldname + '\'' +
                ", fielddesc='" + fielddesc + '\'' +
                ", fieldvalue='" + fieldvalue + '\'' +
                ", disabled=" + disabled +
                '}';
    }
}
