/*
 * Shows a user's wallet history grouped by month. onCreate loads the layout, takes the application
 * object and its user, sets up a back-button action bar and then calls init. init sends a
 * "get_my_accounts" command carrying the user's uid through the application's connection. The
 * response listener turns each month in "account_list" into UserAccount objects.
 * showMonthAccountView appends one block per month to the page container, with one row per entry
 * from getOneAccountView; that method uses getImgByType to pick an icon and drops entries that
 * have none.
 */
package com.tallarix.zbhui.wallet;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountListActivity extends Activity {

	private GuaniuwuApplication appData;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and this one is what lets
		// showActionBar get a non-null bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.user_accounts);
		
		appData = ((GuaniuwuApplication)getApplication());
		user = ((GuaniuwuApplication)getApplication()).getUser_2();
		
		showActionBar();
		init();
		
	}

	private void showActionBar(){
		ActionBar actionBar = getActionBar();
		// Only DISPLAY_SHOW_CUSTOM is set, so the default title and home icon are hidden and just
		// the custom layout shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_back_info);
        
        TextView nowTitle = (TextView)actionBar.getCustomView().findViewById(R.id.shopinfo_name);
        nowTitle.setText(getResources().getString(R.string.main_wallet_account));
        
        LinearLayout back = (LinearLayout)actionBar.getCustomView().findViewById(R.id.page_bk);
        back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			} 
        	
        });
	}
	
	/**
	 * Empties the month container so a new response replaces earlier months instead of appending
	 * after them.
	 */
	private void clearHisAccountView(){
		LinearLayout acountsView = (LinearLayout)findViewById(R.id.user_accounts_list);
		acountsView.removeAllViews();
		
	}
	
	/**
	 * Inflates one month block, adds its rows in list order, and appends the block at the end of
	 * the page container, so months appear in the order the caller passes them. Each row is full
	 * width with the fixed height from global_height_56.
	 */
	private void showMonthAccountView(String monthName, List<UserAccount> accountList){
		View view = 
				((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_account_month, null);
		
		TextView name = (TextView)view.findViewById(R.id.user_account_month_no);
		name.setText(monthName);
		
		LinearLayout.LayoutParams accountLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						getResources().getDimensionPixelSize(R.dimen.global_height_56));
		
		LinearLayout itemList = (LinearLayout)view.findViewById(R.id.user_account_month_list);
		itemList.removeAllViews();
		for(UserAccount one : accountList)
		{
			View itemView = getOneAccountView(one);
			// entries of an unknown type have no view
			if( itemView != null )
				itemList.addView(itemView, accountLP);
		}
		
		LinearLayout userAccList = (LinearLayout)findViewById(R.id.user_accounts_list);
		userAccList.addView(view);
	}
	

	/**
	 * Returns -1 for any type not listed, such as EVENT_REBACK (20), and getOneAccountView treats
	 * that value as "no row". Both purchase types share one icon.
	 */
	private int getImgByType(int event_type){
		int retRID = -1;
		switch(event_type){
			case UserAccount.EVENT_BUY_ORDER:
				retRID = R.drawable.icon_account_buy;
				break;
				
			case UserAccount.EVENT_BUY_ORDER_SHOP:
				retRID = R.drawable.icon_account_buy;
				break;
			case UserAccount.EVENT_RECHARGE_ALIPAY:
				
				retRID = R.drawable.icon_account_alipay;
				break;
			case UserAccount.EVENT_RECHARGE_CARD:
				
				retRID = R.drawable.icon_account_card;
				break;
			case UserAccount.EVENT_RECHARGE_WECHAT:
				retRID = R.drawable.icon_pay_wallet;
				break;
			
		}
		return retRID;
	}
	
	/**
	 * Returns null instead of a row when the type has no icon, so callers must check for null
	 * before adding the view.
	 */
	private View getOneAccountView(UserAccount one){
		View view =
				((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_account_one, null);

		ImageView img = (ImageView)view.findViewById(R.id.user_account_one_img);
		
		int rid = getImgByType(one.getEventType());
		
		if( rid == -1 )
		{
			view = null;
		}
		else
		{
			img.setImageResource(rid);
			
			TextView tv = (TextView)view.findViewById(R.id.user_account_one_name);
			tv.setText(one.getEventDesc());
			
			tv = (TextView)view.findViewById(R.id.user_account_one_time);
			tv.setText(one.getMonthDay());
			
			tv = (TextView)view.findViewById(R.id.user_account_one_money);
			String priceShow = "";
			// Zero counts as a gain and shows "+ ". A loss is negated before formatting, so -250
			// becomes "- " followed by getPriceText(250).
			if( one.getVaryMoney() >= 0 )
			{
				priceShow += "+ "+GNWUtil.getPriceText(one.getVaryMoney());
			}
			else
			{
				priceShow += "- "+GNWUtil.getPriceText(one.getVaryMoney()*(-1));
			}
			tv.setText(priceShow);
		
		}
		return view;
	}
	
	/**
	 * The request has the shape {"cmd":"get_my_accounts","data":{"uid":...}}, and the parsed reply
	 * reaches dealResp in the listener below.
	 */
	private void init(){
				
		try{
			
		
			JSONObject cmdObj = new JSONObject();
			
			JSONObject dataJson = new JSONObject();
			
			
			
			cmdObj.put("cmd", "get_my_accounts");
			dataJson.put("uid", user.getUid());
			
			cmdObj.put("data", dataJson);
			
			
			
			appData.getAppConn().dealCmd("get_my_accounts", cmdObj, 
				new CmdRespListener(){

					@Override
					public void dealError() {
						
						
					}

					@Override
					public void dealResp(Object resJsonObj) {
						
						try{
							int code = ((JSONObject)resJsonObj).getJSONObject("status").getInt("code");
							// Only status code 1001 rebuilds the list. Any other code leaves the
							// rows already on screen untouched.
							if( code == 1001 )
							{
								
								JSONObject resultJS = ((JSONObject)resJsonObj ).getJSONObject("result");
								
								
								
							    // The clearing happens after "result" is read, so a reply without
							    // it throws before the old rows are removed.
							    clearHisAccountView();
							    
                                JSONArray accountListJson=resultJS.getJSONArray("account_list");
                      
                                List<UserAccount> accounts = null;
                                
                                // Each month object yields one block. For example, an account_list
                                // of two months with three and one entries gives two blocks with
                                // three and one rows, in array order.
                                for(int i = 0; i < accountListJson.length(); i++){
                                	JSONObject onemonth = accountListJson.getJSONObject(i);
                                	
                                	String monthName = onemonth.getString("month_name");
                                	
                                	JSONArray accountArr = onemonth.getJSONArray("list");
                                	
                                	if( accounts != null )
                                		accounts.clear();
                                	
                                	// Each month gets a new list, so the rows of one month are
                                	// built only from that month's entries.
                                	accounts = new ArrayList<UserAccount>(); 
                                	
                                	for(int j=0; j < accountArr.length(); ++j)
                                	{
                                		UserAccount one = new UserAccount();
                                		one.setEventType(accountArr.getJSONObject(j).getInt("account_type"));
                                		one.setMonthDay(accountArr.getJSONObject(j).getString("month_day"));
                                		// The signed amount comes from the key "monty" as an int
                                		// and is later formatted by GNWUtil.getPriceText.
                                		one.setVaryMoney(accountArr.getJSONObject(j).getInt("monty"));
                                		one.setEventDesc(accountArr.getJSONObject(j).getString("account_desc"));
                                		
                                		accounts.add(one);
                                		
                                	}
                                	
                                	showMonthAccountView(monthName, accounts);
                                	
                                }
                                
								
							}
							
							
						}
						catch(Exception e)
						{
							// A missing key or wrong type stops parsing at that point. Months
							// already appended stay on screen.
							e.printStackTrace();
						}
						
					}
				
				}
			);
			
			
			
		}
		catch(Exception e)
		{
			
		}
		
	}
	
}
