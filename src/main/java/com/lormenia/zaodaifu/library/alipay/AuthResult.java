/*
 * Reads three entries straight from the map. It then splits result on '&' and each pair at its
 * first '=', keeping only result_code and auth_code. For example,
 * result_code="200"&auth_code="abc" with removeBrackets gives 200 and abc.
 */
package com.lormenia.zaodaifu.library.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of AuthTask.authV2: resultStatus and memo, and the fields of its result string
 * ("key=value" pairs joined by '&'): result_code ("200" = authorized) and auth_code. With
 * removeBrackets the quotes around those values are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            for (String pair : result.split("&")) {
                // Pairs without '=' are skipped; the value is everything after the first '=', so
                // it may itself contain '='.
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // A lone quote character is kept as it is, because the length must be above 1
                // before the outer quotes are stripped.
                if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                // Other keys are ignored, and a key that appears twice keeps its last value.
                if ("result_code".equals(key)) {
                    resultCode = value;
                } else if ("auth_code".equals(key)) {
                    authCode = value;
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
