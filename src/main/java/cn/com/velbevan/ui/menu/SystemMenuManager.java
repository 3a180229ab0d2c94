/*
 * Keeps the locally stored menu tree and its badge counts in step with the server for the current
 * user. syncSystemMenus fetches the menu payload and, inside one database transaction, replaces
 * the user's stored menus with the fetched tree, saving each node before its children, then
 * records the sync time and menu style on the user. syncSystemMenuBadges fetches badge counts and
 * writes each one onto the stored rows with the matching code. Both fetches go through the rest
 * client of the Context, which must be a BaseActivity, and getInstance hands out one manager per
 * Context.
 */
package cn.com.velbevan.ui.menu;

import android.content.Context;

import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.user.SystemUserModel;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.StringUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Update;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.WeakHashMap;

public class SystemMenuManager {
    private Context mContext;
    /**
     * Created with the manager's Context and shown when the menu fetch returns error code 409.
     */
    private ErrorDialog errorDialog;
    /**
     * One manager per Context, cached while in use. Keys and values are held weakly, so a
     * Context that is no longer used can be collected.
     */
    private final static WeakHashMap<Context, WeakReference<SystemMenuManager>> sMenuManagers = new WeakHashMap<Context, WeakReference<SystemMenuManager>>();

    private SystemMenuManager(Context context) {
        mContext = context;
        errorDialog = new ErrorDialog(context);
    }

    /**
     * Returns null for a null Context; otherwise reuses the cached manager or builds and caches a
     * new one.
     */
    public synchronized static SystemMenuManager getInstance(Context context) {
        synchronized (SystemMenuManager.class) {
            if (context == null)
                return null;
            WeakReference<SystemMenuManager> ref = sMenuManagers.get(context);
            // A cached reference whose manager has already been collected counts as absent, so a
            // new manager replaces it.
            SystemMenuManager manager = ref == null ? null : ref.get();
            if (manager == null) {
                manager = new SystemMenuManager(context);
                sMenuManagers.put(context, new WeakReference<SystemMenuManager>(manager));
            }
            return manager;
        }
    }

    public void syncSystemMenus() throws IOException {
        MobileSystemMenuModel menuModel = getSyncSystemMenus();
        // A null payload leaves the database untouched.
        if (menuModel == null) return;
        ActiveAndroid.beginTransaction();
        try {
            String currentUserId = CurrentUser.getInstance().getId();
            // A null or empty list keeps the stored menus as they are, but the sync time and style
            // below are still written.
            if (menuModel.getSystemMenuList()!= null && menuModel.getSystemMenuList().size()>0) {
                deleteAllSystemMenus();
                recursionSaveSystemMenus(menuModel.getSystemMenuList());
            }
            SystemUserModel.updateSystemMenuSyncTime(currentUserId, menuModel.getSystemMenuSyncTime());
            SystemUserModel.updateSystemMenuStyle(currentUserId, menuModel.getSystemMenuStyle());
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls back, so a failure mid-save leaves the
            // earlier menus in place.
            ActiveAndroid.endTransaction();
        }
    }

    private MobileSystemMenuModel getSyncSystemMenus() throws IOException {
        String systemMenuSyncTime = "";
        String requestAddress = null;
        try {
            requestAddress = AppUtils.getServerUrl(mContext) + "api/PortalMenu/MobileMenu/{0}" + URLEncoder.encode(systemMenuSyncTime, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Casts the Context to BaseActivity, so a manager built on any other Context fails here
        // with ClassCastException.
        MobileMenuContainer container = ((BaseActivity) mContext).getRestClient().getObjectSync(requestAddress, MobileMenuContainer.class);
        // For example, code 409 shows the error dialog and then still throws below, since 409 is
        // not 0.
        if (container.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        // Any non-zero code becomes a RuntimeException carrying the server message, not an
        // IOException.
        if (container.getErrorCode() != 0) {
            throw new RuntimeException(container.getMessage());
        }
        return container.getData();
    }

    public void syncSystemMenuBadges() throws IOException {
        List<SystemMenuBadgeModel> badges = getSystemMenuBadges();
        // With no badges returned, no transaction is opened and the stored counts stay as they
        // are.
        if(badges == null || badges.size() == 0) return;
        ActiveAndroid.beginTransaction();
        try {
            for (SystemMenuBadgeModel badge : badges) {
                // Keyed only on the menu code, so every stored row with that code takes the count,
                // and a code with no stored row changes nothing.
                new Update(SystemMenuModel.class)
                        .set("SystemMenuBadge=?",badge.getSystemMenuBadge())
                        .where("SystemMenuCode=?",badge.getSystemMenuCode()).execute();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private List<SystemMenuBadgeModel> getSystemMenuBadges() throws IOException {
        String requestAddress  = AppUtils.getServerUrl(mContext) + "api/SystemMenu/GetBadges";
        List<SystemMenuBadgeModel> result = ((BaseActivity) mContext).getRestClient().getArraySync(requestAddress,SystemMenuBadgeModel.class);
        return result;
    }

    private void recursionSaveSystemMenus(List<SystemMenuModel> systemMenus) {
        if (systemMenus == null || systemMenus.size() == 0) return;
        String currentUserId = CurrentUser.getInstance().getId();
        for (SystemMenuModel model : systemMenus) {
            String id = model.getSystemMenuId();
            // An entry without an id is skipped together with its whole subtree, since the
            // recursion below is never reached for it.
            if (StringUtils.isNullOrEmpty(id)) continue;
            SystemMenuModel dbModel = SystemMenuModel.getSystemMenuById(currentUserId, id);
            // A lookup miss creates a new row owned by the current user; a hit is updated in
            // place.
            if (dbModel == null) {
                dbModel = new SystemMenuModel();
                dbModel.setSystemMenuId(id);
                dbModel.setOwner(currentUserId);
            }
            dbModel.setSystemMenuCode(model.getSystemMenuCode());
            dbModel.setSystemMenuName(model.getSystemMenuName());
            dbModel.setParentSystemMenuId(model.getParentSystemMenuId());
            dbModel.setParentSystemMenuCode(model.getParentSystemMenuCode());
            dbModel.setSystemMenuUrl(model.getSystemMenuUrl());
            dbModel.setSystemMenuIcon(model.getSystemMenuIcon());
            dbModel.setDisplayOrder(model.getDisplayOrder());
            // Each node is saved before its children are.
            dbModel.save();
            recursionSaveSystemMenus(model.getChildren());
        }
    }

    private void deleteAllSystemMenus() {
        // Removes only the current user's rows.
        new Delete().from(SystemMenuModel.class).where("Owner=?", CurrentUser.getInstance().getId()).execute();
    }

    public void clearLocalMenus(){
        ActiveAndroid.beginTransaction();
        try {
            // Unlike deleteAllSystemMenus, this removes the rows of every owner.
            new Delete().from(SystemMenuModel.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
