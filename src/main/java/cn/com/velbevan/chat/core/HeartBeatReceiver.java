/*
 * Handles a periodic heartbeat broadcast: when the XMPP connection is up it sends a whitespace
 * ping, and it keeps the heartbeat chain going by scheduling the next beat unless no data
 * connection exists.
 */
package cn.com.velbevan.chat.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.velbevan.chat.StartServiceReceiver;
import cn.com.velbevan.chat.XmppConnectionManager;
import cn.com.velbevan.util.NetUtils;

/**
 * 心跳广播接收器
 */
public class HeartBeatReceiver extends BroadcastReceiver {
    private static final String TAG = "ping";
    /**
     * One shared instance is sent on every beat.
     */
    static PingPacket pingPacket = new PingPacket();

    @Override
    public void onReceive(Context context, Intent intent) {
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        if (manager != null && manager.isConnected() && manager.getConnection() != null) {
            try {
                manager.getConnection().sendPacket(pingPacket);
            } catch (Exception e) {
            }
        } else {
            try {
                // 无网络时不再安排下一次心跳
                if (!NetUtils.hasDataConnection(context)) {
                    // Returning here skips scheduling, so beats stop until something else
                    // schedules one again.
                    return;
                }
                XmppConnectionManager.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StartServiceReceiver.schduleNextHeartbeat(context);
    }
}
