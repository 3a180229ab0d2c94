/*
 * Callback that receives an integer network type when the network changes.
 */
package cn.com.velbevan.ui.corelib.network;

public interface NetworkChangedListener {
    void onChanged(int networkType);
}
