/*
 * Collects a written reason for rejecting a shop order and submits it to the server. onCreate
 * reads order_shop_id and the refund amount from the intent, shows the amount and sets up an
 * action bar whose back arrow is swapped for a cancel icon. actionDealer then wires the reason
 * field and the submit button. A submit is dropped if it comes too soon after the last click, and
 * an empty reason only shows a centered hint. Otherwise "order_shop_reject" is sent, and on status
 * 1001 the page broadcasts order_pay_over_toorder and closes.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import org.json.JSONObject;

/**
 * 填写原因并提交订单拒收
 * */
public class OrderRejectActivity extends Activity{
	private User user;  //用户
	private GuaniuwuApplication appData;
	
	private int orderShopId ; //订单的ID
	private int money ; //退款金额
	/**
	 * Starting at 0 lets the first click pass the 2000 ms check, since currentTimeMillis is far
	 * larger than 2000.
	 */
	private long lastSubmitTime = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_shop_reject);
		
		appData =((GuaniuwuApplication)this.getApplication()) ;
		this.user = ((GuaniuwuApplication)this.getApplication()).getUser_2() ;
		
		//获取退货的商家的订单ID
		Intent intent = this.getIntent() ;
		this.orderShopId = intent.getIntExtra("order_shop_id", -1) ;
		// Refund amount as an int, 0 if the extra is missing; only used for display through
		// GNWUtil.getPriceText.
		this.money = intent.getIntExtra("money", 0) ;
		
		bundleActionbar() ;
		
		//显示退款金额
		TextView moneyTv = (TextView) this.findViewById(R.id.order_reject_money) ;
		moneyTv.setText(GNWUtil.getPriceText(money)) ;
		//绑定点击事件，隐藏输入框
		RelativeLayout root = (RelativeLayout) this.findViewById(R.id.order_shop_reject_root) ;
		// Tapping the empty background hides the keyboard, since a plain layout click does not
		// take focus from the EditText.
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRejectActivity.this.hideSoftkey();
			}
		});
		actionDealer() ;
	}
	
	
	//绑定actionbar
  	private void bundleActionbar(){    				
  		ActionBar actBar = getActionBar() ;
  		//设置
  		actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  		actBar.setCustomView(R.layout.action_bar_back_info);	
  		//绑定返回按钮的点击事件
  		LinearLayout bk = (LinearLayout) actBar.getCustomView().findViewById(R.id.page_bk);
  		bk.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				OrderRejectActivity.this.finish();
  			}
  		});
  		//设置活动的标题
  		TextView pagename = (TextView) actBar.getCustomView().findViewById(R.id.shopinfo_name) ;
  		pagename.setText(this.getResources().getString(R.string.order_reject_title_name)) ;
  		
  		ImageView arrow = (ImageView) actBar.getCustomView().findViewById(R.id.page_bk_arrow) ;
  		// Swaps the shared back arrow for a cancel icon and sizes it from the actionbar_back_w and
  		// actionbar_back_h dimensions.
  		LinearLayout.LayoutParams arrowLP = new LinearLayout.LayoutParams(
  								this.getResources().getDimensionPixelSize(R.dimen.actionbar_back_w),
  								this.getResources().getDimensionPixelSize(R.dimen.actionbar_back_h)) ;
  		arrow.setImageResource(R.drawable.icon_nav_cancel) ;
  		arrow.setLayoutParams(arrowLP);
  	}
  	
    //显示指定的信息
	private void showAddressChangeAlert(){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View addressChangeAlert = mInflater.inflate(R.layout.address_change_alert, null);
		// The whole custom toast view is drawn at half opacity, the text included.
		addressChangeAlert.setAlpha(0.5f) ;
		TextView alertInfo = (TextView) addressChangeAlert.findViewById(R.id.alterinfo) ;
		alertInfo.setText("请填写拒收原因") ;
		// A Toast with a custom view from address_change_alert, centered on screen instead of the
		// default bottom position.
		Toast toast = new Toast(this) ;
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(addressChangeAlert) ;
		toast.show(); 
	}
	
	//处理事件
	private void actionDealer(){
		//提交按钮
		final TextView submitView = (TextView) this.findViewById(R.id.order_reject_submit) ;
		//退货原因
		final EditText reasonEdit = (EditText) this.findViewById(R.id.order_reject_reason_ed) ;
		reasonEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				Log.i("输入框", "arg1="+arg1) ;
				// Hides the keyboard as soon as the reason field loses focus.
				if(arg1==false){
					OrderRejectActivity.this.hideSoftkey();
				}
			}
		});
		
		submitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRejectActivity.this.hideSoftkey() ;
				// Every click updates the timestamp, even a dropped one. With clicks at 0, 1500
				// and 3000 ms, only the first is sent, because each gap is under 2000 ms; a click
				// at 5100 ms would pass.
				if(System.currentTimeMillis() - lastSubmitTime <2000){
					lastSubmitTime  = System.currentTimeMillis() ;
					return ;
				}else{
					lastSubmitTime  = System.currentTimeMillis() ;
				}
				
				// Blocks further clicks until the request ends; the empty-reason branch, dealResp
				// and dealError each make it clickable again.
				submitView.setClickable(false) ;
				
				String reasonStr = reasonEdit.getText().toString() ;
				// Only an empty string is refused; a reason made of spaces passes.
				if(reasonStr.length()<1){
					OrderRejectActivity.this.showAddressChangeAlert() ;
					submitView.setClickable(true) ;
					return ;
				}
				try {
					JSONObject orderShopReject = new JSONObject() ;
					JSONObject dataContent = new JSONObject() ;
					orderShopReject.put("cmd", "order_shop_reject") ;
					dataContent.put("uid", user.getUid()) ;
					// Unlike the order info and delete requests, this one also sends the user's
					// phone_code.
					dataContent.put("phone_code", user.getPhoneCode()) ;
					dataContent.put("order_shop_id", OrderRejectActivity.this.orderShopId) ;
					dataContent.put("reason", reasonEdit.getText().toString()) ;
					orderShopReject.put("data", dataContent) ;
					
					appData.getAppConn().dealCmd("order_shop_reject", orderShopReject, new CmdRespListener() {
						@Override
						public void dealResp(Object obj) {
							submitView.setClickable(true) ;
							try {
								JSONObject status = ((JSONObject)obj).getJSONObject("status") ;
								int code = status.getInt("code") ;
								
								// On 1001 the broadcast also closes other pages listening for
								// order_pay_over_toorder, such as OrderPayAgainActivity, before
								// this page finishes.
								if(code==1001){
									Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder); 
							    	OrderRejectActivity.this.sendBroadcast(intent);  
									OrderRejectActivity.this.finish() ;
								}else{
									// Any other code keeps the page open and shows the server's
									// "msg" text, so the user can edit the reason and submit
									// again.
									GNWUtil.Alert(OrderRejectActivity.this, status.getString("msg")) ;
								}
							} catch (Exception e) {}
						}
						@Override
						public void dealError() {
							submitView.setClickable(true) ;
						}
					}) ;
				} catch (Exception e) {}
			}
		});
	}
	
	//关闭软键盘
	private void hideSoftkey(){
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught, so hiding the keyboard then does nothing.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken() ,InputMethodManager.HIDE_NOT_ALWAYS); 
		} catch (Exception e) {}
	}
}
