package cn.com.velbevan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.ui.corelib.configuration.ConfigurationManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Keys in ConfigurationManager's store.
     */
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_HTML_DEBUGGABLE = "html_debuggable";
    private static final String KEY_CLOSE_DEVICE_VERIFICATION = "close_device_verification";

    /**
     * The stored server address, else the manifest's Xmobile_DefaultServerUrl; always ending in "/"
     * so that API paths can be appended. Null when neither is set.
     */
    public static String getServerUrl(Context context) {
        // A stored value wins over the manifest default; an empty one counts as unset.
        String url = new ConfigurationManager(context).getString(KEY_SERVER_URL);
        if (StringUtils.isNullOrEmpty(url)) {
            url = getStringMetaData(context, "Xmobile_DefaultServerUrl");
        }
        if (StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        // The trailing slash lets callers append paths like "api/AppVersion/..." with no leading
        // slash.
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setServerUrl(Context context, String url) {
        new ConfigurationManager(context).putString(KEY_SERVER_URL, url);
    }

    /**
     * A string meta-data value of the application in the manifest, or null.
     */
    public static String getStringMetaData(Context context, String name) {
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Null when the application declares no meta-data, and also when the value is not a
            // string.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHtmlDebuggable(Context context) {
        return new ConfigurationManager(context).getBoolean(KEY_HTML_DEBUGGABLE);
    }

    public static void setHtmlDebuggable(Context context, boolean debuggable) {
        new ConfigurationManager(context).putBoolean(KEY_HTML_DEBUGGABLE, debuggable);
    }

    public static boolean isCloseDeviceVerification(Context context) {
        return new ConfigurationManager(context).getBoolean(KEY_CLOSE_DEVICE_VERIFICATION);
    }

    public static void setCloseDeviceVerification(Context context, boolean close) {
        new ConfigurationManager(context).putBoolean(KEY_CLOSE_DEVICE_VERIFICATION, close);
    }

    /**
     * The device's Android ID.
     */
    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty, not null, when the package can't be looked up.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * "pad" on large screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        // Keeps only the size bits of screenLayout; both LARGE and XLARGE give "pad".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * The maintenance interval in working hours named by a check type, e.g. "500小时保养" gives 500;
     * 0 when the text is null or has no number.
     */
    public static int setMaintenanceTime(String checkType) {
        if (checkType == null) {
            return 0;
        }
        // Only the first run of digits counts: "250 or 500" gives 250. A run beyond int range
        // throws NumberFormatException.
        Matcher matcher = Pattern.compile("\\d+").matcher(checkType);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /**
     * Sets the list's height to the sum of its rows and dividers; does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both, so each row takes its natural size, not
            // one limited by the list's width.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 154.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        // Setting the params again makes the list lay out anew.
        listView.setLayoutParams(params);
    }

    /**
     * Opens the image viewer on the given images (URLs or local paths), starting at position.
     */
    public static void showImage(Context context, List<ImgBean> imgs, int position) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (ImgBean img : imgs) {
            // Every image is labelled image/jpeg whatever its real type.
            medias.add(LocalMedia.generateLocalMedia(img.getUrl(), "image/jpeg"));
        }
        PictureSelector.create(context).openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(position, false, medias);
    }
}
