/*
 * Process-wide entry point of the chat SDK. init must run first: it loads RTChatConfig from the
 * application context and throws a RuntimeException if that fails. It then obtains the chat,
 * session and contact managers. setAppInited is called once the app is ready and replays offline
 * presence, chat and group messages, in that order.
 */
package cn.com.velbevan.chat;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RTChat {
	private static final String version = "2.0.8";
	private static final String TAG = "CHAT";
	boolean appInited = false;
	private static RTChat instance = null;

	private RTChatManager chatManager = null;
	private RTSessionManager sessionManager = null;
	private RTContactManager contactManager = null;

	private boolean sdkInited = false;

	public String getVersion() {
		return version;
	}
	
	public void uploadLog(RTCallback cb)
	{
	}

	public static RTChat getInstance() {
		if (instance == null) {
			instance = new RTChat();
		}
		return instance;
	}

	public void setDebugMode(boolean on) {
		RTChatConfig.debugMode = on;
	}

	public void setAppInited() {
		appInited = true;
		try {
			RTChatManager.getInstance().processOfflinePresenceMessages();
			RTChatManager.getInstance().processOfflineMessages();
			RTGroupManager.getInstance().processOfflineMessages();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean initSingleProcess = true;

	public void setInitSingleProcess(boolean enable) {
		this.initSingleProcess = enable;
	}

	public void init(Context context) {
		// With single-process init on, which is the default, init does nothing when another
		// process of this app is running.
		if (initSingleProcess && checkSDKInited(context))
			return;

		Context cxt = context.getApplicationContext();
		// The application context keeps the config and managers from holding a short-lived
		// Activity.
		if (!RTChatConfig.getInstance().loadConfig(cxt)) {
			throw new RuntimeException("Initialization failed! : wrong configuration");
		}

		chatManager = RTChatManager.getInstance();
		sessionManager = RTSessionManager.getInstance(cxt);
		contactManager = RTContactManager.getInstance();
		sdkInited = true;
	}

	// true if another process of this app is already running
	private boolean checkSDKInited(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> applicationProcesses = manager.getRunningAppProcesses();
		if (applicationProcesses == null)
			return false;

		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo process : applicationProcesses) {
			// Example: in package cn.com.velbevan, a process named cn.com.velbevan:push with a
			// different pid counts as another running process.
			if (process.pid != myPid && process.processName.startsWith(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

}
