/*
 * Carries one device report: a report name, work hours, the common mode and gear, a monthly hourly
 * fuel figure and a list of report data strings. Every value is text, so callers must parse
 * numbers themselves. The setters store what they receive without checks, and each unset field
 * reads null.
 */
package cn.com.velbevan.model.deviceListModel;

import java.util.List;

public class DeviceReportModel {

    private String reportname;
    private String workhour;
    private String commonmode;
    private String commongear;
    private String hourlyfuel_month;
    /**
     * The setter keeps the caller's list reference, not a copy, so later changes to that list show
     * through the getter; null is stored as is.
     */
    private List<String> reportdata;

    public String getReportname() {
        return reportname;
    }

    public void setReportname(String reportname) {
        this.reportname = reportname;
    }

    public String getWorkhour() {
        return workhour;
    }

    public void setWorkhour(String workhour) {
        this.workhour = workhour;
    }

    public String getCommonmode() {
        return commonmode;
    }

    public void setCommonmode(String commonmode) {
        this.commonmode = commonmode;
    }

    public String getCommongear() {
        return commongear;
    }

    public void setCommongear(String commongear) {
        this.commongear = commongear;
    }

    public String getHourlyfuel_month() {
        return hourlyfuel_month;
    }

    public void setHourlyfuel_month(String hourlyfuel_month) {
        this.hourlyfuel_month = hourlyfuel_month;
    }

    public List<String> getReportdata() {
        return reportdata;
    }

    public void setReportdata(List<String> reportdata) {
        this.reportdata = reportdata;
    }
}
