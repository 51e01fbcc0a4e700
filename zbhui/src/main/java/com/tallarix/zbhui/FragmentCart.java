/*
 * Shows the shopping-cart tab and hands all loading and display to CartInfoShow. Setup happens in
 * onActivityCreated, which runs after onCreateView, so getView() already returns the inflated cart
 * layout when CartInfoShow is built with the app's user, the application and the activity. The
 * isFirstOpen flag stops onResume from refreshing until the tab has been shown once through
 * onHiddenChanged, which also sets the action-bar title. A local broadcast receiver is registered
 * at setup and removed in onDestroyView.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallarix.zbhui.cartpage.CartInfoShow;
import com.tallarix.zbhui.util.AppLog;

public class FragmentCart extends Fragment {

	/**第一次打开购物车 */
	private boolean isFirstOpen;
	
	/**购物车操作类*/
	private CartInfoShow cartShow ;

	/**
	 * Kept so that onDestroyView can unregister the same instance; it is set to null afterwards so
	 * that a later call does nothing.
	 */
	private MyReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.main_cart, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("FragmentCart", "FragmentCart onActivityCreated");
		isFirstOpen = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.item_info_click_tocart);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());

		receiver = new MyReceiver();
		broadcastManager.registerReceiver(receiver, intentFilter);

		// The activity's application must be a GuaniuwuApplication, or these casts throw.
		cartShow = new CartInfoShow(getView(),((GuaniuwuApplication) getActivity().getApplication()).getUser_2(),(GuaniuwuApplication) getActivity().getApplication(),getActivity()) ;
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					LocalBroadcastMsg.item_info_click_tocart)) {

			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 
	}
	 /**
	  * 设置actionbar
	  */
	private void setActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		 
		// Replaces the action bar's custom view with a title-only layout and fills it with the
		// cart name; a null action bar would throw here.
		actionBar.setCustomView(R.layout.actionbar_tile_only);
		
		TextView public_timetv = (TextView) actionBar.getCustomView().findViewById(R.id.menu_name);
		public_timetv.setText(getResources().getString(R.string.menu_name_cart));
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {// 隐藏 不操作
		} else {// 显示，设置actionbar
			setActionBar();
			isFirstOpen=false;
			// Showing the tab clears isFirstOpen, so from then on every onResume also reloads the
			// cart.
			cartShow.init() ;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.i("FragmentCart onResume  ");
		if(!isFirstOpen){//切换到此界面 刷新参数
			cartShow.init() ;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.i("FragmentCart onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AppLog.i("FragmentCart onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
