/*
 * Holds one alarm entry as three strings (vincode, alarm content and alarm time), each read and
 * written through a plain accessor with no parsing or checks, so null or any text is kept as
 * given.
 */
package cn.com.velbevan.model.deviceListModel;

public class AlarmModel {

    private String vincode;
    private String alarmcontent;
    private String alarmtime;

    public String getVincode() {
        return vincode;
    }

    public void setVincode(String vincode) {
        this.vincode = vincode;
    }

    public String getAlarmcontent() {
        return alarmcontent;
    }

    public void setAlarmcontent(String alarmcontent) {
        this.alarmcontent = alarmcontent;
    }

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }
}
