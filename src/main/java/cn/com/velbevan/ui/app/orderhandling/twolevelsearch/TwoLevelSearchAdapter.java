package cn.com.velbevan.ui.app.orderhandling.twolevelsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class TwoLevelSearchAdapter extends RowAdapter<TwoLevelModel> {

    public TwoLevelSearchAdapter(Context context, List<TwoLevelModel> list) {
        super(context, list, R.layout.item_twolevelsearch);
    }

    @Override
    protected void bind(View row, TwoLevelModel model) {
        // This is the detail reason id, not the first-level one. The activity reads it back from
        // reasonid_tv, so keep it in that view.
        setText(row, R.id.reasonid_tv, model.getNew_complete_detailreasonid());
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
