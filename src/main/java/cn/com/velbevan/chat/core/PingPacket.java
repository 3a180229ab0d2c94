/*
 * A packet whose XML is a single space, sent as a heartbeat.
 */
package cn.com.velbevan.chat.core;

import org.jivesoftware.smack.packet.Packet;

/**
 * 说明:心跳协议
 */
public class PingPacket extends Packet {


    @Override
    public String toXML() {//使用心跳

        return " ";
    }
}
