/*
 * Builds the home page's "all" tab: a pull-to-refresh list whose header is a banner ViewPager and
 * whose rows come page by page from the homepage_all_items command. onCreateView builds the views
 * once and keeps them across view rebuilds, and onActivityCreated fetches adverts and the first
 * page only when none are loaded. Scrolling and pulling then drive getItemsData, with
 * isQueryDataOver and currentPage shared by every paging path so that one items request runs at a
 * time. Adverts arrive through getAdvertData and setAdvertView, which also starts a timer that
 * advances the banner every three seconds; onResume, onPause and onHiddenChanged start and stop
 * that timer.
 */
package com.tallarix.zbhui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类继承Fragment，用来管理“全部”的Fragment
 *
 */
public class FragmentTabAll extends Fragment {
	private Activity activity;
	private View myView;
	private GuaniuwuApplication appData;
	
	private List<Advert> adverts;
	private List<Item> items;
	/**
	 * False while an items request waits for a reply; getItemsData returns at once while it is
	 * false.
	 */
	private boolean isQueryDataOver = true;
	
	private ViewPager viewPager = null;
	private PullToRefreshListView tabListView;
	private TabListAdapter tabListAdapter ; 
	private ScheduledExecutorService scheduledExecutorService;// 动态更新相关
    /**
     * Taken from is_end of the latest reply; while true, scrolling asks for no more pages.
     */
    private boolean isPageEnd;
	
	private int currentItem = 0;  // 当前广告到多少了。
	// 广告默认的宽度和高度
	private final int AD_WIDTH = 658;
	private final int AD_HEIGHT = 206;
	/**
	 * A reply is used only if this still equals the page it was requested for.
	 */
	private int currentPage = 0;  // 当前展示到第几页
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		Log.i("FragmentTabAll", "onActivityCreated");
		// Relies on onCreateView having run first, since tabListAdapter is read below without a
		// null check; adverts are fetched only if none are held.
		if(adverts == null || adverts.isEmpty()){
			getAdvertData();
		}
		// Items too are fetched only while none are shown, so a rebuilt view keeps its rows and
		// paging state.
		if(tabListAdapter.getCount() == 0){
			getItemsData();
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("FragmentTabAll", "onCreateView");
		appData = (GuaniuwuApplication)this.getActivity().getApplication();
		if(appData == null){
			Log.i("fragment_all", "appData is null");
		}else{
			Log.i("fragment_all", "appData not null");
		}
		// The inflated view is kept in a field so that a rebuilt view hierarchy gets the same
		// list, header and rows back.
		if(myView == null){
			myView = inflater.inflate(R.layout.zbh_fragment_all, container, false);
		}
		// Listeners are attached only the first time, since the same list view is reused.
		if(tabListView == null){
			tabListView = (PullToRefreshListView) myView.findViewById(R.id.tab_listview);
			// The scroll listener asks for the next page near the end: with 20 items, first
			// visible 15 and 4 visible, 19 > 18 triggers a load.
			tabListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
				}@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// totalItemCount ：总item数
					// firstVisibleItem ：第一个完全可见item的index(可以看见的第一个item)
					// visibleItemCount ：可见item数
					if((!isPageEnd) && (firstVisibleItem + visibleItemCount) > (totalItemCount-2)){
						if(!isQueryDataOver){
							return ;
						}
						Log.i("首页", "请求下一页数据");
						currentPage++;
						getItemsData();
						
					}
				}
			});
			tabListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshBase refreshView) {
					// No guard here: if a request is in flight, getItemsData returns, and that
					// stale reply, seeing currentPage changed, issues the request for page 0
					// itself.
					isPageEnd = false;
					getAdvertData();
					currentPage = 0;
					getItemsData();
					
				}
			});
		}
		
		
		
		// The header, its height and the first adapter are made once; a second addHeaderView would
		// add a second banner.
		if(viewPager == null){
			viewPager  = (ViewPager)inflater.inflate(R.layout.zbh_tab_child_viewpager, container, false);
			// Height keeps the 658:206 ratio of the advert images; a 1080-pixel-wide screen gives
			// 1080*206/658 = 338 after truncation.
			AbsListView.LayoutParams lay = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (GNWUtil.getWinScreenWidth()*AD_HEIGHT)/AD_WIDTH);
			viewPager.setLayoutParams(lay);
			tabListView.getRefreshableView().addHeaderView(viewPager);
			
			tabListAdapter = new TabListAdapter(appData.getAppConn(), true);
			
			tabListView.setAdapter(tabListAdapter);
			
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned.
		if(myView.getParent() !=null){
			((ViewGroup)myView.getParent()).removeView(myView);
		}
		return myView;
	}
	
	@Override
	public void onPause() {
		Log.i("首页", "taball_onPause");
		super.onPause();
		// Stops the banner timer while the fragment is not in front; onResume starts a new one.
		dealAdapterRolling(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("首页", "tab_all onResume");
		dealAdapterRolling(true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			Log.i("FragmentTabAll", "onHiddenChanged show");
			dealAdapterRolling(true);
		}else{
			Log.i("FragmentTabAll", "onHiddenChanged hiden");
			dealAdapterRolling(false);
		}
	}
	

	private void setItemViews(JSONArray obj){
		if(this.items != null){
			items = new ArrayList<Item>();
		}
		List<TabListItemObject> tabListItems = new ArrayList<TabListItemObject>();
		TabListItemObject oneItemObj = new TabListItemObject();
		try{
			JSONObject oneItem;
			// An entry missing any of the three fields throws, and the catch drops the whole page.
			for(int i = 0;i < obj.length(); i++){
				oneItem = obj.getJSONObject(i);
				oneItemObj = new TabListItemObject();
				oneItemObj.setId(oneItem.getInt("siid"));
				oneItemObj.setImg(oneItem.getString("item_img_main"));
				oneItemObj.setName(oneItem.getString("item_name"));
				tabListItems.add(oneItemObj);
			}
			// Page 0 gets a fresh adapter so that refreshed rows replace the old ones; other pages
			// append.
			if(currentPage == 0){
				tabListAdapter = new TabListAdapter(appData.getAppConn(), true);
				tabListView.setAdapter(tabListAdapter);
			}
			
			tabListAdapter.addTabListItemObject(tabListItems);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void getItemsData(){
		if(!isQueryDataOver){
			return ;
		}
		isQueryDataOver = false;
		// Remembers the page this request is for, so the callbacks can tell whether a scroll or
		// refresh has moved currentPage since.
		final int requestPage = currentPage;
		JSONObject cmdObj = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			cmdObj.put("cmd", "homepage_all_items");
			data.put("page_no", currentPage);
			cmdObj.put("data", data);
			appData.getAppConn().dealCmd("homepage_all_items", cmdObj, new CmdRespListener() {
				
			
				@Override
				public void dealError() {
					// The page moved while waiting, so the guard is opened and the current page is
					// requested instead of stepping back.
					if(requestPage != currentPage){
						isQueryDataOver = true;
						getItemsData();
						return;
					}
					tabListView.onRefreshComplete();
					// Stepping back lets the next scroll request the failed page again; page 0
					// stays at 0.
					if(currentPage > 0){
						currentPage--;
					}
					isQueryDataOver = true;
				}
				@Override
				public void dealResp(Object obj) {
					// A reply for a page no longer wanted is dropped and the current page is
					// fetched in its place; for example, a refresh during a page-3 load leads to a
					// page-0 request.
					if(requestPage != currentPage){
						isQueryDataOver = true;
						getItemsData();
						return;
					}
					try{
						JSONObject objDa = (JSONObject)obj;
						JSONObject result = objDa.getJSONObject("result");
						if(result.getInt("is_end")==1){
							isPageEnd = true;
						}else{
							isPageEnd = false;
						}
						setItemViews(result.getJSONArray("items"));
						tabListView.onRefreshComplete();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					// Reset even after a parse error, so paging does not lock up.
					isQueryDataOver = true;
					
				}
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void getAdvertData(){
		JSONObject cmdObj = new JSONObject();
		
		try {
			Log.i("fragement_all", "请求数据");
			cmdObj.put("cmd", "homepage_advert");
			appData.getAppConn().dealCmd("homepage_advert", cmdObj, new CmdRespListener() {
				
			
				@Override
				public void dealResp(Object obj) {
					try{
						JSONObject objDa = (JSONObject)obj;
						JSONObject result = objDa.getJSONObject("result");
						setAdvertView(result.getJSONArray("adverts"));
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				// A failed advert request leaves the banner as it was.
				@Override
				public void dealError() {
				}
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void setAdvertView(JSONArray obj){
		
		if (adverts != null){
			adverts.clear();
		}else{
			adverts = new ArrayList<Advert>();
		}
		
		// A malformed advert ends the method here, before the pager is touched, so its old pages
		// stay on screen.
		try{
			JSONObject oneA;
			for(int i = 0;i < obj.length(); i++){
				oneA = obj.getJSONObject(i);
				Advert ad = new Advert();
				ad.setId(oneA.getInt("cid"));
				ad.setImgUrl(oneA.getString("img_url"));
				ad.setObjInfo(oneA.getString("obj_info"));
				ad.setType(oneA.getInt("type"));
				ad.setShareImgurl(oneA.getString("share_imgurl"));
				ad.setShareDesc(oneA.getString("share_desc"));
				adverts.add(ad);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		viewPager.removeAllViews();
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger moves on the banner the parent is kept from intercepting, so
				// horizontal swipes reach the pager rather than the list; CANCEL falls through to
				// UP, and returning false leaves the event to the pager's own handling.
				switch(event.getAction()){
				case MotionEvent.ACTION_CANCEL :
					Log.i("首页-广告", "ACTION_CANCEL");
				case MotionEvent.ACTION_UP:
					Log.i("首页-广告", "ACTION_UP");
					// 相应的父布局恢复拦截事件
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("首页-广告", "ACTION_MOVE");
					// 相应的父布局不拦截事件
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				default:
					break;
				}
				return false;
			}
		});
		@SuppressWarnings("unused")
		FragmentAdvertpageChangeListener adve_page_listener = new FragmentAdvertpageChangeListener(appData.getAppConn(), viewPager, adverts);
		// Restarts the rolling timer so that it runs over the new pages.
		dealAdapterRolling(true);
	}
	/**
	 * 处理adapter的轮播
	 * @param isStart
	 * 		true-开始轮播 ; false-终止轮播
	 */
	private void dealAdapterRolling(boolean isStart){
		
		if(!isStart){
			if(scheduledExecutorService != null){
				scheduledExecutorService.shutdownNow();
			}
		}else if(isStart && viewPager != null){
			// Any earlier executor is shut down first, so the new timer replaces the old one
			// rather than running beside it.
			if(scheduledExecutorService != null){
				scheduledExecutorService.shutdownNow();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// 当Activity显示出来后，每三秒钟切换一次图片显示
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
		}
	}
	/**
	 * Runs on the executor thread, so it only posts a message; the page change itself happens in
	 * handler.
	 */
	private class ViewPagerTask implements Runnable{
		private boolean isRunning;
		@Override
		public void run() {
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	}
	// 切换当前显示的图片
		private Handler handler = new Handler(){
			// A Handler built with no looper argument binds to the thread that creates the
			// fragment, so setCurrentItem runs there and not on the executor thread.
			@Override
			public void handleMessage(Message msg) {
				// Each message moves the pager one page forward.
				if(currentItem < 10000){
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
				}
			};
		};
}
