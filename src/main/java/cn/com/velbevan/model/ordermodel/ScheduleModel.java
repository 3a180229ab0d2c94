/*
 * Read-only holder of the schedule info response: the contact's name and phone as text, and the
 * cancel reasons as a PickListModel from the offline order models rather than as plain strings.
 */
package cn.com.velbevan.model.ordermodel;

import cn.com.velbevan.model.offlineordermodel.PickListModel;

/**
 * Appointment data of an order (api/wjschedule/getscheduleinfo): the contact and the cancel reasons.
 */
public class ScheduleModel {

    private String contactName;
    private String contactPhone;
    /**
     * Null until the response sets it, so readers should expect no cancel reasons.
     */
    private PickListModel cancelReason;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public PickListModel getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(PickListModel cancelReason) {
        this.cancelReason = cancelReason;
    }
}
