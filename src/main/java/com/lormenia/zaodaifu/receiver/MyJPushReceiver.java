/*
 * Turns push-SDK broadcasts into app navigation. Of the matched actions, only the
 * notification-opened action does any work: it reads a redirect URL from the notification's JSON
 * extras and starts HomeActivity. When a URL is present it is passed as the "url" extra, which
 * HomeActivity opens in WebActivity.
 */
package com.lormenia.zaodaifu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormenia.zaodaifu.ui.HomeActivity;

import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String redirectUrl = null;
            try {
                // A missing bundle or extra, or text that is not JSON, throws here. The catch then
                // leaves redirectUrl null, and HomeActivity still opens without a URL.
                JSONObject extrasJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // optString returns an empty string when the key is absent, which the isEmpty
                // check below treats the same as null.
                redirectUrl = extrasJson.optString("redirect_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent openIntent = new Intent(context, HomeActivity.class);
            if (!TextUtils.isEmpty(redirectUrl)){
                openIntent.putExtra("url", redirectUrl);
            }
            // A receiver's context is not an activity, so a new task flag is required to start an
            // activity from it.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        }
    }

}
