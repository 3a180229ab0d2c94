/*
 * Holds the data entered for one work order as a mutable bean that can travel between Android
 * components as a Parcelable. writeToParcel writes the fields in one fixed sequence. The Parcel
 * constructor, used by CREATOR, reads them back in that same sequence, and so does readFromParcel,
 * which refills an existing instance. The three must list the fields in identical order and with
 * identical types, because a Parcel carries no field names. Nested LookUpModel and PickListModel
 * values are written as parcelables and resolved on read through their own classes' class loaders.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

/**
 * Declared without an access modifier, so only code in this package can name the type, though
 * instances can still cross process boundaries through a Parcel.
 */
class CreateWorkOrderModel implements Parcelable {

    /**
     * Has no default value, so it stays null until setWorkorderId is called or a parcel is read;
     * writeString and readString carry the null through unchanged.
     */
    private String workorderId;
    private LookUpModel new_userprofile_id;//当前工程师
    private String new_address;//安装地址
    private String new_contact;//目的联系人1
    private String new_feedbacktel;//联系人电话1
    private String new_contact2;//目的联系人2
    private String new_feedbacktel2;//联系人电话2
    /**
     * These int fields start at 0 when unset and are parcelled as raw ints, so an unset value
     * cannot be told apart from an explicit 0 after a round trip.
     */
    private int new_type;//费用类型
    private int new_fixtype;//维修类型
    private int new_warranty;//是否保修
    /**
     * Parcelled with writeDouble and readDouble, so the full double value survives the round trip
     * without rounding.
     */
    private double new_gpsworkhours;//人工工时
    private PickListModel new_level;//维修级别
    private PickListModel new_isstop;//停机状态
    private PickListModel new_repairtype;//维修类别
    private PickListModel new_isquality;//质量问题
    private PickListModel new_repairway;//服务维修方式
    private LookUpModel new_srv_checktype_id; //检查
    /**
     * Sits between two LookUpModel fields in the parcel sequence, so moving it in one of the three
     * parcel routines but not the others shifts every later read.
     */
    private int srvseq;//上门次数
    private LookUpModel new_workorderrelaid;//关联工单
    private LookUpModel new_ownstation_id;//所属部门
    private LookUpModel new_substation_id;//服务端
    private String new_memo;//服务描述
    private LookUpModel new_timeoutreason1;//延误原因
    private LookUpModel new_timeoutreason2;//延误次要原因
    private String new_timeoutreasonmemo;//延误备注信息

    public String getWorkorderId() {
        return workorderId;
    }

    public void setWorkorderId(String workorderId) {
        this.workorderId = workorderId;
    }

    public LookUpModel getNew_userprofile_id() {
        return new_userprofile_id;
    }

    /**
     * Keeps the reference as given without copying it, so later changes to that LookUpModel object
     * also show through this model; the same holds for every object-typed setter here.
     */
    public void setNew_userprofile_id(LookUpModel new_userprofile_id) {
        this.new_userprofile_id = new_userprofile_id;
    }

    public String getNew_address() {
        return new_address;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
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

    public String getNew_contact2() {
        return new_contact2;
    }

    public void setNew_contact2(String new_contact2) {
        this.new_contact2 = new_contact2;
    }

    public String getNew_feedbacktel2() {
        return new_feedbacktel2;
    }

    public void setNew_feedbacktel2(String new_feedbacktel2) {
        this.new_feedbacktel2 = new_feedbacktel2;
    }

    public int getNew_type() {
        return new_type;
    }

    public void setNew_type(int new_type) {
        this.new_type = new_type;
    }

    public int getNew_fixtype() {
        return new_fixtype;
    }

    public void setNew_fixtype(int new_fixtype) {
        this.new_fixtype = new_fixtype;
    }

    public int getNew_warranty() {
        return new_warranty;
    }

    public void setNew_warranty(int new_warranty) {
        this.new_warranty = new_warranty;
    }

    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public PickListModel getNew_level() {
        return new_level;
    }

    public void setNew_level(PickListModel new_level) {
        this.new_level = new_level;
    }

    public PickListModel getNew_isstop() {
        return new_isstop;
    }

    public void setNew_isstop(PickListModel new_isstop) {
        this.new_isstop = new_isstop;
    }

    public PickListModel getNew_repairtype() {
        return new_repairtype;
    }

    public void setNew_repairtype(PickListModel new_repairtype) {
        this.new_repairtype = new_repairtype;
    }

    public PickListModel getNew_isquality() {
        return new_isquality;
    }

    public void setNew_isquality(PickListModel new_isquality) {
        this.new_isquality = new_isquality;
    }

    public PickListModel getNew_repairway() {
        return new_repairway;
    }

    public void setNew_repairway(PickListModel new_repairway) {
        this.new_repairway = new_repairway;
    }

    public LookUpModel getNew_srv_checktype_id() {
        return new_srv_checktype_id;
    }

    public void setNew_srv_checktype_id(LookUpModel new_srv_checktype_id) {
        this.new_srv_checktype_id = new_srv_checktype_id;
    }

    public int getSrvseq() {
        return srvseq;
    }

    public void setSrvseq(int srvseq) {
        this.srvseq = srvseq;
    }

    public LookUpModel getNew_workorderrelaid() {
        return new_workorderrelaid;
    }

    public void setNew_workorderrelaid(LookUpModel new_workorderrelaid) {
        this.new_workorderrelaid = new_workorderrelaid;
    }

    public LookUpModel getNew_ownstation_id() {
        return new_ownstation_id;
    }

    public void setNew_ownstation_id(LookUpModel new_ownstation_id) {
        this.new_ownstation_id = new_ownstation_id;
    }

    public LookUpModel getNew_substation_id() {
        return new_substation_id;
    }

    public void setNew_substation_id(LookUpModel new_substation_id) {
        this.new_substation_id = new_substation_id;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public LookUpModel getNew_timeoutreason1() {
        return new_timeoutreason1;
    }

    public void setNew_timeoutreason1(LookUpModel new_timeoutreason1) {
        this.new_timeoutreason1 = new_timeoutreason1;
    }

    public LookUpModel getNew_timeoutreason2() {
        return new_timeoutreason2;
    }

    public void setNew_timeoutreason2(LookUpModel new_timeoutreason2) {
        this.new_timeoutreason2 = new_timeoutreason2;
    }

    public String getNew_timeoutreasonmemo() {
        return new_timeoutreasonmemo;
    }

    public void setNew_timeoutreasonmemo(String new_timeoutreasonmemo) {
        this.new_timeoutreasonmemo = new_timeoutreasonmemo;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, and CONTENTS_FILE_DESCRIPTOR is the
        // only bit this mask defines.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format. For example, if a new int were written after
        // new_type but read after new_fixtype, new_fixtype would receive the new value and the new
        // field would receive new_fixtype's value.
        dest.writeString(this.workorderId);
        // writeParcelable records the object's class name ahead of its data, or a null marker, so
        // null lookup and picklist fields are allowed and come back as null.
        dest.writeParcelable(this.new_userprofile_id, flags);
        dest.writeString(this.new_address);
        dest.writeString(this.new_contact);
        dest.writeString(this.new_feedbacktel);
        dest.writeString(this.new_contact2);
        dest.writeString(this.new_feedbacktel2);
        // Primitive fields are written directly and are never null, so each one always takes a
        // fixed slot in the stream.
        dest.writeInt(this.new_type);
        dest.writeInt(this.new_fixtype);
        dest.writeInt(this.new_warranty);
        dest.writeDouble(this.new_gpsworkhours);
        // The incoming flags are passed on to each nested parcelable, so those objects see the
        // same write context as this one.
        dest.writeParcelable(this.new_level, flags);
        dest.writeParcelable(this.new_isstop, flags);
        dest.writeParcelable(this.new_repairtype, flags);
        dest.writeParcelable(this.new_isquality, flags);
        dest.writeParcelable(this.new_repairway, flags);
        dest.writeParcelable(this.new_srv_checktype_id, flags);
        dest.writeInt(this.srvseq);
        dest.writeParcelable(this.new_workorderrelaid, flags);
        dest.writeParcelable(this.new_ownstation_id, flags);
        dest.writeParcelable(this.new_substation_id, flags);
        dest.writeString(this.new_memo);
        dest.writeParcelable(this.new_timeoutreason1, flags);
        dest.writeParcelable(this.new_timeoutreason2, flags);
        dest.writeString(this.new_timeoutreasonmemo);
    }

    /**
     * Overwrites every field of an existing instance rather than creating a new one. The parcel
     * must be positioned at the start of data produced by writeToParcel. If this read order drifts
     * from the write order, values land in the wrong fields or the wrong type is read.
     */
    public void readFromParcel(Parcel source) {
        this.workorderId = source.readString();
        // The class loader is needed to resolve the class name that writeParcelable stored; if
        // LookUpModel's loader cannot find that class, the read fails.
        this.new_userprofile_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_address = source.readString();
        this.new_contact = source.readString();
        this.new_feedbacktel = source.readString();
        this.new_contact2 = source.readString();
        this.new_feedbacktel2 = source.readString();
        this.new_type = source.readInt();
        this.new_fixtype = source.readInt();
        this.new_warranty = source.readInt();
        this.new_gpsworkhours = source.readDouble();
        // PickListModel fields use PickListModel's loader, matching the type each field was
        // written with.
        this.new_level = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_isstop = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_repairtype = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_isquality = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_repairway = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_srv_checktype_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.srvseq = source.readInt();
        this.new_workorderrelaid = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_ownstation_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_substation_id = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_memo = source.readString();
        this.new_timeoutreason1 = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_timeoutreason2 = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_timeoutreasonmemo = source.readString();
    }

    /**
     * Leaves every object field null and every number at zero until setters or a parcel read fill
     * them in.
     */
    public CreateWorkOrderModel() {
    }

    /**
     * Repeats readFromParcel step for step, so any change to the field list must be made here, in
     * readFromParcel and in writeToParcel together.
     */
    protected CreateWorkOrderModel(Parcel in) {
        this.workorderId = in.readString();
        this.new_userprofile_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_address = in.readString();
        this.new_contact = in.readString();
        this.new_feedbacktel = in.readString();
        this.new_contact2 = in.readString();
        this.new_feedbacktel2 = in.readString();
        this.new_type = in.readInt();
        this.new_fixtype = in.readInt();
        this.new_warranty = in.readInt();
        this.new_gpsworkhours = in.readDouble();
        this.new_level = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_isstop = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_repairtype = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_isquality = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_repairway = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_srv_checktype_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.srvseq = in.readInt();
        this.new_workorderrelaid = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_ownstation_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_substation_id = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_memo = in.readString();
        this.new_timeoutreason1 = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_timeoutreason2 = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_timeoutreasonmemo = in.readString();
    }

    /**
     * The Parcelable mechanism finds this through the public static final field named CREATOR when
     * it unparcels the type; createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<CreateWorkOrderModel> CREATOR = new Creator<CreateWorkOrderModel>() {
        @Override
        public CreateWorkOrderModel createFromParcel(Parcel source) {
            return new CreateWorkOrderModel(source);
        }

        @Override
        public CreateWorkOrderModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the framework then
            // populates.
            return new CreateWorkOrderModel[size];
        }
    };
}
