/*
 * Carries the full detail of one inner work order between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and both the Parcel constructor used by
 * CREATOR and readFromParcel read them back in that same order. A field added in one of the three
 * places must be added at the same position in the other two, or every later value is read from
 * the wrong slot. The creation date travels as a long of epoch milliseconds, and null lists are
 * turned into empty ones before writing.
 */
package cn.com.velbevan.model.innerordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.OutSideLineModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 内部工单
 */

public class InnerOrderItemModel implements Parcelable {
    private String id;// 工单 Id
    private String code;// 工单编号
    private LookUpModel new_userprofile;// 发起工单的用户
    private String new_address;// 地址
    private String new_contactname;// 联系人姓名
    private String new_contactnumber;// 电话
    private Date new_createdate;// 创建时间
    private PickListModel new_type;// 工单类型
    private PickListModel dealstatus;// 工单状态
    /**
     * Capitalised field name; setPhotos assigns it directly, so the list is shared with the
     * caller.
     */
    private List<AttachmentModel> Photos;
    private List<WorkHourStandardModel> workhourlist;
    private String refuseReason;
    private List<OutSideLineModel> outSideLineList;
    private String new_memo;//提交工单备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LookUpModel getNew_userprofile() {
        return new_userprofile;
    }

    public void setNew_userprofile(LookUpModel new_userprofile) {
        this.new_userprofile = new_userprofile;
    }

    public String getNew_address() {
        return new_address;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_contactnumber() {
        return new_contactnumber;
    }

    public void setNew_contactnumber(String new_contactnumber) {
        this.new_contactnumber = new_contactnumber;
    }

    public Date getNew_createdate() {
        return new_createdate;
    }

    public void setNew_createdate(Date new_createdate) {
        this.new_createdate = new_createdate;
    }

    public PickListModel getNew_type() {
            return new_type;
        }

        public void setNew_type(PickListModel new_type) {
            this.new_type = new_type;
        }

    public PickListModel getDealstatus() {
        return dealstatus;
    }

    public void setDealstatus(PickListModel dealstatus) {
        this.dealstatus = dealstatus;
    }

    public List<AttachmentModel> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<AttachmentModel> photos) {
        Photos = photos;
    }

    public List<WorkHourStandardModel> getWorkhourlist() {
        return workhourlist;
    }

    public void setWorkhourlist(List<WorkHourStandardModel> workhourlist) {
        this.workhourlist = workhourlist;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public List<OutSideLineModel> getOutSideLineList() {
        return outSideLineList;
    }

    public void setOutSideLineList(List<OutSideLineModel> outSideLineList) {
        this.outSideLineList = outSideLineList;
    }


    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        // writeParcelable writes the class name before the object, so a null profile, type or
        // status is written as null and read back as null.
        dest.writeParcelable(this.new_userprofile, flags);
        dest.writeString(this.new_address);
        dest.writeString(this.new_contactname);
        dest.writeString(this.new_contactnumber);
        // A null date is written as -1 and turned back into null on reading. For example, a date
        // of 1500 ms is written as 1500 and read back as new Date(1500). The one real instant at
        // -1 ms would also come back as null.
        dest.writeLong(this.new_createdate != null ? this.new_createdate.getTime() : -1);

        dest.writeParcelable(this.new_type, flags);
        dest.writeParcelable(this.dealstatus, flags);
        // Null lists are replaced on this object itself, so after parcelling getPhotos,
        // getWorkhourlist and getOutSideLineList return empty lists instead of null. The reading
        // side then gets a list from createTypedArrayList.
        if (this.Photos == null)
            this.Photos = new ArrayList<>();
        dest.writeTypedList(this.Photos);
        // Same replacement for the work-hour list, whose elements are written by
        // WorkHourStandardModel.writeToParcel.
        if(workhourlist==null){
            this.workhourlist=new ArrayList<>();
        }
        dest.writeTypedList(this.workhourlist);
        dest.writeString(this.refuseReason);
        if(outSideLineList==null){
            this.outSideLineList=new ArrayList<>();
        }
        dest.writeTypedList(this.outSideLineList);
        dest.writeString(this.new_memo);
    }

    /**
     * Refills an existing instance from a Parcel, overwriting every field. It repeats the
     * constructor's read order and must be kept in step with it.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.code = source.readString();
        this.new_userprofile = source.readParcelable(LookUpModel.class.getClassLoader());
        this.new_address = source.readString();
        this.new_contactname = source.readString();
        this.new_contactnumber = source.readString();
        long tmpNew_createdate = source.readLong();
        // -1 is the null marker written by writeToParcel.
        this.new_createdate = tmpNew_createdate == -1 ? null : new Date(tmpNew_createdate);
        this.new_type = source.readParcelable(PickListModel.class.getClassLoader());
        this.dealstatus = source.readParcelable(PickListModel.class.getClassLoader());
        this.Photos = source.createTypedArrayList(AttachmentModel.CREATOR);
        this.workhourlist = source.createTypedArrayList(WorkHourStandardModel.CREATOR);
        this.refuseReason = source.readString();
        this.outSideLineList = source.createTypedArrayList(OutSideLineModel.CREATOR);
        this.new_memo = source.readString();
    }

    /**
     * Leaves every field null.
     */
    public InnerOrderItemModel() {
    }

    /**
     * Reached through CREATOR.createFromParcel. Object fields use their own class loaders, and the
     * lists are rebuilt through each element class's CREATOR.
     */
    protected InnerOrderItemModel(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.new_userprofile = in.readParcelable(LookUpModel.class.getClassLoader());
        this.new_address = in.readString();
        this.new_contactname = in.readString();
        this.new_contactnumber = in.readString();
        long tmpNew_createdate = in.readLong();
        this.new_createdate = tmpNew_createdate == -1 ? null : new Date(tmpNew_createdate);
        this.new_type = in.readParcelable(PickListModel.class.getClassLoader());
        this.dealstatus = in.readParcelable(PickListModel.class.getClassLoader());
        this.Photos = in.createTypedArrayList(AttachmentModel.CREATOR);
        this.workhourlist = in.createTypedArrayList(WorkHourStandardModel.CREATOR);
        this.refuseReason = in.readString();
        this.outSideLineList = in.createTypedArrayList(OutSideLineModel.CREATOR);
        this.new_memo = in.readString();
    }

    /**
     * Android looks up a static field with exactly this name to rebuild instances and arrays of
     * them.
     */
    public static final Creator<InnerOrderItemModel> CREATOR = new Creator<InnerOrderItemModel>() {
        @Override
        public InnerOrderItemModel createFromParcel(Parcel source) {
            return new InnerOrderItemModel(source);
        }

        @Override
        public InnerOrderItemModel[] newArray(int size) {
            return new InnerOrderItemModel[size];
        }
    };
}
