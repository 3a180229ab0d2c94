/*
 * Plain JSON bean for a service specialist's booking settings: three pick-list values, two contact
 * time and phone pairs, and a sort number. fastjson reads and writes it through the annotated
 * accessors. It does not implement Parcelable.
 */
package cn.com.velbevan.model.ordermodel;

import cn.com.velbevan.model.offlineordermodel.PickListModel;

import com.alibaba.fastjson.annotation.JSONField;

public class SelectUserprofileModel {
    //专员实体类

    /**
     * new_extendeddate : string
     * new_extendedrange : 3 //1=App可预约范围，2 =微信可预约范围，3= App和微信亮可预约范围
     * new_extendedworkhour : 3 //2=可预约工时，3=APP可预约工时，微信可预约工时, 4=App和微信亮可预约范围
     * srvseq : int //排序号
     */

    private PickListModel new_extendeddate;//可预约日期,客服中心给专员名下1-14天以内的某天
    private PickListModel new_extendedrange;//可预约渠道
    private PickListModel new_extendedworkhour;
    private String new_contact; //可预约时间
    private String new_feedbacktel; //手机号
    /**
     * The second time and phone pair mirror the first, and nothing here requires one pair to be
     * set when the other is.
     */
    private String new_contact2; //第二个可预约时间
    private String new_feedbacktel2; //第二个手机号
    /**
     * A primitive int, so when the srvseq key is missing the setter is not called and the value
     * stays at 0 rather than null.
     */
    private int srvseq; //排序号

    /**
     * Every getter and setter carries the same JSONField name. This pins the key used when writing
     * (getter) and when reading (setter) to the field name instead of deriving it from the method
     * name, so renaming a method keeps the JSON key as long as the annotation stays.
     */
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

    @JSONField(name = "srvseq")
    public int getSrvseq() {
        return srvseq;
    }

    @JSONField(name = "srvseq")
    public void setSrvseq(int srvseq) {
        this.srvseq = srvseq;
    }
}
