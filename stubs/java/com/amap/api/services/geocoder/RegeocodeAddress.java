// Stand-in of the AMap search SDK (com.amap.api.services): the address Android's Geocoder found for a point.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final String mFormatAddress;
    private final String mCity;

    RegeocodeAddress(Address address) {
        mFormatAddress = address.getAddressLine(0);
        mCity = address.getLocality();
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getCity() {
        return mCity;
    }
}
