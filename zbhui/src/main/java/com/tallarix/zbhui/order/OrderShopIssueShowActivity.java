/*
 * Shows a previously submitted order rating in read-only form. onCreate reads sid and
 * order_shop_id from the intent, and initData sends "get_order_issue" with the user's uid and
 * phone code. On server code 1001 the reply's text, star count and discontent_option string fill
 * the fields, and the option string is decoded into four flags. showInfo then draws the stars, the
 * option row when the rating is below 5, and the text. Any other code, a parse error or a network
 * error leaves the layout as first inflated.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;

import org.json.JSONObject;

public class OrderShopIssueShowActivity extends Activity {
	private GuaniuwuApplication appData;
	private User user;
	private int sid;
	private int orderShopId;
	private int starNum = 0;
	/**
	 * Free text from the server reply, shown by showInfo.
	 */
	private String info;
	
	private boolean isOption1Checked;
	private boolean isOption2Checked;
	private boolean isOption3Checked;
	private boolean isOption4Checked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_shop_issue_show);
		
		isOption1Checked = false;
		isOption2Checked = false;
		isOption3Checked = false;
		isOption4Checked = false;
		

		appData = (GuaniuwuApplication) getApplication();
		user = ((GuaniuwuApplication) this.getApplication()).getUser_2();
		Intent intent = getIntent();
		sid = intent.getIntExtra("sid", -1);
		orderShopId = intent.getIntExtra("order_shop_id", -1);

		bundleActionbar();
		
		// Asynchronous; fields and views are filled only when the reply arrives.
		initData();
	}
	
	private void showInfo(){
		setStarNumView(starNum);
		
		// Must follow setStarNumView, because the option views exist only after it inflates the
		// row, and it does so under this same condition.
		if(starNum < 5){
			setOptionCheckStatus(R.id.order_issue_option_1_img, R.id.order_issue_option_1_text,
					isOption1Checked, R.drawable.order_issue_option_1, R.drawable.order_issue_option_1_checked);
			setOptionCheckStatus(R.id.order_issue_option_2_img, R.id.order_issue_option_2_text,
					isOption2Checked, R.drawable.order_issue_option_2, R.drawable.order_issue_option_2_checked);
			setOptionCheckStatus(R.id.order_issue_option_3_img, R.id.order_issue_option_3_text,
					isOption3Checked, R.drawable.order_issue_option_3, R.drawable.order_issue_option_3_checked);
			setOptionCheckStatus(R.id.order_issue_option_4_img, R.id.order_issue_option_4_text,
					isOption4Checked, R.drawable.order_issue_option_4, R.drawable.order_issue_option_4_checked);
		}
		
		TextView content = (TextView) findViewById(R.id.order_shop_issue_info);
		content.setText(info);
		
	}
	
	private void initData(){
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd", "get_order_issue");
			data.put("uid", user.getUid());
			data.put("phone_code", user.getPhoneCode());
			data.put("sid", sid);
			data.put("order_shop_id", orderShopId);

			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_order_issue", cmd,
					new CmdRespListener() {
						public void dealResp(Object obj) {
							try {
								JSONObject status = ((JSONObject) obj).getJSONObject("status");
								int code = status.getInt("code");

								if (code == 1001) {
									 JSONObject result = ((JSONObject)obj).getJSONObject("result");
									 info = result.getString("info");
									 starNum = result.getInt("star");
									 String option = result.getString("discontent_option");
									 Log.i("查看评论",option);
									 // 分隔符两边加&，避免split丢掉末尾的空选项
									 option = option.replaceAll("\\|", "&\\|&");
									 Log.i("查看评论2",option);
									 String[] tmp = option.split("\\|");
									 Log.i("查看评论","："+tmp.length+";"+tmp[0]);
									 
									 // A string that does not yield exactly four slots skips
									 // showInfo entirely, so neither stars nor text are shown.
									 if(tmp.length == 4){
										 // A slot counts as checked when any character other than
										 // "&" remains; the label text itself is not compared.
										 if(tmp[0].replaceAll("&", "").length() > 0){
											 isOption1Checked = true;	
										 }
										 if(tmp[1].replaceAll("&", "").length() > 0){
											 isOption2Checked = true;
										 }
										 if(tmp[2].replaceAll("&", "").length() > 0){
											 isOption3Checked = true;
										 }
										 if(tmp[3].replaceAll("&", "").length() > 0){
											 isOption4Checked = true;
										 }
										 
										 showInfo();
									 }
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// A network failure leaves the screen as first laid out, with no message.
						@Override
						public void dealError() {
						}
					});
		} catch (Exception e) {		}
	}
	
	//设置“不满意”选项状态
	private void setOptionCheckStatus(int imgid,int textid,boolean isChecked,int imgNoCheckid,int imgCheckedid){
		ImageView img = (ImageView) findViewById(imgid);
		TextView text = (TextView) findViewById(textid);
		if(isChecked==true){
			img.setImageResource(imgCheckedid);
			text.setTextColor(getResources().getColor(R.color.global_font_color_green));
		} else {
			img.setImageResource(imgNoCheckid);
			text.setTextColor(getResources().getColor(R.color.global_font_color_black_11));
		}
	}

	private void bundleActionbar() {
		// 显示返回键
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_back_info);

		LinearLayout bk = (LinearLayout) (actionBar.getCustomView())
				.findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				OrderShopIssueShowActivity.this.finish();
			}
		});
		
		TextView tv = (TextView)(actionBar.getCustomView()).findViewById(R.id.shopinfo_name);
		tv.setText(getResources().getString(R.string.order_shop_issue_name));
	}
	
	/**
	 * Unlike the submit screen, it attaches no click handlers and leaves the option flags
	 * untouched, so the displayed state cannot be changed.
	 */
	private void setStarNumView(int num) {
		starNum = num;
		Log.i("订单评论", "点击：" + num);
		
		// Clearing before inflating keeps the row from holding two copies of the options.
		if(num < 5) {
			LinearLayout order_issue_option_line = (LinearLayout) findViewById(R.id.order_issue_option_line);
			order_issue_option_line.removeAllViews();
			
			LayoutInflater inflater2= (LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE); 
			View view = inflater2.inflate(R.layout.order_issue_option_line, null);
			order_issue_option_line.addView(view);
		}
		
		ImageView star;
		for (int i = 1; i <= num; i++) {
			 int Rid = getStarRId(i);
			 if (Rid != -1) {
				 star = (ImageView) findViewById(Rid);
				 star.setImageResource(R.drawable.issue_star_ok);
			 }
		}
		for (int i = num + 1; i <= 5; i++) {
			 int Rid = getStarRId(i);
			 if (Rid != -1) {
				 star = (ImageView) findViewById(Rid);
				 star.setImageResource(R.drawable.issue_star_fail);
			 }
		}
		
		
	}
	
	/**
	 * Same mapping as in the submit screen: 1–5 to star ids, otherwise -1.
	 */
	private int getStarRId(int num) {
		int result = -1;
		 switch (num) {
		 case 1:
			 result = R.id.issue_start_1;
			 break;
		 case 2:
			 result = R.id.issue_start_2;
			 break;
		 case 3:
			 result = R.id.issue_start_3;
			 break;
		 case 4:
			 result = R.id.issue_start_4;
			 break;
		 case 5:
			 result = R.id.issue_start_5;
		 }
		 
		 return result;
	}
}
