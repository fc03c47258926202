package com.lormenia.zaodaifu.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reads what the lists and screens of this area show. */
final class Rows {

    /** Every text under the view, " | " between them. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
