/*
 * Carries an error-base reference as three strings (an id, its display name and a logical name)
 * and parcels them in that order for passing between Android components. The Parcel constructor,
 * used by CREATOR, and readFromParcel both read the strings back in the same order.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorBase implements Parcelable{
    /**
     * new_srv_errorbaseid : 9075eb1e-68db-e611-8184-02c92f453960
     * new_srv_errorbaseidName :
     * LogicalName : emain
     */

    private String new_srv_errorbaseid;
    private String new_srv_errorbaseidName;
    /**
     * The setter's parameter has the same capitalised name as this field, which is why
     * setLogicalName needs the this qualifier to assign it.
     */
    private String LogicalName;

    public String getNew_srv_errorbaseid() {
        return new_srv_errorbaseid;
    }

    public void setNew_srv_errorbaseid(String new_srv_errorbaseid) {
        this.new_srv_errorbaseid = new_srv_errorbaseid;
    }

    public String getNew_srv_errorbaseidName() {
        return new_srv_errorbaseidName;
    }

    public void setNew_srv_errorbaseidName(String new_srv_errorbaseidName) {
        this.new_srv_errorbaseidName = new_srv_errorbaseidName;
    }

    public String getLogicalName() {
        return LogicalName;
    }

    public void setLogicalName(String LogicalName) {
        this.LogicalName = LogicalName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings carry no labels inside a Parcel, so both read paths depend on this exact id,
        // name, logical-name order.
        dest.writeString(this.new_srv_errorbaseid);
        dest.writeString(this.new_srv_errorbaseidName);
        dest.writeString(this.LogicalName);
    }

    /**
     * Overwrites all three fields of this instance, reading from the Parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        this.new_srv_errorbaseid = source.readString();
        this.new_srv_errorbaseidName = source.readString();
        this.LogicalName = source.readString();
    }

    public ErrorBase() {
    }

    protected ErrorBase(Parcel in) {
        this.new_srv_errorbaseid = in.readString();
        this.new_srv_errorbaseidName = in.readString();
        this.LogicalName = in.readString();
    }

    /**
     * Android requires this name; createFromParcel delegates to the protected Parcel constructor,
     * and newArray returns nulls.
     */
    public static final Parcelable.Creator<ErrorBase> CREATOR = new Parcelable.Creator<ErrorBase>() {
        @Override
        public ErrorBase createFromParcel(Parcel source) {
            return new ErrorBase(source);
        }

        @Override
        public ErrorBase[] newArray(int size) {
            return new ErrorBase[size];
        }
    };
}
