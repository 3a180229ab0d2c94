// Stand-in of the AMap search SDK (com.amap.api.services): an address search's answer, which nothing asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
