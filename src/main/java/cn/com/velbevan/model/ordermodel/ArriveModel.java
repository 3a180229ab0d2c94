package cn.com.velbevan.model.ordermodel;

/**
 * Body of the arrive calls: the order id, "lng,lat" coordinates and the address.
 */
public class ArriveModel {

    private String id;
    /**
     * Longitude comes first, then latitude, e.g. "121.47,31.23". Swapping them places the arrival
     * elsewhere.
     */
    private String coordinates;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
