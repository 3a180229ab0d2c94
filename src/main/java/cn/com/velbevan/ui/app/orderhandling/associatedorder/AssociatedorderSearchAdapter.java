package cn.com.velbevan.ui.app.orderhandling.associatedorder;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class AssociatedorderSearchAdapter extends RowAdapter<AssociatedorderModel> {

    public AssociatedorderSearchAdapter(Context context, List<AssociatedorderModel> list) {
        super(context, list, R.layout.item_associatedordersearch);
    }

    @Override
    protected void bind(View row, AssociatedorderModel model) {
        // The activity reads a pick back from these views, so workorder_tv holds the id that the
        // pick returns.
        setText(row, R.id.workorder_tv, model.getNew_srv_workorderid());
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
