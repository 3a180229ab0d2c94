/*
 * Fields a user fills in to create a new inner work order. Each getter and setter carries a
 * fastjson @JSONField naming its JSON key, which matches the field name. Because both sides of
 * every pair carry the same name, writing and reading use the same key, and renaming an accessor
 * does not change the JSON.
 */
package cn.com.velbevan.model.innerordermodel;

import cn.com.velbevan.model.ordermodel.ReferenceModel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 内部工单新建
 */

public class InnerOrderModel {

    private String new_address;//地址
    private String new_contactname;//联系人姓名
    private String new_contactnumber;//联系电话
    private String new_memo;//备注
    /**
     * A primitive int, so it is written as 0 when no type was chosen.
     */
    private int new_type;//工单类别
    /**
     * A ReferenceModel, so it is written and read as a nested JSON object rather than a plain id.
     */
    private ReferenceModel new_userprofile_id;//发起工单的用户

    @JSONField(name = "new_type")
    public int getNew_type() { return new_type; }

    @JSONField(name = "new_type")
    public void setNew_type(int new_type) { this.new_type = new_type; }

    @JSONField(name = "new_userprofile_id")
    public ReferenceModel getNew_userprofile_id() { return new_userprofile_id; }

    @JSONField(name = "new_userprofile_id")
    public void setNew_userprofile_id(ReferenceModel new_userprofile_id) { this.new_userprofile_id = new_userprofile_id; }

    @JSONField(name = "new_address")
    public String getNew_address() {
        return new_address;
    }

    @JSONField(name = "new_address")
    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    @JSONField(name = "new_contactname")
    public String getNew_contactname() {
            return new_contactname;
        }

    @JSONField(name = "new_contactname")
    public void setNew_contactname(String new_contactname) {
            this.new_contactname = new_contactname;
        }

    @JSONField(name = "new_contactnumber")
    public String getNew_contactnumber() {
            return new_contactnumber;
        }

    @JSONField(name = "new_contactnumber")
    public void setNew_contactnumber(String new_contactnumber) {
            this.new_contactnumber = new_contactnumber;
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
