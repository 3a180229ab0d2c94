/*
 * Plain holder of eleven readings for one machine, all kept as Strings with a getter and a setter
 * each and no logic. Because even temperatures, engine speed and fuel totals are text, no unit,
 * number format or range is enforced here. Any arithmetic needs parsing first, which fails on
 * values that are not numbers. A field that is never set stays null.
 */
package cn.com.velbevan.model.XGSSModel;

/**
 * Working data of one machine from api/monitor/GetDeviceMonitorDetail.
 */
public class DeviceMonitorModel {
    /**
     * Work time and gpsTime are text as well, so their time format is whatever the source
     * supplied.
     */
    private String currentWorkTime;
    private String hydraulicOilTemperature;
    private String engineWaterTemperature;
    private String altitude;
    /**
     * Engine speed is text, so compare values only after parsing, because string order differs
     * from numeric order: "900" sorts after "1500".
     */
    private String enginespeed;
    private String throttleGear;
    /**
     * ACC status is a String rather than a boolean, so it holds whatever value the source sent.
     */
    private String accStatus;
    private String totalEngineFuel;
    /**
     * The underscored fields keep their underscores in the accessors, as in getNew_workhour_total
     * and getNew_station_name.
     */
    private String new_workhour_total;
    private String new_station_name;
    private String gpsTime;

    public String getCurrentWorkTime() {
        return currentWorkTime;
    }

    public String getHydraulicOilTemperature() {
        return hydraulicOilTemperature;
    }

    public String getEngineWaterTemperature() {
        return engineWaterTemperature;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getEnginespeed() {
        return enginespeed;
    }

    public String getThrottleGear() {
        return throttleGear;
    }

    public String getAccStatus() {
        return accStatus;
    }

    public String getTotalEngineFuel() {
        return totalEngineFuel;
    }

    public String getNew_workhour_total() {
        return new_workhour_total;
    }

    public String getNew_station_name() {
        return new_station_name;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setCurrentWorkTime(String currentWorkTime) {
        this.currentWorkTime = currentWorkTime;
    }

    public void setHydraulicOilTemperature(String hydraulicOilTemperature) {
        this.hydraulicOilTemperature = hydraulicOilTemperature;
    }

    public void setEngineWaterTemperature(String engineWaterTemperature) {
        this.engineWaterTemperature = engineWaterTemperature;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setEnginespeed(String enginespeed) {
        this.enginespeed = enginespeed;
    }

    public void setThrottleGear(String throttleGear) {
        this.throttleGear = throttleGear;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public void setTotalEngineFuel(String totalEngineFuel) {
        this.totalEngineFuel = totalEngineFuel;
    }

    public void setNew_workhour_total(String new_workhour_total) {
        this.new_workhour_total = new_workhour_total;
    }

    public void setNew_station_name(String new_station_name) {
        this.new_station_name = new_station_name;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }
}
