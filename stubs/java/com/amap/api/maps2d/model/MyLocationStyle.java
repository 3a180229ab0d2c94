// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): how the own position would be drawn; only kept.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    private long interval;
    private boolean show;
    private BitmapDescriptor icon;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.show = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
