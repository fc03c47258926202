/*
 * Callers fill a parameter map, turn it into the sent query string with buildOrderParam and sign
 * the same map with getSign. Both sort the keys alphabetically, so the signed text and the sent
 * text list the pairs in the same order. Values are URL-encoded only in the sent string; the
 * signature covers the raw values.
 */
package com.lormenia.zaodaifu.library.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the Alipay order and authorization request strings for PayDemoActivity and signs them
 * with the merchant's private key (RSA2 = SHA256withRSA, RSA = SHA1withRSA).
 */
public class OrderInfoUtil {

    /**
     * Parameters of a test payment order (app_id, method alipay.trade.app.pay, a fixed 0.01
     * amount and a fresh out_trade_no).
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // biz_content is one parameter holding hand-built JSON, and it is URL-encoded along with
        // the rest.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"0.01\",\"subject\":\"1\",\"body\":\"测试订单\",\"out_trade_no\":\""
                + getOutTradeNo() + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Locale.US keeps the digits ASCII whatever the device locale is.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * Parameters of an account-login authorization request.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_id", appId);
        params.put("app_name", "mc");
        params.put("biz_type", "openservice");
        params.put("pid", pid);
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("target_id", targetId);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return params;
    }

    /**
     * The parameters as "key=value" pairs joined by '&', keys in order, values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Plain String order puts app_id before biz_content before charset, the same order getSign
        // uses.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns the timestamp's space into '+' and each ':' into %3A, so no value
            // can break the '&' and '=' separators.
            sb.append(key).append('=').append(encode(params.get(key)));
        }
        return sb.toString();
    }

    /**
     * "sign=..." with the URL-encoded signature of the unencoded, key-sorted parameters.
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Values go in unencoded; for example, the map {method=m, app_id=a} signs the text
            // app_id=a&method=m.
            content.append(key).append('=').append(params.get(key));
        }
        // A Base64 signature may contain '+', '/' and '=', so it is URL-encoded before it joins
        // the query string.
        return "sign=" + encode(sign(content.toString(), privateKey, rsa2));
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // privateKey must be a Base64 PKCS#8 RSA key; decoding or parsing errors land in the
            // catch below.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            // rsa2 should match the sign_type put in the map, so that the declared algorithm and
            // the one used agree.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the signature.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the stack trace is printed and the signature is empty, so getSign
            // yields just sign=.
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Only when encoding throws does the value come back unencoded.
            return value;
        }
    }

    private static String getOutTradeNo() {
        // The number is ten digits of MMddHHmmss followed by a random number from 0 to 999 with no
        // padding, so it is 11 to 13 characters long.
        return new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date())
                + (int) (Math.random() * 1000);
    }
}
