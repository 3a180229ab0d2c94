package cn.com.velbevan.ui.app.orderhandling.checktype;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class ChecktypeSearchAdapter extends RowAdapter<ChecktypeModel> {

    public ChecktypeSearchAdapter(Context context, List<ChecktypeModel> list) {
        super(context, list, R.layout.item_checktypesearch);
    }

    @Override
    protected void bind(View row, ChecktypeModel model) {
        // The activity reads a pick back from these views, so checktype_tv holds the id that the
        // pick returns.
        setText(row, R.id.checktype_tv, model.getNew_srv_checktypeid());
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
