package cn.com.velbevan.ui.app;

import android.content.Context;

import java.io.File;

/**
 * App storage locations.
 */
public class Environment {

    /**
     * "temp" under the app's external files directory, created if missing; holds photos taken
     * and images fetched for upload.
     */
    public static File getTempDirectory(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "temp");
        // The result is ignored because mkdirs also returns false when the directory already
        // exists.
        dir.mkdirs();
        return dir;
    }
}
