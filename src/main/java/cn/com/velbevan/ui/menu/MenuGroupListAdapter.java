/*
 * Binds a list of menu groups to rows, each row holding a title and a grid of that group's child
 * menus, and turns a tap on a grid cell into an activity launch chosen by the child's menu code.
 * getView inflates a row once and caches its views in a ViewHolder. On every bind it sets the
 * title, gives the grid a fresh GridMenuAdapter and a fresh click listener for this group, and
 * shows the title on every row but the first. The listener reads the child at the tapped grid
 * position and walks a chain of exact code comparisons, and a code that matches none of them opens
 * the web view on the child's URL.
 */
package cn.com.velbevan.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.BuildConfig;
import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.X5WebViewActivity;
import cn.com.velbevan.ui.app.competitiveproducts.MainCollectionOrderActivity;
import cn.com.velbevan.ui.app.deviceList.DeviceListActivity;
import cn.com.velbevan.ui.app.dispatch.MainDispatchActivity;
import cn.com.velbevan.ui.app.innerorder.MainInnerOrderActivity;
import cn.com.velbevan.ui.app.lease.punchin.PunchInActivity;
import cn.com.velbevan.ui.app.myapproves.ApproveListActivity;
import cn.com.velbevan.ui.app.obdRepairs.ObdRepairsActivity;
import cn.com.velbevan.ui.app.oldCheck.OldCheckActivity;
import cn.com.velbevan.ui.app.orderhandling.MainOrderActivity;
import cn.com.velbevan.ui.app.orderhandling.OfflineActivity;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.repository.RepositoryActivity;
import cn.com.velbevan.ui.app.sell.SellActivity;
import cn.com.velbevan.ui.app.technologySupport.TechSupportActivity;
import cn.com.velbevan.ui.app.xgss.XGSSActivity;
import cn.com.velbevan.ui.corelib.widget.WrappingGridView;

import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class MenuGroupListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in, and may be null, which every method below treats as an empty
     * list.
     */
    private List<SystemMenuModel> mGroupList;

    public MenuGroupListAdapter(Context context, List<SystemMenuModel> menuGroups) {
        mContext = context;
        mGroupList = menuGroups;
    }

    @Override
    public int getCount() {
        if (mGroupList == null) return 0;
        return mGroupList.size();
    }

    @Override
    public SystemMenuModel getItem(int position) {
        // A null list yields null, which getView turns into a null row; otherwise List.get throws
        // for a position outside the list.
        if (mGroupList == null) return null;
        return mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SystemMenuModel menuGroup = getItem(position);

        // Only reached for a null list or a null element in it.
        if (menuGroup == null) return null;

        ViewHolder holder;
        // A new row is inflated and its three views are looked up once; a recycled row gets them
        // back from its tag, so the lookups are not repeated on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout attributes are not resolved against
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_application_menugroup_item, null);
            holder.gridMenuGroupList = (WrappingGridView) convertView
                    .findViewById(R.id.gv_menugroup);
            holder.tvMenuGroupTitle = (TextView) convertView
                    .findViewById(R.id.tv_menugroup_title);
            holder.layoutMenuGroupTitle = convertView
                    .findViewById(R.id.layout_menugroup_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvMenuGroupTitle.setText(menuGroup.getSystemMenuName());
        int menuItemResId;
        // The first group draws its cells with its own layout and every later group shares a
        // second one; for example, position 0 gets fragment_application_menu_item and position 3
        // gets fragment_application_menu_item2.
        if (position == 0) {
            menuItemResId = R.layout.fragment_application_menu_item;
        } else {
            menuItemResId = R.layout.fragment_application_menu_item2;
        }
        // A new adapter is set on every bind, so a recycled row never keeps the previous group's
        // children or cell layout.
        holder.gridMenuGroupList.setAdapter(new GridMenuAdapter(mContext,menuItemResId,
                menuGroup.getChildren()));
        // The listener is also replaced on every bind and captures this row's menuGroup; its own
        // position parameter is the cell index inside the grid, not the row index.
        holder.gridMenuGroupList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Checks the outer group list; the tapped child is then fetched from this
                        // group's children by the cell index.
                        if(mGroupList != null && mGroupList.size()!=0){
                            if (BuildConfig.DEBUG) {
                                Log.d("test", "按键key:"+
                                        menuGroup.getChildren().get(position).getSystemMenuCode());
                            }

                            // The first matching code wins, and the comparison is exact and
                            // case-sensitive.
                            if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_SERVICE")){
                                Intent intent = new Intent(mContext, MainOrderActivity.class);
                                mContext.startActivity(intent);

                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OFFLINE")){
                                Intent intent = new Intent(mContext, OfflineActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_INNERORDER")){
                                Intent intent = new Intent(mContext, MainInnerOrderActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_DISPATCH")){
                                Intent intent = new Intent(mContext, MainDispatchActivity.class);
                                mContext.startActivity(intent);
                            } else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_LEASEPUNCH")){
                                Intent intent = new Intent(mContext, PunchInActivity.class);
                                mContext.startActivity(intent);
                            } else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_LEASE_INSPECTIONORDER")){
                                // A different MainOrderActivity from the one imported above, so it
                                // is named with its full package.
                                Intent intent = new Intent(mContext, cn.com.velbevan.ui.app.lease.inspectionorder.MainOrderActivity.class);
                                mContext.startActivity(intent);
                            }   else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_COMPETITIVEPRODUCTS_COLLECTIONORDER")){
                                Intent intent = new Intent(mContext, MainCollectionOrderActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_KNOWLEDGE")){
                                Intent intent = new Intent(mContext, RepositoryActivity.class);
                                mContext.startActivity(intent);
                            }
                            else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OLDPARTSCHECK_NONLOCAL")){
                                Intent intent = new Intent(mContext, OldCheckActivity.class);
                                // All four old-parts codes open the same activity and differ only
                                // in checkListType: NONLOCAL 1, RECYCLE 2, CLAIM 3, REPAIR 4.
                                intent.putExtra("checkListType", 1);//非本地
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OLDPARTSCHECK_RECYCLE")){
                                Intent intent = new Intent(mContext, OldCheckActivity.class);
                                intent.putExtra("checkListType", 2);//回收旧件
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OLDPARTSCHECK_CLAIM")){
                                Intent intent = new Intent(mContext, OldCheckActivity.class);
                                intent.putExtra("checkListType", 3);//索赔旧件
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OLDPARTSCHECK_REPAIR")){
                                Intent intent = new Intent(mContext, OldCheckActivity.class);
                                intent.putExtra("checkListType", 4);//修理旧件
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_OBDREPAIRORDER")){
                                Intent intent = new Intent(mContext, ObdRepairsActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_TERMINALSALES")){
                                Intent intent = new Intent(mContext, SellActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_TECHNOLOGY")){
                                Intent intent = new Intent(mContext, TechSupportActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_MYDEVICE")){
                                Intent intent = new Intent(mContext, DeviceListActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_MYAPPROVES")){
                                Intent intent = new Intent(mContext, ApproveListActivity.class);
                                mContext.startActivity(intent);
                            }else if(menuGroup.getChildren().get(position).getSystemMenuCode().equals("APP_PARTSEARCH")){
                                // The action log is written on a background thread by the deferred
                                // manager; done and fail ignore the outcome, and the search screen
                                // starts at once without waiting for the write.
                                new AndroidDeferredManager().when(
                                        (Callable<Void>) () -> {
                                            //U2_U22 写操作日志
                                            OrderManager.getInstance(mContext).writeActionLog("U2_U22");
                                            return null;
                                        }).done(result ->{

                                }).fail(throwable -> {

                                });

                                Intent intent = new Intent(mContext, XGSSActivity.class);
                                mContext.startActivity(intent);
                            }else{
                                // Any code not matched above opens the web view with the child's
                                // URL.
                                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                                // The child's URL is passed under the key "extra.url".
                                intent.putExtra("extra.url",menuGroup.getChildren().get(position).getSystemMenuUrl());
                                mContext.startActivity(intent);
                            }
                        }

                    }
                });

        // Only the first group hides its title. Every other row makes it visible again, so a
        // row that reuses the first row's view shows its title.
        if (position == 0) {
            holder.layoutMenuGroupTitle.setVisibility(View.GONE);
        } else {
            holder.layoutMenuGroupTitle.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's title, title container and grid so a recycled row can be rebound without
     * new lookups.
     */
    final class ViewHolder {
        TextView tvMenuGroupTitle;
        View layoutMenuGroupTitle;
        WrappingGridView gridMenuGroupList;
    }
}
