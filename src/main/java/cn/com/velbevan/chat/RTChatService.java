package cn.com.velbevan.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the chat connection alive while signed in by arming the heartbeat.
 */
public class RTChatService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StartServiceReceiver.schduleNextHeartbeat(this);
		// START_STICKY makes the system restart a killed service, and onStartCommand then arms the
		// heartbeat again.
		return START_STICKY;
	}
}
