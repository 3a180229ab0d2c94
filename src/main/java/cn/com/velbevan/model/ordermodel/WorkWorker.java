/*
 * Holds one worker entry, an id and two int values, and implements Parcelable so it can be passed
 * between Android components. The id, group and isRecipient fields are written in that order, and
 * both the Parcel constructor and readFromParcel read them back in the same order.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkWorker implements Parcelable {
    private String id;
    private int group;
    private int isRecipient;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getIsRecipient() {
        return isRecipient;
    }

    public void setIsRecipient(int isRecipient) {
        this.isRecipient = isRecipient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any reader must follow this order; swapping the two int writes would silently exchange
        // group and isRecipient on read.
        parcel.writeString(id);
        parcel.writeInt(group);
        parcel.writeInt(isRecipient);
    }
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        group = parcel.readInt();
        isRecipient = parcel.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances, delegating to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WorkWorker> CREATOR = new Creator<WorkWorker>() {


        @Override
        public WorkWorker createFromParcel(Parcel parcel) {
            return new WorkWorker(parcel);
        }

        @Override
        public WorkWorker[] newArray(int i) {
            return new WorkWorker[i];
        }
    };

    public WorkWorker(){

    }

    protected WorkWorker(Parcel parcel) {
        id = parcel.readString();
        group = parcel.readInt();
        isRecipient = parcel.readInt();
    }
}
