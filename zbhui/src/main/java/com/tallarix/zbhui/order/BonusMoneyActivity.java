/*
 * Shows a bonus amount passed in by the launching intent under a banner image sized to the screen
 * width, with a custom action bar whose back area closes the screen. onCreate reads the amount
 * before building the views that display it.
 */
package com.tallarix.zbhui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;

public class BonusMoneyActivity extends Activity {
	
	private int money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.order_bonus_money);
		
		// A launch without this extra shows 0.
		money = getIntent().getIntExtra("bonus_money", 0);
		
		bundleActionbar();
		initView();
	}
	
	private void bundleActionbar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	
		actionBar.setCustomView(R.layout.action_bar_bonus);
		
		LinearLayout bk = (LinearLayout)actionBar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回上一个页面			
				finish();
			}
		});
	}

	private void initView() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int max_width = wm.getDefaultDisplay().getWidth();
		// Keeps the banner at a 1125:429 width-to-height ratio; a 1080-pixel-wide display gives
		// 1080 / 1125 * 429 = 411.84, truncated to 411.
		int height = (int)(max_width / 1125.0f * 429);
		
		ImageView iv = (ImageView)findViewById(R.id.bonus_bg_img);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		
		TextView tv = (TextView)findViewById(R.id.bonus_money);
		tv.setText(GNWUtil.getPriceText(money));	
	}
}
