/*
 * Keeps only the resultStatus and result entries of a payment result map, so the memo entry is
 * dropped.
 */
package com.jalrodex.common.util.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: keys resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
