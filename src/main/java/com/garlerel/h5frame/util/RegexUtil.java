package com.garlerel.h5frame.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * The given group of the first match of regex in input (group 0 is the whole match), or null
     * when nothing matches.
     */
    public static String getGroup(String input, String regex, int group) {
        if (input == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        if (!matcher.find() || group > matcher.groupCount()) {
            return null;
        }
        return matcher.group(group);
    }
}
