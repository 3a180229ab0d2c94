/*
 * Plain mutable holder for the values collected while handling a repair order, so they can be
 * saved as one object. It has no logic: private fields with getter and setter pairs, plus six
 * public boolean flags that also have is/set accessors. Nothing is validated or copied. Every
 * setter stores its argument as given, and every getter returns the stored reference, so lists and
 * dates handed out can be changed by the caller and the change shows here. Until set, int and
 * double fields read 0, booleans read false and object fields read null.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.Date;
import java.util.List;

/**
 * 更新处理单数据模型,用于保存数据
 */

class RepairOrderModel {

    /**
     * The signature is kept as a single String. The field name starts with a capital letter, and
     * the setter parameter differs from it only in case, so the setter assigns it without this.
     */
    private String ElecSignatureData;
    /**
     * Held by reference: getArrivetime hands back this same Date object, so mutating the returned
     * value changes the model.
     */
    private Date arrivetime ;

    /**
     * The same reference rule as arrivetime applies: no defensive copy is made on get or set.
     */
    private Date begintime ;

    private String cancelreaondesc;
    /**
     * Stored as a plain int code with no range check, so any int is kept as given, and an order
     * whose setter never ran reads 0.
     */
    private int endstate;
    private int application;
    //保修联系人
    private String contactname;

    /**
     * The attachment list is stored by reference and is null until setAttachments is called, so
     * readers must check for null before iterating.
     */
    private List<AttachmentModel> attachments;
    /**
     * The field name starts with a capital letter, which is why setPartsApplyDetails assigns it
     * without this; the field stays null until set.
     */
    private List<PartsApplyDetail>PartsApplyDetails;

    /**
     * Doubles default to 0.0, so an unset hour count cannot be told apart from a real zero.
     */
    private double gpsworkhours ;

    private String id ;


    private String inspectionsituation ;

    private int isexamined;
    private int isquality ;

    private int isstop ;
    private int isxcmg_line ;
    /**
     * Coordinates are kept as text rather than numbers; any parsing or format check must happen
     * outside this class.
     */
    private String latitude;
    private int materials ;

    private String memo;

    /**
     * Fee amounts here and in servicefee, truecost, partfee and otherfee are Strings, so this
     * class does no arithmetic, rounding or number validation on them.
     */
    private String milefee ;

    /**
     * Reached through two accessor pairs, getNew_creditamount/setNew_creditamount and
     * get_new_creditamount/set_new_creditamount, which all touch this one field, so a value set
     * through either pair is seen by both getters.
     */
    private String new_creditamount ;
    private String phone;
    private int repairtype ;
    private int repairway ;
    private double reportingtime;

    public boolean isNew_rotary_grease() {
        return new_rotary_grease;
    }

    public void setNew_rotary_grease(boolean new_rotary_grease) {
        this.new_rotary_grease = new_rotary_grease;
    }

    public boolean isNew_airoutfilter() {
        return new_airoutfilter;
    }

    public void setNew_airoutfilter(boolean new_airoutfilter) {
        this.new_airoutfilter = new_airoutfilter;
    }

    public boolean isNew_antifreeze() {
        return new_antifreeze;
    }

    public void setNew_antifreeze(boolean new_antifreeze) {
        this.new_antifreeze = new_antifreeze;
    }

    public boolean isNew_coolingclean() {
        return new_coolingclean;
    }

    public void setNew_coolingclean(boolean new_coolingclean) {
        this.new_coolingclean = new_coolingclean;
    }

    public boolean isNew_cabclean() {
        return new_cabclean;
    }

    public void setNew_cabclean(boolean new_cabclean) {
        this.new_cabclean = new_cabclean;
    }

    public boolean isNew_greenservice() {
        return new_greenservice;
    }

    public void setNew_greenservice(boolean new_greenservice) {
        this.new_greenservice = new_greenservice;
    }

    /**
     * The six flags are public, so callers can assign them directly as well as through the is/set
     * methods above; both routes change the same field, and each flag starts false.
     */
    public boolean new_rotary_grease;

    public boolean new_airoutfilter;
    public boolean new_antifreeze;
    public boolean new_coolingclean;
    public boolean new_cabclean;
    public boolean new_greenservice;
        private String solution;
    private double workhours  ;
    private int warranty ;
    private int workingcondition ;

    public String getNew_creditamount() {
        return new_creditamount;
    }

    public void setNew_creditamount(String new_creditamount) {
        this.new_creditamount = new_creditamount;
    }

    private String servicefee;

    private String truecost;
    private String partfee;
    private String otherfee;
    private String longitude;
    private String vehiclefile_no;
    /**
     * Fault entries and part lines are stored by reference exactly as passed in, and both are null
     * until their setters are called.
     */
    private List<FalutInformation>faultinfoList;
    private List<PartsLineDetail> partsLineList;
    private String timeoutreasonmemo ;

    //维修超时原因
    private LookUpModel timeoutreason1;
    /**
     * The second timeout reason uses the same LookUpModel type as timeoutreason1; both stay null
     * unless set, independently of each other.
     */
    private LookUpModel timeoutreason2;
    /**
     * Another unchecked int code; it reads 0 until setFixtype is called.
     */
    private int fixtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEndstate() {
        return endstate;
    }

    public void setEndstate(int endstate) {
        this.endstate = endstate;
    }

    public int getIsstop() {
        return isstop;
    }

    public void setIsstop(int isstop) {
        this.isstop = isstop;
    }

    public int getRepairtype() {
        return repairtype;
    }

    public void setRepairtype(int repairtype) {
        this.repairtype = repairtype;
    }

    public int getIsquality() {
        return isquality;
    }

    public void setIsquality(int isquality) {
        this.isquality = isquality;
    }

    public int getRepairway() {
        return repairway;
    }

    public void setRepairway(int repairway) {
        this.repairway = repairway;
    }

    public int getWarranty() {
        return warranty;
    }

    public void setWarranty(int warranty) {
        this.warranty = warranty;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getWorkhours() {
        return workhours;
    }

    public void setWorkhours(double workhours) {
        this.workhours = workhours;
    }

    public double getGpsworkhours() {
        return gpsworkhours;
    }

    public void setGpsworkhours(double gpsworkhours) {
        this.gpsworkhours = gpsworkhours;
    }

    public int getWorkingcondition() {
        return workingcondition;
    }

    public void setWorkingcondition(int workingcondition) {
        this.workingcondition = workingcondition;
    }


    public int getMaterials() {
        return materials;
    }

    public void setMaterials(int materials) {
        this.materials = materials;
    }

    public int getApplication() {
        return application;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public String getCancelreaondesc() {
        return cancelreaondesc;
    }

    public void setCancelreaondesc(String cancelreaondesc) {
        this.cancelreaondesc = cancelreaondesc;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getIsexamined() {
        return isexamined;
    }

    public void setIsexamined(int isexamined) {
        this.isexamined = isexamined;
    }

    public String getServicefee() {
        return servicefee;
    }

    public void setServicefee(String servicefee) {
        this.servicefee = servicefee;
    }

    public String getTruecost() {
        return truecost;
    }

    public void setTruecost(String truecost) {
        this.truecost = truecost;
    }

    public String getMilefee() {
        return milefee;
    }

    public void setMilefee(String milefee) {
        this.milefee = milefee;
    }

    public String getPartfee() {
        return partfee;
    }

    public void setPartfee(String partfee) {
        this.partfee = partfee;
    }

    public String getOtherfee() {
        return otherfee;
    }

    public void setOtherfee(String otherfee) {
        this.otherfee = otherfee;
    }

    /**
     * A second getter for new_creditamount that returns exactly what getNew_creditamount returns.
     */
    public String get_new_creditamount() {
        return new_creditamount;
    }

    /**
     * A second setter for the same field as setNew_creditamount; whichever of the two runs last
     * decides the stored value.
     */
    public void set_new_creditamount(String new_creditamount) {
        this.new_creditamount = new_creditamount;
    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getReportingtime() {
        return reportingtime;
    }

    public void setReportingtime(double reportingtime) {
        this.reportingtime = reportingtime;
    }

    public int getIsxcmg_line() {
        return isxcmg_line;
    }

    public void setIsxcmg_line(int isxcmg_line) {
        this.isxcmg_line = isxcmg_line;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Date getBegintime() {
        return begintime;
    }

    public void setBegintime(Date begintime) {
        this.begintime = begintime;
    }

    public Date getArrivetime() {
        return arrivetime;
    }

    public void setArrivetime(Date arrivetime) {
        this.arrivetime = arrivetime;
    }

    public String getVehiclefile_no() {
        return vehiclefile_no;
    }

    public void setVehiclefile_no(String vehiclefile_no) {
        this.vehiclefile_no = vehiclefile_no;
    }

    public String getElecSignatureData() {
        return ElecSignatureData;
    }

    public void setElecSignatureData(String elecSignatureData) {
        ElecSignatureData = elecSignatureData;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it edits
     * this model's list.
     */
    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list also appear
     * here.
     */
    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }


    public List<FalutInformation> getFaultinfoList() {
        return faultinfoList;
    }

    public void setFaultinfoList(List<FalutInformation> faultinfoList) {
        this.faultinfoList = faultinfoList;
    }

    public List<PartsLineDetail> getPartsLineList() {
        return partsLineList;
    }

    public void setPartsLineList(List<PartsLineDetail> partsLineList) {
        this.partsLineList = partsLineList;
    }


    public List<PartsApplyDetail> getPartsApplyDetails() {
        return PartsApplyDetails;
    }

    public void setPartsApplyDetails(List<PartsApplyDetail> partsApplyDetails) {
        PartsApplyDetails = partsApplyDetails;
    }

    public String getInspectionsituation() {
        return inspectionsituation;
    }

    public void setInspectionsituation(String inspectionsituation) {
        this.inspectionsituation = inspectionsituation;
    }

    public int getFixtype() {
        return fixtype;
    }

    public void setFixtype(int fixtype) {
        this.fixtype = fixtype;
    }

    public LookUpModel getTimeoutreason1() {
        return timeoutreason1;
    }

    public void setTimeoutreason1(LookUpModel timeoutreason1) {
        this.timeoutreason1 = timeoutreason1;
    }

    public LookUpModel getTimeoutreason2() {
        return timeoutreason2;
    }

    public void setTimeoutreason2(LookUpModel timeoutreason2) {
        this.timeoutreason2 = timeoutreason2;
    }

    public String getTimeoutreasonmemo() {
        return timeoutreasonmemo;
    }

    public void setTimeoutreasonmemo(String timeoutreasonmemo) {
        this.timeoutreasonmemo = timeoutreasonmemo;
    }
}
