/*
 * Holds one public string constant, APP_ID, and nothing else.
 */
package com.lormenia.zaodaifu.model;

public class ConstantsWechat {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
