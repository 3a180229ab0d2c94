package cn.com.velbevan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

    /**
     * Pixels, not scaled for screen density.
     */
    private static final float TEXT_SIZE = 40f;

    /**
     * Any drawable resource as a bitmap; one without an intrinsic size is drawn at 48x48 px.
     */
    public static Bitmap fromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap, not a copy, so changing it changes the drawable's image.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, hence the 48 px fallback.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the bitmap with text drawn with its baseline starting at (x, y).
     */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, int x, int y) {
        // Drawing needs a mutable bitmap, so the text goes on an ARGB_8888 copy and the source
        // stays unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawText(text, x, y, textPaint());
        return result;
    }

    /**
     * A copy of the bitmap with text in its bottom right corner, for an image of the given size.
     */
    public static Bitmap drawTextToBitmap1(Context context, Bitmap bitmap, String text, int width, int height) {
        Paint paint = textPaint();
        int margin = 20;
        // Right-aligned by measured width, 20 px from the right edge with the baseline 20 px above
        // the bottom. Width 1000 and text 200 px wide give x = 780.
        return drawTextToBitmap(context, bitmap, text, (int) (width - paint.measureText(text) - margin), height - margin);
    }

    private static Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(TEXT_SIZE);
        return paint;
    }

    /**
     * Saves the bitmap as JPEG in the app's private cache directory and returns the file's path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(SDCardHelper.getSDCardPrivateCacheDir(context), name + ".jpg");
        SDCardHelper.saveBitmapToFile(file, bitmap);
        return file.getAbsolutePath();
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 and JPEG, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String toBase64(Bitmap bitmap) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(toBytes(bitmap), Base64.NO_WRAP);
    }

    /**
     * The image file scaled to fit maxWidth x maxHeight and compressed as JPEG, lowering the quality
     * until it is at most maxKb kilobytes (or the quality reaches 10), as Base64.
     */
    public static String toBase64(String path, int maxWidth, int maxHeight, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample only while both halved sides still reach the limits, so the decoded
        // image never falls below them. 4000x3000 with 1000x1000 limits gives sample 2, decoding
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Then scales exactly, keeping the aspect ratio: 2000x1500 into 1000x1000 gives 0.5, so
        // 1000x750. Smaller images are never enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90 ... 10. The result at 10 is kept even if it is still above maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap fromBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
