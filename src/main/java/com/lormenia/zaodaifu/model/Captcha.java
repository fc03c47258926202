/*
 * Groups five public string constants; the class holds no other fields and no methods.
 */
package com.lormenia.zaodaifu.model;

public class Captcha {
    public static final String MOBILE_LOGIN = "mobilelogin";
    public static final String REGISTER = "register";
    public static final String WITHDRAWAL = "withdrawal";
    public static final String RESET_PWD = "resetpwd";
    public static final String FORGET_PWD = "forgetpwd";
}
