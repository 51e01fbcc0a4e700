/*
 * Shows the logged-in user's shop orders as a vertical list of cards and sends taps to different
 * screens according to each order's status code. Each time the fragment becomes visible it sets
 * the title bar and checks the network. It then shows a no-network view with a reload button, a
 * blank view for a user who is not logged in, or sends a get_my_order request whose response fills
 * shops and redraws the list. user, shops and appData are set in onActivityCreated, so visibility
 * changes must arrive after it. A receiver registered in onAttach and removed in onDetach waits
 * for a payment-finished broadcast and opens either the order details or the pay-again screen.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.zbhui.cartpage.DeliTimeDay;
import com.tallarix.zbhui.cartpage.DeliTimePeriod;
import com.tallarix.zbhui.cartpage.DeliTimeSelectDialog;
import com.tallarix.zbhui.cartpage.DeliTimeSelectRstListener;
import com.tallarix.zbhui.homepage.ShopInfoActivity;
import com.tallarix.zbhui.order.MainOrderShop;
import com.tallarix.zbhui.order.MainOrderShopItem;
import com.tallarix.zbhui.order.OrderInfoActivity;
import com.tallarix.zbhui.order.OrderPayAgainActivity;
import com.tallarix.zbhui.order.OrderRejectInfoActivity;
import com.tallarix.zbhui.order.OrderShopIssueActivity;
import com.tallarix.zbhui.order.OrderShopIssueShowActivity;
import com.tallarix.zbhui.order.OrderWaitRecActivity;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOrder extends Fragment
{
	
	/**
	 * Read from the application in onActivityCreated. Its login flag decides between sending a
	 * request and showing the blank view.
	 */
	private User user;
	/**
	 * Emptied at the start of every response, filled while parsing, and read by setOrderShopView
	 * to build the cards.
	 */
	private List<MainOrderShop> shops;
	// 数据请求标识
 	private boolean isFirstOpen;
 	
 	/**
 	 * Provides the connection that queryOrderInfo sends commands through.
 	 */
 	private GuaniuwuApplication appData;
 	
 	private MyReceiver receiver;
 	
 	//fragment was attach
 	@Override
 	public void onAttach(Activity activity) {
 		// The receiver is registered on the activity and removed again in onDetach, so each
 		// attach/detach cycle holds exactly one registration.
 		Log.i("FragmentWallet", "onAttach");

 		// 接收消息
		receiver=new MyReceiver();
 		IntentFilter filter = new IntentFilter();
 		filter.addAction(LocalBroadcastMsg.order_pay_over_toorder);
 		activity.registerReceiver(receiver, filter);
  	    
 	    
 		super.onAttach(activity);
 	}
 	

	 
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
         
        isFirstOpen = true;
        // 缓存操作
        appData = (GuaniuwuApplication) getActivity().getApplication();
        
  		// 用户数据
  		user=((GuaniuwuApplication) getActivity().getApplication()).getUser_2();
  		// 店铺展示数组
  		shops = new ArrayList<MainOrderShop>();
     }

 	
 	@Override
 	public void onDetach() {
 		// 注销消息
 		getActivity().unregisterReceiver(receiver);

 		super.onDetach();
 	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.main_order, container, false);
	}
	 

    @Override
    public void onResume() {
        super.onResume();
      
        
    }
    
    private void setActionBar(){
    	// Swaps in the title-only custom view and then finds the title TextView inside that new
    	// view to set the order menu name.
    	ActionBar bar = getActivity().getActionBar(); 
		bar.setCustomView(R.layout.actionbar_tile_only);
		TextView title = (TextView) bar.getCustomView().findViewById(R.id.menu_name);
		title.setText(getResources().getString(R.string.menu_name_order));
    }
    
    @Override
 	public void onHiddenChanged(boolean hidden) {
    
 		super.onHiddenChanged(hidden);
 		
 		// Only becoming visible triggers work; hiding does nothing. The network is checked before
 		// anything else, so no request is sent while offline.
 		if (!hidden){
 			
 			setActionBar();
 			
 			isFirstOpen = false;

 			if (!GNWUtil.isNetworkConnected(getActivity())){
 				// 为联网
 				showNoNetworkView();
 			}else{
 				showOrders();
 			}
 		}
 	}

    private void showOrders(){
    	// Logged-in users get a server request. Everyone else sees the blank layout without any
    	// request.
    	Log.i("订单","用户登录："+user.isLogin());
    	// 已登录
		if (user.isLogin()){	
			queryOrderInfo();
		}else{
			setOrderBlank();
		}
    }
    
	/**
	 * 显示空白状态 
	 */
	private void setOrderBlank() {
		// Every call empties the list before adding the blank layout, so repeated calls never
		// stack copies. The parameters are FrameLayout parameters, so centring depends on the list
		// sitting in a FrameLayout.
		LinearLayout shopList = (LinearLayout) getView().findViewById(R.id.order_shop_list);
		shopList.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)getView()
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// It is inflated with a null root, so the layout parameters on the inflated root are
		// dropped and the list's own parameters control placement.
		View layout = inflater.inflate(R.layout.main_order_blank, null);
		 
		/**
		 * 容器属性
		 */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		shopList.setLayoutParams(lp);

		shopList.addView(layout);
	}
	
	private void showNoNetworkAlertView(){
		Log.i("首页面", "没有网络");
		PublicAlert.getDialogAlertOk(
				getActivity(),
				getActivity().getResources().getString(R.string.public_dialog_alert_no_network),
				getActivity().getResources().getString(R.string.ok));
	}
	
	private void showNoNetworkView(){
		LinearLayout shopList = (LinearLayout) getView().findViewById(R.id.order_shop_list);
		shopList.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)getView()
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.no_network_public, null);
		 
		/**
		 * 容器属性
		 */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		shopList.setLayoutParams(lp);

		shopList.addView(layout);
		
		// Reload checks the network again: still offline shows an alert, and online goes on to
		// showOrders, which may send the request.
		Button reload = (Button) layout.findViewById(R.id.reload_data);
    	reload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if (!GNWUtil.isNetworkConnected(getActivity())){
					showNoNetworkAlertView();
				}else{
					showOrders();
				} 
			}	 
		});
	}
	
	
	/**
	 * With no shops the blank view is shown. Otherwise each card gets the previous shop's create
	 * time. For example, times A, A, B give a card showing A, a card with its time row collapsed,
	 * and a card showing B.
	 */
	private void setOrderShopView() {
		if (shops.isEmpty()) {
			setOrderBlank();
		} else {
			LinearLayout shopList = (LinearLayout) getView().findViewById(R.id.order_shop_list);
			shopList.removeAllViews();
			
			/**
			 * 容器属性
			 */
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// TOP gravity puts the cards at the top, unlike the centred blank and offline views.
			lp.gravity = Gravity.TOP;
			shopList.setLayoutParams(lp);
			String lastCreateTime = "";
			for (int i = 0; i < shops.size(); i++) {
				View oneShopView = getOneShopView(shops.get(i),lastCreateTime);
				lastCreateTime = shops.get(i).getCreateTime();
				shopList.addView(oneShopView);
			}
		}
	}
	/**
	 * 生成一个店铺订单的界面
	 * 
	 * @param shop
	 * @param lastCreateTime 上一个店铺订单的下单时间，相同时不再重复显示
	 * @return
	 */
	private View getOneShopView(final MainOrderShop shop,String lastCreateTime){
		final LayoutInflater inflater = (LayoutInflater)getView()
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.main_order_ordershop, null);
		TextView tv = (TextView) view.findViewById(R.id.order_create_time);
		// When the time matches, the comparison ignores case. The time row is then shrunk to the
		// global_text_marginleft height and cleared, so it acts only as a spacer between cards of
		// the same order time.
		if(shop.getCreateTime().equalsIgnoreCase(lastCreateTime)){
			LinearLayout.LayoutParams createTimeLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					getActivity().getResources().getDimensionPixelSize(R.dimen.global_text_marginleft));
			tv.setLayoutParams(createTimeLP );	
			tv.setText("");
		}else{
			tv.setText(shop.getCreateTime());
		}

		// shop 的logo
		WebImageView shopImg = (WebImageView) view
				.findViewById(R.id.order_shop_img);
		shopImg.setImageUrl(shop.getLogoUrl());
		
		// shop 的名字
		TextView tv1 = (TextView) view
				.findViewById(R.id.order_shop_name);
		tv1.setText(shop.getShopName());
		
		//判断 itemtype 是不是预售
		if(shop.getItemType()==1){
			TextView shopItemPrepare = (TextView) view
					.findViewById(R.id.shop_item_prepare);
			shopItemPrepare.setVisibility(View.VISIBLE);
		}else{
			TextView shopItemPrepare = (TextView) view
					.findViewById(R.id.shop_item_prepare);
			shopItemPrepare.setVisibility(View.GONE);
		}
		
		// shop 的订单状态
		TextView orderStatus = (TextView) view
				.findViewById(R.id.order_shop_status);
		orderStatus.setText(shop.getOrderStatus());

		// shop 的投诉
		TextView tv2 = (TextView) view
				.findViewById(R.id.order_shop_issue);
		// Code 7 shows "view issue" and opens the issue viewer on tap. Code 6 keeps the label as
		// the layout defines it, with no click. Every other code hides the label.
		if (shop.getOrderStatusCode() == 7){
			tv2.setText(getResources()
					.getString(R.string.main_order_issue_view));
			tv2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					Intent intent = new Intent(getActivity(), OrderShopIssueShowActivity.class);
					intent.putExtra("sid", shop.getSid());
					intent.putExtra("order_shop_id", shop.getId());
					getActivity().startActivity(intent);
				}
			});
		}else if(shop.getOrderStatusCode() == 6){
			//状态6时保持显示，没有链接
		}else{
			tv2.setVisibility(View.GONE);// 隐藏掉
		}
		
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.order_shop_pay_again);
	    // Only status code 1 colours the status text red; the same code sends taps to the
	    // pay-again screen below.
	    if(shop.getOrderStatusCode() == 1){
	    	orderStatus.setTextColor(getResources().getColor(R.color.global_font_color_red));
	    }
	    
		/**
		 * 一件商品
		 */
		WebImageView itemImg = (WebImageView)view.findViewById(R.id.order_shop_item_img);
		// A card shows a single item view, with its image, name, count and total price.
		itemImg.setImageUrl(shop.getItems().getItemImg());
		
		//商品名
		TextView tv3 = (TextView)view.findViewById(R.id.order_shop_item_name);
		tv3.setText(shop.getItems().getItemName());
		
		//商品数量
		TextView tv4 = (TextView)view.findViewById(R.id.order_shop_item_num);
		tv4.setText(
				"共"+shop.getItems().getItemNum()+"件商品");
		
		//商品总价格
		TextView tv5 = (TextView)view.findViewById(R.id.order_shop_price_sum);
		// The price total is kept as an int and formatted by GNWUtil.getPriceText.
		tv5.setText(GNWUtil.getPriceText(shop.getItems().getPriceSum()));
		
		
		/**
		 * 配送时间
		 */
		tv = (TextView)view.findViewById(R.id.order_shop_send_time);
		tv.setText(shop.getItems().getSendTime());
		
		
		
		/**
		 * 底部
		 */
		//进入店铺
		RelativeLayout linkToShop = (RelativeLayout)view.findViewById(R.id.order_shop_link_toshop);
		linkToShop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
				intent.putExtra("name", shop.getShopName());
				intent.putExtra("sid", shop.getSid());
				getActivity().startActivity(intent);
			}		 
		});
		
		//进入订单
		RelativeLayout linkToOrderinfo = (RelativeLayout)view.findViewById(R.id.order_shop_link_toorderinfo);
		linkToOrderinfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The branches cover separate codes, so their order does not matter. For example,
				// code 21 falls in 20 to 22 and opens the reject-info screen, and code 3 falls
				// through to the order details. Only that last branch passes the status code and
				// starts for a result, with request code 10. It is started through the activity,
				// so the result goes to the activity's onActivityResult.
				if(shop.getOrderStatusCode() == 1){
					Intent intent = new Intent(getActivity(), OrderPayAgainActivity.class);
					intent.putExtra("sid", shop.getSid());
					intent.putExtra("order_shop_id", shop.getId());
					getActivity().startActivity(intent);
				}else if(shop.getOrderStatusCode() == 6){ //去投诉
					Intent intent = new Intent(getActivity(), OrderShopIssueActivity.class);
					intent.putExtra("sid", shop.getSid());
					intent.putExtra("order_shop_id", shop.getId());
					getActivity().startActivity(intent);
				}else if(shop.getOrderStatusCode() == 5){
					Intent intent = new Intent(getActivity(), OrderWaitRecActivity.class);
					intent.putExtra("sid", shop.getSid());
					intent.putExtra("order_shop_id", shop.getId());
					getActivity().startActivity(intent);
				}else if(shop.getOrderStatusCode() >= 20 && shop.getOrderStatusCode() <= 22){ //拒接订单
					Intent intent = new Intent(getActivity(), OrderRejectInfoActivity.class);
					intent.putExtra("sid", shop.getSid());
					intent.putExtra("order_shop_id", shop.getId());
					getActivity().startActivity(intent);
				}
				else{
					Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
					intent.putExtra("order_shop_id", shop.getId());
					intent.putExtra("order_status_code", shop.getOrderStatusCode());
					getActivity().startActivityForResult(intent,10);
				}
			}		 
		});
		
		return view;
	}
	
	
	/**
	 * 发送网络数据
	 */
	private void queryOrderInfo() {
		// Builds {"cmd":"get_my_order","data":{"uid":...}} and sends it with a listener. The
		// listener rebuilds shops and redraws the list.
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			// 1查询用户订单
			cmd.put("cmd", "get_my_order");
			// 用户ID
			data.put("uid", user.getUid());
			
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_my_order", cmd,
					new CmdRespListener() {
						@Override
						public void dealResp(Object obj) {
							try {
								shops.clear();
								// For any status code other than 1001 the handler returns after
								// clearing shops but before redrawing, so the cards on screen stay
								// as they were.
								if (((JSONObject) obj)
										.getJSONObject("status")
										.getInt("code") != 1001) {
									return;
								}
								// 获取请求结果
								JSONArray shopList = ((JSONObject) obj)
										.getJSONObject("result")
										.getJSONArray("order_shops");
								// A missing key throws a JSONException, which is caught below.
								// Shops parsed before the failure stay in the list, and the list
								// is still redrawn with them.
								for (int i = 0; i < shopList.length(); i++) {
									MainOrderShop shop = new MainOrderShop();
									shop.setId(shopList.getJSONObject(i)
											.getInt("order_shop_id")); // id
									shop.setSid(shopList.getJSONObject(i)
											.getInt("sid")); // sid
									shop.setLogoUrl(shopList
											.getJSONObject(i).getString(
													"logo_url")); // logo
																	// url
									shop.setShopName(shopList.getJSONObject(
											i).getString("shop_name")); // 商铺名
									shop.setCreateTime(shopList
											.getJSONObject(i).getString(
													"create_time")); // 订单时间
									shop.setOrderStatus(shopList
											.getJSONObject(i).getString(
													"order_status")); // 订单状态
									shop.setOrderStatusCode(shopList
											.getJSONObject(i).getInt(
													"order_status_code")); // 订单状态码
									
									JSONObject oneItem = shopList.getJSONObject(i)
											.getJSONObject("item_view");// 单个商品
									
									MainOrderShopItem item = new MainOrderShopItem();
								    item.setItemImg(oneItem.getString("item_img"));
								    item.setItemName(oneItem.getString("item_name"));
								    item.setPriceSum(oneItem.getInt("price_sum"));
								    item.setSendTime(oneItem.getString("send_time"));
								    item.setItemNum(oneItem.getInt("item_sum"));
								    
									//放入shop
									shop.setItems(item);
								   
									
									shops.add(shop);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 显示界面
							if (getView() == null) {
								return;
							}
							setOrderShopView();
						}

						@Override
						public void dealError() {
						}
					});
		} catch (Exception e1) {
		}
	}
	
	private void setWindowAlpha(float alpha){
		// Sets the alpha of the whole activity window, where 1 means fully opaque.
		WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * 显示配送时间选择
	 * 
	 * @param deliDays
	 */
	private void showTimeSelect(final MainOrderShop shop, List<DeliTimeDay> deliDays, final TextView deliTimeShow){
		// Dims the window to 0.7 while the dialog is open. viewDismiss brings it back to 1,
		// whichever way the dialog closes.
		setWindowAlpha(0.7f);
		
		new DeliTimeSelectDialog(getView().getContext(),deliDays, new DeliTimeSelectRstListener(){
			@Override
			public void onClick(int did, int pid) {}

			@Override
			public void onClick(DeliTimePeriod selectTime) {
				Log.i("配送回调", "时间"+selectTime.getDay()+"-"+selectTime.getbTime());
				
				//打开订单详情
    			Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
				intent.putExtra("order_shop_id", shop.getId());
				Log.i("配送回调", "id="+shop.getId()+";sid="+shop.getSid());
				
				//传递参数
		        Bundle mBundle = new Bundle();
		        mBundle.putSerializable("deli_time", selectTime);
		        intent.putExtras(mBundle);
		        
				getView().getContext().startActivity(intent);
			}
			
			// 关闭窗口后，修改透明度
            @Override
            public void viewDismiss(){
            	setWindowAlpha(1f);
            }
			
		},getActivity().findViewById(R.id.main_order_top),0,0);
	}
	
	
	/**
	 * Listens only for order_pay_over_toorder. Without the order id extra the default of -1 makes
	 * it do nothing. A missing paySuccess defaults to false, which opens the pay-again screen
	 * instead of the order details.
	 */
	private class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			
			if(intent.getAction().equals(LocalBroadcastMsg.order_pay_over_toorder)){
				Log.i("广播", "订单首页接收");
				//1 获取订单id号
				int orderShopId = intent.getIntExtra("order_shop_id_from_orderpay", -1);
				if(orderShopId>-1){
					//2 查询支付是否成功
					boolean paySuccess = intent.getBooleanExtra("paySuccess", false);
					if(paySuccess){
						Intent intent2 = new Intent(FragmentOrder.this.getActivity(), OrderInfoActivity.class);
						intent2.putExtra("order_shop_id", orderShopId);
						intent2.putExtra("is_from_pay", 1);
						getActivity().startActivity(intent2);
					}else{
						Intent intent2 = new Intent(getActivity(), OrderPayAgainActivity.class);
						intent2.putExtra("order_shop_id", orderShopId);
						getActivity().startActivity(intent2);
					}
				}
			}
			
		}
	}
}
