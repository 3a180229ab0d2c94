/*
 * Carries the detail of one supervision record: its own id and a separate supervisid, a fault type
 * and a form status as PickListModel values, two reasons as LookUpModel values, free text, a type
 * and a response level as ints, a timeout flag, an accept time and a contact. All fields are
 * private and reached only through getters and setters. Those methods store and return values as
 * given, with no checks or conversion.
 */
package cn.com.velbevan.model.supervismodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.PickListModel;

/**
 * 督办详情
 */
public class SupervisDetailModel {
    private String id;
    /**
     * Nested PickListModel and LookUpModel objects are kept by reference. Editing one obtained
     * from a getter therefore changes this record too.
     */
    private PickListModel new_fault_type;
    private LookUpModel new_timeoutreason1;//督办原因1
    private LookUpModel new_timeoutreason2;//督办原因2
    private String new_timeoutreasonmemo;//督办内容
    /**
     * Plain ints default to 0 when unset, so 0 cannot be told apart from a missing value here or
     * in new_responselevel.
     */
    private int new_formtype;//督办类型
    private int new_responselevel;//响应级别
    /**
     * Held apart from id; nothing in this class ties the two values together.
     */
    private String supervisid;//督办id
    private PickListModel new_formstatus;//订单状态
    /**
     * This is a boxed Boolean, so besides true and false it is null when never set. Unboxing it
     * into a plain boolean would then throw NullPointerException.
     */
    private Boolean new_is_timeout;//是否超时
    private String new_accepttime;//订单接收时间
    private String new_memo;//订单编号
    private String new_contact;//接收人

    public String getSupervisid() {
        return supervisid;
    }

    public void setSupervisid(String supervisid) {
        this.supervisid = supervisid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PickListModel getNew_fault_type() {
        return new_fault_type;
    }

    public void setNew_fault_type(PickListModel new_fault_type) {
        this.new_fault_type = new_fault_type;
    }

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

    public int getNew_formtype() {
        return new_formtype;
    }

    public void setNew_formtype(int new_formtype) {
        this.new_formtype = new_formtype;
    }

    public int getNew_responselevel() {
        return new_responselevel;
    }

    public void setNew_responselevel(int new_responselevel) {
        this.new_responselevel = new_responselevel;
    }

    public PickListModel getNew_formstatus() {
        return new_formstatus;
    }

    public void setNew_formstatus(PickListModel new_formstatus) {
        this.new_formstatus = new_formstatus;
    }

    public Boolean getNew_is_timeout() {
        return new_is_timeout;
    }

    public void setNew_is_timeout(Boolean new_is_timeout) {
        this.new_is_timeout = new_is_timeout;
    }

    public String getNew_accepttime() {
        return new_accepttime;
    }

    public void setNew_accepttime(String new_accepttime) {
        this.new_accepttime = new_accepttime;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public String getNew_contact() {
        return new_contact;
    }

    public void setNew_contact(String new_contact) {
        this.new_contact = new_contact;
    }
}
