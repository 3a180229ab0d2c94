/*
 * Holds the signed-in user's details as parsed from a JSON response by fastjson. Each accessor
 * pair is annotated with the JSON key it reads and writes. Most keys match the field names, but
 * the user name is bound to "UserCode". AuthToken carries a token string, and IsLoginFirst is a
 * boolean flag read through isLoginFirst.
 */
package cn.com.velbevan.ui.authentication;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthenticatedUserModel {
    private String SystemUserId;
    private String SystemUserName;
    private String FriendlyName;
    private int AuthType;       //权限类型
    private String AuthToken;
    private boolean IsLoginFirst;

    @JSONField(name="SystemUserId")
    public String getSystemUserId() {
        return SystemUserId;
    }

    @JSONField(name="SystemUserId")
    public void setSystemUserId(String UserID) {
        this.SystemUserId = UserID;
    }

    /**
     * The JSON key here is "UserCode", not "SystemUserName", so renaming the key would break
     * parsing of this value.
     */
    @JSONField(name="UserCode")
    public String getSystemUserName() {
        return SystemUserName;
    }

    @JSONField(name="UserCode")
    public void setSystemUserName(String UserName) {
        this.SystemUserName = UserName;
    }

    @JSONField(name="FriendlyName")
    public String getFriendlyName() {
        return FriendlyName;
    }

    @JSONField(name="FriendlyName")
    public void setFriendlyName(String FriendlyName) {
        this.FriendlyName = FriendlyName;
    }

    @JSONField(name="AuthType")
    public int getAuthType() {
        return AuthType;
    }

    @JSONField(name="AuthType")
    public void setAuthType(int AuthType) {
        this.AuthType = AuthType;
    }

    @JSONField(name = "AuthToken")
    public String getAuthToken() {
        return AuthToken;
    }

    @JSONField(name="AuthToken")
    public void setAuthToken(String token) {
        this.AuthToken = token;
    }

    /**
     * Annotated on both the isLoginFirst getter and setLoginFirst, so fastjson binds the same key
     * despite the boolean-style method names.
     */
    @JSONField(name = "IsLoginFirst")
    public boolean isLoginFirst() {
        return IsLoginFirst;
    }

    @JSONField(name = "IsLoginFirst")
    public void setLoginFirst(boolean loginFirst) {
        IsLoginFirst = loginFirst;
    }
}
