package cn.com.velbevan.ui.app.sell.sell_Intention.ClientSearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list: the name of each ClientModelMy.
 */
public class ClientSearchAdapter extends RowAdapter<ClientModelMy> {

    public ClientSearchAdapter(Context context, List<ClientModelMy> list) {
        super(context, list, R.layout.item_search_name);
    }

    @Override
    protected void bind(View row, ClientModelMy model) {
        // Fills only name_tv of the shared item_search_name layout. No other field of the client
        // is shown.
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
