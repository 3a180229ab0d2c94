package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

/** Brought in for OrderManager by issue 11 (owner: issue 3). */
public class DealModel implements Parcelable {
    public static final Creator<DealModel> CREATOR = new Creator<DealModel>() {
        @Override
        public DealModel createFromParcel(Parcel in) {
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
