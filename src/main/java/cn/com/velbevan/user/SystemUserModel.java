/*
 * Persists locally logged-in users in the ActiveAndroid table SystemUserModel, with login details,
 * tokens, sync timestamps and flags. The static helpers read or write single columns by
 * SystemUserId through Select and Update queries, so most changes are made without loading the
 * whole row. save() merges an incoming object into the stored row for its id, or a new row, and
 * stamps LoginTime. getLastLoginSystemUser and loadFromDbByUserCode then order rows by that time.
 * The develop-mode and password-reset helpers act on the id held by CurrentUser.
 */
package cn.com.velbevan.user;

import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.StringUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.Date;
import java.util.List;

/**
 * 本地用户信息
 */
@Table(name = "SystemUserModel")
public class SystemUserModel extends Model{
    /**
     * Key that every static helper filters on; save() writes nothing when it is null or empty.
     */
    @Column(name = "SystemUserId")
    private String mSystemUserId;
    @Column(name = "SystemUserCode")
    private String mSystemUserCode;
    @Column(name = "RememberPassword")
    private boolean mRememberPassword;
    @Column(name = "Password")
    private String mPassword;
    /**
     * Set to 1 by updateJPushRegistered and read back by isJPushRegistered(String).
     */
    @Column(name = "JPushRegistered")
    private boolean mJPushRegistered;
    /**
     * Set to the current time on each save(); used to order rows newest first.
     */
    @Column(name = "LoginTime")
    private Date mLoginTime;
    @Column(name = "SystemMenuStyle")
    private int mSystemMenuStyle;
    /**
     * Sync times are stored as text and returned as they are; this class never parses them.
     */
    @Column(name = "SystemMenuSyncTime")
    private String mSystemMenuSyncTime;
    @Column(name = "ContactSyncTime")
    private String mContactSyncTime;
    @Column(name = "Avatar")
    private String mAvatar;
    //记住登录状态
    @Column(name = "LogOff")
    private int mLogOff;
    //开发模式
    @Column(name = "IsDevelop")
    private int mIsDevelop;
    /**
     * Access and refresh tokens, copied by save() along with the other login data.
     */
    @Column(name = "Token")
    private String mToken;
    @Column(name = "RefreshToken")
    private String mRefreshToken;

    public void setSystemUserId(String systemUserId) {
        this.mSystemUserId = systemUserId;
    }
    
    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmRefreshToken() {
        return mRefreshToken;
    }

    public void setmRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public String getSystemUserId() {
        return mSystemUserId;
    }

    public void setSystemUserCode(String systemUserCode) {
        this.mSystemUserCode = systemUserCode;
    }

    public String getSystemUserCode() {
        return mSystemUserCode;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setJPushRegistered(boolean jPushRegistered) {
        this.mJPushRegistered = jPushRegistered;
    }

    public boolean isJPushRegistered() {
        return mJPushRegistered;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.mRememberPassword = rememberPassword;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public boolean isRememberPassword() {
        return mRememberPassword;
    }

    public int getLogOff() {
        return mLogOff;
    }

    public void setLogOff(int mLogOff) {
        this.mLogOff = mLogOff;
    }

    public int getIsDevelop() {
        return mIsDevelop;
    }

    public void setIsDevelop(int mIsDevelop) {
        this.mIsDevelop = mIsDevelop;
    }

    /**
     * Loads only the Id and JPushRegistered columns; a missing row or any exception from the query
     * yields false instead of propagating.
     */
    public static boolean isJPushRegistered(String systemUserId) {
        try {
            SystemUserModel model = new Select("Id", "JPushRegistered").from(SystemUserModel.class).where("SystemUserId=?", systemUserId).executeSingle();
            return model != null && model.isJPushRegistered();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Writes the flag straight to the table; when no row has this id the update matches nothing
     * and no row is created.
     */
    public static void updateJPushRegistered(String systemUserId) {
        new Update(SystemUserModel.class).set("JPushRegistered=1").where("SystemUserId=?", systemUserId).execute();
    }

    public void setLoginTime(Date loginTime) {
        this.mLoginTime = loginTime;
    }

    public Date getLoginTime() {
        return mLoginTime;
    }

    public void setContactSyncTime(String contactSyncTime) {
        this.mContactSyncTime = contactSyncTime;
    }

    public String getContactSyncTime() {
        return mContactSyncTime;
    }

    public void setSystemMenuSyncTime(String systemMenuSyncTime) {
        this.mSystemMenuSyncTime = systemMenuSyncTime;
    }

    public String getSystemMenuSyncTime() {
        return mSystemMenuSyncTime;
    }

    public void setSystemMenuStyle(int systemMenuStyle) {
        this.mSystemMenuStyle = systemMenuStyle;
    }

    public int getSystemMenuStyle() {
        return mSystemMenuStyle;
    }

    /**
     * Returns the matching row, or null when no row has this id.
     */
    public static SystemUserModel loadFromDb(String systemUserId) {
        return new Select().from(SystemUserModel.class).where("SystemUserId=?", systemUserId).executeSingle();
    }

    /**
     * 根据用户账号获取最后一次登录用户信息
     * @param userCode
     * @return
     */
    public static SystemUserModel loadFromDbByUserCode(String userCode) {
        // Ids differ per row, but one user code can appear in several rows; ordering by LoginTime
        // desc makes executeSingle return the most recently saved one.
        return new Select().from(SystemUserModel.class).where("SystemUserCode=?",userCode).orderBy("LoginTime desc").executeSingle();
    }

    /**
     * Upsert by SystemUserId: a null object or empty id is ignored, an existing row is updated in
     * place, and otherwise a new row is created. Only code, remember flag, password, avatar,
     * LogOff and tokens are copied; JPushRegistered, menu style, sync times and IsDevelop keep
     * their stored values, or their defaults in a new row.
     */
    public static void save(SystemUserModel systemUser) {
        if (systemUser == null) return;
        if (StringUtils.isNullOrEmpty(systemUser.getSystemUserId())) return;
        SystemUserModel model = loadFromDb(systemUser.getSystemUserId());
        if (model == null) {
            model = new SystemUserModel();
            model.setSystemUserId(systemUser.getSystemUserId());
        }
        model.setSystemUserCode(systemUser.getSystemUserCode());
        model.setRememberPassword(systemUser.isRememberPassword());
        model.setPassword(systemUser.getPassword());
        // Uses the moment of saving rather than the incoming object's LoginTime, so the row just
        // saved becomes the one getLastLoginSystemUser returns.
        model.setLoginTime(new Date());
        model.setAvatar(systemUser.getAvatar());
        model.setLogOff(systemUser.getLogOff());
        model.setmToken(systemUser.getmToken());
        model.setmRefreshToken(systemUser.getmRefreshToken());
        model.save();
    }

    /**
     * Row with the latest LoginTime across all users, or null on an empty table.
     */
    public static SystemUserModel getLastLoginSystemUser() {
        return new Select().from(SystemUserModel.class).limit(1).offset(0).orderBy("LoginTime desc").executeSingle();
    }

    public static List<SystemUserModel> getAll() {
        return new Select().from(SystemUserModel.class).execute();
    }

    /**
     * 更新登录状态
     * @param systemUserId
     */
    public static void UpdateLoginType(String systemUserId){

        // Writes LogOff=1 for the given id directly, without loading the row first.
        new Update(SystemUserModel.class).set("LogOff=?",1).where("SystemUserId=?",systemUserId).execute();
        SystemUserModel lastSystemUserModel = SystemUserModel.getLastLoginSystemUser();
    }

    /**
     * A null or empty id or a missing row gives null; only the Id and ContactSyncTime columns are
     * loaded.
     */
    public static String getContactSyncTime(String systemUserId) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return null;
        SystemUserModel systemUser = new Select("Id", "ContactSyncTime").from(SystemUserModel.class).where("SystemUserId=?", systemUserId).executeSingle();
        if (systemUser == null) return null;
        return systemUser.getContactSyncTime();
    }

    /**
     * Skips the write for an empty id; otherwise it overwrites the column for every row with that
     * id.
     */
    public static void updateContactSyncTime(String systemUserId, String contactSyncTime) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return;
        new Update(SystemUserModel.class).set("ContactSyncTime=?", contactSyncTime).where("SystemUserId=?", systemUserId).execute();
    }

    public static String getSystemMenuSyncTime(String systemUserId) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return null;
        SystemUserModel systemUser = new Select("Id", "SystemMenuSyncTime").from(SystemUserModel.class).where("SystemUserId=?", systemUserId).executeSingle();
        if (systemUser == null) return null;
        return systemUser.getSystemMenuSyncTime();
    }

    public static void updateSystemMenuSyncTime(String systemUserId, String systemMenuSyncTime) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return;
        new Update(SystemUserModel.class).set("SystemMenuSyncTime=?", systemMenuSyncTime).where("SystemUserId=?", systemUserId).execute();
    }

    /**
     * Returns 0 for an empty id or a missing row. The int getter is autoboxed here, so style is
     * null only when systemUser is null, and a stored row always yields its column value.
     */
    public static int getSystemMenuStyle(String systemUserId) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return 0;
        SystemUserModel systemUser = new Select("Id", "SystemMenuStyle").from(SystemUserModel.class).where("SystemUserId=?", systemUserId).executeSingle();
        Integer style = systemUser == null ? null : systemUser.getSystemMenuStyle();
        return style == null ? 0 : style;
    }

    public static void updateSystemMenuStyle(String systemUserId, int systemMenuStyle) {
        if (StringUtils.isNullOrEmpty(systemUserId)) return;
        new Update(SystemUserModel.class).set("SystemMenuStyle=?", systemMenuStyle).where("SystemUserId=?", systemUserId).execute();
    }

    /**
     * Acts on CurrentUser's id and does nothing when that id is null or empty.
     */
    public static void updateDevelopStatus(int IsDevelop) {
        if (StringUtils.isNullOrEmpty(CurrentUser.getInstance().getId())) return;
        new Update(SystemUserModel.class).set("IsDevelop=?", IsDevelop).where("SystemUserId=?", CurrentUser.getInstance().getId()).execute();
    }

    public static void resetPassword() {
        if (StringUtils.isNullOrEmpty(CurrentUser.getInstance().getId())) return;
        // Clears the remember flag and the password in one statement for the current user only;
        // stored passwords of other users are left as they are.
        new Update(SystemUserModel.class).set("RememberPassword=0,Password=''").where("SystemUserId=?", CurrentUser.getInstance().getId()).execute();
    }

}
