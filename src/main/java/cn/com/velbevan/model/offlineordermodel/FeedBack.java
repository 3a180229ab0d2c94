/*
 * Maps one row of the xUtils table FeedBack to a Java object with about thirty column fields, each
 * with a plain getter and setter. Rows are keyed by a generated ids and carry both an Id string
 * and a detailId string; OutSideLine and PartLine use the same detailId column name. Fee amounts
 * are held as strings, times as java.util.Date, hours and weight as double, and flags and codes as
 * int. Field declarations are split around the accessors, but every annotated field maps to a
 * column wherever it sits in the class.
 */
package cn.com.velbevan.model.offlineordermodel;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="FeedBack")
public class FeedBack {
    @Column(isId=true,name="Ids",autoGen=true)
    private int ids;
    /**
     * The column name Id differs from the key column Ids only by the final letter, so queries by
     * column name must use the exact spelling.
     */
    @Column(name="Id")
    private String id;
    @Column(name="detailId")
    private String detailId;
    /**
     * The four fee columns and truecost are strings, not numbers. Any arithmetic or comparison on
     * them needs parsing by the caller, and an unset value is null.
     */
    @Column(name="new_servicefee")
    private String new_servicefee;
    @Column(name="new_milefee")
    private String new_milefee;
    @Column(name="new_partfee")
    private String new_partfee;
    @Column(name="new_otherfee")
    private String new_otherfee;
    @Column(name="truecost")
    private String truecost;
    /**
     * This is a primitive int, so it is stored as 0 when left unset.
     */
    @Column(name="new_isxcmg_line")
    private int new_isxcmg_line;
    /**
     * Both time fields are java.util.Date references and stay null if never set.
     */
    @Column(name="new_begintime")
    private Date new_begintime;
    @Column(name="new_arrivetime")
    private Date new_arrivetime;
    @Column(name="new_vehiclefile_no")
    private String new_vehiclefile_no;
    @Column(name="ElecSignatureData")
    private String ElecSignatureData;
    @Column(name="new_inspectionsituation")
    private String new_inspectionsituation;
    @Column(name="new_contactname")
    private String new_contactname;
    @Column(name="new_phone")
    private String new_phone;
    @Column(name="new_analyze")
    private String new_analyze;
    /**
     * This is a single string column with no matching id column in this class.
     */
    @Column(name="new_srv_checktype_idname")
    private String new_srv_checktype_idname;

    /**
     * The weight column and the two hours columns are double, so each holds 0.0 when not set.
     */
    @Column(name="weight")
    private double weight;
    @Column(name = "new_subject")
    private String new_subject;
    /**
     * Like new_endstate, new_warranty and new_isexamined below, this is stored as an int and
     * defaults to 0. Callers decide what each value means.
     */
    @Column(name = "new_category")
    private int new_category;

    public int getNew_category() {
        return new_category;
    }

    public void setNew_category(int new_category) {
        this.new_category = new_category;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These fields are declared after some accessors. Their placement in the class body has no
     * effect on the mapping; only the Column annotation does.
     */
    @Column(name="new_endstate")
    private int new_endstate;
    @Column(name="new_warranty")
    private int new_warranty;
    /**
     * new_warranty has this separate text column. The two are set independently, and nothing here
     * keeps them in step.
     */
    @Column(name="new_warrantyName")
    private String new_warrantyName;
    @Column(name="new_workingcondition")
    private String new_workingcondition;
    @Column(name="new_materials")
    private String new_materials;
    @Column(name="new_application")
    private String new_application;
    @Column(name="new_cancelreaondesc")
    private String new_cancelreaondesc;
    @Column(name="new_isexamined")
    private int new_isexamined;
    /**
     * new_gpsworkhours and new_workhours are two independent double columns. Nothing here compares
     * them or derives one from the other.
     */
    @Column(name="new_gpsworkhours")
    private double new_gpsworkhours;
    @Column(name="new_workhours")
    private double new_workhours;
    public int getNew_endstate() {
        return new_endstate;
    }

    public void setNew_endstate(int new_endstate) {
        this.new_endstate = new_endstate;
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

    public String getNew_cancelreaondesc() {
        return new_cancelreaondesc;
    }

    public void setNew_cancelreaondesc(String new_cancelreaondesc) {
        this.new_cancelreaondesc = new_cancelreaondesc;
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

    public int getNew_isxcmg_line() {
        return new_isxcmg_line;
    }

    public void setNew_isxcmg_line(int new_isxcmg_line) {
        this.new_isxcmg_line = new_isxcmg_line;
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

    public String getElecSignatureData() {
        return ElecSignatureData;
    }

    /**
     * The parameter is elecSignatureData with a lowercase e, so the assignment reaches the
     * capitalised field without needing this.
     */
    public void setElecSignatureData(String elecSignatureData) {
        ElecSignatureData = elecSignatureData;
    }

    public String getNew_inspectionsituation() {
        return new_inspectionsituation;
    }

    public void setNew_inspectionsituation(String new_inspectionsituation) {
        this.new_inspectionsituation = new_inspectionsituation;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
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

    public String getNew_analyze() {
        return new_analyze;
    }

    public void setNew_analyze(String new_analyze) {
        this.new_analyze = new_analyze;
    }

    public String getNew_subject() {
        return new_subject;
    }

    public void setNew_subject(String new_subject) {
        this.new_subject = new_subject;
    }

    public String getNew_srv_checktype_idname() {
        return new_srv_checktype_idname;
    }

    public void setNew_srv_checktype_idname(String new_srv_checktype_idname) {
        this.new_srv_checktype_idname = new_srv_checktype_idname;
    }
}
