/*
 * Shows one shop order fetched from the server and, when opened with a chosen delivery time, lets
 * the user submit that order and move on to payment. onCreate reads the intent extras, sets up the
 * action bar and a broadcast receiver, then calls initData to send get_order_info. A successful
 * response fills the fields and calls showInfo, which binds them to views and wires the submit,
 * phone, call and bonus handlers. Those fields stay null or zero until that response arrives, so
 * every later request depends on it. A payment-over or logout broadcast finishes the activity, and
 * releaseReceiver unregisters the receiver only once, whichever of finish or onDestroy runs first.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.tallarix.zbhui.cartpage.DeliTimePeriod;
import com.tallarix.zbhui.cartpage.PayOrderActivity;
import com.tallarix.zbhui.homepage.Item;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfoActivity extends Activity{
	
	/**
	 * Application object whose getAppConn() carries every server request and image load made here.
	 */
	private GuaniuwuApplication appData;
	private User user;
	
	/**
	 * orderShopId comes from the intent, with -1 when the extra is missing, and is sent in every
	 * request. orderId and uaid come from the get_order_info response.
	 */
	private int orderShopId,orderId,uaid, orderStatusCode;
	/**
	 * Filled only by the get_order_info success path and stay null until then.
	 */
	private String orderStatus,orderNum,deliTime,recName,recPhone,recAddr,shopLogoUrl,shopName,shopPhone;
	private String backAddress, contactQQ;
	/**
	 * Set from the response's shop object. Prices go through GNWUtil.getPriceText, haveBonus > 0
	 * shows the bonus flag, and haveRentItem 0 hides the rent section. sid is sent back inside
	 * shop_deli_time on submit.
	 */
	private int sumItemNum, deliPrice, realPrice, haveBonus, haveRentItem, sid;
	private List<Item> shopItems;
	
	private boolean isFromPay;
	private MyReceiver myReceiver;
	/**
	 * Non-null only when the intent carried deli_time. It switches showInfo into submit mode.
	 */
	private DeliTimePeriod selectTime;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.order_info);
        
        appData=(GuaniuwuApplication) getApplication();
        
        user=((GuaniuwuApplication) getApplication()).getUser_2();
        
        Intent intent=getIntent();
        
        orderShopId=intent.getIntExtra("order_shop_id", -1);
        orderStatusCode=intent.getIntExtra("order_status_code", -1);
        // Any status code in the intent hides the bottom bar here. showInfo also removes it with
        // GONE whenever no delivery time was passed.
        if(orderStatusCode!=-1){//不是下单时跳过来的页面
        	LinearLayout bottomLayout=(LinearLayout) findViewById(R.id.place_order_bottom);
        	bottomLayout.setVisibility(View.INVISIBLE);
        }
        
        if(intent.getSerializableExtra("deli_time")!=null){
        	selectTime=(DeliTimePeriod) intent.getSerializableExtra("deli_time");
        	Log.i("订单详情","d="+selectTime.getDay()+";b="+selectTime.getbTime());
        }else{
        	Log.i("订单详情","selectTime is null");
        }
        
        isFromPay=false;
        // True only when the extra is exactly 1. A missing extra reads as -1, which gives false.
        if(intent.getIntExtra("is_from_pay", -1)==1){
        	isFromPay=true;
        }
        
        bundleActionbar();
        
        //支付成功后传过来的信息，把此页面finish掉
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.order_pay_over_toorder);
        intentFilter.addAction(LocalBroadcastMsg.payorder_logout_to_usercenter);
	    myReceiver = new MyReceiver();
	    registerReceiver(myReceiver, intentFilter);
	    
        // Runs last, after the action bar and receiver are ready. Its result arrives later through
        // a callback.
        initData();
    }
    
    /**
     * Swaps the action bar content for a custom layout whose back area finishes the activity and
     * whose title shows order_info_name.
     */
    private void bundleActionbar(){
    	ActionBar bar=getActionBar();
    	// Only DISPLAY_SHOW_CUSTOM is set, so the default title and home views are hidden.
    	bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	     bar.setCustomView(R.layout.action_bar_back_info);
	  
	     LinearLayout bk=(LinearLayout) bar.getCustomView().findViewById(R.id.page_bk);
	    bk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderInfoActivity.this.finish();
			}
		});
	    
	    TextView tv=(TextView) bar.getCustomView().findViewById(R.id.shopinfo_name);
	    tv.setText(getResources().getString(R.string.order_info_name));
    }
    
    /**
     * Called only after get_order_info succeeds, and reads the fields that response set.
     */
    private void showInfo(){
    	Log.i("订单详情","显示页面信息");
    	TextView tv=(TextView) findViewById(R.id.order_info_status);
    	tv.setText(orderStatus);
    	
    	tv=(TextView) findViewById(R.id.order_info_ordernum);
    	tv.setText(orderNum);
    	LinearLayout linkOrderinfo=(LinearLayout) findViewById(R.id.order_info_ordernum_link);
    	// When viewing an existing order, a tap on the order number row opens
    	// OrderDeliStatusActivity. When a time was chosen, the row gets no listener and its arrow
    	// is hidden.
    	if(selectTime==null){
    		linkOrderinfo.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				Intent intent=new Intent(OrderInfoActivity.this, OrderDeliStatusActivity.class);
    				intent.putExtra("order_shop_id", orderShopId);
    				// Request code 100. onActivityResult only logs the result.
    				startActivityForResult(intent, 100);
    			}
    		});
    	}else{
    		LinearLayout rightflagLine = (LinearLayout) findViewById(R.id.right_arrow_link_img);
    		rightflagLine.setVisibility(View.INVISIBLE);
    	}
    	
    	tv=(TextView) findViewById(R.id.order_info_sendtime);
    	LinearLayout bottomLayout=(LinearLayout) findViewById(R.id.place_order_bottom);
    	// With a chosen period, the send time shows its description and the submit button posts
    	// order_info_submit. Without one, the server's deli_time is shown and the bottom bar is
    	// removed.
    	if(selectTime!=null){
    		tv.setText(selectTime.getDesc());
    		final Button submit = (Button) findViewById(R.id.place_order_submit);
        	submit.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// Blocks repeated taps while the submit request is in flight. A failed or
    				// rejected submit makes the button clickable again.
    				submit.setClickable(false);
    				try{
        		        // The request carries uid, uaid and order_shop_id, plus a shop_deli_time
        		        // object holding sid, day and the period's begin and end times.
        		        JSONObject cmd=new JSONObject();
        		        JSONObject data=new JSONObject();
        		        
        		        cmd.put("cmd", "order_info_submit");
        		        data.put("uid", user.getUid());
        		        data.put("uaid", uaid);
        		        data.put("order_shop_id", orderShopId);
        		        
        		        JSONObject shopdeliTime=new JSONObject();
        		        shopdeliTime.put("sid", sid);
						shopdeliTime.put("day", selectTime.getDay());
						shopdeliTime.put("time_b", selectTime.getbTime());
						shopdeliTime.put("time_e", selectTime.geteTime());
						
						data.put("shop_deli_time", shopdeliTime);
        		        cmd.put("data",data);
        		        
        		        appData.getAppConn().dealCmd("order_info_submit", cmd,new CmdRespListener(){
        					@Override
        					public void dealResp(Object obj) {
        						try{
        							JSONObject jobj=((JSONObject) obj).getJSONObject("status");
        							if(jobj.getInt("code")==1001){//1001成功
        								
        								// On success the button stays unclickable and
        								// PayOrderActivity opens with order_id and order_shop_id.
        								Intent intent=new Intent(OrderInfoActivity.this, PayOrderActivity.class);
        								intent.putExtra("order_id", orderId);
        								intent.putExtra("order_shop_id", orderShopId);
        								startActivity(intent);
        							}else{
        								// A non-1001 code shows a toast and re-enables the
        								// submit button.
        								submit.setClickable(true);
        								Toast.makeText(getApplicationContext(), getResources().getString(R.string.place_order_submit_err), Toast.LENGTH_SHORT).show();
        							}
        						}catch(Exception e){
        							e.printStackTrace();
        						}
        					}

        					@Override
        					public void dealError() {
        						submit.setClickable(true);
        					}
        				});
        		        
    				}catch (Exception e) {
        				e.printStackTrace();
        			}
    			}
    		});
    	}else{
    		tv.setText(deliTime);
    		bottomLayout.setVisibility(View.GONE);
    	}
    	
    	// A tap sets the split background, copies shopPhone to the clipboard, shows a toast and
    	// then sets the background back to white.
    	final TextView shopPhoneView=(TextView) findViewById(R.id.order_info_shopphone);
    	shopPhoneView.setText(shopPhone);
    	shopPhoneView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopPhoneView.setBackgroundColor(getResources().getColor(R.color.app_split_background));
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(shopPhone);
				Toast.makeText(OrderInfoActivity.this, "商家电话已复制到粘贴板", Toast.LENGTH_SHORT).show();
				shopPhoneView.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
    	ImageView shopPhoneCallView=(ImageView) findViewById(R.id.order_info_shopphone_call);
    	shopPhoneCallView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirm alert dims this window to 0.7 before showing and restores 1 on
				// dismiss. Its ok action dials through ACTION_CALL with a tel: URI, which needs
				// the CALL_PHONE permission.
				new PublicAlert(OrderInfoActivity.this, "确认要联系店家", "取消", "呼叫", getActionBar().getCustomView(), new PublicAlertListener(){
					@Override
					public void showBefore() {
						setWindowAlpha(0.7f);
					}

					@Override
					public void cancel() {
						
					}

					@Override
					public void ok() {
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+shopPhone));
						startActivity(intent);
					}

					@Override
					public void dismiss() {
						setWindowAlpha(1f);
					}
				});
			}
		});
    	
    	tv=(TextView) findViewById(R.id.order_info_recname);
    	tv.setText(recName);
    	tv=(TextView) findViewById(R.id.order_info_recphone);
    	tv.setText(recPhone);
    	tv=(TextView) findViewById(R.id.order_info_recaddr);
    	tv.setText(recAddr);
    	Log.i("订单详情","配送地址："+recAddr);
    	
    	LinearLayout rentLine=(LinearLayout) findViewById(R.id.order_info_rent_info);
    	// A value of 0 hides the rent section. Any other value shows the contact QQ and the return
    	// address.
    	if(haveRentItem==0){
    		rentLine.setVisibility(View.GONE);
    	}else{
    		rentLine.setVisibility(View.VISIBLE);
    		
    		tv=(TextView) findViewById(R.id.order_info_rent_info_qq);
    		tv.setText(contactQQ);
    		tv=(TextView) findViewById(R.id.order_info_rent_info_addr);
    		tv.setText(backAddress);
    	}
    	
    	final ImageView shopImg=(ImageView) findViewById(R.id.order_info_shop_img);
    	// The logo is requested at a square size, using the same dimension for width and height.
    	// An error leaves the image view unchanged.
    	appData.getAppConn().dealUrlImgCmd(shopLogoUrl, getResources().getDimensionPixelSize(R.dimen.cart_shop_logoimg_height), getResources().getDimensionPixelSize(R.dimen.cart_shop_logoimg_height), new CmdRespListener() {
			@Override
			public void dealResp(Object obj) {
				shopImg.setImageBitmap((Bitmap)obj);
			}
			@Override
			public void dealError() {
				
			}
		});
    	tv=(TextView) findViewById(R.id.order_info_shop_name);
    	tv.setText(shopName);
    	
    	LinearLayout shopItemLayout=(LinearLayout) findViewById(R.id.order_info_shop_item_list);
    	// Clearing first stops a repeated showInfo from duplicating rows. Each item is followed by
    	// a divider, so 3 items give 6 children, the last one a divider.
    	shopItemLayout.removeAllViews();
    	for(int i=0;i<shopItems.size();i++){
    		shopItemLayout.addView(getOneItemView(shopItems.get(i)));
    		shopItemLayout.addView(getSplitView());
    	}
    	
    	tv=(TextView) findViewById(R.id.order_info_sum_num);
    	// Concatenating with an empty string turns the int into text. setText(int) would treat the
    	// number as a resource id.
    	tv.setText(""+sumItemNum);
    	
    	tv=(TextView) findViewById(R.id.order_info_sum_deli_price);
    	tv.setText(GNWUtil.getPriceText(deliPrice));
    	
    	tv=(TextView) findViewById(R.id.order_info_sum_pay);
    	tv.setText(GNWUtil.getPriceText(realPrice));
    	
    	// The flag is only ever shown here, never hidden. A tap fetches the bonus description.
    	if(haveBonus>0){
    		ImageView bonus=(ImageView) findViewById(R.id.order_info_bonus_flag);
    		bonus.setVisibility(View.VISIBLE);
    		
    		bonus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getBonusData();
				}
			});
    	}
    }
    
    private View getSplitView(){
    	LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with a null parent means the root's layout parameters are not applied until
    	// addView assigns defaults.
    	return mInflater.inflate(R.layout.split_vertical, null);
    }
    
    /**
     * Builds one item row: the image loads asynchronously, and name, sale price via getPriceText
     * and quantity with a 份 suffix are set at once.
     */
    private View getOneItemView(Item item){
    	LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view=mInflater.inflate(R.layout.order_info_shop_item, null);
    	
    	final ImageView itemImg=(ImageView)view.findViewById(R.id.order_info_shop_item_img);
    	appData.getAppConn().dealUrlImgCmd(item.getCartImg(), getResources().getDimensionPixelSize(R.dimen.cart_shop_item_img_height), getResources().getDimensionPixelSize(R.dimen.cart_shop_item_img_height), new CmdRespListener(){
			@Override
			public void dealResp(Object obj) {
				itemImg.setImageBitmap((Bitmap)obj);
			}
			@Override
			public void dealError() {
			}
		});
    	
    	TextView tv=(TextView) view.findViewById(R.id.order_info_shop_item_name);
    	tv.setText(item.getName());
    	
    	tv=(TextView) view.findViewById(R.id.order_info_shop_item_price);
    	tv.setText(GNWUtil.getPriceText(item.getSalePrice()));
    	
    	tv=(TextView) view.findViewById(R.id.order_info_shop_item_num);
    	tv.setText(item.getCartNumber()+"份");
    	
    	return view;
    }
    
    /**
     * Sends get_order_info with uid and orderShopId. Only status code 1001 fills the fields and
     * calls showInfo. Other codes only log, and dealError does nothing, so the page keeps its
     * layout defaults.
     */
    private void initData(){
        JSONObject cmd=new JSONObject();
        JSONObject data=new JSONObject();
        
        try {
        	cmd.put("cmd", "get_order_info");
	        data.put("uid",user.getUid());
	        data.put("order_shop_id", orderShopId);

	        cmd.put("data",data);
	        
			appData.getAppConn().dealCmd("get_order_info", cmd,new CmdRespListener(){
				@Override
				public void dealResp(Object obj) {
					try{
						JSONObject jobj=((JSONObject) obj).getJSONObject("status");
						if(jobj.getInt("code")==1001){
							Log.i("订单详情","数据处理");
							// Order fields sit under result.order_info, with shop data nested
							// under shop. Any missing key throws a JSONException that is caught
							// below, so showInfo is skipped.
							JSONObject order_info_json=((JSONObject) obj).getJSONObject("result").getJSONObject("order_info");
							uaid=order_info_json.getInt("uaid");
							orderId=order_info_json.getInt("order_id");
							orderStatus=order_info_json.getString("order_status");
							orderNum=order_info_json.getString("order_num");
							deliTime=order_info_json.getString("deli_time");
							recName=order_info_json.getString("rec_name");
							recPhone=order_info_json.getString("rec_phone");
							recAddr=order_info_json.getString("rec_addr");
							
							haveBonus=order_info_json.getInt("have_bonus");
							
							JSONObject shop_json=order_info_json.getJSONObject("shop");
							sid=shop_json.getInt("sid");
							shopName=shop_json.getString("shop_name");
							shopLogoUrl=shop_json.getString("logo_url");
							sumItemNum=shop_json.getInt("sum_item_num");
							deliPrice=shop_json.getInt("deli_price");
							realPrice=shop_json.getInt("real_price");
							
							shopPhone=shop_json.getString("shop_phone");
							
							backAddress=shop_json.getString("back_address");
							haveRentItem=shop_json.getInt("have_rent_item");
							contactQQ=shop_json.getString("contact_qq");
							
							JSONArray shop_item_json=shop_json.getJSONArray("shop_items");
							
							// A fresh list for each response. Each array entry maps item_name,
							// item_img, sale_price and number onto a new Item.
							shopItems=new ArrayList<Item>();
							for(int i=0;i<shop_item_json.length();i++){
								Item item2=new Item();
								item2.setName(shop_item_json.getJSONObject(i).getString("item_name"));
								item2.setCartImg(shop_item_json.getJSONObject(i).getString("item_img"));
								item2.setSalePrice(shop_item_json.getJSONObject(i).getInt("sale_price"));
								item2.setCartNumber(shop_item_json.getJSONObject(i).getInt("number"));
								shopItems.add(item2);
							}
							
							showInfo();
						}else{
							Log.i("订单详情","数据无效");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void dealError() {
					
				}
			});
        }catch(Exception e){
        	
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Nothing is refreshed after returning from OrderDeliStatusActivity. The result code is
        // only logged.
        Log.i("订单详情","onActivityResult："+resultCode);
    }
    
    /**
     * Below full opacity, the window also gets the dim-behind flag. At full opacity the dim-behind
     * flag is cleared again.
     */
    private void setWindowAlpha(float alpha){
		// The attributes are read, changed and set back, because editing the returned params alone
		// does not update the window. This dims the page while PublicAlert is shown.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
    	lp.alpha = alpha;
    	getWindow().setAttributes(lp);
    	if(alpha!=1){
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
    	}else{
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	}
	}
    
    /**
     * Both registered actions end the activity. The action check repeats the IntentFilter set in
     * onCreate.
     */
    private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(LocalBroadcastMsg.order_pay_over_toorder) || 
					intent.getAction().equals(LocalBroadcastMsg.payorder_logout_to_usercenter)){
				Log.i("广播","店铺接收广播");
				OrderInfoActivity.this.finish();
			}
		}
	}
	
    @Override
	public void finish() {
		// Unregistering here stops broadcasts from reaching an activity that is already finishing.
		releaseReceiver();
		super.finish();
	}
    
    @Override
	protected void onDestroy() {
		releaseReceiver();
		super.onDestroy();
	}
    
    private void releaseReceiver() {
		if(myReceiver!=null){
			// Nulling the field makes a second call a no-op. Unregistering the same receiver twice
			// would throw IllegalArgumentException.
			unregisterReceiver(myReceiver);
			myReceiver=null;
		}
	}
    
    /**
     * Posts get_order_bonus_desc with uid, phone_code and order_shop_id. On 1001 it opens the
     * bonus dialog with bonus_desc, and any other outcome is ignored.
     */
    private void getBonusData(){
		JSONObject cmd=new JSONObject();
		JSONObject data=new JSONObject();
		
		try {
			cmd.put("cmd", "get_order_bonus_desc");
			data.put("uid", user.getUid());
			data.put("phone_code", user.getPhoneCode());
			data.put("order_shop_id", orderShopId);
			
			cmd.put("data",data);
			appData.getAppConn().dealCmd("get_order_bonus_desc", cmd,new CmdRespListener(){
				@Override
				public void dealResp(Object obj) {
					try{
						JSONObject jobj=((JSONObject) obj).getJSONObject("status");
						
						//返回1001时，代表成功，可以展示红包
						if(jobj.getInt("code")==1001){
							JSONObject result_json=((JSONObject) obj).getJSONObject("result");
							String bonus_desc = result_json.getString("bonus_desc");
							
							getBonusDialog(bonus_desc);
						}
						
					}catch(Exception e){}
				}

				@Override
				public void dealError() {
				}
			});
		}catch(Exception e){
		}
		
	}
    
    /**
     * The claim button posts get_order_bonus_money. On 1001 it opens BonusMoneyActivity with
     * bonus_money, and on other codes it shows the server's msg. The dialog is returned after it
     * is shown.
     */
    public Dialog getBonusDialog(String bonus_desc){
		final Dialog dialog;
        
        LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=mInflater.inflate(R.layout.order_bonus_dialog, null);
        
        TextView descTV=(TextView) layout.findViewById(R.id.bonus_desc);
        descTV.setText(bonus_desc);
        
        dialog=new AlertDialog.Builder(this).create();
        
        LinearLayout close=(LinearLayout) layout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        final TextView bt=(TextView) layout.findViewById(R.id.get_bonus_bt);
        bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled until a reply comes. A response always dismisses the dialog first,
				// while dealError only re-enables the button.
				bt.setClickable(false);
				JSONObject cmd=new JSONObject();
				JSONObject data=new JSONObject();
				
				try {
					cmd.put("cmd", "get_order_bonus_money");
					data.put("uid", user.getUid());
					data.put("phone_code", user.getPhoneCode());
					data.put("order_shop_id", orderShopId);
					
					cmd.put("data",data);
					appData.getAppConn().dealCmd("get_order_bonus_money", cmd,new CmdRespListener(){
						@Override
						public void dealResp(Object obj) {
							dialog.dismiss();
							try{
								JSONObject jobj=((JSONObject) obj).getJSONObject("status");
								
								//返回1001时，代表领取成功
								if(jobj.getInt("code")==1001){
									JSONObject result_json=((JSONObject) obj).getJSONObject("result");
									
									Intent intent=new Intent(OrderInfoActivity.this,BonusMoneyActivity.class);
									intent.putExtra("bonus_money", result_json.getInt("bonus_money"));
									startActivity(intent);
									
								}else{
									GNWUtil.Alert(OrderInfoActivity.this, jobj.getString("msg"));
								}
								
							}catch(Exception e){}
						}

						@Override
						public void dealError() {
							bt.setClickable(true);
						}
					});
				}catch(Exception e){
				}
				
			}
		});
        
        // Layout changes come after show() because the dialog's window is set up during show.
        // setContentView then replaces the alert's own content with the inflated layout.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.TOP|Gravity.CENTER);
        
        WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
        
        // With TOP gravity, y is a pixel offset down from the top edge.
        lp.y=150;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
        @SuppressWarnings("deprecation")
		int max_width=wm.getDefaultDisplay().getWidth();
        // The width is the screen width minus 40 pixels, so a 1080-pixel screen gives 1040.
        lp.width = max_width-40;
        // 按 336:421 的宽高比计算对话框高度
        lp.height = lp.width*421/336;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(layout);
        
        return dialog;
    }
}
