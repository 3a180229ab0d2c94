/*
 * Watches the phone's call state and, when a call that went off-hook returns to idle, sends an
 * app-private broadcast one second later. onStartCommand creates the handler, TelephonyManager and
 * listener on first use, registers the listener each time it runs, and resets isCall. START_STICKY
 * asks the system to restart the service if it is killed. isCall is shared between starts and
 * listener callbacks, so only an idle state that follows off-hook counts as the end of a call.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Nullable;

public class TelService extends Service {
    private final String TAG = "TelServiceMy";
    private MyPhoneListener myPhoneListener;
    private TelephonyManager telephonyManager;
    private boolean isCall = false;
    private Handler handler;
    private Uri callUri = CallLog.Calls.CONTENT_URI;// 通话记录的URI
    private final String[] columns = {CallLog.Calls.CACHED_NAME/*名字*/, CallLog.Calls.NUMBER/*号码*/,
            CallLog.Calls.DATE/*通话日期*/, CallLog.Calls.DURATION/*通话时长*/, CallLog.Calls.TYPE/*通话类型*/};// 通话记录的返回列

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isCall = false;
        if (handler == null) {
            handler = new Handler();
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }
        if (myPhoneListener == null) {
            myPhoneListener = new MyPhoneListener();
        }
        telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断/空闲时
                    // Idle also arrives for a ringing call that was never answered, which never
                    // goes off-hook; isCall filters those out.
                    if (isCall) {
                        Log.i(TAG, "挂断或空闲: ");
                        isCall = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setAction("com.calltime");
                                // Limits delivery to this app's own receivers, such as the detail
                                // screen's not-exported CallTimeReceiver.
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                            }
                        }, 1000);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电时
                    Log.i(TAG, "来电");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://拨号时
                    Log.i(TAG, "拨号");
                    // Both outgoing calls and answered incoming calls pass through off-hook, so
                    // both set this flag.
                    isCall = true;
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops call-state callbacks for this listener before the service goes away.
        telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
