/*
 * Keeps the signed-in user's name and token in one shared instance; setters fill them, and logout
 * resets both to null.
 */
package cn.com.velbevan.chat;

/**
 * 用户单利类
 */
public class CurrentUser {

	private static CurrentUser mInstance;

	private String mUserName;
	private String mToken;

	/**
	 * Creates the instance on the first call while holding the class lock, so concurrent first
	 * calls share one object.
	 */
	public static CurrentUser getInstance() {

		synchronized (CurrentUser.class) {
			synchronized (CurrentUser.class) {
				if (mInstance == null) {
					mInstance = new CurrentUser();
				}
			}
		}

		return mInstance;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void logout() {
		mUserName = null;
		mToken = null;
	}

}
