/*
 * Full-screen image viewer. It reads the "$"-joined URL string from the "item" extra and splits it
 * into Adverts that hold only a URL. It then gives each Advert an ImageView and asks the app
 * connection to fetch its bitmap. Finally it passes the list with the pager and indicator group to
 * AdvertPageChangeListener. Tapping the back bar or any loaded image closes the screen.
 */
package com.tallarix.zbhui.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;

import java.util.ArrayList;
import java.util.List;

public class ItemInfoImgsActivity extends Activity {

	private String[] item;
	private ViewGroup group;
	private ViewPager viewPager;
	private GuaniuwuApplication appData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_info_imgs);
		Intent intent = getIntent();
		Log.i("图片","收到："+intent.getExtras().get("item").toString());
		// Image URLs arrive joined with "$"
		item = intent.getExtras().get("item").toString().split("\\$");
		
		group = (ViewGroup)findViewById(R.id.ad_viewgroup);
		viewPager = (ViewPager)findViewById(R.id.ad_viewpager);
		appData = (GuaniuwuApplication) getApplication();
		List<Advert> adverts = new ArrayList<Advert>();
		LinearLayout back = (LinearLayout) findViewById(R.id.info_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// For "a$b$" the split yields two pieces, so two Adverts are created, in order.
		for (int i = 0; i < item.length; i++) {
			Advert ad=new Advert();
			ad.setImgUrl(item[i]);
			adverts.add(ad);
		}
		serAdvertView(adverts);
		
		
	}
	private void serAdvertView(List<Advert> adverts) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		for (int i = 0; i < adverts.size(); i++) {
			// Each callback keeps its own final advert, so every bitmap reaches the view it was
			// requested for.
			final Advert advert = adverts.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setTag(advert);
			imageView.setAdjustViewBounds(true);  
			
			// The view is stored on the advert so the asynchronous response can find it through
			// getImageView.
			advert.setImageView(imageView);
			appData.getAppConn().dealUrlImgCmd(adverts.get(i).getImgUrl(), 0, 0, new CmdRespListener() {

				@Override
				public void dealError() {
				}

				@Override
				public void dealResp(Object obj) {
					// The response object is cast straight to Bitmap; dealError does nothing, so a
					// failed load leaves that image empty.
					advert.getImageView().setImageBitmap((Bitmap) obj);
					// The close-on-tap listener is attached only after the bitmap arrives, so
					// tapping an image that has not loaded does nothing.
					advert.getImageView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			});
		}
		// Every advert already has its ImageView here, but bitmaps may still arrive after this
		// call.
		new AdvertPageChangeListener(this, group, viewPager, adverts);
	}

}
