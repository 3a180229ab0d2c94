package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 车牌号Model
 */
@Table(name = "PlateNum")
public class PlateNumModel implements Parcelable {

    /**
     * 自增Id
     */
    @Column(name = "Ids", isId = true, autoGen = true)
    private int ids;

    // 车牌号
    @Column(name = "Name")
    private String Name;

    // 车牌id
    @Column(name = "Id")
    private String Id;

    // 车牌 value
    @Column(name = "Value")
    private int    Value;

    public String getName() {
        return Name;
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeString(this.Id);
        dest.writeInt(this.Value);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; reordering one side alone
     * shifts every value into the wrong field.
     */
    public void readFromParcel(Parcel source) {
        this.Name = source.readString();
        this.Id = source.readString();
        this.Value = source.readInt();
    }

    public PlateNumModel() {
    }

    protected PlateNumModel(Parcel in) {
        this.Name = in.readString();
        this.Id = in.readString();
        this.Value = in.readInt();
    }

    public static final Creator<PlateNumModel> CREATOR = new Creator<PlateNumModel>() {
        @Override
        public PlateNumModel createFromParcel(Parcel source) {
            return new PlateNumModel(source);
        }

        @Override
        public PlateNumModel[] newArray(int size) {
            return new PlateNumModel[size];
        }
    };

    /**
     * Returns only the plate text, or null if Name was never set, so anything that shows the
     * object as a string shows just the plate.
     */
    @Override
    public String toString() {
        return Name;
    }
}
