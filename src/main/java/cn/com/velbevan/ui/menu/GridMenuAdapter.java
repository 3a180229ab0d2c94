package cn.com.velbevan.ui.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * The items of one menu group in its grid: name and badge count, in the cell layout the group row picks.
 */
public class GridMenuAdapter extends RowAdapter<SystemMenuModel> {

    public GridMenuAdapter(Context context, int itemResId, List<SystemMenuModel> menus) {
        super(context, menus, itemResId);
    }

    @Override
    public int getCount() {
        // Unlike the base class, a null list shows no items instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected void bind(View row, SystemMenuModel menu) {
        setText(row, R.id.tv_menu_name, menu.getSystemMenuName());
        TextView badge = row.findViewById(R.id.tv_menu_badge);
        badge.setText(String.valueOf(menu.getSystemMenuBadge()));
        // Rows are recycled, so visibility is set both ways; a zero or negative count hides the
        // badge.
        badge.setVisibility(menu.getSystemMenuBadge() > 0 ? View.VISIBLE : View.GONE);
    }
}
