/*
 * Shows the paged item list for one banner. onCreate reads the banner id and name from the
 * launching Intent, builds a back-and-title action bar, and asks the server for page 0 through
 * getItemsData. Scrolling near the bottom raises currentPage and fetches the next page, while
 * pull-to-refresh resets to page 0. isQueryDataOver lets only one request run at a time, and
 * querySeq marks the newest request so that late replies to older ones are dropped. setItemViews
 * turns each reply into rows, replacing the adapter on page 0 and appending otherwise.
 */
package com.tallarix.zbhui.homepage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerInfoActivity extends Activity {
	private PullToRefreshListView tabListView;
	private TabListAdapter  tabListAdapter ; 
	
	private GuaniuwuApplication appData;
	private List<Item> items;
	/**
	 * True while no items request is waiting for a reply; getItemsData refuses to start while it
	 * is false.
	 */
	private boolean isQueryDataOver;
	private int currentItem = 0;
	/**
	 * Set from the server's is_end flag; once true, scrolling asks for no more pages until a
	 * refresh clears it.
	 */
	private boolean isPageEnd;
	
	
	private int currentPage = 0;  // 当前展示到第几页
	/**
	 * Raised once per request; a reply whose captured number no longer matches this is ignored.
	 */
	private int querySeq = 0;  // 最近一次请求的序号
    private int bid; // banner id
    private String bannerName;  // banner 名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.zbh_banner_info);
		
		Log.i("活动详情", "BannerInfoActivity onCreate");
		Intent intent = this.getIntent();
		// Becomes -1 if the Intent carries no "bid", and is still sent to the server as is.
		bid = intent.getIntExtra("bid", -1);
		bannerName = intent.getStringExtra("banner_name");
		setActionBar();
		
		appData = (GuaniuwuApplication)getApplication();
		tabListView = (PullToRefreshListView)findViewById(R.id.banner_listview);

		// More rows load once the list nears its end: with 20 items, first visible 15 and 4
		// visible, 19 > 18 triggers a load, while first visible 14 gives 18 and does not.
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
				isPageEnd = false;
				currentPage = 0;
				// Forces the guard open even if a request is in flight; the new request raises
				// querySeq, so the older reply is discarded.
				isQueryDataOver = true;
				getItemsData();
				
			}
		});
		isQueryDataOver = true;
		isPageEnd = false;
		getItemsData();
	
	}
	private void setActionBar(){
		ActionBar ab = getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.actionbar_back_only);
		LinearLayout back_btn = (LinearLayout)ab.getCustomView().findViewById(R.id.menu_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BannerInfoActivity.this.finish();
			}
		});
		TextView et_title = (TextView) ab.getCustomView().findViewById(R.id.menu_name);
		et_title.setText(bannerName);
	}
	private void getItemsData(){
		if(!isQueryDataOver){
			return ;
		}
		isQueryDataOver = false;
		// Captured for each request so the callbacks can tell whether a newer request has started
		// since.
		final int seq = ++querySeq;
		JSONObject cmdObj = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			cmdObj.put("cmd", "banner_info_items");
			data.put("page_no", currentPage);
			data.put("bid", bid);
			cmdObj.put("data", data);
			appData.getAppConn().dealCmd("banner_info_items", cmdObj, new CmdRespListener() {
				
			
				@Override
				public void dealResp(Object obj) {
					if(seq != querySeq){
						return ;
					}
					try{
						JSONObject objDa = (JSONObject)obj;
						JSONObject result = objDa.getJSONObject("result");
						// Only is_end equal to 1 ends paging; any other value keeps it open.
						if(result.getInt("is_end")==1){
							isPageEnd = true;
						}else{
							isPageEnd = false;
						}
						setItemViews(result.getJSONArray("items"));
						
						tabListView.onRefreshComplete();
						isQueryDataOver  = true;
					}catch(Exception ex){
						ex.printStackTrace();
					}
					// Also reached when parsing fails, so a bad reply does not block later
					// requests.
					isQueryDataOver = true;
					
				}
				
				@Override
				public void dealError() {
					if(seq != querySeq){
						return ;
					}
					// On error the spinner is stopped and loading is allowed again; currentPage
					// goes back so the failed page is requested again.
					if(currentPage > 0){
						currentPage--;
					}
					tabListView.onRefreshComplete();
					isQueryDataOver = true;
				}
			
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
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
			// An entry missing siid, item_img_main or item_name throws, and the catch below drops
			// the whole page.
			for(int i = 0;i < obj.length(); i++){
				oneItem = obj.getJSONObject(i);
				oneItemObj = new TabListItemObject();
				oneItemObj.setId(oneItem.getInt("siid"));
				oneItemObj.setImg(oneItem.getString("item_img_main"));
				oneItemObj.setName(oneItem.getString("item_name"));
				tabListItems.add(oneItemObj);
			}
			// Page 0 gets a fresh adapter, so a refresh replaces the old rows; later pages are
			// appended to the current adapter.
			if(currentPage == 0){
				tabListAdapter = new TabListAdapter(appData.getAppConn());
				tabListView.setAdapter(tabListAdapter);
			}
			tabListAdapter.addTabListItemObject(tabListItems);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	
}
