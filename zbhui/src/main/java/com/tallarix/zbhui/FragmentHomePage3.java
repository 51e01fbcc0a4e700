/*
 * Hosts five child fragments declared in the homepage_tab layout and lets a bottom radio group
 * switch which one is visible. onCreateView inflates the layout first, so onActivityCreated can
 * look up the children by id, wire the radio buttons and show the first child. Every switch hides
 * all five children and shows one in a single transaction, so exactly one child is visible at a
 * time. onResume swaps the activity's action bar for a custom home-page view.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FragmentHomePage3 extends Fragment {

	private RadioGroup bottomRg ;
	private RadioButton rbAll,rbBox,rbLease,rbShop,rbBanner;
	private FragmentManager fragmentManager;
	/**
	 * Fixed order that matches the radio buttons: 0 all, 1 box, 2 lease, 3 shop, 4 banner.
	 */
	private Fragment[] mFragments;
	private FragmentTransaction fragmentTransaction;
	private View myView;
	 
	
	/**
     * 刷新用
     */
	private PullToRefreshScrollView mPullRefreshScrollView;

	//国际化资源文件
	Resources resources;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("FragmentHomePage2", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		
		// Size five matches the five lookups and the five hide calls below, so valid indexes are 0
		// to 4.
		mFragments = new Fragment[5];  
		
		// The tabs live inside this fragment's own layout, so they are found through the child
		// manager. This only works after onCreateView has inflated homepage_tab.
		fragmentManager = getChildFragmentManager();
    	mFragments[0] = fragmentManager.findFragmentById(R.id.FragmentTabAll);
    	mFragments[1] = fragmentManager.findFragmentById(R.id.FragmentTabBox);
    	mFragments[2] = fragmentManager.findFragmentById(R.id.FragmentTabLease);
    	mFragments[3] = fragmentManager.findFragmentById(R.id.FragmentTabShop);
    	mFragments[4] = fragmentManager.findFragmentById(R.id.FragmentTabBanner);  
    	
    	// The indicator must be wired before any tab is chosen. showView(0) does not check a radio
    	// button, so it does not fire the listener.
    	setFragmentIndicator();
    	showView(0);  
    	
	}
	  
   /**
    * Hides all five children and shows the one at pos in one transaction, so no two tabs are ever
    * shown together. A pos outside 0 to 4 throws on the array read.
    */
   private void showView( int pos){    
        fragmentTransaction = fragmentManager.beginTransaction()    
        .hide(mFragments[0]) 
        .hide(mFragments[1])  
        .hide(mFragments[2]) 
        .hide(mFragments[3])  
        .hide(mFragments[4]) 
        .show(mFragments[pos]) ; 
        fragmentTransaction.commit();
    }  
	
    
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("FragmentHomePage2", "onCreateView");
		myView = inflater.inflate(R.layout.homepage_tab, container, false);
		
		//国际化资源文件
		resources = getResources();

		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		

		ActionBar bar = getActivity().getActionBar(); 
		// With DISPLAY_SHOW_CUSTOM as the only flag, the title and home areas are turned off and
		// only the custom view below is shown.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
    	bar.setCustomView(R.layout.zbh_actionbar_homepage);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	 
		super.onHiddenChanged(hidden);
	 
	 
	}
	 
	private void setFragmentIndicator() {
		// Every lookup uses myView, so this must run after onCreateView.
		bottomRg = (RadioGroup) myView.findViewById(R.id.rb_bottomRg);	
    	rbAll = (RadioButton) myView.findViewById(R.id.rb_all);
    	rbBox = (RadioButton) myView.findViewById(R.id.rb_box);
    	rbLease = (RadioButton) myView.findViewById(R.id.rb_lease);
    	rbShop = (RadioButton) myView.findViewById(R.id.rb_shop);
    	rbBanner = (RadioButton) myView.findViewById(R.id.rb_banner);  
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The transaction first hides every child. The branches below then set the same
				// slide animations (enter, exit, pop enter, pop exit) and show one child.
				// commitAllowingStateLoss lets a tap still switch tabs after the activity has
				// saved its state.
				fragmentTransaction  = fragmentManager.beginTransaction()    
		         .setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left)  
		        .hide(mFragments[0])   
		        .hide(mFragments[1])  
		        .hide(mFragments[2])   
		        .hide(mFragments[3])  
		        .hide(mFragments[4])    ; 
				// A checkedId that matches no button leaves the transaction uncommitted, so the
				// visible tab stays the same.
				if(checkedId==R.id.rb_all){
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left).show(mFragments[0]).commitAllowingStateLoss();  
				}  else if(checkedId==R.id.rb_box){
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left).show(mFragments[1]).commitAllowingStateLoss();
				}  else if(checkedId==R.id.rb_lease){
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left).show(mFragments[2]).commitAllowingStateLoss();
				}  else if(checkedId==R.id.rb_shop){
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left).show(mFragments[3]).commitAllowingStateLoss();
				}  else if(checkedId==R.id.rb_banner){
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_right,R.anim.slide_out_to_left).show(mFragments[4]).commitAllowingStateLoss();
				}  
			}  
        });
	 
    } 
	
	/**
	 * 下拉刷新完成后复位刷新控件
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinearLayout> {

		/**
		 * Does no loading and returns null, so onPostExecute always receives null.
		 */
		@Override
		protected LinearLayout doInBackground(Void... params){
			
		    return null;
		}

		@Override
		protected void onPostExecute(LinearLayout result)
		{
			// The mode goes to DISABLED before onRefreshComplete and then back to BOTH, so the
			// control is reset and pulling works again in both directions.
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			mPullRefreshScrollView.onRefreshComplete();
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			Log.i("首页","下拉刷新数据---2");
			super.onPostExecute(result);
		}
	}
}
