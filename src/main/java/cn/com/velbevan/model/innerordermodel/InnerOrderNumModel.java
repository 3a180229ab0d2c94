/*
 * Two order counts read from the JSON keys waitOrder and inServer through @JSONField on each
 * accessor; a missing key leaves its count at 0.
 */
package cn.com.velbevan.model.innerordermodel;

import com.alibaba.fastjson.annotation.JSONField;

public class InnerOrderNumModel {

    private int inServer;
    private int waitOrder;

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
