/*
 * Shows the signed-in user's phone number and logs the user out on a button tap. The tap sends a
 * logout command with uid, phone and phone_code. It then calls GNWUtil.logOut and closes the
 * screen without waiting for the reply, and both reply callbacks do nothing.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.GNWUtil;

import org.json.JSONObject;

/**
 * 注销页面，该页面的功能为：
 * 1.提示当前用户的手机号码
 * 2.退出功能
 */
public class LogoutActivity extends Activity {
	/**
	 * Read once in onCreate. onResume reads its phone on each return to the screen.
	 */
	private User user;
	private GuaniuwuApplication appData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.logout);
		appData = (GuaniuwuApplication)getApplication();
		user = ((GuaniuwuApplication)this.getApplication()).getUser_2();
		Button logOutBt = (Button)findViewById(R.id.user_logout_bt);
		logOutBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Any exception while building or sending the command is swallowed, and the local
				// logout below still runs.
				try {
					JSONObject cmd = new JSONObject();
					JSONObject data = new JSONObject();
					cmd.put("cmd", "logout");
					data.put("uid", user.getUid());
					data.put("phone", user.getPhone());
					data.put("phone_code",
							((GuaniuwuApplication) getApplication()).getUser_2()
									.getPhoneCode());

					cmd.put("data", data);
					appData.getAppConn().dealCmd("logout", cmd,
							new CmdRespListener() {

								public void dealResp(Object jResp) {
									// 目前不需要做任何操作，因为就算销毁本地设置的用户数据
									// 那么该用户下次直接启动系统的时候，重新让他登录即可。

								}

								public void dealError() {
								}
							});
				} catch (Exception e) {

				}
				// Called after dealCmd returns, not from its callbacks, so local logout happens
				// whatever the server answers.
				GNWUtil.logOut(LogoutActivity.this, true);
				finish();
			}
		});
		this.showActionBar();
	}
	
	/**
	 * 当页面继续的时候，页面数据重新刷新，因为页面在返回到这个页面的时候，
	 * 由于数据有变化
	 */
	protected void onResume(){
		// 显示当前用户的手机号码
		TextView phone = (TextView) findViewById(R.id.user_loginout_phone);
		// Read on every resume, so a phone number changed on this User object shows when the
		// screen returns.
		phone.setText(user.getPhone());
		super.onResume();
	}
	
	
	/**
	 * 显示Action bar 自定义的菜单内容
	 */
	private void showActionBar() {
		// Custom action bar with the logout title. Its back area just closes the screen.
		ActionBar bar = LogoutActivity.this.getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.action_bar_back_info);
        TextView nowTitle = (TextView)bar.getCustomView().findViewById(R.id.shopinfo_name);
        nowTitle.setText(getResources().getString(R.string.logout_name));
        LinearLayout back =  (LinearLayout)bar.getCustomView().findViewById(R.id.page_bk);
        back.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                finish();
            }
        });
    }
}
