/*
 * Runs a single contact sync and then an avatar sync on a Timer thread, one second after the
 * service is created. It broadcasts ContactManager's update action when either sync wrote data.
 * onDestroy cancels the Timer.
 */
package cn.com.velbevan.ui.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ContactService extends Service {

	private final static int CONTACT_SYNC_INTERNAL_TIME = 60000;

	private Timer mTimer;

	public ContactService() {
		this.mTimer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer.schedule(new ContactSyncTimerTask(), 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
	}

	private class ContactSyncTimerTask extends TimerTask {
		@Override
		public void run() {
			boolean up;
			try {
				up = ContactManager.getInstance(getApplicationContext()).syncContacts();
				// syncAvatars is called first in the expression so it runs even when up is already
				// true; "up || syncAvatars()" would skip it.
				up = ContactManager.getInstance(getApplicationContext()).syncAvatars() || up;
				if (up)
					broadcastContactUpdate();
            } catch (Exception e) {
				Log.e("ContactService", "Contact sync failed", e);
				// Not rethrown: an exception from a TimerTask ends the Timer thread.
            }
		}
	}

	private void broadcastContactUpdate(){
		Intent intent = new Intent();
		// getInstance(this) is keyed on the service rather than the application context. Only the
		// action string is read from it.
		intent.setAction(ContactManager.getInstance(this).getContactBroadcastAction());
		sendBroadcast(intent);
	}

}
