// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): the map of a MapView; markers are clickable views on it.
package com.amap.api.maps2d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private MyLocationStyle mMyLocationStyle;
    private boolean mMyLocationEnabled;
    private float mZoom;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    AMap(MapView view) {
        mView = view;
    }

    /** Adds the marker's icon view to the map; a click on it goes to the marker click listener. */
    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(mView.getContext());
        Marker marker = new Marker(this, options, icon);
        icon.setOnClickListener(v -> {
            // The listener's result is ignored; the SDK shows the info window when it returns
            // false.
            if (mMarkerClickListener != null) {
                mMarkerClickListener.onMarkerClick(marker);
            }
        });
        mMarkers.add(marker);
        mView.addView(icon);
        return marker;
    }

    /** Takes every marker and info window off the map. */
    public void clear() {
        mMarkers.clear();
        mView.removeAllViews();
    }

    public List<Marker> getMapScreenMarkers() {
        // All markers, not only those on screen as in the SDK.
        return new ArrayList<>(mMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** The adapter a marker asks for its info window. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /** The newest fix of Android's LocationManager over its enabled providers, or null before any. */
    @SuppressLint("MissingPermission")
    public Location getMyLocation() {
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        return newest;
    }

    public void animateCamera(CameraUpdate update) {
        mZoom = update.zoom;
    }
}
