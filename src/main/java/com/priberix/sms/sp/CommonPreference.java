/*
 * Static helpers that read and write typed values in the private shared-preferences file named
 * common, reached through the application context. Each call fetches the file again, and the
 * getters return the given default when a key is absent. The savers use apply, so a new value is
 * visible to reads at once while the disk write happens in the background.
 */
package com.priberix.sms.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.sms.common.SMSApp;

/**
 * 通用的本地配置
 */
public class CommonPreference {
    private static final String COMMON_PREFERENCE = "common";

    private static SharedPreferences getPreferences() {
        return SMSApp.getContext().getSharedPreferences(COMMON_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Reading a key that was stored under a different type throws ClassCastException rather
        // than returning the default.
        return getPreferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void save(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
