package cn.com.velbevan.ui.app.orderhandling.materialsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class MaterialSearchAdapter extends RowAdapter<MaterialModel> {

    public MaterialSearchAdapter(Context context, List<MaterialModel> list) {
        super(context, list, R.layout.item_materialsearch);
    }

    @Override
    protected void bind(View row, MaterialModel model) {
        // The product id goes into userprofile_tv and the product number into product_tv. A pick
        // is read back from these same views.
        setText(row, R.id.userprofile_tv, model.getProductid());
        setText(row, R.id.name_tv, model.getName());
        setText(row, R.id.product_tv, model.getProductnumber());
    }
}
