package com.view.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Converts between timestamps and "yyyy-MM-dd" or, with time, "yyyy-MM-dd HH:mm" text. */
public class DateFormatUtils {

    private static SimpleDateFormat format(boolean showTime) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. The fixed
        // locale keeps the digits the same on every device. The device time zone is used.
        return new SimpleDateFormat(showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
    }

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return format(isPreciseTime).format(new Date(timestamp));
    }

    /** Returns 0 when the text does not parse. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // Lenient parsing that need not consume the whole text. Null text throws rather than
            // returning 0.
            return format(isPreciseTime).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
