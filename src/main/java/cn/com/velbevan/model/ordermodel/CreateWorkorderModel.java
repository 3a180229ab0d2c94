/*
 * Holds the fields of a work order being created or reassigned and moves them between Android
 * components as a Parcel. Plain strings carry the ids, date text, coordinates, contacts and notes.
 * LookUpModel and PickListModel values carry the reference and choice fields as nested
 * Parcelables, and Photos carries the attachments. writeToParcel emits every field in one fixed
 * sequence. The Parcel constructor used by CREATOR and readFromParcel both consume them in that
 * same sequence, so all three must be edited together.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable; the no-argument constructor leaves every field null until setters or
 * readFromParcel fill it.
 */
public class CreateWorkorderModel implements Parcelable {

    /**
     * id : 重新派单用户表中的id
     * new_userprofile_number : 用户表中的门店编号
     * new_installdate : 带安装时的前台日期选择
     * new_gpsworkhours : 带安装时的GPS时长
     * lng :经纬度
     * lat:
     * new_province_id : 省份
     * new_city_id : 城市
     * new_type : 工单的类型
     * new_checktype_id : 检测类型
     * new_level : 紧急程度
     * new_contact : 联系人
     * new_feedbacktel: 反馈电话
     * new_phone : 联系人电话
     * new_address : 详细地址
     * new_memo : 备注
     * Photos : 多媒体
     * new_productgroup_id : 车系
     * new_productmodel_id:车型
     * new_srv_userprofile_id : 用户
     */

    private String id;
    private String new_userprofile_number;
    private String new_installdate;
    private String new_gpsworkhours;
    /**
     * Longitude and latitude are kept as strings, so no numeric parsing or range check happens in
     * this class.
     */
    private String lng;
    private String lat;
    /**
     * Province, city, check type and the product and user references are LookUpModel objects sent
     * as nested Parcelables, so any of them may be null and still round-trip as null.
     */
    private LookUpModel new_province_id;
    private LookUpModel new_city_id;
    /**
     * Type and level use PickListModel instead, and the readers load them with PickListModel's
     * class loader.
     */
    private PickListModel new_type;
    private LookUpModel new_checktype_id;
    private PickListModel new_level;
    private String new_contact;
    private String new_feedbacktel;
    private String new_phone;
    private String new_address;
    private String new_memo;
    /**
     * May be null until writeToParcel runs, which swaps a null for an empty list; after any Parcel
     * read it holds a list, possibly empty.
     */
    private List<AttachmentModel> Photos;
    private LookUpModel new_productgroup_id;
    private LookUpModel new_productmodel_id;
    private LookUpModel new_srv_userprofile_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_userprofile_number() {
        return new_userprofile_number;
    }

    public void setNew_userprofile_number(String new_userprofile_number) {
        this.new_userprofile_number = new_userprofile_number;
    }

    public String getNew_installdate() {
        return new_installdate;
    }

    public void setNew_installdate(String new_installdate) {
        this.new_installdate = new_installdate;
    }

    public String getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(String new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public LookUpModel getNew_province_id() {
        return new_province_id;
    }

    public void setNew_province_id(LookUpModel new_province_id) {
        this.new_province_id = new_province_id;
    }

    public LookUpModel getNew_city_id() {
        return new_city_id;
    }

    public void setNew_city_id(LookUpModel new_city_id) {
        this.new_city_id = new_city_id;
    }

    public PickListModel getNew_type() {
        return new_type;
    }

    public void setNew_type(PickListModel new_type) {
        this.new_type = new_type;
    }

    public LookUpModel getNew_checktype_id() {
        return new_checktype_id;
    }

    public void setNew_checktype_id(LookUpModel new_checktype_id) {
        this.new_checktype_id = new_checktype_id;
    }

    public PickListModel getNew_level() {
        return new_level;
    }

    public void setNew_level(PickListModel new_level) {
        this.new_level = new_level;
    }

    public String getNew_contact() {
        return new_contact;
    }

    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }

    public String getNew_feedbacktel() {
        return new_feedbacktel;
    }

    public void setNew_feedbacktel(String new_feedbacktel) {
        this.new_feedbacktel = new_feedbacktel;
    }

    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    public String getNew_address() {
        return new_address;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public List<AttachmentModel> getPhotos() {
        return Photos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPhotos and get parcelled.
     */
    public void setPhotos(List<AttachmentModel> photos) {
        Photos = photos;
    }

    public LookUpModel getNew_productgroup_id() {
        return new_productgroup_id;
    }

    public void setNew_productgroup_id(LookUpModel new_productgroup_id) {
        this.new_productgroup_id = new_productgroup_id;
    }

    public LookUpModel getNew_productmodel_id() {
        return new_productmodel_id;
    }

    public void setNew_productmodel_id(LookUpModel new_productmodel_id) {
        this.new_productmodel_id = new_productmodel_id;
    }

    public LookUpModel getNew_srv_userprofile_id() {
        return new_srv_userprofile_id;
    }

    public void setNew_srv_userprofile_id(LookUpModel new_srv_userprofile_id) {
        this.new_srv_userprofile_id = new_srv_userprofile_id;
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: six strings, five nested objects, five strings, the
        // photo list, then three nested objects. Each read path must mirror it exactly, or every
        // later field is read from the wrong position.
        dest.writeString(this.id);
        dest.writeString(this.new_userprofile_number);
        dest.writeString(this.new_installdate);
        dest.writeString(this.new_gpsworkhours);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        // writeParcelable records the concrete class before the body and writes a null marker for
        // null, so a missing lookup reads back as null.
        dest.writeParcelable(this.new_province_id, flags);
        dest.writeParcelable(this.new_city_id, flags);
        dest.writeParcelable(this.new_type, flags);
        dest.writeParcelable(this.new_checktype_id, flags);
        dest.writeParcelable(this.new_level, flags);
        dest.writeString(this.new_contact);
        dest.writeString(this.new_feedbacktel);
        dest.writeString(this.new_phone);
        dest.writeString(this.new_address);
        dest.writeString(this.new_memo);
        // Replacing null here changes this object's own field as a side effect, so a later
        // getPhotos returns the empty list instead of null.
        if (Photos == null) {
            Photos = new ArrayList<AttachmentModel>();
        }
        // writeList writes a size and then each element as a generic value, which is why both
        // readers pass AttachmentModel's class loader.
        dest.writeList(this.Photos);
        dest.writeParcelable(this.new_productgroup_id, flags);
        dest.writeParcelable(this.new_productmodel_id, flags);
        dest.writeParcelable(this.new_srv_userprofile_id, flags);
    }

    /**
     * Refills an existing instance from a Parcel, overwriting all twenty fields. The Parcel must
     * be positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.new_userprofile_number = source.readString();
        this.new_installdate = source.readString();
        this.new_gpsworkhours = source.readString();
        this.lng = source.readString();
        this.lat = source.readString();
        // Each nested object is read with its own class's loader so that its Creator can be
        // located.
        this.new_province_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_city_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_type = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_checktype_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_level = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_contact = source.readString();
        this.new_feedbacktel = source.readString();
        this.new_phone = source.readString();
        this.new_address = source.readString();
        this.new_memo = source.readString();
        // readList appends into the list it is given, so a fresh list is created first; reusing
        // the old list would keep stale photos ahead of the ones just read.
        this.Photos = new ArrayList<AttachmentModel>();
        source.readList(this.Photos, AttachmentModel.class.getClassLoader());
        this.new_productgroup_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_productmodel_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_userprofile_id = source.readParcelable(LookUpModel.class.getClassLoader());
    }

    /**
     * Leaves every field null; used when a new order is built through setters.
     */
    public CreateWorkorderModel() {
    }

    /**
     * Repeats readFromParcel's sequence field for field, so any change to the wire format must be
     * made here as well.
     */
    protected CreateWorkorderModel(Parcel in) {
        this.id = in.readString();
        this.new_userprofile_number = in.readString();
        this.new_installdate = in.readString();
        this.new_gpsworkhours = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.new_province_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_city_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_type = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_checktype_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_level = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_contact = in.readString();
        this.new_feedbacktel = in.readString();
        this.new_phone = in.readString();
        this.new_address = in.readString();
        this.new_memo = in.readString();
        this.Photos = new ArrayList<AttachmentModel>();
        in.readList(this.Photos, AttachmentModel.class.getClassLoader());
        this.new_productgroup_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_productmodel_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_srv_userprofile_id = in.readParcelable(LookUpModel.class.getClassLoader());
    }

    /**
     * Android looks up this exact static field name when unparcelling. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CreateWorkorderModel> CREATOR = new Parcelable.Creator<CreateWorkorderModel>() {
        @Override
        public CreateWorkorderModel createFromParcel(Parcel source) {
            return new CreateWorkorderModel(source);
        }

        @Override
        public CreateWorkorderModel[] newArray(int size) {
            return new CreateWorkorderModel[size];
        }
    };
}
