/*
 * Holds one peer's or group's messages in a synchronized list. Received messages are counted as
 * unread as they arrive, until the count is reset.
 */
package cn.com.velbevan.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages exchanged with one user or group, oldest first, with the count of unread ones.
 */
public class RTConversation {
	String username;
	boolean isGroup;
	List<RTMessage> messages;
	int unreadMsgCount;

	public RTConversation(String username) {
		this(username, false);
	}

	public RTConversation(String username, boolean isGroup) {
		this(username, new ArrayList<RTMessage>(), isGroup);
	}

	public RTConversation(String username, List<RTMessage> messages, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
		// Wraps the passed list instead of copying it.
		this.messages = Collections.synchronizedList(messages);
		for (RTMessage message : messages) {
			// A loaded message counts as unread when it was received and not yet acked; for
			// example, three received messages of which one is acked give 2.
			if (message.direct == RTMessage.Direct.RECEIVE && !message.isAcked)
				unreadMsgCount++;
		}
	}

	public void addMessage(RTMessage message) {
		addMessage(message, true);
	}

	public void addMessage(RTMessage message, boolean unread) {
		messages.add(message);
		// Sent messages never raise the count, and neither does a received message added with
		// unread false.
		if (unread && message.direct == RTMessage.Direct.RECEIVE)
			unreadMsgCount++;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnsetMsgCount() {
		unreadMsgCount = 0;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}
}
