/*
 * Shows at most one toast at a time. Each call cancels the previous toast and then shows a new one
 * built on the application context, so rapid calls replace each other instead of queueing.
 */
package com.lormenia.zaodaifu.util;

import android.widget.Toast;

import com.lormenia.zaodaifu.base.MyApplication;

public class ToastUtils {

    private static Toast toast;

    public static void showShort(String message) {

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(MyApplication.getInstance(),
                message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLong(String message) {

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(MyApplication.getInstance(),
                message, Toast.LENGTH_LONG);
        toast.show();
    }

}
