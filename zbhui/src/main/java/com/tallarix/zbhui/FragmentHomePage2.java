/*
 * Hosts the tabbed home page: five child fragments sit in a MyViewPager, and a row of tab labels
 * mirrors the selected page. Taps call setPageTo with moving the pager, while swipes reach
 * setPageTo through onPageSelected without moving it. setPageTo colors the tabs and hides every
 * child fragment before showing the selected one. The inflated view and the child fragments are
 * built once and cached in myView, so a recreated view reuses them. When the application flags an
 * update, UpdateManager shows its notice during that first build.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.homepage.FragmentTabAll;
import com.tallarix.zbhui.homepage.FragmentTabBanner;
import com.tallarix.zbhui.homepage.FragmentTabBox;
import com.tallarix.zbhui.homepage.FragmentTabLease;
import com.tallarix.zbhui.homepage.FragmentTabShop;
import com.tallarix.zbhui.homepage.MyViewPager;
import com.tallarix.zbhui.homepage.PwdSearchActivity;
import com.tallarix.zbhui.util.PublicAlert;
import com.tallarix.zbhui.util.PublicAlertListener;
import com.tallarix.zbhui.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentHomePage2 extends Fragment {
	private boolean needUpdate;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Equal to the number of tabs and pages; setPageTo's parameter of the same name hides it
	 * there.
	 */
	public static final int num = 5;
	private TextView tvTabAll, tvTabBox, tvTabLease, tvTabShop, tvTabBanner,
			ivBottomLine;
	private MyViewPager mPager;
	/**
	 * Index of the selected page, reused by onHiddenChanged to show the right child fragment
	 * again.
	 */
	private int currIndex = 0;
	Fragment pageAll;
	Fragment pageBox;
	Fragment pageLease;
	Fragment pageShop;
	Fragment pageBanner;
	Resources resources;
	private HashMap<String, String> mHashMap;
	/**
	 * Cached root view; a second onCreateView returns it instead of inflating again, keeping the
	 * same pager and child fragments.
	 */
	private View myView = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i("首页", "onAttach");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("创建", "FragmentHomePage2");

		if (myView != null) {
			return myView;
		} else {
			myView = inflater.inflate(R.layout.main_homepage2, container, false);
			resources = getResources();

			mPager = (MyViewPager) myView.findViewById(R.id.vPager);
			Log.i("FragmentHomePage2", "new FragmentTabAll()");
			pageAll = new FragmentTabAll();
			Log.i("FragmentHomePage2", "new FragmentTabAll() over");
			pageBox = new FragmentTabBox();
			pageLease = new FragmentTabLease();
			pageShop = new FragmentTabShop();
			pageBanner = new FragmentTabBanner();

			tvTabAll = (TextView) myView.findViewById(R.id.tv_tab_all);
			tvTabBox = (TextView) myView.findViewById(R.id.tv_tab_box);
			tvTabLease = (TextView) myView.findViewById(R.id.tv_tab_lease);
			tvTabShop = (TextView) myView.findViewById(R.id.tv_tab_shop);
			tvTabBanner = (TextView) myView.findViewById(R.id.tv_tab_banner);
			needUpdate = ((GuaniuwuApplication) getActivity().getApplication())
					.getNeedUpdate();

			// The update info parsed elsewhere is passed from the application to UpdateManager
			// before its notice dialog is shown.
			if (needUpdate) {
				// 检查新版本
				UpdateManager manager = new UpdateManager(getActivity());
				// 将homepage中下载的解析的info传递给manager，manager中有使用
				manager.setmHashMap(((GuaniuwuApplication) getActivity()
						.getApplication()).getmHashMap());
				// 检查软件更新
				manager.showNoticeDialog();
				// Only the local copy is cleared; the application flag itself keeps its value.
				needUpdate = false;
			}

			initTextView(myView);
			initViewPager(myView);

			return myView;
		}
	}

	@Override
	public void onResume() {
		Log.i("首页", "onResume");
		super.onResume();
	}

	/**
	 * Resets every tab to the normal color so that only the newly selected one is highlighted
	 * after it.
	 */
	private void setTabColor() {
		tvTabAll.setTextColor(resources
				.getColor(R.color.global_font_color_black_12));
		tvTabBox.setTextColor(resources
				.getColor(R.color.global_font_color_black_12));
		tvTabLease.setTextColor(resources
				.getColor(R.color.global_font_color_black_12));
		tvTabShop.setTextColor(resources
				.getColor(R.color.global_font_color_black_12));
		tvTabBanner.setTextColor(resources
				.getColor(R.color.global_font_color_black_12));
	}

	/**
	 * Index order is All, Shop, Box, Lease, Banner and must match fragmentsList and the click
	 * handlers; any other number returns null.
	 */
	private TextView getTabViewByNum(int num) {
		return num == 0 ? tvTabAll : num == 1 ? tvTabShop
				: num == 2 ? tvTabBox : num == 3 ? tvTabLease
						: num == 4 ? tvTabBanner : null;
	}

	/**
	 * isClick is true for taps, false when called from onPageSelected, so a swipe does not move
	 * the pager again.
	 */
	private void setPageTo(int num, boolean isClick) {
		Log.i("页面切换", "点击num=" + num);
		currIndex = num;
		if (isClick) {
			// Jumps straight to the page with no scroll animation.
			mPager.setCurrentItem(num, false);
		}
		setTabColor();
		TextView tv = getTabViewByNum(num);
		if (tv != null) {
			tv.setTextColor(resources.getColor(R.color.global_font_color_red));
			// All child fragments are hidden first, so only the selected one remains visible after
			// the show below.
			hidenFragement();

			// commitAllowingStateLoss lets this run even after the host's state has been saved.
			getChildFragmentManager().beginTransaction().show(fragmentsList.get(num)).commitAllowingStateLoss();
		}
	}

	private void hidenFragement() {
		// Each fragment gets its own transaction, and a failure on one is swallowed so the rest
		// are still hidden.
		for (int i = 0; i < fragmentsList.size(); i++) {
			try {
				getChildFragmentManager().beginTransaction()
						.hide(fragmentsList.get(i)).commitAllowingStateLoss();
			} catch (Exception e) {
				
			}
		}
	}

	// 点击按钮切换
	public void initTextView(View parentView) {
		tvTabAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("首页", "点击all");
				setPageTo(0, true);
			}
		});
		tvTabShop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("首页", "点击shop");
				setPageTo(1, true);
			}
		});
		tvTabBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("首页", "点击box");
				setPageTo(2, true);
			}
		});
		tvTabLease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("首页", "点击lease");
				setPageTo(3, true);
			}
		});
		tvTabBanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("首页", "点击banner");
				setPageTo(4, true);
			}
		});
	}

	// 初始化页卡
	private void initViewPager(View parentView) {
		// List order fixes the page index of each tab and must agree with getTabViewByNum.
		fragmentsList = new ArrayList<Fragment>();

		fragmentsList.add(pageAll);
		fragmentsList.add(pageShop);
		fragmentsList.add(pageBox);
		fragmentsList.add(pageLease);
		fragmentsList.add(pageBanner);

		// The pager is driven by the child fragment manager, the same one setPageTo and
		// hidenFragement use to show and hide pages.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Selects the All page at start, which also colors its tab and shows its fragment.
		setPageTo(0, true);
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int num) {
			// A swipe reports the new index here; setPageTo then updates tab colors and visible
			// fragments.
			setPageTo(num, false);
		}
	}

	/**
	 * 定义adapter
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> myfragmentsList;

		/**
		 * Keeps the caller's list as given, so getItem hands back the existing fragment instances
		 * rather than new ones.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragmentsList) {
			super(fm);
			this.myfragmentsList = fragmentsList;
		}

		@Override
		public Fragment getItem(int position) {
			return this.myfragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return this.myfragmentsList.size();
		}
	}

	private void setActionBar() {
		ActionBar bar = getActivity().getActionBar();
		// 修改状态显示在actionbar上
		bar.setCustomView(R.layout.zbh_actionbar_homepage);

		LinearLayout search = (LinearLayout) bar.getCustomView()
				.findViewById(R.id.shopinfo_search);
		// Tapping the search box in the action bar opens PwdSearchActivity.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PwdSearchActivity.class);
				getActivity().startActivity(intent);

			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hid) {
		super.onHiddenChanged(hid);
		// When the page reappears, the action bar is rebuilt and the page last selected, held in
		// currIndex, is shown again.
		if (!hid) {
			setActionBar();
			getChildFragmentManager().beginTransaction()
					.show(fragmentsList.get(currIndex))
					.commitAllowingStateLoss();
		} else {
			// Hiding the host also hides every child fragment.
			hidenFragement();
		}
	}

	/**
	 * OK-only dialog whose listener callbacks do nothing, so closing it has no further effect.
	 */
	private void showUpdateAlertView() {
		PublicAlert.getDialogAlertOk(getActivity(), getActivity()
				.getResources().getString(R.string.app_needupdate),
				getActivity().getResources().getString(R.string.ok),
				new PublicAlertListener() {

					@Override
					public void showBefore() {
					}

					@Override
					public void dismiss() {
					}

					@Override
					public void ok() {
					}

					@Override
					public void cancel() {
					}
				});
	}
}
