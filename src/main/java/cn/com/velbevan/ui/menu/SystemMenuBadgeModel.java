/*
 * One badge count for the menu with the given code, as fetched from the server's badge list.
 */
package cn.com.velbevan.ui.menu;

public class SystemMenuBadgeModel {
    private String SystemMenuCode;
    private int SystemMenuBadge;

    public void setSystemMenuCode(String systemMenuCode){
        this.SystemMenuCode = systemMenuCode;
    }
    public String getSystemMenuCode(){
        return this.SystemMenuCode;
    }

    public void setSystemMenuBadge(int systemMenuBadge){
        this.SystemMenuBadge = systemMenuBadge;
    }
    public int getSystemMenuBadge(){
        return this.SystemMenuBadge ;
    }
}
