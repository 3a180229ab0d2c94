/*
 * Fills the platform's two-line list row for each service car, with its name in text1 and its OBD
 * file value in text2.
 */
package cn.com.velbevan.ui.app.obdRepairs.serviceCarSearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the service-car search: the car's name and its OBD number.
 */
public class SvCarSearchAdapter extends RowAdapter<ServiceCarModel> {

    public SvCarSearchAdapter(Context context, List<ServiceCarModel> list) {
        // Uses the built-in simple_list_item_2 layout, so no app layout is needed.
        super(context, list, android.R.layout.simple_list_item_2);
    }

    @Override
    protected void bind(View row, ServiceCarModel model) {
        setText(row, android.R.id.text1, model.getNew_name());
        setText(row, android.R.id.text2, model.getNew_obdfile());
    }
}
