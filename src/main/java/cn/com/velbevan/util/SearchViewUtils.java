package cn.com.velbevan.util;

import android.graphics.Color;
import android.view.View;
import android.widget.SearchView;

public class SearchViewUtils {

    /**
     * Removes the underline of the SearchView's text plate so the view's own background shows.
     */
    public static void searchviewbg(SearchView searchView) {
        // The plate's id is looked up by name at run time. If it is not found, plate is null and
        // nothing changes.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View plate = searchView.findViewById(id);
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
