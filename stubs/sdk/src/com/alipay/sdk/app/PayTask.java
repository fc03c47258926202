/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here). There is no Alipay
 * app or gateway, so no order can be paid: payV2 answers with the SDK's result map
 * (resultStatus / result / memo) saying the order was not paid. An empty order string is a
 * parameter error ("4001"), any other order fails with "4000".
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4001");
            result.put("memo", "参数错误");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝不可用，订单未支付");
        }
        result.put("result", "");
        return result;
    }
}
