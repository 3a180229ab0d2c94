/*
 * Carries one inspection record: an id, fourteen PickListModel check results and two free-text
 * strings, kept as plain fields behind getters and setters. Being Parcelable, it can travel in
 * Intents or Bundles. writeToParcel flattens the fields. The Parcel constructor reached through
 * CREATOR, or readFromParcel on an existing instance, rebuilds them. All three paths share one
 * field order: id first, then the fourteen pick lists in declaration order, then problem points
 * and abnormal memo. They must keep that order, since a Parcel holds values by position, not by
 * name.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.PickListModel;

/**
 * Package-private, so only classes in this package can name it directly.
 */
class InspectionModel implements Parcelable{
    /**
     * Record identifier; it is written first and read first, so it anchors the Parcel layout.
     */
    private String id;
    private PickListModel new_workdevice;//工作装置
    private PickListModel new_airconditioning;//空调
    private PickListModel new_panel;//仪表盘
    private PickListModel new_meter;//电子表
    private PickListModel new_bolt;//螺栓
    private PickListModel new_auxiliaryequipment;//辅助装置
    private PickListModel new_pipeconnections;//管路连接
    private PickListModel new_uppercarriage;//上车架
    private PickListModel new_safetyhandle;//安全手柄
    private PickListModel new_fourround;//四轮一带
    private PickListModel new_liquidlevelcheck;//液面检测
    private PickListModel new_lowerframe;//下车架
    private PickListModel new_performance;//性能检测
    private PickListModel new_chair;//座椅
    private String new_problempoints;//问题点
    private String new_abnormalmemo;//异常备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PickListModel getNew_workdevice() {
        return new_workdevice;
    }

    public void setNew_workdevice(PickListModel new_workdevice) {
        this.new_workdevice = new_workdevice;
    }

    public PickListModel getNew_airconditioning() {
        return new_airconditioning;
    }

    public void setNew_airconditioning(PickListModel new_airconditioning) {
        this.new_airconditioning = new_airconditioning;
    }

    public PickListModel getNew_panel() {
        return new_panel;
    }

    public void setNew_panel(PickListModel new_panel) {
        this.new_panel = new_panel;
    }

    public PickListModel getNew_meter() {
        return new_meter;
    }

    public void setNew_meter(PickListModel new_meter) {
        this.new_meter = new_meter;
    }

    public PickListModel getNew_bolt() {
        return new_bolt;
    }

    public void setNew_bolt(PickListModel new_bolt) {
        this.new_bolt = new_bolt;
    }

    public PickListModel getNew_auxiliaryequipment() {
        return new_auxiliaryequipment;
    }

    public void setNew_auxiliaryequipment(PickListModel new_auxiliaryequipment) {
        this.new_auxiliaryequipment = new_auxiliaryequipment;
    }

    public PickListModel getNew_pipeconnections() {
        return new_pipeconnections;
    }

    public void setNew_pipeconnections(PickListModel new_pipeconnections) {
        this.new_pipeconnections = new_pipeconnections;
    }

    public PickListModel getNew_uppercarriage() {
        return new_uppercarriage;
    }

    public void setNew_uppercarriage(PickListModel new_uppercarriage) {
        this.new_uppercarriage = new_uppercarriage;
    }

    public PickListModel getNew_safetyhandle() {
        return new_safetyhandle;
    }

    public void setNew_safetyhandle(PickListModel new_safetyhandle) {
        this.new_safetyhandle = new_safetyhandle;
    }

    public PickListModel getNew_fourround() {
        return new_fourround;
    }

    public void setNew_fourround(PickListModel new_fourround) {
        this.new_fourround = new_fourround;
    }

    public PickListModel getNew_liquidlevelcheck() {
        return new_liquidlevelcheck;
    }

    public void setNew_liquidlevelcheck(PickListModel new_liquidlevelcheck) {
        this.new_liquidlevelcheck = new_liquidlevelcheck;
    }

    public PickListModel getNew_lowerframe() {
        return new_lowerframe;
    }

    public void setNew_lowerframe(PickListModel new_lowerframe) {
        this.new_lowerframe = new_lowerframe;
    }

    public PickListModel getNew_performance() {
        return new_performance;
    }

    public void setNew_performance(PickListModel new_performance) {
        this.new_performance = new_performance;
    }

    public PickListModel getNew_chair() {
        return new_chair;
    }

    public void setNew_chair(PickListModel new_chair) {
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
        // Returns no content flags; the fields written below are only strings and nested
        // Parcelables.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. Any field added, removed or reordered must change
        // readFromParcel and the Parcel constructor the same way, or every later value lands in
        // the wrong field; swapping panel and meter, for example, would silently exchange their
        // results.
        dest.writeString(this.id);
        // writeParcelable records the object's class name ahead of its data, or writes a null
        // marker, so an unset pick list comes back as null. flags is passed on so nested writes
        // see the same write hints.
        dest.writeParcelable(this.new_workdevice, flags);
        dest.writeParcelable(this.new_airconditioning, flags);
        dest.writeParcelable(this.new_panel, flags);
        dest.writeParcelable(this.new_meter, flags);
        dest.writeParcelable(this.new_bolt, flags);
        dest.writeParcelable(this.new_auxiliaryequipment, flags);
        dest.writeParcelable(this.new_pipeconnections, flags);
        dest.writeParcelable(this.new_uppercarriage, flags);
        dest.writeParcelable(this.new_safetyhandle, flags);
        dest.writeParcelable(this.new_fourround, flags);
        dest.writeParcelable(this.new_liquidlevelcheck, flags);
        dest.writeParcelable(this.new_lowerframe, flags);
        dest.writeParcelable(this.new_performance, flags);
        dest.writeParcelable(this.new_chair, flags);
        // The two free-text strings go last; writeString accepts null and readString returns it as
        // null.
        dest.writeString(this.new_problempoints);
        dest.writeString(this.new_abnormalmemo);
    }

    /**
     * Refills this existing instance from source and overwrites every field. It repeats the Parcel
     * constructor step for step and must stay in sync with it and with writeToParcel. source must
     * be positioned at the start of a record that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        // PickListModel's class loader is passed so the Parcel can find that class's CREATOR; the
        // default loader may not see app classes.
        this.new_workdevice = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_airconditioning = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_panel = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_meter = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_bolt = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_auxiliaryequipment = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_pipeconnections = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_uppercarriage = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_safetyhandle = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_fourround = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_liquidlevelcheck = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_lowerframe = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_performance = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_chair = source.readParcelable(PickListModel.class.getClassLoader());
        this.new_problempoints = source.readString();
        this.new_abnormalmemo = source.readString();
    }

    /**
     * Leaves every field null until setters run; CREATOR does not use it.
     */
    public InspectionModel() {

    }

    /**
     * Used by CREATOR.createFromParcel; reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    protected InspectionModel(Parcel in) {
        this.id = in.readString();
        this.new_workdevice = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_airconditioning = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_panel = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_meter = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_bolt = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_auxiliaryequipment = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_pipeconnections = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_uppercarriage = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_safetyhandle = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_fourround = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_liquidlevelcheck = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_lowerframe = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_performance = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_chair = in.readParcelable(PickListModel.class.getClassLoader());
        this.new_problempoints = in.readString();
        this.new_abnormalmemo = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR when it unparcels this type, so its
     * name and modifiers must not change.
     */
    public static final Creator<InspectionModel> CREATOR = new Creator<InspectionModel>() {
        @Override
        public InspectionModel createFromParcel(Parcel source) {
            return new InspectionModel(source);
        }

        @Override
        public InspectionModel[] newArray(int size) {
            // Allocates an array for Parcel array reads; every slot starts null.
            return new InspectionModel[size];
        }
    };
}
