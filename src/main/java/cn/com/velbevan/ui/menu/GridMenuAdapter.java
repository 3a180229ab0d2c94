package cn.com.velbevan.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

/**
 * The items of one menu group in its grid: name and badge count, in the cell layout the group row picks.
 */
public class GridMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mItemResId;
    private final List<SystemMenuModel> mMenus;

    public GridMenuAdapter(Context context, int itemResId, List<SystemMenuModel> menus) {
        mContext = context;
        mItemResId = itemResId;
        mMenus = menus;
    }

    @Override
    public int getCount() {
        return mMenus == null ? 0 : mMenus.size();
    }

    @Override
    public SystemMenuModel getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemResId, parent, false);
        }
        SystemMenuModel menu = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(menu.getSystemMenuName());
        TextView badge = convertView.findViewById(R.id.tv_menu_badge);
        badge.setText(String.valueOf(menu.getSystemMenuBadge()));
        badge.setVisibility(menu.getSystemMenuBadge() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
