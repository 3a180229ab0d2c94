/*
 * Packet extension with only an element name, in the jabber:client namespace that MessageEncoder
 * checks for.
 */
package cn.com.velbevan.chat;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

public class RTDefaultPacketExtension extends DefaultPacketExtension {
	public RTDefaultPacketExtension(String elementName) {
		super(elementName, "jabber:client");
	}
}
