// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which cannot be had: no account is
// authorised. authV2 answers at once, on the calling thread, as when the user cancels: resultStatus 6001.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** The answer map has the keys resultStatus, memo and result, as Alipay's answer has. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
