/*
 * The constructor parses the map once and the getters only return the stored fields; each field is
 * null when its entry is missing.
 */
package com.jalrodex.common.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map AuthTask.authV2 returns: resultStatus ("9000" = done), memo, and result, a string of
 * key=value pairs joined by '&' holding result_code ("200" = authorised), auth_code and
 * alipay_open_id. With removeBrackets, quotes around a value are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // With an empty or missing result string, only resultStatus is set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, result_code=200&auth_code="A1" with removeBrackets set gives resultCode 200
        // and authCode A1.
        for (String pair : result.split("&")) {
            // The split happens at the first '=', so any '=' inside a value is kept; pieces
            // without an '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length check stops a lone quote character from counting as both the opening and
            // the closing quote.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and a repeated key keeps its last value.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
