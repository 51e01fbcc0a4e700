/*
 * Turns the cashier screen's requests into network calls and passes each outcome back to the view.
 * loadData feeds the view's onLoadSuccess or onError. payByBalance reports success straight to
 * paySuccess. payByAlipay and payByWXPay first ask the server for a signed order, then hand it to
 * the matching payment SDK. The Alipay path depends on setActivity having been called, and on the
 * main-thread handler to bring its result back. detachView clears queued messages and interrupts
 * the latest Alipay thread.
 */
package com.renvatra.flybuyer.bmall.cashier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renvatra.flybuyer.bmall.cashier.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches cashier data and payment signatures. Alipay runs on a background thread and hands its
 * status to the main thread. WeChat Pay results return through WXPayEvent.
 */
public class CashierPresenter extends BasePresenter<ICashierView> {

    /**
     * Set through setActivity and read only inside AliPayRunnable on the worker thread, where it
     * is passed to PayTask. If it is still null when a payment starts, PayTask receives null.
     */
    private Activity activity;

    /**
     * Holds only the most recently started Alipay thread. A second payByAlipay call replaces the
     * reference, so detachView can interrupt only that latest thread.
     */
    private Thread aliPayThread;
    private static final int MSG_ALIPAY = 1;
    private static final int MSG_WXIPAY = 2;
    /**
     * Shared across the process and created and registered on first use. synchronized so
     * concurrent first calls create only one instance.
     */
    private static IWXAPI wxapi;

    public static synchronized IWXAPI getWXApi() {
        if (wxapi == null) {
            // Built from the application context rather than an Activity, so the shared instance
            // does not tie itself to any one screen.
            wxapi = WXAPIFactory.createWXAPI(CommonInit.getAppContext(), CustomConstant.WX_APP_ID, true);
            wxapi.registerApp(CustomConstant.WX_APP_ID);
        }
        return wxapi;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ALIPAY: {
                    // The payload is the resultStatus string that PayResult pulled out of the raw
                    // SDK result on the worker thread.
                    String status = (String) msg.obj;
                    // Only resultStatus "9000" is treated as success. Any other status just shows
                    // a failure toast.
                    if ("9000".equals(status)) {
                        XMToast.makeText("支付成功", Toast.LENGTH_SHORT).show();
                        getView().paySuccess();
                    } else {
                        XMToast.makeText("支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * from and type are optional and sent only when non-empty.
     */
    protected void loadData(String orders, String from, String type) {
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        params.put("orders", orders);
        if(!TextUtils.isEmpty(from)) {
            params.put("from", from);
        }

        if(!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        networkRequest.get(UrlName.CASHIER, params, true, new NetworkCallback<CashierBean>() {
            @Override
            public void onSuccess(CashierBean response) {
                // The view is updated before the progress indicator is hidden. isRefresh is always
                // true from this call.
                getView().onLoadSuccess(response, true);
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                // Failure codes pass through unchanged. The view decides what each code means; for
                // example, CashierActivity closes only on 1002.
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    /**
     * Pays with the orders string rather than a payId, and sends no points. Success goes straight
     * to paySuccess without any third-party app.
     */
    public void payByBalance(String orders) {
        Map<String, String> params = new HashMap<>();
        params.put("orders", orders);
        showProgress();
        networkRequest.get(UrlName.CASHIER_BALANCEPAY, params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                getView().paySuccess();
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void payByAlipay(String payId, String point) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        // Points are sent only when the user entered some.
        if (!TextUtils.isEmpty(point)) {
            params.put("point", point);
        }
        showProgress();
        // The server returns a ready signature. The client never builds or alters order data here;
        // it only forwards response.getSign() to the SDK.
        networkRequest.get(UrlName.CASHIER_ALIPAYSIGN, params, true, new NetworkCallback<AliPaySignResult>() {
            @Override
            public void onSuccess(AliPaySignResult response) {
                // PayTask.pay blocks, so it runs off the main thread. The progress indicator is
                // hidden once the thread starts, not when payment ends.
                aliPayThread = new Thread(new AliPayRunnable(response.getSign()));
                aliPayThread.start();
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    public void payByWXPay(String payId, String point) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        if (!TextUtils.isEmpty(point)) {
            params.put("point", point);
        }
        showProgress();
        networkRequest.get(UrlName.CASHIER_WXPAYSIGN, params, true, new NetworkCallback<WXPaySignResult>() {
            @Override
            public void onSuccess(WXPaySignResult response) {

                // Every field comes from the server response except extData. Nothing is computed
                // on the client, so a wrong value has to be corrected on the server side.
                PayReq request = new PayReq();
                request.appId = response.getAppid();
                request.partnerId = response.getPartnerid();
                request.prepayId = response.getPrepayid();
                request.packageValue = response.getPackageX();
                request.nonceStr = response.getNoncestr();
                request.timeStamp = response.getTimestamp();
                request.sign = response.getSign();
                request.extData = "app data";

                // The outcome arrives later as a WXPayEvent, not through this callback.
                getWXApi().sendReq(request);
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
                hideProgress();
            }
        });
    }

    private class AliPayRunnable implements Runnable {

        private String orderInfo;

        public AliPayRunnable(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {
            // Needs the Activity passed to setActivity before any payment.
            PayTask alipay = new PayTask(activity);
            // The call returns once the user leaves the Alipay flow. PayResult then parses the
            // returned string so that only the status code travels to the main thread.
            String result = alipay.pay(orderInfo, true);
            PayResult r = new PayResult(result);
            Message msg = Message.obtain();
            msg.what = MSG_ALIPAY;
            msg.obj = r.getResultStatus();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Dropping queued MSG_ALIPAY messages keeps a result that is still waiting from reaching a
        // view that has already been detached.
        handler.removeMessages(MSG_ALIPAY);
        handler.removeMessages(MSG_WXIPAY);
        if (aliPayThread != null) {
            // interrupt only requests a stop. The reference stays set, so calling detachView again
            // interrupts the same thread once more.
            aliPayThread.interrupt();
        }
    }
}
