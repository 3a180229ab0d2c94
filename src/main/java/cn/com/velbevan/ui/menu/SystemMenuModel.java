/*
 * Stores each owner's navigation menu as ActiveAndroid rows and maps it to JSON through fastjson
 * names on the accessors, which differ from the column names (MenuCode for SystemMenuCode, MenuSeq
 * for DisplayOrder). A menu points to its parent in two ways, by parent id and by parent code.
 * loadTree follows ids to build a two-level tree. loadAll joins on codes to return a flat list in
 * parent-then-child order. Every query filters by owner, and the static loaders return null for a
 * null or empty owner.
 */
package cn.com.velbevan.ui.menu;

import cn.com.velbevan.util.StringUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Table(name = "SystemMenuModel")
public class SystemMenuModel extends Model {

    @Column(name = "SystemMenuId")
    private String mSystemMenuId;

    @Column(name = "SystemMenuCode")
    private String mSystemMenuCode;

    @Column(name = "SystemMenuName")
    private String mSystemMenuName;

    @Column(name = "ParentSystemMenuId")
    private String mParentSystemMenuId;

    /**
     * loadAll matches this against another row's SystemMenuCode and leaves out rows where it is
     * null or empty.
     */
    @Column(name = "ParentSystemMenuCode")
    private String mParentSystemMenuCode;

    @Column(name = "DisplayOrder")
    private int mDisplayOrder;

    @Column(name = "SystemMenuUrl")
    private String mSystemMenuUrl;

    @Column(name = "SystemMenuIcon")
    private String mSystemMenuIcon;

    @Column(name = "SystemMenuBadge")
    private int mSystemMenuBadge;

    /**
     * Every query compares this column with the owner argument, so rows of different owners never
     * mix in one result.
     */
    @Column(name = "Owner")
    private String mOwner;

    /**
     * Not a column, so it is never stored. loadTree fills it for root menus and JSON "Children"
     * can set it; otherwise it stays null.
     */
    private List<SystemMenuModel> mChildren;

    @JSONField(name = "SystemMenuId")
    public void setSystemMenuId(String systemMenuId) {
        mSystemMenuId = systemMenuId;
    }

    @JSONField(name = "MenuCode")
    public void setSystemMenuCode(String systemMenuCode) {
        mSystemMenuCode = systemMenuCode;
    }

    @JSONField(name = "MenuName")
    public void setSystemMenuName(String systemMenuName) {
        mSystemMenuName = systemMenuName;
    }

    @JSONField(name = "MenuSeq")
    public void setDisplayOrder(int displayOrder) {
        mDisplayOrder = displayOrder;
    }

    @JSONField(name = "ParentMenuId")
    public void setParentSystemMenuId(String parentSystemMenuId) {
        mParentSystemMenuId = parentSystemMenuId;
    }

    @JSONField(name = "ParentMenuCode")
    public void setParentSystemMenuCode(String parentSystemMenuCode) {
        mParentSystemMenuCode = parentSystemMenuCode;
    }

    @JSONField(name = "MenuUrl")
    public void setSystemMenuUrl(String systemMenuUrl) {
        mSystemMenuUrl = systemMenuUrl;
    }

    @JSONField(name = "MenuIcon")
    public void setSystemMenuIcon(String systemMenuIcon) {
        mSystemMenuIcon = systemMenuIcon;
    }

    @JSONField(name = "Children")
    public void setChildren(List<SystemMenuModel> children) {
        mChildren = children;
    }

    public void setSystemMenuBadge(int systemMenuBadge) {
        mSystemMenuBadge = systemMenuBadge;
    }

    @JSONField(name = "SystemMenuId")
    public String getSystemMenuId() {
        return mSystemMenuId;
    }

    @JSONField(name = "MenuCode")
    public String getSystemMenuCode() {
        return mSystemMenuCode;
    }

    @JSONField(name = "MenuName")
    public String getSystemMenuName() {
        return mSystemMenuName;
    }

    @JSONField(name = "ParentMenuId")
    public String getParentSystemMenuId() {
        return mParentSystemMenuId;
    }

    @JSONField(name = "ParentMenuCode")
    public String getParentSystemMenuCode() {
        return mParentSystemMenuCode;
    }

    @JSONField(name = "MenuUrl")
    public String getSystemMenuUrl() {
        return mSystemMenuUrl;
    }

    @JSONField(name = "MenuIcon")
    public String getSystemMenuIcon() {
        return mSystemMenuIcon;
    }

    public int getSystemMenuBadge() {
        return mSystemMenuBadge;
    }

    @JSONField(name = "MenuSeq")
    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    @JSONField(name = "Children")
    public List<SystemMenuModel> getChildren() {
        return mChildren;
    }

    /**
     * Self-joins the table, with alias a as the menu and b as its parent, where a's parent code
     * equals b's menu code and both rows have this owner. Only menus with a non-empty parent code
     * and an existing parent row come back. Rows are sorted by the parent's DisplayOrder and then
     * their own. For example, parent B (order 0) with child b1 and parent A (order 1) with
     * children a2 (order 2) and a1 (order 1) give b1, a1, a2.
     */
    public static List<SystemMenuModel> loadAll(String owner) {
        if (StringUtils.isNullOrEmpty(owner)) {
            return null;
        }
        return new Select().from(SystemMenuModel.class).as("a")
                .innerJoin(SystemMenuModel.class).as("b")
                .on("a.ParentSystemMenuCode = b.SystemMenuCode")
                .where("a.ParentSystemMenuCode is not null and a.ParentSystemMenuCode<>'' and a.Owner=? and b.Owner=?", owner, owner)
                .orderBy("b.DisplayOrder,a.DisplayOrder asc")
                .execute();
    }

    /**
     * Builds only two levels. Roots are menus whose parent id is null or empty, and each root gets
     * its direct children, one query per root. Grandchildren are not attached, so their children
     * lists stay null.
     */
    public static List<SystemMenuModel> loadTree(String owner) {
        if (StringUtils.isNullOrEmpty(owner)) {
            return null;
        }
        List<SystemMenuModel> rootMenus = getChildrenByParentId(owner, "");
        if (rootMenus == null) {
            return null;
        }

        for (SystemMenuModel menu : rootMenus) {
            menu.setChildren(getChildrenByParentId(owner, menu.getSystemMenuId()));
        }
        return rootMenus;
    }

    /**
     * An empty parentMenuId selects root menus, because IFNULL turns a null parent id into an
     * empty string before the comparison.
     */
    public static List<SystemMenuModel> getChildrenByParentId(String owner, String parentMenuId) {
        return new Select().from(SystemMenuModel.class)
                .where("IFNULL(ParentSystemMenuId,'')=? and Owner=?", parentMenuId, owner)
                .orderBy("DisplayOrder asc")
                .execute();
    }

    /**
     * Returns null without querying when either argument is null or empty. Otherwise it returns
     * the first row with that id for the owner, or null.
     */
    public static SystemMenuModel getSystemMenuById(String owner, String systemMenuId) {
        if (StringUtils.isNullOrEmpty(owner) || StringUtils.isNullOrEmpty(systemMenuId)) {
            return null;
        }
        return new Select().from(SystemMenuModel.class)
                .where("SystemMenuId=? and Owner=?", systemMenuId, owner)
                .executeSingle();
    }
}
