// Stand-in of the AMap 2D map SDK (com.amap.api.maps2d): a plain view with no map tiles; it lays its markers out by position.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap(this);

    /** Where a child sits: a marker's icon at its position, or an info window (above != null) over that icon. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public final LatLng position;
        public final View above;

        public LayoutParams(LatLng position, View above) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.position = position;
            this.above = above;
        }
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * These lifecycle calls do nothing here, whereas the SDK's MapView needs them passed on from
     * its host.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    /** Fits the markers' bounds into the view (longitude across, latitude up), icons standing on their points. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLayoutParams() instanceof LayoutParams) {
                LatLng p = ((LayoutParams) getChildAt(i).getLayoutParams()).position;
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        int w = right - left, h = bottom - top, inset = Math.min(w, h) / 8;
        for (int pass = 0; pass < 2; pass++) { // icons first: the info windows are placed over them
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child.getLayoutParams() instanceof LayoutParams) || (((LayoutParams) child.getLayoutParams()).above == null) != (pass == 0)) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                double fx = maxLng > minLng ? (lp.position.longitude - minLng) / (maxLng - minLng) : 0.5;
                double fy = maxLat > minLat ? (maxLat - lp.position.latitude) / (maxLat - minLat) : 0.5;
                int x = inset + (int) (fx * (w - 2 * inset));
                int y = lp.above == null ? inset + (int) (fy * (h - 2 * inset)) : lp.above.getTop();
                int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
                child.layout(x - cw / 2, y - ch, x - cw / 2 + cw, y);
            }
        }
    }
}
