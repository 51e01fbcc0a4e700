/*
 * Displays one shop order, fetched from the server by the "order_shop_id" intent extra. onCreate
 * sets the layout, reads the current user, and sets up the action bar. It then calls initData,
 * which sends a "get_order_info" command. When the response reports status 1001, its fields are
 * copied into this activity's fields and an Item list, and showInfo binds them to the views.
 * Images arrive asynchronously through the same connection. Buttons open the delivery-status and
 * reject-status screens with the same order_shop_id.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tallarix.zbhui.homepage.Item;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRejectInfoActivity extends Activity {
   private GuaniuwuApplication appData;
   private User user;
   /**
    * -1 when the extra is absent; initData still sends that value to the server.
    */
   private int orderShopId;
   
   private int uaid;
   private int orderId;
   private String orderStatus;
   private String orderNum;
   
   
   
   private String deliTime;
   
   private String recName;
   private String recPhone;
   private String recAddr;
   
   
   private String shopName;
   private String shopLogoUrl;
   private int sid;
   
   /**
    * Taken from the server's sum_item_num as it is, not counted from shopItems.
    */
   private int sumItemNum;
   
   private int deliPrice;
   private int realPrice;
   private String shopPhone;

   private String backAddress;
   /**
    * 0 hides the rent section in showInfo; any other value shows it.
    */
   private int haveRentItem;
   private String contactQQ;
   
   /**
    * Stays null until a successful response; showInfo reads it, so showInfo must not run before
    * initData's parsing finishes.
    */
   private List<Item> shopItems;
   
   private boolean isValid;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(android.view.Window.FEATURE_ACTION_BAR);  
        setContentView(R.layout.order_reject_info); 
        appData = (GuaniuwuApplication)getApplication();
        user = ((GuaniuwuApplication)getApplication()).getUser_2();  
        orderShopId = getIntent().getIntExtra("order_shop_id",-1);
        // Runs before any dialog, because the call-confirm alert in showInfo uses the action bar's
        // custom view as its parent view.
        bundleActionbar();
        initData();
	}

	private void bundleActionbar(){
		final ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_back_info);
		LinearLayout bk = (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});		
		TextView tv = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
		tv.setText(this.getResources().getString(R.string.order_info_name));
	}

	/**
	 * Called only from initData's success path, after every field and shopItems have been
	 * assigned.
	 */
	private void showInfo(){
		TextView tv = (TextView)findViewById(R.id.order_info_status);
		tv.setText(orderStatus);
		final TextView shopPhoneView = (TextView) findViewById(R.id.order_info_shopphone);
		shopPhoneView.setText(shopPhone);
		shopPhoneView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The highlight colour is set on the first tap and is not reset afterwards.
				shopPhoneView.setBackgroundColor(OrderRejectInfoActivity.this.getResources().getColor(R.color.app_split_background));
				ClipboardManager cmb = (ClipboardManager)OrderRejectInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);  
				cmb.setText(shopPhone);
				Toast.makeText(OrderRejectInfoActivity.this,"商家电话已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}});
		ImageView shopPhoneCallView = (ImageView) findViewById(R.id.order_info_shopphone_call);
		shopPhoneCallView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// showBefore dims the window to 0.7 and dismiss restores 1.0, so whichever button
				// closes the alert, the dimming is undone.
				new PublicAlert(OrderRejectInfoActivity.this,"确认要联系店家","取消","呼叫",OrderRejectInfoActivity.this.getActionBar().getCustomView(),new PublicAlertListener(){
					@Override
					public void showBefore() {
						OrderRejectInfoActivity.this.setWindowAlpha(0.7f);
					}
					@Override
					public void cancel() {
					}
					@Override
					public void ok() {
						// ACTION_CALL dials straight away without a dialer confirmation, which
						// needs the CALL_PHONE permission at runtime; the alert above is the only
						// confirmation step.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + shopPhone));  
				        OrderRejectInfoActivity.this.startActivity(intent);  
					}
					@Override
					public void dismiss() {
						OrderRejectInfoActivity.this.setWindowAlpha(1.0f);		
					}});
			}});
	
		tv = (TextView)findViewById(R.id.order_info_ordernum);
		tv.setText(orderNum);
		
		LinearLayout linkOrderinfo = (LinearLayout)findViewById(R.id.order_info_ordernum_link);
		linkOrderinfo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderRejectInfoActivity.this,OrderDeliStatusActivity.class);
				intent.putExtra("order_shop_id", orderShopId);
				OrderRejectInfoActivity.this.startActivity(intent);
			}});
		
		tv = (TextView)findViewById(R.id.order_info_sendtime);
		tv.setText(deliTime);
		
		tv = (TextView)findViewById(R.id.order_info_recname);
		tv.setText(recName);
		
		tv = (TextView)findViewById(R.id.order_info_recphone);
		tv.setText(recPhone);
		
		tv = (TextView)findViewById(R.id.order_info_recaddr);
		tv.setText(recAddr);
		
		LinearLayout rentLine = (LinearLayout)findViewById(R.id.order_info_rent_info);
		// For example, have_rent_item 1 shows the QQ contact and return address; 0 leaves the row
		// GONE.
		if(haveRentItem == 0)
			rentLine.setVisibility(View.GONE);
		else{
			rentLine.setVisibility(View.VISIBLE);
			tv = (TextView)findViewById(R.id.order_info_rent_info_qq);
			tv.setText(contactQQ);
			
			tv = (TextView)findViewById(R.id.order_info_rent_info_addr);
			tv.setText(backAddress);
		}
		final ImageView shopImg = (ImageView)findViewById(R.id.order_info_shop_img);
		
		// Width and height both use the same height dimension, so the logo is requested as a
		// square; on error the ImageView keeps whatever it had.
		appData.getAppConn().dealUrlImgCmd(shopLogoUrl, this.getResources().getDimensionPixelSize(R.dimen.cart_shop_logoimg_height), this.getResources().getDimensionPixelSize(R.dimen.cart_shop_logoimg_height), new CmdRespListener(){
			@Override
			public void dealError() {
			}
			@Override
			public void dealResp(Object obj) {
				shopImg.setImageBitmap((Bitmap)obj);				
			}});

		
		tv = (TextView)findViewById(R.id.order_info_shop_name);
		tv.setText(shopName);
		
		LinearLayout shopItemLayout = (LinearLayout)findViewById(R.id.order_info_shop_item_list);
		// Clearing first keeps a repeated showInfo call from appending a second copy of the item
		// rows.
		shopItemLayout.removeAllViews();
		// Each item row is followed by a separator, the last one included, so 3 items give 6
		// children.
		for(int i= 0; i < shopItems.size(); i++){
			shopItemLayout.addView(getOneItemView(shopItems.get(i)));
			shopItemLayout.addView(this.getSplitView());
		}	
		
		
		tv = (TextView)findViewById(R.id.order_info_sum_num);
		// Prefixing "" turns the int into text; setText(int) would instead look the number up as a
		// string resource id.
		tv.setText(""+sumItemNum);
		
		tv = (TextView)findViewById(R.id.order_info_sum_deli_price);
		tv.setText(GNWUtil.getPriceText(deliPrice));
	
		tv = (TextView)findViewById(R.id.order_info_sum_pay);
		tv.setText(GNWUtil.getPriceText(realPrice));
	
		Button reject = (Button)findViewById(R.id.order_reject_inhanding_bt);
		reject.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderRejectInfoActivity.this,OrderRejectStatusActivity.class);
				intent.putExtra("order_shop_id", orderShopId);
				// realPrice is handed on under the "money" key together with the order id.
				intent.putExtra("money", realPrice);
				OrderRejectInfoActivity.this.startActivity(intent);
			}});
	}

	/**
	 * Inflates a new separator on each call, since a single View instance can be attached to only
	 * one parent.
	 */
	private View getSplitView(){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout_ attributes on the inflated root element are not applied;
		// the parent's defaults are used instead.
		return inflater.inflate(R.layout.split_vertical, null);
	}
	
	private View getOneItemView(Item item){
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.order_info_shop_item, null);
		final ImageView itemImg = (ImageView)view.findViewById(R.id.order_info_shop_item_img);
		// Each row starts its own asynchronous image request, using the item-image height for both
		// sides.
		appData.getAppConn().dealUrlImgCmd(item.getCartImg(), this.getResources().getDimensionPixelSize(R.dimen.cart_shop_item_img_height), this.getResources().getDimensionPixelSize(R.dimen.cart_shop_item_img_height), new CmdRespListener(){
			@Override
			public void dealError() {
			}
			@Override
			public void dealResp(Object obj) {
				itemImg.setImageBitmap((Bitmap)obj);				
			}});
		
		TextView tv = (TextView)view.findViewById(R.id.order_info_shop_item_name);
		tv.setText(item.getName());
		
		tv = (TextView)view.findViewById(R.id.order_info_shop_item_price);
		tv.setText(GNWUtil.getPriceText(item.getSalePrice()));
		
		tv = (TextView)view.findViewById(R.id.order_info_shop_item_num);
		// The count is shown with the 份 suffix, e.g. number 2 becomes "2份".
		tv.setText(item.getCartNumber()+"份");
		return view;
	}
	
	/*
	 * 获取订单数据
	 */
	private void initData(){
		// Builds {"cmd":"get_order_info","data":{"uid":…,"order_shop_id":…}}; the command name is
		// also passed separately to dealCmd.
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "get_order_info");
			data.put("uid", user.getUid());
			data.put("order_shop_id", orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_order_info", cmd, new CmdRespListener(){
				@Override
				public void dealError() {
				}
				@Override
				public void dealResp(Object obj) {
					Log.i("订单详情",obj.toString());
					try {
						// Only code 1001 is processed; any other code leaves the screen showing
						// the unfilled layout.
						int code = ((JSONObject)obj).getJSONObject("status").getInt("code");
						if(code == 1001){
							Log.i("订单详情","数据处理");
							// getInt and getString throw when a key is missing or has the wrong
							// type; the catch below then shows a toast, and fields assigned before
							// the failure keep their new values.
							JSONObject orderInfoJson = ((JSONObject)obj).getJSONObject("result").getJSONObject("order_info");
							uaid = orderInfoJson.getInt("uaid");
							orderId = orderInfoJson.getInt("order_id");
							orderStatus = orderInfoJson.getString("order_status");
							orderNum = orderInfoJson.getString("order_num");
							deliTime = orderInfoJson.getString("deli_time");
							recName = orderInfoJson.getString("rec_name");
							recPhone = orderInfoJson.getString("rec_phone");
							recAddr = orderInfoJson.getString("rec_addr");
							
							JSONObject shopJson = orderInfoJson.getJSONObject("shop");
							sid = shopJson.getInt("sid");
							shopName = shopJson.getString("shop_name");
							shopLogoUrl = shopJson.getString("logo_url");
							sumItemNum = shopJson.getInt("sum_item_num");
							deliPrice = shopJson.getInt("deli_price");
							realPrice = shopJson.getInt("real_price");
							shopPhone = shopJson.getString("shop_phone");
							backAddress = shopJson.getString("back_address");
							haveRentItem = shopJson.getInt("have_rent_item");
							contactQQ = shopJson.getString("contact_qq");
							
							JSONArray shopItemJson = shopJson.getJSONArray("shop_items");
							// A fresh list replaces any earlier one, so items are never mixed
							// across responses.
							shopItems = new ArrayList<Item>();
							for(int i = 0; i < shopItemJson.length(); i++){
								Item shopItem = new Item();
								shopItem.setName(shopItemJson.getJSONObject(i).getString("item_name"));
								shopItem.setCartImg(shopItemJson.getJSONObject(i).getString("item_img"));
								shopItem.setSalePrice(shopItemJson.getJSONObject(i).getInt("sale_price"));
								shopItem.setCartNumber(shopItemJson.getJSONObject(i).getInt("number"));
								shopItems.add(shopItem);
							}
							
							// Reached only after every field above has parsed without error.
							showInfo();
						}
					} catch (Exception e) {
						Log.e("订单详情", "解析订单数据出错", e);
						Toast.makeText(OrderRejectInfoActivity.this, "订单数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}});
		} catch (Exception e1) {
		}
		
	}
	
	/**
	 * Shows a one-button dialog; confirming sends the order_pay_over_toorder broadcast through
	 * Context.sendBroadcast and then closes this screen.
	 */
	private void orderInvalid(){
		PublicAlert.getDialogAlertOk(this, this.getResources().getString(R.string.order_is_invalid), this.getResources().getString(R.string.ok), new PublicAlertListener(){

			@Override
			public void showBefore() {
			}

			@Override
			public void cancel() {
			}

			@Override
			public void ok() {
				Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder);
				sendBroadcast(intent);
				finish();				
			}

			@Override
			public void dismiss() {
			}});
	}

	/**
	 * Any alpha other than exactly 1.0f sets FLAG_DIM_BEHIND. For 1.0f, the dim flag is cleared
	 * again.
	 */
	private void setWindowAlpha(float alpha){
		// The attributes are fetched, changed, and written back with setAttributes, because
		// changing the fetched object alone does not update the window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.alpha = alpha;  
		getWindow().setAttributes(lp);
		if(alpha != 1.0f)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	}
