/*
 * Plain pick-list entry, Parcelable so lists of options can be passed in intents and bundles;
 * options built in code use the (name, value) constructor and leave Id null, while options from
 * the server also carry Id.
 */
package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a pick list: display name, numeric value and, for server lists, the option id.
 * toString gives the name, which is what the option pickers show.
 */
public class OptionModel implements Parcelable {

    private String Name;
    private int Value;
    private String Id;

    public OptionModel() {
    }

    /**
     * Leaves Id null, for options that have only a name and a value.
     */
    public OptionModel(String name, int value) {
        Name = name;
        Value = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public String toString() {
        return Name;
    }

    /**
     * Reads Name, Value, Id in the order writeToParcel writes them; Value goes through readInt, so
     * the int call has to stay at the same position in both methods.
     */
    protected OptionModel(Parcel in) {
        Name = in.readString();
        Value = in.readInt();
        Id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeInt(Value);
        dest.writeString(Id);
    }

    public static final Creator<OptionModel> CREATOR = new Creator<OptionModel>() {
        @Override
        public OptionModel createFromParcel(Parcel source) {
            return new OptionModel(source);
        }

        @Override
        public OptionModel[] newArray(int size) {
            return new OptionModel[size];
        }
    };
}
