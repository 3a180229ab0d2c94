package cn.com.velbevan.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Mobile number (11 digits starting with 1) or landline with area code, e.g. 0516-87654321.
     */
    public static boolean isTelephone(String str) {
        // Example: 13812345678 passes the first pattern, and 051687654321 the second, since the
        // hyphen is optional.
        return str != null && (str.matches("^1[3-9]\\d{9}$") || str.matches("^0\\d{2,3}-?\\d{7,8}$"));
    }

    public static boolean isUrl(String str) {
        // (?i) lets scheme and host match in any case; the path may hold any non-space characters.
        return str != null && str.matches("^(?i)https?://[\\w.-]+(:\\d+)?(/\\S*)?$");
    }

    /**
     * True when end is later than start, to the minute: each is "yyyy-MM-dd HH:mm" (the date picker's
     * form), seconds after it are not read. Unparseable input gives false.
     */
    public static boolean compareDate(String start, String end) {
        // A new format each call, since SimpleDateFormat is not safe to share between threads.
        // Equal times give false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return format.parse(end).after(format.parse(start));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * At most one decimal place, no trailing zero: 12.0 gives "12", 0.5 gives "0.5".
     */
    public static String doubletostring(double d) {
        // DecimalFormat rounds half-even by default: 0.25 gives "0.2", 0.35 gives "0.4".
        return new DecimalFormat("#.#").format(d);
    }
}
