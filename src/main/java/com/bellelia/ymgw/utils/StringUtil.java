/*
 * Text checks, plus conversions between "yyyy-MM-dd HH:mm:ss" text, epoch milliseconds and shorter
 * display patterns. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * calls.
 */
package com.bellelia.ymgw.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 空串或 JSON 的 null
     */
    public static boolean isEmptyJson(String str) {
        // isEmpty runs first, so trim() here never meets null.
        return isEmpty(str) || "null".equals(str.trim());
    }

    /**
     * 18 位身份证号（末位可为 X）
     */
    public static boolean isIDCard(String str) {
        return str != null && str.matches("[1-9]\\d{16}[0-9Xx]");
    }

    /**
     * 2 到 15 个汉字（可含间隔号·）
     */
    public static boolean isName(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5·]{2,15}");
    }

    /**
     * 过万显示为 x.x万
     */
    public static String showNum(int num) {
        // Negative numbers also take this branch and print unchanged.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // For example, 12345 gives 1.2345 and shows as "1.2万".
        return String.format(Locale.CHINA, "%.1f万", num / 10000.0);
    }

    public static Long getStrToLong(String time) {
        try {
            // Parses in the device's default time zone, the same zone longToDateStr formats in.
            // Text that cannot be parsed returns 0, so 0 also means failure.
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static String longToDateStr(long time) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(time));
    }

    public static String stringMdHm(String time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String stringYM(String time) {
        return format(time, "yyyy-MM");
    }

    public static String stringYMDtime(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String stringYMDtimeH(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        // Empty text or a JSON "null" shows as nothing.
        if (isEmptyJson(time)) {
            return "";
        }
        try {
            // The input must be in the full pattern; its instant is printed again in the shorter
            // pattern, e.g. without seconds for stringYMDtimeH.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(FULL, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // Text that does not parse is shown unchanged rather than blank.
            return time;
        }
    }
}
