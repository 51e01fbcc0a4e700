/*
 * Lists the shops the signed-in user has collected. onCreate sets up a custom action bar, empties
 * the list container and registers a receiver, then sends a get_my_collect_shops request. The
 * response callback parses the shops into a list and adds one tappable row per shop, and each row
 * opens the shop detail screen. The receiver closes the screen when the cart broadcast arrives. It
 * is unregistered by whichever of finish or onDestroy runs first.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.homepage.Shop;
import com.tallarix.zbhui.homepage.ShopInfoActivity;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserShopCollectionActivity extends Activity {
	
	private GuaniuwuApplication appData;
	private User user;
	/**
	 * Set to null once unregistered, so a later releaseReceiver call does nothing.
	 */
	private MyReceiver myReceiver;
	/**
	 * Stays null until the server response arrives, and each response replaces it with a new list.
	 */
	private List<Shop> shops;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.user_shop_collection);
		
		appData = (GuaniuwuApplication) getApplication();
		user = ((GuaniuwuApplication) getApplication()).getUser_2();
		
		bundleActionBar();
		
		LinearLayout user_shop_list = (LinearLayout) findViewById(R.id.user_shop_list);
		user_shop_list.removeAllViews(); // 清空
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.item_info_click_tocart);
		// Registered before the request is sent, so the broadcast can close the screen even while
		// the response is still pending.
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, intentFilter);
		
		initData();
	}
	
	/**
	 * Closes this screen when another screen broadcasts the item_info_click_tocart action.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(LocalBroadcastMsg.item_info_click_tocart)) {
				finish();
			}
		}
	}
	
	@Override
	public void finish() {
		// The receiver registered in onCreate is released here, or in onDestroy. The back button and
		// the broadcast both close the screen through this method.
		releaseReceiver();
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		releaseReceiver();
		super.onDestroy();
	}
	
	/**
	 * Unregistering the same receiver twice throws IllegalArgumentException, so clearing the field
	 * makes the second call (onDestroy after finish) do nothing.
	 */
	private void releaseReceiver() {
		if(myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}
	
	/**
	 * Appends one row per parsed shop without removing existing rows. It returns early when no
	 * response has been parsed yet or the response held no shops.
	 */
	private void showShopList() {
		if(shops == null || shops.isEmpty()) {
			return;
		}
		LinearLayout user_shop_list = (LinearLayout) findViewById(R.id.user_shop_list);
		
		for(int i = 0; i < shops.size(); i++) {
			View view = getOneShopView(shops.get(i));
			user_shop_list.addView(view);
		}
	}
	
	private View getOneShopView(final Shop shop) {
		LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so each call yields a new detached row.
		View view = mInflater.inflate(R.layout.user_shop_one, null);
		
		WebImageView shop_logo = (WebImageView) view.findViewById(R.id.user_collection_shop_img);
		shop_logo.setImageUrl(shop.getLogo());
		
		TextView name = (TextView) view.findViewById(R.id.user_collection_shop_name);
		name.setText(shop.getName());
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ShopInfoActivity receives the shop name and its numeric id under the extras name
				// and sid.
				Intent intent = new Intent(UserShopCollectionActivity.this, ShopInfoActivity.class);
				intent.putExtra("name", shop.getName());
				intent.putExtra("sid", shop.getId());
				UserShopCollectionActivity.this.startActivity(intent);
			}
		});
		
		return view;
	}
	
	private void initData() {
		try {
			// Request shape: {"cmd":"get_my_collect_shops","data":{"uid":...,"phone_code":...}}.
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "get_my_collect_shops");
			data.put("uid", user.getUid());
			data.put("phone_code", user.getPhoneCode());
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_my_collect_shops", cmd, new CmdRespListener() {
				@Override
				public void dealError() {
				}
				@Override
				public void dealResp(Object obj) {
					JSONObject retJson = (JSONObject)obj;
					try {
						JSONObject status = retJson.getJSONObject("status");
						// The list is replaced before the status check, so any code other than
						// 1001 leaves an empty list and nothing is drawn.
						shops = new ArrayList<Shop>();
						if(status.getInt("code") == 1001) {
							// Each entry of result.shops supplies name, sid and logo_url. If any
							// field is missing, the exception skips showShopList, and the rows
							// parsed so far are never shown.
							JSONArray shopListJson = retJson.getJSONObject("result").getJSONArray("shops");
							for(int i = 0; i < shopListJson.length(); i++) {
								JSONObject shopJson = shopListJson.getJSONObject(i);
								Shop shop = new Shop();
								shop.setName(shopJson.getString("name"));
								shop.setId(shopJson.getInt("sid"));
								shop.setLogo(shopJson.getString("logo_url"));
								shops.add(shop);
							}
							showShopList();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch(Exception e) {
		}
	}

	/**
	 * Replaces the action bar content with a custom view holding the page title and a back area.
	 * The back area goes through finish, which also releases the receiver.
	 */
	private void bundleActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_back_info);
		TextView nowTitle = (TextView) bar.getCustomView().findViewById(R.id.shopinfo_name);
		nowTitle.setText(this.getResources().getString(R.string.main_user_collection));
		LinearLayout back = (LinearLayout) bar.getCustomView().findViewById(R.id.page_bk);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserShopCollectionActivity.this.finish();
			}
		});
	}
}
