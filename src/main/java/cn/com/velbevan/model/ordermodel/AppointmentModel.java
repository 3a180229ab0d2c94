/*
 * Plain holder of the appointment request fields, filled through the setters before the call is
 * posted.
 */
package cn.com.velbevan.model.ordermodel;

/**
 * Body of api/wjschedule/appointment: type 1 continues the service at appTime, type 2 cancels with cancelType.
 */
public class AppointmentModel {

    private String id;
    private String appTime;
    /**
     * An unset type stays 0, which is neither 1 nor 2, so type has to be set before posting.
     */
    private int type;
    private int cancelType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }
}
