/*
 * Builds the outgoing XMPP packet from an RTMessage and rebuilds an RTMessage from an incoming
 * packet. In both directions the text passes through the chat manager's encrypt provider, keyed by
 * the peer's user name, with Base64 without line wraps in between.
 */
package cn.com.velbevan.chat;

import android.util.Base64;

import java.nio.charset.Charset;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Converts between RTMessage and XMPP messages. A text body travels encrypted, Base64 encoded,
 * marked by an "encrypt" element.
 */
class MessageEncoder {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	static Message getXmppMsg(RTMessage msg) {
		Message message = new Message();
		message.setPacketID(msg.msgId);
		// The body must be a TextMessageBody; its text is encrypted as UTF-8 bytes for the
		// receiver's user name.
		byte[] text = ((TextMessageBody) msg.body).message.getBytes(UTF8);
		byte[] encrypted = RTChatManager.getInstance().getEncryptProvider().encrypt(text, msg.to.username);
		message.setBody(Base64.encodeToString(encrypted, Base64.NO_WRAP));
		message.addExtension(new RTDefaultPacketExtension("encrypt"));
		return message;
	}

	static RTMessage parseXmppMsg(Message message) {
		String body = message.getBody();
		// Bodies without the encrypt element, in the jabber:client namespace that
		// RTDefaultPacketExtension uses, are taken as plain text.
		if (message.getExtension("encrypt", "jabber:client") != null) {
			body = new String(RTChatManager.getInstance().getEncryptProvider()
					.decrypt(Base64.decode(body, Base64.NO_WRAP), message.getFrom()), UTF8);
		}
		RTMessage msg = new RTMessage(RTMessage.Type.TXT);
		msg.body = new TextMessageBody(body);
		msg.msgId = message.getPacketID();
		msg.direct = RTMessage.Direct.RECEIVE;
		// In a room the from address is room@service/nick, so the room name becomes the receiver
		// and the resource becomes the sender; for example group1@conf/alice gives to group1 and
		// from alice.
		if (message.getType() == Message.Type.groupchat) {
			msg.chatType = RTMessage.ChatType.GroupChat;
			msg.to = new RTContact(StringUtils.parseName(message.getFrom()));
			msg.from = new RTContact(StringUtils.parseResource(message.getFrom()));
		} else {
			msg.from = new RTContact(StringUtils.parseName(message.getFrom()));
			msg.to = new RTContact(StringUtils.parseName(message.getTo()));
		}
		// Either delay element, the older jabber:x:delay or the newer urn:xmpp:delay, marks a
		// message stored by the server while the user was away.
		msg.offline = message.getExtension("x", "jabber:x:delay") != null
				|| message.getExtension("delay", "urn:xmpp:delay") != null;
		return msg;
	}
}
