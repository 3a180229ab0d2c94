/*
 * Acts as the process-wide chat facade over a Smack XMPP connection. It is a lazily created
 * singleton that handles login, keeps one Chat per participant address, caches messages by id, and
 * tracks conversations keyed by user or group name. Outgoing messages are handed to a thread pool.
 * init must run once a connection exists, so that the Smack ChatManager, the chat-created listener
 * and the connection listener are wired before the send and ack paths use xmppChatManager. Smack
 * connection events are forwarded to registered RTConnectionListener objects through a Handler, so
 * those callbacks run on the Handler's thread rather than Smack's.
 */
package cn.com.velbevan.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.velbevan.chat.exceptions.EaseMobException;
import cn.com.velbevan.chat.exceptions.NetworkUnconnectedException;
import cn.com.velbevan.chat.utils.CryptoUtils;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.NetUtils;
import cn.com.velbevan.util.RTLog;
import cn.com.velbevan.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class RTChatManager {
	private static final String TAG = "CHAT";
	/**
	 * Receives chat-type packets once addPacketListeners registers it; logout clears its recent
	 * message id queue and offline flags.
	 */
	private final RTChatListener chatListener = new RTChatListener(this);
	/**
	 * Registered in init, so every Chat that Smack creates, locally or remotely, is recorded in
	 * chats.
	 */
	private RTChatManagerListener chatManagerListener = new RTChatManagerListener();
	private final RTGroupChatListener groupChatListener = new RTGroupChatListener(this);
	// 保存所有的单聊情况
	private Map<String, Chat> chats = new HashMap<String, Chat>();
	/**
	 * Stays null until init finds a live connection; sendMessage and ackMessageRead dereference
	 * it.
	 */
	private ChatManager xmppChatManager;
	private CryptoUtils cryptoUtils = new CryptoUtils();
	/**
	 * Built on first use by getEncryptProvider and then reused.
	 */
	private EncryptProvider encryptProvider = null;
	/**
	 * Message cache keyed by msgId; a key already present here is what stops addMessage and the
	 * send paths from adding or inserting the same message twice.
	 */
	private Hashtable<String, RTMessage> allMessages = new Hashtable<String, RTMessage>();
	/**
	 * Keyed by peer username for single chats and by group name for group chats;
	 * getAllConversations hands out this live table.
	 */
	private Hashtable<String, RTConversation> conversations = new Hashtable<String, RTConversation>();
	private final List<RTConnectionListener> connectionListeners = Collections.synchronizedList(new ArrayList<RTConnectionListener>());
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the first
	 * getInstance call must come from a thread that has a Looper, and every posted listener
	 * callback runs on that thread.
	 */
	private Handler handler = new Handler();
	private final XmppConnectionListener xmppConnectionListener = new XmppConnectionListener();
	private XmppConnectionManager xmppConnectionManager;
	/**
	 * Set true by doStopService and false by doStartService; package-visible so other classes in
	 * this package can read it.
	 */
	boolean stopService;
	private Context applicationContext;
	private String accessToken;
	private static RTChatManager instance;
	/**
	 * Cached pool, so each SendMessageThread task gets an idle or new thread and sends are not
	 * serialized.
	 */
	ExecutorService sendThreadPool = null;
	/**
	 * Holds roster presences that arrive before RTChat reports appInited;
	 * processOfflinePresenceMessages drains it.
	 */
	private ArrayList<Presence> offlineRosterPresenceList = new ArrayList<Presence>();
	/**
	 * Single-thread executor, so any tasks submitted to it run one at a time in submission order.
	 */
	ExecutorService msgCountThreadPool;

	// 通知
	private RTNotifier notifier;

	/**
	 * getRequireAck on these options decides whether ackMessageRead sends anything.
	 */
	private RTChatOptions chatOptions;

	/**
	 * Creates the singleton under the class lock but never sets applicationContext, so methods
	 * that use the context need getInstance(Context) or init to have run first.
	 */
	public static RTChatManager getInstance() {
		synchronized (RTChatManager.class) {
			synchronized (RTChatManager.class) {
				if (instance == null) {
					instance = new RTChatManager();
				}
				return instance;
			}
		}
	}

	/**
	 * applicationContext is set only while it is still null, so the first context passed in wins
	 * and later calls cannot replace it.
	 */
	public static RTChatManager getInstance(Context context) {
		synchronized (RTChatManager.class) {
			if (instance == null) {
				instance = new RTChatManager();
			}
			if (instance.applicationContext == null) {
				instance.applicationContext = context;
			}
			return instance;
		}
	}

	public ChatManager getXmppChatManager() {
		return xmppChatManager;
	}

	/**
	 * Adds the chat and groupchat filters only while the connection is not both connected and
	 * authenticated; on an authenticated connection this call registers nothing.
	 */
	public void addPacketListeners(XMPPConnection conn) {
		if (!conn.isConnected() || !conn.isAuthenticated()) {
			conn.addPacketListener(chatListener, new MessageTypeFilter(Message.Type.chat));
			conn.addPacketListener(groupChatListener, new MessageTypeFilter(Message.Type.groupchat));
		}
	}

	/**
	 * Private so that instances come only from getInstance; both pools and default options exist
	 * before any send.
	 */
	private RTChatManager() {
		sendThreadPool = Executors.newCachedThreadPool();
		msgCountThreadPool = Executors.newSingleThreadExecutor();
		chatOptions = new RTChatOptions();
	}

	/**
	 * Stores each new Chat under its participant, whether the chat was opened here or by the
	 * remote side.
	 */
	private class RTChatManagerListener implements ChatManagerListener {
		@Override
		public void chatCreated(final Chat chat, final boolean createdLocally) {
			// 保存单聊
			chats.put(chat.getParticipant(), chat);
		}
	}

	/**
	 * 开始登陆后的聊天服务程序
	 * 
	 * @param xmppConnectionManager
	 */
	public void init(Context ctx, XmppConnectionManager xmppConnectionManager) {
		// Context and notifier are stored before the connection check, so the notifier is usable
		// even when init returns early and leaves xmppChatManager null.
		applicationContext = ctx;
		notifier = RTNotifier.getInstance(ctx);

		if (xmppConnectionManager == null || xmppConnectionManager.getConnection() == null)
			return;
		// Order matters: the chat manager must be captured before the chat-created listener is
		// attached to it, and the connection listener is set last.
		this.xmppChatManager = xmppConnectionManager.getConnection().getChatManager();
		this.xmppConnectionManager = xmppConnectionManager;
		this.xmppChatManager.addChatListener(chatManagerListener);
		xmppConnectionManager.setChatConnectionListener(xmppConnectionListener);
	}

	/**
	 * Each callback relays the Smack event to connectionListeners by posting to handler instead of
	 * calling them on Smack's thread.
	 */
	private class XmppConnectionListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
			RTLog.d("chat", "closing connection");
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (RTConnectionListener l : connectionListeners) {
						l.onDisConnected("connectionClosed");
					}
				}
			});
		}

		@Override
		public void connectionClosedOnError(final Exception e) {
			RTLog.d("chat", "connectionClosedOnError");
			// Group rooms are removed right away on Smack's thread, before the listeners hear
			// about the disconnect.
			RTGroupManager.getInstance().removeMucs();
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (RTConnectionListener l : connectionListeners) {
						l.onDisConnected("connectionClosedOnError:" + e.getMessage());
					}
				}
			});
		}

		@Override
		public void reconnectingIn(int seconds) {
			// Logs the countdown only; listeners are not notified.
			RTLog.d("chat", "reconnectingIn in " + seconds);

		}

		@Override
		public void reconnectionFailed(final Exception ex) {
			RTLog.d("chat", "reconnectionFailed");
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (RTConnectionListener kickListener : connectionListeners) {
						kickListener.onDisConnected(ex.getMessage());
					}
				}
			});
		}

		@Override
		public void reconnectionSuccessful() {
			RTLog.d("chat", "reconnectionSuccessful");
			// Reuses the same path as a manual reconnection notice, so listeners get onReConnected
			// on the Handler thread.
			onReconnectionSuccessful();
		}
	}

	/**
	 * Sends presences to processRosterPresence once the app is initialised; before that they are
	 * queued in offlineRosterPresenceList.
	 */
	private class SingleInvitationListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			if (packet instanceof Presence) {
				Presence presence = (Presence) packet;
				if (RTChat.getInstance().appInited) {
					processRosterPresence(presence);
				} else {
					RTLog.d("chat", "received roster presence, but app is not ready");
					offlineRosterPresenceList.add(presence);
				}
			}
		}
	}

	private void processRosterPresence(Presence presence) {

	}

	public void asyncFetchMessage(RTMessage message) {

	}

	/**
	 * 处理离线发过来的消息 sdk内部使用，app不需要调用
	 */
	public void processOfflineMessages() {

	}

	/**
	 * 处留离线订阅消息 sdk内部使用，app不需要调用
	 */
	public void processOfflinePresenceMessages() {
		// Every buffered presence is handled in arrival order, then the list is emptied so a
		// second drain does nothing.
		Iterator<Presence> it = offlineRosterPresenceList.iterator();
		while (it.hasNext()) {
			processRosterPresence(it.next());
		}
		offlineRosterPresenceList.clear();
	}

	/**
	 * 退出登陆操作
	 * 
	 */
	public void logout() {
		// An exception in this first block skips the clears that follow it, but group logout, the
		// appInited reset and the service stop still run.
		try {
			RTSessionManager.getInstance(applicationContext).logout();
			RTContactManager.getInstance().reset();
			groupChatListener.clearRecentMsgIdQueue();
			chatListener.clearRecentMsgIdQueue();
			chatListener.resetOfflineFlags();

			allMessages.clear();
			conversations.clear();

			chats.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			RTGroupManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With appInited false, roster presences received after logout are buffered again instead
		// of processed.
		RTChat.getInstance().appInited = false;
		doStopService();
	}

	public void doStartService() {
		// The flag is cleared before the start request, so it already reads false when the service
		// starts.
		stopService = false;
		applicationContext.startService(new Intent(applicationContext, RTChatService.class));
	}

	/**
	 * 
	 * 登陆到聊天服务器
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 *            操作回调
	 */
	public void login(final String username, final String password, final RTCallback callback) {
		// The username is lowercased before login; the wrapper forwards success and errors, drops
		// progress updates, and requires a non-null callback.
		RTSessionManager.getInstance(applicationContext).login(username.toLowerCase(), password, true, new RTCallback() {
			@Override public void onSuccess() { callback.onSuccess(); }
			@Override public void onProgress(int progress, String status) { }
			@Override public void onError(int code, String message) { callback.onError(code, message); }
		});
	}

	/**
	 * 
	 * 登陆到聊天服务器
	 * @param username
	 * @param password
	 * @throws Exception
	 */
	public void loginSync(final String username, final String password) throws Exception {
		// applicationContext is cast to BaseActivity to reach its REST client, so the context must
		// be one. Any fetch failure leaves resultStr null, which marks chat unsupported and
		// returns without error.
		String resultStr = null;
		try {
			resultStr = ((BaseActivity) applicationContext).getRestClient()
					.getSync(AppUtils.getServerUrl(applicationContext) + "api/chat/config");
		}
		catch (Exception ex) {
			//do nothing
		}
		// 取不到配置，说明对应的服务器未开启即时通讯功能
		if (StringUtils.isNullOrEmpty(resultStr)) {
			RTChatConfig.getInstance().setIsSupport(false);
			return;
		}
		// A missing or empty Host also means unsupported, while a bad Port or ServiceName throws,
		// because those mean the server answered with an incomplete configuration.
		JSONObject jObj = JSON.parseObject(resultStr);
		String host = jObj.getString("Host");
		if (StringUtils.isNullOrEmpty(host)) {
			RTChatConfig.getInstance().setIsSupport(false);
			return;
		}
		// fastjson's getIntValue returns 0 when the key is absent, so a missing Port and a Port of
		// 0 both fail the check below.
		int port = jObj.getIntValue("Port");
		if (port <= 0)
			throw new RuntimeException("服务器端未配置[Port]参数！");
		String serviceName = jObj.getString("ServiceName");
		if (StringUtils.isNullOrEmpty(serviceName))
			throw new RuntimeException("服务器端未配置[ServiceName]参数！");

		// Server and domain must be configured before the session login below, which connects
		// using them.
		RTChatConfig.getInstance().setChatServer(host, port);
		RTChatConfig.getInstance().setDomain(serviceName);
		try {
			// isSupport becomes true only after both login and group joining succeed.
			// NetworkUnconnectedException is rethrown as a plain Exception with a user-facing
			// message; other exceptions propagate unchanged.
			RTSessionManager.getInstance(applicationContext).loginSync(username.toLowerCase(), password, true);
			RTGroupManager.getInstance().joinGroupsAfterLogin();
			// 登录成功
			RTChatConfig.getInstance().setIsSupport(true);
		}
		catch (NetworkUnconnectedException e) {
			throw new Exception("无法连接到聊天服务器，请联系系统管理员。");
		}
	}

	/**
	 * 获取加密工具类
	 * 
	 * @return
	 */
	public EncryptProvider getEncryptProvider() {
		// Both directions go through the shared cryptoUtils, and the receiver and sender arguments
		// are not passed on. Encryption failures surface as IllegalStateException, whereas
		// decryption failures are logged and the input bytes are returned unchanged.
		if (encryptProvider == null) {
			encryptProvider = new EncryptProvider() {

				@Override
				public byte[] encrypt(byte[] value, String receiverid) {
					try {
						return cryptoUtils.encrypt(value);
					} catch (Exception e) {
						e.printStackTrace();
						throw new IllegalStateException("encrypt failed", e);
					}
				}

				@Override
				public byte[] decrypt(byte[] value, String sender) {
					try {
						return cryptoUtils.decrypt(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return value;
				}
			};
		}

		return encryptProvider;
	}

	/**
	 * 获取消息，如果找不到，返回null
	 * 
	 * @param msgId
	 * @return
	 */
	public RTMessage getMessage(String msgId) {
		// Looks only in the in-memory cache, so a message that was never added or loaded returns
		// null even if it exists in the database.
		return allMessages.get(msgId);
	}

	/**
	 * 发消息
	 * 
	 * @param msg
	 * @param callback
	 */
	public void sendMessage(RTMessage msg, RTCallback callback) {
		// Group messages go to sendGroupMessage. Otherwise an id is assigned if missing, and the
		// message is saved and cached only when its id is not cached yet, so resending an existing
		// message does not insert it again.
		if (msg.getChatType() == RTMessage.ChatType.GroupChat) {
			sendGroupMessage(msg, callback);
			return;
		}

		try {
			if (msg.msgId == null)
				msg.msgId = getUniqueMessageId();

			if (!allMessages.containsKey(msg.msgId)) {
				RTChatDB.getInstance().saveMessage(msg);
				addMessage(msg);
			}

			msg.status = RTMessage.Status.INPROGRESS;

			// The Chat is looked up by the recipient's address and created once, then reused by
			// later sends and acks to the same user.
			String address = RTContactManager.getEidFromUserName(msg.getTo().username);
			Chat chat = chats.get(address);
			if (chat == null) {
				chat = xmppChatManager.createChat(address, null);
				chats.put(address, chat);
			}
			// 在此处理异步过程
			sendThreadPool.execute(new SendMessageThread(chat, msg, callback));

		} catch (Exception e) {
			// Failures before the task is queued mark the message FAIL in memory and in the
			// database, then report code -2 to the callback if one is given.
			msg.status = RTMessage.Status.FAIL;
			ContentValues cv = new ContentValues();
			// The status is stored as its enum ordinal, so reordering RTMessage.Status would
			// change the meaning of stored rows.
			cv.put("status", msg.status.ordinal());
			RTChatDB.getInstance().updateMessage(msg.msgId, cv);
			e.printStackTrace();
			if (callback != null) {
				callback.onError(-2, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * 发送群消息
	 * 
	 * @param msg
	 * @param callback
	 */
	public void sendGroupMessage(RTMessage msg, RTCallback callback) {

		// Forces GroupChat type and sets the sender to the current session user. SendMessageThread
		// gets the target from getTo instead of a Chat, because group sends do not use the chats
		// map.
		try {
			msg.setChatType(RTMessage.ChatType.GroupChat);
			if (msg.msgId == null)
				msg.msgId = getUniqueMessageId();

			if (!allMessages.containsKey(msg.msgId)) {
				RTChatDB.getInstance().saveMessage(msg);
				addMessage(msg);
			}

			msg.status = RTMessage.Status.INPROGRESS;
			msg.from = RTSessionManager.getInstance(null).currentUser;
			sendThreadPool.execute(new SendMessageThread(msg.getTo(), msg, callback));

		} catch (Exception e) {
			msg.status = RTMessage.Status.FAIL;
			ContentValues cv = new ContentValues();
			cv.put("status", msg.status.ordinal());
			RTChatDB.getInstance().updateMessage(msg.msgId, cv);
			e.printStackTrace();
			if (callback != null) {
				callback.onError(-2, e.getLocalizedMessage());
			}
		}

	}

	/**
	 * 保存消息到消息列表
	 * 
	 * @param message
	 *            消息
	 */
	public void saveMessage(RTMessage message) {
		// The cache is updated first, but the database save always runs, even when addMessage
		// skipped a message whose id was already cached.
		addMessage(message);
		RTChatDB.getInstance().saveMessage(message);
	}

	/**
	 * 保存消息到消息列表
	 * 
	 * @param message
	 *            消息
	 * @param unread
	 *            是否记为未读消息
	 */
	public void saveMessage(RTMessage message, boolean unread) {
		// Same as saveMessage, except that unread tells the conversation whether this message
		// should count as unread.
		addMessage(message, unread);
		RTChatDB.getInstance().saveMessage(message);
	}

	/**
	 * 获取所有会话的未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgsCount() {
		// Locking the Hashtable's own monitor blocks its synchronized put and remove calls while
		// the values are summed.
		synchronized (conversations) {
			int unreadMsgCount = 0;
			for (RTConversation conversation : conversations.values())
				unreadMsgCount += conversation.getUnreadMsgCount();
			return unreadMsgCount;
		}
	}

	/**
	 * 向server发送消息已读回执
	 * 
	 * @param username
	 *            消息发给谁
	 * @param msgId
	 *            消息的id
	 */
	public void ackMessageRead(String username, String msgId) throws EaseMobException {
		// Does nothing unless the options require acks. checkConnection can throw before any
		// packet is built.
		if (chatOptions.getRequireAck()) {
			checkConnection();
			String address = RTContactManager.getEidFromUserName(username);
			// 发ack回执消息给别人
			if (chats.get(address) == null) {
				chats.put(address, xmppChatManager.createChat(address, null));
			}
			// The receipt is a normal-type message whose body and acked extension both carry
			// msgId; it is sent straight on the connection, and the database ack flag is set only
			// if sendPacket returns without throwing.
			Message msg = new Message();
			try {
				RTDefaultPacketExtension extension = new RTDefaultPacketExtension("acked");
				extension.setValue("id", msgId);
				msg.addExtension(extension);
				msg.setBody(msgId);
				msg.setType(Message.Type.normal);
				msg.setTo(address);
				String from = RTContactManager.getEidFromUserName(getCurrentUser());
				msg.setFrom(from);
				XmppConnectionManager.getInstance().getConnection().sendPacket(msg);
				RTChatDB.getInstance().updateMessageAck(msgId, true);
			} catch (Exception e) {
				e.printStackTrace();
				throw new EaseMobException(e.getMessage());
			}
		}
	}


	/**
	 * Null entries in connectionListeners are skipped here, unlike in the connection-closed paths.
	 */
	public void onReconnectionSuccessful() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (RTConnectionListener kickListener : connectionListeners) {
					if (kickListener != null) {
						kickListener.onReConnected();
					}
				}
			}
		});
	}

	/**
	 * Blocked send threads are woken first so queued messages can go out, then listeners are told
	 * on the Handler thread.
	 */
	public void onconnectionSuccessful() {
		notifySendMsgLocks();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (RTConnectionListener kickListener : connectionListeners) {
					if (kickListener != null) {
						kickListener.onConnected();
					}
				}
			}
		});
	}

	/**
	 * 获取聊天配置
	 * 
	 * @return
	 */
	public RTChatOptions getChatOptions() {
		return chatOptions;
	}

	/**
	 * 设置聊天配置
	 * 
	 * @param chatOptions
	 */
	public void setChatOptions(RTChatOptions chatOptions) {
		this.chatOptions = chatOptions;
	}


	/**
	 * 删除会话
	 * 
	 * @param username
	 * @return 如果不存在会话或删除失败，return false
	 */
	public boolean clearConversation(String username) {
		// Returns false when the conversation is not loaded in memory, even if database rows
		// exist. The delete is routed by the conversation's own group flag, and its messages stay
		// in allMessages, so getMessage can still find them.
		RTConversation conversation = conversations.get(username);
		if (conversation == null)
			return false;
		if (conversation.isGroup()) {
			RTChatDB.getInstance().deleteGroupConversions(username);
		} else {
			RTChatDB.getInstance().deleteConversions(username);
		}
		conversation.clear();
		conversations.remove(username);
		return true;
	}

	/**
	 * 获取所有会话
	 * 
	 * @return
	 */
	public Hashtable<String, RTConversation> getAllConversations() {
		// Returns the live table, so changes made by the caller change this manager's state
		// directly.
		return conversations;
	}

	/**
	 * 获取会话，app层维护conversation的生命周期
	 * 
	 * @param username
	 *            获取与谁的会话
	 * @return 不论会话是否存在都返回此对象，如果会话不存在，则新建一个对象
	 */
	public RTConversation getConversation(String username) {
		// A new entry is created as a single chat, so a group name first requested here stays a
		// non-group conversation, because the two-argument overload returns any existing entry as
		// is.
		RTConversation conversation = conversations.get(username);
		if (conversation != null)
			return conversation;
		else {
			conversation = new RTConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public RTConversation getConversation(String username, boolean isGroup) {
		RTConversation conversation = conversations.get(username);
		if (conversation != null)
			return conversation;
		else {
			conversation = new RTConversation(username, isGroup);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * 删除会话
	 * 
	 * @return 如果不存在会话或删除失败，return false
	 */
	public boolean deleteConversation(String username) {
		// Unlike clearConversation, the unread count is reset before the rows and the entry are
		// removed.
		RTConversation conversation = conversations.get(username);
		if (conversation == null)
			return false;
		conversation.resetUnsetMsgCount();
		if (conversation.isGroup()) {
			RTChatDB.getInstance().deleteGroupConversions(username);
		} else {
			RTChatDB.getInstance().deleteConversions(username);
		}
		conversation.clear();
		conversations.remove(username);
		return true;
	}

	/**
	 * Chooses the group or single delete from the caller's isGroup flag, not from the
	 * conversation's own flag.
	 */
	public boolean deleteConversation(String username, boolean isGroup) {
		RTConversation conversation = conversations.get(username);
		if (conversation == null)
			return false;
		if (isGroup)
			RTChatDB.getInstance().deleteGroupConversions(username);
		else
			RTChatDB.getInstance().deleteConversions(username);

		conversation.clear();
		conversations.remove(username);
		return true;
	}

	/**
	 * 添加消息到内存缓存及对应会话
	 * 
	 * @param message
	 */
	public void addMessage(RTMessage message) {
		// msgId must be non-null, because Hashtable rejects null keys. A group message is filed
		// under its recipient group; a single message is filed under the peer, so a message
		// received from alice goes to "alice" and one sent to bob goes to "bob".
		String msgId = message.msgId;
		// 消息已在缓存中，不用再重复添加
		if (allMessages.containsKey(msgId))
			return;

		allMessages.put(msgId, message);

		if (message.getChatType() == RTMessage.ChatType.GroupChat) {
			getConversation(message.getTo().username, true).addMessage(message);
		} else {
			String username = RTMessage.Direct.RECEIVE == message.direct ? message.getFrom().username : message.getTo().username;
			getConversation(username, false).addMessage(message);
		}
	}

	/**
	 * Same routing as addMessage, with unread passed on to the conversation.
	 */
	public void addMessage(RTMessage message, boolean unread) {
		String msgId = message.msgId;
		// 消息已在缓存中，不用再重复添加
		if (allMessages.containsKey(msgId))
			return;

		allMessages.put(msgId, message);

		if (message.getChatType() == RTMessage.ChatType.GroupChat) {
			getConversation(message.getTo().username, true).addMessage(message, unread);
		} else {
			String username = RTMessage.Direct.RECEIVE == message.direct ? message.getFrom().username : message.getTo().username;
			getConversation(username, false).addMessage(message, unread);
		}
	}


	/**
	 * 检查聊天连接状态，未连接时抛出异常
	 */
	public void checkConnection() throws EaseMobException {
		// A missing manager or connection always throws. An unconnected or unauthenticated
		// connection throws only while the device has a data connection, so with no network this
		// check passes and the caller continues.
		if (xmppConnectionManager == null) {
			throw new NetworkUnconnectedException("xmppConnectionManager is null");
		} else if (xmppConnectionManager.getConnection() == null) {
			throw new NetworkUnconnectedException("connection is null");
		}
		if ((!xmppConnectionManager.getConnection().isConnected()
				|| !xmppConnectionManager.getConnection().isAuthenticated())
				&& NetUtils.hasDataConnection(RTChatConfig.getInstance().applicationContext)) {
			throw new NetworkUnconnectedException("connection is not connected");
		}
	}

	/**
	 * notify 消息发送线程
	 */
	private void notifySendMsgLocks() {
		SendMessageThread.notifySendMsgLocks();
	}

	/**
	 * 添加网络监听
	 * 
	 * @param listener
	 */
	public void addConnectionListener(RTConnectionListener listener) {
		// Every registered listener, not just the new one, is told the current state again, so
		// existing listeners can get repeated onConnected or onDisConnected calls.
		if (listener != null) {
			connectionListeners.add(listener);
			if (xmppConnectionManager == null || xmppConnectionManager.getConnection() == null
					|| !xmppConnectionManager.getConnection().isConnected()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (RTConnectionListener kickListener : connectionListeners) {
							kickListener.onDisConnected("connection is disconnected");
						}
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (RTConnectionListener kickListener : connectionListeners) {
							kickListener.onConnected();
						}
					}
				});
			}
		}
	}



	/**
	 * 把所有联系人和群组的聊天记录读入到内存，启动时加载消息，不要过多调用此方法
	 */
	public void loadConversations() {
		// 获取所有会话，包括陌生人
		List<String> userNames = RTChatDB.getInstance().findAllParticipantsWithMsg();
		// Loads at most 20 recent messages for each participant and each group, and overwrites any
		// conversation already loaded under the same name.
		for (String username : userNames) {
			// 获取指定username最近的20条聊天记录
			RTConversation conversation = new RTConversation(username, RTChatDB.getInstance().findMessages(username, null, 20),
					false);
			conversations.put(username, conversation);
		}

		// 获取所有群
		userNames = RTChatDB.getInstance().findAllGroupsWithMsg();
		for (String username : userNames) {
			// 获取指定的username最近的20条聊天记录
			RTConversation conversation = new RTConversation(username, RTChatDB.getInstance().findGroupMessages(username, null, 20),
					true);
			conversations.put(username, conversation);
		}

		// Locks conversations and then allMessages; any other code that takes both locks must use
		// the same order to avoid a deadlock.
		synchronized (conversations) {
			for (Iterator<RTConversation> iterator = conversations.values().iterator(); iterator.hasNext();) {
				RTConversation conversation = iterator.next();
				for (RTMessage message : conversation.messages) {
					synchronized (allMessages) {
						allMessages.put(message.msgId, message);
					}
				}
			}
		}
	}

	/**
	 * 获取登录状态
	 * 
	 * @return 如果已登录返回true, 否则false
	 */
	public boolean isConnected() {
        return RTSessionManager.getInstance(applicationContext).isConnected();
	}

	static String getUniqueMessageId() {
		// Keeps the hex digits of the current millisecond time from index 6 onward; for example, a
		// time of 0x18c2a3b4c5d gives "b4c5d", which is appended to Smack's next packet id.
		String s = Long.toHexString(System.currentTimeMillis()).substring(6);
		return Packet.nextID() + "-" + s;
	}

	public String getCurrentUser() {
		// Requires that a session user exists, so call this only after login.
		return RTSessionManager.getInstance(applicationContext).currentUser.username;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return RTContactManager.getInstance().getRosterUserNames();
	}

	public List<RTContact> getContacts() throws EaseMobException {
		return RTContactManager.getInstance().getRosterContacts();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void resetAccessToken() {
		// Clears the token held in the config and in the database, but leaves this manager's
		// accessToken field unchanged.
		RTChatConfig.getInstance().AccessToken = null;
		RTSessionManager.getInstance(applicationContext).resetDbToken();
	}

	public void doStopService() {
		try {

			// The flag is set before the stop request, and any exception, such as one from a null
			// context, is only logged.
			stopService = true;
			applicationContext.stopService(new Intent(applicationContext, RTChatService.class));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void activityResumed() {
		// Guards against a null notifier because init may not have run; the notify and broadcast
		// methods below dereference notifier directly and so require init first.
		if (notifier != null) {
			notifier.resetNotificationCount();
			notifier.cancelNotificaton();
		}
	}

	public void notifyMessage(RTMessage message) {
		notifier.notifyChatMsg(message);
	}

	/**
	 * 广播push消息
	 * 
	 * @param msg
	 */
	public void broadcastMessage(RTMessage msg) {
		notifier.sendBroadcast(msg);
	}

	/**
	 * 广播已读ack
	 * 
	 * @param to
	 * @param msgId
	 */
	public void notifiyReadAckMessage(String to, String msgId) {
		notifier.sendReadAckMsgBroadcast(to, msgId);
	}

	/**
	 * 广播送达ack
	 * 
	 * @param to
	 * @param msgId
	 */
	public void notifyDeliveryAckMessage(String to, String msgId) {
		notifier.sendDeliveryAckMsgBroadcast(to, msgId);
	}

	public void notifyIncomingCall(String userName) {
		notifier.sendIncomingVoiceCallBroadcast(userName);
	}

	/**
	 * 获取新消息的广播action
	 * 
	 * @return
	 */
	public String getNewMessageBroadcastAction() {
		// All broadcast actions end with the same suffix, so senders and receivers agree as long
		// as both build the action through these getters.
		return "rektec.newmsg." + getBroadcastSuffix();
	}

	/**
	 * 已读ack消息的广播action
	 * 
	 * @return
	 */
	public String getAckMessageBroadcastAction() {
		return "rektec.ackmsg." + getBroadcastSuffix();
	}

	/**
	 * 送达ack消息的广播action
	 * 
	 * @return
	 */
	public String getDeliveryAckMessageBroadcastAction() {
		return "rektec.deliverymsg." + getBroadcastSuffix();
	}

	/**
	 * 好友邀请事件的广播action
	 * 
	 * @return
	 */
	public String getContactInviteEventBroadcastAction() {
		return "rektec.contact.invite." + getBroadcastSuffix();
	}

	/**
	 * 离线消息的广播action
	 * 
	 * @return
	 */
	public String getOfflineMessageBroadcastAction() {
		return "rektec.offlinemsg." + getBroadcastSuffix();
	}

	/**
	 * 音视频通话呼入请求的广播action
	 * 
	 * @return
	 */
	public String getIncomingVoiceCallBroadcastAction() {
		// This action has no dot before the suffix, so receivers must register the exact
		// concatenated string this method returns.
		return "rektec.incomingvoicecall.invite" + getBroadcastSuffix();
	}

	private String getBroadcastSuffix() {
		return TAG;
	}

	/**
	 * 修改昵称
	 * 
	 * @param nickname
	 * @param callback
	 */
	public void changeNickName(String nickname, RTCallback callback) {
		// The profile-change methods below only delegate to RTContactManager, which handles the
		// callback.
		RTContactManager.getInstance().changeNickName(nickname, callback);
	}

	/**
	 * 修改手机号
	 * 
	 * @param phone
	 * @param callback
	 */
	public void changePhone(String phone, RTCallback callback) {
		RTContactManager.getInstance().changePhone(phone, callback);
	}

	/**
	 * 修改头像
	 * 
	 * @param avatar
	 * @param callback
	 */
	public void changeAvatar(byte[] avatar, RTCallback callback) {
		RTContactManager.getInstance().changeAvatar(avatar, callback);
	}

}
