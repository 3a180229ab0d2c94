/*
 * Plain holder for a user profile: seven string fields, each with one getter and one setter and no
 * annotations or logic, so every field stays null until it is set.
 */
package cn.com.velbevan.ui.setting;

public class ProfileModel {

    /**
     * Field names start with a capital letter, while the accessors use camel case such as
     * getSystemUserId.
     */
    private String SystemUserId;
    private String UserName;
    private String UserCode;
    private String FriendlyName;
    private String EmailAddress;
    private String Phone;
    private String BusinessUnitName;

    /**
     * The explicit empty constructor keeps a public no-argument constructor, which reflective
     * object builders need.
     */
    public ProfileModel() {

    }

    public String getSystemUserId() {
        return SystemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        SystemUserId = systemUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getFriendlyName() {
        return FriendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        FriendlyName = friendlyName;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getBusinessUnitName() {
        return BusinessUnitName;
    }

    public void setBusinessUnitName(String businessUnitName) {
        BusinessUnitName = businessUnitName;
    }
}
