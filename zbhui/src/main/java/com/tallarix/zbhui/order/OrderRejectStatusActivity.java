/*
 * Displays the reject progress of a shop order, identified by the "order_shop_id" intent extra.
 * initData sends "get_order_reject_status" with the user's uid, phone code, and that id. When the
 * reply reports status 1001, it reads the amount, the reason, and up to three step results, then
 * calls showInfo. A step's description and the next step's result are read only when the previous
 * result equals 1. showInfo follows the same nesting, so steps turn green strictly in order and a
 * later step is never shown as done before an earlier one.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import org.json.JSONObject;

public class OrderRejectStatusActivity extends Activity {
    private GuaniuwuApplication appData;
    private User user;
    private int orderShopId;
    
    private int sid;
    private int money;
    private String rejectReason;
    /**
     * The step results keep their default 0 when they are not read, so unread steps count as not
     * done.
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
		requestWindowFeature(android.view.Window.FEATURE_ACTION_BAR);  
        setContentView(R.layout.order_reject_status); 
        appData = (GuaniuwuApplication)getApplication();
        user = ((GuaniuwuApplication)getApplication()).getUser_2();
        
        orderShopId = getIntent().getIntExtra("order_shop_id", -1);
        bundleActionbar();
        initData();
    }
	
	private void bundleActionbar(){
		final ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_back_info);
		LinearLayout bk = (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});	
		TextView tv = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
		tv.setText(this.getResources().getString(R.string.order_reject_status_title_name));		
	}
	
	/**
	 * Called only after a successful parse. Example: results 1,1,0 make circles 1 and 2 "over",
	 * turn split 1 and description 1 green, and leave description 2 in its default colour.
	 */
	private void showInfo(){
		TextView tv = (TextView)findViewById(R.id.order_reject_status_money);
		// money comes from the server reply, not from the "money" extra that
		// OrderRejectInfoActivity supplies.
		tv.setText(GNWUtil.getPriceText(money));
		
		tv = (TextView)findViewById(R.id.order_reject_status_reason);
		tv.setText(rejectReason);
		
		if(deliStatus1Rst ==1){
			ImageView iv = (ImageView)findViewById(R.id.order_reject_status_1_circle);
			iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bk_order_deli_status_over));
			tv = (TextView)findViewById(R.id.order_reject_status_1_name);
			tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));
		
			tv = (TextView)findViewById(R.id.order_reject_status_1_desc);
			tv.setText(deliStatus1Desc);
	
			// Step 1's split line and description turn green only once step 2 is done, marking the
			// link between the two as finished.
			if(deliStatus2Rst == 1 ){
				iv = (ImageView)findViewById(R.id.order_reject_status_1_split);
				iv.setBackgroundColor(this.getResources().getColor(R.color.global_block_color_green));
				tv = (TextView)findViewById(R.id.order_reject_status_1_desc);
				tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));

				iv = (ImageView)findViewById(R.id.order_reject_status_2_circle);
				iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bk_order_deli_status_over));
				tv = (TextView)findViewById(R.id.order_reject_status_2_name);
				tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));
			
				tv = (TextView)findViewById(R.id.order_reject_status_2_desc);
				tv.setText(deliStatus2Desc);

				// The final step also colours its own description at once, because no later step
				// exists to do it.
				if(deliStatus3Rst == 1){
					iv = (ImageView)findViewById(R.id.order_reject_status_2_split);
					iv.setBackgroundColor(this.getResources().getColor(R.color.global_block_color_green));
					tv = (TextView)findViewById(R.id.order_reject_status_2_desc);
					tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));


					iv = (ImageView)findViewById(R.id.order_reject_status_3_circle);
					iv.setImageDrawable(this.getResources().getDrawable(R.drawable.bk_order_deli_status_over));
					tv = (TextView)findViewById(R.id.order_reject_status_3_name);
					tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));
			
					tv = (TextView)findViewById(R.id.order_reject_status_3_desc);
					tv.setText(deliStatus3Desc);
					tv.setTextColor(this.getResources().getColor(R.color.global_font_color_green));
				}	
			}
		}
	}
	
	
	/**
	 * Any JSON or network failure here leaves the layout unfilled, since both error paths do
	 * nothing.
	 */
	private void initData(){
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "get_order_reject_status");
			data.put("uid", user.getUid());
			data.put("phone_code", user.getPhoneCode());
			data.put("order_shop_id", orderShopId);
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_order_reject_status", cmd, new CmdRespListener(){
				@Override
				public void dealError() {
				}
				@Override
				public void dealResp(Object obj) {
					
					try {
						// A status code other than 1001 skips parsing and showInfo entirely.
						int code = ((JSONObject)obj).getJSONObject("status").getInt("code");
						if(code == 1001){
							
							JSONObject result = ((JSONObject)obj).getJSONObject("result");
							JSONObject shopJson = result.getJSONObject("shop");
							sid = shopJson.getInt("sid");
							money = shopJson.getInt("money");
							rejectReason = shopJson.getString("reject_reason");
							
							JSONObject deliStatusJson = result.getJSONObject("reject_status");
							deliStatus1Rst = deliStatusJson.getInt("status_1_result");
							// Nested reads: status_2_result is read only when step 1 is 1, and
							// status_3_result only when step 2 is 1, so their keys may be missing
							// without causing an exception.
							if(deliStatus1Rst == 1){
								deliStatus1Desc = deliStatusJson.getString("status_1_desc");
								deliStatus2Rst = deliStatusJson.getInt("status_2_result");
								if(deliStatus2Rst == 1){
									deliStatus2Desc = deliStatusJson.getString("status_2_desc");
									deliStatus3Rst = deliStatusJson.getInt("status_3_result");
									if(deliStatus3Rst == 1){
										deliStatus3Desc = deliStatusJson.getString("status_3_desc");										
									}
								}
							}
							showInfo();
						}
					} catch (Exception e) {
					}
				}});
		} catch (Exception e1) {
		}

	}
}
