/*
 * Holds the full record of a single client. It covers identity and contact fields, several coded
 * attributes each paired with a display name, an address split into province, city and county ids
 * and names, and a list of DeviceModel entries. Getters and setters read and write the public
 * fields directly with no checks. toString walks the whole record, including each device through
 * the list's own toString.
 */
package cn.com.velbevan.model.sellModel;

import java.util.List;

/**
 * 客户model
 */
public class ClientModel {

    public String id; //客户id
    public String new_salesleadid; //关联的线索id
    public String new_name; //客户名称
    public String new_mobilephone; //手机
    public String new_contact; //职务
    /**
     * A Boolean wrapper, not a primitive, so it is null until set. Unboxing it in that state, as
     * in if (model.getNew_oldclient()), throws NullPointerException.
     */
    public Boolean new_oldclient; //是否老客户
    /**
     * The int codes default to 0 when unset. On this object alone, an unset code cannot be told
     * apart from an explicit code of 0.
     */
    public int new_client_type; //客户类型
    /**
     * Each code has a separate name field. setNew_client_type does not update new_client_typename,
     * so a caller that changes one must set the other too, or the pair will disagree.
     */
    public String new_client_typename;
    public int new_client_identity; //客户身份
    public String new_client_identityname;
    public int new_initial_level; //初步意向等级
    public String new_initial_levelname;
    public int new_construction_scene;//施工场景
    public String new_construction_scenename;
    public String new_client_location; //地址
    /**
     * Region fields come in id/name pairs at three levels. Like the coded fields, each id and its
     * name are set independently of each other.
     */
    public String new_provinceid; //省份id
    public String new_provincename;
    public String new_cityid; //城市id
    public String new_cityname;
    public String new_countyid; //区县id
    public String new_countyname;
    /**
     * Also a nullable Boolean, with the same unboxing risk as new_oldclient. It is not derived
     * from devicelist, so it can read true while the list is null or empty.
     */
    public Boolean new_hasequipment;
    /**
     * Null until set. The getter hands back the stored list itself, so adding to the returned list
     * adds devices to this client. setDevicelist keeps the caller's list rather than copying it.
     */
    public List<DeviceModel> devicelist;

    /**
     * Strings print quoted, and the Boolean and int fields print unquoted. devicelist expands to
     * the List's bracketed form using each DeviceModel's own toString, so a client with many
     * devices yields a long line. A null list prints as devicelist=null.
     */
    @Override
    public String toString() {
        return "ClientModel{" +
                "id='" + id + '\'' +
                ", new_salesleadid='" + new_salesleadid + '\'' +
                ", new_name='" + new_name + '\'' +
                ", new_mobilephone='" + new_mobilephone + '\'' +
                ", new_contact='" + new_contact + '\'' +
                ", new_oldclient=" + new_oldclient +
                ", new_client_type=" + new_client_type +
                ", new_client_typename='" + new_client_typename + '\'' +
                ", new_client_identity=" + new_client_identity +
                ", new_client_identityname='" + new_client_identityname + '\'' +
                ", new_initial_level=" + new_initial_level +
                ", new_initial_levelname='" + new_initial_levelname + '\'' +
                ", new_construction_scene=" + new_construction_scene +
                ", new_construction_scenename='" + new_construction_scenename + '\'' +
                ", new_client_location='" + new_client_location + '\'' +
                ", new_provinceid='" + new_provinceid + '\'' +
                ", new_provincename='" + new_provincename + '\'' +
                ", new_cityid='" + new_cityid + '\'' +
                ", new_cityname='" + new_cityname + '\'' +
                ", new_countyid='" + new_countyid + '\'' +
                ", new_countyname='" + new_countyname + '\'' +
                ", new_hasequipment=" + new_hasequipment +
                ", devicelist=" + devicelist +
                '}';
    }

    public List<DeviceModel> getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(List<DeviceModel> devicelist) {
        this.devicelist = devicelist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_salesleadid() {
        return new_salesleadid;
    }

    public void setNew_salesleadid(String new_salesleadid) {
        this.new_salesleadid = new_salesleadid;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public String getNew_mobilephone() {
        return new_mobilephone;
    }

    public void setNew_mobilephone(String new_mobilephone) {
        this.new_mobilephone = new_mobilephone;
    }

    public String getNew_contact() {
        return new_contact;
    }

    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }

    /**
     * Returns the wrapper as stored, so the result may be null.
     */
    public Boolean getNew_oldclient() {
        return new_oldclient;
    }

    public void setNew_oldclient(Boolean new_oldclient) {
        this.new_oldclient = new_oldclient;
    }

    public int getNew_client_type() {
        return new_client_type;
    }

    public void setNew_client_type(int new_client_type) {
        this.new_client_type = new_client_type;
    }

    public String getNew_client_typename() {
        return new_client_typename;
    }

    public void setNew_client_typename(String new_client_typename) {
        this.new_client_typename = new_client_typename;
    }

    public int getNew_client_identity() {
        return new_client_identity;
    }

    public void setNew_client_identity(int new_client_identity) {
        this.new_client_identity = new_client_identity;
    }

    public String getNew_client_identityname() {
        return new_client_identityname;
    }

    public void setNew_client_identityname(String new_client_identityname) {
        this.new_client_identityname = new_client_identityname;
    }

    public int getNew_initial_level() {
        return new_initial_level;
    }

    public void setNew_initial_level(int new_initial_level) {
        this.new_initial_level = new_initial_level;
    }

    public String getNew_initial_levelname() {
        return new_initial_levelname;
    }

    public void setNew_initial_levelname(String new_initial_levelname) {
        this.new_initial_levelname = new_initial_levelname;
    }

    public int getNew_construction_scene() {
        return new_construction_scene;
    }

    public void setNew_construction_scene(int new_construction_scene) {
        this.new_construction_scene = new_construction_scene;
    }

    public String getNew_construction_scenename() {
        return new_construction_scenename;
    }

    public void setNew_construction_scenename(String new_construction_scenename) {
        this.new_construction_scenename = new_construction_scenename;
    }

    public String getNew_client_location() {
        return new_client_location;
    }

    public void setNew_client_location(String new_client_location) {
        this.new_client_location = new_client_location;
    }

    public String getNew_provinceid() {
        return new_provinceid;
    }

    public void setNew_provinceid(String new_provinceid) {
        this.new_provinceid = new_provinceid;
    }

    public String getNew_provincename() {
        return new_provincename;
    }

    public void setNew_provincename(String new_provincename) {
        this.new_provincename = new_provincename;
    }

    public String getNew_cityid() {
        return new_cityid;
    }

    public void setNew_cityid(String new_cityid) {
        this.new_cityid = new_cityid;
    }

    public String getNew_cityname() {
        return new_cityname;
    }

    public void setNew_cityname(String new_cityname) {
        this.new_cityname = new_cityname;
    }

    public String getNew_countyid() {
        return new_countyid;
    }

    public void setNew_countyid(String new_countyid) {
        this.new_countyid = new_countyid;
    }

    public String getNew_countyname() {
        return new_countyname;
    }

    public void setNew_countyname(String new_countyname) {
        this.new_countyname = new_countyname;
    }

    public Boolean getNew_hasequipment() {
        return new_hasequipment;
    }

    public void setNew_hasequipment(Boolean new_hasequipment) {
        this.new_hasequipment = new_hasequipment;
    }
}
