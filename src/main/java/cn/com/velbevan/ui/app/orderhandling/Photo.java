/*
 * Holds one photo record as five strings (subject, photo id, src, local id and server id) and
 * makes it Parcelable. writeToParcel writes the fields in a fixed order. The Parcel constructor
 * and readFromParcel read them back in that exact order: the constructor builds a new object,
 * while readFromParcel refills an existing one. Adding or reordering a field means changing all
 * three places together, or every later field is read into the wrong slot.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

class Photo implements Parcelable {
    private String Subject;
    private String PhotoId;
    private String src;
    private String LocalId;
    private String ServerId;

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLocalId() {
        return LocalId;
    }

    public void setLocalId(String localId) {
        LocalId = localId;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the reads below. Parcel's writeString accepts null, and readString
        // gives null back for it.
        dest.writeString(this.Subject);
        dest.writeString(this.PhotoId);
        dest.writeString(this.src);
        dest.writeString(this.LocalId);
        dest.writeString(this.ServerId);
    }

    public void readFromParcel(Parcel source) {
        this.Subject = source.readString();
        this.PhotoId = source.readString();
        this.src = source.readString();
        this.LocalId = source.readString();
        this.ServerId = source.readString();
    }

    public Photo() {
    }

    protected Photo(Parcel in) {
        this.Subject = in.readString();
        this.PhotoId = in.readString();
        this.src = in.readString();
        this.LocalId = in.readString();
        this.ServerId = in.readString();
    }

    /**
     * The framework uses CREATOR to rebuild a Photo from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
