/*
 * Sends one message either through a one-to-one Chat or as a groupchat packet to the room, then
 * stores SUCCESS or FAIL and reports to the callback. Threads waiting for a connection share one
 * static lock, which notifySendMsgLocks wakes.
 */
package cn.com.velbevan.chat;

import android.content.ContentValues;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends one message; while the connection is down it waits (at most 20 s) for it to come back.
 */
class SendMessageThread implements Runnable {
	private static final Object sendLock = new Object();
	private final Chat chat;
	private final RTContact group;
	private final RTMessage msg;
	private final RTCallback callback;

	SendMessageThread(Chat chat, RTMessage msg, RTCallback callback) {
		this(chat, null, msg, callback);
	}

	SendMessageThread(RTContact group, RTMessage msg, RTCallback callback) {
		this(null, group, msg, callback);
	}

	private SendMessageThread(Chat chat, RTContact group, RTMessage msg, RTCallback callback) {
		this.chat = chat;
		this.group = group;
		this.msg = msg;
		this.callback = callback;
	}

	static void notifySendMsgLocks() {
		synchronized (sendLock) {
			sendLock.notifyAll();
		}
	}

	@Override
	public void run() {
		try {
			// Checking and waiting under the same lock that notifySendMsgLocks takes means a
			// wake-up between the check and the wait is not lost. The thread waits once, up to 20
			// s, then goes on to send whether or not the connection is back.
			synchronized (sendLock) {
				if (!RTChatManager.getInstance().isConnected())
					sendLock.wait(20000);
			}
			Message message = MessageEncoder.getXmppMsg(msg);
			if (chat != null) {
				chat.sendMessage(message);
			} else {
				// Group packets go to the room address, which is the group name plus the MUC
				// domain suffix.
				message.setTo(group.username + RTChatConfig.MUC_DOMAIN_SUFFIX);
				message.setType(Message.Type.groupchat);
				XmppConnectionManager.getInstance().getConnection().sendPacket(message);
			}
			msg.status = RTMessage.Status.SUCCESS;
		} catch (Exception e) {
			msg.status = RTMessage.Status.FAIL;
			e.printStackTrace();
		}
		ContentValues cv = new ContentValues();
		cv.put("status", msg.status.ordinal());
		RTChatDB.getInstance().updateMessage(msg.msgId, cv);
		if (callback == null)
			return;
		if (msg.status == RTMessage.Status.SUCCESS)
			callback.onSuccess();
		else
			callback.onError(-2, "send failed");
	}
}
