/*
 * Wraps the AMap SDK client and turns its fixes into app Location objects. The constructor records
 * privacy consent, then configures high-accuracy mode, a 1000 ms interval and address lookup.
 * start registers an internal listener; each fix is converted, stored in mNowtimeLocation and
 * passed to the optional Listener. requestNowtimeLocation polls that stored fix, so start must run
 * first. After destroy, start and stop do nothing.
 */
package cn.com.velbevan.ui.corelib.location;

import android.content.Context;

import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.StringUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationClient {

    /**
     * Location interval in milliseconds.
     */
    private static int SPAN = 1000;

    private Context mContext;

    private com.amap.api.location.AMapLocationClient mLocationClient;

    /**
     * Latest converted fix. It is written by the SDK callback and read by requestNowtimeLocation's
     * polling loop.
     */
    private Location mNowtimeLocation;

    private AMapLocationListener mNowtimeListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null fix from the SDK stores null and is forwarded to the listener as null.
            mNowtimeLocation = castGDLocation(location);
            if (listener != null)
                listener.listener(mNowtimeLocation);
        }
    };

    private Listener listener;

    /**
     * With a null context no SDK client is built, and start, stop and destroy then do nothing.
     * Exceptions from building the client propagate to the caller.
     */
    public AMapLocationClient(Context context) throws Exception {
        mContext = context;
        initLocationClient();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(mNowtimeListener);
            mLocationClient.startLocation();
        }
    }

    public void stop() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mNowtimeListener);
        }
    }

    public void destroy() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Clears the stored fix first so an older one is never returned. It then sleeps one second per
     * round, up to five rounds, until a fix with a non-empty address appears. If such a fix lands
     * at 2.5 s, the checks at 0, 1 and 2 s fail and the fourth check returns it after about 3 s.
     * Otherwise it returns whatever is stored after about 5 s, possibly null or a fix without an
     * address. The calling thread is blocked throughout.
     */
    public Location requestNowtimeLocation() {
        mNowtimeLocation = null;
        int nowCount = 0;
        do {
            nowCount++;
            if (mNowtimeLocation == null || StringUtils.isNullOrEmpty(mNowtimeLocation.getAddress())) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } else break;
        } while (nowCount < 5);
        return mNowtimeLocation;
    }

    private void initLocationClient() throws Exception {
        if (mContext == null)
            return;
        // Both privacy-consent calls run before the client is constructed.
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(mContext,true,true);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(mContext,true);
        mLocationClient = new com.amap.api.location.AMapLocationClient(mContext);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setInterval(SPAN);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mLocationClient.setLocationOption(mOption);
    }

    private Location castGDLocation(AMapLocation location) {
        if (location == null) return null;

        Location currentLocation = new Location();

        currentLocation.setLatitude(location.getLatitude());
        currentLocation.setLongitude(location.getLongitude());
        currentLocation.setProvince(location.getProvince());
        currentLocation.setCity(location.getCity());
        // The SDK's district value is stored as the county.
        currentLocation.setCounty(location.getDistrict());
        // The timestamp is the device's current time when the fix is converted, not a time taken
        // from the fix itself.
        currentLocation.setTime(DateUtils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        currentLocation.setAddress(location.getAddress());

        return currentLocation;
    }

    public interface Listener {
        void listener(Location location);
    }
}
