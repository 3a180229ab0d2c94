package cn.com.velbevan.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the chat service again unless the app stopped it, and arms the heartbeats.
 */
public class StartServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Once the app sets stopService, the service is not started again.
		if (!RTChatManager.getInstance().stopService)
			context.startService(new Intent(context, RTChatService.class));
	}

	public static void schduleNextHeartbeat(Context context) {
		RTSessionManager.getInstance(context).scheduleNextHeartBeat();
	}
}
