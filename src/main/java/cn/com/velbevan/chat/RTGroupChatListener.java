package cn.com.velbevan.chat;

import org.jivesoftware.smack.packet.Message;

/**
 * Turns incoming group chat packets into RTMessage objects; a copy of one's own message sent back
 * by the room has its id stored already and is dropped as a duplicate.
 */
public class RTGroupChatListener extends RTChatListener {
	public RTGroupChatListener(RTChatManager rtChatManager) {
		super(rtChatManager);
	}

	@Override
	public boolean processMessage(Message message) {
		// Missing or empty bodies and duplicates return true, as handled, without creating a
		// message.
		if (message.getBody() == null || message.getBody().equals("") || isDuplicateMsg(message)) {
			return true;
		}
		return processRTMessage(MessageEncoder.parseXmppMsg(message));
	}
}
