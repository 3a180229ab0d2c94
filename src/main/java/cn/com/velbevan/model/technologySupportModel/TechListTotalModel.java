/*
 * Holds two counters, pending and handled, and passes them between Android components as a
 * Parcelable by writing and reading two ints in the same order.
 */
package cn.com.velbevan.model.technologySupportModel;

import android.os.Parcel;
import android.os.Parcelable;

public class TechListTotalModel  implements Parcelable{

    /**
     * Ints default to 0, so an unset count reads as zero.
     */
    public int ReplyingNum;     //待处理
    public int ReplyedNum;      //已处理

    public TechListTotalModel() {
    }

    protected TechListTotalModel(Parcel in) {
        // The read order must match writeToParcel, with ReplyingNum first and ReplyedNum second;
        // swapping one side would swap the two counts.
        ReplyingNum = in.readInt();
        ReplyedNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ReplyingNum);
        dest.writeInt(ReplyedNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TechListTotalModel> CREATOR = new Creator<TechListTotalModel>() {
        @Override
        public TechListTotalModel createFromParcel(Parcel in) {
            return new TechListTotalModel(in);
        }

        @Override
        public TechListTotalModel[] newArray(int size) {
            return new TechListTotalModel[size];
        }
    };

    public int getReplyingNum() {
        return ReplyingNum;
    }

    public void setReplyingNum(int replyingNum) {
        ReplyingNum = replyingNum;
    }

    public int getReplyedNum() {
        return ReplyedNum;
    }

    public void setReplyedNum(int replyedNum) {
        ReplyedNum = replyedNum;
    }

    @Override
    public String toString() {
        // The printed label is TechnologySupportListTotal, not the class name, so searches through
        // log output must use that text.
        return "TechnologySupportListTotal{" +
                "ReplyingNum=" + ReplyingNum +
                ", ReplyedNum=" + ReplyedNum +
                '}';
    }
}
