/*
 * Builds the store home page: a pull-to-refresh scroll view whose inner list is rebuilt either as
 * an advert banner plus a shop list or as a blank placeholder. A pull runs GetDataTask, whose
 * onPostExecute calls loadHomePage on the UI thread. That may show a one-time update notice and
 * then goes to showHomePageView, which checks the network and picks the layout to build.
 * setShopExistView must run before advertShow and shopListShow are used, since it creates both.
 * The user, GPS helper and update flag come from the application object and are shared with the
 * rest of the app. Server and GPS address lookups set the user's current address before the page
 * is redrawn.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallarix.zbhui.gps.BaiduGPS;
import com.tallarix.zbhui.gps.GpsDeliveryAddrListener;
import com.tallarix.zbhui.homepage.AdvertShow;
import com.tallarix.zbhui.homepage.RefreshableView;
import com.tallarix.zbhui.homepage.ShopListShow;
import com.tallarix.zbhui.homepage.ShowAdUrlActivity;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.PublicAlert;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHomePage extends Fragment
{
	private RefreshableView refreshableView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private BaiduGPS gps;
	/**
	 * Application-wide user object; the address callbacks below write its current address, address
	 * list and last coordinates in place.
	 */
	private User user;
	private AdvertShow advertShow;// 广告
	private ShopListShow shopListShow;// 商家列表
	/**
	 * Local copy of the application's update flag; it is cleared here after the notice is shown,
	 * and the application's own value is not changed.
	 */
	private boolean needUpdate;
	private LinearLayout main_homepage_info_list;// 根布局对象
	private LinearLayout homepage_shop_list;// 商家列表
	/**
	 * Gates the address-change toast; it is reset to false whenever the activity is (re)created.
	 */
	private boolean isDataLoaded;// 首页中的数据是否加载过,如果加载过再显示出了点一样的提示

	/**
	 * Together with ad_img_height this gives the banner aspect ratio used to size the ad frame
	 * from the screen width.
	 */
	private final int ad_img_width = 1024;// 广告图的宽度
	private final int ad_img_height = 320;// 广告图的高度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.main_homepage2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		isDataLoaded = false;
		// All three values are read from the shared application object, so every fragment sees the
		// same user and GPS helper.
		gps = ((GuaniuwuApplication) getActivity().getApplication()).getGps();
		user = ((GuaniuwuApplication) getActivity().getApplication()).getUser_2();
		needUpdate = ((GuaniuwuApplication) getActivity().getApplication()).getNeedUpdate();
		TextView titleTextView = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.menu_top_string);

		mPullRefreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.pull_refresh_scrollview);
		// Each pull starts a new task; the spinner stops only when that task's onPostExecute calls
		// onRefreshComplete.
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				new GetDataTask().execute();
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again, the custom action bar layout is
		// re-applied.
		if (!hidden)
		{
			setActionBar();
		}
	}

	// 加载首页的信息
	private void loadHomePage()
	{
		// The blank layout built here is replaced at once by showHomePageView, so the notice
		// appears over the freshly built page.
		if (needUpdate)
		{
			setShopBlankView();
			showUpdateAlertView();
			// Cleared so later refreshes on this fragment instance skip the notice.
			needUpdate = false;
		}
		showHomePageView();
	}

	/**
	 * haveHisAddr says the user already has a chosen address; in that case the server list only
	 * refreshes the stored list, otherwise its first entry becomes the current address.
	 */
	private void getMyAddressList(final boolean haveHisAddr)
	{
		final GuaniuwuApplication appData = (GuaniuwuApplication) getActivity().getApplication();
		JSONObject cmd = new JSONObject();
		JSONObject data = new JSONObject();
		try
		{
			// Request shape is {"cmd":"get_my_addr","data":{"uid":<user id>}}; a JSONException
			// here leaves the request partly filled.
			cmd.put("cmd", "get_my_addr");
			data.put("uid", user.getUid());
			cmd.put("data", data);
		}
		catch (JSONException e)
		{}

		AppConnection appConn = appData.getAppConn();
		appConn.dealCmd("get_my_addr", cmd, new CmdRespListener() {

			@Override
			public void dealResp(Object obj)
			{
				// The response object is cast to a list of addresses; a null or empty list is
				// handled like no addresses.
				List<DeliveryAddr> addresses = (List<DeliveryAddr>) obj;
				if (addresses == null || addresses.isEmpty())
				{
					if (haveHisAddr)
					{

					}
					else
					{
						// With no saved address on the server and none chosen, the phone's GPS
						// position is used instead.
						showFirstRunLoginUserNoAddr();
					}
				}
				else
				{
					if (haveHisAddr)
					{
						user.setAddrs(addresses);
					}
					else
					{
						user.setAddrs(addresses);
						// The first server address becomes current and its coordinates are stored
						// as the last known position before the page is rebuilt.
						user.setAddr(user.getAddrs().get(0));
						user.setLastLat(user.getAddr().getBaiduPoiLat());
						user.setLastLng(user.getAddr().getBaiduPoiLng());
						GNWUtil.saveLastPosition(getActivity(), user.getAddr().toString());
						showHomePageView();
						// Called after the rebuild; it only shows a toast when isDataLoaded is
						// set.
						showAddressChangeAlert();
					}
				}
			}

			@Override
			public void dealError()
			{

			}
		});
	}

	// 判断是否有网络加载相应的数据
	private void showHomePageView()
	{
		if (!GNWUtil.isNetworkConnected(getActivity()))
		{
			setShopBlankView();
			showNoNetworkAlertView();
		}
		else
		{
			// setShopExistView replaces advertShow and shopListShow, so it must come first; page 0
			// asks for the first page of shops.
			setShopExistView();
			advertShow.init();
			shopListShow.getPageInfo(0);
		}
	}

	// 设置商家显示的界面
	private void setShopExistView()
	{
		// The container is emptied and refilled on every call, so repeated refreshes don't stack
		// duplicate views.
		main_homepage_info_list = (LinearLayout) getView().findViewById(R.id.main_homepage_info_list);
		main_homepage_info_list.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.main_homepage_guanggao, null);
		main_homepage_info_list.addView(layout);

		// Empty image view acting as a fixed-height spacer between the banner and the shop list.
		ImageView img = new ImageView(getActivity());
		LayoutParams lpimg = new LayoutParams(LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.homepage_shop_list_margintop));
		main_homepage_info_list.addView(img, lpimg);

		homepage_shop_list = new LinearLayout(getActivity());
		homepage_shop_list.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lpshoplist = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		main_homepage_info_list.addView(homepage_shop_list, lpshoplist);

		// 调整广告的高度与屏幕宽度相等
		FrameLayout ad = (FrameLayout) getView().findViewById(R.id.main_ad);
		WindowManager wm = (WindowManager) getView().getContext().getSystemService(Context.WINDOW_SERVICE);
		int max_width = wm.getDefaultDisplay().getWidth();
		// Multiplying before dividing keeps integer precision; a 1080-pixel-wide screen gives 1080
		// * 320 / 1024 = 337 pixels.
		int ad_height = max_width * ad_img_height / ad_img_width;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ad_height);
		ad.setLayoutParams(lp);

		advertShow = new AdvertShow((GuaniuwuApplication) getActivity().getApplication(), getView().getContext(), (ViewGroup) getView().findViewById(R.id.ad_viewgroup), (ViewPager) getView().findViewById(R.id.ad_viewpager));

		shopListShow = new ShopListShow(this, (GuaniuwuApplication) getActivity().getApplication(), homepage_shop_list, main_homepage_info_list);
	}

	// 设置商家不可显示的界面
	private void setShopBlankView()
	{
		main_homepage_info_list = (LinearLayout) getView().findViewById(R.id.main_homepage_info_list);
		main_homepage_info_list.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.main_homepage_blank, null);
		main_homepage_info_list.addView(layout);

		LayoutParams lpshoplist = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpshoplist.gravity = Gravity.CENTER | Gravity.TOP;
		// Measuring with 0, 0 (unspecified in both directions) yields the placeholder's natural
		// height for the margin calculation.
		layout.measure(0, 0);
		WindowManager wm = (WindowManager) getView().getContext().getSystemService(Context.WINDOW_SERVICE);
		int max_width = wm.getDefaultDisplay().getHeight();

		// Here max_width holds the display height; a 1920-pixel screen with a 400-pixel
		// placeholder gives (1920 - 400) / 4 = 380 pixels of top margin.
		int marginTop = (max_width - layout.getMeasuredHeight()) / 4;
		lpshoplist.topMargin = marginTop;
		layout.setLayoutParams(lpshoplist);
		TextView map = (TextView) layout.findViewById(R.id.homepage_showmap);
		map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// The tap opens ShowAdUrlActivity with a single "advert_url" string extra, which
				// that activity parses.
				Intent intent = new Intent(getView().getContext(), ShowAdUrlActivity.class);
				intent.putExtra("advert_url", "配送范围$http://admin.shop.example/map.html");
				getView().getContext().startActivity(intent);
			}
		});

	}

	// 首次运行没有登录的提示框
	private void showFirstRunLoginUserNoAddr()
	{
		// The GPS helper reports candidate delivery addresses asynchronously; only the first one
		// is used.
		gps.getCurrGpsDeliveryAddr(new GpsDeliveryAddrListener() {
			@Override
			public void dealRst(List<DeliveryAddr> addrList)
			{
				// On a null result the current page is left unchanged.
				if (addrList != null)
				{
					user.setAddr(addrList.get(0));
					user.setLastLat(user.getAddr().getBaiduPoiLat());
					user.setLastLng(user.getAddr().getBaiduPoiLng());
					GNWUtil.saveLastPosition(getActivity(), addrList.get(0).toString());
					showHomePageView();// 以后都是显示主页信息
				}
			}
		});
	}

	private void showLoginAddrNotNear()
	{
		// The window is dimmed to 70% while the popup is open; the overridden dismiss restores it.
		setWindowAlpha(0.7f);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The popup is the screen width minus twice the global_width_35 margin, leaving equal gaps
		// on both sides.
		int width = wm.getDefaultDisplay().getWidth() - getActivity().getResources().getDimensionPixelSize(R.dimen.global_width_35) * 2;

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.address_notnear_alert, null);
		final PopupWindow addrSelectWindow = new PopupWindow(layout, width, LayoutParams.WRAP_CONTENT) {
			@Override
			public void dismiss()
			{
				// Restoring alpha inside dismiss covers every way the popup closes, not just the
				// button.
				setWindowAlpha(1.0f);
				super.dismiss();
			}
		};

		TextView continueUse = (TextView) layout.findViewById(R.id.continue_use);
		continueUse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				addrSelectWindow.dismiss();
			}
		});

		addrSelectWindow.setFocusable(true);
		addrSelectWindow.setOutsideTouchable(true);
		// A transparent oval drawable is the background, so the popup adds no visible backdrop of
		// its own.
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		addrSelectWindow.update();
		addrSelectWindow.showAtLocation(getActivity().getActionBar().getCustomView(), Gravity.CENTER, 0, 0);
	}

	private void showAddressChangeAlert()
	{
		if (isDataLoaded)
		{
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View alert = inflater.inflate(R.layout.address_change_alert, null);
			// The whole toast view is drawn at half opacity.
			alert.setAlpha(0.5f);
			TextView text = (TextView) alert.findViewById(R.id.alterinfo);
			text.setText("已经切换到可配送\r\n至当前位置的店铺");
			Toast toast = new Toast(getActivity());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(alert);
			toast.show();
		}
	}

	// 没有网络的提示框
	private void showNoNetworkAlertView()
	{
		PublicAlert.getDialogAlertOk(getActivity(), getActivity().getResources().getString(R.string.public_dialog_alert_no_network), getActivity().getResources().getString(R.string.ok));
	}

	// 没有打开GPS的提示框
	private void showNoGpsAlertView()
	{
		PublicAlert.getDialogAlertOk(getActivity(), getActivity().getResources().getString(R.string.public_dialog_alert_no_gps), getActivity().getResources().getString(R.string.ok));
	}

	// 软件版本检测后提示
	private void showUpdateAlertView()
	{
		PublicAlert.getDialogAlertOk(getActivity(), getActivity().getResources().getString(R.string.app_needupdate), getActivity().getResources().getString(R.string.ok));
	}

	// 设置整个窗口透明度
	private void setWindowAlpha(float alpha)
	{
		// Changes the activity's window attributes, so the dim applies to the whole screen, not
		// just this fragment.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

	private Drawable getDrawable()
	{
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(getActivity().getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	// 设置标题栏显示的提示语
	private void setActionBar()
	{
		// Replaces whatever custom view the action bar had with the home page layout.
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.zbh_actionbar_homepage);
	}

	// 下拉刷新处理
	private class GetDataTask extends AsyncTask<Void, Void, LinearLayout>
	{

		/**
		 * Background step does no work; it only lets the reload in onPostExecute run after the
		 * pull gesture.
		 */
		@Override
		protected LinearLayout doInBackground(Void... params)
		{
			Log.i("首页", "下拉刷新数据---");
			return null;
		}

		@Override
		protected void onPostExecute(LinearLayout result)
		{
			// Runs on the UI thread, so the layout rebuild in loadHomePage is allowed; the spinner
			// is stopped after the rebuild.
			loadHomePage();
			mPullRefreshScrollView.onRefreshComplete();
			Log.i("首页", "下拉刷新数据---2");
			super.onPostExecute(result);

		}
	}

}
