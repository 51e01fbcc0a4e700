/*
 * Fetches the delivery progress of one order shop from the server with the "get_order_deli_status"
 * command and fills the screen from the reply. initData sends the request and stores the shop
 * details and up to three chained status steps in fields; its callback then calls showInfo, which
 * reads those fields to load the logo, set texts and turn completed steps green. The application
 * and user fields are set in onCreate before initData, which needs the user's uid. The call button
 * asks for confirmation in a PublicAlert and dims the window while it is open.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;

import org.json.JSONObject;

public class OrderDeliStatusActivity extends Activity {
	
	private GuaniuwuApplication appData;
	private User user;
	
	private int orderShopId;
	
	private String shopName;
	private String shopLogoUrl;
	private String shopPhone;
	/**
	 * Each result is 1 when that step is done; its description is filled only then, and a later
	 * step is read only when the earlier one is 1, so otherwise it stays 0 or null.
	 */
	private int deliStatus1Rst;
	private String deliStatus1Desc;
	private int deliStatus2Rst;
	private String deliStatus2Desc;
	private int deliStatus3Rst;
	private String deliStatus3Desc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_deli_status);
		appData = (GuaniuwuApplication)getApplication();
		user = ((GuaniuwuApplication)getApplication()).getUser_2();
		
		// -1 is sent to the server when the extra is missing.
		orderShopId = getIntent().getIntExtra("order_shop_id", -1);

		// The action bar must exist before the call dialog is built, since the dialog is anchored
		// on its custom view.
		bundleActionbar();
		initData();
	}
	
	private void bundleActionbar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	
		actionBar.setCustomView(R.layout.action_bar_back_info);
		LinearLayout bk = (LinearLayout)actionBar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回上一个页面			
				finish();
			}
		});
		
		TextView title = (TextView)actionBar.getCustomView().findViewById(R.id.shopinfo_name);
		title.setText(getResources().getString(R.string.order_deli_status_name));
	}
	
	private void showInfo(){
		//商家logo
		final ImageView shopImg = (ImageView)findViewById(R.id.order_deli_status_shop_img);
		
		// Asks for the logo at a square size, using the height dimension for both sides; on error
		// the image view keeps its layout default.
		appData.getAppConn().dealUrlImgCmd(shopLogoUrl, getResources().getDimensionPixelSize(R.dimen.order_deli_status_shop_img_height), getResources().getDimensionPixelSize(R.dimen.order_deli_status_shop_img_height), new CmdRespListener() {
			
			@Override
			public void dealResp(Object result) {
				shopImg.setImageBitmap((Bitmap)result);	
			}
			
			@Override
			public void dealError() {
				
			}
		});
		
		//商家名称
		TextView shopNameView = (TextView)findViewById(R.id.order_deli_status_shop_name);
		shopNameView.setText(shopName);
		
		//店铺电话
		TextView shopPhoneView = (TextView)findViewById(R.id.order_deli_status_shop_phone);
		shopPhoneView.setText(shopPhone);
		//拨打电话
		ImageView shopPhoneCall = (ImageView)findViewById(R.id.order_deli_status_shopphone_call);
		shopPhoneCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showBefore and dismiss pair up, so the window dims while the alert shows and
				// returns to full opacity when it closes.
				new PublicAlert(OrderDeliStatusActivity.this, "确认要联系商家", "取消", "确认", getActionBar().getCustomView(), new PublicAlertListener() {
					
					@Override
					public void showBefore() {
						setWindowAlpha(0.7f);
					}
					
					@Override
					public void ok() {
						// ACTION_CALL dials straight away rather than opening the dialer, which
						// requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+shopPhone));
						startActivity(intent);
					}
					
					@Override
					public void dismiss() {
						setWindowAlpha(1f);
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		});
		
		//处理状态
		if(deliStatus1Rst==1){
			ImageView status_1_circle = (ImageView)findViewById(R.id.order_deli_status_1_circle);
			status_1_circle.setImageDrawable(getResources().getDrawable(R.drawable.bk_order_deli_status_over));
			
			TextView deli_status_1_name = (TextView)findViewById(R.id.order_deli_status_1_name);
			deli_status_1_name.setTextColor(getResources().getColor(R.color.global_font_color_green));
			
			TextView deli_status_1_desc = (TextView)findViewById(R.id.order_deli_status_1_desc);
			deli_status_1_desc.setText(deliStatus1Desc);
			// Mirrors the nesting in initData: step 2 is drawn only when step 1 is done, and its
			// completion also greens the connector after step 1 and step 1's description.
			if(deliStatus2Rst==1){
				ImageView status_1_split = (ImageView)findViewById(R.id.order_deli_status_1_split);
				status_1_split.setBackgroundColor(getResources().getColor(R.color.global_block_color_green));
				
				// The same view as deli_status_1_desc, looked up again to recolour it.
				TextView status_1_desc = (TextView)findViewById(R.id.order_deli_status_1_desc);
				status_1_desc.setTextColor(getResources().getColor(R.color.global_font_color_green));
				
				ImageView status_2_circle = (ImageView)findViewById(R.id.order_deli_status_2_circle);
				status_2_circle.setImageDrawable(getResources().getDrawable(R.drawable.bk_order_deli_status_over));
				
				TextView deli_status_2_name = (TextView)findViewById(R.id.order_deli_status_2_name);
				deli_status_2_name.setTextColor(getResources().getColor(R.color.global_font_color_green));
				
				TextView deli_status_2_desc = (TextView)findViewById(R.id.order_deli_status_2_desc);
				deli_status_2_desc.setText(deliStatus2Desc);
				
				// Step 3 has no connector after it, so its own description is turned green here
				// instead of by a following step.
				if(deliStatus3Rst==1){
					ImageView status_2_split = (ImageView)findViewById(R.id.order_deli_status_2_split);
					status_2_split.setBackgroundColor(getResources().getColor(R.color.global_block_color_green));
					
					TextView status_2_desc = (TextView)findViewById(R.id.order_deli_status_2_desc);
					status_2_desc.setTextColor(getResources().getColor(R.color.global_font_color_green));
					
					ImageView status_3_circle = (ImageView)findViewById(R.id.order_deli_status_3_circle);
					status_3_circle.setImageDrawable(getResources().getDrawable(R.drawable.bk_order_deli_status_over));
					
					TextView deli_status_3_name = (TextView)findViewById(R.id.order_deli_status_3_name);
					deli_status_3_name.setTextColor(getResources().getColor(R.color.global_font_color_green));
					
					TextView deli_status_3_desc = (TextView)findViewById(R.id.order_deli_status_3_desc);
					deli_status_3_desc.setText(deliStatus3Desc);
					deli_status_3_desc.setTextColor(getResources().getColor(R.color.global_font_color_green));
				}
			}
			
		}
	}
	
	/**
	 * Any alpha other than exactly 1 also sets FLAG_DIM_BEHIND; passing 1f restores opacity and
	 * clears the flag. With 0.7f the window is drawn at 70% opacity.
	 */
	private void setWindowAlpha(float alpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
		
		if(alpha!=1f){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,  WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}
	
	private void initData(){
		//JSON处理
		JSONObject jsonCmd = new JSONObject();
		JSONObject jsonData = new JSONObject();
		try {
			// The request has the form
			// {"cmd":"get_order_deli_status","data":{"uid":...,"order_shop_id":...}}.
			jsonCmd.put("cmd", "get_order_deli_status");
			jsonData.put("uid", user.getUid());
			jsonData.put("order_shop_id", orderShopId);
			jsonCmd.put("data", jsonData);
			
			appData.getAppConn().dealCmd("get_order_deli_status", jsonCmd, new CmdRespListener() {
				@Override
				public void dealResp(Object result) {
					// If any expected key is missing, the getters throw and the catch below drops
					// the reply, so showInfo never runs and the layout defaults stay.
					try {
						// Only code 1001 is handled; any other status code leaves the screen
						// unfilled.
						if(((JSONObject)result).getJSONObject("status").getInt("code")==1001){
							//成功执行
							JSONObject info = ((JSONObject)result).getJSONObject("result");
							
							//店铺信息
							JSONObject shop = info.getJSONObject("shop");
							shopName = shop.getString("shop_name");
							shopPhone = shop.getString("shop_phone");
							shopLogoUrl = shop.getString("logo_url");
							
							//处理状态
							JSONObject dealStatus = info.getJSONObject("deli_status");
							
							deliStatus1Rst = dealStatus.getInt("status_1_result");
							if(deliStatus1Rst==1){
								deliStatus1Desc = dealStatus.getString("status_1_desc");
								
								deliStatus2Rst = dealStatus.getInt("status_2_result");
								if(deliStatus2Rst==1){
									deliStatus2Desc = dealStatus.getString("status_2_desc");
									
									deliStatus3Rst = dealStatus.getInt("status_3_result");
									if(deliStatus3Rst==1){
										deliStatus3Desc = dealStatus.getString("status_3_desc");
									}
								}
							}
							
							// Called only after every field it reads has been set from this reply.
							showInfo();
							
						}
					} catch (Exception e ) {
					}
				}
				
				@Override
				public void dealError() {

				}
			});
			
		} catch (Exception e) {
		}
	}
}
