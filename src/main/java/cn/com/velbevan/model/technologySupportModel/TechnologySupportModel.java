/*
 * Carries the detail of one technical-support form together with its list of AnnotationLineModel
 * attachments, and passes it between Android components as a Parcelable. writeToParcel writes the
 * strings, the nested PickListModel and LookUpModel values and, last, the attachment list, and the
 * Parcel constructor reads them back in that same order. new_supporttime and new_dealtime are not
 * written or read, so a rebuilt instance has them null.
 */
package cn.com.velbevan.model.technologySupportModel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TechnologySupportModel implements Parcelable {
    public String id;
    public String new_name;                                 //表单名称
    public LookUpModel new_srv_workorder_id;                //工单(服务单)
    public Date new_supporttime;                            //支持时间
    public Date new_dealtime;                               //处理时间
    public PickListModel new_status;                        //表单状态
    public String new_memo;                                 //备注
    public LookUpModel new_systemuser_id;                   //系统审批人
    public String new_dealerphone;                          //处理人电话
    public String new_dealnote;                             //处理意见

    /**
     * May be null until it is set or until writeToParcel runs; after that it is at least an empty
     * list.
     */
    public List<AnnotationLineModel> annotationLineModel;

    public TechnologySupportModel() {
    }

    protected TechnologySupportModel(Parcel in) {
        id = in.readString();
        new_name = in.readString();
        // Nested values are read with their own class loaders, in the written order: work order,
        // then status, then approver.
        new_srv_workorder_id = in.readParcelable(LookUpModel.class.getClassLoader());
        new_status = in.readParcelable(PickListModel.class.getClassLoader());
        new_memo = in.readString();
        new_systemuser_id = in.readParcelable(LookUpModel.class.getClassLoader());
        new_dealerphone = in.readString();
        new_dealnote = in.readString();
        // createTypedArrayList reads a count followed by that many entries through
        // AnnotationLineModel.CREATOR, so the list comes back as a new list holding new objects.
        // When an empty list was written, it returns an empty list.
        annotationLineModel = in.createTypedArrayList(AnnotationLineModel.CREATOR);
    }

    public static final Creator<TechnologySupportModel> CREATOR = new Creator<TechnologySupportModel>() {
        @Override
        public TechnologySupportModel createFromParcel(Parcel in) {
            return new TechnologySupportModel(in);
        }

        @Override
        public TechnologySupportModel[] newArray(int size) {
            return new TechnologySupportModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(new_name);
        dest.writeParcelable(new_srv_workorder_id, flags);
        dest.writeParcelable(new_status, flags);
        dest.writeString(new_memo);
        dest.writeParcelable(new_systemuser_id, flags);
        dest.writeString(new_dealerphone);
        dest.writeString(new_dealnote);
        // Writing has a side effect on this object: a null list is replaced with an empty
        // ArrayList. For example, a model built with the default constructor and parceled once
        // returns a list of size 0 from getAnnotationLineModel on both the sending and the
        // receiving side.
        if (null == this.annotationLineModel) {
            this.annotationLineModel = new ArrayList<>();
        }
        // writeTypedList writes the size and then each element's own writeToParcel output, which
        // matches the createTypedArrayList call in the constructor.
        dest.writeTypedList(this.annotationLineModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TechnologySupportModel{" +
                "id='" + id + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_srv_workorder_id=" + new_srv_workorder_id +
                ", new_supporttime=" + new_supporttime +
                ", new_dealtime=" + new_dealtime +
                ", new_status=" + new_status +
                ", new_memo='" + new_memo + '\'' +
                ", new_systemuser_id=" + new_systemuser_id +
                ", new_dealerphone='" + new_dealerphone + '\'' +
                ", new_dealnote='" + new_dealnote + '\'' +
                ", annotationLineModel=" + annotationLineModel +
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

    public LookUpModel getNew_srv_workorder_id() {
        return new_srv_workorder_id;
    }

    public void setNew_srv_workorder_id(LookUpModel new_srv_workorder_id) {
        this.new_srv_workorder_id = new_srv_workorder_id;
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

    public PickListModel getNew_status() {
        return new_status;
    }

    public void setNew_status(PickListModel new_status) {
        this.new_status = new_status;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public LookUpModel getNew_systemuser_id() {
        return new_systemuser_id;
    }

    public void setNew_systemuser_id(LookUpModel new_systemuser_id) {
        this.new_systemuser_id = new_systemuser_id;
    }

    public String getNew_dealerphone() {
        return new_dealerphone;
    }

    public void setNew_dealerphone(String new_dealerphone) {
        this.new_dealerphone = new_dealerphone;
    }

    public String getNew_dealnote() {
        return new_dealnote;
    }

    public void setNew_dealnote(String new_dealnote) {
        this.new_dealnote = new_dealnote;
    }

    public List<AnnotationLineModel> getAnnotationLineModel() {
        return annotationLineModel;
    }

    /**
     * The list is kept by reference, so later edits to the caller's list show up in this model and
     * in the next parcel it writes.
     */
    public void setAnnotationLineModel(List<AnnotationLineModel> annotationLineModel) {
        this.annotationLineModel = annotationLineModel;
    }
}
