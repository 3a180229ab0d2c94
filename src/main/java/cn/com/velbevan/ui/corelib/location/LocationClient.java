/*
 * Wraps the Baidu SDK client to produce app Location objects. The constructor configures
 * high-accuracy mode, bd09ll coordinates, a 1000 ms scan span and address lookup. start registers
 * a listener that overwrites mNowtimeLocation with each converted fix, then starts the client and
 * requests a location. requestNowtimeLocation polls that field. start and stop assume the client
 * was built, which happens only when the constructor received a non-null context.
 */
package cn.com.velbevan.ui.corelib.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

public class LocationClient {

    private static int SPAN = 1000;
    /**
     * Coordinate system requested from the SDK for returned fixes.
     */
    private static String TEMPCOOR = "bd09ll";

    private Context mContext;

    private com.baidu.location.LocationClient mLocationClient;

    private Location mNowtimeLocation;

    private BDLocationListener mNowtimeListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            mNowtimeLocation = castBDLocation(location);
        }
    };

    public LocationClient(Context context) {
        mContext = context;
        initLocationClient();
    }

    public void start() {
        mLocationClient.registerLocationListener(mNowtimeListener);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    public void stop() {
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mNowtimeListener);
    }

    /**
     * Clears the stored fix, then sleeps one second per round for up to ten rounds, about 10 s in
     * total. Any non-null fix is accepted, even one without an address. It returns null if no fix
     * arrives in time, and it blocks the calling thread while waiting.
     */
    public Location requestNowtimeLocation() {
        mNowtimeLocation = null;
        int nowCount = 0;
        do {
            nowCount++;
            if (mNowtimeLocation == null) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } else break;
        } while (nowCount < 10);
        return mNowtimeLocation;
    }

    private void initLocationClient() {
        if (mContext == null)
            return;
        mLocationClient = new com.baidu.location.LocationClient(mContext);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType(TEMPCOOR);//可选，默认gcj02，设置返回的定位结果坐标系，
        mOption.setScanSpan(SPAN);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(mOption);
    }

    /**
     * Copies only latitude, longitude, city, time and address; province and county are left unset.
     */
    private Location castBDLocation(BDLocation location) {
        if (location == null) return null;

        Location currentLocation = new Location();

        currentLocation.setLatitude(location.getLatitude());
        currentLocation.setLongitude(location.getLongitude());
        currentLocation.setCity(location.getCity());
        // The time string comes from the fix itself, unlike the AMap wrapper, which stamps the
        // conversion time.
        currentLocation.setTime(location.getTime());
        currentLocation.setAddress(location.getAddrStr());

        return currentLocation;
    }
}
