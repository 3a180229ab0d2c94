/*
 * Holds two int counters, waitOrder and inServer, bound by fastjson to JSON keys of the same
 * names; missing keys leave them at 0.
 */
package cn.com.velbevan.model.ordermodel;

import com.alibaba.fastjson.annotation.JSONField;

public class WorkOrderNumModel {
    private int waitOrder;
    private int inServer;

    @JSONField(name = "waitOrder")
    public int getWaitOrder() {
        return waitOrder;
    }

    @JSONField(name = "waitOrder")
    public void setWaitOrder(int waitOrder) {
        this.waitOrder = waitOrder;
    }

    @JSONField(name = "inServer")
    public int getInServer() {
        return inServer;
    }

    @JSONField(name = "inServer")
    public void setInServer(int inServer) {
        this.inServer = inServer;
    }
}
