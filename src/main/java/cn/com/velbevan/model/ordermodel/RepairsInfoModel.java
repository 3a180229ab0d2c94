/*
 * Parcelable holder for a name and a user profile number. writeToParcel, readFromParcel and the
 * Parcel constructor behind CREATOR all write and read them as two strings in that order.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairsInfoModel implements Parcelable {

    private String new_name;
    private String userprofilenumber;

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getUserprofilenumber() {
        return userprofilenumber;
    }

    public void setUserprofilenumber(String userprofilenumber) {
        this.userprofilenumber = userprofilenumber;
    }

    /**
     * Returns 0 because nothing written by this class is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.new_name);
        dest.writeString(this.userprofilenumber);
    }

    /**
     * Reuses an existing instance. Reading must follow writeToParcel's order, because both values
     * are strings and would otherwise silently land in each other's fields.
     */
    public void readFromParcel(Parcel source) {
        this.new_name = source.readString();
        this.userprofilenumber = source.readString();
    }

    public RepairsInfoModel() {
    }

    protected RepairsInfoModel(Parcel in) {
        this.new_name = in.readString();
        this.userprofilenumber = in.readString();
    }

    public static final Parcelable.Creator<RepairsInfoModel> CREATOR = new Parcelable.Creator<RepairsInfoModel>() {
        @Override
        public RepairsInfoModel createFromParcel(Parcel source) {
            return new RepairsInfoModel(source);
        }

        @Override
        public RepairsInfoModel[] newArray(int size) {
            return new RepairsInfoModel[size];
        }
    };
}
