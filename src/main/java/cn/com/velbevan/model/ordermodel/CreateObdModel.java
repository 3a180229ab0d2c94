/*
 * Holds a vehicle id and a receive address as private strings reached through getters and setters.
 * It is not Parcelable and has no JSON annotations, and toString prints both values for logging.
 */
package cn.com.velbevan.model.ordermodel;

public class CreateObdModel {

	private String new_vehicleId;
	private String new_receiveaddress;

	public String getNew_vehicleId() {
		return new_vehicleId;
	}

	public void setNew_vehicleId(String new_vehicleId) {
		this.new_vehicleId = new_vehicleId;
	}

	public String getNew_receiveaddress() {
		return new_receiveaddress;
	}

	public void setNew_receiveaddress(String new_receiveaddress) {
		this.new_receiveaddress = new_receiveaddress;
	}

	@Override
	public String toString() {
		return "CreateObdModel{" +
				"new_vehicleId='" + new_vehicleId + '\'' +
				", new_receiveaddress='" + new_receiveaddress + '\'' +
				'}';
	}
}
