package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trace line of OutSideLineModel (brought in so the order models compile; the order module fills it).
 */
public class DealModel implements Parcelable {

    public static final Creator<DealModel> CREATOR = new Creator<DealModel>() {
        @Override
        public DealModel createFromParcel(Parcel source) {
            return new DealModel();
        }

        @Override
        public DealModel[] newArray(int size) {
            return new DealModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
