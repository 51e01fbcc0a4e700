/*
 * Shows the current user's coupons. initData sends get_my_bonus with the user's uid and phone
 * code. The response callback parses bonus_list into Bonus objects held in the bonuses field, then
 * showBonusList inflates one row per coupon into the list container. On a transport error or a
 * non-1001 status nothing is drawn, leaving the container empty.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券页面
 */
public class BonusListActivity extends Activity {
	private GuaniuwuApplication appData;
	private User user;
	private  List<Bonus> bonuses;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启用ActionBar
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		//加载布局
		this.setContentView(R.layout.bonus_list);
		showActionBar();
		
		appData=(GuaniuwuApplication) getApplication();
		user=((GuaniuwuApplication)getApplication()).getUser_2();
		initData();	
	}
	
	/**
	 * 显示ActionBar
	 */
	private void showActionBar(){
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_back_info);		
		//设置标题
		TextView nowTitle = (TextView) actionBar.getCustomView().findViewById(R.id.shopinfo_name);
		nowTitle.setText(this.getResources().getString(R.string.main_user_cards));
		//返回
		LinearLayout back = (LinearLayout) actionBar.getCustomView().findViewById(R.id.page_bk);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BonusListActivity.this.finish();
			}
		});		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		JSONObject jsonObj=new JSONObject();
		JSONObject subObj=new JSONObject();
		try {
			jsonObj.put("cmd", "get_my_bonus");
			subObj.put("uid", user.getUid());
			subObj.put("phone_code", user.getPhoneCode());
			jsonObj.put("data", subObj);
			//返回
			CmdRespListener rspLsn=new CmdRespListener(){			
				public void dealResp(final Object respObj) {
					try{					
						JSONObject statusJson = ((JSONObject) respObj).getJSONObject("status"); 
						// The list is reset before the status check, so a failed reply leaves an
						// empty list rather than a null one.
						bonuses=new ArrayList<Bonus>();
						if(statusJson.getInt("code") != 1001) return;
						JSONObject resultObj=((JSONObject) respObj).getJSONObject("result");	
						JSONArray bonusListJson=resultObj.getJSONArray("bonus_list");
						// Every key is required. A missing one throws, which ends the parse and
						// skips showBonusList, so a partly parsed list is never drawn.
						for (int i = 0; i < bonusListJson.length();i++) {
							JSONObject bonusJson =bonusListJson.getJSONObject(i);
							Bonus bonus=new Bonus();
							bonus.setUseLimit(bonusJson.getString("use_limit"));
							bonus.setUseOrderMoneyMin(bonusJson.getString("use_order_money_min"));
							bonus.setInvalidTime(bonusJson.getString("invalid_time"));
							bonus.setMoney(bonusJson.getInt("money"));
							bonuses.add(bonus);
						}
						showBonusList();
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// Transport errors are ignored, and the list stays empty.
				public void dealError() {
				}
			};
			//执行
			appData.getAppConn().dealCmd("get_my_bonus", jsonObj, rspLsn);
			
		} catch (Exception e) {
		}	
	}
	
 /**
  * 显示优惠券
  */
  private void showBonusList(){
	if(bonuses==null || bonuses.isEmpty()) return;
	LinearLayout bonus_list=(LinearLayout)findViewById(R.id.user_bonus_list);
	// Rows are appended to whatever the container already holds.
	for(int i=0;i<bonuses.size();i++){
		  final Bonus bonus=bonuses.get(i);

			View view=getOneBonusView(bonus);
			bonus_list.addView(view);
	}
	  
  }
  private View getOneBonusView(Bonus bonus){
	 final View view=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bonus_one, null);
	  //使用金额
	  TextView use_limit=(TextView) view.findViewById(R.id.use_limit);
	  use_limit.setText(bonus.getUseOrderMoneyMin());
	  //过期时间
	  TextView invalid_time=(TextView) view.findViewById(R.id.invalid_time);
	  invalid_time.setText(bonus.getInvalidTime());
	  //面额
	  TextView money=(TextView) view.findViewById(R.id.money);
	  money.setText(getPriceNumText(bonus.getMoney()));
	  return view;	  
  }
  private static String getPriceNumText(int price) {
		DecimalFormat df = new DecimalFormat("#");
		// Divides by 100 and formats with no decimal places, rounding half-even. For example, 500
		// gives "5", 1260 (12.6) gives "13" and 1250 (12.5) gives "12".
		return df.format(price * 1.0 / 100);
	}
}
