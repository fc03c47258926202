/*
 * Converts dp to pixels with the screen density; the added 0.5 makes a later int cast round to
 * nearest.
 */
package com.lormenia.zaodaifu.widget.contact;

import android.content.Context;

/**
 * des:单位转换
 */
public class DensityUtils {
    public static float dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
