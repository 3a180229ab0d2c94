// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): a marker, shown as its icon view on the MapView.
package com.amap.api.maps2d.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

public class Marker {
    private final AMap mMap;
    private final ImageView mView;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private View mInfoWindow;

    /** Made by AMap.addMarker: the view shows the icon and carries the title as tag and content description. */
    public Marker(AMap map, MarkerOptions options, ImageView view) {
        mMap = map;
        mView = view;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        view.setTag(mTitle);
        view.setContentDescription(mTitle);
        view.setLayoutParams(new MapView.LayoutParams(mPosition, null));
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mView.setImageBitmap(icon == null ? null : icon.bitmap);
    }

    /** Puts the adapter's view (getInfoWindow, else getInfoContents) above the icon, in place of any other info window. */
    public void showInfoWindow() {
        ViewGroup map = (ViewGroup) mView.getParent();
        AMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        // Without an InfoWindowAdapter, this stub shows no window, unlike the AMap SDK, which then
        // draws a default window of the title and snippet.
        if (map == null || adapter == null) {
            return;
        }
        View window = adapter.getInfoWindow(this);
        if (window == null) {
            // Here the contents become the whole window, where the AMap SDK puts them inside its
            // default frame.
            window = adapter.getInfoContents(this);
        }
        if (window == null) {
            return;
        }
        for (int i = map.getChildCount() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = map.getChildAt(i).getLayoutParams();
            if (lp instanceof MapView.LayoutParams && ((MapView.LayoutParams) lp).above != null) {
                map.removeViewAt(i);
            }
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        mInfoWindow = window;
        map.addView(window, new MapView.LayoutParams(mPosition, mView));
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            ((ViewGroup) mInfoWindow.getParent()).removeView(mInfoWindow);
        }
        mInfoWindow = null;
    }

    public boolean isInfoWindowShown() {
        ViewGroup.LayoutParams lp = mInfoWindow == null || mInfoWindow.getParent() == null ? null : mInfoWindow.getLayoutParams();
        return lp instanceof MapView.LayoutParams && ((MapView.LayoutParams) lp).above == mView;
    }
}
