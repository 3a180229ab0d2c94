/*
 * Starts route planning in a map app by building its URI scheme string and passing it to start,
 * which shows a toast naming the app when nothing handles the URI. gaode_to_baidu is a separate
 * conversion for points that must reach gotobaiduGuide in BD-09.
 */
package cn.com.velbevan.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Route navigation in the installed Baidu, AMap (Gaode) or Tencent map app. The location array is
 * {end latitude, end longitude, start latitude, start longitude}.
 */
public class MapUtils {

    /**
     * This is the scale applied to the sin and cos arguments of the correction terms in
     * gaode_to_baidu.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a GCJ-02 (AMap) coordinate to BD-09 (Baidu).
     */
    public static LatlngChange gaode_to_baidu(double lat, double lon) {
        // The conversion works in polar form: the radius and angle of (lon, lat) receive small
        // corrections. After converting back, the fixed shift of 0.006 latitude and 0.0065
        // longitude is added.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new LatlngChange(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * The location must already be in BD-09.
     */
    public static void gotobaiduGuide(Context context, double[] location, String startAddress, String endAddress) {
        // Names pass through Uri.encode so that spaces, Chinese text, '|' and '&' cannot break the
        // query. coord_type=bd09ll declares the numbers as BD-09.
        start(context, "百度地图", "baidumap://map/direction?origin=latlng:" + location[2] + "," + location[3]
                + "|name:" + Uri.encode(startAddress) + "&destination=latlng:" + location[0] + "," + location[1]
                + "|name:" + Uri.encode(endAddress) + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
    }

    public static void gotogaodeGuide(Context context, double[] location, String startAddress, String endAddress) {
        // Latitude and longitude go into separate parameters here, unlike the comma-joined pairs
        // in the Baidu and Tencent URIs.
        start(context, "高德地图", "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + location[2] + "&slon=" + location[3] + "&sname=" + Uri.encode(startAddress)
                + "&dlat=" + location[0] + "&dlon=" + location[1] + "&dname=" + Uri.encode(endAddress) + "&dev=0&t=0");
    }

    public static void gototencentGuide(Context context, double[] location, String startAddress, String endAddress) {
        start(context, "腾讯地图", "qqmap://map/routeplan?type=drive&from=" + Uri.encode(startAddress)
                + "&fromcoord=" + location[2] + "," + location[3] + "&to=" + Uri.encode(endAddress)
                + "&tocoord=" + location[0] + "," + location[1] + "&referer=" + context.getPackageName());
    }

    private static void start(Context context, String appName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK allows starting the app from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no app handles the URI scheme, which is treated as
            // the map app not being installed.
            ToastUtils.shortToast(context, "请先安装" + appName);
        }
    }
}
