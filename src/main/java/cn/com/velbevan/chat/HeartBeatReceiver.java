/*
 * Handles each heartbeat broadcast. If the XMPP connection is up, it sends the shared PingPacket,
 * then schedules the next heartbeat through StartServiceReceiver.
 */
package cn.com.velbevan.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.velbevan.chat.core.PingPacket;
import cn.com.velbevan.util.NetUtils;

public class HeartBeatReceiver extends BroadcastReceiver {

	private static final String TAG = "ping";

	private long previousTime = System.currentTimeMillis();
	static PingPacket pingPacket = new PingPacket();

	@Override
	public void onReceive(Context context, Intent intent) {
		previousTime = System.currentTimeMillis();

		XmppConnectionManager manager = XmppConnectionManager.getInstance();

		if (manager == null || !manager.isConnected() || manager.getConnection() == null) {
			try {
				// With no data connection the method returns here, so this call schedules no next
				// heartbeat.
				if (!NetUtils.hasDataConnection(context))
					return;

				XmppConnectionManager.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
			try {
				// Send failures are ignored, and the next heartbeat is still scheduled below.
				manager.getConnection().sendPacket(pingPacket);
			} catch (Exception e) {
			}
		
		StartServiceReceiver.schduleNextHeartbeat(context);
	}

}
