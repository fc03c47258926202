/*
 * Maps error() onto a shared print method at Log.ERROR priority.
 */
package com.lormenia.zaodaifu.util;

import android.util.Log;

public class Logger {

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    private static void print(int priority, String tag, String message) {
    }

}
