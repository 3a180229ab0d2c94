// Stand-in for the barcodescanning library's ScanningManager: a scanner device that never reads a
// camera. openScanningActivity only makes the given Config the open scan; a test delivers the
// result with ScanningManager.deliverScanResult(code): a code goes to onSuccessListener then
// onCompleteListener, null goes to onFailureListener; either closes the scan.
package cn.weldalia.barcodescanning;

import android.app.Activity;

import cn.weldalia.barcodescanning.config.Config;
import cn.weldalia.barcodescanning.interfaces.ScanResultListener;

public class ScanningManager {
    public static final Companion Companion = new Companion();
    private static final ScanningManager INSTANCE = new ScanningManager();

    private Config openScan;

    public static final class Companion {
        public ScanningManager getInstance() {
            return INSTANCE;
        }
    }

    public void openScanningActivity(Activity activity, Config config) {
        openScan = config;
    }

    public static void deliverScanResult(String code) {
        ScanResultListener listener = INSTANCE.openScan.getScanResultListener();
        INSTANCE.openScan = null;
        if (code == null) {
            listener.onFailureListener("no code found");
        } else {
            listener.onSuccessListener(code);
            listener.onCompleteListener(code);
        }
    }
}
