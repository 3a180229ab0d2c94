/*
 * Plain bean for moving a work order to a new outside line and worker, with a reason. Its fields
 * are public, so callers can use either the fields or the accessors.
 */
package cn.com.velbevan.model.ordermodel;

public class ServiceTransfersModel {

    /**
     * orderid : String, 工单ID
     * outsidelineid : String, Lookup, 新的服务单(外出单)的ID
     * workerid : String，Lookup, 新的客户服务专员的ID
     * reason : String, 转单原因。转给专员的新服务单和转单原因会展示在App上
     */

    public String orderid;
    public String outsidelineid;
    public String workerid;
    public String reason;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOutsidelineid() {
        return outsidelineid;
    }

    public void setOutsidelineid(String outsidelineid) {
        this.outsidelineid = outsidelineid;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "ServiceTransfersModel{" +
                "orderid='" + orderid + '\'' +
                ", outsidelineid='" + outsidelineid + '\'' +
                ", workerid='" + workerid + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
