/*
 * Groups device counts with the list of device rows: online devices not timed out, online timed
 * out, total, offline, plus a list of MyDeviceListModel. Nothing here checks that the counts add
 * up to all_count or match the list's size.
 */
package cn.com.velbevan.model.deviceListModel;

import java.util.List;

public class MyDeviceModel {
    //在线未超时
    public int untimed_count;
    //在线超时
    public int timeout_count;
    //总数量
    public int all_count;
    //离线数量
    public int lost_count;

    /**
     * Null until set. The setter stores the given list reference itself, not a copy.
     */
    public List<MyDeviceListModel> myDeviceLists;

    public int getLost_count() {
        return lost_count;
    }

    public void setLost_count(int lost_count) {
        this.lost_count = lost_count;
    }

    public int getUntimed_count() {
        return untimed_count;
    }

    public void setUntimed_count(int untimed_count) {
        this.untimed_count = untimed_count;
    }

    public int getTimeout_count() {
        return timeout_count;
    }

    public void setTimeout_count(int timeout_count) {
        this.timeout_count = timeout_count;
    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public List<MyDeviceListModel> getMyDeviceLists() {
        return myDeviceLists;
    }

    public void setMyDeviceLists(List<MyDeviceListModel> myDeviceLists) {
        this.myDeviceLists = myDeviceLists;
    }

    @Override
    public String toString() {
        // Prints untimed_count, timeout_count, all_count and the list. A standard List prints each
        // element through MyDeviceListModel's own toString.
        return "MyDeviceModel{" +
                "untimed_count=" + untimed_count +
                ", timeout_count=" + timeout_count +
                ", all_count=" + all_count +
                ", myDeviceLists=" + myDeviceLists +
                '}';
    }
}
