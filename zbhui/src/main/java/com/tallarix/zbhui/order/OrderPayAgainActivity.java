/*
 * Shows one shop order fetched from the server by the order_shop_id passed in the intent, and lets
 * the user either cancel that order or go on to pay for it. onCreate sets up the action bar and
 * registers MyReceiver, then initData sends "get_order_info" through the application's connection.
 * On a 1001 status the response listener copies the reply into the fields and calls showInfo.
 * showInfo fills the views and wires the copy, call, cancel and pay handlers. A successful cancel
 * broadcasts order_pay_over_toorder, which MyReceiver also listens for, so the page closes.
 * setWindowAlpha dims the window while a PublicAlert dialog is open.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.cartpage.PayOrderActivity;
import com.tallarix.zbhui.homepage.Item;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPayAgainActivity extends Activity{
	private User user;  //用户
	private GuaniuwuApplication appData;
	private MyReceiver myReceiver ;
	
	/**
	 * Defaults to -1 when the intent has no "order_shop_id" extra; it is sent unchanged in both
	 * the info and the delete request, and passed on to PayOrderActivity.
	 */
	private int orderShopId ; //订单ID，点击订单后页面传递过来
	
	private int uaid ; //地址ID
	/**
	 * Only set from a successful "get_order_info" reply; until then it keeps its int default of 0,
	 * which is what the pay button would pass.
	 */
	private int orderId ; //订单ID
	private String orderStatus ; //订单状态
	private String orderNum ; //订单号码
	private String deliTime ; //配送时间
	private String recName ; //接收人名字
	private String recPhone ; //接收人电话
	private String recAddr ; //接收人地址
	private int sid ; //店铺ID
	private String shopName ; //店铺名字
	private int sumItemNum ; //商品总数
	private int deliPrice ; //配送费用
	private int realPrice ; //实付款
	private String shopLogoUrl ; //logo地址
	
	/**
	 * Stays null until a 1001 reply is parsed; showInfo iterates it, so showInfo may only run
	 * after initData has built the list.
	 */
	private List<Item> shopItems ; //店铺中的所有商品
	
	private String shopPhone ; //商家电话
	private String contactQQ ; //商家QQ
	private String backAddress ; //还车地址
	private int haveRentItem ; //是否有活动的商品
	private boolean isValid ; //订单是否有效
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_info_payagain);
		
		appData =((GuaniuwuApplication)this.getApplication()) ;
		// The uid of this user goes into every request body, so a user must already be stored in
		// the application before this page opens.
		this.user = ((GuaniuwuApplication)this.getApplication()).getUser_2() ;
		
		orderShopId = this.getIntent().getIntExtra("order_shop_id", -1) ;
		
		bundleActionbar() ;
		//注册广播接收器
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(LocalBroadcastMsg.payorder_logout_to_usercenter) ;
	    intentFilter.addAction(LocalBroadcastMsg.order_pay_over_toorder) ;
	    myReceiver =new MyReceiver() ;
	    // Registered before initData so a logout during the request still closes the page. The
	    // matching unregisterReceiver is in finish(), with onDestroy() covering a destroy
	    // without finish().
	    this.registerReceiver(myReceiver, intentFilter) ;
		
		initData() ;
	}
	
	//绑定actionbar
  	private void bundleActionbar(){    				
  		ActionBar actBar = getActionBar() ;
  		//设置
  		actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  		// Besides the back button and title looked up below, this custom view is also the anchor
  		// view handed to each PublicAlert on this page.
  		actBar.setCustomView(R.layout.action_bar_back_info);	
  		//绑定返回按钮的点击事件
  		LinearLayout bk = (LinearLayout) actBar.getCustomView().findViewById(R.id.page_bk);
  		bk.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				OrderPayAgainActivity.this.finish();
  			}
  		});
  		//设置活动的标题
  		TextView pagename = (TextView) actBar.getCustomView().findViewById(R.id.shopinfo_name) ;
  		pagename.setText(this.getResources().getString(R.string.order_info_name)) ;
  	}
	
	private void showInfo(){
		//订单状态
		TextView statusTv = (TextView) this.findViewById(R.id.order_info_status) ;
		statusTv.setText(orderStatus) ;
		//订单号码
		TextView orderNumTv = (TextView) this.findViewById(R.id.order_info_ordernum) ;
		orderNumTv.setText(orderNum) ;
		// Removes any drawables the layout puts around the order number text, leaving the number
		// alone.
		orderNumTv.setCompoundDrawables(null, null, null, null) ;
		//配送时间
		TextView sendTimeTv = (TextView) this.findViewById(R.id.order_info_sendtime) ;
		sendTimeTv.setText(deliTime) ;
		//店铺电话
		final TextView shopPhoneTv = (TextView) this.findViewById(R.id.order_info_shopphone) ;
		shopPhoneTv.setText(shopPhone) ;
		shopPhoneTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background change marks the phone number as copied and is not reset while
				// the page stays open.
				shopPhoneTv.setBackgroundColor(OrderPayAgainActivity.this.getResources().getColor(R.color.app_split_background)) ;
				ClipboardManager systemService = (ClipboardManager) OrderPayAgainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
				systemService.setText(shopPhone) ;
				
				Toast toast = Toast.makeText(OrderPayAgainActivity.this,"商家电话已复制到粘贴板", Toast.LENGTH_SHORT) ;
				toast.show() ;
			}
		});
		//店铺电话拨打电话图标
		ImageView shopPhoneCall = (ImageView) this.findViewById(R.id.order_info_shopphone_call) ;
		shopPhoneCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The PublicAlert callbacks pair up: showBefore dims the window to 0.7, dismiss
				// restores it to 1, and cancel does nothing.
				new PublicAlert(OrderPayAgainActivity.this, 
						"确认要联系店家", "取消", "呼叫", OrderPayAgainActivity.this.getActionBar().getCustomView(),
						new PublicAlertListener() {
					@Override
					public void showBefore() {
						OrderPayAgainActivity.this.setWindowAlpha(0.7f) ;
					}
					@Override
					public void cancel() {
					}
					@Override
					public void ok() {
						// ACTION_CALL starts the call directly rather than opening the dialer,
						// which on Android requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+OrderPayAgainActivity.this.shopPhone)) ;
						startActivity(intent) ;
					}
					@Override
					public void dismiss() {
						OrderPayAgainActivity.this.setWindowAlpha(1) ;
					}
				}) ;
			}
		});
		//接收人姓名
		TextView recNameTv = (TextView) this.findViewById(R.id.order_info_recname) ;
		recNameTv.setText(recName) ;
		//接收人手机
		TextView recPhoneTv = (TextView) this.findViewById(R.id.order_info_recphone) ;
		recPhoneTv.setText(recPhone) ;
		//接收地址
		TextView recAddrTv = (TextView) this.findViewById(R.id.order_info_recaddr) ;
		recAddrTv.setText(recAddr) ;
		//活动
		LinearLayout rentInfoLayout = (LinearLayout) this.findViewById(R.id.order_info_rent_info) ;
		// Any nonzero have_rent_item value shows the QQ and return-address block; only 0 hides it.
		if(haveRentItem == 0){
			rentInfoLayout.setVisibility(View.GONE);
		}else{
			rentInfoLayout.setVisibility(View.VISIBLE);
			//获取商家的QQ
			TextView qqTv = (TextView) this.findViewById(R.id.order_info_rent_info_qq) ;
			qqTv.setText(contactQQ) ;
			//商铺的还车地址
			TextView backAddrTv = (TextView) this.findViewById(R.id.order_info_rent_info_addr) ;
			backAddrTv.setText(backAddress) ;
		}
		//商家logo
		WebImageView shopImg = (WebImageView) this.findViewById(R.id.order_info_shop_img) ;
		shopImg.setImageUrl(shopLogoUrl) ;
		//商家名字
		TextView shopNameTv = (TextView) this.findViewById(R.id.order_info_shop_name) ;
		shopNameTv.setText(shopName) ;
		//商品
		LinearLayout shopItemLayout = (LinearLayout) this.findViewById(R.id.order_info_shop_item_list) ;
		// Clearing first means a repeated showInfo call rebuilds the list instead of appending
		// duplicate rows.
		shopItemLayout.removeAllViews();
		// Each item is followed by its own divider, the last one included, so two items give four
		// child views.
		for(int i=0;i<shopItems.size();i++){
			shopItemLayout.addView(getOneItemView(shopItems.get(i)));
			shopItemLayout.addView(getSplitView());
		}
		//商品总数
		TextView sumNumTv = (TextView) this.findViewById(R.id.order_info_sum_num) ;
		// Concatenating with an empty string makes this the CharSequence overload; passing the
		// bare int would call setText(int) and look it up as a string resource id.
		sumNumTv.setText(""+sumItemNum) ;
		//配送费用
		TextView deliPriceTv = (TextView) this.findViewById(R.id.order_info_sum_deli_price) ;
		deliPriceTv.setText(GNWUtil.getPriceText(deliPrice)) ;
		//实际支付
		TextView realPriceTv = (TextView) this.findViewById(R.id.order_info_sum_pay) ;
		realPriceTv.setText(GNWUtil.getPriceText(realPrice)) ;
	    //绑定取消按钮
		Button payAgainBtn = (Button) this.findViewById(R.id.place_order_payagain_cancel) ;
	    payAgainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出提示框，提示是否提交
				new PublicAlert(OrderPayAgainActivity.this, 
						"确认要取消订单","取消", "确认", OrderPayAgainActivity.this.getActionBar().getCustomView(),
						new PublicAlertListener(){
					@Override
					public void showBefore() {
						OrderPayAgainActivity.this.setWindowAlpha(0.7f) ;
					}
					@Override
					public void cancel() {
					}
					@Override
					public void ok() {
						// The cancel button stays unclickable until the request ends; dealResp,
						// dealError and the catch below each make it clickable again.
						OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_cancel,false) ;
						JSONObject orderShopDel = new JSONObject() ;
		    			JSONObject dataContent = new JSONObject() ;
		    			
		    			try {
							orderShopDel.put("cmd", "order_shop_delete") ;
							dataContent.put("uid", user.getUid()) ;
							dataContent.put("order_shop_id", orderShopId) ;
							orderShopDel.put("data", dataContent) ;
							
							// Sends
							// {"cmd":"order_shop_delete","data":{"uid":...,"order_shop_id":...}};
							// the response is handled in dealResp and a failed request in
							// dealError.
							appData.getAppConn().dealCmd("order_shop_delete", orderShopDel, new CmdRespListener(){
								@Override
								public void dealResp(Object obj) {
									OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_cancel,true) ;
									//然后，转向订单页面
									try {
										JSONObject status = ((JSONObject)obj).getJSONObject("status") ;
										int code = status.getInt("code") ;
										
										// Only status 1001 broadcasts order_pay_over_toorder; any
										// other code shows the server's "msg" text in a toast.
										if(code==1001){
											Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder); 
									    	OrderPayAgainActivity.this.sendBroadcast(intent);  
									    	Toast.makeText(OrderPayAgainActivity.this, R.string.order_payagain_del_success, Toast.LENGTH_SHORT).show() ;
										}else{
											Toast.makeText(OrderPayAgainActivity.this,status.getString("msg"), Toast.LENGTH_SHORT).show() ;
										}
									} catch (Exception e) {}
									// The page closes whatever the reply held. On success
									// MyReceiver also calls finish, and releaseReceiver's null
									// check makes that second call skip the unregister.
									OrderPayAgainActivity.this.finish() ;
								}
								@Override
								public void dealError() {
									OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_cancel,true) ;
								}
							});
						} catch (Exception 	e) {
							OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_cancel,true) ;
						}
					
					}
					@Override
					public void dismiss() {
						OrderPayAgainActivity.this.setWindowAlpha(1) ;
					}
				}) ;
			}
		});
	    //提交订单
	    Button payAgain = (Button) this.findViewById(R.id.place_order_payagain_submit) ;
	    payAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("二次支付", "点击去支付") ;
				// startActivity returns before the payment page appears, so the button becomes
				// clickable again as soon as this handler returns.
				OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_submit,false) ;
				//然后，页面跳转到支付页面PayOrderActivity
				Intent intent = new Intent(OrderPayAgainActivity.this,PayOrderActivity.class) ;
				// PayOrderActivity gets both ids: order_id from the fetched order and
				// order_shop_id from this page's intent.
				intent.putExtra("order_id", OrderPayAgainActivity.this.orderId) ;
				intent.putExtra("order_shop_id", OrderPayAgainActivity.this.orderShopId) ;
				OrderPayAgainActivity.this.startActivity(intent) ;
				OrderPayAgainActivity.this.setElementClickable(R.id.place_order_payagain_submit,true) ;
			}
		});
	}
	
	//设置某个是否可点击
	private void setElementClickable(int rid , boolean able){
		// Looks the id up in this activity's content view, so rid must belong to
		// order_info_payagain.
		View v = this.findViewById(rid) ;
		v.setClickable(able);
	}
	
	//返回一个分割线
	private View getSplitView(){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// With a null parent the layout_ attributes on the root of split_vertical are ignored, and
		// the LinearLayout supplies its own default layout params when the view is added.
		return mInflater.inflate(R.layout.split_vertical, null);
	}
	//返回一个商品
	private View getOneItemView(Item item){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// A fresh row is inflated for every item. It is filled from the Item built in initData:
		// image, name, sale price and quantity.
		View oneCartView = mInflater.inflate(R.layout.order_info_shop_item, null);
		//商品图片
		WebImageView itemImg = (WebImageView) oneCartView.findViewById(R.id.order_info_shop_item_img) ;
		itemImg.setImageUrl(item.getCartImg()) ;
		//商品名称
		TextView itemNameTv = (TextView) oneCartView.findViewById(R.id.order_info_shop_item_name) ;
		itemNameTv.setText(item.getName()) ;
		//商品价格
		TextView itemPriceTv = (TextView) oneCartView.findViewById(R.id.order_info_shop_item_price) ;
		itemPriceTv.setText(GNWUtil.getPriceText(item.getSalePrice())) ;
		//商品数量
		TextView itemNumTv = (TextView) oneCartView.findViewById(R.id.order_info_shop_item_num) ;
		// The quantity is followed by the unit character, so a count of 3 shows as "3份".
		itemNumTv.setText(item.getCartNumber()+"份") ;
		
		return oneCartView ;
	}
	
	//初始化订单数据
	private void initData(){
		JSONObject initDataJson = new JSONObject() ;
		JSONObject dataContent = new JSONObject() ;
		
		try {
			// Request shape: {"cmd":"get_order_info","data":{"uid":...,"order_shop_id":...}}.
			initDataJson.put("cmd", "get_order_info") ;
			dataContent.put("uid", user.getUid()) ;
			dataContent.put("order_shop_id", orderShopId) ;
			initDataJson.put("data", dataContent) ;
			
			appData.getAppConn().dealCmd("get_order_info", initDataJson, new CmdRespListener(){
				@Override
				public void dealResp(Object obj) {
					Log.i("订单详情", obj.toString()) ;
					try {
						// Any status other than 1001 leaves the page as laid out, and dealError
						// below is empty, so a failed fetch shows no message.
						int code = ((JSONObject)obj).getJSONObject("status").getInt("code") ;
						if(code==1001){
							// Order fields sit under result.order_info, and the shop fields,
							// prices and item array sit one level deeper under "shop".
							JSONObject orderJson = ((JSONObject)obj).getJSONObject("result").getJSONObject("order_info") ;
							//地址ID
							OrderPayAgainActivity.this.uaid = orderJson.getInt("uaid") ;
							//订单ID
							OrderPayAgainActivity.this.orderId = orderJson.getInt("order_id") ;
							//订单状态
							OrderPayAgainActivity.this.orderStatus = orderJson.getString("order_status") ;
							//订单号
							OrderPayAgainActivity.this.orderNum = orderJson.getString("order_num") ;
							//配送时间
							OrderPayAgainActivity.this.deliTime = orderJson.getString("deli_time") ;
							//接收人姓名
							OrderPayAgainActivity.this.recName = orderJson.getString("rec_name") ;
							//接收人手机
							OrderPayAgainActivity.this.recPhone = orderJson.getString("rec_phone") ;
							//接收地址
							OrderPayAgainActivity.this.recAddr = orderJson.getString("rec_addr") ;
							//获取shop中的详细内容
							JSONObject shopJsonObject = orderJson.getJSONObject("shop") ;
							//店铺ID
							OrderPayAgainActivity.this.sid = shopJsonObject.getInt("sid") ;
							//店铺名称
							OrderPayAgainActivity.this.shopName = shopJsonObject.getString("shop_name") ;
							//logo图片地址
							OrderPayAgainActivity.this.shopLogoUrl = shopJsonObject.getString("logo_url") ;
							//商品数量
							OrderPayAgainActivity.this.sumItemNum = shopJsonObject.getInt("sum_item_num") ;
							//配送费用
							OrderPayAgainActivity.this.deliPrice = shopJsonObject.getInt("deli_price") ;
							//实付款
							OrderPayAgainActivity.this.realPrice = shopJsonObject.getInt("real_price") ;
							//商家电话
							OrderPayAgainActivity.this.shopPhone = shopJsonObject.getString("shop_phone") ;
							//还车地址
							OrderPayAgainActivity.this.backAddress = shopJsonObject.getString("back_address") ;
							//是否拥有活动商品
							OrderPayAgainActivity.this.haveRentItem = shopJsonObject.getInt("have_rent_item") ;
							//商家的QQ
							OrderPayAgainActivity.this.contactQQ = shopJsonObject.getString("contact_qq") ;
							//商品们
							JSONArray shopItemArray = shopJsonObject.getJSONArray("shop_items") ;
							// A new list for each reply replaces any earlier one rather than
							// adding to it.
							OrderPayAgainActivity.this.shopItems = new ArrayList<Item>() ;
							// Any missing key or wrong type in an element throws. The throw jumps
							// to the catch below before showInfo, leaving the fields set so far in
							// place.
							for(int j=0;j<shopItemArray.length();j++){
								Item tmpItem = new Item() ;
								//商品名称
								tmpItem.setName(shopItemArray.getJSONObject(j).getString("item_name")) ;
								//商品图片
								tmpItem.setCartImg(shopItemArray.getJSONObject(j).getString("item_img")) ;
								//商品价格
								tmpItem.setSalePrice(shopItemArray.getJSONObject(j).getInt("sale_price")) ;
								//商品数量
								tmpItem.setCartNumber(shopItemArray.getJSONObject(j).getInt("number")) ;
								
								OrderPayAgainActivity.this.shopItems.add(tmpItem) ;
							}
							
							//展示信息
							OrderPayAgainActivity.this.showInfo() ;
						}
					} catch (Exception e) {
						// A parse failure is only printed to the log; the user sees no message.
						e.printStackTrace();
					} 
				}
				@Override
				public void dealError() {
				}
			}) ;
		} catch (Exception e) {}
	}
	
	//订单已经失效
	private void  orderInvalid(){
		// Shows a single-button dialog; pressing OK broadcasts order_pay_over_toorder and closes
		// this page, like a successful cancel.
		PublicAlert.getDialogAlertOk(this, this.getResources().getString(R.string.order_is_invalid), this.getResources().getString(R.string.ok), new PublicAlertListener() {
			@Override
			public void showBefore() {
			}
			@Override
			public void cancel() {
			}
			@Override
			public void ok() {
				Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder); 
		    	OrderPayAgainActivity.this.sendBroadcast(intent);  
		    	OrderPayAgainActivity.this.finish() ;
			}
			@Override
			public void dismiss() {
			}
		}) ;
	}
	
	/** 
	 * 收到订单结束或退出登录的广播时关闭本页面
	 */
	 private class MyReceiver extends BroadcastReceiver{ 
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Checks the same two actions the IntentFilter in onCreate registers, so either
	        	// broadcast closes the page.
	        	if(intent.getAction().equals(LocalBroadcastMsg.order_pay_over_toorder)||
	        			intent.getAction().equals(LocalBroadcastMsg.payorder_logout_to_usercenter)){
	        		Log.i("广播", "店铺接收广播") ;
	        		OrderPayAgainActivity.this.finish() ;
	        	}
	        }
	 }
	 @Override
	public void finish() {
		 // Undoes the registerReceiver from onCreate, once only, even if finish() is called again.
		 releaseReceiver() ;
		 super.finish() ;
	}

	 @Override
	protected void onDestroy() {
		 releaseReceiver() ;
		 super.onDestroy() ;
	}

	 /**
	  * Clears the reference after unregistering, so later calls from finish or onDestroy do
	  * nothing instead of unregistering the same receiver twice.
	  */
	 private void releaseReceiver() {
		 if(myReceiver != null){
			 this.unregisterReceiver(myReceiver) ;
			 myReceiver = null ;
		 }
	}
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 Log.i("订单详情","onActivityResult：" + resultCode) ;
	}
	 
	 /**
	  * Sets the alpha of this activity's window; callers pass 0.7f while a dialog is showing and 1
	  * when it closes.
	  */
	 private void setWindowAlpha(float light){
		 	WindowManager.LayoutParams lp = this.getWindow().getAttributes() ;
			lp.alpha = light ;
			this.getWindow().setAttributes(lp) ;

			// An exact float comparison; it works because callers pass exactly 1 to restore, and
			// any other value turns FLAG_DIM_BEHIND on.
			if(light!=1){
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			else{
				// On restore, clears FLAG_DIM_BEHIND set above.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
	 }
}
