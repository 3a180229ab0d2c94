/*
 * Records one work order in the xUtils Work table: order number and status, contact, type, fix
 * type, warranty and response level, plus timing, GPS and companion data. It is a plain holder;
 * every accessor reads or writes one field with no validation, conversion or default, so any rule
 * linking fields is left to callers. Each coded field (deal status, type, fix type, warranty,
 * response level) has a separate name field, and setting one never updates its partner.
 */
package cn.com.velbevan.model.offlineordermodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//工单信息表
@Table(name = "Work")
public class Work {

    /**
     * 自增Id
     */
    @Column(name = "Ids", isId = true, autoGen = true)
    private int ids;

    //是伴随工单
    @Column(name = "new_maindispatchid")
    private String new_maindispatchid;

    /**
     * 工单Id
     */
    @Column(name = "Id")
    private String id;

    /**
     * 工单号
     */
    @Column(name = "new_name")
    private String new_name;

    /**
     * 工单状态名称
     */
    @Column(name = "new_dealstatusname")
    private String new_dealstatusname;

    /**
     * 联系人姓名
     */
    @Column(name = "new_contactname")
    private String new_contactname;

    /**
     * 工单类型Id
     */
    @Column(name = "new_type")
    private String new_type;

    /**
     * 维修类型
     */
    @Column(name = "new_fixtype")
    private String new_fixtype;

    /*
     *计时触发
     * */
    @Column(name = "new_srv_outsidelineid")
    private String new_srv_outsidelineid;


    /**
     * Like most String fields here, this returns null until set; the class gives no default.
     */
    public String getNew_srv_outsidelineid() {
        return new_srv_outsidelineid;
    }

    public void setNew_srv_outsidelineid(String new_srv_outsidelineid) {
        this.new_srv_outsidelineid = new_srv_outsidelineid;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    //下单时间
    @Column(name = "placetime")
    private String placetime;

    /**
     * 处理状态
     */
    @Column(name = "new_dealstatus")
    private int new_dealstatus;

    /**
     * 维修类型名称
     */
    @Column(name = "new_fixtypename")
    private String new_fixtypename;


    /**
     * 工单类型名称
     */
    @Column(name = "new_typename")
    private String new_typename;


    /**
     * 维修时限
     */
    @Column(name = "new_typehours")
    private Double new_typehours;
    /**
     * 产品型号名称
     */
    @Column(name = "new_productmodelname")
    private String new_productmodelname;

    /**
     * GPS定位地址
     */
    @Column(name = "address")
    private String address;

    /**
     * 预约时间
     */
    @Column(name = "new_appointmentdate")
    private String new_appointmentdate;

    /**
     * GPS工时
     */
    @Column(name = "new_gpsworkhours")
    private double new_gpsworkhours;

    /**
     * 伴随人员Id
     */
    @Column(name = "new_userprofile_id")
    private String new_userprofile_id;

    /**
     * 是否伴随
     */
    @Column(name = "new_iscompanion")
    private boolean new_iscompanion;
    /**
     * 上报时间
     */
    @Column(name = "new_reportingtime")
    private double new_reportingtime;
    /**
     * 联系方式
     */
    @Column(name = "new_phone")
    private String new_phone;

    //保修状态
    @Column(name = "new_warranty")
    private String new_warranty;

    //保修状态名称
    @Column(name = "new_warrantyname")
    private String new_warrantyname;
    //响应等级
    @Column(name = "new_responselevel")
    private String new_responselevel;
    //响应等级名称
    @Column(name = "new_responselevelname")
    private String new_responselevelname;

    /**
     * Holds a String id only; this class does not look up or check the row it refers to.
     */
    public String getNew_maindispatchid() {
        return new_maindispatchid;
    }

    public void setNew_maindispatchid(String new_maindispatchid) {
        this.new_maindispatchid = new_maindispatchid;
    }

    /**
     * placetime and new_appointmentdate are held as plain Strings, so their format is whatever the
     * caller stored; nothing here parses or compares them.
     */
    public String getPlacetime() {
        return placetime;
    }

    public void setPlacetime(String placetime) {
        this.placetime = placetime;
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

    public String getNew_dealstatusname() {
        return new_dealstatusname;
    }

    public void setNew_dealstatusname(String new_dealstatusname) {
        this.new_dealstatusname = new_dealstatusname;
    }

    /**
     * new_dealstatus is a primitive int, so an unset order reads as 0. new_dealstatusname is not
     * touched by this setter, so the two agree only if callers update both.
     */
    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_contactname() {
        return new_contactname;
    }

    public void setNew_contactname(String new_contactname) {
        this.new_contactname = new_contactname;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getNew_fixtype() {
        return new_fixtype;
    }

    public void setNew_fixtype(String new_fixtype) {
        this.new_fixtype = new_fixtype;
    }

    /**
     * Setting the fix type name leaves the new_fixtype code unchanged.
     */
    public String getNew_fixtypename() {
        return new_fixtypename;
    }

    public void setNew_fixtypename(String new_fixtypename) {
        this.new_fixtypename = new_fixtypename;
    }

    /**
     * new_typehours is a boxed Double and returns null when unset, so unboxing it before a null
     * check throws NullPointerException; the other numeric fields here are primitive doubles that
     * read as 0.0.
     */
    public Double getNew_typehours() {
        return new_typehours;
    }

    public void setNew_typehours(Double new_typehours) {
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
        this.new_appointmentdate = new_appointmentdate;
    }

    public String getNew_phone() {
        return new_phone;
    }

    public void setNew_phone(String new_phone) {
        this.new_phone = new_phone;
    }

    /**
     * new_warranty and new_warrantyname are set independently, like the other code and name pairs.
     */
    public String getNew_warranty() {
        return new_warranty;
    }

    public void setNew_warranty(String new_warranty) {
        this.new_warranty = new_warranty;
    }

    public String getNew_warrantyname() {
        return new_warrantyname;
    }

    public void setNew_warrantyname(String new_warrantyname) {
        this.new_warrantyname = new_warrantyname;
    }

    public String getNew_responselevel() {
        return new_responselevel;
    }

    public void setNew_responselevel(String new_responselevel) {
        this.new_responselevel = new_responselevel;
    }

    public String getNew_responselevelname() {
        return new_responselevelname;
    }

    public void setNew_responselevelname(String new_responselevelname) {
        this.new_responselevelname = new_responselevelname;
    }

    /**
     * new_reportingtime is a double, unlike the String time fields, and an unset value reads as
     * 0.0.
     */
    public double getNew_reportingtime() {
        return new_reportingtime;
    }

    public void setNew_reportingtime(double new_reportingtime) {
        this.new_reportingtime = new_reportingtime;
    }

    /**
     * A primitive boolean, so an unset row reads as false rather than unknown.
     */
    public boolean isNew_iscompanion() {
        return new_iscompanion;
    }

    public void setNew_iscompanion(boolean new_iscompanion) {
        this.new_iscompanion = new_iscompanion;
    }

    /**
     * Stored independently of new_iscompanion; setting one leaves the other untouched.
     */
    public String getNew_userprofile_id() {
        return new_userprofile_id;
    }

    public void setNew_userprofile_id(String new_userprofile_id) {
        this.new_userprofile_id = new_userprofile_id;
    }

    /**
     * Unset GPS hours read as 0.0, the same as an explicit zero.
     */
    public double getNew_gpsworkhours() {
        return new_gpsworkhours;
    }

    public void setNew_gpsworkhours(double new_gpsworkhours) {
        this.new_gpsworkhours = new_gpsworkhours;
    }

    public String getNew_typename() {
        return new_typename;
    }

    /**
     * Setting the type name does not change new_type, so both must be set for the pair to match.
     */
    public void setNew_typename(String new_typename) {
        this.new_typename = new_typename;
    }

}
