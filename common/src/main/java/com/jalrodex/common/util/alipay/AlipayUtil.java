/*
 * Drives Alipay account authorization and reports each stage over EventBus. setAuth fetches an
 * auth info string from the server, posts AlipayAuthStartEvent and hands the string to authV2.
 * authV2 runs the blocking Alipay AuthTask on a new thread and passes its result back through
 * mHandler, which posts AlipayAuthResultEvent. loadUserInfo takes an auth code, such as the one in
 * that event, requests the user profile and posts AlipayUserInfoResultEvent. Failed requests post
 * the same event types with null contents, while empty-input checks only show a toast.
 */
package com.jalrodex.common.util.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝工具类
 */
public class AlipayUtil {
    /**
     * Message.what codes that tell mHandler which kind of SDK result msg.obj carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static AlipayUtil alipayUtil;

    /**
     * Builds a new instance on every call, so each caller gets its own Handler bound to the
     * calling thread's Looper; the static field is never returned.
     */
    public static AlipayUtil getInstance() {
        if (alipayUtil != null) {
            alipayUtil = null;
        }
        return new AlipayUtil();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object. That thread must have one, such as the main thread, and auth results are
     * handled and posted there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                    }
                    break;
                }
                // Posts exactly one AlipayAuthResultEvent for each delivered auth result,
                // successful or not, so a waiting subscriber always hears back.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success needs both checks: status "9000" alone is not enough, and the result
                    // code must also be "200". Any other combination posts an event with a null
                    // open id and a null auth code.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        EventBus.getDefault().post(new AlipayAuthResultEvent(authResult.getAlipayOpenId(), authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        EventBus.getDefault().post(new AlipayAuthResultEvent(null, null));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝账户授权业务
     *
     * @param activity
     * @param authInfo 服务端的返回值
     */
    private void authV2(final Activity activity, final String authInfo) {
        // An empty or null authInfo stops here with a toast and starts no thread, so no
        // AlipayAuthResultEvent is posted for this attempt.
        if (TextUtils.isEmpty(authInfo)) {
            XMToast.showLongToast("警告：配置信息有误！");
            return;
        }
        // AuthTask.authV2 blocks until the Alipay flow returns, so it runs off the calling thread.
        // Its result map travels to mHandler in a message whose what is SDK_AUTH_FLAG.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The path is appended to PROJECT_NETWORK_BASE_URL, which is empty until
     * CustomConstant.initConstant has run. On success, authV2 starts before the start event is
     * posted. A null body or a failed request posts the event with null and never starts
     * authorization. An empty sign still posts a start event carrying it, while authV2 only shows
     * a toast.
     */
    public void setAuth(Activity activity) {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.get(CustomConstant.PROJECT_NETWORK_BASE_URL + ":/user_user/alipay_infostr", null, true, new NetworkCallback<SignResult>() {
            @Override
            protected void onSuccess(SignResult result) {
                if (result != null) {
                    authV2(activity, result.getSign());
                    EventBus.getDefault().post(new AlipayAuthStartEvent(result.getSign()));
                } else {
                    EventBus.getDefault().post(new AlipayAuthStartEvent(null));
                }
            }

            @Override
            protected void onFail(int code, String message) {
                EventBus.getDefault().post(new AlipayAuthStartEvent(null));
            }
        });
    }

    /**
     * An empty authCode, such as the null one posted after a failed authorization, only shows a
     * toast and posts nothing. Otherwise the code is sent as the authCode query parameter, and a
     * failed request posts an event holding null.
     */
    public void loadUserInfo(String authCode) {
        if (TextUtils.isEmpty(authCode)) {
            XMToast.showShortToast("未授权");
            return;
        }
        NetworkRequest networkRequest = new NetworkRequest();
        Map<String, String> params = new HashMap<>();
        params.put("authCode", authCode);
        networkRequest.get(CustomConstant.PROJECT_NETWORK_BASE_URL + ":/user_user/alipayinfo", params, true, new NetworkCallback<UserInfoResult>() {
            @Override
            protected void onSuccess(UserInfoResult result) {
                EventBus.getDefault().post(new AlipayUserInfoResultEvent(result));
            }

            @Override
            protected void onFail(int code, String message) {
                EventBus.getDefault().post(new AlipayUserInfoResultEvent(null));
            }
        });
    }
}
