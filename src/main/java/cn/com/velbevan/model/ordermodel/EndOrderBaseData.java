/*
 * Wraps a single GPS work-hours string so it can be passed between Android components as a
 * Parcelable, with null carried through as null.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class EndOrderBaseData implements Parcelable {
    /**
     * 填写GPS工时
     */
    private String new_gpsworkhours;

    public String getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(String new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only one value is written, so readFromParcel and the Parcel constructor each consume
        // exactly one string.
        dest.writeString(this.new_gpsworkhours);
    }

    public void readFromParcel(Parcel source) {
        this.new_gpsworkhours = source.readString();
    }

    public EndOrderBaseData() {
    }

    protected EndOrderBaseData(Parcel in) {
        this.new_gpsworkhours = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray returns an array
     * whose slots are null.
     */
    public static final Parcelable.Creator<EndOrderBaseData> CREATOR = new Parcelable.Creator<EndOrderBaseData>() {
        @Override
        public EndOrderBaseData createFromParcel(Parcel source) {
            return new EndOrderBaseData(source);
        }

        @Override
        public EndOrderBaseData[] newArray(int size) {
            return new EndOrderBaseData[size];
        }
    };
}
