/*
 * Shows the about screen by sending a get_app_cfg command through the application's connection.
 * When the command replies or fails, the screen fills in the contact mail, the service-agreement
 * link and the version label. The two config strings are fields set by the response callback and
 * read later by showUserAbout, so the views are filled only after the command finishes.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.homepage.ShowAdUrlActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于页面
 */
public class AboutActivity extends Activity {

	private GuaniuwuApplication appData;
	private User user;
	private String aboutMail;  	//邮箱
	private String appAboutUrl; //协议地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//启用ActionBar
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		//加载布局
		this.setContentView(R.layout.user_about);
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
		nowTitle.setText(this.getResources().getString(R.string.main_user_about));
		//返回
		LinearLayout back = (LinearLayout) actionBar.getCustomView().findViewById(R.id.page_bk);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AboutActivity.this.finish();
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
			jsonObj.put("cmd", "get_app_cfg");
			jsonObj.put("data", subObj);
			
			//返回
			CmdRespListener rspLsn=new CmdRespListener(){			
				public void dealResp(final Object respObj) {
					JSONObject rspJson;
					try {
						
						rspJson = (JSONObject) respObj;
						JSONObject statusJson = rspJson.getJSONObject("status");
						int nStatCode = statusJson.getInt("code");
						// Only status code 1001 counts as success. Any other code leaves both
						// fields null, so the display falls back to its defaults.
						if( nStatCode == 1001 ) {
							
							JSONObject resultObj=rspJson.getJSONObject("result");
							aboutMail = resultObj.getString("about_mail");
							// about_mail sits directly in result, but app_about_url is nested one
							// level deeper under result.data. If that lookup throws, aboutMail may
							// already be set while appAboutUrl stays null.
							appAboutUrl = resultObj.getJSONObject("data").getString("app_about_url");
						}
					} catch (JSONException e) {
						// Parse errors are only logged. The display call below still runs, so a
						// malformed reply shows the same defaults as a failed one.
						e.printStackTrace();
					}
					//载入显示
					showUserAbout();
				}
				// On a transport error the screen is still filled, using the defaults.
				public void dealError() {
					//载入显示
					showUserAbout();
				}
			};
			//执行
			appData.getAppConn().dealCmd("get_app_cfg", jsonObj, rspLsn);
			
		} catch (Exception e) {
		}	
	}
	
	/**
	 * 显示关于
	 */
	private void showUserAbout(){
		
		//邮箱
		TextView about_email =(TextView)findViewById(R.id.about_email);
		// With no mail from the server, the layout's own text for about_email is left unchanged.
		if(aboutMail!=null&&!aboutMail.isEmpty()){
			about_email.setText(aboutMail);
		}
		//服务协议
		TextView protocol =(TextView)findViewById(R.id.protocol);
		// A null or empty URL is replaced by a built-in default, so the agreement link always has
		// a target.
		if(appAboutUrl==null||appAboutUrl.length()<1){
			appAboutUrl="http://img.example-mall.example/web/app_protocol.html";
		}
		protocol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,ShowAdUrlActivity.class);
                intent.putExtra("from", 1);
                // The page title and the URL travel in one extra, joined by a '$' separator. The
                // URL is read at click time, so the value after defaulting is used.
                intent.putExtra("advert_url", "示例商城协议"+"$"+appAboutUrl);
                startActivity(intent);
			}
		});
		//当前版本
		TextView version_name =(TextView)findViewById(R.id.version_name);
		version_name.setText("版本"+user.getAppVerName());
	}
	
}
