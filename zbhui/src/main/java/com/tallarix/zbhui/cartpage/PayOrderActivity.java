/*
 * Shows what is owed on an order, or on one shop's sub-order, and submits payment by one of four
 * methods. onCreate reads the ids from the intent and registers a receiver for the WeChat result.
 * initData then fetches the amounts, and showViewInfo renders them and enables the method rows
 * only when money is still owed. pay() sends the request for the chosen method: platform and
 * cash-on-delivery make one server call, while Alipay and WeChat first fetch signed order data,
 * hand it to their SDK, and report the SDK result back with payNum. Submit is disabled while a
 * reply is pending, and each success path ends in finish(true).
 */
package com.tallarix.zbhui.cartpage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.alipay.AlipayAppRstNotify;
import com.tallarix.zbhui.alipay.PayResult;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends Activity{

	//orderShopId: -1:全部商品到此处理；正数：点击子订单支付按钮到此处理，只处理当前商家的子订单
	private int accountMoney, priceSum;
	
	/**
	 * orderId and orderShopId come from the launching intent, with -1 when absent, and are sent
	 * with each server command. order_shop_id_from_orderpay is only read in finish(boolean), where
	 * any value other than -1 adds it and paySuccess to the broadcast.
	 */
	private int orderId, orderShopId, order_shop_id_from_orderpay;
	//payMethod:1-平台支付；2-支付宝，3-微信，4-货到付款；
	private int needMoney = 0, payMethod, youhuiMoney = 0;
	
	private GuaniuwuApplication appData;
	private User user;
	
	private MyReceiver receiver;
	
	/**
	 * Set true just before a successful finish(true) so the broadcast can carry it. It stays false
	 * when the user backs out through the confirm dialog.
	 */
	private boolean paySuccess;
	
	/**
	 * The what code of the Message that the Alipay worker thread posts to mHandler with the raw
	 * result string.
	 */
	private static final int SDK_PAY_FLAG = 10000;
	private static final int SDK_CHECK_FLAG = 20000;
	/**
	 * Filled from the sign response in payAli or payWechat. If a notify is built before that, it
	 * is null, and JSONObject.put with a null value leaves the key out.
	 */
	private String payNum;//支付宝、微信支付结果通知需要
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.pay_order);
		// Reset on each create: the platform balance is the default method, and nothing is owed
		// until initData's reply arrives.
		payMethod = 1;
		needMoney = 0;
		
		Intent intent = getIntent();
		orderId = intent.getIntExtra("order_id",-1);
		orderShopId = intent.getIntExtra("order_shop_id", -1);
		order_shop_id_from_orderpay = intent.getIntExtra("order_shop_id_from_orderpay", -1);
		Log.i("支付页面","orderId="+orderId+";orderShopId="+orderShopId);
		user = ((GuaniuwuApplication) getApplication()).getUser_2();
		paySuccess = false;
		appData = ((GuaniuwuApplication) getApplication());
		this.bundleActionbar();
		// Starts enabled at full alpha. pay() disables it before each request so that further taps
		// are ignored while a reply is pending.
		this.setSubmitClickable(true);
		LinearLayout submit = (LinearLayout)this.findViewById(R.id.pay_order_bottom);
		submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i("支付页面","点击支付");
					pay();
				}
			});
		
		// The WeChat outcome is handled in this class only through this broadcast, so the receiver
		// is registered here before any payment can start. releaseReceiver undoes the
		// registration.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocalBroadcastMsg.order_pay_over_wechat);
		// The pay result marks the order paid on screen, so only this app's own broadcast is taken.
		GNWUtil.registerOwnReceiver(this, receiver, filter);
		
		// initData is asynchronous, so the method rows stay inert until its reply fills in the
		// amounts.
		this.initData();
	}
	/**
	 * Any alpha other than exactly 1 also sets FLAG_DIM_BEHIND, and 1 clears it.
	 * setSubmitClickable(false) therefore gives 0.5 with dimming, and setSubmitClickable(true)
	 * gives 1.0 without.
	 */
	private void setWindowAlpha(float alpha){
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = alpha;
		this.getWindow().setAttributes(lp);
		if (alpha != 1) 
        { 
        	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,  
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        } 
        else 
        { 
        	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        }
	}
	/**
	 * Back handling depends on orderShopId, so this must run after the extras are read in
	 * onCreate. For a sub-order (orderShopId 0 or more) the page closes at once without a
	 * broadcast. For the whole order a confirm dialog appears, and confirming broadcasts with
	 * paySuccess still false.
	 */
	private void bundleActionbar(){
		ActionBar bar = this.getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_back_info);
		
		LinearLayout bk = (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
		if(orderShopId>-1){//点击子订单支付按钮到此处理，只处理当前商家的子订单
			bk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish(false);
				}
			});
		}else{
			bk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					PublicAlert alert = new PublicAlert(PayOrderActivity.this,
							"确认放弃支付该订单","取消", "确认",
							getActionBar().getCustomView(),new PublicAlertListener(){

								@Override
								public void cancel() {
								}

								@Override
								public void ok() {
									finish(true);
								}

								// Both dialog hooks put the window back to alpha 1 and clear the
								// dim flag through setWindowAlpha.
								@Override
								public void showBefore() {
									setWindowAlpha(1);
								}

								@Override
								public void dismiss() {
									setWindowAlpha(1);
								}
									
					});
				}
			});
		}
		TextView tv = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
		tv.setText(this.getResources().getString(R.string.pay_order_name));
	}
	/**
	 * All three method icons are cleared first, so at most one shows as checked. With isChecked
	 * false, the given icon simply stays cleared.
	 */
	private void setPayMethodCheck(int Rid,boolean isChecked){
		this.resetPayMethod();
		ImageView cb = (ImageView)this.findViewById(Rid);
		if(isChecked){
			cb.setImageResource(R.drawable.icon_pay_select_checked);
		}else{
			cb.setImageResource(R.drawable.icon_pay_select_namal);
		}
	}
	private void resetPayMethod(){
		ImageView cb = (ImageView)this.findViewById(R.id.pay_order_alipay_check);
		cb.setImageResource(R.drawable.icon_pay_select_namal);
		ImageView cb1 = (ImageView)this.findViewById(R.id.pay_order_wechatpay_check);
		cb1.setImageResource(R.drawable.icon_pay_select_namal);
		ImageView cb2 = (ImageView)this.findViewById(R.id.pay_order_recpay_check);
		cb2.setImageResource(R.drawable.icon_pay_select_namal);
	}
	/**
	 * Submit is disabled before the dispatch, and each branch must re-enable it on failure. An
	 * unknown payMethod re-enables it at once because no request is made.
	 */
	private void pay(){
		//payMethod:1-平台支付；2-支付宝，3-微信，4-货到付款；
		Log.i("立即支付","点击：payMethod="+payMethod);
		this.setSubmitClickable(false);
		if(payMethod==1){
			this.payPlatform();
		}else if(payMethod==2){
			this.payAli();
		}else if(payMethod==3){
			this.payWechat();
		}else if(payMethod==4){
			this.payReceived();//payMethod=4-到付款项无需调用支付接口
		}else{
			this.setSubmitClickable(true);
		}
		
	}
	/*提交失败:提示并恢复提交按钮*/
	private void submitFailed(){
		Toast.makeText(this.getApplicationContext(), 
				this.getResources().getString(R.string.pay_order_pay_submit_error), 
				Toast.LENGTH_SHORT).show();
		this.setSubmitClickable(true);
	}
	private void setSubmitClickable(boolean clickable){
		LinearLayout submit =  (LinearLayout)this.findViewById(R.id.pay_order_bottom);
		submit.setClickable(clickable);
		if(!clickable){
			setWindowAlpha((float) 0.5);
		}else{
			setWindowAlpha((float) 1.0);
		}
	}
	/**
	 * Pays from the account balance only when needMoney is 0 or less. For example, with needMoney
	 * 300 it shows the not-enough toast and re-enables submit without contacting the server.
	 */
	private void payPlatform(){
		if(needMoney>0){
			Toast.makeText(this.getApplicationContext(), 
					this.getResources().getString(R.string.pay_order_pay_money_notenough), 
					Toast.LENGTH_SHORT).show();
			this.setSubmitClickable(true);
		}else{
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				cmd.put("cmd", "pay_order_submit");
				data.put("uid", this.user.getUid());
				data.put("phone_code", this.user.getPhoneCode());
				data.put("order_id", this.orderId);
				data.put("order_shop_id", this.orderShopId);
				cmd.put("data", data);
				// On code 1001 the reply shows the ok toast, sets paySuccess and finishes with a
				// broadcast. On 4003 it shows the server message, broadcasts a logout notice and
				// logs out. Any other code shows the message and returns. A reply missing status
				// or code lands in the catch and goes through submitFailed.
				appData.getAppConn().dealCmd("pay_order_submit",cmd, 
						new CmdRespListener(){

							@Override
							public void dealResp(Object obj) {
								try{
									JSONObject status = ((JSONObject)obj).getJSONObject("status");
									if(status.getInt("code")==1001){
										Toast.makeText(PayOrderActivity.this
												.getApplicationContext(),
												PayOrderActivity.this.getResources()
												.getString(R.string.pay_order_pay_submit_ok),
												Toast.LENGTH_SHORT).show();
										PayOrderActivity.this.setSubmitClickable(true);
										PayOrderActivity.this.paySuccess = true;
										PayOrderActivity.this.finish(true);
									}else if(status.getInt("code")==4003){
										GNWUtil.Alert(PayOrderActivity.this,status.getString("msg"));
										Intent intent = new Intent(LocalBroadcastMsg.payorder_logout_to_usercenter);
										PayOrderActivity.this.sendBroadcast(intent);
										GNWUtil.logOut(PayOrderActivity.this, true);
									}else{
										Toast.makeText(PayOrderActivity.this
												.getApplicationContext(),
												status.getString("msg"),
												Toast.LENGTH_SHORT).show();
										PayOrderActivity.this.setSubmitClickable(true);
										return;
									}
								}catch(Exception e){
									PayOrderActivity.this.submitFailed();
									return;
								}
								// Reached only after the 1001 and 4003 branches, because the
								// other-code branch and the catch both return first.
								PayOrderActivity.this.setSubmitClickable(true);
							}

							@Override
							public void dealError() {
								PayOrderActivity.this.submitFailed();
							}
							
						});
				
				}catch(Exception e){
					this.submitFailed();
				}
		}
	}
	/**
	 * Cash-on-delivery sends a single command and involves no payment SDK. Its reply is handled
	 * with the same codes and the same re-enable steps as payPlatform's.
	 */
	private void payReceived(){
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "pay_order_received_submit");
			data.put("uid", this.user.getUid());
			data.put("phone_code", this.user.getPhoneCode());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("pay_order_received_submit",cmd, 
					new CmdRespListener(){

						@Override
						public void dealResp(Object obj) {
							try{
								JSONObject status = ((JSONObject)obj).getJSONObject("status");
								if(status.getInt("code")==1001){
									Toast.makeText(PayOrderActivity.this
											.getApplicationContext(),
											PayOrderActivity.this.getResources()
											.getString(R.string.pay_order_pay_submit_ok),
											Toast.LENGTH_SHORT).show();
									PayOrderActivity.this.setSubmitClickable(true);
									PayOrderActivity.this.paySuccess = true;
									PayOrderActivity.this.finish(true);
								}else if(status.getInt("code")==4003){
									GNWUtil.Alert(PayOrderActivity.this,status.getString("msg"));
									Intent intent = new Intent(LocalBroadcastMsg.payorder_logout_to_usercenter);
									PayOrderActivity.this.sendBroadcast(intent);
									GNWUtil.logOut(PayOrderActivity.this, true);
								}else{
									Toast.makeText(PayOrderActivity.this
											.getApplicationContext(),
											status.getString("msg"),
											Toast.LENGTH_SHORT).show();
									PayOrderActivity.this.setSubmitClickable(true);
									return;
								}
								PayOrderActivity.this.setSubmitClickable(true);
							}catch(Exception e){
								PayOrderActivity.this.submitFailed();
							}
						}

						@Override
						public void dealError() {
							PayOrderActivity.this.submitFailed();
						}
						
					});
			
			}catch(Exception e){
				this.submitFailed();
			}
	}
	/**
	 * A two-step flow. The server returns signed prepay fields, which are copied into a PayReq and
	 * sent through the application's WeChat API object. Submit then stays disabled until
	 * MyReceiver gets the outcome broadcast.
	 */
	private void payWechat(){
		try{
			Log.i("微信支付","点击开始");
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "get_wechat_sign_orderinfo");
			data.put("uid", this.user.getUid());
			data.put("phone_code", this.user.getPhoneCode());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_wechat_sign_orderinfo",cmd, 
					new CmdRespListener(){

						@Override
						public void dealResp(Object obj) {
							try{
								int code = ((JSONObject)obj).getJSONObject("status").getInt("code");
								if(code==1001){
									// Every field is read with getString, so a missing key throws
									// JSONException. That re-enables submit without sending the
									// request. payNum is stored before sendReq so that the later
									// notify can include it.
									JSONObject json = ((JSONObject)obj).getJSONObject("result").getJSONObject("data");
									PayReq req = new PayReq();
									req.appId			= json.getString("appid");
									req.partnerId		= json.getString("partnerid");
									req.prepayId		= json.getString("prepayid");
									req.nonceStr		= json.getString("noncestr");
									req.timeStamp		= json.getString("timestamp");
									req.packageValue	= json.getString("package");
									req.sign			= json.getString("sign");
									PayOrderActivity.this.payNum =
											json.getString("pay_num");
									req.extData			= "app data"; // optional
									((GuaniuwuApplication)PayOrderActivity.this.getApplication()).getIWXAPI().sendReq(req);
								}else{
									Toast.makeText(PayOrderActivity.this, ((JSONObject)obj).getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
									PayOrderActivity.this.setSubmitClickable(true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								PayOrderActivity.this.setSubmitClickable(true);
							} 

						}

						@Override
						public void dealError() {
							PayOrderActivity.this.submitFailed();
						}
						
					});
		}catch(Exception e){
			Log.i("微信支付",e.getLocalizedMessage());
		}
	}
	/**
	 * Asks the server for the signed order string, sending an app_env built from the user's app
	 * version name. It then runs the blocking PayTask.pay on a new thread, and the result comes
	 * back through mHandler as SDK_PAY_FLAG.
	 */
	private void payAli(){
		try{
			Log.i("支付宝支付","点击开始");
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "get_alipay_sign_orderinfo");
			data.put("uid", this.user.getUid());
			data.put("phone_code", this.user.getPhoneCode());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			data.put("app_id","ZHENBAOHUI");
			data.put("app_env","system=android^version="+this.user.getAppVerName());
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_alipay_sign_orderinfo",cmd, 
					new CmdRespListener(){

						@Override
						public void dealResp(Object obj) {
							try{
								JSONObject status = ((JSONObject)obj).getJSONObject("status");
								if(status.getInt("code")==1001){
									// This local data is the response payload and shadows the
									// request object of the same name in the enclosing method.
									JSONObject data = ((JSONObject)obj).getJSONObject("result").getJSONObject("data");
									PayOrderActivity.this.payNum = data.getString("pay_num");
									
									final String signInfo = data.getString("sign_order_info");
									Log.i("支付宝后台签名",signInfo);
									
							        Runnable payRunnable = new Runnable() {

							            @Override
							            public void run() {
							                // pay blocks this worker thread until the Alipay SDK
							                // returns its result string, which is why it cannot
							                // run on the UI thread.
							                PayTask alipay = new PayTask(PayOrderActivity.this);
							                String result = alipay.pay(signInfo);

							                Message msg = new Message();
							                msg.what = SDK_PAY_FLAG;
							                msg.obj = result;
							                mHandler.sendMessage(msg);
							            }
							        };

							        // 必须异步调用
							        Thread payThread = new Thread(payRunnable);
							        payThread.start();
								}else{
									Toast.makeText(PayOrderActivity.this, status.getString("msg"), Toast.LENGTH_SHORT).show();
									PayOrderActivity.this.setSubmitClickable(true);
								}
							}catch (Exception e) {
								Toast.makeText(PayOrderActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
								PayOrderActivity.this.setSubmitClickable(true);
							} 

						}

						@Override
						public void dealError() {
							PayOrderActivity.this.submitFailed();
						}
						
					});
		}catch(Exception e){
			Log.i("支付宝支付",e.getLocalizedMessage());
		}
	}
	/**
	 * Renders the four amounts through GNWUtil.getPriceText, then wires the three method rows.
	 * Each row toggles. For example, with payMethod 1, tapping Alipay sets 2 and checks its icon,
	 * and tapping it again sets 1 and clears every icon. Tapping WeChat while Alipay is chosen
	 * switches straight to 3.
	 */
	private void showViewInfo(){
		TextView tv = (TextView)this.findViewById(R.id.pay_order_price_sum);
		tv.setText(GNWUtil.getPriceText(this.priceSum));
		TextView tv1 = (TextView)this.findViewById(R.id.pay_order_account_remain);
		tv1.setText(GNWUtil.getPriceText(this.accountMoney));
		TextView tv2 = (TextView)this.findViewById(R.id.pay_order_youhui);
		tv2.setText(GNWUtil.getPriceText(this.youhuiMoney));
		TextView tv3 = (TextView)this.findViewById(R.id.pay_order_money_need);
		tv3.setText(GNWUtil.getPriceText(this.needMoney));

		// If needMoney is 0 or less, the rows get no listeners, so payMethod stays 1 and submit
		// goes to payPlatform.
		if(this.needMoney>0){
			RelativeLayout alipay = (RelativeLayout)this.findViewById(R.id.pay_order_alipay_line);
			alipay.setClickable(true);
			alipay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i("立即支付","使用支付宝");
					if(PayOrderActivity.this.payMethod!=2){
						PayOrderActivity.this.payMethod=2;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_alipay_check, true);
					}else{
						PayOrderActivity.this.payMethod=1;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_alipay_check, false);
					}
				}
			});
			RelativeLayout wechatpay = (RelativeLayout)this.findViewById(R.id.pay_order_wechatpay_line);
			wechatpay.setClickable(true);
			wechatpay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i("立即支付","使用微信");
					if(PayOrderActivity.this.payMethod!=3){
						PayOrderActivity.this.payMethod=3;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_wechatpay_check, true);
					}else{
						PayOrderActivity.this.payMethod=1;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_wechatpay_check, false);
					}
				}
			});
			RelativeLayout recpay = (RelativeLayout)this.findViewById(R.id.pay_order_recpay_line);
			recpay.setClickable(true);
			recpay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i("立即支付","货到付款");
					if(PayOrderActivity.this.payMethod!=4){
						PayOrderActivity.this.payMethod=4;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_recpay_check, true);
					}else{
						PayOrderActivity.this.payMethod=1;
						PayOrderActivity.this.setPayMethodCheck(R.id.pay_order_recpay_check, false);
					}
				}
			});
		}
	}
	/**
	 * Loads the amounts with the pay_order command. Only code 1001 with all four integer fields
	 * present updates the fields and calls showViewInfo. Any other code, a missing field or a send
	 * error is ignored, which leaves needMoney at 0 and the rows unwired.
	 */
	private void initData(){
		try{
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "pay_order");
			data.put("uid", this.user.getUid());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("pay_order",cmd, new CmdRespListener(){

				@Override
				public void dealResp(Object obj) {
					try{
						int code = ((JSONObject)obj).getJSONObject("status").getInt("code");
						if(code==1001){
							JSONObject data = ((JSONObject)obj).getJSONObject("result").getJSONObject("data");
							PayOrderActivity.this.priceSum = data.getInt("price_sum");
							PayOrderActivity.this.accountMoney = data.getInt("account_money");
							PayOrderActivity.this.needMoney = data.getInt("need_money");
							PayOrderActivity.this.youhuiMoney = data.getInt("youhui_price_sum");
							PayOrderActivity.this.showViewInfo();
						}
					}catch(Exception e){

					}
				}

				@Override
				public void dealError() {
					
				}
				
			});
		}catch(Exception e){
			
		}
	}
	/**
	 * Overloads Activity.finish. With sendBroadcast true it sends order_pay_over_toorder, adding
	 * order_shop_id_from_orderpay and paySuccess only when that id was supplied. The receiver is
	 * released before super.finish().
	 */
	private void finish(boolean sendBroadcast){
		if(sendBroadcast){
			Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder);
			if(this.order_shop_id_from_orderpay!=-1){
				intent.putExtra("order_shop_id_from_orderpay", this.order_shop_id_from_orderpay);
				intent.putExtra("paySuccess", this.paySuccess);
			}
			this.sendBroadcast(intent);
		}
		this.releaseReceiver();
		super.finish();
	}
	/**
	 * Covers exits that go through the inherited finish() rather than finish(boolean). Because
	 * releaseReceiver nulls the field, a call here after finish(boolean) does nothing.
	 */
	@Override
	protected void onDestroy(){
		this.releaseReceiver();
		super.onDestroy();
	}
	/**
	 * Nulling the field makes repeat calls do nothing, which matters because unregistering the
	 * same receiver twice throws IllegalArgumentException.
	 */
	private void releaseReceiver(){
		if(receiver!=null){
			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	/**
	 * Reports the WeChat errCode and payNum to the server. The reply and any error are ignored, so
	 * MyReceiver decides success or failure without waiting for it.
	 */
	private void dealWechatPayRst(int code){
		try{
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "wechat_rst_app_notify");
			data.put("uid", this.user.getUid());
			data.put("phone_code", this.user.getPhoneCode());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			data.put("return_code", code);
			data.put("pay_num", this.payNum);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("wechat_rst_app_notify", cmd, 
					new CmdRespListener(){

						@Override
						public void dealResp(Object obj) {
							try{
								JSONObject status = ((JSONObject)obj).getJSONObject("status");
								if(status.getInt("code")==1001){
									
								}
							}catch (Exception e) {
							} 
						}

						@Override
						public void dealError() {
							
						}
				
			});
		}catch(Exception e){
		}
	}
	/**
	 * Forwards the result status, result text and memo from the Alipay SDK together with payNum.
	 * The server's reply is not used.
	 */
	private void dealAlipayRst(AlipayAppRstNotify appRstNotify){
		try{
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "alipay_rst_app_notify");
			data.put("uid", this.user.getUid());
			data.put("order_id", this.orderId);
			data.put("order_shop_id", this.orderShopId);
			data.put("result_status", appRstNotify.getResultStatus());
			data.put("result", appRstNotify.getResult());
			data.put("memo", appRstNotify.getMemo());
			data.put("pay_num", this.payNum);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("alipay_rst_app_notify", cmd, 
					new CmdRespListener(){

						@Override
						public void dealResp(Object obj) {
							try{
								JSONObject status = ((JSONObject)obj).getJSONObject("status");
								if(status.getInt("code")==1001){
									
								}
							}catch (Exception e) {
							} 
						}

						@Override
						public void dealError() {
							
						}
				
			});
		}catch(Exception e){
		}
	}
	 /**
	  * Built with the no-argument Handler constructor during field initialisation, so it binds to
	  * the Looper of the thread that creates the activity. handleMessage runs there, not on the
	  * Alipay worker thread.
	  */
	 private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	// Submit is re-enabled for every message before the result is judged. On a 9000
	        	// status the activity then finishes.
	        	PayOrderActivity.this.setSubmitClickable(true);
	            switch (msg.what) {
	                case SDK_PAY_FLAG: {
	                    PayResult payResult = new PayResult((String) msg.obj);
	                    // 将支付宝返回的支付结果通知后台
	                    AlipayAppRstNotify appRstNotify = new AlipayAppRstNotify();
	                    appRstNotify.setResult(payResult.getResult());
	                    appRstNotify.setResultStatus(payResult.getResultStatus());
	                    appRstNotify.setMemo(payResult.getMemo());
	                    dealAlipayRst(appRstNotify);
	                    String resultInfo = payResult.getResult();

	                    String resultStatus = payResult.getResultStatus();
	                    String memo = payResult.getMemo();
	                    Log.i("支付宝支付结果","resultStatus="+resultStatus+";resultInfo="+resultInfo+";memo="+memo+";result"+payResult.getResult());
	                    

	                    // 判断resultStatus 为“9000”则代表支付成功
	                    if (TextUtils.equals(resultStatus, "9000")) {
	                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
	                        PayOrderActivity.this.paySuccess = true;
	                        PayOrderActivity.this.finish(true);
	                    } else {
	                    	PayOrderActivity.this.setSubmitClickable(true);
	                        // 判断resultStatus 为非“9000”则代表可能支付失败
	                        // “8000”代表支付结果还在等待确认
	                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	                        if (TextUtils.equals(resultStatus, "8000")) {
	                            Toast.makeText(PayOrderActivity.this, "支付结果确认中",  Toast.LENGTH_SHORT).show();

	                        } else if ((TextUtils.equals(resultStatus, "4000"))||(TextUtils.equals(resultStatus, "6001"))) {
	                        } else if(TextUtils.equals(resultStatus, "6002")){
	                        }
	                    }
	                    break;
	                }
	                default:
	                    break;
	            }
	        };
	    };
	 /**
	  * Handles the WeChat outcome broadcast. errCode defaults to -1 when the extra is absent and
	  * is reported through dealWechatPayRst. Only 0 counts as success and finishes with a
	  * broadcast; any other value shows the failure toast and leaves the page open with submit
	  * enabled for a retry.
	  */
	 private class MyReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				PayOrderActivity.this.setSubmitClickable(true);
				if(intent.getAction().equals(LocalBroadcastMsg.order_pay_over_wechat)){
					PayOrderActivity.this.setSubmitClickable(true);
					int errCode = intent.getIntExtra("errCode", -1);
					PayOrderActivity.this.dealWechatPayRst(errCode);
					if(errCode==0){
						PayOrderActivity.this.paySuccess = true;
						Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						PayOrderActivity.this.finish(true);
					}else{
						PayOrderActivity.this.paySuccess = false;
						Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}
}
