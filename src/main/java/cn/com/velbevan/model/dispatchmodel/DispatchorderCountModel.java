/*
 * Holds two order counts, waiting and accepted, as ints that default to 0 and are set
 * independently with no link between them.
 */
package cn.com.velbevan.model.dispatchmodel;

public class DispatchorderCountModel {

    private int waitOrder;
    private int acceptOrder;

    public int getWaitOrder() {
        return waitOrder;
    }

    public void setWaitOrder(int waitOrder) {
        this.waitOrder = waitOrder;
    }

    public int getAcceptOrder() {
        return acceptOrder;
    }

    public void setAcceptOrder(int acceptOrder) {
        this.acceptOrder = acceptOrder;
    }
}
