/*
 * Binds each work-hour standard to a row of item_workhourstandard, showing its name and its
 * standard hours as text.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.WorkHourStandardModel;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;
import cn.com.velbevan.util.StringUtils;

import java.util.List;

public class WorkHourStandardSearchAdapter extends RowAdapter<WorkHourStandardModel> {

    public WorkHourStandardSearchAdapter(Context context, List<WorkHourStandardModel> list) {
        super(context, list, R.layout.item_workhourstandard);
    }

    @Override
    protected void bind(View row, WorkHourStandardModel model) {
        setText(row, R.id.tv_workname, model.getNew_name());
        // The hour value is a double, so it goes through StringUtils.doubletostring before it
        // reaches the text view.
        setText(row, R.id.tv_workhourstandard, StringUtils.doubletostring(model.getNew_workhour()));
    }
}
