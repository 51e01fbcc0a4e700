// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which cannot be had: no payment is
// made. pay answers at once, on the calling thread, as when the user cancels: resultStatus 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer string, in the "key={value}" parts that the callers' PayResult classes split. */
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return CANCELLED;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return CANCELLED;
    }
}
