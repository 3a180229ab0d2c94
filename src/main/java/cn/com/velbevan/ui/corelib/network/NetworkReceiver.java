/*
 * A broadcast receiver kept as one shared instance. It passes each received broadcast on to its
 * registered listeners, handing each the current network type from NetworkUtils. onReceive fires
 * only after the instance is registered for broadcasts. The context given to the first getInstance
 * call is kept and used for every network-type lookup.
 */
package cn.com.velbevan.ui.corelib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {

    private static NetworkReceiver networkReceiver;

    /**
     * Duplicates are allowed: a listener added twice is called twice per broadcast, and each
     * remove drops one entry.
     */
    private List<NetworkChangedListener> mListeners = new ArrayList<>();

    private Context mContext;

    private NetworkReceiver() {

    }

    private NetworkReceiver(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is stored; contexts passed on later calls are ignored.
     */
    public static NetworkReceiver getInstance(Context context) {
        synchronized (NetworkReceiver.class) {
            synchronized (NetworkReceiver.class) {
                if (networkReceiver == null) {
                    networkReceiver = new NetworkReceiver(context);
                }
            }
        }
        return networkReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (NetworkChangedListener listener : mListeners) {
            // The network type is looked up again for each listener, using the stored context
            // rather than the broadcast's context.
            listener.onChanged(NetworkUtils.getNetworkType(mContext));
        }
    }

    public void addNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        mListeners.add(networkChangedListener);
    }

    public void removeNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        mListeners.remove(networkChangedListener);
    }

}
