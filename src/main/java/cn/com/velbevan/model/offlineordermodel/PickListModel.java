/*
 * Carries an option set (name, id, the chosen int value and its list of OptionModel entries)
 * between Android components as a Parcelable. writeToParcel, readFromParcel and the Parcel
 * constructor all handle the fields in the same order: Name, Id, Value, then Options. Any change
 * must keep that order identical in all three.
 */
package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明 选项集
 */
public class PickListModel implements Parcelable{

    //选项名称
    private String Name;

    //选项名称Id
    private String Id;

    //本次选择Id
    private int    Value;

    //选项集内容
    private List<OptionModel> Options;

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

    public List<OptionModel> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionModel> options) {
        Options = options;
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
        // A null list is swapped for an empty one before writing, which also changes the sending
        // object: getOptions afterwards returns an empty list instead of null.
        if (Options == null)
        {
            Options = new ArrayList<>();
        }
        // writeList passes each element through Parcel.writeValue, so OptionModel entries must be
        // a type Parcel can write, such as a Parcelable.
        dest.writeList(this.Options);
    }

    public void readFromParcel(Parcel source) {
        this.Name = source.readString();
        this.Id = source.readString();
        this.Value = source.readInt();
        // A fresh list is created before readList fills it, so the object always ends with a
        // non-null Options list, which is empty when zero entries were written; OptionModel's
        // class loader is used to rebuild the elements.
        this.Options = new ArrayList<OptionModel>();
        source.readList(this.Options, OptionModel.class.getClassLoader());
    }

    public PickListModel() {
    }

    /**
     * Called by CREATOR, and mirrors readFromParcel step for step.
     */
    protected PickListModel(Parcel in) {
        this.Name = in.readString();
        this.Id = in.readString();
        this.Value = in.readInt();
        this.Options = new ArrayList<OptionModel>();
        in.readList(this.Options, OptionModel.class.getClassLoader());
    }

    public static final Creator<PickListModel> CREATOR = new Creator<PickListModel>() {
        @Override
        public PickListModel createFromParcel(Parcel source) {
            return new PickListModel(source);
        }

        @Override
        public PickListModel[] newArray(int size) {
            return new PickListModel[size];
        }
    };

    @Override
    public String toString() {
        return "PickListModel{" +
                "Name='" + Name + '\'' +
                ", Id='" + Id + '\'' +
                ", Value=" + Value +
                ", Options=" + Options +
                '}';
    }
}
