/*
 * Tracks the joined rooms by group name. After login it rejoins the groups that have stored
 * messages, and on logout it leaves all of them.
 */
package cn.com.velbevan.chat;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The group chats (MUC rooms) the signed-in user is in.
 */
public class RTGroupManager {
	private static final RTGroupManager instance = new RTGroupManager();
	private final Map<String, MultiUserChat> mucs = new ConcurrentHashMap<String, MultiUserChat>();
	private XmppConnectionManager xmppConnectionManager;

	public static RTGroupManager getInstance() {
		return instance;
	}

	public void init(Context context, XmppConnectionManager xmppConnectionManager) {
		this.xmppConnectionManager = xmppConnectionManager;
	}

	/** Joins again the groups that have messages on the device. */
	public void joinGroupsAfterLogin() {
		for (String group : RTChatDB.getInstance().findAllGroupsWithMsg()) {
			// A room's address is the group name plus the MUC domain suffix; the current user is
			// joined under their own name as nickname.
			MultiUserChat muc = new MultiUserChat(xmppConnectionManager.getConnection(), group + RTChatConfig.MUC_DOMAIN_SUFFIX);
			try {
				muc.join(RTChatManager.getInstance().getCurrentUser());
				mucs.put(group, muc);
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
	}

	public void processOfflineMessages() {
	}

	/**
	 * Unlike logout, drops the rooms without leaving them.
	 */
	public void removeMucs() {
		mucs.clear();
	}

	public void logout() {
		for (MultiUserChat muc : mucs.values())
			muc.leave();
		mucs.clear();
	}
}
