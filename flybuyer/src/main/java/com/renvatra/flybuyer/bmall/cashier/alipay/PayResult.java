/*
 * Reads the resultStatus value out of a semicolon-separated payment result string and keeps
 * nothing else.
 */
package com.renvatra.flybuyer.bmall.cashier.alipay;

import android.text.TextUtils;

/**
 * The string PayTask.pay answers, "resultStatus={9000};memo={...};result={...}", split into its
 * parts; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // Null or empty input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // For resultStatus={9000}, this cuts from after the brace to the last closing
                // brace, giving 9000.
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
