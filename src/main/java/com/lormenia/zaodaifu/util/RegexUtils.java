package com.lormenia.zaodaifu.util;

import android.text.TextUtils;

public class RegexUtils {

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
                && email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    }
}
