package cn.com.velbevan.ui.app.orderhandling.defectivepartsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class DefectivepartSearchAdapter extends RowAdapter<DefectivepartModel> {

    public DefectivepartSearchAdapter(Context context, List<DefectivepartModel> list) {
        super(context, list, R.layout.item_defectivepartsearch);
    }

    @Override
    protected void bind(View row, DefectivepartModel model) {
        // The error group id goes into userprofile_tv and the module into product_tv. The activity
        // reads them back by these view ids.
        setText(row, R.id.userprofile_tv, model.getNew_srv_errorgroupid());
        setText(row, R.id.name_tv, model.getNew_name());
        setText(row, R.id.product_tv, model.getNew_errormodule_id());
    }
}
