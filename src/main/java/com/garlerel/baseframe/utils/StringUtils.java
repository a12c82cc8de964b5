/*
 * Static, stateless text helpers: null-safe emptiness checks, regex format checks on trimmed
 * input, MD5 hex, HTML highlighting of keywords and a relative display time. addChild sends every
 * piece of text through escape, so '<', '>' and '&' in the text or the keys show up as characters
 * in the built HTML.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // Whitespace-only text such as "  " counts as blank, because trim drops it all.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isTelephoneNumber(String str) {
        // Trims first, so " 12345678901 " passes; the pattern needs exactly eleven digits in all.
        return str != null && Pattern.matches("^1\\d{10}$", str.trim());
    }

    /** 小灵通 (PHS) number: area code starting with 0 and a 7 or 8 digit local number. */
    public static boolean isLittleSmart(String str) {
        // The hyphen after the area code is optional: "010-12345678" and "01012345678" both match.
        return str != null && Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", str.trim());
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str.trim());
    }

    public static boolean isHttpUrl(String str) {
        return str != null && Pattern.compile("^(http|https)://\\S+$", Pattern.CASE_INSENSITIVE).matcher(str.trim()).matches();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so %02x gives two digits; -1 becomes
                // "ff" instead of the sign-extended "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a null str included, gives the empty string instead of throwing.
            return "";
        }
    }

    /**
     * Appends text to buffer as HTML, wrapping every occurrence of each key in a font tag of the
     * given colour; returns the buffer.
     */
    public static StringBuffer addChild(String text, List<String> keys, StringBuffer buffer, String color) {
        if (text == null) return buffer;
        int i = 0;
        while (i < text.length()) {
            String hit = null;
            if (keys != null) {
                for (String key : keys) {
                    // At each position the longest key starting there wins: with keys "ab" and
                    // "abc" over "abcd", "abc" is wrapped and then "d" is copied. Empty keys are
                    // skipped because they would match everywhere without moving i.
                    if (!isEmpty(key) && text.startsWith(key, i) && (hit == null || key.length() > hit.length())) {
                        hit = key;
                    }
                }
            }
            if (hit != null) {
                buffer.append("<font color=\"").append(color).append("\">").append(escape(hit)).append("</font>");
                i += hit.length();
            } else {
                // An unmatched character is copied on its own, escaped, and the scan moves one
                // step.
                buffer.append(escape(String.valueOf(text.charAt(i))));
                i++;
            }
        }
        return buffer;
    }

    private static String escape(String s) {
        // & has to be replaced first; done later, it would turn the & of an added &lt; into
        // &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Friendly time for lists: "刚刚", "n分钟前" within the hour, "HH:mm" today, "昨天 HH:mm",
     * "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String buildDisplayTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // Up to a minute ago gives "刚刚". A future time has a negative diff, so it skips both
        // relative cases and falls through to the calendar ones.
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        // Whole minutes, rounded down: 150 seconds ago gives "2分钟前".
        if (diff >= 0 && diff < 60 * 60 * 1000L) return (diff / 60000L) + "分钟前";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Comparing against a rolled-back calendar also covers 1 January, when yesterday falls in
        // the previous year and the same-year branch below would not catch it.
        if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
        }
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // Counts days back from today within the same year; a later date this year gives a
            // negative value and ends in the MM-dd format.
            int days = today.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
            if (days == 1) return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(c.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }
}
