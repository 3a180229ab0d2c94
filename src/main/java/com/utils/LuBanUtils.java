package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a photo before upload: scales it down by a power of two until its longer side is at
 * most MAX_SIDE pixels and writes it as a JPEG beside the original, then hands that file on.
 */
public class LuBanUtils {

    public interface LuBanListener {
        void onSuccess(File file);
    }

    private static final String TAG = "LuBanUtils";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final LuBanUtils INSTANCE = new LuBanUtils();
    /**
     * The singleton is shared, so the last listener set receives every later result.
     */
    private LuBanListener mListener;

    public static LuBanUtils getInstance() {
        return INSTANCE;
    }

    public LuBanUtils setLuBanListener(LuBanListener listener) {
        mListener = listener;
        return this;
    }

    /** Compresses file and passes the result to the listener; a file that can't be read is only logged. */
    public void setLuBan(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // For an unreadable file the bounds are not positive, so the loop does not run and the
        // decode below returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            Log.e(TAG, "not an image: " + file);
            return;
        }
        // The timestamp keeps outputs apart, and the original file is left in place.
        File out = new File(file.getParentFile(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            Log.e(TAG, "compress failed: " + file, e);
            return;
        } finally {
            // Frees the bitmap whether or not the write succeeded.
            bitmap.recycle();
        }
        // Runs on the calling thread after the blocking decode and write, so call setLuBan off the
        // main thread.
        mListener.onSuccess(out);
    }
}
