/*
 * Holds the signed-in user's session for the whole process: server URL, id, tokens, offline flag,
 * name, role text and department details. getInstance lazily creates one shared object, and every
 * caller then reads and writes its plain fields directly. logout clears only part of that state.
 */
package cn.com.velbevan.ui.corelib.app;

public class CurrentUser {

    private static CurrentUser mInstance;

    private String mCrmUrl;
    private String mId;
    /**
     * Stays false until setmIsOffLine is called.
     */
    private boolean mIsOffLine = false;
    private String mName;
    private String mRefreshToken;
    private String mToken;
    private String roleText;
    private String nickName;// 别名
    private String department;// 部门名称
    private String departmentId;// 部门id

    /**
     * Creates the instance on the first call while holding the class lock. Concurrent first
     * callers therefore all receive the same object, and later calls return it unchanged.
     */
    public static CurrentUser getInstance() {
        synchronized (CurrentUser.class) {
            synchronized (CurrentUser.class) {
                if (mInstance == null)
                    mInstance = new CurrentUser();
            }
        }
        return mInstance;
    }

	@Override
	public String toString() {
		// The output includes both token values in full.
		return "CurrentUser{" +
				"mCrmUrl='" + mCrmUrl + '\'' +
				", mId='" + mId + '\'' +
				", mIsOffLine=" + mIsOffLine +
				", mName='" + mName + '\'' +
				", mRefreshToken='" + mRefreshToken + '\'' +
				", mToken='" + mToken + '\'' +
				", roleText='" + roleText + '\'' +
				", nickName='" + nickName + '\'' +
				", department='" + department + '\'' +
				", departmentId='" + departmentId + '\'' +
				'}';
	}

	public String getmCrmUrl() {
        return mCrmUrl;
    }

    public void setmCrmUrl(String mCrmUrl) {
        this.mCrmUrl = mCrmUrl;
    }

    public boolean ismIsOffLine() {
        return mIsOffLine;
    }

    public void setmIsOffLine(boolean mIsOffLine) {
        this.mIsOffLine = mIsOffLine;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getRoleText() {
        return roleText;
    }

    public void setRoleText(String roleText) {
        this.roleText = roleText;
    }

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	/**
	 * Only the id and access token are cleared. The refresh token, URL, offline flag, names, role
	 * and department survive, so getId and getToken return null afterwards while the other getters
	 * still return the old values.
	 */
	public void logout() {
		mId = null;
		mToken = null;
    }

}
