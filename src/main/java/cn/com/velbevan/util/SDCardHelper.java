package cn.com.velbevan.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardHelper {

    /**
     * The app's cache directory on external storage (removed with the app), or the internal cache
     * directory when no external storage is mounted.
     */
    public static String getSDCardPrivateCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when shared storage is unavailable, hence the internal
        // fallback.
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static void saveBitmapToFile(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes JPEG data at quality 100 whatever the file's extension; JPEG has no
            // transparency, so alpha is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
