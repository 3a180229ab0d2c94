/*
 * Payload of the mobile menu fetch: the sync time, a menu style code and the top-level menu list,
 * which SystemMenuManager stores per user.
 */
package cn.com.velbevan.ui.menu;

import java.util.List;

public class MobileSystemMenuModel {
    private String mSystemMenuSyncTime;
    private int mSystemMenuStyle;
    /**
     * Top-level menus; each may carry its own children, saved recursively.
     */
    private List<SystemMenuModel> mSystemMenuList;

    public String getSystemMenuSyncTime() {
        return mSystemMenuSyncTime;
    }

    public void setSystemMenuSyncTime(String systemMenuSyncTime) {
        this.mSystemMenuSyncTime = systemMenuSyncTime;
    }

    public int getSystemMenuStyle() {
        return mSystemMenuStyle;
    }

    public void setSystemMenuStyle(int systemMenuStyle) {
        this.mSystemMenuStyle = systemMenuStyle;
    }

    public List<SystemMenuModel> getSystemMenuList() {
        return mSystemMenuList;
    }

    public void setSystemMenuList(List<SystemMenuModel> systemMenuList) {
        this.mSystemMenuList = systemMenuList;
    }
}
