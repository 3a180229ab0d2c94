/*
 * Holds one work-order detail record. xUtils annotations map it onto a local SQLite table named
 * WorkDetail, and it is also a Parcelable that can be passed between Android components. Besides
 * the plain getters and setters, data moves two ways. xUtils reads and fills the annotated fields
 * by column name. writeToParcel flattens every field, including the unannotated tel, into a Parcel
 * in a fixed order, and both the Parcel constructor (used by CREATOR) and readFromParcel replay
 * that order field by field. Any field added or reordered must be changed in all three parcel
 * methods together.
 */
package cn.com.velbevan.model.offlineordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WorkDetail")
public class WorkDetail implements Parcelable {
    /**
     * Declared first but written to and read from a Parcel last; the readers depend on its place
     * in the parcel sequence, not its place here.
     */
    @Column(name = "new_maindispatchid")
    private String new_maindispatchid;
    /**
     * Integer primary key generated by the database (autoGen, isId), so a new instance holds 0
     * until xUtils inserts it. It is separate from the String id column below, and it is the first
     * value written to a Parcel.
     */
    @Column(name = "Ids", autoGen = true, isId = true)
    private int ids;
    /**
     * String column kept apart from the generated Ids key; nothing in this class links the two, so
     * finding a record by one says nothing about the other.
     */
    @Column(name = "id")
    private String id;
    @Column(name = "code")
    private String code;
    /**
     * Stored and parcelled as an int rather than a boolean, so any value, not only 0 or 1,
     * round-trips unchanged; new_iscompanion works the same way.
     */
    @Column(name = "new_isxcmg_line")
    private int new_isxcmg_line;
    @Column(name = "contact")
    private String contact;
    @Column(name = "new_iscompanion")
    private int new_iscompanion;
    @Column(name = "entourages")
    private String entourages;
    @Column(name = "feedbacktel")
    private String feedbacktel;
    @Column(name = "new_contactname")
    private String new_contactname;
    @Column(name = "new_phone")
    private String new_phone;
    @Column(name = "productnum")
    private String productnum;
    @Column(name = "userprofilenumber")
    private String userprofilenumber;
    /**
     * Primitive double, so an unset value is 0.0 in a fresh object and after a parcel round trip,
     * and it cannot express absence the way a null String can. new_reportingtime, new_temperature
     * and new_height behave the same.
     */
    @Column(name = "new_gpsworkhours")
    private double new_gpsworkhours;
    @Column(name = "new_analyze")
    private String new_analyze;
    @Column(name = "userprofile")
    private String userprofile;
    @Column(name = "productmodel")
    private String productmodel;
    @Column(name = "new_desc")
    private String new_desc;
    @Column(name = "account")
    private String account;
    @Column(name = "new_srv_checktype_id")
    private String new_srv_checktype_id;
    private String tel;
    @Column(name = "new_reportingtime")
    private double new_reportingtime;
    /**
     * One of two Date fields. Unlike the String time fields further down, it goes into a Parcel as
     * epoch milliseconds, with -1 marking null, and comes back as a new Date object.
     */
    @Column(name = "accepttime")
    private Date accepttime;
    @Column(name = "new_type")
    private String new_type;
    @Column(name = "new_comefrom")
    private String new_comefrom;
    @Column(name = "statuscode")
    private String statuscode;
    @Column(name = "new_workingcondition")
    private String new_workingcondition;
    @Column(name = "new_materials")
    private String new_materials;
    @Column(name = "new_application")
    private String new_application;
    @Column(name = "new_warrantytype")
    private String new_warrantytype;
    @Column(name = "new_supervisereason")
    private String new_supervisereason;
    /**
     * Encoded in the parcel methods like accepttime: getTime() when set, -1 when null.
     */
    @Column(name = "new_installdate")
    private Date new_installdate;
    @Column(name = "new_engine_no")
    private String new_engine_no;
    @Column(name = "new_engine_model")
    private String new_engine_model;
    @Column(name = "new_driver")
    private String new_driver;
    @Column(name = "new_inspectionsituation")
    private String new_inspectionsituation;
    @Column(name = "new_otherphone")
    private String new_otherphone;
    @Column(name = "new_temperature")
    private double new_temperature;
    @Column(name = "new_height")
    private double new_height;
    @Column(name = "application")
    private String application;
    @Column(name = "warranty")
    private String warranty;
    @Column(name = "installtime")
    private String installtime;
    @Column(name = "address")
    private String address;
    /**
     * This and the other time fields down to completiontime are plain Strings. The class neither
     * parses nor formats them, so whatever text is set, null included, is stored and parcelled as
     * it is.
     */
    @Column(name = "dispatchtime")
    private String dispatchtime;
    @Column(name = "appttime")
    private String appttime;
    @Column(name = "responsetime")
    private String responsetime;
    @Column(name = "new_responselevel")
    private String new_responselevel;
    @Column(name = "departuretime")
    private String departuretime;
    @Column(name = "placetime")
    private String placetime;
    @Column(name = "completiontime")
    private String completiontime;
    @Column(name = "faultinfo")
    private String faultinfo;
    @Column(name = "solution")
    private String solution;
    /**
     * Plain int with no range check here; any value, negative included, is stored and parcelled as
     * given.
     */
    @Column(name = "supervisecount")
    private int supervisecount;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, and read back as true for any non-zero
     * byte; issample uses the same encoding.
     */
    @Column(name = "isservice")
    private boolean isservice;
    @Column(name = "issample")
    private boolean issample;
    @Column(name = "refuseReason")
    private String refuseReason;

    @Column(name = "memo")
    private String memo;


    public String getNew_maindispatchid() {
        return new_maindispatchid;
    }

    public void setNew_maindispatchid(String new_maindispatchid) {
        this.new_maindispatchid = new_maindispatchid;
    }

    public int getIds() {
        return ids;
    }

    /**
     * The table key for this object. Overwriting it changes which row xUtils matches when this
     * object is later updated or deleted, so it should only receive a value read back from the
     * database.
     */
    public void setIds(int ids) {
        this.ids = ids;
    }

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

    public int getNew_isxcmg_line() {
        return new_isxcmg_line;
    }

    public void setNew_isxcmg_line(int new_isxcmg_line) {
        this.new_isxcmg_line = new_isxcmg_line;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getNew_iscompanion() {
        return new_iscompanion;
    }

    public void setNew_iscompanion(int new_iscompanion) {
        this.new_iscompanion = new_iscompanion;
    }

    public String getEntourages() {
        return entourages;
    }

    public void setEntourages(String entourages) {
        this.entourages = entourages;
    }

    public String getFeedbacktel() {
        return feedbacktel;
    }

    public void setFeedbacktel(String feedbacktel) {
        this.feedbacktel = feedbacktel;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    public String getProductnum() {
        return productnum;
    }

    public void setProductnum(String productnum) {
        this.productnum = productnum;
    }

    public String getUserprofilenumber() {
        return userprofilenumber;
    }

    public void setUserprofilenumber(String userprofilenumber) {
        this.userprofilenumber = userprofilenumber;
    }

    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public String getNew_analyze() {
        return new_analyze;
    }

    public void setNew_analyze(String new_analyze) {
        this.new_analyze = new_analyze;
    }

    public String getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(String userprofile) {
        this.userprofile = userprofile;
    }

    public String getProductmodel() {
        return productmodel;
    }

    public void setProductmodel(String productmodel) {
        this.productmodel = productmodel;
    }

    public String getNew_desc() {
        return new_desc;
    }

    public void setNew_desc(String new_desc) {
        this.new_desc = new_desc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNew_srv_checktype_id() {
        return new_srv_checktype_id;
    }

    public void setNew_srv_checktype_id(String new_srv_checktype_id) {
        this.new_srv_checktype_id = new_srv_checktype_id;
    }

    /**
     * Returns only what was set in memory or received through a Parcel; a record loaded from the
     * table has null here because the field has no column.
     */
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public double getNew_reportingtime() {
        return new_reportingtime;
    }

    public void setNew_reportingtime(double new_reportingtime) {
        this.new_reportingtime = new_reportingtime;
    }

    public Date getAccepttime() {
        return accepttime;
    }

    public void setAccepttime(Date accepttime) {
        this.accepttime = accepttime;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getNew_comefrom() {
        return new_comefrom;
    }

    public void setNew_comefrom(String new_comefrom) {
        this.new_comefrom = new_comefrom;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getNew_workingcondition() {
        return new_workingcondition;
    }

    public void setNew_workingcondition(String new_workingcondition) {
        this.new_workingcondition = new_workingcondition;
    }

    public String getNew_materials() {
        return new_materials;
    }

    public void setNew_materials(String new_materials) {
        this.new_materials = new_materials;
    }

    public String getNew_application() {
        return new_application;
    }

    public void setNew_application(String new_application) {
        this.new_application = new_application;
    }

    public String getNew_warrantytype() {
        return new_warrantytype;
    }

    public void setNew_warrantytype(String new_warrantytype) {
        this.new_warrantytype = new_warrantytype;
    }

    public String getNew_supervisereason() {
        return new_supervisereason;
    }

    public void setNew_supervisereason(String new_supervisereason) {
        this.new_supervisereason = new_supervisereason;
    }

    public Date getNew_installdate() {
        return new_installdate;
    }

    public void setNew_installdate(Date new_installdate) {
        this.new_installdate = new_installdate;
    }

    public String getNew_engine_no() {
        return new_engine_no;
    }

    public void setNew_engine_no(String new_engine_no) {
        this.new_engine_no = new_engine_no;
    }

    public String getNew_engine_model() {
        return new_engine_model;
    }

    public void setNew_engine_model(String new_engine_model) {
        this.new_engine_model = new_engine_model;
    }

    public String getNew_driver() {
        return new_driver;
    }

    public void setNew_driver(String new_driver) {
        this.new_driver = new_driver;
    }

    public String getNew_inspectionsituation() {
        return new_inspectionsituation;
    }

    public void setNew_inspectionsituation(String new_inspectionsituation) {
        this.new_inspectionsituation = new_inspectionsituation;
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

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getInstalltime() {
        return installtime;
    }

    public void setInstalltime(String installtime) {
        this.installtime = installtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDispatchtime() {
        return dispatchtime;
    }

    public void setDispatchtime(String dispatchtime) {
        this.dispatchtime = dispatchtime;
    }

    public String getAppttime() {
        return appttime;
    }

    public void setAppttime(String appttime) {
        this.appttime = appttime;
    }

    public String getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(String responsetime) {
        this.responsetime = responsetime;
    }

    public String getNew_responselevel() {
        return new_responselevel;
    }

    public void setNew_responselevel(String new_responselevel) {
        this.new_responselevel = new_responselevel;
    }

    public String getDeparturetime() {
        return departuretime;
    }

    public void setDeparturetime(String departuretime) {
        this.departuretime = departuretime;
    }

    public String getPlacetime() {
        return placetime;
    }

    public void setPlacetime(String placetime) {
        this.placetime = placetime;
    }

    public String getCompletiontime() {
        return completiontime;
    }

    public void setCompletiontime(String completiontime) {
        this.completiontime = completiontime;
    }

    public String getFaultinfo() {
        return faultinfo;
    }

    public void setFaultinfo(String faultinfo) {
        this.faultinfo = faultinfo;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getSupervisecount() {
        return supervisecount;
    }

    public void setSupervisecount(int supervisecount) {
        this.supervisecount = supervisecount;
    }

    /**
     * Bean-style getter named from the field isservice, which is why the prefix is doubled;
     * isIssample follows the same pattern.
     */
    public boolean isIsservice() {
        return isservice;
    }

    public void setIsservice(boolean isservice) {
        this.isservice = isservice;
    }

    public boolean isIssample() {
        return issample;
    }

    public void setIssample(boolean issample) {
        this.issample = issample;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Leaves every field at its Java default (null, 0, 0.0, false). This is the only constructor
     * that needs no Parcel, so code that builds a record from scratch and fills it through
     * setters, as the xUtils mapper does, uses it.
     */
    public WorkDetail() {

    }

    /**
     * Android looks for this public static CREATOR field to rebuild instances from a Parcel. It
     * delegates to the protected Parcel constructor, not to readFromParcel.
     */
    public static final Parcelable.Creator<WorkDetail> CREATOR = new Parcelable.Creator<WorkDetail>() {
        @Override
        public WorkDetail createFromParcel(final Parcel source) {
            return new WorkDetail(source);
        }

        @Override
        public WorkDetail[] newArray(final int size) {
            // Allocates an array of the requested length with every slot null; Parcel calls it
            // when reading arrays of this type.
            return new WorkDetail[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed sequence that both readers depend on. Each read consumes
     * exactly the bytes of the matching write, so swapping two writes of different types, such as
     * a String and a double, shifts every later read and gives wrong values or an exception. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The generated key is copied too, so an instance rebuilt from the parcel keeps the same
        // row identity as the original.
        dest.writeInt(this.ids);
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeInt(this.new_isxcmg_line);
        dest.writeString(this.contact);
        dest.writeInt(this.new_iscompanion);
        dest.writeString(this.entourages);
        dest.writeString(this.feedbacktel);
        dest.writeString(this.new_contactname);
        dest.writeString(this.new_phone);
        dest.writeString(this.productnum);
        dest.writeString(this.userprofilenumber);
        dest.writeDouble(this.new_gpsworkhours);
        dest.writeString(this.new_analyze);
        dest.writeString(this.userprofile);
        dest.writeString(this.productmodel);
        dest.writeString(this.new_desc);
        dest.writeString(this.account);
        dest.writeString(this.new_srv_checktype_id);
        // tel is written even though it has no column, so it survives passing between components
        // but not saving to the table.
        dest.writeString(this.tel);
        dest.writeDouble(this.new_reportingtime);
        // A null date becomes -1; any other date becomes its epoch milliseconds. For example, a
        // Date 1000 ms after the epoch is written as 1000 and read back as new Date(1000).
        dest.writeLong(this.accepttime != null ? this.accepttime.getTime() : -1);
        dest.writeString(this.new_type);
        dest.writeString(this.new_comefrom);
        dest.writeString(this.statuscode);
        dest.writeString(this.new_workingcondition);
        dest.writeString(this.new_materials);
        dest.writeString(this.new_application);
        dest.writeString(this.new_warrantytype);
        dest.writeString(this.new_supervisereason);
        dest.writeLong(this.new_installdate != null ? this.new_installdate.getTime() : -1);
        dest.writeString(this.new_engine_no);
        dest.writeString(this.new_engine_model);
        dest.writeString(this.new_driver);
        dest.writeString(this.new_inspectionsituation);
        dest.writeString(this.new_otherphone);
        dest.writeDouble(this.new_temperature);
        dest.writeDouble(this.new_height);
        dest.writeString(this.application);
        dest.writeString(this.warranty);
        dest.writeString(this.installtime);
        dest.writeString(this.address);
        dest.writeString(this.dispatchtime);
        dest.writeString(this.appttime);
        dest.writeString(this.responsetime);
        dest.writeString(this.new_responselevel);
        dest.writeString(this.departuretime);
        dest.writeString(this.placetime);
        dest.writeString(this.completiontime);
        dest.writeString(this.faultinfo);
        dest.writeString(this.solution);
        dest.writeInt(this.supervisecount);
        // Each boolean takes one byte: true is written as 1 and false as 0.
        dest.writeByte(this.isservice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.issample ? (byte) 1 : (byte) 0);
        dest.writeString(this.refuseReason);
        dest.writeString(this.memo);
        dest.writeString(this.new_maindispatchid);
    }

    /**
     * Refills an existing instance from a Parcel, overwriting every field including ids. It
     * repeats the constructor's read sequence exactly and must stay in step with writeToParcel. It
     * does not rewind the Parcel, so the caller must position it at the start of this object's
     * data.
     */
    public void readFromParcel(Parcel source) {
        // The first read matches the first write, the generated key.
        this.ids = source.readInt();
        this.id = source.readString();
        this.code = source.readString();
        this.new_isxcmg_line = source.readInt();
        this.contact = source.readString();
        this.new_iscompanion = source.readInt();
        this.entourages = source.readString();
        this.feedbacktel = source.readString();
        this.new_contactname = source.readString();
        this.new_phone = source.readString();
        this.productnum = source.readString();
        this.userprofilenumber = source.readString();
        this.new_gpsworkhours = source.readDouble();
        this.new_analyze = source.readString();
        this.userprofile = source.readString();
        this.productmodel = source.readString();
        this.new_desc = source.readString();
        this.account = source.readString();
        this.new_srv_checktype_id = source.readString();
        this.tel = source.readString();
        this.new_reportingtime = source.readDouble();
        // Reads the long written for accepttime; -1 becomes null, and any other value becomes a
        // new Date with those milliseconds.
        long tmpAccepttime = source.readLong();
        this.accepttime = tmpAccepttime == -1 ? null : new Date(tmpAccepttime);
        this.new_type = source.readString();
        this.new_comefrom = source.readString();
        this.statuscode = source.readString();
        this.new_workingcondition = source.readString();
        this.new_materials = source.readString();
        this.new_application = source.readString();
        this.new_warrantytype = source.readString();
        this.new_supervisereason = source.readString();
        long tmpNew_installdate = source.readLong();
        this.new_installdate = tmpNew_installdate == -1 ? null : new Date(tmpNew_installdate);
        this.new_engine_no = source.readString();
        this.new_engine_model = source.readString();
        this.new_driver = source.readString();
        this.new_inspectionsituation = source.readString();
        this.new_otherphone = source.readString();
        this.new_temperature = source.readDouble();
        this.new_height = source.readDouble();
        this.application = source.readString();
        this.warranty = source.readString();
        this.installtime = source.readString();
        this.address = source.readString();
        this.dispatchtime = source.readString();
        this.appttime = source.readString();
        this.responsetime = source.readString();
        this.new_responselevel = source.readString();
        this.departuretime = source.readString();
        this.placetime = source.readString();
        this.completiontime = source.readString();
        this.faultinfo = source.readString();
        this.solution = source.readString();
        this.supervisecount = source.readInt();
        // Any non-zero byte counts as true, so the 1 or 0 written by writeToParcel maps back
        // exactly.
        this.isservice = source.readByte() != 0;
        this.issample = source.readByte() != 0;
        this.refuseReason = source.readString();
        this.memo = source.readString();
        // Final read, matching the final write; afterwards the Parcel is positioned just past this
        // object's data.
        this.new_maindispatchid = source.readString();
    }

    /**
     * Used by CREATOR; performs the same reads in the same order as readFromParcel, but on a newly
     * constructed object.
     */
    protected WorkDetail(Parcel in) {
        this.ids = in.readInt();
        this.id = in.readString();
        this.code = in.readString();
        this.new_isxcmg_line = in.readInt();
        this.contact = in.readString();
        this.new_iscompanion = in.readInt();
        this.entourages = in.readString();
        this.feedbacktel = in.readString();
        this.new_contactname = in.readString();
        this.new_phone = in.readString();
        this.productnum = in.readString();
        this.userprofilenumber = in.readString();
        this.new_gpsworkhours = in.readDouble();
        this.new_analyze = in.readString();
        this.userprofile = in.readString();
        this.productmodel = in.readString();
        this.new_desc = in.readString();
        this.account = in.readString();
        this.new_srv_checktype_id = in.readString();
        this.tel = in.readString();
        this.new_reportingtime = in.readDouble();
        // Same -1 decoding as in readFromParcel: -1 gives null, anything else a Date with those
        // milliseconds.
        long tmpAccepttime = in.readLong();
        this.accepttime = tmpAccepttime == -1 ? null : new Date(tmpAccepttime);
        this.new_type = in.readString();
        this.new_comefrom = in.readString();
        this.statuscode = in.readString();
        this.new_workingcondition = in.readString();
        this.new_materials = in.readString();
        this.new_application = in.readString();
        this.new_warrantytype = in.readString();
        this.new_supervisereason = in.readString();
        long tmpNew_installdate = in.readLong();
        this.new_installdate = tmpNew_installdate == -1 ? null : new Date(tmpNew_installdate);
        this.new_engine_no = in.readString();
        this.new_engine_model = in.readString();
        this.new_driver = in.readString();
        this.new_inspectionsituation = in.readString();
        this.new_otherphone = in.readString();
        this.new_temperature = in.readDouble();
        this.new_height = in.readDouble();
        this.application = in.readString();
        this.warranty = in.readString();
        this.installtime = in.readString();
        this.address = in.readString();
        this.dispatchtime = in.readString();
        this.appttime = in.readString();
        this.responsetime = in.readString();
        this.new_responselevel = in.readString();
        this.departuretime = in.readString();
        this.placetime = in.readString();
        this.completiontime = in.readString();
        this.faultinfo = in.readString();
        this.solution = in.readString();
        this.supervisecount = in.readInt();
        // Byte-to-boolean decoding that mirrors the 1/0 encoding in writeToParcel.
        this.isservice = in.readByte() != 0;
        this.issample = in.readByte() != 0;
        this.refuseReason = in.readString();
        this.memo = in.readString();
        this.new_maindispatchid = in.readString();
    }

    /**
     * Builds a one-line dump of the fields for logging. String fields are wrapped in single
     * quotes; numbers, booleans and dates are not. Dates print through Date.toString, so their
     * text depends on the device's default time zone.
     */
    @Override
    public String toString() {
        // Starts with ids and includes tel. Concatenating a null reference gives the text null, so
        // unset fields raise no exception and a null String shows as, for example, id='null'.
        return "WorkDetail{" +
                "ids=" + ids +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", new_isxcmg_line=" + new_isxcmg_line +
                ", contact='" + contact + '\'' +
                ", new_iscompanion=" + new_iscompanion +
                ", entourages='" + entourages + '\'' +
                ", feedbacktel='" + feedbacktel + '\'' +
                ", new_contactname='" + new_contactname + '\'' +
                ", new_phone='" + new_phone + '\'' +
                ", productnum='" + productnum + '\'' +
                ", userprofilenumber='" + userprofilenumber + '\'' +
                ", new_gpsworkhours=" + new_gpsworkhours +
                ", new_analyze='" + new_analyze + '\'' +
                ", userprofile='" + userprofile + '\'' +
                ", productmodel='" + productmodel + '\'' +
                ", new_desc='" + new_desc + '\'' +
                ", account='" + account + '\'' +
                ", new_srv_checktype_id='" + new_srv_checktype_id + '\'' +
                ", tel='" + tel + '\'' +
                ", new_reportingtime=" + new_reportingtime +
                ", accepttime=" + accepttime +
                ", new_type='" + new_type + '\'' +
                ", new_comefrom='" + new_comefrom + '\'' +
                ", statuscode='" + statuscode + '\'' +
                ", new_workingcondition='" + new_workingcondition + '\'' +
                ", new_materials='" + new_materials + '\'' +
                ", new_application='" + new_application + '\'' +
                ", new_warrantytype='" + new_warrantytype + '\'' +
                ", new_supervisereason='" + new_supervisereason + '\'' +
                ", new_installdate=" + new_installdate +
                ", new_engine_no='" + new_engine_no + '\'' +
                ", new_engine_model='" + new_engine_model + '\'' +
                ", new_driver='" + new_driver + '\'' +
                ", new_inspectionsituation='" + new_inspectionsituation + '\'' +
                ", new_otherphone='" + new_otherphone + '\'' +
                ", new_temperature=" + new_temperature +
                ", new_height=" + new_height +
                ", application='" + application + '\'' +
                ", warranty='" + warranty + '\'' +
                ", installtime='" + installtime + '\'' +
                ", address='" + address + '\'' +
                ", dispatchtime='" + dispatchtime + '\'' +
                ", appttime='" + appttime + '\'' +
                ", responsetime='" + responsetime + '\'' +
                ", new_responselevel='" + new_responselevel + '\'' +
                ", departuretime='" + departuretime + '\'' +
                ", placetime='" + placetime + '\'' +
                ", completiontime='" + completiontime + '\'' +
                ", faultinfo='" + faultinfo + '\'' +
                ", solution='" + solution + '\'' +
                ", supervisecount=" + supervisecount +
                ", isservice=" + isservice +
                ", issample=" + issample +
                ", refuseReason='" + refuseReason + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }

}
