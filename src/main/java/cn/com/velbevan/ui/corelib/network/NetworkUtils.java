/*
 * Classifies the device's current connection. Both public methods read the same active network
 * from getActiveNetworkInfo and handle a missing or disconnected network first. getNetworkType
 * returns the raw ConnectivityManager constant. getNetworkTypeName sorts Wi-Fi, other non-mobile
 * types and each mobile radio subtype into a generation label.
 */
package cn.com.velbevan.ui.corelib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network: getNetworkType gives the ConnectivityManager type (-1 when not
 * connected), getNetworkTypeName one of "none", "wifi", "2g", "3g", "4g", "5g" or "unknown".
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected, for example one still connecting, also gives
        // -1. So -1 means no usable link, not only no network.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checked first so that no disconnected network reaches the type tests below. A null from
        // getActiveNetworkInfo also ends up here.
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Any type other than Wi-Fi and mobile stops here as "unknown". Only TYPE_MOBILE goes on
        // to the subtype mapping.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "unknown";
        // Groups radio subtypes by generation; for example, HSPAP gives "3g". Subtypes not listed,
        // including NETWORK_TYPE_UNKNOWN, fall to the default case.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "unknown";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when getSystemService returns no manager, so callers treat that case like having no
        // active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
