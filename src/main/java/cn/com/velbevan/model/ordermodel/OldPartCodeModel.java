/*
 * Pairs an old part's id, name and code and parcels them as three strings in that order, so the
 * three values can move between Android components together. The Parcel constructor and
 * readFromParcel read them back in the same order.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class OldPartCodeModel implements Parcelable {

    /**
     * No field is checked; each may be null and round-trips as null through the Parcel.
     */
    private String oldpartid;
    private String oldpartname;
    private String oldpartcode;

    public String getOldpartid() {
        return oldpartid;
    }

    public void setOldpartid(String oldpartid) {
        this.oldpartid = oldpartid;
    }

    public String getOldpartname() {
        return oldpartname;
    }

    public void setOldpartname(String oldpartname) {
        this.oldpartname = oldpartname;
    }

    public String getOldpartcode() {
        return oldpartcode;
    }

    public void setOldpartcode(String oldpartcode) {
        this.oldpartcode = oldpartcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oldpartid);
        dest.writeString(this.oldpartname);
        dest.writeString(this.oldpartcode);
    }

    /**
     * Overwrites all three fields of an existing instance, starting at the Parcel's current read
     * position.
     */
    public void readFromParcel(Parcel source) {
        this.oldpartid = source.readString();
        this.oldpartname = source.readString();
        this.oldpartcode = source.readString();
    }

    public OldPartCodeModel() {
    }

    protected OldPartCodeModel(Parcel in) {
        this.oldpartid = in.readString();
        this.oldpartname = in.readString();
        this.oldpartcode = in.readString();
    }

    /**
     * Android finds this field by its name; newArray allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<OldPartCodeModel> CREATOR = new Parcelable.Creator<OldPartCodeModel>() {
        @Override
        public OldPartCodeModel createFromParcel(Parcel source) {
            return new OldPartCodeModel(source);
        }

        @Override
        public OldPartCodeModel[] newArray(int size) {
            return new OldPartCodeModel[size];
        }
    };
}
