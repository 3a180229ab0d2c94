/*
 * Plain holder of the departure request, filled through the setters; field names are kept as
 * spelled, with the server's underscore style for new_tripmode.
 */
package cn.com.velbevan.model.ordermodel;

/**
 * Body of the departure calls: order id, plate number, "lng,lat" coordinates, address, trip mode and worker.
 */
public class DepartModel {

    private String id;
    private String plateNumber;
    private String coordinates;
    private String address;
    /**
     * An int, so a trip mode that was never set holds 0, never null.
     */
    private int new_tripmode;
    private String workerid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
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

    public int getNew_tripmode() {
        return new_tripmode;
    }

    public void setNew_tripmode(int new_tripmode) {
        this.new_tripmode = new_tripmode;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }
}
