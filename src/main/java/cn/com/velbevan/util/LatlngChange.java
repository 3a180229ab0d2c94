package cn.com.velbevan.util;

/**
 * A latitude/longitude pair produced by a coordinate system conversion.
 */
public class LatlngChange {

    /**
     * Set only in the constructor, latitude first.
     */
    private final double lat;
    private final double lon;

    public LatlngChange(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
