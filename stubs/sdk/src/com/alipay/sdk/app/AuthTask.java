/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (not served here). There is no Alipay
 * app to log in with, so authV2 answers with the SDK's result map (resultStatus / result / memo)
 * saying the account was not authorised: "4001" for an empty request, otherwise "4000", and a
 * result without auth_code.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            result.put("resultStatus", "4001");
            result.put("memo", "参数错误");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝不可用，未授权");
        }
        result.put("result", "");
        return result;
    }
}
