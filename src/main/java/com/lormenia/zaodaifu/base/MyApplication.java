/*
 * Keeps the running Application in a static field set in onCreate, then starts the push, analytics
 * and IM SDKs; getInstance returns null until onCreate has run.
 */
package com.lormenia.zaodaifu.base;

import android.app.Application;

import com.lormenia.zaodaifu.chat.ChatHelper;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the global Context for Prefs, toasts and SDKs.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the SDK set-up below already sees the instance.
        instance = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "zaodaifu", UMConfigure.DEVICE_TYPE_PHONE, null);
        ChatHelper.getInstance().init(this);
    }
}
