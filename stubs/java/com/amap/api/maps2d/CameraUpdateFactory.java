// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): makes camera changes.
package com.amap.api.maps2d;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
