// Stand-in of the AMap location SDK (com.amap.api.location), which gives no fix under Robolectric:
// the listener of position fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
