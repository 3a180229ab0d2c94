/*
 * Holds the result of one inspection: an id, the work order id it belongs to, fourteen int check
 * results and two free-text notes. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order: two strings, fourteen ints, then two strings.
 * The Parcel constructor and readFromParcel read them back in exactly that order, and Android
 * calls CREATOR to rebuild instances. Adding, removing or reordering a field means changing all
 * three methods together, or values read back land in the wrong fields.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存巡检数据的模型
 */

class SaveInspectionModel implements Parcelable {
    /**
     * Factory Android uses to unparcel this type. createFromParcel passes the Parcel to the
     * protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SaveInspectionModel> CREATOR = new Creator<SaveInspectionModel>() {
        @Override
        public SaveInspectionModel createFromParcel(Parcel source) {
            return new SaveInspectionModel(source);
        }

        @Override
        public SaveInspectionModel[] newArray(int size) {
            return new SaveInspectionModel[size];
        }
    };
    /**
     * Both ids travel as strings; Parcel writeString and readString carry a null value through
     * unchanged, so an unsaved record with no id round-trips as null.
     */
    private String id;
    private String workorderid;

    /**
     * The fourteen check results from here down to new_chair are plain ints with no range checks;
     * any that were never set are 0 and are parcelled as 0.
     */
    private int new_workdevice;
    private int new_airconditioning;
    private int new_panel;
    private int new_meter;
    private int new_bolt;
    private int new_auxiliaryequipment;
    private int new_pipeconnections;
    private int new_uppercarriage;
    private int new_safetyhandle;
    private int new_fourround;
    private int new_liquidlevelcheck;
    private int new_lowerframe;
    private int new_performance;
    private int new_chair;
    /**
     * Free-text notes, written to the parcel after all the int fields and read back last.
     */
    private String new_problempoints;
    private String new_abnormalmemo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkorderid() {
        return workorderid;
    }

    public void setWorkorderid(String workorderid) {
        this.workorderid = workorderid;
    }

    public int getNew_workdevice() {
        return new_workdevice;
    }

    public void setNew_workdevice(int new_workdevice) {
        this.new_workdevice = new_workdevice;
    }

    public int getNew_airconditioning() {
        return new_airconditioning;
    }

    public void setNew_airconditioning(int new_airconditioning) {
        this.new_airconditioning = new_airconditioning;
    }

    public int getNew_panel() {
        return new_panel;
    }

    public void setNew_panel(int new_panel) {
        this.new_panel = new_panel;
    }

    public int getNew_meter() {
        return new_meter;
    }

    public void setNew_meter(int new_meter) {
        this.new_meter = new_meter;
    }

    public int getNew_bolt() {
        return new_bolt;
    }

    public void setNew_bolt(int new_bolt) {
        this.new_bolt = new_bolt;
    }

    public int getNew_auxiliaryequipment() {
        return new_auxiliaryequipment;
    }

    public void setNew_auxiliaryequipment(int new_auxiliaryequipment) {
        this.new_auxiliaryequipment = new_auxiliaryequipment;
    }

    public int getNew_pipeconnections() {
        return new_pipeconnections;
    }

    public void setNew_pipeconnections(int new_pipeconnections) {
        this.new_pipeconnections = new_pipeconnections;
    }

    public int getNew_uppercarriage() {
        return new_uppercarriage;
    }

    public void setNew_uppercarriage(int new_uppercarriage) {
        this.new_uppercarriage = new_uppercarriage;
    }

    public int getNew_safetyhandle() {
        return new_safetyhandle;
    }

    public void setNew_safetyhandle(int new_safetyhandle) {
        this.new_safetyhandle = new_safetyhandle;
    }

    public int getNew_fourround() {
        return new_fourround;
    }

    public void setNew_fourround(int new_fourround) {
        this.new_fourround = new_fourround;
    }

    public int getNew_liquidlevelcheck() {
        return new_liquidlevelcheck;
    }

    public void setNew_liquidlevelcheck(int new_liquidlevelcheck) {
        this.new_liquidlevelcheck = new_liquidlevelcheck;
    }

    public int getNew_lowerframe() {
        return new_lowerframe;
    }

    public void setNew_lowerframe(int new_lowerframe) {
        this.new_lowerframe = new_lowerframe;
    }

    public int getNew_performance() {
        return new_performance;
    }

    public void setNew_performance(int new_performance) {
        this.new_performance = new_performance;
    }

    public int getNew_chair() {
        return new_chair;
    }

    public void setNew_chair(int new_chair) {
        this.new_chair = new_chair;
    }

    public String getNew_problempoints() {
        return new_problempoints;
    }

    public void setNew_problempoints(String new_problempoints) {
        this.new_problempoints = new_problempoints;
    }

    public String getNew_abnormalmemo() {
        return new_abnormalmemo;
    }

    public void setNew_abnormalmemo(String new_abnormalmemo) {
        this.new_abnormalmemo = new_abnormalmemo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel carries no special
        // objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, workorderid, the fourteen ints from new_workdevice
        // to new_chair, then new_problempoints and new_abnormalmemo. Both readers below must match
        // it field for field.
        dest.writeString(this.id);
        dest.writeString(this.workorderid);
        dest.writeInt(this.new_workdevice);
        dest.writeInt(this.new_airconditioning);
        dest.writeInt(this.new_panel);
        dest.writeInt(this.new_meter);
        dest.writeInt(this.new_bolt);
        dest.writeInt(this.new_auxiliaryequipment);
        dest.writeInt(this.new_pipeconnections);
        dest.writeInt(this.new_uppercarriage);
        dest.writeInt(this.new_safetyhandle);
        dest.writeInt(this.new_fourround);
        dest.writeInt(this.new_liquidlevelcheck);
        dest.writeInt(this.new_lowerframe);
        dest.writeInt(this.new_performance);
        dest.writeInt(this.new_chair);
        dest.writeString(this.new_problempoints);
        dest.writeString(this.new_abnormalmemo);
    }

    /**
     * Refills an existing object from a Parcel in the same order as writeToParcel. Every field is
     * overwritten, so values already set on this object are lost. The parcel's read position must
     * sit at the start of this object's data, or each field receives its neighbour's value.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.workorderid = source.readString();
        this.new_workdevice = source.readInt();
        this.new_airconditioning = source.readInt();
        this.new_panel = source.readInt();
        this.new_meter = source.readInt();
        this.new_bolt = source.readInt();
        this.new_auxiliaryequipment = source.readInt();
        this.new_pipeconnections = source.readInt();
        this.new_uppercarriage = source.readInt();
        this.new_safetyhandle = source.readInt();
        this.new_fourround = source.readInt();
        this.new_liquidlevelcheck = source.readInt();
        this.new_lowerframe = source.readInt();
        this.new_performance = source.readInt();
        this.new_chair = source.readInt();
        this.new_problempoints = source.readString();
        this.new_abnormalmemo = source.readString();
    }

    /**
     * Leaves the ids and notes null and every check at 0, for building a model field by field
     * before it is saved.
     */
    public SaveInspectionModel() {
    }

    /**
     * Called by CREATOR; its body reads the same sequence as readFromParcel, so any change to the
     * layout has to be made in both places.
     */
    protected SaveInspectionModel(Parcel in) {
        this.id = in.readString();
        this.workorderid = in.readString();
        this.new_workdevice = in.readInt();
        this.new_airconditioning = in.readInt();
        this.new_panel = in.readInt();
        this.new_meter = in.readInt();
        this.new_bolt = in.readInt();
        this.new_auxiliaryequipment = in.readInt();
        this.new_pipeconnections = in.readInt();
        this.new_uppercarriage = in.readInt();
        this.new_safetyhandle = in.readInt();
        this.new_fourround = in.readInt();
        this.new_liquidlevelcheck = in.readInt();
        this.new_lowerframe = in.readInt();
        this.new_performance = in.readInt();
        this.new_chair = in.readInt();
        this.new_problempoints = in.readString();
        this.new_abnormalmemo = in.readString();
    }
}
