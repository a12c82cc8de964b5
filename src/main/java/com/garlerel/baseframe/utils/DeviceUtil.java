package com.garlerel.baseframe.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    private static final int SYSTEM_OTHER = 1;
    private static final int SYSTEM_MIUI = 2;
    private static final int SYSTEM_EMUI = 3;

    /** Phone system family from the maker: 3 Huawei/Honor (EMUI), 2 Xiaomi (MIUI), 1 any other. */
    public static int getSystem() {
        String maker = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) return SYSTEM_EMUI;
        if (maker.contains("xiaomi")) return SYSTEM_MIUI;
        return SYSTEM_OTHER;
    }

    /** The device's ANDROID_ID, or "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Brand, model and Android version, e.g. "HUAWEI P30 Android 10". */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
