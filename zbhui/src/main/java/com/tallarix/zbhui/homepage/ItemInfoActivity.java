/*
 * Shows the detail screen for the product passed in the launching Intent under "item", and lets
 * the user pick a variant and add it to the cart. onCreate wires the back area and calls init,
 * which sends "item_get". Its response fills the Item and the price fields, then setItemViewInfo
 * builds the list, images, labels and quantity buttons. Tapping add-to-cart calls getSkuData
 * ("query_sku"), whose response fills skus and opens the SKU popup over a dimming mask via
 * showSkuView. Confirming a tapped SKU copies its prices into salePrice, marketPrice and
 * mortgagePrice, redraws them with setPrice and sends "cart_add_from_iteminfo" through cartSubmit.
 */
package com.tallarix.zbhui.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoActivity extends Activity {
	private GuaniuwuApplication appData;
	private Item item;
	/**
	 * Copy of item_type from the item_get response; the SKU click handler reads this field, while
	 * setPrice reads item.getItemType().
	 */
	private int itemType;
	private int sid;
	/**
	 * Starts from the Intent item and is replaced by the response's parent_id; getSkuData sends it
	 * as the query key, so the popup lists the variants under that parent.
	 */
	private int parentId;
	private ViewGroup group;
	private final int ITEM_BIG_IMG_WIDTH = 700;
	private Activity act;
	/**
	 * Rebuilt as a new list on every query_sku response; skuTextViews holds the chips built from
	 * it, in the same order.
	 */
	private List<Item> skus;
	private List<TextView> skuTextViews;
	/**
	 * Set when an SKU chip is tapped and kept across popup openings; the confirm button acts only
	 * when it is non-null.
	 */
	private Item selectSkuItem;
	/**
	 * Starts at 0 and changes only on confirm; getOneSkuView highlights the chip whose siid equals
	 * it, so it marks the last confirmed variant.
	 */
	private int selectSiid;
	/**
	 * These three prices feed setPrice. They start from item_get and are overwritten by a
	 * confirmed SKU, while the Item keeps its original values.
	 */
	private int salePrice;
	private int marketPrice;
	private int mortgagePrice;
	private String shopName;

	/**
	 * Sets up the window, reads the Item and starts loading; everything else is filled in once the
	 * item_get response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_info);
		appData = (GuaniuwuApplication) getApplication();
		act = this;
		// The Intent must carry a Serializable Item under "item"; without it item is null and the
		// next line throws NullPointerException.
		item = (Item) getIntent().getSerializableExtra("item");
		sid = item.getSid();
		parentId = item.getParentId();
		Log.i("产品详情", "sid=" + sid);
		// Wired before init so the back area works while the item request is still pending.
		backEvent();
		init();
	}

	/**
	 * The back area finishes the activity. The second area's touch listener returns true, which
	 * consumes every touch, so its click listener never fires and taps there do not reach anything
	 * beneath it.
	 */
	private void backEvent() {
		LinearLayout back = (LinearLayout) findViewById(R.id.info_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout backInvalid = (LinearLayout) findViewById(R.id.info_back_invalid);
		backInvalid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("产品详情", "点击无效区域");
			}
		});
		backInvalid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Sends {"cmd":"item_get","data":{uid,phone_code,siid}} built from the logged-in user and the
	 * Intent item's siid. dealError does nothing, so on a failed request the views are never
	 * filled.
	 */
	private void init() {
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "item_get");
			data.put("uid", ((GuaniuwuApplication) getApplication()).getUser_2()
					.getUid());
			data.put("phone_code",
					((GuaniuwuApplication) getApplication()).getUser_2()
							.getPhoneCode());
			data.put("siid", item.getSiid());
			cmd.put("data", data);
		} catch (Exception e) {
		}
		appData.getAppConn().dealCmd("item_get", cmd, new CmdRespListener() {

			@Override
			public void dealResp(Object obj) {
				try {
					// Keys are read one after another; if one is missing, the catch stops parsing
					// there, fields already set keep the new values and the rest keep the Intent
					// values.
					JSONObject rs = ((JSONObject) obj)
							.getJSONObject("result");
					item.setSid(rs.getInt("sid"));
					item.setName(rs.getString("item_name"));
					item.setSalePrice(rs.getInt("price_one"));
					item.setUnit(rs.getString("unit"));
					item.setItemType(rs.getInt("item_type"));
					// Stored apart from the Item because the SKU chip listeners read this field.
					itemType = rs.getInt("item_type");
					// Optional key; setItemViewInfo loops over getImgContent() either way.
					if (rs.has("item_content")) {
						item.setImgContent(rs.getString("item_content"));
					}
					item.setShopSaleNumber(rs.getInt("sale_number"));
					item.setImgDes(rs.getString("img_desc"));
					item.setMortgagePrice(rs.getInt("mortgage_price"));
					item.setMarketPrice(rs.getInt("market_price"));
					Log.i("产品详情",
							"接口市场价：" + rs.getInt("market_price"));
					item.setPayReceive(rs.getInt("pay_receive"));
					item.setParentId(rs.getInt("parent_id"));
					item.setProductId(rs.getString("product_id"));
					// Duplicated into activity fields because a confirmed SKU replaces these
					// values, and setPrice reads the fields rather than the Item.
					salePrice = rs.getInt("price_one");
					marketPrice = rs.getInt("market_price");
					mortgagePrice = rs.getInt("mortgage_price");
					parentId = rs.getInt("parent_id");
					shopName = rs.getString("shop_name");
					// 不在购物车中时 cart_id 为空，不处理
					if (!rs.isNull("cart_id")) {
						item.setCartId(rs.getInt("cart_id"));
					}
					// cart_number greater than 0 means the item is already in the cart; the
					// quantity buttons compare the chosen count against it.
					item.setCartNumber(rs.getInt("cart_number"));

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Outside the try so the screen is built even after a partial parse.
				setItemViewInfo();
			}

			@Override
			public void dealError() {
			}
		});
	}

	/**
	 * Queries the variants of parentId and turns result.items into Item objects holding siid, unit
	 * and the three prices, then opens the popup. A parse error or dealError makes the add-to-cart
	 * button clickable again. If building the request fails, it returns before sending and the
	 * button stays unclickable.
	 */
	private void getSkuData() {
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "query_sku");
			data.put("parent_id", parentId);
			cmd.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		appData.getAppConn().dealCmd("query_sku", cmd, new CmdRespListener() {

			@Override
			public void dealResp(Object obj) {
				try {
					JSONObject rs = ((JSONObject) obj)
							.getJSONObject("result");
					JSONArray itemsJson = rs.getJSONArray("items");
					// A fresh list each time, so reopening the popup shows the latest server data;
					// an empty items array yields a popup with no chips.
					skus = new ArrayList<Item>();
					for (int i = 0; i < itemsJson.length(); i++) {
						Item one = new Item();
						one.setSiid(itemsJson.getJSONObject(i).getInt("siid"));
						one.setUnit(itemsJson.getJSONObject(i).getString("unit"));
						one.setMarketPrice(itemsJson.getJSONObject(i).getInt(
								"market_price"));
						one.setMortgagePrice(itemsJson.getJSONObject(i).getInt(
								"mortgage_price"));
						one.setSalePrice(itemsJson.getJSONObject(i).getInt(
								"sale_price"));
						skus.add(one);
					}
					showSkuView();
				} catch (Exception e) {
					e.printStackTrace();
					((TextView) findViewById(R.id.item_info_add_tocart)).setClickable(true);
				}

			}

			@Override
			public void dealError() {
				((TextView) findViewById(R.id.item_info_add_tocart)).setClickable(true);
			}
		});
	}

	/**
	 * Builds the whole screen from item once the item_get response arrives. The list gets a square
	 * image-pager header, a TabListAdapter and a footer holding the detail views. The fields below
	 * are found in that footer and filled, and the quantity and add-to-cart buttons get their
	 * listeners. Each call adds another header and footer to the list.
	 */
	private void setItemViewInfo() {

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ListView listView = (ListView) findViewById(R.id.item_info_scroll);
		// 头部
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemInfoImage = inflater.inflate(R.layout.zbh_item_info_img, null);
		itemInfoImage.setClickable(false);
		// 数据
		final ItemInfoImageViewPager viewPager = (ItemInfoImageViewPager) itemInfoImage
				.findViewById(R.id.vp);

		// 把 url 和 layout 放进 adapter
		List<Advert> adverts = new ArrayList<>();
		// One Advert per URL in getImgDes(); the array is indexed directly, so it must not be
		// null.
		for (int i = 0; i < item.getImgDes().length; i++) {
			final Advert ad = new Advert();
			ad.setImgUrl(item.getImgDes()[i]);
			adverts.add(ad);
		}

		ItemImageAdapter itemImageAdapter = new ItemImageAdapter(adverts);
		viewPager.setAdapter(itemImageAdapter);

		// Both sides equal the screen width, so the image header is a square.
		AbsListView.LayoutParams imgsLineLP = new AbsListView.LayoutParams(
				GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth());
		itemInfoImage.setLayoutParams(imgsLineLP);
		// Header and footer go in around setAdapter; older Android versions throw
		// IllegalStateException when a header is added after the adapter is set.
		listView.addHeaderView(itemInfoImage);
		listView.setAdapter(new TabListAdapter(appData.getAppConn()));
		// 尾部
		LinearLayout itemInfoMsg = (LinearLayout) inflater.inflate(
				R.layout.zbh_item_info_msg, null);
		AbsListView.LayoutParams itemInfoMsgLP = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		itemInfoMsg.setLayoutParams(itemInfoMsgLP);
		listView.addFooterView(itemInfoMsg);
		// 图片显示
		viewPager.setNestedpParent((ViewGroup) viewPager.getParent());

		TextView nameTv = (TextView) findViewById(R.id.item_info_name);
		nameTv.setText(item.getName());

		TextView productIdTv = (TextView) findViewById(R.id.item_info_product_id);
		productIdTv.setText("货号：" + item.getProductId());

		// Reads salePrice, marketPrice and mortgagePrice, which the response handler has just set.
		setPrice();

		TextView unit = (TextView) findViewById(R.id.item_info_unit);

		TextView payReceiveTv = (TextView) findViewById(R.id.item_pay_receive);
		// pay_receive 0 shows "no cash on delivery" in black; any other value shows "supports cash
		// on delivery" in red.
		if (item.getPayReceive() == 0) {
			payReceiveTv.setTextColor(getResources().getColor(
					R.color.global_font_color_black_12));
			payReceiveTv.setText("不支持货到付款");
		} else {
			payReceiveTv.setTextColor(getResources().getColor(
					R.color.global_block_color_red));
			payReceiveTv.setText("支持货到付款");
		}

		TextView saleSumTv = (TextView) findViewById(R.id.item_sale_sum);
		saleSumTv.setText("销量:" + item.getShopSaleNumber());

		LinearLayout imgContentLine = (LinearLayout) findViewById(R.id.img_content);
		// Each entry is "url^WxH". The image keeps that aspect ratio at full screen width:
		// "a.jpg^750x1000" on a 1080 px screen gives height 1080*1000/750 = 1440. A missing "^", a
		// non-number or a zero width throws, and the catch skips only that image.
		for (int i = 0; i < item.getImgContent().length; i++) {
			try {
				String imageUrl = item.getImgContent()[i].split("\\^")[0]; // 分割出地址
				int width1 = Integer.parseInt(item.getImgContent()[i].split(
						"\\^")[1].split("x")[0]); // 分割出宽
				int height1 = Integer.parseInt(item.getImgContent()[i].split(
						"\\^")[1].split("x")[1]);// 分割出高
				Log.i("产品详情", "图片：" + imageUrl + ";height=" + height1);
				WebImageView image = new WebImageView(this);
				LinearLayout.LayoutParams imageLay = new LinearLayout.LayoutParams(
						GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth()
								* height1 / width1);
				image.setLayoutParams(imageLay);
				image.setMaxHeight(1000);
				image.setMaxWidth(1000);
				image.setScaleType(ScaleType.FIT_XY);
				image.setImageUrl(imageUrl);
				imgContentLine.addView(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final ImageView add = (ImageView) findViewById(R.id.item_info_add);
		add.setClickable(true);
		Log.i("ItemInfoActivity", "item_info_add");
		final TextView number = (TextView) findViewById(R.id.item_info_number);
		// Raises the count with no upper limit. If the item is already in the cart, the button
		// reads "modify" at full opacity when the count differs from cart_number, and "in cart" at
		// half opacity when they match. For example, with cart_number 2, tapping from 1 to 2 shows
		// the dimmed "in cart" text.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ItemInfoActivity", number.getText().toString());
				// The count lives only in the TextView text, so that text must always parse as an
				// integer.
				int curNum = Integer.parseInt(number.getText().toString());
				number.setText(String.valueOf(curNum + 1));
				curNum = Integer.parseInt(number.getText().toString());
				TextView tv = (TextView) findViewById(R.id.item_info_add_tocart);
				if (item.getCartNumber() > 0) {
					if (curNum != item.getCartNumber()) {
						tv.setText(getResources().getString(
								R.string.item_info_tocart_in_cart_modify));
						tv.setAlpha(1.0f);
					} else {
						tv.setText(getResources().getString(
								R.string.item_info_tocart_in_cart));
						tv.setAlpha(0.5f);
					}
				}
			}
		});

		ImageView reduce = (ImageView) findViewById(R.id.item_info_reduce);
		reduce.setClickable(true);
		// Same label logic as the add button, but the count never drops below 1.
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ItemInfoActivity 2", "reduce");
				int curNum = Integer.parseInt(number.getText().toString());
				if (curNum > 1) {
					number.setText(String.valueOf(curNum - 1));
				}
				curNum = Integer.parseInt(number.getText().toString());
				TextView tv = (TextView) findViewById(R.id.item_info_add_tocart);
				if (item.getCartNumber() > 0) {
					if (curNum != item.getCartNumber()) {
						tv.setText(getResources().getString(
								R.string.item_info_tocart_in_cart_modify));
						tv.setAlpha(1.0f);
					} else {
						tv.setText(getResources().getString(
								R.string.item_info_tocart_in_cart));
						tv.setAlpha(0.5f);
					}
				}
			}
		});

		final TextView toCartBt = (TextView) findViewById(R.id.item_info_add_tocart);
		toCartBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so repeated taps cannot open several popups. It is made clickable again
				// at the end of showSkuView, or when the SKU query fails.
				toCartBt.setClickable(false);
				getSkuData();
			}
		});
	}

	/**
	 * 将选中的SKU加入购物车
	 */
	private void cartSubmit() {
		// Sends sid, the confirmed selectSiid and the count (as the TextView's string) as
		// "cart_add_from_iteminfo". It is reached only from the popup's confirm button, after
		// selectSiid has been set. Nothing is sent when no SKU has been tapped.
		if (selectSkuItem == null) {
		} else {
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				cmd.put("cmd", "cart_add_from_iteminfo");
				data.put("uid", ((GuaniuwuApplication) getApplication())
						.getUser_2().getUid());
				data.put("phone_code",
						((GuaniuwuApplication) getApplication()).getUser_2()
								.getPhoneCode());
				data.put("sid", item.getSid());
				data.put("siid", selectSiid);
				data.put("number",
						((TextView) findViewById(R.id.item_info_number))
								.getText().toString());
				cmd.put("data", data);
			} catch (Exception e) {
			}
			appData.getAppConn().dealCmd("cart_add_from_iteminfo", cmd,
					new CmdRespListener() {
						@Override
						public void dealResp(Object obj) {
							try {

								JSONObject status = ((JSONObject) obj)
										.getJSONObject("status");
								int code = status.getInt("code");
								String msg = status.getString("msg");
								// 1001 is shown as success; 4003 shows the server message and then
								// logs the user out; any other code just shows the message.
								if (code == 1001) {
									GNWUtil.Alert(act, "商品成功加入购物车啦~");
								} else if (code == 4003) {
									GNWUtil.Alert(act,
											status.getString("msg"));
									GNWUtil.logOut(act, true);
								} else {
									GNWUtil.Alert(act, msg);
								}
							} catch (JSONException e) {

							}
						}

						@Override
						public void dealError() {
						}
					});
		}
	}

	/**
	 * Every finish call, including the one from the back area, gets the slide-out animation;
	 * overridePendingTransition has to follow finish directly to apply to that exit.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/**
	 * Gives every chip the unselected look, so the tapped chip can then be the only highlighted
	 * one.
	 */
	private void setSkuTextViewDeault() {
		if (skuTextViews != null) {
			for (TextView skuTv : skuTextViews) {
				skuTv.setTextColor(getResources().getColor(
						R.color.global_font_color_black_12));
				skuTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zbh_sku_item_tv));
			}
		}
	}

	/**
	 * Lays the SKU chips out in rows, starting a new row when the running count of unit characters
	 * exceeds screen width / 50. On a 1080 px screen the limit is 21: units of length 10, 10 and 5
	 * give running sums 10, 20 and 25. The third chip starts a new row and the count resets to 0,
	 * so its own length is not counted toward that row.
	 */
	private void setSkuView(View window_layout) {
		if (skus == null)
			return;
		LinearLayout line = (LinearLayout) window_layout
				.findViewById(R.id.sku_scroll_line);
		// Clears the chips from any earlier opening so they are not duplicated.
		line.removeAllViews();

		int textCharSum = 0;
		// A first row is always added, even when skus is empty.
		LinearLayout newLine = addSkuNewLine(line);

		if (skuTextViews != null) {
			skuTextViews.clear();
		} else {
			skuTextViews = new ArrayList<TextView>();
		}
		for (int i = 0; i < skus.size(); i++) {
			textCharSum += skus.get(i).getUnit().length();
			Log.i("产品详情",
					"字符数：" + textCharSum + ";屏宽："
							+ GNWUtil.getWinScreenWidth());
			if (textCharSum > GNWUtil.getWinScreenWidth() / 50) {
				textCharSum = 0;
				newLine = addSkuNewLine(line);
			}
			TextView tv = getOneSkuView(window_layout, skus.get(i));
			skuTextViews.add(tv);
			newLine.addView(tv);

		}
	}

	/**
	 * 为SKU试图增加一行
	 */
	private LinearLayout addSkuNewLine(LinearLayout parentLine) {
		// New LinearLayouts default to horizontal orientation, so the chips in a row sit side by
		// side; the row is appended to the given parent and returned for filling.
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams lineLay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(lineLay);
		parentLine.addView(line);
		return line;
	}

	/**
	 * For item type 1 it shows rent (sale price minus mortgage) and a deposit line; otherwise it
	 * shows the price and a struck-through market price. For example, sale 1500 and mortgage 1000
	 * give a rent of 500, formatted by GNWUtil.getPriceText.
	 */
	private void setPrice() {
		TextView tv = (TextView) findViewById(R.id.item_info_price);
		if (item.getItemType() == 1) {
			tv.setText("租金：" + GNWUtil.getPriceText(salePrice - mortgagePrice));
		} else {
			tv.setText("价格：" + GNWUtil.getPriceText(salePrice));
		}

		tv = (TextView) findViewById(R.id.item_info_market_price);
		if (item.getItemType() == 1) {
			tv.setText("押金：" + GNWUtil.getPriceText(mortgagePrice));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(
							R.dimen.global_font_size_title_item_child_child));
			tv.setTextColor(getResources().getColor(R.color.bt_invalid));
		} else {
			Log.i("产品详情", "市场价：" + marketPrice);
			tv.setText("市场价：" + GNWUtil.getPriceText(marketPrice));
			tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(
							R.dimen.global_font_size_title_item_child_child));
			tv.setTextColor(getResources().getColor(R.color.bt_invalid));
		}
	}

	/**
	 * The item parameter hides the activity's item field, so inside this method item is the SKU.
	 * The chip is tagged with its SKU and starts highlighted when its siid equals selectSiid. A
	 * tap shows the SKU's prices in the popup, marks only this chip and records it in
	 * selectSkuItem; selectSiid is set later, on confirm.
	 */
	private TextView getOneSkuView(final View root, final Item item) {
		final TextView skuTv = new TextView(this);
		skuTv.setText(item.getUnit());
		skuTv.setTag(item);
		skuTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(
						R.dimen.global_font_size_title_item_child));
		if (item.getSiid() == selectSiid) {
			skuTv.setTextColor(getResources().getColor(R.color.white));
			skuTv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zbh_sku_item_tv_selected));
		} else {
			skuTv.setTextColor(getResources().getColor(
					R.color.global_font_color_black_12));
			skuTv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zbh_sku_item_tv));
		}
		LinearLayout.LayoutParams tvLay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLay.setMargins(
				getResources()
						.getDimensionPixelSize(R.dimen.global_height_11),
				getResources()
						.getDimensionPixelSize(R.dimen.global_height_13), 0, 0);
		skuTv.setPadding(
				getResources()
						.getDimensionPixelSize(R.dimen.global_height_14),
				getResources().getDimensionPixelSize(R.dimen.global_margin_5),
				getResources().getDimensionPixelSize(R.dimen.global_height_14),
				getResources().getDimensionPixelSize(R.dimen.global_margin_5));
		skuTv.setLayoutParams(tvLay);
		skuTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSkuTextViewDeault();
				TextView tv = (TextView) root.findViewById(R.id.sku_sale_price);
				// Uses the itemType field from item_get, with the same rent and deposit rule as
				// setPrice.
				if (itemType == 1) {
					tv.setText("租金："
							+ GNWUtil.getPriceText(item.getSalePrice()
									- item.getMortgagePrice()));
				} else {
					tv.setText("价格：" + GNWUtil.getPriceText(item.getSalePrice()));
				}
				tv.setTextColor(getResources().getColor(
						R.color.global_font_color_red));
				tv = (TextView) root.findViewById(R.id.sku_market_price);
				if (itemType == 1) {
					tv.setText("押金："
							+ GNWUtil.getPriceText(item.getMortgagePrice()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimensionPixelSize(
									R.dimen.global_font_size_title_item_child));
					tv.setTextColor(getResources()
							.getColor(R.color.bt_invalid));
				} else {
					tv.setText("市场价："
							+ GNWUtil.getPriceText(item.getMarketPrice()));
					tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
							.getDimensionPixelSize(
									R.dimen.global_font_size_title_item_child));
					tv.setTextColor(getResources()
							.getColor(R.color.bt_invalid));
				}
				skuTv.setTextColor(getResources().getColor(R.color.white));
				skuTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zbh_sku_item_tv_selected));
				selectSkuItem = item;
			}
		});

		return skuTv;
	}

	/**
	 * Opens the SKU popup at the bottom, 1.2 times the screen width tall. addMask shows the
	 * dimming window first, so the popup shown afterwards sits above it. Confirm and cancel both
	 * dismiss the popup and the mask.
	 */
	private void showSkuView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.zbh_item_info_sku, null);
		final PopupWindow addrSelectWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (GNWUtil.getWinScreenWidth() * 1.2)) {
			@Override
			public void dismiss() {
				super.dismiss();
				Log.i("弹出层", "消失");
			}
		};
		final PopupWindow mask = addMask(addrSelectWindow);

		TextView ok = (TextView) layout.findViewById(R.id.sku_submit);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addrSelectWindow.dismiss();
				mask.dismiss();
				// With no chip tapped, confirm only closes the popup and nothing reaches the cart.
				if (selectSkuItem != null) {
					salePrice = selectSkuItem.getSalePrice();
					marketPrice = selectSkuItem.getMarketPrice();
					mortgagePrice = selectSkuItem.getMortgagePrice();
					selectSiid = selectSkuItem.getSiid();
					setPrice();
					cartSubmit();
				}
			}
		});
		LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("弹出层", "点击cancel");
				addrSelectWindow.dismiss();
				mask.dismiss();
			}
		});
		setSkuView(layout);

		// ********设置弹出窗口属性start**************
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		addrSelectWindow.setAnimationStyle(R.style.popupAnimation);
		// ********设置弹出窗口属性end**************
		// 将弹出窗口出现的位置设置在屏幕底部中央
		addrSelectWindow.showAtLocation((View) findViewById(R.id.bottom),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		((TextView) findViewById(R.id.item_info_add_tocart)).setClickable(true);
	}

	/**
	 * Shows a full-screen black window at half opacity right away and returns it. Its dismiss
	 * override also dismisses win, so tapping the mask, or the back key while the focusable mask
	 * has a background, closes the SKU popup too.
	 */
	private PopupWindow addMask(final PopupWindow win) {
		View maskView = new LinearLayout(this);
		@SuppressWarnings("unused")
		ViewGroup.LayoutParams maskParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final PopupWindow maskWindow = new PopupWindow(maskView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT) {
			@Override
			public void dismiss() {
				super.dismiss();
				win.dismiss();
				Log.i("覆盖层", "消失");
			}
		};
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("覆盖层", "点击");
				maskWindow.dismiss();
			}
		});
		maskView.setBackgroundResource(R.color.black);
		maskView.setAlpha(0.5f);

		maskWindow.setFocusable(true);
		maskWindow.setBackgroundDrawable(getDrawable());
		maskWindow.setOutsideTouchable(true);
		// 将弹出窗口出现的位置设置在屏幕底部中央
		maskWindow.showAtLocation((View) findViewById(R.id.bottom),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		return maskWindow;
	}

	/**
	 * A ShapeDrawable painted transparent, used as the background for both popups.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable((new OvalShape()));
		bgdrawable.getPaint().setColor(
				getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}
}
