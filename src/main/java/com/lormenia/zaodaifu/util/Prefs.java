/*
 * Reads and writes values in the private SharedPreferences file "config", fetched from the
 * application instance on every call. Writes use apply(), so later reads in this process see the
 * new value at once while the disk write happens in the background.
 */
package com.lormenia.zaodaifu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormenia.zaodaifu.base.MyApplication;

public class Prefs {

    private static SharedPreferences getPrefs(String tag) {
        return MyApplication.getInstance().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPrefs("config").edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs("config").getString(key, defValue);
    }

    public static void putBoolean(String key, Boolean value) {
        getPrefs("config").edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, Boolean defValue) {
        return getPrefs("config").getBoolean(key, defValue);
    }

    public static void remove(String key) {
        getPrefs("config").edit().remove(key).apply();
    }

}
