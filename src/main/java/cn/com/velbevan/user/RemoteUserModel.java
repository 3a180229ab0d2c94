/*
 * Holds the user profile returned by the server's user-info endpoint. Each property is bound to a
 * capitalized JSON key through @JSONField on both its getter and its setter, so the Java names
 * need not match the wire names. UserManager.fetchUserInfo returns an instance of it as the Data
 * of a RemoteUserContainerModel.
 */
package cn.com.velbevan.user;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 远程用户信息
 */
public class RemoteUserModel {
    /**
     * Server-side user id, carried under the key SystemUserId rather than a key matching the field
     * name.
     */
    private String userId;
    /**
     * 用户名
     */
    private String username;
    /**
     * 用户呢称
     */
    private String nickname;
    private boolean canLoginApp;
    private String departId;
    private String departName;
    /**
     * Primitive int, so a response without UserRole leaves it at 0.
     */
    private int userRole;
    private String roleText;
    private String telephone;
    /**
     * 邮箱
     */
    private String emailAddress;
    /**
     * 头像
     */
    private String avatarUrl;

    /**
     * Getter and setter carry the same key so reading and writing use one name; changing only one
     * side would make output and input disagree.
     */
    @JSONField(name = "SystemUserId")
    public String getUserId() {
        return userId;
    }

    @JSONField(name = "SystemUserId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The keys cross over: username maps to UserCode while nickname maps to UserName, so the
     * server's UserName is the display name.
     */
    @JSONField(name = "UserCode")
    public String getUsername() {
        return username;
    }

    @JSONField(name = "UserCode")
    public void setUsername(String username) {
        this.username = username;
    }

    @JSONField(name = "UserName")
    public String getNickname() {
        return nickname;
    }

    @JSONField(name = "UserName")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * canLoginApp() and setLoginApp do not follow the getX/setX naming of this field, so the
     * annotation is what ties both to the key CanLoginApp.
     */
    @JSONField(name = "CanLoginApp")
    public boolean canLoginApp() {
        return canLoginApp;
    }

    @JSONField(name = "CanLoginApp")
    public void setLoginApp(boolean loginApp) {
        canLoginApp = loginApp;
    }

    /**
     * The key must stay spelled OutterUserDepartId exactly as the server sends it, or departId is
     * left null after parsing.
     */
    @JSONField(name = "OutterUserDepartId")
    public String getDepartId() {
        return departId;
    }

    @JSONField(name = "OutterUserDepartId")
    public void setDepartId(String departId) {
        this.departId = departId;
    }

    @JSONField(name = "OutterUserDepartName")
    public String getDepartName() {
        return departName;
    }

    @JSONField(name = "OutterUserDepartName")
    public void setDepartName(String departName) {
        this.departName = departName;
    }

    @JSONField(name = "UserRole")
    public int getUserRole() {
        return userRole;
    }

    @JSONField(name = "UserRole")
    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @JSONField(name = "RoleText")
    public String getRoleText() {
        return roleText;
    }

    @JSONField(name = "RoleText")
    public void setRoleText(String roleText) {
        this.roleText = roleText;
    }

    @JSONField(name = "Phone")
    public String getTelephone() {
        return telephone;
    }

    @JSONField(name = "Phone")
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @JSONField(name = "EmailAddress")
    public String getEmailAddress() {
        return emailAddress;
    }

    @JSONField(name = "EmailAddress")
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @JSONField(name = "AvatarUrl")
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @JSONField(name = "AvatarUrl")
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
