package com.garlerel.h5frame.util;

import java.util.List;

/**
 * String checks of the H5 frame; the work is done by the app's common StringUtils.
 */
public class StringUtils {

    public static boolean isBlank(CharSequence str) {
        return com.garlerel.baseframe.utils.StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(CharSequence str) {
        return com.garlerel.baseframe.utils.StringUtils.isNotBlank(str);
    }

    /**
     * Appends text to buffer as HTML with every occurrence of the keys wrapped in a font tag of
     * the given colour.
     */
    public static StringBuffer addChild(String text, List<String> keys, StringBuffer buffer, String color) {
        return com.garlerel.baseframe.utils.StringUtils.addChild(text, keys, buffer, color);
    }
}
