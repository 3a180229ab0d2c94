/*
 * Holds a list of PartLine entries and an int datasource as a Parcelable, so both can travel in
 * one Parcel. writeToParcel writes the list first and the int second. The Parcel constructor and
 * readFromParcel read them back in that same order, so all three must change together.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class PartsLineDetail implements Parcelable {

    private List<PartLine> partsLine;
    private int datasource;

    public List<PartLine> getPartsLine() {
        return partsLine;
    }

    public void setPartsLine(List<PartLine> partsLine) {
        this.partsLine = partsLine;
    }

    public int getDatasource() {
        return datasource;
    }

    public void setDatasource(int datasource) {
        this.datasource = datasource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is replaced on this object by an empty one before writing, so readers always
        // rebuild a list and never get null.
        if (partsLine == null)
            partsLine = new ArrayList<>();
        dest.writeList(partsLine);
        dest.writeInt(this.datasource);
    }

    public void readFromParcel(Parcel source) {
        this.partsLine = new ArrayList();
        // PartLine's class loader is passed so readList can rebuild the list's elements.
        source.readList(this.partsLine, PartLine.class.getClassLoader());
        this.datasource = source.readInt();
    }

    public PartsLineDetail() {
    }

    protected PartsLineDetail(Parcel in) {
        this.partsLine = new ArrayList();
        in.readList(this.partsLine, PartLine.class.getClassLoader());
        this.datasource = in.readInt();
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<PartsLineDetail> CREATOR = new Parcelable.Creator<PartsLineDetail>() {
        @Override
        public PartsLineDetail createFromParcel(Parcel source) {
            return new PartsLineDetail(source);
        }

        @Override
        public PartsLineDetail[] newArray(int size) {
            return new PartsLineDetail[size];
        }
    };
}
