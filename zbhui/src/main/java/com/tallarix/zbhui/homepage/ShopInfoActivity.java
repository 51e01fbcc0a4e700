/*
 * Shows one shop's header (name, follower count, logo, collection state) and a paged,
 * pull-to-refresh list of its items, with a popup class filter and a collect/uncollect toggle.
 * onCreate reads the shop id from the intent, sends the shop info, search list and first items
 * page requests through appData.getAppConn().dealCmd, and wires the listeners; each callback then
 * updates the shared Shop object, the search list or the list adapter. Item paging depends on
 * currentPage, showClassId, isPageEnd, isQueryDataOver and itemsRequestSeq together: getItemsData
 * sends only while isQueryDataOver is true, and only the newest request's callback may set it
 * again. Two broadcasts, registered in onCreate and unregistered in onDestroy, close the screen.
 */
package com.tallarix.zbhui.homepage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.AppLog;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfoActivity extends Activity {
	private ActionBar bar;
	private Activity act;
	private User user;
	private GuaniuwuApplication appData;
	private MyReceiver myReceiver;
	private Shop shop;
	private PullToRefreshListView listView;//商品列表
	private TabListAdapter tabListAdapter;
	private List<Item> items;
	/**
	 * Zero-based page number sent as page_no; when a response arrives while it is 0, setItemViews
	 * replaces the adapter instead of appending.
	 */
	private int currentPage = 0;
	/**
	 * Copied from is_end of the latest accepted response; while true, scrolling requests no more
	 * pages, and only a pull refresh sets it back to false.
	 */
	private boolean isPageEnd;
	private boolean isQueryDataOver;//是否查询到数据，防止用户多次滑动到底部，造成数据重复查询
	private int MAX_WIDTH;
	private int itemPerLine;
	/**
	 * 0 is also the class id of the "全部" entry that setItemSearchList places before the server
	 * entries.
	 */
	private int showClassId = 0;//列表按照类别来显示的id
	/**
	 * Time of the last accepted collect tap; taps within 2000 ms of it are ignored.
	 */
	private long lastCollectClickTime = 0;//点击收藏的时间
	private boolean isShowSaleNowItem;//是否是在售商品
	/**
	 * Null until the search list response is parsed, or after parsing fails; showItemSearchView
	 * shows nothing while it is null.
	 */
	private List<ShopSearchItem> searchItemList;//搜索列表
	/**
	 * Incremented for each item request; each callback keeps its own copy and ignores itself once
	 * a newer request exists.
	 */
	private int itemsRequestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.shop_info);
		Log.i("ShopInfoActivity", "onCreate");
		setActionBar();
		showClassId = 0;
		// An absent extra or 0 shows on-sale items; any other value shows the other tab. Here the
		// flag only decides the label colors.
		if(getIntent().getIntExtra("showItemType", 0) == 0){
			isShowSaleNowItem = true;
		}else{
			isShowSaleNowItem = false;
		}
		// Needs the content view, because it looks up the two tab labels.
		setItemTypeNowColor();
		
		Log.i("ShopInfoActivity", "显示类别：" + showClassId);
		
		appData = (GuaniuwuApplication) getApplication();
		act = this;
		user = ((GuaniuwuApplication) getApplication()).getUser_2();
		//广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.item_info_click_tocart);
		intentFilter.addAction(LocalBroadcastMsg.login_success_to_usercenter);
		myReceiver = new MyReceiver();
		// Paired with unregisterReceiver in onDestroy; removing either side breaks that pairing.
		registerReceiver(myReceiver, intentFilter);
		
		Intent intent2 = getIntent();
		shop = new Shop();
		// An absent sid becomes 0. The id must be set before any request below reads it.
		shop.setId(intent2.getIntExtra("sid", 0));
		
		// If building the JSON throws, the exception is swallowed and the request is still sent
		// with whatever fields were put.
		JSONObject cmd = new  JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "shop_info");
			data.put("uid",((GuaniuwuApplication) getApplication()).getUser_2().getUid());
			data.put("sid", shop.getId());
			cmd.put("data", data);
		} catch (Exception e1) {
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		MAX_WIDTH = wm.getDefaultDisplay().getWidth();
		listView = (PullToRefreshListView)findViewById(R.id.tab_shop_info_listview);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if(!isPageEnd){
					// Fires near the bottom: with 14 rows and 5 visible from row 8, 13 > 12
					// requests the next page; starting at row 7 gives 12, which does not.
					if(firstVisibleItem + visibleItemCount > totalItemCount - 2){//滑动到倒数第二个
						if(isQueryDataOver){//如果第一次查询的数据还没有返回，那么就不会让其继续查询下一页
							Log.i("首页", "请求下一页数据");
							// Incremented only when isQueryDataOver is true, so getItemsData will
							// really send the request for this page.
							currentPage++;
							getItemsData();
						}
					}
				}
			}
		});
		// Pull refresh restarts at page 0. It forces isQueryDataOver to true so a request goes out
		// even while another is pending; the sequence check then discards the older reply.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isPageEnd = false;
				currentPage = 0;
				isQueryDataOver = true;
				getItemsData();
			}
		});
		// Gives the list an empty adapter before any data; the first page's response replaces it.
		tabListAdapter = new TabListAdapter(appData.getAppConn());
		listView.setAdapter(tabListAdapter);
		isQueryDataOver = true;//一开始是没有查询数据的
		isPageEnd = false;
		
		itemPerLine = Integer.parseInt(getResources().getString(R.string.shop_item_num_perline));
		
		// Any missing field throws into the catch. Setters that already ran keep their values, but
		// the header views are not refreshed.
		appData.getAppConn().dealCmd("shop_info", cmd, new CmdRespListener() {
			@Override
			public void dealResp(Object obj) {
				try {
					JSONObject shopItems=((JSONObject) obj).getJSONObject("result");
					shop.setName(shopItems.getString("name"));
					shop.setPeopleSum(shopItems.getInt("people_sum"));
					shop.setLogo(shopItems.getString("logo_url"));
					// 0 means not collected; any other value counts as collected.
					if(shopItems.getInt("collection")==0){
						shop.setCollection(false);
					}else{
						shop.setCollection(true);
					}
					showShopStarAndPeople();
					setShopCollectionView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void dealError() {
			}
	    });
		setItemSearchList();
		collectionBundle();
		getItemsData();
	}
	//设置关注人数
	private void setShopPeopleSum(){
		TextView peopleSum = (TextView)findViewById(R.id.shopinfo_people_sum);
		// Reads the count that the collect response just stored in shop.
		peopleSum.setText(""+shop.getPeopleSum());
	}
	//商品类别显示的时候颜色改变
	private void setItemTypeNowColor(){
		TextView saleNow = (TextView) findViewById(R.id.shop_info_sale_now);
		TextView salePrepare = (TextView) findViewById(R.id.shop_info_sale_prepare);
		if(isShowSaleNowItem){
			saleNow.setTextColor(getResources().getColor(R.color.global_block_color_green));
			salePrepare.setTextColor(getResources().getColor(R.color.global_font_color_black_11));
		}else{
			saleNow.setTextColor(getResources().getColor(R.color.global_font_color_black_11));
			salePrepare.setTextColor(getResources().getColor(R.color.global_block_color_green));
		}
	}
	private void setActionBar() {
		bar = getActionBar();
		// Only the custom view is shown, so the default title and home icon are hidden.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_shopinfo);

		//点击返回按钮
		LinearLayout bk = (LinearLayout) bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("商品详情", "点击返回");
				ImageView imgBack = (ImageView)bar.getCustomView().findViewById(R.id.page_bk_arrow);
				imgBack.setImageResource(R.drawable.title_btn_back_off);
				finish();
			}
		});
		
		//点击搜索
		LinearLayout search = (LinearLayout) findViewById(R.id.shopinfo_search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("产品搜索点击", "" + System.currentTimeMillis());
				showItemSearchView();
			}
        });
	}
	//关注改变时的提示
	private void showCollectionChangeAlert(String info){
		// Uses a custom inflated layout so the message can be shown centered on screen.
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View alert = inflater.inflate(R.layout.address_change_alert, null);
		TextView tv = (TextView)alert.findViewById(R.id.alterinfo);
		tv.setText(info);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(alert);
		toast.show();  
	}
	//店铺信息显示
    private void showShopStarAndPeople(){
   	 
   	 TextView peopleSum=(TextView)findViewById(R.id.shopinfo_people_sum);
   	 peopleSum.setText(shop.getPeopleSum()+"");
   	 
   	 TextView shopName=(TextView)findViewById(R.id.shopinfo_name);
   	 shopName.setText(shop.getName());
   	 
   	 WebImageView shopLogo=(WebImageView)findViewById(R.id.shopinfo_logourl);
   	 // The logo is loaded from the URL given in the shop info response.
   	 shopLogo.setImageUrl(shop.getLogo());
   	 
    }
    //关注显示的图片转换
    private void setShopCollectionView() {
		ImageView iv = (ImageView)findViewById(R.id.shopinfo_collection_img);
		if (shop.isCollection()) {
			iv.setImageResource(R.drawable.icon_collect_selected);
		} else {
			iv.setImageResource(R.drawable.icon_collect_normal);
		}
	}
	//关注控件点击
    private void collectionBundle() {
		final ImageView collect = (ImageView) findViewById(R.id.shopinfo_collection_img);
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: a tap accepted at 10000 ms makes a tap at 11500 return (1500 < 2000),
				// and one at 12000 goes through. Only accepted taps move lastCollectClickTime.
				if(System.currentTimeMillis() - lastCollectClickTime < 2000){//两秒内不允连续点击
					return;
				}
				lastCollectClickTime = System.currentTimeMillis();
				// A guest is not sent a request: a login broadcast goes out, a toast is shown and
				// this screen closes.
				if (!user.isLogin()) {
					Intent intent = new Intent(LocalBroadcastMsg.cart_place_order_touser);
					sendBroadcast(intent);
					Log.i("广播", "店铺收藏发送要求登录");
					Toast.makeText(getApplicationContext(), 
							getResources().getString(R.string.main_cart_login_please),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Disabled until the response or error is handled, or until building the request fails.
					collect.setClickable(false);
					try {
						 final String CMD;
						 // The command is chosen from the state before the request; the success
						 // branch then flips that state.
						 if (shop.isCollection()) {
							 CMD = "del_collect_shop";
						 } else {
							 CMD = "collect_shop";
						 }
						 JSONObject cmd = new JSONObject();
						 cmd.put("cmd", CMD);
						 JSONObject data = new JSONObject();
						 data.put("uid", user.getUid());
						 data.put("phone_code", user.getPhoneCode());
						 data.put("sid", shop.getId());
						 cmd.put("data", data);
						 appData.getAppConn().dealCmd(CMD, cmd, new CmdRespListener() {
							 public void dealResp(Object obj) {
								try {
									JSONObject status = ((JSONObject) obj).getJSONObject("status");
									// 1001 is the only code treated as success; any other code
									// shows the server's msg in an alert.
									if (status.getInt("code") == 1001) {
										JSONObject result = ((JSONObject) obj).getJSONObject("result");
										shop.setPeopleSum(result.getInt("people_sum"));
										if (shop.isCollection()) {
											showCollectionChangeAlert("取消收藏成功");
											shop.setCollection(false);
										} else {
											showCollectionChangeAlert("收藏成功，可在首页优先显示");
											shop.setCollection(true);
										}
										setShopCollectionView();
										setShopPeopleSum();
									} else {
										GNWUtil.Alert(act, status.getString("msg"));
									}
								} catch (Exception e) {
								}
								// Re-enabled after success, after a failure code and after a parse
								// exception alike.
								collect.setClickable(true);
							 }
							 public void dealError() {
								 collect.setClickable(true);
							 }
						 });
					 } catch (Exception e) {
						 // Building the request failed, so no callback will arrive to re-enable
						 // the button.
						 collect.setClickable(true);
				    }
				}
			}
		});
	}
    //设置搜索列表内容
    private void setItemSearchList(){
    	JSONObject cmd = new JSONObject();
    	JSONObject data = new JSONObject();
    	try {
			cmd.put("cmd", "shop_info_search_list");
			data.put("sid", shop.getId());
			cmd.put("data", data);
	        appData.getAppConn().dealCmd("shop_info_search_list", cmd, new CmdRespListener() {
	        	public void dealResp(Object obj) {
	        		try {
						JSONObject status = ((JSONObject) obj).getJSONObject("status");
						if (status.getInt("code") == 1001) {
							JSONObject result = ((JSONObject) obj).getJSONObject("result");
							if(!(searchItemList==null)){
								searchItemList.clear();
							}
							searchItemList = new ArrayList<ShopSearchItem>(); 
							JSONArray itemListJson = result.getJSONArray("search_list");
							ShopSearchItem searItem;
							JSONObject itemJson;
							for(int i = 0;i<itemListJson.length();i++){
								itemJson = itemListJson.getJSONObject(i);
								searItem = new ShopSearchItem();
								searItem.setClassId(itemJson.getInt("class_id"));
								searItem.setSearchChar(itemJson.getString("search_char"));
								searItem.setClassName(itemJson.getString("class_name"));
								searchItemList.add(searItem);
							}
							// Final order is a blank entry with class id -1, then "全部" with id 0,
							// then the server entries, then the same blank object again. Example:
							// 3 server entries give 6 entries.
							searItem = new ShopSearchItem();
							searItem.setClassId(0);
							searItem.setClassName("全部");
							searItem.setSearchChar("");
							searchItemList.add(0, searItem);
							
							ShopSearchItem searItem1 = new ShopSearchItem();
							searItem1.setClassId(-1);
							searItem1.setClassName("");
							searItem1.setSearchChar("");
							searchItemList.add(0, searItem1);
							searItem1.setClassId(-1);
							searItem1.setClassName("");
							searItem1.setSearchChar("");
							searchItemList.add(searItem1);
						}
					} catch (Exception e) {						
						// After a parse failure the popup is disabled. A non-1001 status leaves
						// the previous list as it was.
						searchItemList = null;
					}
	        	}
				@Override
				public void dealError() {
				}
			});
		} catch (Exception e1) {	
		}    	
    }
    //设置背景透明
    private Drawable getDrawable(){
    	// An oval painted transparent, so the popup gets a background that draws nothing.
    	ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(this.getResources().getColor(android.R.color.transparent));
		return bgdrawable;
    }
    //商品搜索列表弹出层
	private void showItemSearchView() {			
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Nothing to show until the search list has loaded.
		if(searchItemList == null){
			return;
		}
		View layout = inflater.inflate(R.layout.shop_item_search_list, null);	
		SearchItemAdapter searchAdapter = new SearchItemAdapter(this, searchItemList);
		final SearchItemListView searchListView = (SearchItemListView)layout.findViewById(R.id.shop_info_search_list);
		searchListView.setAdapter(searchAdapter);
		// Height is four item-heights of the dimension resource.
		final PopupWindow addrSelectWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.deli_time_select_dialog_item_height)*4){	
			@Override
			public void dismiss() {
				super.dismiss();
				Log.i("弹出层", "消失");
			}
		};
		// The mask is shown here, before the list popup is shown at the end, so the list popup
		// sits above it. Dismissing the mask also dismisses the list popup.
		final PopupWindow mask = addMask(addrSelectWindow);
		LinearLayout  ok = (LinearLayout)layout.findViewById(R.id.ok);
	    ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Log.i("产品搜索", "选中位置：" + searchItemList.get(searchListView.getSelectPos()).getClassName());
				// Picking a blank end entry sends class id -1 as-is.
				showClassId = searchItemList.get(searchListView.getSelectPos()).getClassId();
				currentPage = 0;
				// Forces a new request for page 0 even if one is pending; itemsRequestSeq makes
				// the older reply be ignored.
				isQueryDataOver = true;
				getItemsData();
				addrSelectWindow.dismiss();
				mask.dismiss();
				Log.i("弹出层", "点击");
			}
		}); 
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		addrSelectWindow.setAnimationStyle(R.style.popupAnimation);
		addrSelectWindow.showAtLocation((View) findViewById(R.id.tab_shop_info_listview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private PopupWindow addMask(final PopupWindow win){
		LinearLayout maskView = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Dismissing the mask, by a tap on it or otherwise, also closes the popup it covers.
		final PopupWindow maskWindow = new PopupWindow(maskView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT){
			@Override
			public void dismiss() {
				super.dismiss();
				win.dismiss();
				Log.i("覆盖层", "消失");
			}
		};
		maskView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Log.i("覆盖层", "点击");
				maskWindow.dismiss();
			}
		});
		maskView.setBackgroundResource(R.color.black);
		// Black at half opacity dims the screen behind the list popup.
		maskView.setAlpha(0.5f);
		// Being focusable lets the mask window take touches and key events.
		maskWindow.setFocusable(true);
		maskWindow.setBackgroundDrawable(getDrawable());
		maskWindow.setOutsideTouchable(true);			 
		maskWindow.showAtLocation((View) findViewById(R.id.tab_shop_info_listview),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return maskWindow;
	}
	
	protected void onResume() {
		super.onResume();
		AppLog.i("ShopInfoActivity onResume");
	};
	
	protected void onStop() {
		super.onStop();
		AppLog.i("ShopInfoActivity onStop");
	};

	@Override
	public void finish() {
		// Calls this activity's own onActivityResult with request code 111, result 1 and no data
		// before closing; this class does not override it.
		onActivityResult(111, 1, null);
		super.finish();
	}	
	
	protected void onDestroy() {
		super.onDestroy();
		AppLog.i("ShopInfoActivity onStop");
		unregisterReceiver(myReceiver);
	};
	//广播接收
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both registered actions simply close this screen.
			if(intent.getAction().equals(LocalBroadcastMsg.item_info_click_tocart)){
				Log.i("广播", "店铺接收广播");
				finish();
			}else if(intent.getAction().equals(LocalBroadcastMsg.login_success_to_usercenter)){
				finish();
			}
		}
	}
	//获取商品数据
	private void getItemsData() {
		// True means no item request is outstanding; it is cleared here and set again by the latest
		// request's response or error callback, or by a refresh or class change.
		if(isQueryDataOver){
			isQueryDataOver = false;
			// Example: request 1 is pending when a refresh sends request 2. Reply 1 sees 1 != 2
			// and returns without touching the list or the flags.
			final int seq = ++itemsRequestSeq;
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				 cmd.put("cmd", "shop_info_items");
				 data.put("page_no", currentPage);
				 data.put("sid", shop.getId());
				 data.put("page_no", currentPage);
				 data.put("class_id", showClassId); 
				 cmd.put("data", data);
				 appData.getAppConn().dealCmd("shop_info_items", cmd, new CmdRespListener() {
					@Override
					public void dealResp(Object obj) {
						if(seq != itemsRequestSeq){
							return;
						}
						try {
							JSONObject rs = ((JSONObject) obj).getJSONObject("result");		
							//是否为最后一页
							if(rs.getInt("is_end") == 1){
								isPageEnd = true;		
							}else{
								isPageEnd = false;
							}
							setItemViews(rs.getJSONArray("items"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even after a parse failure, so the refresh indicator stops and
						// paging can continue.
						listView.onRefreshComplete();
						isQueryDataOver = true;//请求数据返回，可以继续请求下一页数据
					}
					@Override
					public void dealError() {
						if(seq != itemsRequestSeq){
							return;
						}
						listView.onRefreshComplete();
						isQueryDataOver = true;//请求数据返回，可以继续请求下一页数据
					}
			     });
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		}
	}
	//设置商品列表数据
	private void setItemViews(JSONArray obj){
		if(this.items!=null){
			this.items = new ArrayList<Item>();
		}
		List<TabListItemObject> items = new ArrayList<TabListItemObject>();
		new TabListItemObject();
		try {
			for (int i = 0; i < obj.length(); i++) {
				JSONObject one = obj.getJSONObject(i);
				TabListItemObject oneItem = new TabListItemObject();
				oneItem.setId(one.getInt("siid"));
				oneItem.setImg(one.getString("item_img_main"));
				oneItem.setName(one.getString("item_name"));
				items.add(oneItem);
			}			
			//首次查询数据和刷新数据
			if (currentPage == 0) {
				tabListAdapter = new TabListAdapter(appData.getAppConn());
				listView.setAdapter(tabListAdapter);
			}
			// Rows are added only after the whole array parses, so a bad entry means none of this
			// page's rows are added.
			tabListAdapter.addTabListItemObject(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
