/*
 * Stores a name, an id string and an int value both as a row of the xUtils table FlowPerson and as
 * an Android Parcelable. The same object can therefore be saved locally and also passed between
 * components in a Bundle or Intent.
 */
package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FlowPerson")
public class FlowPersonModel implements Parcelable {
    public String getName() {
        return Name;
    }
    @Column(isId=true,name="Ids",autoGen=true)
    private int ids;
    @Column(name = "Name")
    private String Name;
    @Column(name = "Id")
    private String Id;
    @Column(name = "Value")
    private int Value;
    public void setName(String name) {
        Name = name;
    }
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }



    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Name, Id and Value in that order. The Parcel constructor and readFromParcel read
        // them back in the same order, so all three must change together. ids is not written, so
        // it is 0 on the receiving side.
        dest.writeString(this.Name);
        dest.writeString(this.Id);
        dest.writeInt(this.Value);
    }

    public void readFromParcel(Parcel source) {
        this.Name = source.readString();
        this.Id = source.readString();
        this.Value = source.readInt();
    }

    public FlowPersonModel() {
    }

    protected FlowPersonModel(Parcel in) {
        this.Name = in.readString();
        this.Id = in.readString();
        this.Value = in.readInt();
    }

    public static final Creator<FlowPersonModel> CREATOR = new Creator<FlowPersonModel>() {
        @Override
        public FlowPersonModel createFromParcel(Parcel source) {
            return new FlowPersonModel(source);
        }

        @Override
        public FlowPersonModel[] newArray(int size) {
            return new FlowPersonModel[size];
        }
    };
    @Override
    public String toString() {
        // Returns Name alone, which is null if it was never set.
        return Name;
    }
}
