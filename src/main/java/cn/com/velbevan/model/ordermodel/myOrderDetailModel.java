/*
 * Holds the detail of one order as a plain data bean and carries it between Android components
 * through Parcelable. writeToParcel flattens the fields into a Parcel in one fixed sequence. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two methods share a layout that exists only in their code and must be edited together.
 * Nested lookup and pick-list values travel as nested parcelables, lists as typed lists, dates as
 * epoch milliseconds and nullable Booleans as single bytes. Outside parceling, callers fill and
 * read the object through getters and setters, or directly through its three public int fields.
 */
package cn.com.velbevan.model.ordermodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

import java.util.Date;
import java.util.List;

/**
 * Any reference field may be null and comes back null after a parcel round trip. Primitive fields
 * start at Java defaults (0 or 0.0) when the no-argument constructor is used, because no
 * constructor or setter here assigns other starting values.
 */
public class myOrderDetailModel implements Parcelable {
    private String id;
    /**
     * 总派工单id
     */
    private String new_maindispatchid;
    /**
     * Public and paired only with a getter, so code changes it by direct assignment or through the
     * Parcel constructor; it is the third value in the parcel layout.
     */
    public int new_approvalstatus;
    private String code;
    private int new_isxcmg_line;
    private String contact;
    /**
     * Declared among the early fields but written and read as the very last parcel value, so the
     * order in writeToParcel and the Parcel constructor, not this declaration order, defines the
     * layout.
     */
    private int new_iscompanion;
    /**
     * Public like new_approvalstatus and isstop, yet it also has a getter and setter, so both the
     * field and the accessors reach the same value.
     */
    public int new_servicetransfers;
    private int new_outsidetype;
    private String feedbacktel;
    private String new_contactname;
    private String new_phone;
    private String productnum;
    private String userprofilenumber;
    /**
     * The double fields are parceled with writeDouble and readDouble at their fixed positions; an
     * unset one is read back as 0.0, not as missing.
     */
    private double new_gpsworkhours;
    private String new_analyze;
    /**
     * The LookUpModel fields are nested Parcelables. writeParcelable records the class name before
     * the contents, and a null reference is written as a null marker that readParcelable turns
     * back into null.
     */
    private LookUpModel userprofile;
    private String productmodel;
    private String new_desc;
    public int isstop;
    private LookUpModel account;
    private LookUpModel new_srv_checktype_id;
    private String tel;
    /**
     * Unlike the text time fields further down, this time is a double and is parceled as a number.
     */
    private double new_reportingtime;


    /**
     * Stored in the parcel as getTime() milliseconds, with -1 written when the field is null, so
     * null survives the round trip.
     */
    private Date accepttime;

    /**
     * The PickListModel fields are parceled one by one with writeParcelable. The seven here come
     * before new_supervisereason in the layout, and application and warranty come later.
     */
    private PickListModel new_type;
    private PickListModel new_comefrom;
    private PickListModel statuscode;
    private PickListModel new_workingcondition;
    private PickListModel new_materials;
    private PickListModel new_application;
    private PickListModel new_warrantytype;
    private String new_supervisereason;
    /**
     * Encoded the same way as accepttime: milliseconds, or -1 for null.
     */
    private Date new_installdate;
    private String new_engine_no;
    private String new_engine_model;
    private String new_driver;
    private String new_inspectionsituation;
    private String new_otherphone;
    private double new_temperature;
    private double new_height;


    private PickListModel application;
    private PickListModel warranty;
    /**
     * These time values are kept and parceled as plain strings. Nothing in this class parses or
     * checks their format, so any text a caller sets is passed through unchanged.
     */
    private String installtime;
    private String address;
    private String dispatchtime;
    private String appttime;
    private String responsetime;
    private String new_responselevel;
    private String departuretime;
    private String placetime;
    private String completiontime;
    private String faultinfo;
    private String solution;
    /**
     * A plain int, so it defaults to 0 and cannot express an unknown count, unlike the Boolean
     * fields that follow.
     */
    private int supervisecount;
    /**
     * Boxed Boolean, so it has three states (null, true, false); the parcel code packs all three
     * into one byte.
     */
    private Boolean isservice;
    private Boolean issample;
    private String entourages;

    /**
     * Capitalised field names are kept as declared. The setter assigns the passed list itself, so
     * later changes to that list show up here too.
     */
    private List<AttachmentModel> Photos;
    private List<AttachmentModel> PhotosRepair;
    private String refuseReason;

    /**
     * Like the photo lists, these element types provide their own CREATOR, which
     * createTypedArrayList needs to rebuild each element.
     */
    private List<OutSideLineModel> outSideLineList;
    private String memo;
    private List<PartLines> partLines;
    private List<Trouble> troubles;

    public String getNew_maindispatchid() {
        return new_maindispatchid;
    }

    public void setNew_maindispatchid(String new_maindispatchid) {
        this.new_maindispatchid = new_maindispatchid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Each
     * read consumes the next bytes from the Parcel, so a single skipped, added or reordered read
     * shifts every later value and yields wrong data or read errors.
     */
    protected myOrderDetailModel(Parcel in) {
        id = in.readString();
        new_maindispatchid = in.readString();
        new_approvalstatus = in.readInt();
        code = in.readString();
        new_isxcmg_line = in.readInt();
        contact = in.readString();
        new_servicetransfers = in.readInt();
        new_outsidetype = in.readInt();
        feedbacktel = in.readString();
        new_contactname = in.readString();
        new_phone = in.readString();
        productnum = in.readString();
        userprofilenumber = in.readString();
        new_gpsworkhours = in.readDouble();
        new_analyze = in.readString();
        // The class loader of LookUpModel is passed so the framework can resolve the class name
        // stored in the parcel when it instantiates the nested object.
        userprofile = in.readParcelable(LookUpModel.class.getClassLoader());
        productmodel = in.readString();
        new_desc = in.readString();
        isstop = in.readInt();
        account = in.readParcelable(LookUpModel.class.getClassLoader());
        new_srv_checktype_id = in.readParcelable(LookUpModel.class.getClassLoader());
        tel = in.readString();
        new_reportingtime = in.readDouble();
        // Decodes the millisecond value written by writeToParcel. A stored 0 becomes new Date(0),
        // the epoch, while a stored -1 becomes null.
        long tmpAccepttime = in.readLong();
        accepttime = tmpAccepttime == -1 ? null : new Date(tmpAccepttime);
        new_type = in.readParcelable(PickListModel.class.getClassLoader());
        new_comefrom = in.readParcelable(PickListModel.class.getClassLoader());
        statuscode = in.readParcelable(PickListModel.class.getClassLoader());
        new_workingcondition = in.readParcelable(PickListModel.class.getClassLoader());
        new_materials = in.readParcelable(PickListModel.class.getClassLoader());
        new_application = in.readParcelable(PickListModel.class.getClassLoader());
        new_warrantytype = in.readParcelable(PickListModel.class.getClassLoader());
        new_supervisereason = in.readString();
        long tmpNew_installdate = in.readLong();
        // Same sentinel rule as accepttime with the condition reversed: any value other than -1
        // becomes a Date.
        new_installdate = tmpNew_installdate != -1 ? new Date(tmpNew_installdate) : null;
        new_engine_no = in.readString();
        new_engine_model = in.readString();
        new_driver = in.readString();
        new_inspectionsituation = in.readString();
        new_otherphone = in.readString();
        new_temperature = in.readDouble();
        new_height = in.readDouble();
        application = in.readParcelable(PickListModel.class.getClassLoader());
        warranty = in.readParcelable(PickListModel.class.getClassLoader());
        installtime = in.readString();
        address = in.readString();
        dispatchtime = in.readString();
        appttime = in.readString();
        responsetime = in.readString();
        new_responselevel = in.readString();
        departuretime = in.readString();
        placetime = in.readString();
        completiontime = in.readString();
        faultinfo = in.readString();
        solution = in.readString();
        supervisecount = in.readInt();
        // 0 = null, 1 = true, 2 = false (matches writeToParcel)
        byte tmpIsservice = in.readByte();
        // The comparison only tests for 1, so any byte other than 0 or 1 is read as false. The
        // value 2 that writeToParcel uses for false therefore yields false.
        isservice = tmpIsservice == 0 ? null : tmpIsservice == 1;
        byte tmpIssample = in.readByte();
        issample = tmpIssample == 0 ? null : tmpIssample == 1;
        entourages = in.readString();
        // createTypedArrayList reads the element count and then calls AttachmentModel.CREATOR for
        // each element. When the writer passed a null list, the stored count is -1 and this
        // returns null rather than an empty list.
        Photos = in.createTypedArrayList(AttachmentModel.CREATOR);
        PhotosRepair = in.createTypedArrayList(AttachmentModel.CREATOR);
        refuseReason = in.readString();
        // Read between refuseReason and memo, matching its slot in writeToParcel.
        outSideLineList = in.createTypedArrayList(OutSideLineModel.CREATOR);
        memo = in.readString();
        partLines = in.createTypedArrayList(PartLines.CREATOR);
        troubles = in.createTypedArrayList(Trouble.CREATOR);
        // Read last because writeToParcel writes it last; moving either side alone misaligns this
        // value.
        new_iscompanion = in.readInt();
    }

    /**
     * Android looks up this public static field by name when it unparcels the class, so its name
     * and static modifier must stay as they are.
     */
    public static final Creator<myOrderDetailModel> CREATOR = new Creator<myOrderDetailModel>() {
        @Override
        public myOrderDetailModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is why that constructor can stay
            // non-public.
            return new myOrderDetailModel(in);
        }

        @Override
        public myOrderDetailModel[] newArray(int size) {
            // Allocates an array of nulls of the requested size; the framework fills it when it
            // unparcels arrays of this type.
            return new myOrderDetailModel[size];
        }
    };

    /**
     * Reads the public field; there is no matching setter, so writes go through the field itself.
     */
    public int getNew_approvalstatus() {
        return new_approvalstatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsstop() {
        return isstop;
    }

    public void setIsstop(int isstop) {
        this.isstop = isstop;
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

    public int getNew_outsidetype() {
        return new_outsidetype;
    }

    public void setNew_outsidetype(int new_outsidetype) {
        this.new_outsidetype = new_outsidetype;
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

    public LookUpModel getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(LookUpModel userprofile) {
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

    public LookUpModel getAccount() {
        return account;
    }

    public void setAccount(LookUpModel account) {
        this.account = account;
    }

    public LookUpModel getNew_srv_checktype_id() {
        return new_srv_checktype_id;
    }

    public void setNew_srv_checktype_id(LookUpModel new_srv_checktype_id) {
        this.new_srv_checktype_id = new_srv_checktype_id;
    }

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

    public PickListModel getNew_type() {
        return new_type;
    }

    public void setNew_type(PickListModel new_type) {
        this.new_type = new_type;
    }

    public PickListModel getNew_comefrom() {
        return new_comefrom;
    }

    public void setNew_comefrom(PickListModel new_comefrom) {
        this.new_comefrom = new_comefrom;
    }

    public PickListModel getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(PickListModel statuscode) {
        this.statuscode = statuscode;
    }

    public PickListModel getNew_workingcondition() {
        return new_workingcondition;
    }

    public void setNew_workingcondition(PickListModel new_workingcondition) {
        this.new_workingcondition = new_workingcondition;
    }

    public PickListModel getNew_materials() {
        return new_materials;
    }

    public void setNew_materials(PickListModel new_materials) {
        this.new_materials = new_materials;
    }

    public PickListModel getNew_application() {
        return new_application;
    }

    public void setNew_application(PickListModel new_application) {
        this.new_application = new_application;
    }

    public PickListModel getNew_warrantytype() {
        return new_warrantytype;
    }

    public void setNew_warrantytype(PickListModel new_warrantytype) {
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

    public PickListModel getApplication() {
        return application;
    }

    public void setApplication(PickListModel application) {
        this.application = application;
    }

    public PickListModel getWarranty() {
        return warranty;
    }

    public void setWarranty(PickListModel warranty) {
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

    public Boolean getIsservice() {
        return isservice;
    }

    public void setIsservice(Boolean isservice) {
        this.isservice = isservice;
    }

    public Boolean getIssample() {
        return issample;
    }

    public void setIssample(Boolean issample) {
        this.issample = issample;
    }

    /**
     * Returns the stored list reference, not a copy, so a caller that changes it changes this
     * object's list.
     */
    public List<AttachmentModel> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<AttachmentModel> photos) {
        Photos = photos;
    }

    public List<AttachmentModel> getPhotosRepair() {
        return PhotosRepair;
    }

    public void setPhotosRepair(List<AttachmentModel> photosRepair) {
        PhotosRepair = photosRepair;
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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<PartLines> getPartLines() {
        return partLines;
    }

    public void setPartLines(List<PartLines> partLines) {
        this.partLines = partLines;
    }

    public List<Trouble> getTroubles() {
        return troubles;
    }

    public void setTroubles(List<Trouble> troubles) {
        this.troubles = troubles;
    }

    public String getNew_responselevel() {
        return new_responselevel;
    }

    public void setNew_responselevel(String new_responselevel) {
        this.new_responselevel = new_responselevel;
    }

    public String getEntourages() {
        return entourages;
    }

    public void setEntourages(String entourages) {
        this.entourages = entourages;
    }

    public int getNew_servicetransfers() {
        return new_servicetransfers;
    }

    public void setNew_servicetransfers(int new_servicetransfers) {
        this.new_servicetransfers = new_servicetransfers;
    }

    /**
     * Builds an empty instance for callers that fill it through setters, as opposed to the Parcel
     * constructor used by CREATOR.
     */
    public myOrderDetailModel() {
    }

    @Override
    public String toString() {
        // Lists fields mostly in parcel order with new_iscompanion last; new_maindispatchid is not
        // among them. Nested objects and lists are printed through their own toString, and null
        // references print as "null".
        return "myOrderDetailModel{" +
                "id='" + id + '\'' +
                ", new_approvalstatus=" + new_approvalstatus +
                ", code='" + code + '\'' +
                ", new_isxcmg_line=" + new_isxcmg_line +
                ", contact='" + contact + '\'' +
                ", new_servicetransfers=" + new_servicetransfers +
                ", new_outsidetype=" + new_outsidetype +
                ", feedbacktel='" + feedbacktel + '\'' +
                ", new_contactname='" + new_contactname + '\'' +
                ", new_phone='" + new_phone + '\'' +
                ", productnum='" + productnum + '\'' +
                ", userprofilenumber='" + userprofilenumber + '\'' +
                ", new_gpsworkhours=" + new_gpsworkhours +
                ", new_analyze='" + new_analyze + '\'' +
                ", userprofile=" + userprofile +
                ", productmodel='" + productmodel + '\'' +
                ", new_desc='" + new_desc + '\'' +
                ", isstop=" + isstop +
                ", account=" + account +
                ", new_srv_checktype_id=" + new_srv_checktype_id +
                ", tel='" + tel + '\'' +
                ", new_reportingtime=" + new_reportingtime +
                ", accepttime=" + accepttime +
                ", new_type=" + new_type +
                ", new_comefrom=" + new_comefrom +
                ", statuscode=" + statuscode +
                ", new_workingcondition=" + new_workingcondition +
                ", new_materials=" + new_materials +
                ", new_application=" + new_application +
                ", new_warrantytype=" + new_warrantytype +
                ", new_supervisereason='" + new_supervisereason + '\'' +
                ", new_installdate=" + new_installdate +
                ", new_engine_no='" + new_engine_no + '\'' +
                ", new_engine_model='" + new_engine_model + '\'' +
                ", new_driver='" + new_driver + '\'' +
                ", new_inspectionsituation='" + new_inspectionsituation + '\'' +
                ", new_otherphone='" + new_otherphone + '\'' +
                ", new_temperature=" + new_temperature +
                ", new_height=" + new_height +
                ", application=" + application +
                ", warranty=" + warranty +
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
                ", entourages='" + entourages + '\'' +
                ", Photos=" + Photos +
                ", PhotosRepair=" + PhotosRepair +
                ", refuseReason='" + refuseReason + '\'' +
                ", outSideLineList=" + outSideLineList +
                ", memo='" + memo + '\'' +
                ", partLines=" + partLines +
                ", troubles=" + troubles +
                ", new_iscompanion=" + new_iscompanion +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values carries a file descriptor, which is the
        // case this bit mask exists to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the layout that the Parcel constructor reads back. Each call appends in sequence,
        // so any new field must be added at the same position on both sides, and the type used
        // here (string, int, double, long, byte, parcelable or typed list) must match the read
        // call there.
        dest.writeString(id);
        dest.writeString(new_maindispatchid);
        dest.writeInt(new_approvalstatus);
        dest.writeString(code);
        dest.writeInt(new_isxcmg_line);
        dest.writeString(contact);
        dest.writeInt(new_servicetransfers);
        dest.writeInt(new_outsidetype);
        dest.writeString(feedbacktel);
        dest.writeString(new_contactname);
        dest.writeString(new_phone);
        dest.writeString(productnum);
        dest.writeString(userprofilenumber);
        dest.writeDouble(new_gpsworkhours);
        dest.writeString(new_analyze);
        // The incoming flags are passed on to each nested parcelable, so they see the same write
        // context as this object.
        dest.writeParcelable(userprofile, flags);
        dest.writeString(productmodel);
        dest.writeString(new_desc);
        dest.writeInt(isstop);
        dest.writeParcelable(account, flags);
        dest.writeParcelable(new_srv_checktype_id, flags);
        dest.writeString(tel);
        dest.writeDouble(new_reportingtime);
        // A null date is stored as -1 and a set one as its millisecond value; for example, new
        // Date(1000) is written as 1000 and read back as new Date(1000).
        dest.writeLong(accepttime != null ? accepttime.getTime() : -1L);
        dest.writeParcelable(new_type, flags);
        dest.writeParcelable(new_comefrom, flags);
        dest.writeParcelable(statuscode, flags);
        dest.writeParcelable(new_workingcondition, flags);
        dest.writeParcelable(new_materials, flags);
        dest.writeParcelable(new_application, flags);
        dest.writeParcelable(new_warrantytype, flags);
        dest.writeString(new_supervisereason);
        // Same encoding as accepttime, read back by the -1 check in the constructor.
        dest.writeLong(new_installdate != null ? new_installdate.getTime() : -1L);
        dest.writeString(new_engine_no);
        dest.writeString(new_engine_model);
        dest.writeString(new_driver);
        dest.writeString(new_inspectionsituation);
        dest.writeString(new_otherphone);
        dest.writeDouble(new_temperature);
        dest.writeDouble(new_height);
        dest.writeParcelable(application, flags);
        dest.writeParcelable(warranty, flags);
        dest.writeString(installtime);
        dest.writeString(address);
        dest.writeString(dispatchtime);
        dest.writeString(appttime);
        dest.writeString(responsetime);
        dest.writeString(new_responselevel);
        dest.writeString(departuretime);
        dest.writeString(placetime);
        dest.writeString(completiontime);
        dest.writeString(faultinfo);
        dest.writeString(solution);
        dest.writeInt(supervisecount);
        // Packs the three Boolean states into one byte: null gives 0, true gives 1, false gives 2.
        // For example, Boolean.FALSE is written as 2, which the constructor reads back as false
        // because it is not 1.
        dest.writeByte((byte) (isservice == null ? 0 : isservice ? 1 : 2));
        dest.writeByte((byte) (issample == null ? 0 : issample ? 1 : 2));
        dest.writeString(entourages);
        // writeTypedList writes -1 for a null list, or the size followed by each element, which
        // createTypedArrayList in the constructor reverses.
        dest.writeTypedList(Photos);
        dest.writeTypedList(PhotosRepair);
        dest.writeString(refuseReason);
        dest.writeTypedList(outSideLineList);
        dest.writeString(memo);
        // Element types of partLines and troubles must write themselves in a form their CREATOR
        // can read, since their bytes sit inside this object's parcel.
        dest.writeTypedList(partLines);
        dest.writeTypedList(troubles);
        // Kept as the final write so it lines up with the last read in the Parcel constructor.
        dest.writeInt(new_iscompanion);
    }
}
