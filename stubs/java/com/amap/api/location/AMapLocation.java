// Stand-in of the AMap location SDK (com.amap.api.location): a position fix taken from Android's
// LocationManager, with the address parts that a geocoder would add left empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location fix) {
        super(fix);
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    /** The coordinates as text: a geocoder's street address can't be had here. */
    public String getAddress() {
        return getLatitude() + "," + getLongitude();
    }
}
