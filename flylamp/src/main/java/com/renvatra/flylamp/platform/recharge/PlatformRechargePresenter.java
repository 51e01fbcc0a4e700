/*
 * Runs the recharge screen's network calls and hands payments to the payment SDKs. loadData
 * fetches the package list, while payByAlipay and payByWXPay each fetch a signed order for a
 * package type and pass it to the matching SDK. Alipay runs on a worker thread with the activity
 * set through setActivity, and posts its status to a main-looper handler that reports success to
 * the view. WeChat requests go through one shared, lazily created API object, and this class does
 * not handle their outcome. Each request shows progress first and hides it in both callbacks.
 */
package com.renvatra.flylamp.platform.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.HashMap;
import java.util.Map;

public class PlatformRechargePresenter extends BasePresenter<IPlatformRechargeView>
{

	private static final int MSG_ALIPAY = 0x1;
	private static final int MSG_WXIPAY = 0x2;

	protected void loadData()
	{
		showProgress();
		networkRequest.get("http://api.example/user_me/vip", null, true, new NetworkCallback<PlatformRechargeBean>()
		{

			@Override
			protected void onSuccess(PlatformRechargeBean result)
			{
				hideProgress();
				getView().onLoadValuesSuc(result);
			}

			@Override
			protected void onFail(int code, String message)
			{
				hideProgress();
				getView().onError(code, message);
			}
		});
	}

	/**
	 * Sends amount as a query parameter and passes the confirmation to onRechargeSuc, or the code
	 * and message to onError.
	 */
	public void recharge(String amount)
	{
		showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("amount", amount);
		networkRequest.get("http://api.example/mall_treasure_charge/confirm", params, true, new NetworkCallback<PlatformRechargeResultBean>()
		{
			@Override
			protected void onSuccess(PlatformRechargeResultBean response)
			{
				hideProgress();
				getView().onRechargeSuc(response);
			}

			@Override
			protected void onFail(int i, String s)
			{
				hideProgress();
				getView().onError(i, s);
			}
		});
	}

	public void payByAlipay(String type)
	{

		Map<String, String> params = new HashMap();
		params.put("type", type);

		showProgress();
		// The response carries a signed order string. PayTask.pay blocks until Alipay finishes, so
		// it runs on a separate thread, not on the main thread where this callback is handled.
		networkRequest.get("http://api.example/pay_vip/alipay", params, true, new NetworkCallback<AliPaySignResult>()
		{
			@Override
			public void onSuccess(AliPaySignResult response)
			{
				// Only the latest thread is kept, and that is the one detachView interrupts.
				aliPayThread = new Thread(new AliPayRunnable(response.getSign()));
				aliPayThread.start();
				hideProgress();
			}

			@Override
			public void onFail(int code, String message)
			{
				PlatformRechargePresenter.this.getView().onError(code, message);
				hideProgress();
			}
		});
	}

	public void payByWXPay(String type)
	{
		Map<String, String> params = new HashMap();
		params.put("type", type);

		showProgress();
		networkRequest.get("http://api.example/pay_vip/wxpay", params, true, new NetworkCallback<WXPaySignResult>()
		{
			@Override
			public void onSuccess(WXPaySignResult response)
			{
				// Each field of the server-signed order is copied into the PayReq unchanged,
				// because the sign covers these values.
				PayReq request = new PayReq();
				request.appId = response.getSign().getAppid();
				request.partnerId = response.getSign().getPartnerid();
				request.prepayId = response.getSign().getPrepayid();
				request.packageValue = response.getSign().getPackageX();
				request.nonceStr = response.getSign().getNoncestr();
				request.timeStamp = response.getSign().getTimestamp();
				request.sign = response.getSign().getSign();
				request.extData = "app data";
				// This callback only sends the request and hides progress; the payment outcome is
				// not returned here.
				getWXApi().sendReq(request);
				hideProgress();
			}

			@Override
			public void onFail(int code, String message)
			{
				PlatformRechargePresenter.this.getView().onError(code, message);
				hideProgress();
			}
		});
	}

	private static IWXAPI wxapi;

	/**
	 * Synchronized, so concurrent first calls create and register a single instance. The static
	 * instance is built from the application context, not from an activity.
	 */
	public static synchronized IWXAPI getWXApi()
	{
		if(wxapi == null)
		{
			wxapi = WXAPIFactory.createWXAPI(CommonInit.getAppContext(), CustomConstant.WX_APP_ID, true);

			// 将该app注册到微信
			wxapi.registerApp(CustomConstant.WX_APP_ID);
		}
		return wxapi;
	}

	/**
	 * Must be set before an Alipay order arrives, because AliPayRunnable builds PayTask from it;
	 * the activity sets it in onCreate.
	 */
	private Activity activity;

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}


	/**
	 * Bound to the main looper, so the Alipay status produced on the worker thread is shown and
	 * passed to the view on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case MSG_ALIPAY:

					String status = (String) msg.obj;
					// Only status "9000" shows the success toast and calls onPaySuccess; any other
					// status, including null, shows the failure toast.
					if("9000".equals(status))
					{
						XMToast.makeText("支付成功", Toast.LENGTH_SHORT).show();
						getView().onPaySuccess();
					}
					else
					{
						XMToast.makeText("支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
			}

		}
	};
	private Thread aliPayThread;


	private class AliPayRunnable implements Runnable
	{

		private String orderInfo;

		public AliPayRunnable(String orderInfo)
		{
			this.orderInfo = orderInfo;
		}

		@Override
		public void run()
		{
			PayTask alipay = new PayTask(activity);
			// Blocks this worker thread until Alipay returns. AliPayResult parses the raw result,
			// and only its status string is posted to the handler.
			String result = alipay.pay(orderInfo, true);
			AliPayResult r = new AliPayResult(result);

			Message msg = Message.obtain();
			msg.what = MSG_ALIPAY;
			msg.obj = r.getResultStatus();
			handler.sendMessage(msg);

		}
	}

	/**
	 * Clears handler messages already queued, so they are not handled after the view detaches, and
	 * interrupts the last Alipay thread if one was started.
	 */
	@Override
	public void detachView(boolean retainInstance)
	{
		super.detachView(retainInstance);
		handler.removeMessages(MSG_ALIPAY);
		handler.removeMessages(MSG_WXIPAY);
		if(aliPayThread != null)
		{
			aliPayThread.interrupt();
		}
	}
}
