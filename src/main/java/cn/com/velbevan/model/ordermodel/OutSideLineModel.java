/*
 * Holds one outside-line record (an id, a person, an activity time, a state text and a list of
 * DealModel entries) and moves it between Android components as a Parcelable. writeToParcel, the
 * Parcel constructor that CREATOR calls, and readFromParcel must all handle the same five values
 * in the same order: id, people, time, state text, list.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutSideLineModel implements Parcelable{

    private String  id;
    private String people;
    /**
     * Nullable. It crosses the parcel as epoch milliseconds, with -1 standing for null.
     */
    private Date new_activitytime;
    private String new_statecodetext;
    private List<DealModel> list;

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public Date getNew_activitytime() {
        return new_activitytime;
    }

    public void setNew_activitytime(Date new_activitytime) {
        this.new_activitytime = new_activitytime;
    }

    public String getNew_statecodetext() {
        return new_statecodetext;
    }

    public void setNew_statecodetext(String new_statecodetext) {
        this.new_statecodetext = new_statecodetext;
    }

    public List<DealModel> getList() {
        return list;
    }

    public void setList(List<DealModel> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.people);
        dest.writeLong(this.new_activitytime != null ? this.new_activitytime.getTime() : -1);
        dest.writeString(this.new_statecodetext);
        // Replacing a null list with an empty one before writing means the reading side rebuilds a
        // non-null list. The empty list is also left on this sending object.
        if (list == null) {
            list = new ArrayList<>();
        }
        dest.writeTypedList(this.list);
    }

    public OutSideLineModel() {
    }

    protected OutSideLineModel(Parcel in) {
        this.id = in.readString();
        this.people = in.readString();
        long tmpNew_activitytime = in.readLong();
        this.new_activitytime = tmpNew_activitytime == -1 ? null : new Date(tmpNew_activitytime);
        this.new_statecodetext = in.readString();
        // DealModel.CREATOR rebuilds each element, and the count that writeTypedList stored
        // decides how many are read.
        this.list = in.createTypedArrayList(DealModel.CREATOR);
    }

    /**
     * Refills an existing instance with the same steps as the Parcel constructor, so both must
     * change together with writeToParcel.
     */
    public void readFromParcel(Parcel source){
        this.id = source.readString();
        this.people = source.readString();
        long tmpNew_activitytime = source.readLong();
        this.new_activitytime = tmpNew_activitytime == -1 ? null : new Date(tmpNew_activitytime);
        this.new_statecodetext = source.readString();
        this.list = source.createTypedArrayList(DealModel.CREATOR);
    }

    public static final Parcelable.Creator<OutSideLineModel> CREATOR = new Parcelable.Creator<OutSideLineModel>() {
        @Override
        public OutSideLineModel createFromParcel(Parcel source) {
            return new OutSideLineModel(source);
        }

        @Override
        public OutSideLineModel[] newArray(int size) {
            return new OutSideLineModel[size];
        }
    };
}
