/*
 * Search screen with an action bar holding a cancel button and a text field. Pressing Enter with
 * non-empty text, or tapping a suggested term, opens SearchResultActivity with the term as "pwd"
 * and closes this screen. Suggestions come from the "get_search_pwds" command and are laid out as
 * rows of TextViews that wrap by character count. A receiver registered in onCreate and
 * unregistered in onDestroy closes the screen when the item_info_click_tocart broadcast arrives.
 */
package com.tallarix.zbhui.homepage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PwdSearchActivity extends Activity{
	private GuaniuwuApplication appData;
	/**
	 * Stays null until the server response is parsed; setPwdsView checks for this.
	 */
	private List<String> pwds;
	private MyReceiver myReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; setActionBar relies on this feature being present.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.zbh_search);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.item_info_click_tocart);
		myReceiver=new MyReceiver();
		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(myReceiver, intentFilter );
		
		setActionBar();
		// Must be assigned before getData, which sends its request through appData.
		appData = (GuaniuwuApplication) getApplication();
		getData();
	}
	private void setActionBar() {
		final ActionBar bar= getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_search);
		TextView cancel = (TextView) bar.getCustomView()
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final EditText input = (EditText) bar.getCustomView()
				.findViewById(R.id.search_pwd);
		input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handling only ACTION_DOWN makes one Enter press start a single search rather
				// than one on down and one on up. Returning false lets the key keep its default
				// handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						// Empty input is ignored, but whitespace-only text has length at least 1
						// and is still submitted.
						if (input.getText().toString().length() >= 1) {
							jumpToResult(input.getText().toString());
						}
						break;
					}
				}
				return false;
			}
		});
	}
	private void jumpToResult(String pwd) {
		Intent intent = new Intent(PwdSearchActivity.this,
				SearchResultActivity.class);
		intent.putExtra("pwd", pwd);
		startActivity(intent);
		// Closing this screen means Back from the results skips the search page.
		finish();
	}
	private void setPwdsView() {
		if(pwds != null){
			LinearLayout line=(LinearLayout) findViewById(R.id.search_list);
			// Clearing first keeps a repeated call from stacking duplicate rows.
			line.removeAllViews();
			int textCharSum=0;
			// The first row exists before the loop so the first term has somewhere to go.
			LinearLayout newLine=addSkuNewLine(line);
			for(int i=0;i<pwds.size();i++){
				textCharSum+=pwds.get(i).length();
				Log.i("产品详情","字符数："+textCharSum+";屏宽："+GNWUtil.getWinScreenWidth());
				// Start a new row once the accumulated characters exceed the screen-based limit
				if(textCharSum>GNWUtil.getWinScreenWidth()/50){
					textCharSum=0;
					newLine=addSkuNewLine(line);
				}
				TextView tv=getOneSkuView(pwds.get(i));
				newLine.addView(tv);
			}
		}
	}
	private TextView getOneSkuView(final String item) {
		final TextView skuTv=new TextView(PwdSearchActivity.this);
		skuTv.setText(item);
		// The dimension is read in pixels, so the size is set in pixel units to avoid scaling it
		// twice.
		skuTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.global_font_size_title_item_child));
		LinearLayout.LayoutParams tvLay=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvLay.setMargins(getResources().getDimensionPixelSize(R.dimen.global_height_11), getResources().getDimensionPixelSize(R.dimen.global_height_13), 0, 0);
		skuTv.setPadding(
				getResources().getDimensionPixelSize(R.dimen.global_height_14), 
				getResources().getDimensionPixelSize(R.dimen.global_margin_5), 
				getResources().getDimensionPixelSize(R.dimen.global_height_14), 
				getResources().getDimensionPixelSize(R.dimen.global_margin_5));
		skuTv.setLayoutParams(tvLay);
		skuTv.setTextColor(getResources().getColor(R.color.global_font_color_black_12));
		skuTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.zbh_sku_item_tv));
		skuTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						skuTv.setTextColor(getResources().getColor(R.color.white));
						skuTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.zbh_sku_item_tv_selected));
						// jumpToResult also finishes this activity.
						jumpToResult(item);
						skuTv.setTextColor(getResources().getColor(R.color.global_font_color_black_12));
						skuTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.zbh_sku_item_tv));
					}
				});
		return skuTv;
	}
	private LinearLayout addSkuNewLine(LinearLayout parentLine) {
		LinearLayout line=new LinearLayout(PwdSearchActivity.this);
		// A new LinearLayout is horizontal by default, so the terms in each row sit side by side.
		LinearLayout.LayoutParams lineLay=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(lineLay);
		parentLine.addView(line);
		return line;
	}
	private void getData() {
		JSONObject cmd=new JSONObject();
		try {
			// If the JSON cannot be built, no request is sent and the list stays empty.
			cmd.put("cmd","get_search_pwds");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// dealError does nothing, so a failed request leaves the suggestion area unfilled.
		appData.getAppConn().dealCmd("get_search_pwds", cmd, new CmdRespListener() {
			@Override
			public void dealError() {
			}
			@Override
			public void dealResp(Object obj) {
				JSONArray pwdsJson;
				try {
					// Expects {"result":{"pwds":[{"pwd":...},...]}}. A missing key throws and is
					// caught. If the failure happens partway through the loop, pwds keeps the
					// terms read so far but setPwdsView is never called.
					pwdsJson = ((JSONObject)obj).getJSONObject("result").getJSONArray("pwds");
					pwds=new ArrayList<String>();
					for (int i = 0; i < pwdsJson.length(); i++) {
						pwds.add(pwdsJson.getJSONObject(i).getString("pwd"));
					}
					setPwdsView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered, but it is checked again before finishing.
			if(intent.getAction().equals(LocalBroadcastMsg.item_info_click_tocart)){
				finish();
			}
		}
	}
}
