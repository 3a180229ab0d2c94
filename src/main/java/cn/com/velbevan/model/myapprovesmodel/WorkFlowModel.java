/*
 * Holds a record count and a list of WorkFlowListModel, and implements Parcelable by writing the
 * count and then the list as a typed list. The Parcel constructor reads them back in the same
 * order, using WorkFlowListModel.CREATOR to rebuild each entry.
 */
package cn.com.velbevan.model.myapprovesmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowModel implements Parcelable {

    /**
     * Set independently of the list; nothing here keeps it equal to workFlowLists.size().
     */
    public int totalRecordCount;//	总条数
    public List<WorkFlowListModel> workFlowLists;//	审批流程列表

    public WorkFlowModel() {
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public List<WorkFlowListModel> getWorkFlowLists() {
        return workFlowLists;
    }

    public void setWorkFlowLists(List<WorkFlowListModel> workFlowLists) {
        this.workFlowLists = workFlowLists;
    }

    public static final Creator<WorkFlowModel> CREATOR = new Creator<WorkFlowModel>() {
        @Override
        public WorkFlowModel createFromParcel(Parcel in) {
            return new WorkFlowModel(in);
        }

        @Override
        public WorkFlowModel[] newArray(int size) {
            return new WorkFlowModel[size];
        }
    };

    protected WorkFlowModel(Parcel in) {
        totalRecordCount = in.readInt();
        workFlowLists = in.createTypedArrayList(WorkFlowListModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalRecordCount);
        // A null list is replaced with an empty ArrayList before writing, so a reader gets an
        // empty list rather than null, and this object's own field is non-null afterwards.
        if (workFlowLists == null) {
            workFlowLists = new ArrayList<>();
        }
        dest.writeTypedList(workFlowLists);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Includes the list's own toString, which calls WorkFlowListModel.toString for each entry, so
     * a long list gives a long string.
     */
    @Override
    public String toString() {
        return "WorkFlowModel{" +
                "totalRecordCount=" + totalRecordCount +
                ", workFlowLists=" + workFlowLists +
                '}';
    }
}
