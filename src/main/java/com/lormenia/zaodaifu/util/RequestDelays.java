/*
 * Returns a per-URL delay value by prefix match against ApiConstants.HOST plus a path. The
 * usage-template path gives 1800, the pinyin path gives 600, and anything else gives 0.
 */
package com.lormenia.zaodaifu.util;

import com.lormenia.zaodaifu.api.ApiConstants;

public class RequestDelays {

    private static String baseUrl = ApiConstants.HOST;
    private static String[] templateUrls = { baseUrl + "/api/medicine/usage/tmpl" };
    private static String[] pinyinUrls = { baseUrl + "/api/medicine/pinyin" };

    /**
     * The template check runs first. Because matching is by prefix, URLs with extra path segments
     * or query strings still match. A null url throws from startsWith.
     */
    public static int delayFor(String url) {
        if (isTemplateUrl(url)) {
            return 1800;
        }
        if (isPinyinUrl(url)) {
            return 600;
        }
        return 0;
    }

    private static boolean isTemplateUrl(String url) {
        for (String templateUrl : templateUrls) {
            if (url.startsWith(templateUrl)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPinyinUrl(String url) {
        for (String pinyinUrl : pinyinUrls) {
            if (url.startsWith(pinyinUrl)) {
                return true;
            }
        }
        return false;
    }
}
