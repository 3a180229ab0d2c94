/*
 * Holds the same two int counters as WorkOrderNumModel, without JSONField annotations; both start
 * at 0.
 */
package cn.com.velbevan.model.ordermodel;

public class WorkOrderTotal {
	private int waitOrder;
	private int inServer;
	public int getWaitOrder() {
		return waitOrder;
	}
	public void setWaitOrder(int waitOrder) {
		this.waitOrder = waitOrder;
	}
	public int getInServer() {
		return inServer;
	}
	public void setInServer(int inServer) {
		this.inServer = inServer;
	}

}
