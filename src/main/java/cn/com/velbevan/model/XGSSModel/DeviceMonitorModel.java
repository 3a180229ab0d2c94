package cn.com.velbevan.model.XGSSModel;

/**
 * Working data of one machine from api/monitor/GetDeviceMonitorDetail.
 */
public class DeviceMonitorModel {
    private String currentWorkTime;
    private String hydraulicOilTemperature;
    private String engineWaterTemperature;
    private String altitude;
    private String enginespeed;
    private String throttleGear;
    private String accStatus;
    private String totalEngineFuel;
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
}
