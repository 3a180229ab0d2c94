/*
 * One progress entry as three strings, Parcelable so a list of entries can be handed to another
 * screen in an intent or bundle.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of an order's progress: its time, status and description.
 */
public class DealModel implements Parcelable {

    private String time;
    private String status;
    private String desc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DealModel() {
    }

    /**
     * Reads time, status and desc in exactly the order writeToParcel writes them; a Parcel has no
     * field names, so reordering only one of the two methods would swap the values.
     */
    protected DealModel(Parcel in) {
        this.time = in.readString();
        this.status = in.readString();
        this.desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.status);
        dest.writeString(this.desc);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray lets typed
     * arrays and lists of DealModel be unparcelled.
     */
    public static final Creator<DealModel> CREATOR = new Creator<DealModel>() {
        @Override
        public DealModel createFromParcel(Parcel source) {
            return new DealModel(source);
        }

        @Override
        public DealModel[] newArray(int size) {
            return new DealModel[size];
        }
    };
}
