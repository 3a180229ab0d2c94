/*
 * Receives XMPP packets from Smack and drops empty, duplicate and non-chat messages. It converts
 * the rest to RTMessage, saves them to RTChatDB and hands them to RTChatManager. processPacket is
 * synchronized and forwards only Message packets to processMessage, which checks isDuplicateMsg
 * before parsing and then calls processRTMessage. Media attachments get a local path from
 * setLocalUrl and are received on a cached thread pool. Offline messages are recorded by sender
 * instead of being notified while offline processing is pending. ackMessage sends receipts over
 * the shared XMPP connection.
 */
package cn.com.velbevan.chat;

import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.PathUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class RTChatListener implements PacketListener {
	private static final String TAG = "chat";
	/**
	 * Capacity of recentMsgIdQueue: once it holds 20 ids, isDuplicateMsg drops the oldest one, so
	 * only the last 20 packet ids are checked in memory.
	 */
	protected static final int RECENT_QUEUE_SIZE = 20;
	protected RTChatManager chatManager = null;

	/**
	 * 用于Xmpp消息检测是否重复包
	 */
	protected ArrayBlockingQueue<String> recentMsgIdQueue;
	/**
	 * These hold the sender, body and time of the last packet. isDuplicateMsg uses them to reject
	 * a repeat from the same sender with the same body within 1000 ms.
	 */
	protected String previousBody = "";
	protected String previousFrom = "";
	protected long previousTime = System.currentTimeMillis();

	protected ExecutorService recvThreadPool = null;

	// 离线消息处理状态
	private boolean offlineMsgProcessed = false;
	private static final long OFFLINE_INTERVAL = 5 * 1000;
	private long lastOfflineMsgTime = 0;
	private RTMessage lastOfflineMsg;
	/**
	 * Group names and one-to-one sender usernames that delivered offline messages. Both sets are
	 * wrapped with Collections.synchronizedSet, so each contains or add call is atomic.
	 */
	Set<String> offlineMsgUserSenders;
	Set<String> offlineMsgGrpSenders;

	/**
	 * 带参数的构造函数(内部使用)
	 * 
	 * @param rtChatManager
	 */
	public RTChatListener(RTChatManager rtChatManager) {
		this.chatManager = rtChatManager;
		recvThreadPool = Executors.newCachedThreadPool();
		// ArrayBlockingQueue has a fixed capacity and add throws when it is full, which is why
		// isDuplicateMsg polls before adding.
		recentMsgIdQueue = new ArrayBlockingQueue<String>(RECENT_QUEUE_SIZE);
		offlineMsgUserSenders = Collections
				.synchronizedSet(new HashSet<String>());
		offlineMsgGrpSenders = Collections
				.synchronizedSet(new HashSet<String>());
		lastOfflineMsg = null;
	}

	/**
	 * 为一条消息发送接收回执
	 * 
	 * @param packet
	 *            消息包
	 */
	protected static void ackMessage(Message packet) {
		String id = packet.getPacketID();
		// Receipts are sent only for packets with a non-empty id and only when the packet does not
		// itself carry a receipts extension.
		if (id != null && !id.equals("")) {
			// do not add a receipt in reply to a receipt
			if (packet.getExtension("urn:xmpp:receipts") == null) {
				RTDefaultPacketExtension ext = new RTDefaultPacketExtension(
						"received");
				Message ack = new Message();
				ack.setPacketID(id);
				// The first acknowledgement reuses the original packet id and goes to the
				// configured server domain, not to the sender.
				ack.setTo(RTChatConfig.DOMAIN);
				ack.setFrom(packet.getTo());
				ext.setValue("id", id);
				ack.addExtension(ext);
				XmppConnectionManager.getInstance().getConnection()
						.sendPacket(ack);
				// A second, delivery acknowledgement is sent to the original sender only for
				// chat-type messages and only when the chat options require delivery acks.
				if (packet.getType() == Message.Type.chat
						&& RTChatManager.getInstance().getChatOptions()
								.getRequireDeliveryAck()) {
					ext = new RTDefaultPacketExtension("delivery");
					ack = new Message();
					ack.setTo(packet.getFrom());
					ack.setFrom(packet.getTo());
					ext.setValue("id", id);
					ack.addExtension(ext);
					ack.setBody(id);
					// 非聊天消息
					ack.setType(Message.Type.normal);

					// It is typed normal, so this listener's processMessage rejects such packets
					// at its type check; afterwards the local record is marked delivered by id.
					XmppConnectionManager.getInstance().getConnection()
							.sendPacket(ack);
					// update message status to delivered
					RTChatDB.getInstance().updateMessageDelivered(id, true);
				}
			}
		}
	}

	@Override
	public synchronized void processPacket(Packet packet) {
		if (packet instanceof Message) {
			processMessage((Message) packet);
		}
	}

	/**
	 * 该方法将xmppMessage转为RTMessage并process.
	 * 
	 * @param message
	 * @return
	 */
	public boolean processMessage(Message message) {
		// An empty body returns true as handled. The empty check must run first because
		// isDuplicateMsg calls getBody().equals.
		if (message.getBody() == null || message.getBody().equals("")
				|| isDuplicateMsg(message)) {
			// 空消息或重复消息
			return true;
		}
		if (message.getType() != Message.Type.chat) {//不是聊天消息
			return false;
		}
		// 将其转换为RTMessage，并设置ext信息到msg中
		RTMessage rtMessage = MessageEncoder.parseXmppMsg(message);
		// remember isencrypted flag on the entity level
		if (message.getExtension("encrypt", "jabber:client") != null) {
			rtMessage.setAttribute("isencrypted", true);
		}
		return processRTMessage(rtMessage);
	}

	public boolean processRTMessage(RTMessage rtMessage) {
		// A null parse result, or a message id already deleted locally, returns false. CMD
		// messages return true without being saved or notified.
		if (rtMessage == null
				|| RTChatDB.getInstance().isMessageDeleted(rtMessage.msgId)) {
			return false;
		}
		if (rtMessage.type == RTMessage.Type.CMD) {
			return true;
		}

		if (rtMessage.getMsgId() == null) {
			// A message with no id gets a timestamp-based id before it is saved and cached.
			rtMessage.msgId = DateUtils.getTimestampString();
		}

		// 初始化接受数据信息
		if (rtMessage.body instanceof FileMessageBody
				&& rtMessage.getType() != RTMessage.Type.FILE) {
			// 非文件类型，写入localUrl并在线程中接收
			setLocalUrl(rtMessage);
			// Non-FILE attachments get their local path and are handed, with the isencrypted flag,
			// to ReceiveMessageThread on the pool. Their status is not set to SUCCESS here.
			RTMessage finalMsg = rtMessage;
			// 使用线程池进行文件接收
			recvThreadPool.execute(new ReceiveMessageThread(finalMsg,
					rtMessage.getBooleanAttribute("isencrypted", false)));
		} else {
			// FILE messages only get a local path, with no receive thread started, and are marked
			// SUCCESS like text messages.
			if (rtMessage.getType() == RTMessage.Type.FILE) {
				setLocalUrl(rtMessage);
			}
			rtMessage.status = RTMessage.Status.SUCCESS;
		}
		// 保存到SQLite中
		RTChatDB.getInstance().saveMessage(rtMessage);
		// 添加到缓存中
		chatManager.addMessage(rtMessage);

		// 是否为离线消息
		if (rtMessage.offline && offlineMsgProcessed == false) {
			// While offline processing is pending, an offline message is not notified. Its time
			// and the message are kept, and its sender is recorded: the target group's name for
			// group chats, otherwise the sending user's name.
			lastOfflineMsgTime = System.currentTimeMillis();
			lastOfflineMsg = rtMessage;
			if (rtMessage.getChatType() == RTMessage.ChatType.GroupChat) {
				String groupName = rtMessage.getTo().getUsername();
				if (!offlineMsgGrpSenders.contains(groupName)) {
					offlineMsgGrpSenders.add(groupName);
				}
			} else {
				String userSender = rtMessage.getFrom().getUsername();
				if (!offlineMsgUserSenders.contains(userSender)) {
					offlineMsgUserSenders.add(userSender);
				}
			}
		} else {
			// Online messages are notified at once.
			chatManager.notifyMessage(rtMessage);
		}

		return true;

	}

	/**
	 * 根据rtMsg的信息，初始化localUrl属性
	 * 
	 * @param rtMessage
	 */
	public void setLocalUrl(RTMessage rtMessage) {
		FileMessageBody body = (FileMessageBody) rtMessage.body;
		// Takes the part after the last slash: "a/b/c.jpg" gives "c.jpg". With no slash,
		// lastIndexOf returns -1, so the whole string is kept.
		String localUrl = body.remoteUrl.substring(
				body.remoteUrl.lastIndexOf("/") + 1, body.remoteUrl.length());
		// Image, voice, video and file messages use their own directories; FILE uses the sender's
		// file name rather than the URL tail.
		if (rtMessage.getType() == RTMessage.Type.IMAGE) {
			body.localUrl = PathUtil.getInstance().getImagePath() + "/"
					+ localUrl;
		} else if (rtMessage.getType() == RTMessage.Type.VOICE) {
			// Voice files get ".amr" appended when the audio-with-extension chat option is on.
			if (!RTChatManager.getInstance().getChatOptions()
					.getAudioFileWithExt()) {
				body.localUrl = PathUtil.getInstance().getVoicePath() + "/"
						+ localUrl;
			} else {
				// add ext
				body.localUrl = PathUtil.getInstance().getVoicePath() + "/"
						+ localUrl + ".amr";
			}
		} else if (rtMessage.getType() == RTMessage.Type.VIDEO) {
			body.localUrl = PathUtil.getInstance().getVideoPath() + "/"
					+ localUrl;
		} else if (rtMessage.getType() == RTMessage.Type.FILE) {
			// 文件以原文件名保存
			body.localUrl = PathUtil.getInstance().getFilePath() + "/"
					+ baseName(body.fileName);

		} else {
			// Any other type falls back to the video directory.
			body.localUrl = PathUtil.getInstance().getVideoPath() + "/"
					+ localUrl;
		}

	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// Backslashes are converted first, so "dir\sub\report.pdf" becomes "dir/sub/report.pdf"
		// and then "report.pdf".
		return new File(name.replace('\\', '/')).getName();
	}

	/**
	 * 判断是否重复消息，重复消息在短时间内相同的消息编号
	 * 
	 * @param packet
	 * @return
	 */
	public boolean isDuplicateMsg(Message packet) {
		// Example: the same sender and body arriving 800 ms after the previous packet counts as a
		// duplicate. The previous state is updated even for duplicates, so identical packets
		// arriving less than a second apart keep being rejected.
		boolean duplicate = packet.getFrom().equals(previousFrom)
				&& packet.getBody().equals(previousBody)
				&& ((System.currentTimeMillis() - previousTime) < 1000);

		previousFrom = packet.getFrom();
		previousBody = packet.getBody();
		previousTime = System.currentTimeMillis();
		if (duplicate) {
			return true;
		}
		String id = packet.getPacketID();
		// A packet without an id is judged only by the sender, body and time check.
		if (id == null)
			return duplicate;

		Iterator<String> iter = recentMsgIdQueue.iterator();
		while (iter.hasNext()) {
			if (id.equals(iter.next())) {
				return true;
			}
		}

		// An id already stored in the database is a duplicate and is not added to the queue.
		if (RTChatDB.getInstance().findMessage(id) != null) {
			return true;
		}

		// Drops the oldest id when 20 are held, so the add below cannot overflow.
		if (recentMsgIdQueue.size() == RECENT_QUEUE_SIZE) {
			try {
				recentMsgIdQueue.poll();
			} catch (Exception e) {
				e.printStackTrace(); // this should never throw
			}
		}
		recentMsgIdQueue.add(id);
		return false;
	}

	/**
	 * 清理消息id队列
	 */
	public void clearRecentMsgIdQueue() {
		// Only the in-memory ids are cleared; ids already saved are still caught by the database
		// lookup.
		recentMsgIdQueue.clear();
	}

	/**
	 * The offline sender sets are left untouched.
	 */
	public void resetOfflineFlags() {
		offlineMsgProcessed = false;
		lastOfflineMsg = null;
		lastOfflineMsgTime = 0L;
	}
}
