/*
 * Callback interface that receives a Location when the position changes.
 */
package cn.com.velbevan.ui.corelib.location;

public interface LocationChangedListener {
    void onLocationChanged(Location location);
}
