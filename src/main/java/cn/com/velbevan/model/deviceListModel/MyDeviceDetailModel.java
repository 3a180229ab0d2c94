/*
 * Holds the current readings for one device: state, work mode, throttle gear, engine water and
 * hydraulic oil temperatures, total work hours, total engine fuel and fuel per hour, plus one
 * attached AlarmModel. All readings are strings with no unit or range checks. A value such as a
 * temperature must be parsed by the caller before any arithmetic, and an unset one reads null.
 */
package cn.com.velbevan.model.deviceListModel;

public class MyDeviceDetailModel {

    private String state;
    private String workmode;
    private String throttleGear;
    /**
     * Temperatures are text, so a missing reading stays null instead of defaulting to zero as an
     * int field would.
     */
    private String engineWaterTemperature;
    private String hydraulicOilTemperature;
    private String workhour_total;
    private String enginefuel_total;
    private String fuel_hour;
    /**
     * At most one alarm is attached. The field starts null and stays null until setAlarmModel is
     * called, so readers must check it before use.
     */
    private AlarmModel alarmModel;
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    public String getThrottleGear() {
        return throttleGear;
    }

    public void setThrottleGear(String throttleGear) {
        this.throttleGear = throttleGear;
    }

    public String getEngineWaterTemperature() {
        return engineWaterTemperature;
    }

    public void setEngineWaterTemperature(String engineWaterTemperature) {
        this.engineWaterTemperature = engineWaterTemperature;
    }

    public String getHydraulicOilTemperature() {
        return hydraulicOilTemperature;
    }

    public void setHydraulicOilTemperature(String hydraulicOilTemperature) {
        this.hydraulicOilTemperature = hydraulicOilTemperature;
    }

    public String getWorkhour_total() {
        return workhour_total;
    }

    public void setWorkhour_total(String workhour_total) {
        this.workhour_total = workhour_total;
    }

    public String getEnginefuel_total() {
        return enginefuel_total;
    }

    public void setEnginefuel_total(String enginefuel_total) {
        this.enginefuel_total = enginefuel_total;
    }

    public String getFuel_hour() {
        return fuel_hour;
    }

    public void setFuel_hour(String fuel_hour) {
        this.fuel_hour = fuel_hour;
    }

    public AlarmModel getAlarmModel() {
        return alarmModel;
    }

    public void setAlarmModel(AlarmModel alarmModel) {
        this.alarmModel = alarmModel;
    }
}
