package com.lormenia.zaodaifu.widget.contact;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 索引标题的画笔样式
 */
public class IndexPaintHelper {

    /**
     * Letter headers are drawn bold; an index not in the index string (-1) is drawn plain.
     */
    public static void setIndexPaint(Paint paint, int index) {
        paint.setTypeface(index >= 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
