/*
 * Binds CountyModel rows to the shared item_search_name layout, showing only each county's name.
 */
package cn.com.velbevan.ui.app.sell.sellClient.county;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list: the name of each CountyModel.
 */
public class CountySearchAdapter extends RowAdapter<CountyModel> {

    public CountySearchAdapter(Context context, List<CountyModel> list) {
        super(context, list, R.layout.item_search_name);
    }

    /**
     * Fills the row's name_tv with getNew_name(); no other view in the row is set here.
     */
    @Override
    protected void bind(View row, CountyModel model) {
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
