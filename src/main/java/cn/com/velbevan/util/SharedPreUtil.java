/*
 * Keeps everything in one private preferences file. It holds two comma-joined search histories,
 * handled by static methods, and boolean and string values, handled by the shared instance. The
 * static methods open the file again on each call from the given context. The instance keeps the
 * preferences it got from the application context.
 */
package cn.com.velbevan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Search histories of the two knowledge bases (the "2" methods keep the second one), and simple
 * key/value storage through an instance.
 */
public class SharedPreUtil {

    private static final String NAME = "shared_pre_util";
    private static final String KEY_HISTORY = "search_history";
    private static final String KEY_HISTORY2 = "search_history2";
    private static SharedPreUtil instance;
    private final SharedPreferences preferences;

    private SharedPreUtil(Context context) {
        preferences = prefs(context);
    }

    public static synchronized SharedPreUtil getIntance(Context context) {
        if (instance == null) {
            // Only the application context is used, so the singleton never holds on to an
            // Activity.
            instance = new SharedPreUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // A missing key gives false here, and getString gives "".
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The history as stored: element 0 is always empty, then the terms, newest first.
     */
    public static String[] getHistoryList(Context context) {
        // Splitting "" gives one empty element, so an empty or cleared history returns [""], not
        // an empty array.
        return prefs(context).getString(KEY_HISTORY, "").split(",");
    }

    public static String[] getHistoryList2(Context context) {
        return prefs(context).getString(KEY_HISTORY2, "").split(",");
    }

    /**
     * Puts the term first in the history, removing an earlier copy of it.
     */
    public static void save(Context context, String text) {
        save(context, KEY_HISTORY, text);
    }

    public static void save2(Context context, String text) {
        save(context, KEY_HISTORY2, text);
    }

    public static void cleanHistory(Context context) {
        prefs(context).edit().remove(KEY_HISTORY).apply();
    }

    public static void cleanHistory2(Context context) {
        prefs(context).edit().remove(KEY_HISTORY2).apply();
    }

    private static void save(Context context, String key, String text) {
        // The leading comma makes the stored text begin with an empty element. For example,
        // history ",b,a" saved with "a" becomes ",a,b". A term containing a comma would be read
        // back as several terms.
        StringBuilder history = new StringBuilder(",").append(text);
        for (String old : prefs(context).getString(key, "").split(",")) {
            // Empty parts are skipped so that empty elements do not accumulate. An older equal
            // term is dropped, so each term appears once.
            if (!old.isEmpty() && !old.equals(text)) {
                history.append(',').append(old);
            }
        }
        prefs(context).edit().putString(key, history.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
