/*
 * Keeps one process-wide chat session that logs a user into an XMPP server, wires the contact,
 * group and chat managers to a shared connection, and tears it down on logout. login runs
 * loginSync on a background thread; loginSync opens the user's database, builds a fresh connection
 * manager, connects, then initialises the managers in order. The loginOngoing flag blocks
 * overlapping logins until loginSync finishes or logout clears it. scheduleNextHeartBeat arms a
 * one-shot wake-up alarm whose broadcast reaches a HeartBeatReceiver registered on the application
 * context.
 */
package cn.com.velbevan.chat;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.com.velbevan.util.NetUtils;
import cn.com.velbevan.util.PathUtil;

/**
 * Session manager class
 */
@SuppressLint("NewApi") 
public class RTSessionManager {
    private static final String TAG = "Session";
    
    /**
     * Holds the application context taken in getInstance, so the singleton never keeps an activity
     * alive.
     */
    private Context appContext = null;
    String username;
    String password;
    public RTContact currentUser = null;

    /**
     * Created lazily under the class lock; once it exists the Context argument of getInstance is
     * ignored, so callers may pass null only after a first call with a real context.
     */
    private static RTSessionManager instance = null;

    private PendingIntent heartbeatIntent = null;
    private HeartBeatReceiver heartbeatReceiver = null;
    /**
     * Set by login and cleared on every exit from loginSync and by logout; while true, further
     * login calls return without calling their callback.
     */
    private boolean loginOngoing = false;
    private XmppConnectionManager xmppConnectionManager = null;
    
    public void resetDbToken() {
    }
    
    private RTSessionManager(Context context)
    {
        appContext = context;
    }

    public static RTSessionManager getInstance(Context context) {
        synchronized (RTSessionManager.class) {
            if (instance == null) {
                instance = new RTSessionManager(context.getApplicationContext());
            }
            return instance;
        }
    }
    
    /**
     * login
     * @param username
     *  the username
     * @param password
     *  the password
     * @param syncConnect
     *  connect synchronously or not
     * @param callback
     *  the login callback
     */
    public synchronized void login(final String username, final String password, final boolean syncConnect,
    		                                              final RTCallback callback ) {
        if(loginOngoing == true)
            return;

        loginOngoing = true;

        new Thread(){
        	public void run() {
	        		try {
	        			// The callback runs on this background thread; any failure is reported as
	        			// onError with code -1 and the exception message.
	        			loginSync(username, password, syncConnect);
	        			if(callback != null)
	        				callback.onSuccess();
	        		} catch (Exception e) {
	        			if(callback != null)
	        				callback.onError(-1, e.getMessage());
	        		}        		
        	}
	    }.start();
    }

    public void logout() {
        new Thread() {
            public void run() {
                // Runs on a background thread, so logout returns before the disconnect and
                // database close finish.
                xmppConnectionManager.disconnect();

                if(RTChatDB.getInstance() != null)
                    RTChatDB.getInstance().closeDatabase();

                RTChatConfig.getInstance().AccessToken = null;
                RTChatConfig.getInstance().AccessTokeSavedTime = 0;
                loginOngoing = false;
            }
        }.start();
    }

    public void loginSync(final String username, final String password, final boolean syncConnect) throws Exception
    {
    	String eid = RTContactManager.getBareEidFromUserName(username);
        // An already connected and authenticated session is kept as is: the current user and
        // credentials are not replaced.
        if (isConnected()) {
            this.loginOngoing = false;
            return;
        }

        this.currentUser = new RTContact(eid, username);
        this.username = username;
        this.password = password;

        try {
            // The order matters: the per-user database first, then the connection and its
            // listeners, then directories, then connect, and only then the managers that need the
            // live connection.
            RTChatDB.initDB(this.appContext, username);
            initXmppConnection(eid, password);

            try{
                PathUtil.getInstance().initDirs(null, username, appContext);
                this.xmppConnectionManager.connectSync(syncConnect);

                RTContactManager.getInstance().init(appContext, this.xmppConnectionManager);
                RTGroupManager.getInstance().init(appContext, this.xmppConnectionManager);
                RTChatManager.getInstance().init(this.appContext, this.xmppConnectionManager);
                // The chat service starts only after all three managers are initialised against
                // the new connection.
                RTChatManager.getInstance().doStartService();

                this.loginOngoing = false;
            } catch (Exception e) {
                this.loginOngoing = false;
                throw e;
            }
        } catch (Exception e) {
            this.loginOngoing = false;
            throw e;
        }
    }

    /**
     * loginSync passes the bare eid here, not the plain username.
     */
    private void initXmppConnection(String username,
                                    String password) {
        // An existing manager is disconnected, with errors only printed, and the class-level
        // instance reset, so every login gets a brand-new connection.
        if(this.xmppConnectionManager != null) {
            try {
                this.xmppConnectionManager.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            XmppConnectionManager.resetInstance();
            this.xmppConnectionManager = null;
        }

        this.xmppConnectionManager = new XmppConnectionManager(username, password,
                        RTChatConfig.CHATSERVER,
                        RTChatConfig.CHATPORT, appContext);

        // The roster storage is attached before connecting so the stored roster version can be
        // offered, and locally stored contacts are loaded first.
        if(RTContactManager.getInstance().enableRosterVersion) {
        	this.xmppConnectionManager.getConnection().setRosterStorage(RTContactManager.getInstance().getRosterStorage(appContext));
        	RTContactManager.getInstance().loadContacts();
        }
        
        // Listeners must be registered on each new connection because the previous one was
        // discarded.
        RTChatManager.getInstance().addPacketListeners(this.xmppConnectionManager.getConnection());
    }

    public boolean isConnected() {
        if(this.xmppConnectionManager == null)
            return false;

        // The non-short-circuit & evaluates both checks; the result is true only when connected
        // and authenticated.
        return this.xmppConnectionManager.isConnected() & this.xmppConnectionManager.isAuthentificated();
    }

    /**
     * Each alarm fires once, so the heartbeat chain continues only if this is called again after
     * every beat.
     */
    public void scheduleNextHeartBeat() {
        try {
            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

            // The PendingIntent and receiver are created once and reused, so rescheduling replaces
            // the same alarm instead of registering more receivers.
            if(this.heartbeatIntent == null) {
                Intent intent = new Intent("rektec.chat.heatbeat");
                this.heartbeatIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
            }

            if(this.heartbeatReceiver == null) {
                this.heartbeatReceiver = new HeartBeatReceiver();
                IntentFilter myFilter = new IntentFilter("rektec.chat.heatbeat");
                appContext.registerReceiver(this.heartbeatReceiver, myFilter);
            }

            // For example, on Wi-Fi the alarm is set 120 * 1000 = 120000 ms ahead; otherwise
            // 180000 ms.
            int waitInSeconds = 180;
            if(NetUtils.isWifiConnection(appContext))
                waitInSeconds = 120;

            Long nextTime = System.currentTimeMillis() + waitInSeconds * 1000;

            // From API 19, set may be deferred and batched, so setExact keeps the interval;
            // earlier releases use set.
            if(Build.VERSION.SDK_INT >= 19)
                am.setExact(AlarmManager.RTC_WAKEUP, nextTime, this.heartbeatIntent);
            else
                am.set(AlarmManager.RTC_WAKEUP, nextTime, this.heartbeatIntent);
        } catch (Exception e) {
            // On failure nothing is scheduled and the heartbeat chain stops.
            e.printStackTrace();
        }
    }
}
