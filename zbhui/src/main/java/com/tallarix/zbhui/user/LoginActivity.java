/*
 * Signs a user in with a phone number and an SMS code or, when started with isChangePhone set,
 * changes the signed-in user's phone number through the same steps. Typing an 11-digit number
 * enables the send-code button. Tapping it sends login_sendcode and starts a background countdown
 * thread. That thread posts tick and end messages to msgHandler, so all button changes happen on
 * the main thread. A 4-character code with an 11-digit phone enables submit, which sends
 * login_submit or user_change_phone. On success the returned uid and phone are saved, the address
 * list is loaded into the shared User, a broadcast goes out and the activity finishes.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.List;

import org.android.agoo.client.BaseRegistrar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录用户 页面
 * 功能描述：
 * 实现输入手机号、短信验证码后登录的功能，也用于更换手机号码
 */

public class LoginActivity extends Activity{
	/**
	 * Application object that supplies the shared User from getUser_2() and the connection whose
	 * dealCmd sends every request here.
	 */
	private GuaniuwuApplication appData;
	/**
	 * Context kept for showing alerts from inside the response callbacks.
	 */
	private Activity act;
	//----
	private final int MAX_WAIT_TIME = 60;
	/**
	 * True while no countdown runs. The phone watcher only touches the send button when this is
	 * true, so typing during a countdown cannot re-enable it. smsCodeWaitCounter clears it, and
	 * the countdown thread and finish() set it back.
	 */
	private boolean waitOver = true;
	/**
	 * Message codes for msgHandler: MSG_COUNTER carries the remaining seconds as text and
	 * MSG_COUNTER_OVER ends the countdown. Their values only need to differ.
	 */
	private final int MSG_COUNTER = 8884483; 
	private final int MSG_COUNTER_OVER = 8491267;
	public Handler msgHandler;	
	//---- 当前用户
	private User user;
	//页面来源，从购物车来的为1
	private int fromPage;
	/**
	 * Read from the intent. It picks the submit label, the action bar look and which request
	 * submit sends.
	 */
	private boolean isChangePhone = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.login);
		// Defaults to -1 when the extra is absent. Only 1 makes a successful address load
		// broadcast a cart refresh.
		fromPage = getIntent().getIntExtra("fromPage", -1);
		isChangePhone = getIntent().getBooleanExtra("isChangePhone", false);
		//假如是从修改电话界面过来的
		TextView tv = (TextView)findViewById(R.id.login_submit);
		if(isChangePhone) {
			tv.setText(getResources().getString(R.string.logout_change_ok));
		} else {
			tv.setText(getResources().getString(R.string.ok));
		}
		this.showActionBar();
		appData = (GuaniuwuApplication)getApplication();
		act = this;
		//----
		user = ((GuaniuwuApplication)this.getApplication()).getUser_2();
		// Creates msgHandler on the main thread before any listener can start the countdown thread
		// that posts to it.
		messageDealer();
		setViewActionInfo();
	}
	
	/**
	 * 为本页面的子元素，添加交互功能
	 * 1.输入手机号之后的验证
	 * 2.发送短信验证码
	 * 3.输入验证码之后的验证
	 */
	private void setViewActionInfo() {
		//1.输入手机号之后的验证
		final EditText phone = (EditText)findViewById(R.id.login_phone);
		final TextView send = (TextView)findViewById(R.id.login_send_code);
		// 发送验证码按钮的状态
		phone.addTextChangedListener(new TextWatcher() {

			// Runs after every edit. Exactly 11 characters make the send button green and
			// clickable, and any other length greys it out. While a countdown runs the button is
			// left alone.
			public void afterTextChanged(Editable s) {
				if(waitOver){
					if(phone.getText().toString().length() == 11) {
						send.setClickable(true);
						send.setTextColor(getResources().getColor(R.color.global_block_color_green));
						send.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_phone_bg));
					} else {
						send.setBackgroundColor(getResources().getColor(R.color.global_background_invalid));
						send.setTextColor(getResources().getColor(R.color.white));
						send.setClickable(false);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			});
		
		/* 2.发送短信验证码 */
		final EditText smsCode = (EditText)findViewById(R.id.login_identify_code);
		
		send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Builds {cmd: login_sendcode, data: {phone, phone_code}}, with phone_code taken
				// from the shared User.
				JSONObject cmd = new JSONObject(); 
				JSONObject data = new JSONObject();
				try {
					cmd.put("cmd", "login_sendcode");
					data.put("phone", phone.getText().toString());
					data.put("phone_code", appData.getUser_2().getPhoneCode());
					cmd.put("data", data);
					// Send is disabled before the request goes out, so more taps send nothing
					// until the countdown ends or an error restores the button.
					send.setBackgroundColor(getResources().getColor(R.color.bt_invalid));
					send.setTextColor(getResources().getColor(R.color.white));
					send.setClickable(false);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}				
				//这时应该让手机变成不可输入状态
				phone.setFocusable(false);
				//等候短信验证码，用定时的方式让重发验证码的按钮可以使用
				appData.getAppConn().dealCmd("login_sendcode", cmd, new CmdRespListener() {
					
					// The countdown starts after any response, whether or not it succeeded. A
					// status other than 1001 shows the server's msg. A response that fails to
					// parse is dropped by the empty catch and still starts the countdown.
					public void dealResp(Object jResp) {
						try {
						JSONObject jObj = (JSONObject)jResp;
						JSONObject respStatus = jObj.getJSONObject("status");
						if(respStatus.getInt("code") == 1001 ) {
							//发送成功了
						} else {
							GNWUtil.Alert(act, respStatus.getString("msg"));
						}
						} catch(Exception e) {}
						//启动重发验证码倒计时
						smsCodeWaitCounter();
					}
					
					// A transport error starts no countdown. It restores the phone field and the
					// send and submit buttons at once.
					public void dealError() {
						setSendCounterOver();
					}
				});
			}
			
		});
		//-------------------- 输入手机验证码 -------------------------
		final TextView submit = (TextView)findViewById(R.id.login_submit);
		smsCode.addTextChangedListener(new TextWatcher() {

			// This watcher only runs on code edits, so it checks both lengths. Editing only the
			// phone does not re-run it; setSendCounterOver repeats the same check when a countdown
			// ends.
			public void afterTextChanged(Editable s) {
				Log.i("登录","smsCode.length()=" + smsCode.getText().length() + 
						";phone.length=" + phone.getText().toString().length());
				if(smsCode.getText().toString().length() == 4 && 
						phone.getText().toString().length() == 11){
					submit.setBackgroundResource(R.drawable.bk_login_valid);
					submit.setClickable(true);
				} else {
					submit.setBackgroundResource(R.drawable.bk_login_invalid);
					submit.setClickable(false);
				}	
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			});
		
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Checks the code length again before choosing the request: change-phone mode
				// calls dealChangePhone, otherwise dealLogin.
				if(smsCode.getText().length() >= 4 ) {
					if(isChangePhone) {
						dealChangePhone();
					} else {
						dealLogin();
					}
				}
			}
			
		});
		//-----------------------------------------
	}
	
	
	/**
	 * 当点击登录按钮之后，处理登录功能
	 */
	private void dealLogin() {
		// Builds login_submit with phone, phone_code, sms_code, is_ios 0, the push registration id
		// and phone_model.
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		final EditText phone = (EditText)findViewById(R.id.login_phone);
		final EditText smsCode = (EditText)findViewById(R.id.login_identify_code);
		//发送消息后，屏蔽发送按钮
		final TextView send = (TextView)findViewById(R.id.login_send_code);
		try {
			cmd.put("cmd", "login_submit");
			data.put("phone", phone.getText().toString());
			data.put("phone_code",
					((GuaniuwuApplication) getApplication()).getUser_2()
							.getPhoneCode());
			data.put("sms_code", smsCode.getText().toString());
			data.put("is_ios", 0);
			//推送注册id
			String device_token = BaseRegistrar.getRegistrationId(((GuaniuwuApplication) getApplication()).getApplicationContext());
			// device_token is left out of the request when the registration id is null or empty.
			if(device_token != null && device_token.length() > 0) {
				data.put("device_token", device_token);
			}
			data.put("phone_model",
					((GuaniuwuApplication) getApplication()).getUser_2()
							.getPhoneModel());
			cmd.put("data", data);
			// Send stays disabled during the request. It is re-enabled only on a non-1001 status
			// or an error, because success finishes the activity instead.
			send.setBackgroundColor(getResources().getColor(R.color.bt_invalid));
			send.setTextColor(getResources().getColor(R.color.white));
			send.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		appData.getAppConn().dealCmd("login_submit", cmd, new CmdRespListener() {
			
			public void dealResp(Object jResp) {
				/* 每次登录成功之后都会返回该用户的uid,我们只需在appData中设置
				 * 该用户的uid就行
				 */
				try {
					// 1001 is the only success branch. Any other code just re-enables send and
					// shows no alert. A parse failure is swallowed and leaves send disabled.
					int respCode = ((JSONObject)jResp).getJSONObject("status").getInt("code");
					if(respCode != 1001){
						send.setClickable(true);
					}
					else {
						// The uid must be stored on the shared User before getMyAddressList, which
						// reads it for its request. It is also saved with bundleUserId.
						int uid = ((JSONObject)jResp).getJSONObject("result").getInt("uid");
						appData.getUser_2().setUid(uid);
						GNWUtil.bundleUserId(LoginActivity.this, String.valueOf(uid));
						//将登陆成功的手机号码缓存到本地
						GNWUtil.bundlePhone(LoginActivity.this, phone.getText().toString());
						appData.getUser_2().setPhone(phone.getText().toString());
						//当用户登录成功，为用户获取收货地址列表
						getMyAddressList();
						/* 登录成功之后，需要将页面返回  */
						Intent intent = new Intent(LocalBroadcastMsg.login_success_to_usercenter);
						sendBroadcast(intent);
						finish();
					}
				} catch(Exception e) {}
			}
			
			// On a transport error only the send button is restored. The countdown, if any,
			// continues.
			public void dealError() {
				send.setClickable(true);
			}
		});
	}
	
	/**
	 * 当点击确认更换手机号码之后，处理
	 */
	@SuppressWarnings("deprecation")
	private void dealChangePhone() {
		// Same request shape as dealLogin, but with cmd user_change_phone plus the uid of the user
		// read in onCreate.
		JSONObject cmd = new JSONObject(); 
		JSONObject data = new JSONObject();
		final EditText phone = (EditText)findViewById(R.id.login_phone);
		final EditText smsCode = (EditText)findViewById(R.id.login_identify_code);
		final TextView send = (TextView)findViewById(R.id.login_send_code);
		try {
			cmd.put("cmd", "user_change_phone");
			data.put("uid", user.getUid());
			data.put("phone", phone.getText().toString());
			data.put("phone_code", appData.getUser_2().getPhoneCode());
			data.put("sms_code", smsCode.getText().toString());
			data.put("is_ios", 0);
			//推送注册id
			String device_token = BaseRegistrar.getRegistrationId(((GuaniuwuApplication) getApplication()).getApplicationContext());
			if(device_token != null && device_token.length() > 0) {
				data.put("device_token", device_token);
			}
			data.put("phone_model", appData.getUser_2().getPhoneModel());
			cmd.put("data", data);
			send.setBackgroundColor(getResources().getColor(R.color.bt_invalid));
			send.setTextColor(getResources().getColor(R.color.white));
			send.setClickable(false);
		} catch (Exception e1) {
		}
		appData.getAppConn().dealCmd("user_change_phone", cmd, new CmdRespListener() {
			
			@Override
			public void dealResp(Object jResp) {
				try {
					JSONObject resp = (JSONObject)jResp;
					JSONObject status = resp.getJSONObject("status");
					int result = status.getInt("code");
					// A non-1001 status shows the server msg and re-enables send. Success repeats
					// dealLogin's steps: store the returned uid and the new phone, load addresses,
					// broadcast and finish.
					if(result != 1001) {
						GNWUtil.Alert(act, status.getString("msg"));
						send.setClickable(true);
					} else {
						int uid = resp.getJSONObject("result").getInt("uid");
						((GuaniuwuApplication)getApplication()).getUser_2().setUid(uid);
						GNWUtil.bundleUserId(LoginActivity.this, String.valueOf(uid));
						//更换手机号码成功，将手机号码更换
						GNWUtil.bundlePhone(LoginActivity.this, phone.getText().toString());
						((GuaniuwuApplication)getApplication()).getUser_2().setPhone(phone.getText().toString());
						getMyAddressList();
						Intent intent = new Intent(LocalBroadcastMsg.login_success_to_usercenter);
						sendBroadcast(intent);
						finish();
					}
				} catch (Exception e) {}
			}
			
			@Override
			public void dealError() {
				send.setClickable(true);
			}
		});
	}
	
	/**
	 * 当前用户已经登录成功，获取用户的收货地址列表
	 * 并赋值给当前用户对象，方便以后调用
	 */
	private void getMyAddressList(){
		// Requests get_my_addr for the uid already set on the shared User. Callers set that uid
		// before calling this.
		JSONObject cmd = new JSONObject(); 
		JSONObject data = new JSONObject();
		try {
			cmd.put("cmd","get_my_addr");
			data.put("uid", appData.getUser_2().getUid());
			cmd.put("data",data);
		} catch (JSONException e1) {}
		
		appData.getAppConn().dealCmd("get_my_addr", cmd, new CmdRespListener(){
			public void dealError(){}
			
			@SuppressWarnings("unchecked")
			public void dealResp(Object jResp){
				// Unlike the other callbacks, this one receives a List of DeliveryAddr rather than
				// a JSONObject.
				List<DeliveryAddr> respResults = (List<DeliveryAddr>)jResp;
				//用户登陆成功后调用获取用户收货地址接口，用户返回给当前用户一个全局的地址
				//如果该用户没有配送地址，那直接为空
				if(respResults !=null){
					// A non-empty list makes its first entry the current address and keeps the
					// whole list. An empty or null list clears the list but leaves the current
					// address unchanged.
					if(!respResults.isEmpty()){
						// 获取用户收货地址列表，将第一个收货地址，用作显示和查询
						user.setAddr(respResults.get(0));
						user.setAddrs(respResults);
						//从购物车来的，通知购物车刷新
						if(fromPage == 1) {
							// The cart refresh is sent only for fromPage 1, and only when at least
							// one address came back.
							Intent intent = new Intent(LocalBroadcastMsg.refresh_tocart);
							sendBroadcast(intent);
						}
					} else {
						user.setAddrs(null);
					}		
				} else {
					user.setAddrs(null);
				}
			}
		});		
	}	
	
	/**
	 * 显示Action bar 自定义的菜单内容
	 */
	private void showActionBar() {
		// Replaces the action bar with a custom back bar. The mode sets the title, the arrow image
		// and the arrow size.
		ActionBar bar = LoginActivity.this.getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.action_bar_back_info);
        TextView nowTitle = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
        LinearLayout.LayoutParams arrowLP;
        ImageView arrow = (ImageView)bar.getCustomView().findViewById(R.id.page_bk_arrow);
        if(isChangePhone) {
        	nowTitle.setText(getResources().getString(R.string.logout_change));
        	arrowLP = new LinearLayout.LayoutParams(
        			getResources().getDimensionPixelSize(R.dimen.actionbar_cancel_w), getResources().getDimensionPixelSize(R.dimen.actionbar_cancel_h));
        	arrow.setImageResource(R.drawable.title_btn_back_on);
        	arrow.setLayoutParams(arrowLP);
        } else {
        
	        nowTitle.setText(getResources().getString(R.string.main_user_login));
	        arrowLP = new LinearLayout.LayoutParams(
	        			getResources().getDimensionPixelSize(R.dimen.actionbar_back_w), getResources().getDimensionPixelSize(R.dimen.actionbar_back_h));
	        arrow.setImageResource(R.drawable.icon_nav_cancel);
	        arrow.setLayoutParams(arrowLP);
        }      
        LinearLayout back =  (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
        // Back calls the overridden finish, which also stops a running countdown.
        back.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                finish();
            }
        });
    }
	
	/**
	 * 显示重发验证码的倒计时
	 * @param info
	 */
	private void setSendCounterInfo(String info) {
		// Only changes the label, for example to 59s. The button's clickability is left as it is.
		TextView send = (TextView)findViewById(R.id.login_send_code);
		send.setText(info);
	}
	
	/**
	 * 倒计时结束，恢复重发验证码按钮和登录按钮的状态
	 */
	private void setSendCounterOver() {
		// Runs when a countdown ends or a send fails. Edits made during the countdown did not
		// update the buttons, so this restores the label, makes the phone editable and focused
		// again, and reruns both length checks. For example, an 11-digit phone makes send
		// clickable, and together with a 4-character code it also enables submit.
		TextView send = (TextView)findViewById(R.id.login_send_code);
		send.setText(getResources().getString(R.string.login_send_code));
		//让手机能够正常编辑
		EditText phone = (EditText)findViewById(R.id.login_phone);
		phone.setFocusable(true);
		phone.setFocusableInTouchMode(true);
		phone.requestFocus();
		//让重发验证码可用
		if(phone.getText().toString().length() == 11) {
			send.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_phone_bg));
			send.setTextColor(getResources().getColor(R.color.global_block_color_green));
			send.setClickable(true);
		} else {
			send.setBackgroundColor(getResources().getColor(R.color.global_background_invalid));
			send.setTextColor(getResources().getColor(R.color.white));
			send.setClickable(false);
		}
		//假如短信和电话都存在，登录可用
		TextView submit = (TextView)findViewById(R.id.login_submit);
		final EditText smsCode = (EditText)findViewById(R.id.login_identify_code);
		if(smsCode.getText().toString().length() == 4 && 
				phone.getText().toString().length() == 11){
			submit.setBackgroundResource(R.drawable.bk_login_valid);
			submit.setClickable(true);
		} else {
			submit.setBackgroundResource(R.drawable.bk_login_invalid);
			submit.setClickable(false);
		}	
	}
	
	/**
	 * 发送验证码之后，让发送验证码按钮，处于不可用状态
	 * 然后过MAX_WAIT_TIME秒，让该按钮变成可用。
	 * 同时，将手机那个元素也变成可用状态
	 */
	private void smsCodeWaitCounter() {
		// Cleared on the calling thread before the worker starts, so the loop condition holds at
		// its first check.
		waitOver = false;
		Thread thread = new Thread(){
			@Override
			           public void run() {
				int times = 0;
				try {
					Log.i("登录","计时器启动");
					// Runs at most MAX_WAIT_TIME ticks of one second each and posts the remaining
					// time after each tick. After the first second times is 1 and "59s" is shown,
					// and the last tick shows "0s". It stops early once waitOver turns true.
					while(!waitOver && times < MAX_WAIT_TIME) {
						sleep(1000);
						times++;
						Message message = Message.obtain();
						message.what = MSG_COUNTER;
						message.obj = (MAX_WAIT_TIME - times) +"s";
						msgHandler.sendMessage(message);	
					}
					Log.i("登录","计时结束");
					//这边将重发验证码按钮恢复原样
					waitOver = true;
					Message message = Message.obtain();
					message.what = MSG_COUNTER_OVER;
					msgHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 页面结束时，让倒计时线程结束
	 */
	@Override
	public void finish() {
		super.finish();
		// Lets the countdown loop see the flag and exit at its next check, within about one
		// second.
		this.waitOver = true;
	}
	
	/**
	 * 消息处理
	 * 用于处理界面上倒计时的显示
	 */
	private void messageDealer() {
		// Created with no looper argument on the main thread, so handleMessage runs on the main
		// thread and can touch views posted from the countdown thread.
		msgHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case MSG_COUNTER_OVER:
					setSendCounterOver();
					break;
				case MSG_COUNTER:
					setSendCounterInfo(msg.obj.toString());
					break;
				// Other message codes are ignored.
				default:
				}
			}	
		};		
	}
}
