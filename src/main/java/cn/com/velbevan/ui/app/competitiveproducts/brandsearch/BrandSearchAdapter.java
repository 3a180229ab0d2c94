package cn.com.velbevan.ui.app.competitiveproducts.brandsearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the lookup picker: the shown name and, hidden, the id the picker reads back on a tap.
 */
public class BrandSearchAdapter extends RowAdapter<BrandModel> {

    public BrandSearchAdapter(Context context, List<BrandModel> list) {
        super(context, list, R.layout.item_lookup_search);
    }

    @Override
    protected void bind(View row, BrandModel model) {
        setText(row, R.id.name_tv, model.getName());
        // The competitor id goes into reasonid_tv, the hidden view the picker reads back on a tap.
        // Swapping the two views would return the name instead.
        setText(row, R.id.reasonid_tv, model.getCompetitorid());
    }
}
