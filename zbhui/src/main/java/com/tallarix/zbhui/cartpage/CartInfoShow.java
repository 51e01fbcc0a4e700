/*
 * Drives the cart screen inside a host view: it shows the receiver-address row, loads the cart
 * from the server and draws one block per shop with a row per item. Every change goes through
 * AppConnection commands: "cart_get" reads the cart, "cart_add" sets an item's count (0 removes
 * it) and "cart_del_invalidshop" drops a shop. Responses come back to setShopItem, which stores
 * the parsed Cart in the shared cart field. It then either rebuilds the whole list through
 * showShopItem or patches the blocks already shown through changeItemNumber. init must run first,
 * because it draws the address row, loads the cart and wires the submit button.
 */
package com.tallarix.zbhui.cartpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.AddressDialog;
import com.tallarix.zbhui.AddressVaryListener;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.homepage.Item;
import com.tallarix.zbhui.homepage.ItemInfoActivity;
import com.tallarix.zbhui.homepage.Shop;
import com.tallarix.zbhui.homepage.ShopInfoActivity;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.user.AddressMgrActivity;
import com.tallarix.zbhui.user.LoginActivity;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartInfoShow {

	/**
	 * Root view that holds every cart widget looked up here, such as the shop list, the total
	 * price, the bottom bar and the address line.
	 */
	private View parentView;
	private User user;
	private Context ctx;
	private GuaniuwuApplication appData;
	private Activity act;
	/**
	 * Last cart snapshot parsed from a "cart_get" response. It is null until the first response
	 * arrives, and setShopItem compares it with each new snapshot before replacing it.
	 */
	private Cart cart;

	/**
	 * The context comes from parentView, so inflation, resources and activity starts all use the
	 * host view's context.
	 */
	public CartInfoShow(View parentView, User user, GuaniuwuApplication gnwApp, Activity act) {
		this.parentView = parentView;
		this.user = user;
		this.ctx = parentView.getContext();
		this.appData = gnwApp;
		this.act = act;
	}

	/**
	 * Redraws the address row first, so it is refreshed even when offline. With no network it
	 * shows the reload placeholder and skips the server request and the submit wiring.
	 */
	public void init() {
		showAddr();
		if (!GNWUtil.isNetworkConnected(ctx)) {
			showNoNetworkView();
		} else {
			// With isInit true, the sid, type and view arguments are never read. The response
			// redraws the whole list only when the new cart differs from the cached one, and on
			// the first load it always redraws because cart is still null.
			setShopItem(true, -1, -1, null, -1, null);
			submitCart();
		}
	}
	
	/**
	 * Asks the user to confirm removal when a reduce would take an item below 1. The reduce button
	 * arrives disabled, and each path here that ends the action turns it back on.
	 */
	private void delItemQuery(final View reduceBT, final Item item, final View shopCartView, final View itemCartView){
		
		new PublicAlert(ctx, "确认要删除产品", "取消", "确认", parentView, new PublicAlertListener() {
			
			@Override
			public void showBefore() {
			}
			
			@Override
			public void ok() {
				JSONObject cmd = new JSONObject();
				JSONObject data = new JSONObject();
				try {
					cmd.put("cmd", "cart_add");

					data.put("uid", user.getUid());
					data.put("phone_code", user.getPhoneCode());
					data.put("sid", item.getSid());
					data.put("siid", item.getSiid());
					// A count of 0 in "cart_add" is the removal request; the same command with a
					// positive count sets the quantity.
					data.put("number", 0);

					cmd.put("data", data);
				} catch (Exception e1) {
					// If the request JSON cannot be built, nothing is sent, so the button is
					// re-enabled here instead of in the response handler.
					reduceBT.setClickable(true);
					return;
				}
				
				AppConnection appConn = appData.getAppConn();
				appConn.dealCmd("cart_add", cmd,
						new CmdRespListener() {
							@Override
							public void dealError() {
							}
							@Override
							public void dealResp(Object obj) {
								try {
									// The button is re-enabled before the status is parsed, so it
									// stays usable even if parsing throws.
									reduceBT.setClickable(true);
									JSONObject result = ((JSONObject) obj).getJSONObject("status");
									int code = result.getInt("code");
									String msg = result.getString("msg");
									// Status 1001 means success. The cart is then reloaded with
									// isInit false so only the affected shop and item blocks are
									// patched; other codes show the server's message.
									if (code == 1001) {
										setShopItem(false, item.getSid(), item.getItemType(), shopCartView, item.getSiid(), itemCartView);
									}else if(code == 4003){
										GNWUtil.Alert(act, result.getString("msg"));
									}else {
										GNWUtil.Alert(act, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
			}
			
			// Runs when the prompt closes and re-enables the reduce button that was disabled on
			// click.
			@Override
			public void dismiss() {
				reduceBT.setClickable(true);
			}
			
			@Override
			public void cancel() {
			}
		});
	}
	

	/**
	 * Patches the views already on screen after a single-item change, instead of rebuilding the
	 * list. It relies on setShopItem having just stored the fresh cart. It looks up the shop by
	 * sid and type in that cart, and if the shop or item is gone it hides the matching block.
	 */
	private void changeItemNumber(int sid, int itemType, View shopCartView, int siid,
			View itemCartView){
		// 更新总价
				TextView cartSumPrice = (TextView) parentView.findViewById(R.id.main_cart_sumprice);
				cartSumPrice.setText(GNWUtil.getPriceText(cart.getSumPrice()));
		
				LinearLayout cartShopList = (LinearLayout) parentView.findViewById(R.id.cart_shop_list);
				if (cart.getShops() != null && !cart.getShops().isEmpty()) {

					// A null result means the server no longer returns this shop, so its whole
					// block is hidden.
					Shop shop = cart.findShopBySid(sid, itemType);
					if(shop == null){
						Log.i("购物车", "商家被删");
						shopCartView.setVisibility(View.GONE);
					}else{
						Log.i("购物车", "操作产品");
						Item item = shop.findItemBySIID(siid);
						if(item == null){
							Log.i("购物车", "产品被删");
							itemCartView.setVisibility(View.GONE);
						}
						Log.i("购物车", "产品未删");
						// Amount still needed to reach the shop's minimum. For example, a minimum
						// of 2000 and a cart sum of 1500 give 500, which shows the "还差…元去凑单" hint.
						// A sum of 2000 or more gives 0 or less and hides the block.
						int remainDeliMoney = shop.getMinDeliverMoney() - shop.getCartSumPrice();
						
						// 店铺信息
						String shopName = shop.getName();
						final int shopId = shop.getId();
						RelativeLayout shopDeliBlock = (RelativeLayout) shopCartView
								.findViewById(R.id.cart_deli_money_block);
						shopDeliBlock.setVisibility(View.VISIBLE);
						if (remainDeliMoney > 0) {
							TextView tv = (TextView) shopCartView.findViewById(R.id.cart_shop_deli_desc);
							tv.setVisibility(View.VISIBLE);
							tv.setText("满" + GNWUtil.getPriceText(shop.getMinDeliverMoney())
									+ "元免邮");
							TextView tv1 = (TextView) shopCartView.findViewById(R.id.cart_shop_deli_free);
							tv1.setVisibility(View.VISIBLE);
							tv1.setText("还差" + GNWUtil.getPriceText(remainDeliMoney) + "元去凑单");
							ImageView rihtLink = (ImageView) shopCartView
									.findViewById(R.id.right_arrow_link_bottom);
							rihtLink.setVisibility(View.VISIBLE);
							shopDeliBlock.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ctx, ShopInfoActivity.class);
									intent.putExtra("name", shopName);
									intent.putExtra("sid", shopId);
									intent.putExtra("showItemType", itemType);
									ctx.startActivity(intent);
								}
							});
						} else {
							shopDeliBlock.setVisibility(View.GONE);
						}
					}
					
					
				} else {
					// When the cart has no shops left, the list is replaced by the blank-cart
					// layout. Its link broadcasts cart_blank_tohomepage, and the totals bar is
					// hidden.
					if (cartShopList != null) {
						cartShopList.removeAllViews();
					}
					LayoutInflater inflater = (LayoutInflater) ctx
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.main_cart_blank, null);
					LinearLayout.LayoutParams blanklp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					blanklp.gravity = Gravity.CENTER;
					cartShopList.setLayoutParams(blanklp);
					cartShopList.addView(layout);
		
					TextView tv = (TextView) layout.findViewById(R.id.cart_blank_tohomepage);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 跳转至首页
							Intent intent = new Intent(LocalBroadcastMsg.cart_blank_tohomepage);
							act.sendBroadcast(intent);
						}
		
					});
		
					LinearLayout sumInfo = (LinearLayout) parentView
							.findViewById(R.id.main_cart_layout_bottom);
					sumInfo.setVisibility(View.INVISIBLE);
				}
	}
	
	/**
	 * Shows a one-button dialog with the no-network message. The reload button uses it when the
	 * network is still down.
	 */
	private void showNoNetworkAlertView() {
		Log.i("首页面", "没有网络");
		PublicAlert.getDialogAlertOk(act, 
				ctx.getResources().getString(R.string.public_dialog_alert_no_network),
				ctx.getResources().getString(
						R.string.ok));
	}

	/**
	 * Replaces the shop list with the no-network layout and hides the totals bar, so no stale
	 * price stays visible.
	 */
	private void showNoNetworkView() {
		LinearLayout cartShopList = (LinearLayout) parentView.findViewById(R.id.cart_shop_list);
		cartShopList.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.no_network_public, null);
		LinearLayout.LayoutParams blanklp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		blanklp.gravity = Gravity.CENTER;
		cartShopList.setLayoutParams(blanklp);
		cartShopList.addView(layout);

		Button reload = (Button) layout.findViewById(R.id.reload_data);
		reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reload re-checks connectivity. If the network is back, init redraws the address
				// and the cart; otherwise only the alert is shown.
				if (!GNWUtil.isNetworkConnected(ctx)) {
					showNoNetworkAlertView();
				} else {
					init();
				}
			}
		});

		LinearLayout sumInfo = (LinearLayout) parentView.findViewById(R.id.main_cart_layout_bottom);
		sumInfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Wires the checkout button. Checking out needs a logged-in user and a saved address.
	 */
	private void submitCart() {
		TextView submit = (TextView) parentView.findViewById(R.id.main_cart_submit);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(user.isLogin()){
					// A uaid below 1 counts as no saved address, the same test that showAddr and
					// addressMgrPressed use.
					if(user.getAddr() == null || user.getAddr().getUaid() < 1){
						Toast.makeText(ctx.getApplicationContext(),
								ctx.getResources().getString(R.string.main_cart_address_set),
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(ctx, PlaceOrderActivity.class);
						ctx.startActivity(intent);
					}
				}else{
					// fromPage 1 is passed to LoginActivity, the same value the address screens
					// receive from this cart.
					Intent intent = new Intent(ctx, LoginActivity.class);
					intent.putExtra("fromPage", 1);
					ctx.startActivity(intent);
					Log.i("广播", "购物车发送要求登录");
					Toast.makeText(ctx.getApplicationContext(),
					ctx.getResources().getString(R.string.main_cart_login_please),
					Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Picks the address screen from the login and address state. With a saved address (uaid of at
	 * least 1) it opens the manager; without one it opens the new-address form; when logged out it
	 * shows AddressDialog.
	 */
	private void addressMgrPressed() {

		if (user.isLogin()) {
			if (user.getAddr() != null && user.getAddr().getUaid() >= 1) {
				// 进入收货地址选择界面
				Intent intent = new Intent(ctx, AddressMgrActivity.class);
				intent.putExtra("fromPage", 1);
				ctx.startActivity(intent);
			} else {
				Intent intent = new Intent(ctx, AddressNewActivity.class);
				intent.putExtra("fromPage", 1);
				ctx.startActivity(intent);
			}
		} else {
			// The listener reloads the whole cart only when the dialog reports that the address
			// changed.
			AddressDialog.getDialog(act, appData, new AddressVaryListener(){

				@Override
				public void vary(boolean isVaried) {
					// 更新收货地址
					if(isVaried){
						init();
					}
				}
				
			}, 1);
		}

	}
	
	/**
	 * Reveals the receiver block that showAddr added to the address line; setShopItem calls it
	 * only when the loaded cart has shops.
	 */
	private void setAddrVisible(){
		RelativeLayout recInfo = (RelativeLayout) parentView.findViewById(R.id.cart_rec_info);
		recInfo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds the address line from scratch, since removeAllViews runs first. It inflates the
	 * full receiver layout when the user is logged in with a saved address, and otherwise the
	 * placeholder layout.
	 */
	private void showAddr(){
		LinearLayout line = (LinearLayout) parentView.findViewById(R.id.cart_user_line);
		View layout = null;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		line.removeAllViews();
		if (user.isLogin()) {
			if (user.getAddr() != null && user.getAddr().getUaid() >= 1) {
				layout = inflater.inflate(R.layout.cart_user, null);

				TextView addr = (TextView) layout.findViewById(R.id.cart_user_addr);
				TextView recName = (TextView) layout.findViewById(R.id.cart_user_name);
				TextView recPhone = (TextView) layout.findViewById(R.id.cart_user_phone);

				recName.setTextColor(ctx.getResources().getColor(
						R.color.global_font_color_black_12));

				recName.setText(user.getAddr().getRecName());

				recPhone.setTextColor(ctx.getResources().getColor(
						R.color.global_font_color_black_11));
				// The address shown is the room info with the "送至：" prefix; the name and phone
				// come from the same saved address.
				addr.setText("送至："+user.getAddr().getRoomInfo());
				recPhone.setText(user.getAddr().getRecPhone());

			} else {
				layout = inflater.inflate(R.layout.cart_user_nologin, null);
				TextView addr = (TextView) layout.findViewById(R.id.cart_user_addr);
				addr.setText("请点击填写地址");
			}
		} else {
			layout = inflater.inflate(R.layout.cart_user_nologin, null);
		}

		line.addView(layout);

		// Both layouts carry cart_rec_info, so the click handler is attached to whichever one was
		// inflated. A logged-out tap opens login and a logged-in tap goes to addressMgrPressed.
		RelativeLayout recInfo = (RelativeLayout) layout.findViewById(R.id.cart_rec_info);
		recInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!user.isLogin()) {
					Intent intent = new Intent(ctx, LoginActivity.class);
					intent.putExtra("fromPage", 1);
					ctx.startActivity(intent);
					Log.i("广播", "购物车发送要求登录");
					Toast.makeText(
							ctx.getApplicationContext(),
							ctx.getResources().getString(R.string.main_cart_login_please),
							Toast.LENGTH_SHORT).show();
				} else {
					addressMgrPressed();
				}
			}
		});
	}
	
	/**
	 * INVISIBLE keeps the label's space in the layout, so hiding it does not shift the surrounding
	 * views.
	 */
	private void showInvalidShopFlag(boolean isShow) {
		TextView tv = (TextView) parentView.findViewById(R.id.main_cart_notinclude_invaliditem);
		if (isShow) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Full redraw from the cached cart. It sets the total and clears the list, then either adds
	 * one block per shop with the totals bar shown or shows the blank-cart layout.
	 */
	private void showShopItem() {
		// 更新总价
		TextView cartSumPrice = (TextView) parentView.findViewById(R.id.main_cart_sumprice);
		cartSumPrice.setText(GNWUtil.getPriceText(cart.getSumPrice()));

		// 更新商家商品单
		LinearLayout cartShopList = (LinearLayout) parentView.findViewById(R.id.cart_shop_list);
		cartShopList.removeAllViews();
		// A null or empty shop list falls through to the blank-cart branch.
		if (cart.getShops() != null && !cart.getShops().isEmpty()) {

			LinearLayout sumInfo = (LinearLayout) parentView
					.findViewById(R.id.main_cart_layout_bottom);
			sumInfo.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams oklp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			oklp.gravity = Gravity.TOP;
			cartShopList.setLayoutParams(oklp);

			
			
			// Every shop is drawn as valid, and the invalid-items label is hidden for each one, so
			// it stays hidden whenever at least one shop exists.
			for (int i = 0; i < cart.getShops().size(); i++) {
				
				View shopView = getOneShopCartView(cart.getShops().get(i), true);
				showInvalidShopFlag(false);
				cartShopList.addView(shopView);
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.main_cart_blank, null);
			LinearLayout.LayoutParams blanklp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			blanklp.gravity = Gravity.CENTER;
			cartShopList.setLayoutParams(blanklp);
			cartShopList.addView(layout);

			TextView tv = (TextView) layout.findViewById(R.id.cart_blank_tohomepage);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 跳转至首页
					Intent intent = new Intent(LocalBroadcastMsg.cart_blank_tohomepage);
					act.sendBroadcast(intent);
				}

			});

			LinearLayout sumInfo = (LinearLayout) parentView
					.findViewById(R.id.main_cart_layout_bottom);
			sumInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds one shop block with its header, the minimum-amount hint and its item rows. isValid
	 * false greys the texts and arrows and shows a delete button for the shop.
	 */
	private View getOneShopCartView(final Shop shop, boolean isValid) {

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View shopCartView = inflater.inflate(R.layout.cart_shop, null);
		
		TextView del = (TextView) shopCartView.findViewById(R.id.cart_shop_invalid_del);
		if(isValid){
			del.setVisibility(View.GONE);
		} else {
			del.setVisibility(View.VISIBLE);
			ImageView shopLinkImg = (ImageView) shopCartView.findViewById(R.id.right_arrow_link);
			shopLinkImg.setColorFilter(ctx.getResources().getColor(R.color.app_split_background));
			
			final int shopId = shop.getId();
			
			// The delete button sends "cart_del_invalidshop" with the shop id. On status 1001 it
			// reloads with isInit true, so the list is redrawn only if the cart changed.
			del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					JSONObject cmd = new JSONObject();
					JSONObject data = new JSONObject();
					try {
						cmd.put("cmd", "cart_del_invalidshop");
		
						data.put("uid", user.getUid());
						data.put("phone_code", user.getPhoneCode());
						data.put("sid", shopId);
		
						cmd.put("data", data);
						AppConnection appConn = appData.getAppConn();
						appConn.dealCmd("cart_del_invalidshop", cmd,
								new CmdRespListener() {
									@Override
									public void dealError() {
									}
									@Override
									public void dealResp(Object obj) {
										try {
											JSONObject result = ((JSONObject) obj).getJSONObject("status");
											int code = result.getInt("code");
											String msg = result.getString("msg");
											if (code == 1001) {
												setShopItem(true, -1, -1, null, -1, null);
											} else {
												GNWUtil.Alert(act, msg);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
		
								});
					} catch (Exception e1) {
					}
				}
			});
		}
		

		// 店铺信息
		LinearLayout shopNameBlock = (LinearLayout) shopCartView
				.findViewById(R.id.cart_shop_name_block);
		final String shopName = shop.getName();
		final int shopId = shop.getId();
		// Tapping the shop name opens the shop page with its name, id and the shop's cart item
		// type.
		shopNameBlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ctx, ShopInfoActivity.class);
				intent.putExtra("name", shopName);
				intent.putExtra("sid", shopId);
				intent.putExtra("showItemType", shop.getCartItemType());
				ctx.startActivity(intent);
			}
		});
		
		WebImageView shopLogo = (WebImageView) shopCartView.findViewById(R.id.cart_shop_logo);
		shopLogo.setImageUrl(shop.getLogo());
				
		TextView tv = (TextView) shopCartView.findViewById(R.id.cart_shop_name);
		if(!isValid){
			tv.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
		}
		tv.setText(shop.getName());
		RelativeLayout shopDeliBlock = (RelativeLayout) shopCartView
				.findViewById(R.id.cart_deli_money_block);
		// Same calculation as in changeItemNumber: a positive remainder shows the hint and links
		// to the shop page, otherwise the block is gone.
		int remainDeliMoney = shop.getMinDeliverMoney() - shop.getCartSumPrice();
		if (remainDeliMoney > 0) {
			TextView tv1 = (TextView) shopCartView.findViewById(R.id.cart_shop_deli_desc);
			tv1.setVisibility(View.VISIBLE);
			tv1.setText("满" + GNWUtil.getPriceText(shop.getMinDeliverMoney())
					+ "元免邮");
			if(!isValid){
				tv1.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
			}
			TextView tv2 = (TextView) shopCartView.findViewById(R.id.cart_shop_deli_free);
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("还差" + GNWUtil.getPriceText(remainDeliMoney) + "元去凑单");
			ImageView rihtLink = (ImageView) shopCartView
					.findViewById(R.id.right_arrow_link_bottom);
			rihtLink.setVisibility(View.VISIBLE);
			if(!isValid){
				tv2.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
				rihtLink.setColorFilter(ctx.getResources().getColor(R.color.app_split_background));
			}
			shopDeliBlock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ctx, ShopInfoActivity.class);
					intent.putExtra("name", shopName);
					intent.putExtra("sid", shopId);
					intent.putExtra("showItemType", shop.getCartItemType());
					ctx.startActivity(intent);
				}
			});
		} else {
			shopDeliBlock.setVisibility(View.GONE);
		}

		// 商品显示
		LinearLayout itemList = (LinearLayout) shopCartView.findViewById(R.id.cart_shop_items);
		itemList.removeAllViews();
		
		// Separators go only between rows, so three items give item, split, item, split, item.
		for (int i = 0; i < shop.getItems().size(); i++) {
			View itemView = getOneItemCartView(shopId, shop.getCartItemType(), shopCartView, shop.getItems().get(i), isValid);
			itemList.addView(itemView);
			if (i < (shop.getItems().size() - 1)) {
				itemList.addView(getItemSplit()); // 最后一个没有分割线
			}
		}

		return shopCartView;
	}

	/**
	 * Builds a separator 1 pixel tall on a white strip. The inner image fills it with the split
	 * color but is inset on both sides by the same dimension, so the ends stay white.
	 */
	private View getItemSplit() {
		LinearLayout itemSplit = new LinearLayout(ctx);
		itemSplit.setBackgroundColor(ctx.getResources().getColor(R.color.white));

		LinearLayout.LayoutParams itemSplitLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);

		ImageView itemSplitImg = new ImageView(ctx);

		LinearLayout.LayoutParams itemSplitImgLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		itemSplitImg.setBackgroundColor(ctx
				.getResources().getColor(R.color.app_split_background));
		itemSplitImgLP.leftMargin = ctx.getResources().getDimensionPixelSize(R.dimen.cart_shop_name_marginright);
		itemSplitImgLP.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.cart_shop_name_marginright);
		itemSplit.addView(itemSplitImg, itemSplitImgLP);

		itemSplit.setLayoutParams(itemSplitLP);

		return itemSplit;
	}

	/**
	 * Builds one item row. The sid, type and both views are captured so that the add and reduce
	 * callbacks can ask setShopItem to patch exactly this shop and row.
	 */
	private View getOneItemCartView(final int sid, final int itemType, final View shopCartView, final Item item, boolean isValid) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int siid = item.getSiid();
		final View itemCartView = inflater.inflate(R.layout.cart_shop_item, null);

		TextView tv = (TextView) itemCartView.findViewById(R.id.cart_shop_item_name);
		tv.setText(item.getName());
		if(!isValid){
			tv.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
		}

		TextView tv1 = (TextView) itemCartView.findViewById(R.id.cart_shop_item_price);
		tv1.setText(GNWUtil.getPriceText(item.getSalePrice()) + "/" + item.getUnit());
		if(!isValid){
			tv1.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
		}
		
		// This TextView is the working count. The add and reduce handlers read the current number
		// back from its text, so it must always hold a plain integer.
		final TextView itemNumber = (TextView) itemCartView
				.findViewById(R.id.cart_shop_item_number);
		itemNumber.setText(String.valueOf(item.getCartNumber()));
		if(!isValid){
			itemNumber.setTextColor(ctx.getResources().getColor(R.color.app_split_background));
		}
		
		WebImageView cartItemImg = (WebImageView) itemCartView.findViewById(R.id.cart_item_img);
		cartItemImg.setImageUrl(item.getCartImg());
		cartItemImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ctx, ItemInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
		});

		final ImageView add = (ImageView) itemCartView.findViewById(R.id.cart_shop_item_add);
		if(!isValid){
			add.setColorFilter(ctx.getResources().getColor(R.color.app_split_background));
		}
		// Adding is optimistic. The button is disabled and the shown count goes up by one, then
		// "cart_add" sends the new count; a failed request or a 4003 status puts the old count
		// back.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add.setClickable(false);
				// curNumber is captured before the change, so the error and 4003 paths can restore
				// it. For example, 3 becomes 4 on screen, and on failure it shows 3 again.
				final int curNumber = Integer.parseInt(itemNumber.getText().toString());

				int newNum = curNumber + 1;
				itemNumber.setText(String.valueOf(newNum));

				JSONObject cmd = new JSONObject();
				JSONObject data = new JSONObject();
				try {
					cmd.put("cmd", "cart_add");

					data.put("uid", user.getUid());
					data.put("phone_code", user.getPhoneCode());
					data.put("sid", item.getSid());
					data.put("siid", item.getSiid());
					data.put("number", newNum);

					cmd.put("data", data);
				} catch (Exception e1) {
					add.setClickable(true);
					return;
				}
			
				AppConnection appConn = appData.getAppConn();
				appConn.dealCmd("cart_add", cmd,
						new CmdRespListener() {
							@Override
							public void dealError() {
								
								add.setClickable(true);
								itemNumber.setText(String.valueOf(curNumber));
							}
							@Override
							public void dealResp(Object obj) {
								try {
									add.setClickable(true);
									JSONObject result = ((JSONObject) obj).getJSONObject("status");
									int code = result.getInt("code");
									String msg = result.getString("msg");
									//更新购物车
									if (code == 1001) {
										// Success patches the views from the reloaded cart,
										// keeping the rest of the list as it is.
										setShopItem(false, sid, itemType, shopCartView, siid, itemCartView);
									}else if(code == 4003){
										itemNumber.setText(String.valueOf(curNumber));
										GNWUtil.Alert(act, result.getString("msg"));
									}else {
										// For any other status the whole cart is reloaded with
										// isInit true, so the screen is redrawn from server data
										// if it changed.
										setShopItem(true, sid, itemType, shopCartView, siid, itemCartView);
										GNWUtil.Alert(act, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
			}
		});

		final ImageView reduce = (ImageView) itemCartView
				.findViewById(R.id.cart_shop_item_reduce);
		if(!isValid){
			reduce.setColorFilter(ctx.getResources().getColor(R.color.app_split_background));
		}
		// Reducing mirrors adding, except that going below 1 asks for confirmation and sends
		// nothing yet.
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reduce.setClickable(false);
				final int curNumber = Integer.parseInt(itemNumber.getText().toString());
				int newNum = curNumber - 1;
				// A count of 1 gives newNum 0 here. The shown number is left unchanged, and
				// delItemQuery re-enables the button when the prompt closes or its request
				// returns.
				if (newNum < 1) {
					delItemQuery(reduce, item, shopCartView, itemCartView);
				} else {
					// At 2 or more the count drops on screen first and "cart_add" sends the new
					// value; a failed request restores curNumber.
					itemNumber.setText(String.valueOf(newNum));

					JSONObject cmd = new JSONObject();
					JSONObject data = new JSONObject();
					try {
						cmd.put("cmd", "cart_add");

						data.put("uid", user.getUid());
						data.put("phone_code", user.getPhoneCode());
						data.put("sid", item.getSid());
						data.put("siid", item.getSiid());
						data.put("number", newNum);

						cmd.put("data", data);
					} catch (Exception e1) {
						e1.printStackTrace();
						reduce.setClickable(true);
						return;
					}
				
					AppConnection appConn = appData.getAppConn();
					appConn.dealCmd("cart_add", cmd,
							new CmdRespListener() {
								@Override
								public void dealError() {
									
									reduce.setClickable(true);
									itemNumber.setText(String.valueOf(curNumber));
								}
								@Override
								public void dealResp(Object obj) {
									try {
										
										JSONObject result = ((JSONObject) obj).getJSONObject("status");
										int code = result.getInt("code");
										String msg = result.getString("msg");
										if (code == 1001) {
											setShopItem(false, sid, itemType, shopCartView, siid, itemCartView);
										}else if(code == 4003){
											GNWUtil.Alert(act, result.getString("msg"));
										}else {
											setShopItem(true, sid, itemType, shopCartView, siid, itemCartView);
											GNWUtil.Alert(act, msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Re-enabled after the try/catch, so a parse error does not
									// leave the button disabled.
									reduce.setClickable(true);
								}

							});
				}
			}
		});
		
		
		

		return itemCartView;
	}

	/**
	 * Shows a custom confirm dialog for deleting an item. Confirming sets the count to "0",
	 * removes the row from the list at once and sends "cart_add" with number 0; on status 1001 it
	 * re-runs init for a full reload.
	 */
	private void onBackPressed(
			final View itemCartView, final Item item) {
		final LinearLayout itemList = (LinearLayout) parentView.findViewById(R.id.cart_shop_items);
		final TextView itemNumber = (TextView) parentView
				.findViewById(R.id.cart_shop_item_number);
		
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.cart_del_item_dialog, null);
		
				final Dialog dialog = new AlertDialog.Builder(ctx).create();
		
				TextView tv = (TextView) layout.findViewById(R.id.cart_item_del_dialog_cancel);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
		
						dialog.dismiss();
					}
				});
		
				TextView tv1 = (TextView) layout.findViewById(R.id.cart_item_del_dialog_ok);
				tv1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						itemNumber.setText("0");
						itemList.removeView(itemCartView);
		
						JSONObject cmd = new JSONObject();
						JSONObject data = new JSONObject();
						try {
							cmd.put("cmd", "cart_add");
		
							data.put("uid", user.getUid());
							data.put("phone_code", user.getPhoneCode());
							data.put("sid", item.getSid());
							data.put("siid", item.getSiid());
							data.put("number", 0);
		
							cmd.put("data", data);
						} catch (Exception e1) {
						}
						AppConnection appConn = appData.getAppConn();
						appConn.dealCmd("cart_add", cmd,
								new CmdRespListener() {
									@Override
									public void dealError() {
									}
									@Override
									public void dealResp(Object obj) {
										try {
											JSONObject result = ((JSONObject) obj).getJSONObject("status");
											int code = result.getInt("code");
											String msg = result.getString("msg");
											if (code == 1001) {
												init();
											}else if(code == 4003){
												GNWUtil.Alert(act, result.getString("msg"));
											}else {
												GNWUtil.Alert(act, msg);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
		
								});
		
						dialog.dismiss();
					}
				});
		
				dialog.show();
				// The content view is set after show(), once the dialog's window has been created.
				dialog.getWindow().setContentView(layout);

	}

	/**
	 * Loads the cart with "cart_get" and applies it. isInit true replaces the cache and redraws
	 * only when the snapshot differs; isInit false always replaces it and patches the given shop
	 * and item views through changeItemNumber.
	 */
	private void setShopItem(final boolean isInit, final int sid, final int itemType, final View shopCartView,
			final int siid, final View itemCartView) {

		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "cart_get");

			data.put("uid", user.getUid());
			// uaid is the saved address's id when an address exists, and 0 otherwise.
			if (user.getAddr() != null) {
				data.put("uaid", user.getAddr().getUaid());
			} else {
				data.put("uaid", 0);
			}

			data.put("phone_code", user.getPhoneCode());
			if (user.isLogin() && user.getAddr() != null) {
				data.put("uaid", user.getAddr().getUaid());
			}

			// Location comes from the saved address's Baidu POI coordinates when there is one, and
			// falls back to the app's GPS fix.
			if (user.getAddr() != null) {
				data.put("lat", user.getAddr().getBaiduPoiLat());
				data.put("lng", user.getAddr().getBaiduPoiLng());
			} else {
				data.put("lat", appData.getGps().getLat());
				data.put("lng", appData.getGps().getLng());
			}

			cmd.put("data", data);
		} catch (Exception e1) {
		}
		
		AppConnection appConn = appData.getAppConn();
		appConn.dealCmd("cart_get", cmd, new CmdRespListener() {
			@Override
			public void dealError() {
			}
			@Override
			public void dealResp(Object obj) {
				try {
					// isCartVary records whether the new snapshot differs enough from the cached
					// one to need a full redraw. Once it is true, later checks are skipped.
					boolean isCartVary = false;
					Cart newCart = new Cart();
					
					// With no cached cart yet, the first response always counts as a change.
					if(cart == null){
						isCartVary = true;
					}
					
					JSONObject result = ((JSONObject) obj).getJSONObject("result");
					
					newCart.setSumPrice(result.getInt("sum_price"));
					// A different total counts as a change; for example, a cached 1500 against a
					// new 1800.
					if(!isCartVary && cart.getSumPrice() != newCart.getSumPrice()){
						isCartVary = true;
					}
					
					JSONArray shops = result.getJSONArray("shops");
					List<Shop> shopsCart = new ArrayList<Shop>();
					for (int i = 0; i < shops.length(); i++) {
						Shop shop = new Shop();
						shop.setName(shops.getJSONObject(i).getString("name"));
						shop.setLogo(shops.getJSONObject(i).getString(
								"logo_url"));
						shop.setId(shops.getJSONObject(i).getInt("sid"));
						shop.setCartSumPrice(shops.getJSONObject(i).getInt(
								"sum_price"));
						shop.setCartFreeDeliMoneyRemain(shops.getJSONObject(i).getInt(
								"free_deli_money_remain"));
						shop.setMinDeliverMoney(shops.getJSONObject(i).getInt(
								"min_delivery_money"));

						JSONArray shopItems = shops.getJSONObject(i).getJSONArray(
								"items");
						List<Item> itemsCart = new ArrayList<Item>();

						for (int j = 0; j < shopItems.length(); j++) {
							Item item = new Item();
							item.setSid(shop.getId());
							item.setSiid(shopItems.getJSONObject(j).getInt("siid"));
							item.setName(shopItems.getJSONObject(j).getString(
									"item_name"));
							item.setSalePrice(shopItems.getJSONObject(j).getInt(
									"price_one"));
							item.setUnit(shopItems.getJSONObject(j).getString(
									"unit"));
							item.setCartId(shopItems.getJSONObject(j).getInt(
									"cart_id"));
							item.setCartNumber(shopItems.getJSONObject(j).getInt(
									"number"));
							item.setCartImg(shopItems.getJSONObject(j).getString(
									"cart_img"));
							item.setItemType(shopItems.getJSONObject(j).getInt(
									"item_type"));

							itemsCart.add(item);

						}
						shop.setItems(itemsCart);
						
						shopsCart.add(shop);
						
						if(!isCartVary){
							// Each new shop is compared against the cached shop found by its own
							// sid and item type. Comparing stops once any difference has set
							// isCartVary.
							Shop oldShop = cart.findShopBySid(shop.getId(), shop.getCartItemType());
							if(oldShop == null){
								isCartVary = true;
							}else{
								if(oldShop.getCartSumPrice() != shop.getCartSumPrice()
										|| oldShop.getCartFreeDeliMoneyRemain() != shop.getCartFreeDeliMoneyRemain()
										|| oldShop.getMinDeliverMoney() != shop.getMinDeliverMoney()
										|| oldShop.getItems().size() != shop.getItems().size()){
									isCartVary = true;
								}
							}
						}
						
					}
					
					// An empty shop list always counts as a change, so the blank-cart layout is
					// shown. Otherwise a different number of shops counts, which catches shops
					// removed from the old cart.
					if(!isCartVary){
						if(shopsCart.isEmpty()){
							isCartVary = true;
						}else{
							if(cart.getShops().size() != shopsCart.size()){
								isCartVary = true;
							}
						}
					}

					newCart.setShops(shopsCart);
					
					// In the init path an unchanged cart keeps the old object and the views on
					// screen, which avoids a needless rebuild.
					if(isInit){ 
						if(isCartVary){
							cart = newCart;
							showShopItem();
						}
					}else{
						// The cache must be replaced before changeItemNumber, which reads the
						// totals and shops from cart.
						cart = newCart;
						Log.i("购物车", "非初始化，修改产品显示");
						changeItemNumber(sid, itemType, shopCartView, siid, itemCartView);
						
					}
					
					// The address block is shown only when the stored cart has at least one shop.
					if(cart != null && cart.getShops() != null && !cart.getShops().isEmpty()){
						setAddrVisible();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
