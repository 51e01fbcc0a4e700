/*
 * Opens for the order_shop_id intent extra and asks the server for that order with get_order_info.
 * It then fills in the shop name and the formatted price. Signing sends order_shop_sign, and on
 * status 1001 it broadcasts order_pay_over_toorder and closes. Refusing opens OrderRejectActivity
 * with the id and the loaded amount, then closes. Both responses arrive on the main thread, so the
 * callbacks change views directly.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import org.json.JSONObject;

/**
 * An order waiting for receipt (status 5): shows the shop and the amount (get_order_info), and
 * lets the user sign for it (order_shop_sign) or refuse it (OrderRejectActivity).
 */
public class OrderWaitRecActivity extends Activity {
	private GuaniuwuApplication appData;
	private User user;
	private int orderShopId;
	/**
	 * The shop's real_price. It stays 0 until get_order_info succeeds and is then passed on to
	 * OrderRejectActivity.
	 */
	private int money;
	/**
	 * Set only after a 1001 response has been parsed, so the reject page is opened only with a
	 * loaded amount.
	 */
	private boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_wait_rec);
		appData = (GuaniuwuApplication) getApplication();
		user = appData.getUser_2();
		// Without the extra this is -1, which is still sent to the server.
		orderShopId = getIntent().getIntExtra("order_shop_id", -1);

		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_back_info);
		LinearLayout bk = (LinearLayout) bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) bar.getCustomView().findViewById(R.id.shopinfo_name);
		title.setText(getResources().getString(R.string.order_wait_rec_name));

		findViewById(R.id.order_wait_rec_sign).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sign();
			}
		});
		findViewById(R.id.order_wait_rec_reject).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the order has loaded, a tap retries get_order_info instead of moving on,
				// so the user must tap again after it arrives.
				if (!loaded) {
					loadOrder();
					return;
				}
				Intent intent = new Intent(OrderWaitRecActivity.this, OrderRejectActivity.class);
				intent.putExtra("order_shop_id", orderShopId);
				intent.putExtra("money", money);
				startActivity(intent);
				finish();
			}
		});
		loadOrder();
	}

	private void loadOrder() {
		try {
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "get_order_info");
			data.put("uid", user.getUid());
			data.put("order_shop_id", orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_order_info", cmd, new CmdRespListener() {
				@Override
				public void dealResp(Object obj) {
					try {
						JSONObject rsp = (JSONObject) obj;
						// 1001 is the only success code. Any other code shows the server's msg and
						// leaves loaded false.
						if (rsp.getJSONObject("status").getInt("code") != 1001) {
							GNWUtil.Alert(OrderWaitRecActivity.this, rsp.getJSONObject("status").getString("msg"));
							return;
						}
						// A missing key on the path result.order_info.shop throws and is only
						// logged, so the fields stay blank.
						JSONObject shop = rsp.getJSONObject("result").getJSONObject("order_info").getJSONObject("shop");
						money = shop.getInt("real_price");
						loaded = true;
						((TextView) findViewById(R.id.order_wait_rec_shop)).setText(shop.getString("shop_name"));
						((TextView) findViewById(R.id.order_wait_rec_money)).setText(GNWUtil.getPriceText(money));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A failed request leaves the page empty and loaded false, so a later reject tap
				// retries the load.
				@Override
				public void dealError() {
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * This does not wait for loaded, so signing works even if the order details never arrived.
	 */
	private void sign() {
		try {
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			cmd.put("cmd", "order_shop_sign");
			data.put("uid", user.getUid());
			data.put("phone_code", user.getPhoneCode());
			data.put("order_shop_id", orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("order_shop_sign", cmd, new CmdRespListener() {
				@Override
				public void dealResp(Object obj) {
					try {
						JSONObject status = ((JSONObject) obj).getJSONObject("status");
						// On success the broadcast is sent before finish(). Other codes alert with
						// msg and keep the page open for another try.
						if (status.getInt("code") == 1001) {
							sendBroadcast(new Intent(LocalBroadcastMsg.order_pay_over_toorder));
							finish();
						} else {
							GNWUtil.Alert(OrderWaitRecActivity.this, status.getString("msg"));
						}
					} catch (Exception e) {
					}
				}

				// A network or decode failure gives no feedback, and the user can tap sign again.
				@Override
				public void dealError() {
				}
			});
		} catch (Exception e) {
		}
	}
}
