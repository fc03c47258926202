package com.lormenia.zaodaifu.util;

import android.text.TextUtils;

/**
 * Mainland China mobile number check: 11 digits starting with 1[3-9].
 */
public class PhoneUtils {

    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
