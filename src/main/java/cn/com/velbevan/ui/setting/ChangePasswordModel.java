/*
 * Request body for a password change made of three strings. fastjson's JSONField annotations on
 * each getter and setter map them to the JSON keys Username, OldPassword and NewPassword, so the
 * JSON names differ from the Java field names.
 */
package cn.com.velbevan.ui.setting;

import com.alibaba.fastjson.annotation.JSONField;

public class ChangePasswordModel {

    private String mUserName;
    private String mOldPwd;
    private String mNewPwd;

    @JSONField(name = "Username")
    public String getUserName() {
        return mUserName;
    }

    @JSONField(name = "Username")
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @JSONField(name = "OldPassword")
    public String getOldPwd() {
        return mOldPwd;
    }

    @JSONField(name = "OldPassword")
    public void setOldPwd(String oldpwd) {
        mOldPwd = oldpwd;
    }

    @JSONField(name = "NewPassword")
    public String getNewPwd() {
        return mNewPwd;
    }

    @JSONField(name = "NewPassword")
    public void setNewPwd(String newwpwd) {
        mNewPwd = newwpwd;
    }

}
