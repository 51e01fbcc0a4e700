/*
 * Shows the order summary before checkout and submits the order. onCreate registers a receiver for
 * two broadcasts that close the page, then init sends placeorder_get through the application's
 * connection. A 1001 status builds a Cart with the totals and one Shop per returned entry, and
 * only then does setShowInfo draw it and setSubmitAction wire the bottom bar. Any other status
 * shows the server message, broadcasts item_info_click_tocart and closes the page. Submitting
 * sends placeorder_submit and, on 1001, opens PayOrderActivity with the new order id.
 */
package com.tallarix.zbhui.cartpage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.homepage.Shop;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceOrderActivity extends Activity{

	/**
	 * The application's user, read once at creation. Its uid, address and phone code feed both
	 * requests.
	 */
	private User user;
	private GuaniuwuApplication appData;
	/**
	 * Stays null until placeorder_get succeeds, and setShowInfo draws nothing while it is null.
	 */
	private Cart cart;
	private MyReceiver myReceiver;
	
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content. getActionBar in
		// bundleActionbar relies on this feature.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.place_order_new);
		
		//得到用户
	    user = ((GuaniuwuApplication)this.getApplication()).getUser_2();
		
		this.appData = (GuaniuwuApplication)this.getApplication();
		
		bundleActionbar();
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(LocalBroadcastMsg.order_pay_over_toorder);
	    intentFilter.addAction(LocalBroadcastMsg.payorder_logout_to_usercenter);

	    myReceiver = new MyReceiver();
	    // The receiver is unregistered in the overridden finish() or in onDestroy(), whichever
	    // runs first.
	    registerReceiver(myReceiver, intentFilter);
		
		LinearLayout bt = (LinearLayout)this.findViewById(R.id.place_order_bottom);
		// The bar is clickable from the start, but it has no listener until setSubmitAction runs
		// after the first successful placeorder_get, so earlier taps do nothing.
		bt.setClickable(true);
		
	    init();
	}
	private void bundleActionbar(){
		//补充actionbar内容
	    ActionBar bar = this.getActionBar();
	    // Only the custom view is shown, so the standard title and home icon give way to
	    // action_bar_back_info.
	    bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    bar.setCustomView(R.layout.action_bar_back_info); 
	    
		LinearLayout bk = (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// This goes through the overridden finish, which also unregisters the receiver.
				PlaceOrderActivity.this.finish();
			}
		});
		
		TextView tv = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
		tv.setText(this.getResources().getString(R.string.place_order_name));
		
	}
	
	private void setShowInfo(){
		
		if(cart != null){
			
			TextView tv = (TextView)this.findViewById(R.id.place_order_deli_price_sum);
			tv.setText(GNWUtil.getPriceText(cart.getDeliPriceSum()));
			
			tv = (TextView)this.findViewById(R.id.place_order_youhui);
			tv.setText(GNWUtil.getPriceText(cart.getYouhuiPriceSum()));
			
			tv = (TextView)this.findViewById(R.id.place_order_price_sum);
			tv.setText(GNWUtil.getPriceText(cart.getAllPriceSum()));
			
			// The list is cleared before it is rebuilt, so repeated calls do not stack rows. Each
			// shop is followed by a spacer, so two shops give four child views, with a spacer
			// after the last shop as well.
			LinearLayout shopListView = (LinearLayout)this.findViewById(R.id.place_order_shop_list);
			
			//移除全部元素
			shopListView.removeAllViews();
			//获得待显示的商品列表
			for(int i=0;i<cart.getShops().size();i++){
				//加入新布局
				shopListView.addView(getOneShopView(cart.getShops().get(i)));
				//加入分隔
				shopListView.addView(getShopSplit());
			}
		}
	}
	private View getShopSplit(){
		ImageView split = new ImageView(this);
		// A full-width strip in the app background colour, whose height comes from the
		// global_marginleft_20 dimension.
		split.setBackgroundColor(this.getResources().getColor(R.color.global_block_color_appbk));
		LinearLayout.LayoutParams splitLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.global_marginleft_20));
		split.setLayoutParams(splitLayout);
		
		return split;
	}
	private View getOneShopView(Shop shop){
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout_ attributes on the root of place_order_item are
		// ignored and addView supplies the layout params.
		View shopView = flater.inflate(R.layout.place_order_item, null);
		//填充店铺名称
		TextView tv = (TextView)shopView.findViewById(R.id.place_order_item_shop_name);
		tv.setText(shop.getName());
		
		//店铺budget
		tv = (TextView)shopView.findViewById(R.id.place_order_item_shop_pricesum);
		tv.setText(GNWUtil.getPriceText(shop.getCartSumPrice()));
		
		//店铺最小配送费
		tv = (TextView)shopView.findViewById(R.id.place_order_item_shop_deliprice);
		// Shows the shop's deli_price from the response, which init stores through
		// setMinDeliverMoney.
		tv.setText(GNWUtil.getPriceText(shop.getMinDeliverMoney()));
		
		//店铺logo
		WebImageView shopLogo = (WebImageView)shopView.findViewById(R.id.place_order_item_shop_logo);
		shopLogo.setImageUrl(shop.getLogo());
		return shopView;
	}

	private void setSubmitAction(){
		final LinearLayout bt = (LinearLayout)this.findViewById(R.id.place_order_bottom);
		bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				// This blocks repeated submits while a request is in flight. dealResp or dealError
				// re-enables it once the request ends, even when parsing throws.
				bt.setClickable(false);
				
				//发送提交订单信息
				try{
					JSONObject cmd = new JSONObject();
					JSONObject data = new JSONObject();
					
					cmd.put("cmd", "placeorder_submit");
					// If the user has no address, getAddr().getUaid() throws here. The outer catch
					// then re-enables the button without sending anything.
					data.put("uid", user.getUid());
					data.put("uaid", user.getAddr().getUaid());
					data.put("phone_code", user.getPhoneCode());
					cmd.put("data", data);
					
					appData.getAppConn().dealCmd("placeorder_submit", cmd, new CmdRespListener(){
						
						public void dealError() {
							bt.setClickable(true);
						}

						public void dealResp(Object obj) {
							
							try{
								JSONObject status = ((JSONObject)obj).getJSONObject("status");
								int rstCode = status.getInt("code");
							
								// 1001 means success. The result carries the new order id and the
								// per-shop order ids.
								if(rstCode == 1001){
									//打开支付页面
									JSONObject result = ((JSONObject)obj).getJSONObject("result");
									
									int orderId = result.getInt("order_id");
									
									Intent intent = new Intent(PlaceOrderActivity.this, PayOrderActivity.class);
									intent.putExtra("order_id", orderId);
									
									JSONArray order_shop_id_list = result.getJSONArray("order_shop_id_list");
									// A shop order id is passed only when the order covers exactly
									// one shop. With two or more shops, PayOrderActivity receives
									// only order_id.
									if(order_shop_id_list.length() == 1){
										intent.putExtra("order_shop_id_from_orderpay",order_shop_id_list.getInt(0));
									}
									
									PlaceOrderActivity.this.startActivity(intent);
									
								}
								else if(rstCode == 4003){
									// Status 4003 shows its message in a dialog through
									// GNWUtil.Alert, while every other code only gets a short
									// toast.
									GNWUtil.Alert(PlaceOrderActivity.this, status.getString("msg"));
							    }
								else{
									Log.i("下单", "异常处理");
									Toast.makeText(getApplicationContext(),status.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
							catch(Exception e){
								e.printStackTrace();
							}
							
							bt.setClickable(true);
							
						}
						
					});
				}
				catch(Exception e){
					e.printStackTrace();
					bt.setClickable(true);
				}
		}});
	}
	private void init(){
		
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		
		try{
		cmd.put("cmd", "placeorder_get");
		data.put("uid", ((GuaniuwuApplication)this.getApplication()).getUser_2().getUid());
		
		// With no saved address, uaid is sent as 0.
		if(user.getAddr() != null)
			data.put("uaid", user.getAddr().getUaid());
	    else
		    data.put("uaid", 0);
	    
		data.put("phone_code", user.getPhoneCode());
		
		// JSONObject.put replaces an existing key, so this stores the same uaid already set above
		// whenever an address exists.
		if(user.isLogin() && (user.getAddr() != null)){
			//已登录
			data.put("uaid", user.getAddr().getUaid());
		}
		
		// Location comes from the saved address's coordinates when there is one, and otherwise
		// from the app's current GPS fix.
		if(user.getAddr() != null){
			data.put("lat", user.getAddr().getBaiduPoiLat());
			data.put("lng", user.getAddr().getBaiduPoiLng());
		}
		else{
			data.put("lat", appData.getGps().getLat());
			data.put("lng", appData.getGps().getLng());
		}
		
		cmd.put("data", data);
		}
		catch(Exception e){}
		
		// dealError is empty, so a failed request leaves the layout with no cart data and no
		// submit action.
		appData.getAppConn().dealCmd("placeorder_get", cmd, new CmdRespListener(){
			public void dealResp(Object obj) {
				
				try{
					JSONObject status = ((JSONObject)obj).getJSONObject("status");
					
					// Here the code is read as a string and compared without regard to case, while
					// the submit handler uses getInt; both accept 1001.
					if(status.getString("code").equalsIgnoreCase("1001")){
						//正确处理
						JSONObject result = ((JSONObject)obj).getJSONObject("result");
						
						JSONObject account = result.getJSONObject("account");
						
						JSONArray shopsArray = result.getJSONArray("shops");
						
						
						// A new Cart replaces any earlier one, so the totals and shops match this
						// response.
						cart = new Cart();
						List<Shop> shops = new ArrayList<Shop>();
						
						//总价
						cart.setItemPriceSum(account.getInt("item_price_sum"));
						//配送费
						cart.setDeliPriceSum(account.getInt("deli_price_sum"));
						//优惠
						cart.setYouhuiPriceSum(account.getInt("youhui_price_sum"));
						//总计
						cart.setAllPriceSum(account.getInt("order_price_sum"));
						
						//所有店铺
						for(int i=0;i<shopsArray.length();i++){
							//加入一个shop
							Shop shop = new Shop();
							
							// A missing key throws JSONException, which the outer catch logs. In
							// that case cart is already assigned, but setShowInfo and
							// setSubmitAction never run.
							shop.setName(shopsArray.getJSONObject(i).getString("name"));
							shop.setCartSumPrice(shopsArray.getJSONObject(i).getInt("item_price_sum"));
							shop.setId(shopsArray.getJSONObject(i).getInt("sid"));
							shop.setMinDeliverMoney(shopsArray.getJSONObject(i).getInt("deli_price"));
							shop.setLogo(shopsArray.getJSONObject(i).getString("shop_logo_url"));
							
							shops.add(shop);
						}
						cart.setShops(shops);
						
						//设置显示值
						setShowInfo();
						//设置注册下单动作
						setSubmitAction();
					}
					else{
						//Toast提示
						Toast.makeText(getApplicationContext(),status.getString("msg"), Toast.LENGTH_SHORT).show();
						
						// Before the page closes, it broadcasts item_info_click_tocart so that
						// registered receivers can respond.
						Intent intent = new Intent(LocalBroadcastMsg.item_info_click_tocart);
						PlaceOrderActivity.this.sendBroadcast(intent);
						
						PlaceOrderActivity.this.finish();
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}

			}
			public void dealError() {
			  }
		  });
      }	
	
	private class MyReceiver extends BroadcastReceiver{
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  
			  // The action check repeats the filter from onCreate, so only those two actions close
			  // the page.
			  if(intent.getAction().equals(LocalBroadcastMsg.order_pay_over_toorder) || intent.getAction().equals(LocalBroadcastMsg.payorder_logout_to_usercenter)){
				  //关闭当前页面
				  Log.i("广播", "店铺接收广播");
				  PlaceOrderActivity.this.finish();
			  }
		  }

	  }
	
	/**
	 * Overridden so that the receiver is released as soon as the page starts closing, rather than
	 * at onDestroy.
	 */
	public void finish(){	
		//解除注册
		releaseReceiver();
		super.finish();
	 }
	
	protected void onDestroy(){
		releaseReceiver();
		super.onDestroy();
	}
	
	/**
	 * Nulling the field makes a second call do nothing, so finish followed by onDestroy
	 * unregisters only once. unregisterReceiver throws IllegalArgumentException for a receiver
	 * that is no longer registered.
	 */
	private void releaseReceiver(){
		if(myReceiver != null){
			this.unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}
	
	/**
	 * showTimeSelect dims the window to 0.8 while the time dialog is open, and its viewDismiss
	 * callback restores 1.0.
	 */
	private void setWindowAlpha(float alpha){
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=alpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Opens DeliTimeOptionDialog anchored to the action bar's custom view at offset 0,0. A chosen
	 * period is stored on the shop and as the TextView's tag, and its description becomes the
	 * text.
	 */
	private void showTimeSelect(final Shop shop, List<DeliTimeDay> deliDays, final TextView deliTimeShow){
		//生成背景变灰
		this.setWindowAlpha(0.8f);
		new DeliTimeOptionDialog(this, deliDays,new DeliTimeSelectRstListener(){

			public void onClick(DeliTimePeriod selectTime) {
				Log.i("配送回调", "商家：" + shop.getId() + ";时间" + selectTime.getDay() + "-" + selectTime.getbTime());
				
				deliTimeShow.setTag(selectTime);
				//更新显示
				deliTimeShow.setText(selectTime.getDesc());
				shop.setSelectDeliTime(selectTime);
			}

			public void viewDismiss() {
				//背景恢复
				PlaceOrderActivity.this.setWindowAlpha(1.0f);
			}

			public void onClick(int type, int pos) {
				
				
			}},this.getActionBar().getCustomView(),0, 0);
	}
}
