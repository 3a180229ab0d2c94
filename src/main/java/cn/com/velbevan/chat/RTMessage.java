package cn.com.velbevan.chat;

import java.util.Hashtable;

/**
 * A chat message: who sent it to whom, its body and its delivery state.
 */
public class RTMessage {
	/**
	 * RTChatDB stores the ordinals of these enums, so the order of their constants must stay.
	 */
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public enum ChatType { Chat, GroupChat }

	Type type;
	public Direct direct;
	public Status status = Status.CREATE;
	ChatType chatType = ChatType.Chat;
	RTContact from;
	RTContact to;
	MessageBody body;
	String msgId;
	/**
	 * Creation time, which orders stored messages and marks the paging boundary.
	 */
	long msgTime = System.currentTimeMillis();
	boolean isAcked;
	boolean offline;
	Hashtable<String, Object> attributes = new Hashtable<String, Object>();

	RTMessage(Type type) {
		this.type = type;
	}

	/**
	 * A message to send, from the signed-in user.
	 */
	public static RTMessage createSendMessage(Type type) {
		RTMessage message = new RTMessage(type);
		message.direct = Direct.SEND;
		// The sender is the session's current user.
		message.from = RTSessionManager.getInstance(null).currentUser;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/**
	 * Sets the receiver: a user name, or a group name for a group chat.
	 */
	public void setReceipt(String username) {
		to = new RTContact(username);
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public RTContact getFrom() {
		return from;
	}

	public RTContact getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	/**
	 * Returns def when the attribute is absent or not a Boolean.
	 */
	public boolean getBooleanAttribute(String name, boolean def) {
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
