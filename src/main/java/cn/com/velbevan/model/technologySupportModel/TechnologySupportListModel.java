/*
 * Carries one row of a technical-support list and passes it between Android components as a
 * Parcelable. The row holds an id, a name, a PickListModel status, the work order and product
 * model as LookUpModel values, a memo and three Date fields. writeToParcel writes id, new_name,
 * new_status, new_srv_workorder_id, new_memo and new_productmodel_id in that order, and the Parcel
 * constructor reads them back in the same order. The three Date fields are not written or read, so
 * an instance rebuilt through CREATOR has them null.
 */
package cn.com.velbevan.model.technologySupportModel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

import java.util.Date;

/**
 * 技术支持list
 */

public class TechnologySupportListModel implements Parcelable{

    public String id;
    public String new_name;                             //表单名称
    public PickListModel new_status;                      //表单状态
    public LookUpModel new_srv_workorder_id;            //工单(服务单)
    public String new_memo;                             //备注
    /**
     * A mutable java.util.Date held by reference. The getter hands out the same object, so
     * changing it changes this row; the other two Date fields work the same way.
     */
    public Date new_supporttime;                        //支持时间
    public Date new_dealtime;                           //处理时间
    public Date new_readtime;                           //阅读时间
    public LookUpModel new_productmodel_id;              //产品型号

    public TechnologySupportListModel() {
    }

    protected TechnologySupportListModel(Parcel in) {
        id = in.readString();
        new_name = in.readString();
        // writeParcelable stores the nested object's class name first, and readParcelable uses the
        // given class loader to find that class. A null nested value is written as a null marker
        // and read back as null.
        new_status = in.readParcelable(PickListModel.class.getClassLoader());
        new_srv_workorder_id = in.readParcelable(LookUpModel.class.getClassLoader());
        new_memo = in.readString();
        // This is the last value read. A new field needs its read added here and its write placed
        // at the matching position in writeToParcel.
        new_productmodel_id = in.readParcelable(LookUpModel.class.getClassLoader());
    }

    public static final Creator<TechnologySupportListModel> CREATOR = new Creator<TechnologySupportListModel>() {
        @Override
        public TechnologySupportListModel createFromParcel(Parcel in) {
            return new TechnologySupportListModel(in);
        }

        @Override
        public TechnologySupportListModel[] newArray(int size) {
            return new TechnologySupportListModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(new_name);
        // The flags argument is passed down so nested objects see the same write context, such as
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(new_status, flags);
        dest.writeParcelable(new_srv_workorder_id, flags);
        dest.writeString(new_memo);
        dest.writeParcelable(new_productmodel_id, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Date fields print through Date.toString, which renders in the default time zone; null
     * dates print as null.
     */
    @Override
    public String toString() {
        return "TechnologySupportListModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_status=" + new_status +
                ", new_srv_workorder_id=" + new_srv_workorder_id +
                ", new_memo='" + new_memo + '\'' +
                ", new_supporttime=" + new_supporttime +
                ", new_dealtime=" + new_dealtime +
                ", new_readtime=" + new_readtime +
                ", new_productmodel_id=" + new_productmodel_id +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public PickListModel getNew_status() {
        return new_status;
    }

    public void setNew_status(PickListModel new_status) {
        this.new_status = new_status;
    }

    public LookUpModel getNew_srv_workorder_id() {
        return new_srv_workorder_id;
    }

    public void setNew_srv_workorder_id(LookUpModel new_srv_workorder_id) {
        this.new_srv_workorder_id = new_srv_workorder_id;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public Date getNew_supporttime() {
        return new_supporttime;
    }

    public void setNew_supporttime(Date new_supporttime) {
        this.new_supporttime = new_supporttime;
    }

    public Date getNew_dealtime() {
        return new_dealtime;
    }

    public void setNew_dealtime(Date new_dealtime) {
        this.new_dealtime = new_dealtime;
    }

    public Date getNew_readtime() {
        return new_readtime;
    }

    public void setNew_readtime(Date new_readtime) {
        this.new_readtime = new_readtime;
    }

    public LookUpModel getNew_productmodel_id() {
        return new_productmodel_id;
    }

    public void setNew_productmodel_id(LookUpModel new_productmodel_id) {
        this.new_productmodel_id = new_productmodel_id;
    }
}
