/*
 * Makes an activity's status bar see-through so content can draw behind it, choosing the window
 * flags by API level.
 */
package com.lormenia.zaodaifu.widget.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * StatusBar 工具类
 */
public class StatusBarCompat {

    public static final int TYPE_ALPHA = 1;

    public static void setTranslucent(Activity activity) {
        // Below KitKat (API 19) nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        applyTranslucentFlags(activity);
    }
    @TargetApi(19)
    private static void applyTranslucentFlags(Activity activity) {
        // On Marshmallow and later the layout flags let content extend under the status bar and
        // the bar is colored transparent; from 19 to 22 the translucent status flag is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
