package cn.com.velbevan.ui.app.orderhandling.onelevelsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class OneLevelSearchAdapter extends RowAdapter<OneLevelModel> {

    public OneLevelSearchAdapter(Context context, List<OneLevelModel> list) {
        super(context, list, R.layout.item_onelevelsearch);
    }

    @Override
    protected void bind(View row, OneLevelModel model) {
        // Keep the reason id in reasonid_tv and the name in name_tv, because a pick reads both
        // values back from those exact views.
        setText(row, R.id.reasonid_tv, model.getNew_complete_reasonid());
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
