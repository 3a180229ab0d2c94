/*
 * Holds one row of a work order list. It carries ids; names and numeric codes for status, type,
 * fix type, warranty and response level; contact and address data; hour figures; a user profile
 * lookup; and two UI flags. It is a plain bean with no parsing or parcel code. Each numeric code
 * sits next to a separate display-name string, and nothing in the class keeps the two in step.
 * Both UI flags start true, so a freshly built row is shown and selected until a caller clears
 * them.
 */
package cn.com.velbevan.model.ordermodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;

public class WorkOrderListLineModel   {


    /**
     * id : string
     * new_srv_outsidelineid : string
     * new_name : string
     * new_dealstatusname : string
     * new_dealstatus : int
     * new_contactname : string
     * new_type : int
     * new_typename : string
     * new_fixtype : int
     * new_fixtypename : string
     * new_typehours : number
     * new_productmodelname : string
     * address : string
     * new_appointmentdate : string
     * new_phone : string
     * new_gpsworkhours : number
     * new_warranty : int
     * new_warrantyname : string
     * new_responselevel : int
     * new_responselevelname : string
     * new_reportingtime : number
     * new_userprofile_id : {
     * "id": "string",
     * "name": "string",
     * "logicalname": "string"
     * }
     * new_iscompanion : boolean,        //false
     * new_selfservicetype : string,     //自助类型名称
     * new_maindispatchid : string,      //总工单guid
     */

    private String id;
    /**
     * Stored as its own string beside id; this class never derives one from the other.
     */
    private String new_srv_outsidelineid;
    private String new_name;
    private String new_dealstatusname;
    /**
     * Primitive ints such as this one read 0 when never set, which cannot be told apart from a
     * real code of 0.
     */
    private int new_dealstatus;
    private String new_contactname;
    private int new_type;
    private String new_typename;
    private int new_fixtype;
    private String new_fixtypename;
    /**
     * Hour and time figures are doubles, and a never-set value reads 0.0.
     */
    private double new_typehours;
    private String new_productmodelname;
    private String address;
    /**
     * The appointment date is kept as the raw string, with no date parsing here.
     */
    private String new_appointmentdate;
    private String new_phone;
    private double new_gpsworkhours;
    private int new_warranty;
    private String new_warrantyname;
    /**
     * The response level pairs with new_responselevelname in the same way as the status code and
     * its name.
     */
    private int new_responselevel;
    private String new_responselevelname;
    private double new_reportingtime;
    /**
     * A lookup reference rather than a plain id string; it stays null until set.
     */
    private LookUpModel new_userprofile_id;
    private String new_maindispatchid;
    /**
     * Boxed, unlike the other flags, so an absent value stays null instead of false.
     */
    private Boolean new_iscompanion;
    private String new_selfservicetype;
    /**
     * A flag not in the field list documented above. It defaults to true and changes only through
     * setShow.
     */
    private boolean isShow = true;

    /**
     * Under JavaBeans naming this pair exposes a property called show, not isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * A plain accessor pair with no checks; null and empty strings are stored as given.
     */
    public String getNew_maindispatchid() {
        return new_maindispatchid;
    }

    public void setNew_maindispatchid(String new_maindispatchid) {
        this.new_maindispatchid = new_maindispatchid;
    }

    /**
     * Under JavaBeans naming this pair exposes a boolean property called select. The select field
     * is declared just below these accessors, but its initializer to true still runs before any
     * constructor body, so the placement does not matter.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    // 单条是否选中
    private boolean select = true;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_srv_outsidelineid() {
        return new_srv_outsidelineid;
    }

    public void setNew_srv_outsidelineid(String new_srv_outsidelineid) {
        this.new_srv_outsidelineid = new_srv_outsidelineid;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_dealstatusname() {
        return new_dealstatusname;
    }

    public void setNew_dealstatusname(String new_dealstatusname) {
        this.new_dealstatusname = new_dealstatusname;
    }

    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    /**
     * Stores only the code. new_dealstatusname is set separately and is not updated here.
     */
    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public int getNew_type() {
        return new_type;
    }

    public void setNew_type(int new_type) {
        this.new_type = new_type;
    }

    public String getNew_typename() {
        return new_typename;
    }

    public void setNew_typename(String new_typename) {
        this.new_typename = new_typename;
    }

    public int getNew_fixtype() {
        return new_fixtype;
    }

    public void setNew_fixtype(int new_fixtype) {
        this.new_fixtype = new_fixtype;
    }

    public String getNew_fixtypename() {
        return new_fixtypename;
    }

    public void setNew_fixtypename(String new_fixtypename) {
        this.new_fixtypename = new_fixtypename;
    }

    public double getNew_typehours() {
        return new_typehours;
    }

    public void setNew_typehours(double new_typehours) {
        this.new_typehours = new_typehours;
    }

    public String getNew_productmodelname() {
        return new_productmodelname;
    }

    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNew_appointmentdate() {
        return new_appointmentdate;
    }

    public void setNew_appointmentdate(String new_appointmentdate) {
        // Takes the date text exactly as given, with no format check.
        this.new_appointmentdate = new_appointmentdate;
    }

    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    /**
     * Accepts any double, including negatives or NaN, without checks.
     */
    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public int getNew_warranty() {
        return new_warranty;
    }

    public void setNew_warranty(int new_warranty) {
        this.new_warranty = new_warranty;
    }

    public String getNew_warrantyname() {
        return new_warrantyname;
    }

    public void setNew_warrantyname(String new_warrantyname) {
        this.new_warrantyname = new_warrantyname;
    }

    public int getNew_responselevel() {
        return new_responselevel;
    }

    public void setNew_responselevel(int new_responselevel) {
        this.new_responselevel = new_responselevel;
    }

    public String getNew_responselevelname() {
        return new_responselevelname;
    }

    public void setNew_responselevelname(String new_responselevelname) {
        this.new_responselevelname = new_responselevelname;
    }

    public double getNew_reportingtime() {
        return new_reportingtime;
    }

    public void setNew_reportingtime(double new_reportingtime) {
        this.new_reportingtime = new_reportingtime;
    }

    public LookUpModel getNew_userprofile_id() {
        return new_userprofile_id;
    }

    /**
     * Stores the given lookup reference as is, so later changes made through that reference show
     * up in this row.
     */
    public void setNew_userprofile_id(LookUpModel new_userprofile_id) {
        this.new_userprofile_id = new_userprofile_id;
    }

    public Boolean getNew_iscompanion() {
        return new_iscompanion;
    }

    /**
     * Accepts null, which getNew_iscompanion then returns as null. A caller that unboxes it into a
     * boolean needs a null check first.
     */
    public void setNew_iscompanion(Boolean new_iscompanion) {
        this.new_iscompanion = new_iscompanion;
    }

    public String getNew_selfservicetype() {
        return new_selfservicetype;
    }

    public void setNew_selfservicetype(String new_selfservicetype) {
        this.new_selfservicetype = new_selfservicetype;
    }

    /**
     * Lists the data fields in declaration order but leaves out new_maindispatchid, isShow and
     * select, so two rows that differ only in those print the same. Strings are wrapped in single
     * quotes while numbers and the Boolean are not, and the lookup prints through LookUpModel's
     * own toString.
     */
    @Override
    public String toString() {
        return "WorkOrderListLineModel{" +
                "id='" + id + '\'' +
                ", new_srv_outsidelineid='" + new_srv_outsidelineid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_dealstatusname='" + new_dealstatusname + '\'' +
                ", new_dealstatus=" + new_dealstatus +
                ", new_contactname='" + new_contactname + '\'' +
                ", new_type=" + new_type +
                ", new_typename='" + new_typename + '\'' +
                ", new_fixtype=" + new_fixtype +
                ", new_fixtypename='" + new_fixtypename + '\'' +
                ", new_typehours=" + new_typehours +
                ", new_productmodelname='" + new_productmodelname + '\'' +
                ", address='" + address + '\'' +
                ", new_appointmentdate='" + new_appointmentdate + '\'' +
                ", new_phone='" + new_phone + '\'' +
                ", new_gpsworkhours=" + new_gpsworkhours +
                ", new_warranty=" + new_warranty +
                ", new_warrantyname='" + new_warrantyname + '\'' +
                ", new_responselevel=" + new_responselevel +
                ", new_responselevelname='" + new_responselevelname + '\'' +
                ", new_reportingtime=" + new_reportingtime +
                ", new_userprofile_id=" + new_userprofile_id +
                ", new_iscompanion=" + new_iscompanion +
                ", new_selfservicetype='" + new_selfservicetype + '\'' +
                '}';
    }
}
