/*
 * Holds one record's new_shipdate as a Date, read from and written to the JSON key of the same
 * name by fastjson annotations on both accessors; toString shows it for logging.
 */
package cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class SendTimeModel{
    private Date new_shipdate;

    @JSONField(name = "new_shipdate")
    public Date getNew_shipdate() {
        return new_shipdate;
    }

    @JSONField(name = "new_shipdate")
    public void setNew_shipdate(Date new_shipdate) {
        this.new_shipdate = new_shipdate;
    }

    @Override
    public String toString() {
        return "sendTimeModel{" +
                "new_shipdate='" + new_shipdate + '\'' +
                '}';
    }
}
