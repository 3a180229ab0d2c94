/*
 * Describes one photo attached to an order as five strings (subject, photo id, source, local id
 * and server id) sent through Android parcels. writeToParcel, readFromParcel and the Parcel
 * constructor behind CREATOR all use the order Subject, PhotoId, src, LocalId, ServerId.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable{

    private String Subject;
    private String PhotoId;
    /**
     * 0表示BeforeRepair，起名为故障图片
     * 1表示AfterRepair，起名为维修图片
     * 表示2 BarCodeRepair，  起名为铭牌图片
     * 表示3 签名图片
     * 表示4 客户图片
     * 表示5 已维护的图片（从服务器接口上获取）
     */

    private String src;
    private String LocalId;
    private String ServerId;


    /**
     * Subject（标题）：是横斜线分隔的上级标题和图片标题
     */

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        // The parameter differs from the field only in letter case, so the unqualified name here
        // is the field. Renaming the parameter to Subject would make this line assign the
        // parameter to itself.
        Subject = subject;
    }

    /**
     * PhotoId(图片属性ID)
     * 在创建图片的时候由 PhotoTitle+long timestamp+String Suffix 进行拼接生成
     */
    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        // The same case-only difference between parameter and field applies here and in setLocalId
        // and setServerId.
        PhotoId = photoId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }


    /**
     * LocalId(图片的LocalId)
     */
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
        // Any change to this order needs the same change in readFromParcel and the Parcel
        // constructor.
        dest.writeString(this.Subject);
        dest.writeString(this.PhotoId);
        dest.writeString(this.src);
        dest.writeString(this.LocalId);
        dest.writeString(this.ServerId);
    }

    /**
     * Refills an existing Photo, and any string written as null comes back as null.
     */
    public void readFromParcel(Parcel source){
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
