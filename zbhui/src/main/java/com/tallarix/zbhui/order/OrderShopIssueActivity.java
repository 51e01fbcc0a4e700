/*
 * Lets the user rate a shop order with one to five stars, a free-text note and four "discontent"
 * options, then sends the result to the server as an "order_issue_submit" command. Star clicks go
 * through setViewNum, which repaints the stars and records starNum. It also rebuilds the option
 * row, showing it only for ratings below five, and clears the four option flags. Each option row
 * toggles its flag and repaints through setOptionCheckStatus. The submit handler reads starNum,
 * the text and the flags to build the request. On server code 1001 it broadcasts
 * order_pay_over_toorder and closes; on any other code it shows the server's message.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;

import org.json.JSONObject;

public class OrderShopIssueActivity extends Activity {
	private GuaniuwuApplication appData;
	private User user;
	/**
	 * Taken from the launching intent; -1 when the extra is absent, and sent to the server
	 * unchanged.
	 */
	private int sid;
	private int orderShopId;
	/**
	 * Current rating, always written through setViewNum; onCreate sets it to 5 before any user
	 * input.
	 */
	private int starNum = 0;
	
	/**
	 * Mirror the four option rows; they are cleared whenever the rating changes, so they never
	 * outlive a rebuilt row.
	 */
	private boolean isOption1Checked;
	private boolean isOption2Checked;
	private boolean isOption3Checked;
	private boolean isOption4Checked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_shop_issue);
		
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
		starClickDealer();
		// Starting at five stars hides the option row, so a submission with no text and no options
		// passes validation.
		setViewNum(5);
		
		RelativeLayout root = (RelativeLayout) findViewById(R.id.order_issue_root);
		// Tapping the empty background dismisses the keyboard.
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftkey();
			}
		});
		
		final EditText content = (EditText) findViewById(R.id.order_shop_issue_info);
		content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("输入框","点击获得焦点");
				content.setFocusable(true);
			}
		});
		content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i("输入框","焦点:"+hasFocus);
				// Losing focus is another path that closes the keyboard, besides the background
				// and option taps.
				if (hasFocus == false){
					hideSoftkey();
				} 
			}
		});
		

		final TextView submit = (TextView) findViewById(R.id.order_shop_issue_submit);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				hideSoftkey();
				// Blocks submission only when all four conditions hold: rating below 5, no text
				// and no option checked. For example, 3 stars with nothing else shows the
				// blank-content toast. 5 stars with nothing else, or 2 stars with one option
				// checked, is sent.
				if (starNum < 5 && content.getText().toString().length() < 1 
						&& isOption1Checked == false
						&& isOption2Checked == false
						&& isOption3Checked == false
						&& isOption4Checked == false) {
					Toast.makeText(OrderShopIssueActivity.this,
							getResources().getString(
									R.string.order_shop_issue_content_blank),
							Toast.LENGTH_SHORT).show();
				} else {
					// Disabled so repeated taps cannot send the command twice. dealResp or
					// dealError turns it back on.
					submit.setClickable(false);
					try {
						JSONObject cmd = new JSONObject();
						JSONObject data = new JSONObject();
						// Request shape is {"cmd": name, "data": {uid, sid, order_shop_id, star,
						// info, discontent_option}}.
						cmd.put("cmd", "order_issue_submit");
						data.put("uid", user.getUid());
						data.put("sid", sid);
						data.put("order_shop_id", orderShopId);
						data.put("star", starNum);
						data.put("info", content.getText().toString());
						//不满意地方
						String optionInfo = "";
						if (isOption1Checked) {
							optionInfo += getResources().getString(R.string.order_shop_issue_option_1);
						}
						optionInfo += "|";
						if (isOption2Checked) {
							optionInfo += getResources().getString(R.string.order_shop_issue_option_2);
						}
						optionInfo += "|";
						if (isOption3Checked) {
							optionInfo += getResources().getString(R.string.order_shop_issue_option_3);
						}
						optionInfo += "|";
						if (isOption4Checked) {
							optionInfo += getResources().getString(R.string.order_shop_issue_option_4);
						}
						data.put("discontent_option", optionInfo);

						cmd.put("data", data);
						// The reply arrives later through the listener, so the button stays
						// disabled until dealResp or dealError runs.
						appData.getAppConn().dealCmd("order_issue_submit",
								cmd, new CmdRespListener() {
									public void dealResp(Object obj) {
										submit.setClickable(true);
										try {
											// 解析服务器响应的json
											JSONObject status = ((JSONObject) obj)
													.getJSONObject("status");
											int code = status.getInt("code");

											// 1001 is the success code; the broadcast goes out
											// before finish so listeners hear of the submission as
											// this screen closes.
											if (code == 1001) {
												// 提交成功
												Intent intent = new Intent(LocalBroadcastMsg.order_pay_over_toorder);
												OrderShopIssueActivity.this.sendBroadcast(intent);
												
												OrderShopIssueActivity.this.finish();
											} else {
												// Any other code shows the server's own "msg" text
												// and keeps the screen open for another attempt.
												String msg = status
														.getString("msg");
												Toast.makeText(
														OrderShopIssueActivity.this,
														msg, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void dealError() {
										submit.setClickable(true);
										Toast.makeText(OrderShopIssueActivity.this,
												"网络错误，请重试", Toast.LENGTH_SHORT).show();
									}
								});
					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	//设置“不满意”选项状态
	private void setOptionCheckStatus(int imgid,int textid,boolean isChecked,int imgNoCheckid,int imgCheckedid){
		// Looks up the views in the whole activity. The option row must already be inflated, which
		// setViewNum does only for ratings below 5.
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

	/**
	 * Replaces the action bar with a custom view holding a back control that closes the screen and
	 * a title.
	 */
	private void bundleActionbar() {
		// 显示返回键
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_back_info);

		LinearLayout bk = (LinearLayout) (actionBar.getCustomView())
				.findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				OrderShopIssueActivity.this.finish();
			}
		});
		
		TextView tv = (TextView)(actionBar.getCustomView()).findViewById(R.id.shopinfo_name);
		tv.setText(getResources().getString(R.string.order_shop_issue_name));
	}
	
	/**
	 * Wires each of the five star images to setViewNum with its own position, 1 through 5.
	 */
	private void starClickDealer() {
		ImageView star = (ImageView) findViewById(R.id.issue_start_1);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setViewNum(1);
			}
		});

		star = (ImageView) findViewById(R.id.issue_start_2);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setViewNum(2);
			}
		});

		star = (ImageView) findViewById(R.id.issue_start_3);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setViewNum(3);
			}
		});

		star = (ImageView) findViewById(R.id.issue_start_4);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setViewNum(4);
			}
		});

		star = (ImageView) findViewById(R.id.issue_start_5);
		star.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setViewNum(5);
			}
		});

	}

	private void setViewNum(int num) {
		ImageView star;
		starNum = num;
		Log.i("订单评论", "点击：" + num);
		
		// Fills stars 1..num and empties the rest; for example, num=3 gives stars 1–3 "ok" and
		// stars 4–5 "fail".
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
		
		hideSoftkey();
		
		LinearLayout order_issue_option_line = (LinearLayout) findViewById(R.id.order_issue_option_line);
		// Clearing the row and the flags together means any rating change discards options already
		// checked, even when the new rating is still below 5.
		order_issue_option_line.removeAllViews();
		isOption1Checked = false;
		isOption2Checked = false;
		isOption3Checked = false;
		isOption4Checked = false;
		
		// At 5 stars the row stays empty, so no option can be checked and the flags stay false.
		if(num < 5) {
			LayoutInflater inflater2= (LayoutInflater)getSystemService(this.LAYOUT_INFLATER_SERVICE); 
			View view = inflater2.inflate(R.layout.order_issue_option_line, null);
			order_issue_option_line.addView(view);
			
			LinearLayout option1Line = (LinearLayout) view.findViewById(R.id.order_issue_option_1_line);
			LinearLayout option2Line = (LinearLayout) view.findViewById(R.id.order_issue_option_2_line);
			LinearLayout option3Line = (LinearLayout) view.findViewById(R.id.order_issue_option_3_line);
			LinearLayout option4Line = (LinearLayout) view.findViewById(R.id.order_issue_option_4_line);
			
			
			// Each row flips its own flag and repaints its image and text colour to match.
			option1Line.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					hideSoftkey();
					if(isOption1Checked==false){
						isOption1Checked = true;	
					} else {
						isOption1Checked = false;
					}
					
					setOptionCheckStatus(R.id.order_issue_option_1_img, R.id.order_issue_option_1_text,
							isOption1Checked, R.drawable.order_issue_option_1, R.drawable.order_issue_option_1_checked);
				}
			});
			option2Line.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					hideSoftkey();
					if(isOption2Checked==false){
						isOption2Checked = true;	
					} else {
						isOption2Checked = false;
					}
					
					setOptionCheckStatus(R.id.order_issue_option_2_img, R.id.order_issue_option_2_text,
							isOption2Checked, R.drawable.order_issue_option_2, R.drawable.order_issue_option_2_checked);
				}
			});
			option3Line.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					hideSoftkey();
					if(isOption3Checked==false){
						isOption3Checked = true;	
					} else {
						isOption3Checked = false;
					}
					
					setOptionCheckStatus(R.id.order_issue_option_3_img, R.id.order_issue_option_3_text,
							isOption3Checked, R.drawable.order_issue_option_3, R.drawable.order_issue_option_3_checked);
				}
			});
			option4Line.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					hideSoftkey();
					if(isOption4Checked==false){
						isOption4Checked = true;	
					} else {
						isOption4Checked = false;
					}
					
					setOptionCheckStatus(R.id.order_issue_option_4_img, R.id.order_issue_option_4_text,
							isOption4Checked, R.drawable.order_issue_option_4, R.drawable.order_issue_option_4_checked);
				}
			});
		}
		
	}
	
	/**
	 * Maps positions 1–5 to the star view ids; any other value gives -1, which both loops skip.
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
	
	//失去焦点（隐藏软键盘）
	private void hideSoftkey(){
		// getCurrentFocus returns null when no view has focus; the catch then turns the call into
		// a no-op.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch(Exception ex){}
	}
}
