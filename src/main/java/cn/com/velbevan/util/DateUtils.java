package cn.com.velbevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats epoch milliseconds in the device's time zone; an empty pattern means
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatUTC(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat keeps state between uses.
        return new SimpleDateFormat(StringUtils.isNullOrEmpty(pattern) ? DEFAULT_PATTERN : pattern).format(millis);
    }

    public static String dateToStr(Date date) {
        return date == null ? "" : new SimpleDateFormat(DEFAULT_PATTERN).format(date);
    }

    public static Date strToDate(String str, String pattern) throws ParseException {
        // Parsing is lenient, so an out-of-range day rolls into the next month. Text after the
        // matched part is ignored; text that does not match from the start throws ParseException.
        return new SimpleDateFormat(pattern).parse(str);
    }

    /**
     * The current time in milliseconds as a string.
     */
    public static String getTimestampString() {
        return String.valueOf(System.currentTimeMillis());
    }
}
