/*
 * Holds the chat client's connection settings as static fields shared by the whole process, plus a
 * lazily created singleton that carries the application context and two flags. setDomain derives
 * the user and group-chat suffixes from one domain value, so code that reads those suffixes sees
 * them only after the domain is set. setChatServer and setApiUrl replace the server host, port and
 * API host.
 */
package cn.com.velbevan.chat;

import android.content.Context;

public class RTChatConfig {
	private static final String CONFIG_REKTEC_CHAT_ADDRESS = "REKTEC_CHAT_ADDRESS";
	private static final String CONFIG_REKTEC_CHAT_DOMAIN = "REKTEC_CHAT_DOMAIN";
	private static final String CONFIG_REKTEC_GROUP_DOMAIN = "REKTEC_CHAT_GROUP_DOMAIN";
	private static final String CONFIG_REKTEC_API_URL = "REKTEC_API_URL";
	static String APPKEY = "";
	/**
	 * These are defaults used until the setters replace them. They are static, so each change
	 * applies process-wide, including to RTChatListener, which addresses its receipts to DOMAIN.
	 */
	static String DOMAIN = "vendor.example";
	static String CHATSERVER = "im.vendor-cn.example";
	static int CHATPORT = 5222;
	static String USER_SERVER = "api.vendor-cn.example";
	static String DOMAIN_SUFFIX = "@vendor-cn.example";
	static String MUC_DOMAIN = "conference.vendor-cn.example";
	static String MUC_DOMAIN_SUFFIX = "@conference.vendor-cn.example";
	public static boolean debugMode = true;
	public static boolean debugTrafficMode = false;
	static final String UUID = "uuid";
	static final String TOKEN_ENTITY = "entities";
	static final String SHARE_SERCRET = "share-secret";
	
	
	long AccessTokeSavedTime = 0;
	String AccessToken = null;
	Context applicationContext = null;
	boolean isHttps = false;
	boolean mIsSupport = false;
	private static final String TAG = "CONFIG";
	private static RTChatConfig instance;
	private RTChatConfig(){	}

	/**
	 * 获取RTChatConfig单例
	 * @return
	 */
	public static RTChatConfig getInstance(){
		if(instance == null){
			instance = new RTChatConfig();
		}
		return instance;
	}
	/**
	 * 保存应用上下文
	 * @param context
	 * @return
	 */
	public boolean loadConfig(Context context) {
		// Only stores the context and always returns true.
		this.applicationContext = context;
		return true;
	}
	/**
	 * 设置Domain信息，同时更新群聊Domain.
	 * @param domain
	 */
	public void setDomain(String domain){
		// Worked example: setDomain("corp") gives DOMAIN_SUFFIX "@corp", MUC_DOMAIN
		// "conference.corp" and MUC_DOMAIN_SUFFIX "@conference.corp".
		DOMAIN = domain;
		DOMAIN_SUFFIX = "@" + DOMAIN;
		MUC_DOMAIN = "conference." + DOMAIN;
		// Built from the MUC_DOMAIN set on the line above, so it must stay after that assignment.
		MUC_DOMAIN_SUFFIX = "@" + MUC_DOMAIN;
	}
	public void setChatServer(String server){
		CHATSERVER = server;
	}
	/**
	 * Sets the host through the one-argument overload and then the port; if only the host is set,
	 * the port stays 5222.
	 */
	public void setChatServer(String server,int port){
		setChatServer(server);
		CHATPORT = port;
	}
	public void setApiUrl(String url){
		USER_SERVER = url;
	}
	public String getDomain(){
		return DOMAIN;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}
	
	public boolean getIsHttps(){
		return isHttps;
	}

    /**
     * Returns the same host that setApiUrl stores, so the storage URL and the API URL are one
     * value.
     */
    public String getStorageUrl() {
        return USER_SERVER;
    }

	/**
	 * 是否支持
	 * @return
	 */
	public boolean isSupport() {
		return mIsSupport;
	}
	public void setIsSupport(boolean isSupport){
		 mIsSupport = isSupport;
	}
}
