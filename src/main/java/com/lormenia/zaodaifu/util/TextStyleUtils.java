/*
 * Builds a SpannableString from text and spans only the first match of part; the three-argument
 * form passes size 0, which skips the size span.
 */
package com.lormenia.zaodaifu.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Colours (and optionally resizes, in dp) the first occurrence of part inside text.
 */
public class TextStyleUtils {

    public static CharSequence styled(String text, String part, int color, int textSize) {
        SpannableString span = new SpannableString(text);
        // A missing part gives -1 and returns the text unstyled; e.g. text "Total 30" with part
        // "30" gives start 6 and end 8.
        int start = text.indexOf(part);
        if (start < 0) {
            return span;
        }
        int end = start + part.length();
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A size of 0 or below leaves the font size alone; the true flag makes the size count as
        // dip.
        if (textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static CharSequence styled(String text, String part, int color) {
        return styled(text, part, color, 0);
    }
}
