// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): a change of the camera (here only a zoom level).
package com.amap.api.maps2d;

public class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
