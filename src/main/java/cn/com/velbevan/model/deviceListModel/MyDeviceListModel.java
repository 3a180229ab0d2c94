/*
 * Describes one device row in a list: identity, location, warranty, station, work time, lock and
 * service details, a telephone number and a remote start flag. Fields are public and also have
 * getters and setters, and the accessors only pass values through, so reading or writing either
 * way has the same effect. Only timedifference and buildgss are primitives; they read 0 and false
 * when never set, while every String field reads null.
 */
package cn.com.velbevan.model.deviceListModel;

public class MyDeviceListModel {
    //车辆ID
    public String userprofileid;
    //车辆名称
    public String userprofilename;
    //定位状态
    public String accstatus;
    //保修状态
    public String warrantyname;
    //站点
    public String clientname;
    //总工作时间
    public String workhour_total;
    //定位时间
    public String gpstime;
    //锁车状态
    public String lockstate;
    //上次保养时间
    public String servicetime_last;
    //下次保养时间
    public String serviceinterval;
    //保养状态
    public String checktype;
    //保养状态差 大于0 保养超时 小于0 保养还有剩余时间
    public int timedifference;
    //经纬度
    public String longitude;
    /**
     * Latitude and longitude are separate strings with no numeric check, so a caller must parse
     * both and handle null before using them as a coordinate.
     */
    public String latitude;
    //电话号码
    public String telephone;
    //是否支持远程启动锁车
    public boolean buildgss;

    public String getUserprofileid() {
        return userprofileid;
    }

    public void setUserprofileid(String userprofileid) {
        this.userprofileid = userprofileid;
    }

    public String getUserprofilename() {
        return userprofilename;
    }

    public void setUserprofilename(String userprofilename) {
        this.userprofilename = userprofilename;
    }

    public String getAccstatus() {
        return accstatus;
    }

    public void setAccstatus(String accstatus) {
        this.accstatus = accstatus;
    }

    public String getWarrantyname() {
        return warrantyname;
    }

    public void setWarrantyname(String warrantyname) {
        this.warrantyname = warrantyname;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getWorkhour_total() {
        return workhour_total;
    }

    public void setWorkhour_total(String workhour_total) {
        this.workhour_total = workhour_total;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getLockstate() {
        return lockstate;
    }

    public void setLockstate(String lockstate) {
        this.lockstate = lockstate;
    }


    public String getServicetime_last() {
        return servicetime_last;
    }

    public void setServicetime_last(String servicetime_last) {
        this.servicetime_last = servicetime_last;
    }

    /**
     * Both service times are plain strings. Nothing here computes timedifference from them, so
     * keeping that int consistent with these values is up to whoever fills the object.
     */
    public String getServiceinterval() {
        return serviceinterval;
    }

    public void setServiceinterval(String serviceinterval) {
        this.serviceinterval = serviceinterval;
    }

    public String getChecktype() {
        return checktype;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }

    /**
     * An unset value reads 0, which falls in neither case of the field's comment; a row whose
     * service data was never set prints timedifference=0.
     */
    public int getTimedifference() {
        return timedifference;
    }

    public void setTimedifference(int timedifference) {
        this.timedifference = timedifference;
    }


    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as buildgss.
     */
    public boolean isBuildgss() {
        return buildgss;
    }

    public void setBuildgss(boolean buildgss) {
        this.buildgss = buildgss;
    }


    @Override
    public String toString() {
        // Builds a one-line dump of all sixteen fields in declaration order. String values are
        // wrapped in single quotes and a null one prints as 'null', while timedifference and
        // buildgss print bare. For example, a fresh object yields userprofileid='null', ...
        // timedifference=0, ... buildgss=false}.
        return "MyDeviceListModel{" +
                "userprofileid='" + userprofileid + '\'' +
                ", userprofilename='" + userprofilename + '\'' +
                ", accstatus='" + accstatus + '\'' +
                ", warrantyname='" + warrantyname + '\'' +
                ", clientname='" + clientname + '\'' +
                ", workhour_total='" + workhour_total + '\'' +
                ", gpstime='" + gpstime + '\'' +
                ", lockstate='" + lockstate + '\'' +
                ", servicetime_last='" + servicetime_last + '\'' +
                ", serviceinterval='" + serviceinterval + '\'' +
                ", checktype='" + checktype + '\'' +
                ", timedifference=" + timedifference +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", telephone='" + telephone + '\'' +
                ", buildgss=" + buildgss +
                '}';
    }
}
