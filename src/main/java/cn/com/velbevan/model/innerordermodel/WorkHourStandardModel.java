/*
 * One work-hour standard line: an id, a name, a number of work hours, a minimum and maximum
 * tonnage, and a quantity. All the numbers are doubles. As a Parcelable it writes two strings and
 * then four doubles in a fixed order. The Parcel constructor and readFromParcel read them back in
 * that same order, so any change must be made in all three places. InnerOrderItemModel and
 * InnerCompletionModel hold lists of these.
 */
package cn.com.velbevan.model.innerordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkHourStandardModel implements Parcelable {
    private String id;
    private String new_name;
    private double new_workhour ;
    private double new_minton ;
    /**
     * Paired with new_minton as a tonnage range; nothing here checks that the minimum is not above
     * the maximum.
     */
    private double new_maxton ;
    /**
     * A double, so fractional quantities such as 1.5 are kept exactly as set.
     */
    private double qty ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public double getNew_workhour() {
        return new_workhour;
    }

    public void setNew_workhour(double new_workhour) {
        this.new_workhour = new_workhour;
    }

    public double getNew_minton() {
        return new_minton;
    }

    public void setNew_minton(double new_minton) {
        this.new_minton = new_minton;
    }

    public double getNew_maxton() {
        return new_maxton;
    }

    public void setNew_maxton(double new_maxton) {
        this.new_maxton = new_maxton;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset id or name comes back as null.
        dest.writeString(this.id);
        dest.writeString(this.new_name);
        // Each double is written as its full value, so NaN and infinities come back unchanged.
        dest.writeDouble(this.new_workhour);
        dest.writeDouble(this.new_minton);
        dest.writeDouble(this.new_maxton);
        dest.writeDouble(this.qty);
    }

    /**
     * Overwrites every field of an existing instance, in the same order as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.new_name = source.readString();
        this.new_workhour = source.readDouble();
        this.new_minton = source.readDouble();
        this.new_maxton = source.readDouble();
        this.qty = source.readDouble();
    }

    public WorkHourStandardModel() {
    }

    protected WorkHourStandardModel(Parcel in) {
        this.id = in.readString();
        this.new_name = in.readString();
        this.new_workhour = in.readDouble();
        this.new_minton = in.readDouble();
        this.new_maxton = in.readDouble();
        this.qty = in.readDouble();
    }

    /**
     * InnerOrderItemModel uses this creator with createTypedArrayList to rebuild its work-hour
     * list.
     */
    public static final Parcelable.Creator<WorkHourStandardModel> CREATOR = new Parcelable.Creator<WorkHourStandardModel>() {
        @Override
        public WorkHourStandardModel createFromParcel(Parcel source) {
            return new WorkHourStandardModel(source);
        }

        @Override
        public WorkHourStandardModel[] newArray(int size) {
            return new WorkHourStandardModel[size];
        }
    };

    @Override
    public String toString() {
        // Doubles print in Java's default form, so a work hour of 2 shows as new_workhour=2.0.
        return "WorkHourStandardModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_workhour=" + new_workhour +
                ", new_minton=" + new_minton +
                ", new_maxton=" + new_maxton +
                ", qty=" + qty +
                '}';
    }
}
