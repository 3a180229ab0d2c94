/*
 * Holds the signed-in user's profile and tokens as deserialized by Gson. SerializedName
 * annotations map lower-case and snake_case JSON keys to these fields, and unannotated fields are
 * matched by their own Java names under Gson's default naming. Every getter turns a null field
 * into an empty string, and every setter stores an empty string in place of null. The all-argument
 * constructor stores its arguments unchanged, nulls included, and toString reads the raw fields.
 */
package cn.com.velbevan.model.offlineordermodel;

import com.google.gson.annotations.SerializedName;

/**
 * 用户数据模型
 */

public class User {
    /**
     * With no no-argument constructor, Gson creates instances without running any constructor, so
     * keys absent from the JSON leave their fields null; the getters hide that as an empty string.
     */
    private String userId; //用户主键ID
    private String account; //帐号
    /**
     * Each of the employee, department and organization fields reads from its lower-case key, such
     * as empno or deptname.
     */
    @SerializedName("empno")
    private String empNo;  //用户工号
    @SerializedName("deptno")
    private String deptNo; //用户部门编号
    @SerializedName("deptname")
    private String deptName; //用户部门名称
    @SerializedName("orgno")
    private String orgNo;  //单位编号
    @SerializedName("orgname")
    private String orgName; //单位名称
    /**
     * Reads from either the fullname or the nick_name key; when Gson writes the object out it uses
     * fullname only.
     */
    @SerializedName(value = "fullname", alternate = "nick_name")
    private String fullName;
    private String sex;
    @SerializedName("avatar")
    private String headPhoto; //头像
    private String mobile;
    /**
     * Stored and returned as plain text; nothing in this class hashes or masks it.
     */
    private String password;
    private String role;
    private String abbr;
    @SerializedName("dept_id")
    private String deptId;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("tenant_id")
    private String tenantId;
    /**
     * The three token fields come from the access_token, refresh_token and token_type keys and are
     * kept as separate strings; this class does not combine them into a header value.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;

    /**
     * Assigns all twenty fields as passed, without the null-to-empty mapping the setters apply, so
     * a null argument stays null in its field until a setter replaces it.
     */
    public User(String userId, String account, String empNo, String deptNo, String deptName, String orgNo, String orgName, String fullName, String sex, String headPhoto, String mobile, String password, String role, String abbr, String deptId, String roleId, String tenantId, String accessToken, String refreshToken, String tokenType) {
        this.userId = userId;
        this.account = account;
        this.empNo = empNo;
        this.deptNo = deptNo;
        this.deptName = deptName;
        this.orgNo = orgNo;
        this.orgName = orgName;
        this.fullName = fullName;
        this.sex = sex;
        this.headPhoto = headPhoto;
        this.mobile = mobile;
        this.password = password;
        this.role = role;
        this.abbr = abbr;
        this.deptId = deptId;
        this.roleId = roleId;
        this.tenantId = tenantId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
    }

    /**
     * For example, a User parsed from JSON with no userId key has userId null; getUserId() returns
     * "" while toString still prints userId='null'.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    /**
     * Normalizing in the setter as well as the getter means any value stored through here is never
     * null, even though the constructor and Gson paths can still leave fields null.
     */
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getEmpNo() {
        return empNo == null ? "" : empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo == null ? "" : empNo;
    }

    public String getDeptNo() {
        return deptNo == null ? "" : deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo == null ? "" : deptNo;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName == null ? "" : deptName;
    }

    public String getOrgNo() {
        return orgNo == null ? "" : orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo == null ? "" : orgNo;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName == null ? "" : orgName;
    }

    public String getFullName() {
        return fullName == null ? "" : fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName == null ? "" : fullName;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? "" : sex;
    }

    public String getHeadPhoto() {
        return headPhoto == null ? "" : headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto == null ? "" : headPhoto;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile == null ? "" : mobile;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getRole() {
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role == null ? "" : role;
    }

    public String getAbbr() {
        return abbr == null ? "" : abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr == null ? "" : abbr;
    }

    public String getDeptId() {
        return deptId == null ? "" : deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId == null ? "" : deptId;
    }

    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId == null ? "" : roleId;
    }

    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId == null ? "" : tenantId;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    public String getRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken == null ? "" : refreshToken;
    }

    public String getTokenType() {
        return tokenType == null ? "" : tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType == null ? "" : tokenType;
    }

    /**
     * Concatenates the raw fields, not the getters, so unset fields show as 'null'; the output
     * includes the password and every token in full.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", account='" + account + '\'' +
                ", empNo='" + empNo + '\'' +
                ", deptNo='" + deptNo + '\'' +
                ", deptName='" + deptName + '\'' +
                ", orgNo='" + orgNo + '\'' +
                ", orgName='" + orgName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", sex='" + sex + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", role='" + role + '\'' +
                ", abbr='" + abbr + '\'' +
                ", deptId='" + deptId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                '}';
    }
}
