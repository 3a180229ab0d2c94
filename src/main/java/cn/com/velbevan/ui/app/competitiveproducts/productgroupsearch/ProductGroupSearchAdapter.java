package cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the lookup picker: the shown name and, hidden, the id the picker reads back on a tap.
 */
public class ProductGroupSearchAdapter extends RowAdapter<ProductGroupModel> {

    public ProductGroupSearchAdapter(Context context, List<ProductGroupModel> list) {
        super(context, list, R.layout.item_lookup_search);
    }

    @Override
    protected void bind(View row, ProductGroupModel model) {
        setText(row, R.id.name_tv, model.getNew_name());
        // The product group id goes into reasonid_tv, which the picker reads on a tap. The name
        // view is only for display.
        setText(row, R.id.reasonid_tv, model.getNew_productgroupid());
    }
}
