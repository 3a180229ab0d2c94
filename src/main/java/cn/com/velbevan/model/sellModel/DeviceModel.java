/*
 * Holds one piece of equipment tied to a client. It records the client's id and name, the brand
 * and product model as id/name pairs, a tonnage, a count and a purchase date kept as text. It is
 * the element type of ClientModel.devicelist. It implements Serializable, and its fields are all
 * String, float or int, which Java serialization handles directly.
 */
package cn.com.velbevan.model.sellModel;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceModel implements Serializable {

    public String id;
    /**
     * Links the device to a client by id. Nothing here checks that it matches the id of the
     * ClientModel whose list holds this device.
     */
    public String new_terminal_clientid;  //关联客户id
    public String new_terminal_clientname;
    public String new_brandid;  //品牌id
    public String new_brandname;
    public String new_productmodelid;  //产品型号id
    public String new_productmodelname;
    /**
     * A float, so a tonnage such as 1.5 is stored exactly while one like 0.1 is only approximated.
     * An unset value reads as 0.0.
     */
    public float new_weight;  //吨位
    public int new_amount;  //数量
    /**
     * A String, not a Date, so this class enforces no date format.
     */
    public String  new_purchasedate;  //购买日期

    /**
     * new_purchasedate is printed without the single quotes used for the other text fields, so an
     * unset date appears as new_purchasedate=null.
     */
    @Override
    public String toString() {
        return "DeviceModel{" +
                "id='" + id + '\'' +
                ", new_terminal_clientid='" + new_terminal_clientid + '\'' +
                ", new_terminal_clientname='" + new_terminal_clientname + '\'' +
                ", new_brandid='" + new_brandid + '\'' +
                ", new_brandname='" + new_brandname + '\'' +
                ", new_productmodelid='" + new_productmodelid + '\'' +
                ", new_productmodelname='" + new_productmodelname + '\'' +
                ", new_weight=" + new_weight +
                ", new_amount=" + new_amount +
                ", new_purchasedate=" + new_purchasedate +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_terminal_clientid() {
        return new_terminal_clientid;
    }

    public void setNew_terminal_clientid(String new_terminal_clientid) {
        this.new_terminal_clientid = new_terminal_clientid;
    }

    public String getNew_terminal_clientname() {
        return new_terminal_clientname;
    }

    public void setNew_terminal_clientname(String new_terminal_clientname) {
        this.new_terminal_clientname = new_terminal_clientname;
    }

    public String getNew_brandid() {
        return new_brandid;
    }

    public void setNew_brandid(String new_brandid) {
        this.new_brandid = new_brandid;
    }

    public String getNew_brandname() {
        return new_brandname;
    }

    public void setNew_brandname(String new_brandname) {
        this.new_brandname = new_brandname;
    }

    public String getNew_productmodelid() {
        return new_productmodelid;
    }

    public void setNew_productmodelid(String new_productmodelid) {
        this.new_productmodelid = new_productmodelid;
    }

    public String getNew_productmodelname() {
        return new_productmodelname;
    }

    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    public float getNew_weight() {
        return new_weight;
    }

    public void setNew_weight(float new_weight) {
        this.new_weight = new_weight;
    }

    public int getNew_amount() {
        return new_amount;
    }

    public void setNew_amount(int new_amount) {
        this.new_amount = new_amount;
    }

    public String getNew_purchasedate() {
        return new_purchasedate;
    }

    public void setNew_purchasedate(String new_purchasedate) {
        this.new_purchasedate = new_purchasedate;
    }
}
