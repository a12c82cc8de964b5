/*
 * Formats Date values and epoch-millisecond times as text and parses text back, through
 * SimpleDateFormat in the default locale with a PATTERN constant or any other pattern.
 */
package com.garlerel.baseframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String PATTERN_1 = "yyyy-MM-dd";
    public static final String PATTERN_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_3 = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_4 = "yyyyMMddHHmmss";

    public static String convertDate2Str(Date date, String pattern) {
        if (date == null) return "";
        // A formatter is built per call because SimpleDateFormat keeps state and must not be
        // shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String convertLongTime2Str(long time, String pattern) {
        // time is epoch milliseconds, so 0 with PATTERN_1 gives 1970-01-01 in a UTC time zone.
        return convertDate2Str(new Date(time), pattern);
    }

    /** Null when the text is empty or does not match the pattern. */
    public static Date strToDate(String str, String pattern) {
        if (StringUtils.isEmpty(str)) return null;
        try {
            // Parsing is lenient: "2020-13-01" with PATTERN_1 rolls over to January 2021 rather
            // than failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Today's date as yyyy-MM-dd. */
    public static String getNowDateString() {
        return convertDate2Str(new Date(), PATTERN_1);
    }

    public static String getTodayTime(String pattern) {
        return convertDate2Str(new Date(), pattern);
    }
}
