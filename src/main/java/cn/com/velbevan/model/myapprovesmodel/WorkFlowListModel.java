/*
 * Holds one approval flow list entry as fifteen public string fields with getters and setters, and
 * implements Parcelable so an entry can travel in an Android Parcel, for example inside the list
 * held by WorkFlowModel. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, from flowid through approvestaus, and that shared order is the only
 * thing that maps the stored strings back to fields. Setters store values as given, with no
 * checks, and the public fields can also be set directly.
 */
package cn.com.velbevan.model.myapprovesmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkFlowListModel implements Parcelable {

    public String flowid;//流程id
    public String flowname;//流程名称
    public String entityname;//实体名称
    public String flowstepid;//审批细化id
    public String formname;//审批单据名称
    public String formid;//审批实体ID
    public String applyuser;//申请人
    /**
     * This value and lastapprovetime are strings; nothing in this class parses them or checks
     * their format.
     */
    public String applydate;//申请时间
    public String approveuserID;//审批人ID
    public String approveuserName;//审批人姓名
    public String lastapprovetime;//最近审核时间
    public String actiontypename;//最近审批状态
    public String result;//结果
    public String memo;//备注
    /**
     * Declared last, and also written and read last in the Parcel methods; a new field must take
     * the same position in both methods.
     */
    public String approvestaus;//审批状态


    /**
     * Unlike the others, these accessors sit before the constructor, but their position in the
     * class has no effect on parceling; only the order of calls in writeToParcel and the Parcel
     * constructor matters.
     */
    public String getApprovestaus() {
        return approvestaus;
    }

    public void setApprovestaus(String approvestaus) {
        this.approvestaus = approvestaus;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; this one leaves every field null.
     */
    public WorkFlowListModel() {
    }

    public String getFlowid() {
        return flowid;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public String getFlowname() {
        return flowname;
    }

    public void setFlowname(String flowname) {
        this.flowname = flowname;
    }

    public String getEntityname() {
        return entityname;
    }

    public void setEntityname(String entityname) {
        this.entityname = entityname;
    }

    public String getFlowstepid() {
        return flowstepid;
    }

    public void setFlowstepid(String flowstepid) {
        this.flowstepid = flowstepid;
    }

    public String getFormname() {
        return formname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getApplyuser() {
        return applyuser;
    }

    public void setApplyuser(String applyuser) {
        this.applyuser = applyuser;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getApproveuserID() {
        return approveuserID;
    }

    public void setApproveuserID(String approveuserID) {
        this.approveuserID = approveuserID;
    }

    public String getApproveuserName() {
        return approveuserName;
    }

    public void setApproveuserName(String approveuserName) {
        this.approveuserName = approveuserName;
    }

    public String getLastapprovetime() {
        return lastapprovetime;
    }

    public void setLastapprovetime(String lastapprovetime) {
        this.lastapprovetime = lastapprovetime;
    }

    public String getActiontypename() {
        return actiontypename;
    }

    public void setActiontypename(String actiontypename) {
        this.actiontypename = actiontypename;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Used by Parcel.createTypedArrayList in WorkFlowModel and by Android to rebuild entries;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<WorkFlowListModel> CREATOR = new Creator<WorkFlowListModel>() {
        @Override
        public WorkFlowListModel createFromParcel(Parcel in) {
            return new WorkFlowListModel(in);
        }

        @Override
        public WorkFlowListModel[] newArray(int size) {
            return new WorkFlowListModel[size];
        }
    };

    /**
     * Reads fifteen strings one after another; Parcel.readString returns null for a string that
     * was written as null, so unset fields are still null after the round trip.
     */
    protected WorkFlowListModel(Parcel in) {
        flowid = in.readString();
        flowname = in.readString();
        entityname = in.readString();
        flowstepid = in.readString();
        formname = in.readString();
        formid = in.readString();
        applyuser = in.readString();
        applydate = in.readString();
        approveuserID = in.readString();
        approveuserName = in.readString();
        lastapprovetime = in.readString();
        actiontypename = in.readString();
        result = in.readString();
        memo = in.readString();
        approvestaus = in.readString();
    }

    /**
     * Writes all fifteen strings in this fixed order, so a reader must take exactly fifteen
     * strings in the same order; a null field is written as null rather than skipped, which keeps
     * the positions aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flowid);
        dest.writeString(flowname);
        dest.writeString(entityname);
        dest.writeString(flowstepid);
        dest.writeString(formname);
        dest.writeString(formid);
        dest.writeString(applyuser);
        dest.writeString(applydate);
        dest.writeString(approveuserID);
        dest.writeString(approveuserName);
        dest.writeString(lastapprovetime);
        dest.writeString(actiontypename);
        dest.writeString(result);
        dest.writeString(memo);
        dest.writeString(approvestaus);
    }

    /**
     * Returns 0 because every field is a plain string and none holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists every field in declaration order, each in single quotes, with null fields shown as
     * 'null'; WorkFlowModel.toString includes this text for each entry in its list.
     */
    @Override
    public String toString() {
        return "WorkFlowListModel{" +
                "flowid='" + flowid + '\'' +
                ", flowname='" + flowname + '\'' +
                ", entityname='" + entityname + '\'' +
                ", flowstepid='" + flowstepid + '\'' +
                ", formname='" + formname + '\'' +
                ", formid='" + formid + '\'' +
                ", applyuser='" + applyuser + '\'' +
                ", applydate='" + applydate + '\'' +
                ", approveuserID='" + approveuserID + '\'' +
                ", approveuserName='" + approveuserName + '\'' +
                ", lastapprovetime='" + lastapprovetime + '\'' +
                ", actiontypename='" + actiontypename + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", approvestaus='" + approvestaus + '\'' +
                '}';
    }
}
