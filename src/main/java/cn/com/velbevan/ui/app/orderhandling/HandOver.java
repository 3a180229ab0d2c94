/*
 * Describes a machine handover record that serves both as a row for the xUtils database, through
 * the @Table and @Column annotations, and as an Android Parcelable. Plain getters and setters
 * expose the fields. writeToParcel flattens a subset of them in a fixed order; the protected
 * Parcel constructor reads values back into a new object, and readFromParcel reads them into an
 * existing one. Dates cross the parcel as millisecond longs, with -1 standing for null. The static
 * CREATOR hands out HandoverModel objects built from a parcel.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HandOver")
public class HandOver implements Parcelable {
    @Column(name = "Id")
    private String id;
    @Column(name = "txt_check")
    private String txt_check; //防伪验证
    @Column(name = "new_is_lease")
    private int new_is_lease;
    @Column(name = "new_isxcmg_line")
    private int new_isxcmg_line;
    /**
     * The install date is kept as a string, not a Date, so it is parceled with writeString and the
     * -1 date sentinel does not apply to it.
     */
    @Column(name = "new_installdate")
    private String new_installdate;
    @Column(name = "new_engine_no")
    private String new_engine_no;// 发动机编号
    @Column(name = "new_begintime")
    private Date new_begintime;// 开始时间
    @Column(name = "new_arrivetime")
    private Date new_arrivetime;// 到达时间
    @Column(name = "new_vehiclefile_no")
    private String new_vehiclefile_no;// 整机编号
    @Column(name = "new_engine_model")
    private String new_engine_model;// 发动机型号
    @Column(name = "new_gpsworkhours")
    private double new_gpsworkhours;// gps工作小时
    @Column(name = "new_workhours")
    private double new_workhours;// 工作小时
    @Column(name = "new_driver")
    private String new_driver;// 司机
    @Column(name = "new_otherphone")
    private String new_otherphone;// 司机电话
    /**
     * Temperature and height are doubles that default to 0.0, so an unset reading looks the same
     * as a real zero.
     */
    @Column(name = "new_temperature")
    private double new_temperature;// 温度
    @Column(name = "new_height")
    private double new_height;// 海拔高度
    /**
     * Unlike the feedback model, this class stores the application value as plain text rather than
     * as a PickListModel.
     */
    @Column(name = "new_application")
    private String new_application;// 现场应用场景
    @Column(name = "new_analyze")
    private String new_analyze;// 故障分析
    @Column(name = "new_endstate")
    private int new_endstate;// 故障现象
    @Column(name = "new_cancelreaondesc")
    private String new_cancelreaondesc;// 取消原因描述
    private List<AttachmentModel> attachments; //故障解决照片集合
    private List<Photo> photos; //所有附件图片集合
    /**
     * The table's primary key, generated by the database on insert and stored in column Ids, is an
     * int that stays 0 on objects that have not been saved.
     */
    @Column(autoGen = true, isId = true, name = "Ids")
    private int ids;
    /**
     * Stored in its own column, separate from both id and ids.
     */
    @Column(name = "detailId")
    private String detailId;
    /**
     * The field name starts with a capital letter, and its getter and setter names follow it; the
     * setter assigns without this because the parameter name differs in case.
     */
    @Column(name = "ElecSignatureData")
    private String ElecSignatureData;

    public String getTxt_check() {
        return txt_check;
    }

    public void setTxt_check(String txt_check) {
        this.txt_check = txt_check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNew_is_lease() {
        return new_is_lease;
    }

    public void setNew_is_lease(int new_is_lease) {
        this.new_is_lease = new_is_lease;
    }

    public int getNew_isxcmg_line() {
        return new_isxcmg_line;
    }

    public void setNew_isxcmg_line(int new_isxcmg_line) {
        this.new_isxcmg_line = new_isxcmg_line;
    }

    public String getNew_installdate() {
        return new_installdate;
    }

    public void setNew_installdate(String new_installdate) {
        this.new_installdate = new_installdate;
    }

    public String getNew_engine_no() {
        return new_engine_no;
    }

    public void setNew_engine_no(String new_engine_no) {
        this.new_engine_no = new_engine_no;
    }

    public Date getNew_begintime() {
        return new_begintime;
    }

    public void setNew_begintime(Date new_begintime) {
        this.new_begintime = new_begintime;
    }

    public Date getNew_arrivetime() {
        return new_arrivetime;
    }

    public void setNew_arrivetime(Date new_arrivetime) {
        this.new_arrivetime = new_arrivetime;
    }

    public String getNew_vehiclefile_no() {
        return new_vehiclefile_no;
    }

    public void setNew_vehiclefile_no(String new_vehiclefile_no) {
        this.new_vehiclefile_no = new_vehiclefile_no;
    }

    public String getNew_engine_model() {
        return new_engine_model;
    }

    public void setNew_engine_model(String new_engine_model) {
        this.new_engine_model = new_engine_model;
    }

    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public double getNew_workhours() {
        return new_workhours;
    }

    public void setNew_workhours(double new_workhours) {
        this.new_workhours = new_workhours;
    }

    public String getNew_driver() {
        return new_driver;
    }

    public void setNew_driver(String new_driver) {
        this.new_driver = new_driver;
    }

    public String getNew_otherphone() {
        return new_otherphone;
    }

    public void setNew_otherphone(String new_otherphone) {
        this.new_otherphone = new_otherphone;
    }

    public double getNew_temperature() {
        return new_temperature;
    }

    public void setNew_temperature(double new_temperature) {
        this.new_temperature = new_temperature;
    }

    public double getNew_height() {
        return new_height;
    }

    public void setNew_height(double new_height) {
        this.new_height = new_height;
    }

    public String getNew_application() {
        return new_application;
    }

    public void setNew_application(String new_application) {
        this.new_application = new_application;
    }

    public String getNew_analyze() {
        return new_analyze;
    }

    public void setNew_analyze(String new_analyze) {
        this.new_analyze = new_analyze;
    }

    public int getNew_endstate() {
        return new_endstate;
    }

    public void setNew_endstate(int new_endstate) {
        this.new_endstate = new_endstate;
    }

    public String getNew_cancelreaondesc() {
        return new_cancelreaondesc;
    }

    public void setNew_cancelreaondesc(String new_cancelreaondesc) {
        this.new_cancelreaondesc = new_cancelreaondesc;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getElecSignatureData() {
        return ElecSignatureData;
    }

    public void setElecSignatureData(String elecSignatureData) {
        ElecSignatureData = elecSignatureData;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so any reader must consume values in exactly the order and
        // types they are written here.
        dest.writeString(this.id);
        dest.writeInt(this.new_is_lease);
        dest.writeInt(this.new_isxcmg_line);
        dest.writeString(this.new_installdate);
        dest.writeString(this.new_engine_no);
        // A null Date is written as -1. For example, a start time of 1000 ms is written as 1000,
        // while a null start time is written as -1.
        dest.writeLong(this.new_begintime != null ? this.new_begintime.getTime() : -1);
        dest.writeLong(this.new_arrivetime != null ? this.new_arrivetime.getTime() : -1);
        dest.writeString(this.new_vehiclefile_no);
        dest.writeString(this.new_engine_model);
        dest.writeDouble(this.new_gpsworkhours);
        dest.writeDouble(this.new_workhours);
        dest.writeString(this.new_driver);
        dest.writeString(this.new_otherphone);
        dest.writeDouble(this.new_temperature);
        dest.writeDouble(this.new_height);
        dest.writeString(this.new_analyze);
        dest.writeInt(this.new_endstate);
        dest.writeString(this.new_cancelreaondesc);
        // A null list is replaced by an empty one on this object itself, so after parceling the
        // getter returns an empty list instead of null.
        if (this.attachments == null) this.attachments = new ArrayList<>();
        // Each AttachmentModel is written through its own parcel code; the matching read uses
        // AttachmentModel.CREATOR.
        dest.writeTypedList(this.attachments);
        if (this.photos == null) this.photos = new ArrayList<>();
        // Photos are written as a generic list, each element tagged by type, and read back with
        // Photo's class loader.
        dest.writeList(this.photos);
        dest.writeString(this.ElecSignatureData);
    }

    public void readFromParcel(Parcel source) {
        // Fills this existing object in place; fields it does not read, such as txt_check, ids and
        // detailId, keep whatever values they already had.
        this.id = source.readString();
        this.new_is_lease = source.readInt();
        this.new_isxcmg_line = source.readInt();
        source.readLong();
        this.new_installdate = source.readString();
        this.new_engine_no = source.readString();
        long tmpNew_begintime = source.readLong();
        // The -1 sentinel turns back into null, and any other value becomes a new Date; for
        // example, 1000 becomes new Date(1000).
        this.new_begintime = tmpNew_begintime == -1 ? null : new Date(tmpNew_begintime);
        long tmpNew_arrivetime = source.readLong();
        this.new_arrivetime = tmpNew_arrivetime == -1 ? null : new Date(tmpNew_arrivetime);
        this.new_vehiclefile_no = source.readString();
        this.new_engine_model = source.readString();
        this.new_gpsworkhours = source.readDouble();
        this.new_workhours = source.readDouble();
        this.new_driver = source.readString();
        this.new_otherphone = source.readString();
        this.new_temperature = source.readDouble();
        this.new_height = source.readDouble();
        this.new_application = (String) (Object) source.readParcelable(PickListModel.class.getClassLoader());
        this.new_analyze = source.readString();
        this.new_endstate = source.readInt();
        this.new_cancelreaondesc = source.readString();
        // Builds a new list of attachments from the parcel, replacing any list that was held
        // before.
        this.attachments = source.createTypedArrayList(AttachmentModel.CREATOR);
        // readList appends to the list it is given rather than returning one, so a fresh empty
        // list is set first.
        this.photos = new ArrayList<Photo>();
        source.readList(this.photos, Photo.class.getClassLoader());
        this.ElecSignatureData = source.readString();
    }

    /**
     * Leaves every field at its default, with null references and zero numbers.
     */
    public HandOver() {
    }

    /**
     * Builds a fresh object from a parcel; fields it does not read, such as txt_check, ids and
     * detailId, stay at their defaults.
     */
    protected HandOver(Parcel in) {
        this.id = in.readString();
        this.new_is_lease = in.readInt();
        this.new_isxcmg_line = in.readInt();
        this.new_installdate = in.readString();
        this.new_engine_no = in.readString();
        long tmpNew_begintime = in.readLong();
        this.new_begintime = tmpNew_begintime == -1 ? null : new Date(tmpNew_begintime);
        long tmpNew_arrivetime = in.readLong();
        this.new_arrivetime = tmpNew_arrivetime == -1 ? null : new Date(tmpNew_arrivetime);
        this.new_vehiclefile_no = in.readString();
        this.new_engine_model = in.readString();
        this.new_gpsworkhours = in.readDouble();
        this.new_workhours = in.readDouble();
        this.new_driver = in.readString();
        this.new_otherphone = in.readString();
        this.new_temperature = in.readDouble();
        this.new_height = in.readDouble();
        this.new_application = (String) (Object) in.readParcelable(PickListModel.class.getClassLoader());
        this.new_analyze = in.readString();
        this.new_endstate = in.readInt();
        this.new_cancelreaondesc = in.readString();
        this.attachments = in.createTypedArrayList(AttachmentModel.CREATOR);
        this.photos = new ArrayList<Photo>();
        in.readList(this.photos, Photo.class.getClassLoader());
        this.ElecSignatureData = in.readString();
    }

    /**
     * Parcel code that looks up this CREATOR gets HandoverModel objects, each built by that type's
     * Parcel constructor, and arrays of that type from newArray.
     */
    public static final Parcelable.Creator<HandoverModel> CREATOR = new Parcelable.Creator<HandoverModel>() {
        @Override
        public HandoverModel createFromParcel(Parcel source) {
            return new HandoverModel(source);
        }

        @Override
        public HandoverModel[] newArray(int size) {
            return new HandoverModel[size];
        }
    };
}
