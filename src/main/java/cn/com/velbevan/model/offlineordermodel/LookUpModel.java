/*
 * Holds a record reference as three strings and makes it Parcelable so it can travel in intents
 * and bundles between screens; the Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reference to another record: its id, display text and logical entity name.
 */
public class LookUpModel implements Parcelable {

    private String Id;
    private String Text;
    private String LogicalName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getLogicalName() {
        return LogicalName;
    }

    public void setLogicalName(String logicalName) {
        LogicalName = logicalName;
    }

    public LookUpModel() {
    }

    /**
     * Reads Id, Text and LogicalName in the order writeToParcel wrote them; a new field must be
     * added at the same position in both methods, or every later field would be read from the
     * wrong slot.
     */
    protected LookUpModel(Parcel in) {
        Id = in.readString();
        Text = in.readString();
        LogicalName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Text);
        dest.writeString(LogicalName);
    }

    public static final Creator<LookUpModel> CREATOR = new Creator<LookUpModel>() {
        @Override
        public LookUpModel createFromParcel(Parcel source) {
            return new LookUpModel(source);
        }

        @Override
        public LookUpModel[] newArray(int size) {
            return new LookUpModel[size];
        }
    };
}
