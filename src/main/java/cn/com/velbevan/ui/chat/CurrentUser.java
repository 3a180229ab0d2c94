/*
 * Holds the token and user name for the current process in one lazily created instance.
 * DbOpenHelper reads the user name to pick the per-user chat database file. logout clears both
 * values, and they stay null until they are set again.
 */
package cn.com.velbevan.ui.chat;

public class CurrentUser {

    private static CurrentUser mInstance;

    /**
     * Both the null check and the creation run under the class lock, so concurrent callers get the
     * same instance.
     */
    public static CurrentUser getInstance() {

        synchronized (CurrentUser.class) {

            if (mInstance == null) {
                mInstance = new CurrentUser();
            }
            return mInstance;
        }

    }

    // =============================================================================================
    //                                      内容
    // =============================================================================================

    private String mToken; // 令牌
    private String mUserName; // 用户名

    // =============================================================================================
    //                                          getter & setter
    // =============================================================================================

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    // =============================================================================================

    public void logout() {
        mUserName = null;
        mToken = null;
    }

}
