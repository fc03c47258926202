/*
 * Turns MIUI's dark status-bar text on or off through reflection and reports whether the call went
 * through.
 */
package com.lormenia.zaodaifu.widget.statusbar;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MIUI StatusBar 文字颜色设置
 *
 */

public class MiuiStatusBarStyler implements StatusBarStyler {
    @Override
    public boolean setDarkMode(@NonNull Activity activity, boolean darkMode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The flag is the second argument in both branches; the first argument sets that
                // bit when dark and clears it otherwise.
                if (darkMode) {
                    method.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    method.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getBrand() {
        return "miui";
    }
}
