/*
 * Describes one OBD repair record. It holds the device and vehicle ids, vehicle name and contact,
 * delivery and handling dates, and fault-type, handling-method and status codes. It also holds the
 * handler, the result text, a free-form error description, a gift flag and attachments. Every
 * field is public and also has a getter and setter, so values can be reached either way. Dates are
 * java.util.Date objects and the codes are ints; nothing here converts or validates them.
 */
package cn.com.velbevan.model.ordermodel;

import java.util.Date;
import java.util.List;

public class ObdDetailModel {

    /**
     * obd_id : a31453bf-c88a-e611-8180-00155d06e1d6
     * vehicle_id : ddfb3d79-92a0-e611-8184-02c92f453960
     * new_vehicle_name : XINTEST
     * new_obd_number : XINTEST--0113001
     * new_vehicle_contact :
     * new_vehicle_contactphone :
     * new_deliver_date : 2017-01-16
     * new_receive_address :
     * new_fault_type : 0
     * new_deal_methord : 1
     * new_deal_date : 2017-01-16
     * new_deal_result : 找到原因
     * new_error_describe : OBD自检: 通过,诊断: 通过,故障出现频率: 偶尔出现,故障后果: 不影响,车辆状态: 正常,故障排查: 99999,解决方法: 99999,备注: obd新论证,客户留言: ,
     * attachments : []
     */

    public String obd_id;
    public String vehicle_id;
    public String new_vehicle_name;
    public String new_obd_number;
    public String new_vehicle_contact;
    public String new_vehicle_contactphone;
    /**
     * Date fields hold mutable Date objects by reference; the getters and setters pass the same
     * instance, so changing a returned Date changes this record.
     */
    public Date new_deliver_date;
    public String new_receive_address;
    /**
     * Fault type, handling method and deal status are raw int codes with no matching name fields;
     * an unset code reads as 0.
     */
    public int new_fault_type;
    public int new_deal_methord;
    /**
     * ObdListModel keeps new_dealstatus as a String, while this field is an int, so moving a
     * status between the two needs a conversion.
     */
    public int new_dealstatus;
    public String new_handler;
    public Date new_deal_date;
    public String new_deal_result;
    public String new_error_describe;
    /**
     * Defaults to false when never set.
     */
    public boolean new_obd_ison; // true：赠送，false：客户签收
    /**
     * Null until set; nothing in this class replaces it with an empty list.
     */
    public List<AttachmentModel> attachments;

    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getObd_id() {
        return obd_id;
    }

    public void setObd_id(String obd_id) {
        this.obd_id = obd_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getNew_vehicle_name() {
        return new_vehicle_name;
    }

    public void setNew_vehicle_name(String new_vehicle_name) {
        this.new_vehicle_name = new_vehicle_name;
    }

    public String getNew_obd_number() {
        return new_obd_number;
    }

    public void setNew_obd_number(String new_obd_number) {
        this.new_obd_number = new_obd_number;
    }

    public String getNew_vehicle_contact() {
        return new_vehicle_contact;
    }

    public void setNew_vehicle_contact(String new_vehicle_contact) {
        this.new_vehicle_contact = new_vehicle_contact;
    }

    public String getNew_vehicle_contactphone() {
        return new_vehicle_contactphone;
    }

    public void setNew_vehicle_contactphone(String new_vehicle_contactphone) {
        this.new_vehicle_contactphone = new_vehicle_contactphone;
    }

    public Date getNew_deliver_date() {
        return new_deliver_date;
    }

    public void setNew_deliver_date(Date new_deliver_date) {
        this.new_deliver_date = new_deliver_date;
    }

    public String getNew_receive_address() {
        return new_receive_address;
    }

    public void setNew_receive_address(String new_receive_address) {
        this.new_receive_address = new_receive_address;
    }

    public boolean isNew_obd_ison() {
        return new_obd_ison;
    }

    public void setNew_obd_ison(boolean new_obd_ison) {
        this.new_obd_ison = new_obd_ison;
    }

    public int getNew_fault_type() {
        return new_fault_type;
    }

    public void setNew_fault_type(int new_fault_type) {
        this.new_fault_type = new_fault_type;
    }

    public int getNew_deal_methord() {
        return new_deal_methord;
    }

    public void setNew_deal_methord(int new_deal_methord) {
        this.new_deal_methord = new_deal_methord;
    }

    public String getNew_handler() {
        return new_handler;
    }

    public void setNew_handler(String new_handler) {
        this.new_handler = new_handler;
    }

    public Date getNew_deal_date() {
        return new_deal_date;
    }

    public void setNew_deal_date(Date new_deal_date) {
        this.new_deal_date = new_deal_date;
    }

    public String getNew_deal_result() {
        return new_deal_result;
    }

    public void setNew_deal_result(String new_deal_result) {
        this.new_deal_result = new_deal_result;
    }

    public String getNew_error_describe() {
        return new_error_describe;
    }

    public void setNew_error_describe(String new_error_describe) {
        this.new_error_describe = new_error_describe;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString in the default time zone, not in the day-only form of
        // the sample above. Fields print in a different order from their declarations, with the
        // gift flag placed right after the receive address.
        return "ObdDetailModel{" +
                "obd_id='" + obd_id + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", new_vehicle_name='" + new_vehicle_name + '\'' +
                ", new_obd_number='" + new_obd_number + '\'' +
                ", new_vehicle_contact='" + new_vehicle_contact + '\'' +
                ", new_vehicle_contactphone='" + new_vehicle_contactphone + '\'' +
                ", new_deliver_date=" + new_deliver_date +
                ", new_receive_address='" + new_receive_address + '\'' +
                ", new_obd_ison=" + new_obd_ison +
                ", new_fault_type=" + new_fault_type +
                ", new_deal_methord=" + new_deal_methord +
                ", new_dealstatus=" + new_dealstatus +
                ", new_handler='" + new_handler + '\'' +
                ", new_deal_date=" + new_deal_date +
                ", new_deal_result='" + new_deal_result + '\'' +
                ", new_error_describe='" + new_error_describe + '\'' +
                ", attachments=" + attachments +
                '}';
    }
}
