package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DealModel implements Parcelable {
    private String time;
    private String status;
    private String desc;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public DealModel() {
    }

    protected DealModel(Parcel in) {
        time = in.readString();
        status = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DealModel> CREATOR = new Creator<DealModel>() {
        @Override
        public DealModel createFromParcel(Parcel in) { return new DealModel(in); }

        @Override
        public DealModel[] newArray(int size) { return new DealModel[size]; }
    };
}
