// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): the map's controls; no control is drawn, the settings are only kept.
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButton;
    private boolean compass;
    private boolean scaleControls;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
