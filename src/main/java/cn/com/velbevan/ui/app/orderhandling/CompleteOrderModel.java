/*
 * Holds the data of one completed work order as a plain mutable bean: times, location, fees,
 * yes/no flags kept as ints or booleans, pick-list and lookup selections, and lists of
 * attachments, faults, parts lines, parts applications and photos. Every method only reads or
 * writes a single field. Nothing here validates, converts or copies a value, so a later reader
 * gets back exactly what a caller set. The class is package-private, so only code in this package
 * can name it, such as the container that wraps it.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.Date;
import java.util.List;

class CompleteOrderModel {

    /**
     * Null until set; nothing here checks that it is present or well formed before the object is
     * used.
     */
    private String id;//Guid 唯一订单ID
    /**
     * Both times default to null and are stored as given, not copied, so a caller that later
     * changes the Date it passed in also changes what this object reports.
     */
    private Date new_begintime;
    private Date new_arrivetime;
    private String new_vehiclefile_no;
    private String new_fault_location;//故障位置
    private String new_nameplate;//铭牌压制
    private String new_contrast;//修前修后对比的订单ID
    /**
     * Capitalised unlike the other fields, so its setter can assign it without this., because the
     * parameter name differs in case.
     */
    private String ElecSignatureData;
    /**
     * The list fields start as null, not empty, and are stored and returned by reference. Callers
     * must check for null, and any change made through a getter's result changes this object's own
     * list.
     */
    private List<AttachmentModel> attachments;
    private List<FalutInformation> faultinfoList;
    /**
     * The int flags and codes from here on default to 0 when never set, so a stored 0 cannot be
     * told apart from an unset value.
     */
    private int new_fixtype;
    private int new_endstate;//完工状态
    private int new_isstop;//是否停机
    private int new_isquality;//是否索赔
    private int new_repairway;
    private int new_warranty;//是否保内
    private String new_warrantyName;//三包分摊比重
    /**
     * Work hours and GPS work hours are independent doubles; nothing here keeps them in step or
     * rounds them.
     */
    private double new_workhours;//修服务工时
    private double new_gpsworkhours;
    /**
     * Each pick-list choice is held as a whole PickListModel object and stays null until one is
     * chosen.
     */
    private PickListModel new_workingcondition;
    private PickListModel new_materials;
    private PickListModel new_application;
    private String new_memo;
    private String new_cancelreaondesc;
    private String new_solution;//解决方案
    private int new_isexamined;//是否按规定规范执行了检查
    /**
     * Fee and credit amounts are strings, so any arithmetic needs the caller to parse them first;
     * an unset fee is null, not "0".
     */
    private String new_servicefee;//服务费
    private String new_creditamount;//信用额度
    private String truecost;
    private String new_milefee;//行驶费
    private String new_partfee;//零件费
    private String new_otherfee;//其他费用
    /**
     * Latitude and longitude are strings set separately, and nothing pairs them, so one may be set
     * while the other is still null.
     */
    private String latitude;//纬度
    /**
     * A double with no unit fixed by this class.
     */
    private double new_reportingtime;
    private int new_isxcmg_line;//是否报备
    private String longitude;//经度
    private String new_vision;//能见度
    private String new_duration;
    private String new_repair_result;
    private List<PartsLineDetail> partsLineList;
    private List<Photo> photos;
    private List<PartsApplyDetail> PartsApplyDetails;
    private String new_inspectionsituation;
    //转结算
    public boolean new_antifreeze;//防冻液
    public boolean new_airoutfilter;//空滤
    public boolean new_rotary_grease;//回转黄油
    public boolean new_coolingclean;//水箱清洗
    public boolean new_cabclean;//驾驶室清洗
    public boolean new_greenservice;//服务绿色通道
    //结束工时异常原因第一条
    private LookUpModel new_timeoutreason1;
    //结束工时异常原因第二条
    private LookUpModel new_timeoutreason2;
    //结束工时异常原因备注
    private String new_timeoutreasonmemo;
    //联系人
    private String new_contactname;
    //联系电话
    private String new_phone;

    /**
     * This pair and get_new_creditamount/set_new_creditamount read and write the same field, so a
     * value set through either pair is seen through both.
     */
    public String getNew_creditamount() {
        return new_creditamount;
    }

    public void setNew_creditamount(String new_creditamount) {
        this.new_creditamount = new_creditamount;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNew_endstate() {
        return new_endstate;
    }

    public void setNew_endstate(int new_endstate) {
        this.new_endstate = new_endstate;
    }

    public int getNew_isstop() {
        return new_isstop;
    }

    public void setNew_isstop(int new_isstop) {
        this.new_isstop = new_isstop;
    }

    /**
     * Reads new_repairtype, which is declared just below its accessors; Java allows this, and the
     * field is 0 until set.
     */
    public int getNew_repairtype() {
        return new_repairtype;
    }

    public void setNew_repairtype(int new_repairtype) {
        this.new_repairtype = new_repairtype;
    }

    /**
     * Distinct from new_repairway despite the similar name; each has its own setter and neither
     * affects the other.
     */
    private int new_repairtype;

    public int getNew_isquality() {
        return new_isquality;
    }

    public void setNew_isquality(int new_isquality) {
        this.new_isquality = new_isquality;
    }

    public int getNew_repairway() {
        return new_repairway;
    }

    public void setNew_repairway(int new_repairway) {
        this.new_repairway = new_repairway;
    }

    public int getNew_warranty() {
        return new_warranty;
    }

    public void setNew_warranty(int new_warranty) {
        this.new_warranty = new_warranty;
    }

    public String getNew_warrantyName() {
        return new_warrantyName;
    }

    public void setNew_warrantyName(String new_warrantyName) {
        this.new_warrantyName = new_warrantyName;
    }

    public double getNew_workhours() {
        return new_workhours;
    }

    public void setNew_workhours(double new_workhours) {
        this.new_workhours = new_workhours;
    }

    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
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

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public String getNew_cancelreaondesc() {
        return new_cancelreaondesc;
    }

    public void setNew_cancelreaondesc(String new_cancelreaondesc) {
        this.new_cancelreaondesc = new_cancelreaondesc;
    }

    public String getNew_solution() {
        return new_solution;
    }

    public void setNew_solution(String new_solution) {
        this.new_solution = new_solution;
    }

    public int getNew_isexamined() {
        return new_isexamined;
    }

    public void setNew_isexamined(int new_isexamined) {
        this.new_isexamined = new_isexamined;
    }

    public String getNew_servicefee() {
        return new_servicefee;
    }

    public void setNew_servicefee(String new_servicefee) {
        this.new_servicefee = new_servicefee;
    }

    /**
     * Uses the same field as getNew_creditamount, so renaming or removing either accessor means
     * checking callers of both naming styles.
     */
    public String get_new_creditamount() {
        return new_creditamount;
    }

    public void set_new_creditamount(String new_creditamount) {
        this.new_creditamount = new_creditamount;
    }

    public String getTruecost() {
        return truecost;
    }

    public void setTruecost(String truecost) {
        this.truecost = truecost;
    }

    public String getNew_milefee() {
        return new_milefee;
    }

    public void setNew_milefee(String new_milefee) {
        this.new_milefee = new_milefee;
    }

    public String getNew_partfee() {
        return new_partfee;
    }

    public void setNew_partfee(String new_partfee) {
        this.new_partfee = new_partfee;
    }

    public String getNew_otherfee() {
        return new_otherfee;
    }

    public void setNew_otherfee(String new_otherfee) {
        this.new_otherfee = new_otherfee;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getNew_reportingtime() {
        return new_reportingtime;
    }

    public void setNew_reportingtime(double new_reportingtime) {
        this.new_reportingtime = new_reportingtime;
    }

    public int getNew_isxcmg_line() {
        return new_isxcmg_line;
    }

    public void setNew_isxcmg_line(int new_isxcmg_line) {
        this.new_isxcmg_line = new_isxcmg_line;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNew_vision() {
        return new_vision;
    }

    public void setNew_vision(String new_vision) {
        this.new_vision = new_vision;
    }

    public String getNew_duration() {
        return new_duration;
    }

    public void setNew_duration(String new_duration) {
        this.new_duration = new_duration;
    }

    public String getNew_nameplate() {
        return new_nameplate;
    }

    public void setNew_nameplate(String new_nameplate) {
        this.new_nameplate = new_nameplate;
    }

    public Date getNew_begintime() {
        return new_begintime;
    }

    public void setNew_begintime(Date new_begintime) {
        this.new_begintime = new_begintime;
    }

    public Date getNew_arrivetime() {
        return new_arrivetime;
    }

    public void setNew_arrivetime(Date new_arrivetime) {
        this.new_arrivetime = new_arrivetime;
    }

    public String getNew_vehiclefile_no() {
        return new_vehiclefile_no;
    }

    public void setNew_vehiclefile_no(String new_vehiclefile_no) {
        this.new_vehiclefile_no = new_vehiclefile_no;
    }

    public String getNew_fault_location() {
        return new_fault_location;
    }

    public void setNew_fault_location(String new_fault_location) {
        this.new_fault_location = new_fault_location;
    }

    public String getNew_contrast() {
        return new_contrast;
    }

    public void setNew_contrast(String new_contrast) {
        this.new_contrast = new_contrast;
    }

    public String getNew_repair_result() {
        return new_repair_result;
    }

    public void setNew_repair_result(String new_repair_result) {
        this.new_repair_result = new_repair_result;
    }

    public String getElecSignatureData() {
        return ElecSignatureData;
    }

    public void setElecSignatureData(String elecSignatureData) {
        ElecSignatureData = elecSignatureData;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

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

    /**
     * Assigns the capitalised field directly; the parameter's lower-case first letter keeps it
     * from shadowing the field, so no this. is needed.
     */
    public void setPartsApplyDetails(List<PartsApplyDetail> partsApplyDetails) {
        PartsApplyDetails = partsApplyDetails;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getNew_inspectionsituation() {
        return new_inspectionsituation;
    }

    public void setNew_inspectionsituation(String new_inspectionsituation) {
        this.new_inspectionsituation = new_inspectionsituation;
    }

    public int getNew_fixtype() {
        return new_fixtype;
    }

    public void setNew_fixtype(int new_fixtype) {
        this.new_fixtype = new_fixtype;
    }

    /**
     * The two timeout-reason lookups are independent: the second can be set without the first, and
     * nothing checks that they differ.
     */
    public LookUpModel getNew_timeoutreason1() {
        return new_timeoutreason1;
    }

    public void setNew_timeoutreason1(LookUpModel new_timeoutreason1) {
        this.new_timeoutreason1 = new_timeoutreason1;
    }

    public LookUpModel getNew_timeoutreason2() {
        return new_timeoutreason2;
    }

    public void setNew_timeoutreason2(LookUpModel new_timeoutreason2) {
        this.new_timeoutreason2 = new_timeoutreason2;
    }

    public String getNew_timeoutreasonmemo() {
        return new_timeoutreasonmemo;
    }

    public void setNew_timeoutreasonmemo(String new_timeoutreasonmemo) {
        this.new_timeoutreasonmemo = new_timeoutreasonmemo;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    /**
     * Kept as free text with no format check.
     */
    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }
}
