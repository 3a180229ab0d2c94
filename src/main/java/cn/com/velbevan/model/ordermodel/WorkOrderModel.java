/*
 * Holds the fields of one work order as plain properties for fastjson to read and write. Every
 * getter and setter carries a JSONField name spelled exactly like its field, so each property maps
 * to that JSON key. Contact details are strings, choice-style fields use PickListModel, linked
 * records use ReferenceModel, and the type fields are ints. No accessor does more than read or
 * write its own field, so call order does not matter and nothing is validated.
 */
package cn.com.velbevan.model.ordermodel;

import cn.com.velbevan.model.offlineordermodel.PickListModel;

import com.alibaba.fastjson.annotation.JSONField;

public class WorkOrderModel {


    private ReferenceModel new_userprofile_id; //客户名称
    private String new_address; //地址
    private String new_contact; //人名
    private String new_feedbacktel; //电话
    /**
     * Second contact name, paired with new_feedbacktel2 just as new_contact pairs with
     * new_feedbacktel; both pairs are independent strings and may be null.
     */
    private String new_contact2; //人名
    private String new_feedbacktel2; //电话
    /**
     * The PickListModel fields stay null when the JSON omits them, because fastjson only calls a
     * setter for keys that are present.
     */
    private PickListModel new_level; // 工单紧急程度
    private PickListModel new_isstop; //是否停机
    private PickListModel new_extendedrange; //延时时段
    /**
     * Has the same PickListModel type as new_extendedrange, and behaves the same way: null unless
     * its key is present.
     */
    private PickListModel new_extendeddate;
    private PickListModel new_extendedworkhour;
    private ReferenceModel new_srv_checktype_id; //系统编码
    /**
     * A ReferenceModel like new_userprofile_id and new_srv_checktype_id, so it stays null when
     * absent.
     */
    private ReferenceModel new_workorderrelaid;
    /**
     * A primitive int, so a JSON document without this key leaves it at 0, which cannot be told
     * apart from an explicit 0.
     */
    private int new_type; //工单类型
    /**
     * Also a primitive that defaults to 0, and serialization always writes it because an int
     * cannot be null.
     */
    private int new_fixtype; //加急
    private String new_memo; //描叙

    /**
     * Giving getter and setter the same name keeps output and input on one key; if only one side
     * carried the annotation, the two directions could use different keys.
     */
    @JSONField(name = "new_userprofile_id")
    public ReferenceModel getNew_userprofile_id() {
        return new_userprofile_id;
    }
    @JSONField(name = "new_userprofile_id")
    public void setNew_userprofile_id(ReferenceModel new_userprofile_id) {
        this.new_userprofile_id = new_userprofile_id;
    }
    @JSONField(name = "new_address")
    public String getNew_address() {
        return new_address;
    }
    @JSONField(name = "new_address")
    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    @JSONField(name = "new_contact")
    public String getNew_contact() {
        return new_contact;
    }
    @JSONField(name = "new_contact")
    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }

    @JSONField(name = "new_feedbacktel")
    public String getNew_feedbacktel() {
        return new_feedbacktel;
    }
    @JSONField(name = "new_feedbacktel")
    public void setNew_feedbacktel(String new_feedbacktel) {
        this.new_feedbacktel = new_feedbacktel;
    }
    @JSONField(name = "new_contact2")
    public String getNew_contact2() {
        return new_contact2;
    }
    @JSONField(name = "new_contact2")
    public void setNew_contact2(String new_contact2) {
        this.new_contact2 = new_contact2;
    }
    @JSONField(name = "new_feedbacktel2")
    public String getNew_feedbacktel2() {
        return new_feedbacktel2;
    }
    @JSONField(name = "new_feedbacktel2")
    public void setNew_feedbacktel2(String new_feedbacktel2) {
        this.new_feedbacktel2 = new_feedbacktel2;
    }
    @JSONField(name = "new_level")
    public PickListModel getNew_level() {
        return new_level;
    }
    @JSONField(name = "new_level")
    public void setNew_level(PickListModel new_level) {
        this.new_level = new_level;
    }
    @JSONField(name = "new_isstop")
    public PickListModel getNew_isstop() {
        return new_isstop;
    }
    @JSONField(name = "new_isstop")
    public void setNew_isstop(PickListModel new_isstop) {
        this.new_isstop = new_isstop;
    }
    @JSONField(name = "new_extendedrange")
    public PickListModel getNew_extendedrange() {
        return new_extendedrange;
    }
    @JSONField(name = "new_extendedrange")
    public void setNew_extendedrange(PickListModel new_extendedrange) {
        this.new_extendedrange = new_extendedrange;
    }

    @JSONField(name = "new_extendeddate")
    public PickListModel getNew_extendeddate() {
        return new_extendeddate;
    }
    @JSONField(name = "new_extendeddate")
    public void setNew_extendeddate(PickListModel new_extendeddate) {
        this.new_extendeddate = new_extendeddate;
    }

    @JSONField(name = "new_extendedworkhour")
    public PickListModel getNew_extendedworkhour() {
        return new_extendedworkhour;
    }
    @JSONField(name = "new_extendedworkhour")
    public void setNew_extendedworkhour(PickListModel new_extendedworkhour) {
        this.new_extendedworkhour = new_extendedworkhour;
    }
    @JSONField(name = "new_srv_checktype_id")
    public ReferenceModel getNew_srv_checktype_id() {
        return new_srv_checktype_id;
    }
    @JSONField(name = "new_srv_checktype_id")
    public void setNew_srv_checktype_id(ReferenceModel new_srv_checktype_id) {
        this.new_srv_checktype_id = new_srv_checktype_id;
    }

    @JSONField(name = "new_workorderrelaid")
    public ReferenceModel getNew_workorderrelaid() {
        return new_workorderrelaid;
    }
    @JSONField(name = "new_workorderrelaid")
    public void setNew_workorderrelaid(ReferenceModel new_workorderrelaid) {
        this.new_workorderrelaid = new_workorderrelaid;
    }
    /**
     * Returns the raw int with no range check, so any value the JSON supplied comes through
     * unchanged.
     */
    @JSONField(name = "new_type")
    public int getNew_type() {
        return new_type;
    }
    @JSONField(name = "new_type")
    public void setNew_type(int new_type) {
        this.new_type = new_type;
    }
    @JSONField(name = "new_fixtype")
    public int getNew_fixtype() {
        return new_fixtype;
    }
    @JSONField(name = "new_fixtype")
    public void setNew_fixtype(int new_fixtype) {
        this.new_fixtype = new_fixtype;
    }
    @JSONField(name = "new_memo")
    public String getNew_memo() {
        return new_memo;
    }
    @JSONField(name = "new_memo")
    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }
}
