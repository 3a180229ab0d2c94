package cn.com.velbevan.testing;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's Geocoder with the addresses a test gives for one point, the same for every Geocoder:
 * Robolectric's ShadowGeocoder keeps them per instance, out of reach of the one the app makes.
 * A test turns it on with {@code @Config(shadows = ShadowSharedGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class ShadowSharedGeocoder {
    /**
     * These are static so that every Geocoder instance sees the same point. Until a test sets one,
     * every lookup finds nothing.
     */
    private static double latitude;
    private static double longitude;
    private static List<Address> addresses = Collections.emptyList();

    /** The addresses found at the point; no other point has any. */
    public static void setFromLocation(double lat, double lng, List<Address> found) {
        latitude = lat;
        longitude = lng;
        addresses = found;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
        // The doubles are compared exactly, so the app must ask for the very coordinates the test
        // set.
        if (lat != latitude || lng != longitude) {
            return Collections.emptyList();
        }
        // The list is capped at maxResults: three addresses with maxResults 1 give only the first.
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }
}
