/*
 * Parses numbers from text with a fallback value, strips trailing zeros for display, and moves
 * data between Base64, files and bitmaps. The bitmap and double-to-text conversions are delegated
 * to BitmapUtils and StringUtils. The parse and file methods catch their own failures and return a
 * default value, null, or nothing instead of throwing.
 */
package cn.com.velbevan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class ConvertUtil {

    public static double convertToDouble(String str, double defaultValue) {
        try {
            // Catching Exception covers both the NullPointerException from a null str and
            // NumberFormatException. So " 3.5 " gives 3.5, while null or "abc" gives defaultValue.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float convertToFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int convertToInt(String str, int defaultValue) {
        try {
            // Integer.parseInt rejects decimals and values outside the int range, so "2.0" or
            // "3000000000" yields defaultValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String doubletostring(double d) {
        return StringUtils.doubletostring(d);
    }

    /**
     * A number loses its trailing zeros ("160.0" gives "160", "12.50" gives "12.5"); null gives "";
     * other text is returned unchanged.
     */
    public static String getValidStr(String str) {
        if (str == null) {
            return "";
        }
        try {
            // stripTrailingZeros turns "1000" into 1E+3, and toPlainString writes it back as
            // "1000" rather than in exponent form.
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // The text is returned exactly as given, without the trim used for parsing.
            return str;
        }
    }

    /**
     * As getValidStr, but a zero amount gives "" so that no amount is shown.
     */
    public static String getValid2Str(String str) {
        String valid = getValidStr(str);
        // A value that getValidStr returns as exactly "0" becomes ""; any other result passes
        // through unchanged.
        return valid.equals("0") ? "" : valid;
    }

    public static Bitmap base64ToBitmap(String base64) {
        return BitmapUtils.fromBase64(base64);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return BitmapUtils.toBase64(bitmap);
    }

    /**
     * The file's bytes as Base64, or null when it cannot be read.
     */
    public static String fileToBase64(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the file, so the whole
            // file ends up in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP produces a single line with no inserted line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the decoded bytes to dir/fileName.
     */
    public static void base64ToFile(String dir, String base64, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // DEFAULT decoding also accepts input with line breaks. A malformed string raises
            // IllegalArgumentException, which this catch does not handle, so it reaches the
            // caller.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
