/*
 * Builds a tabbed home-page view inside the shopList container passed in. getPageInfo sends a page
 * request through the app connection, then clears the container. It inflates a header holding five
 * tab titles, a cursor image and a ViewPager, and fills the pager with five page views in a fixed
 * order. initImageView computes the cursor's start offset and the cursor width from the screen
 * width and the cursor bitmap. The page-change listener reads those shared fields to slide the
 * cursor between tab slots.
 */
package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.model.AppConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListShow
{
	private Fragment owner;
	private GuaniuwuApplication appData;
	private List<Shop> shops;//商家列表
	private LinearLayout shopList;
	private LinearLayout shopWrap;
	private Context ctx;
	
	private View tabPage;
	private View tabAll;//全部
	private View tabBox;//宝箱
	private View tabLease;//租赁
	private View tabShop;//库存
	private View tabBanner;//横幅广告
	
	private ViewPager viewPager;//图页
	private TabViewPagerAdapter pagerAdapter;
	private List<View> views;
	ImageView img_cursor;
	private TextView tvAll;//“全部”页头
	private TextView tvBox;//“宝箱”页头
	private TextView tvLease;//“租赁”页头
	private TextView tvShop;//“库存”页头
	private TextView tvBanner;//“横幅广告”页头

	int offset = 0;// 动画图片偏移量
	int currIndex = 0;// 当前页卡编号
	int bmpW;// 动画图片宽度
	
	private int currPageNo = 0;//当前页面
	private boolean isPageEnd = false;//当前是否是最后一页
	
	/**
	 * Only stores references, so nothing is inflated until getPageInfo runs. The shopList view is
	 * cast to LinearLayout, so a view of any other type throws ClassCastException here.
	 */
	public ShopListShow(Fragment owner, GuaniuwuApplication gnwapp, View shopList, LinearLayout shopWrap)
	{
		this.owner = owner;
		this.shopList = (LinearLayout) shopList;
		this.shopWrap = shopWrap;
		this.appData = gnwapp;
		this.ctx = gnwapp.getApplicationContext();
	}
	
	public int getCurrPageNo()
	{
		return currPageNo;
	}
	
	public void getPageInfo(int pageNo)
	{
		// The request goes out before the views are rebuilt, and it carries currPageNo, not the
		// pageNo argument.
		getPageData();
		// Clearing first means a repeated call replaces the earlier header and pager instead of
		// stacking a second copy.
		shopList.removeAllViews();
		LayoutInflater  inflater  = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tabPage = inflater.inflate(R.layout.zbh_homepage_item_layout, null);
		shopList.addView(tabPage);
		// Both init methods look up children of tabPage, so they must run after tabPage is
		// inflated and assigned above.
		initImageView();//初始化动画图片
		initTextView();//初始化textview
		//以下加载各个子页
		tabAll = inflater.inflate(R.layout.zbh_tab_page, null);
		tabBox = inflater.inflate(R.layout.zbh_tab_page_1, null);
		tabLease = inflater.inflate(R.layout.zbh_tab_page_2, null);
		tabShop = inflater.inflate(R.layout.zbh_tab_page_3, null);
		tabBanner = inflater.inflate(R.layout.zbh_tab_page_4, null);
		///以上加载各个子页
		
		views = new ArrayList<View>();
		// The order of this list is the page index used by the ViewPager and the cursor: 0 all, 1
		// box, 2 lease, 3 stock, 4 banner.
		views.add(tabAll);
		views.add(tabBox);
		views.add(tabLease);
		views.add(tabShop);
		views.add(tabBanner);
		
		pagerAdapter = new TabViewPagerAdapter(views);
		viewPager = (ViewPager) tabPage.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);//默认选择“全部”页头
		
		// The listener must be created after initImageView, because its step field is computed
		// once, at construction, from offset and bmpW.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); //监听viewPager的滑动动作
	}
	
	private void getPageData()
	{
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try
		{
			cmd.put("cmd", "homepage_all_items");
			
			// The request body has the shape {"cmd":"homepage_all_items","data":{"page_no":n}}.
			data.put("page_no", currPageNo);
			
			cmd.put("data", data);
		} catch (JSONException e)
		{
			// If building the JSON fails, nothing is sent.
			return;
		}
		
		AppConnection appConn = appData.getAppConn();
		appConn.dealCmd("homepage_all_items", cmd, new CmdRespListener()
		{
			@Override
			public void dealResp(Object resp)
			{
				
			}
			
			@Override
			public void dealError()
			{
				
			}
		});
	}
	
	private void initImageView()//初始化动画图片
	{
		img_cursor = (ImageView) tabPage.findViewById(R.id.cursor);
		// Decodes the whole drawable only to read its width in pixels.
		bmpW = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Requires the owner fragment to be attached, because getActivity() returns null otherwise
		// and this line would throw.
		owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in the first fifth of the screen, e.g. screen 1080 px and cursor
		// 100 px gives (216 - 100) / 2 = 58.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The offset becomes negative, shifting the cursor left, when the cursor is wider than a
		// fifth of the screen.
		matrix.postTranslate(offset, 0);
		img_cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	private void initTextView()//初始化textview
	{
		tvAll = (TextView) tabPage.findViewById(R.id.tab_all);//“全部”
		tvBanner = (TextView) tabPage.findViewById(R.id.tab_banner);//横幅广告
		tvBox = (TextView) tabPage.findViewById(R.id.tab_box);//宝箱
		tvLease = (TextView) tabPage.findViewById(R.id.tab_lease);//租赁
		tvShop = (TextView) tabPage.findViewById(R.id.tab_shop);//库存
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener //监听viewPager的滑动动作
	{
		/**
		 * This is the distance between adjacent tab slots, one fifth of the screen. With a 1080 px
		 * screen and a 100 px cursor it is 58 * 2 + 100 = 216.
		 */
		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageSelected(int arg0) //滑动后选择的页头
		{
			// Builds the animation from the old index before currIndex is updated. For example,
			// moving from page 1 to page 3 with a step of 216 slides the cursor from x 216 to x
			// 648.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// Without fillAfter, the cursor would snap back to its start position when the
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			img_cursor.startAnimation(animation);
			// Shows the 1-based tab number.
			Toast.makeText(ctx, "您选择了第" + (currIndex + 1) + "个页卡", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
	}
}
