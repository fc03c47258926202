package com.lormenia.zaodaifu.util;

import android.content.Context;

/**
 * dp to pixel conversion, rounded to an int for layout params.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
