/*
 * Sends broadcasts inside the app, each carrying a message id and a user name, for new messages,
 * acks and incoming calls. It also shows a single notification for new messages, whose text is the
 * running count. The instance is created once from the application context, so any context passed
 * in later is ignored.
 */
package cn.com.velbevan.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Tells the app of chat events by broadcasts, and the user of new messages by a notification.
 */
public class RTNotifier {
	/**
	 * One fixed id, so each new message replaces the previous notification instead of adding
	 * another.
	 */
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "chat";
	private static RTNotifier instance;
	private final Context context;
	private int notificationNum;

	private RTNotifier(Context context) {
		this.context = context;
	}

	public static synchronized RTNotifier getInstance(Context context) {
		if (instance == null)
			instance = new RTNotifier(context.getApplicationContext());
		return instance;
	}

	void resetNotificationCount() {
		notificationNum = 0;
	}

	void cancelNotificaton() {
		manager().cancel(NOTIFY_ID);
	}

	private NotificationManager manager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void notifyChatMsg(RTMessage message) {
		sendBroadcast(message);
		// Counts since the last resetNotificationCount; for example, after three messages the text
		// reads 3.
		notificationNum++;
		NotificationManager nm = manager();
		// Channels exist only from API 26. Creating the same channel id again does not duplicate
		// it.
		if (Build.VERSION.SDK_INT >= 26)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(message.from.getNick())
				.setContentText(notificationNum + "")
				.setAutoCancel(true)
				.build());
	}

	private void send(String action, String msgId, String from) {
		Intent intent = new Intent(action);
		// Limiting the intent to the app's own package keeps the broadcast within the app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("msgid", msgId);
		intent.putExtra("from", from);
		context.sendBroadcast(intent);
	}

	void sendBroadcast(RTMessage message) {
		send(RTChatManager.getInstance().getNewMessageBroadcastAction(), message.msgId, message.from.username);
	}

	void sendReadAckMsgBroadcast(String to, String msgId) {
		send(RTChatManager.getInstance().getAckMessageBroadcastAction(), msgId, to);
	}

	void sendDeliveryAckMsgBroadcast(String to, String msgId) {
		send(RTChatManager.getInstance().getDeliveryAckMessageBroadcastAction(), msgId, to);
	}

	void sendIncomingVoiceCallBroadcast(String userName) {
		// A call has no message id, so that extra is null.
		send(RTChatManager.getInstance().getIncomingVoiceCallBroadcastAction(), null, userName);
	}
}
