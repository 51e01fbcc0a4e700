/*
 * Shows paged search results for the keyword passed in the "pwd" extra, which also becomes the
 * action bar title. getItemsData sends a homepage_search command for currentPage, and its response
 * callback hands the item array to setItemViews. setItemViews builds TabListItemObject entries and
 * appends them to the adapter, creating a fresh adapter on page 0. Scrolling near the end raises
 * currentPage and requests again, while pull-to-refresh restarts from page 0. isQueryDataOver,
 * isPageEnd and requestSeq are shared between these callbacks to keep one request in flight and to
 * drop stale replies.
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
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends Activity {
	
	private String pwd;
	
	private GuaniuwuApplication appData;;
	
	private List<Item> items;
	
	//搜索结果的列表视图
	private PullToRefreshListView tabListView;
	private TabListAdapter tabListAdapter;
	
	//当前页码，设置在接口处，用于加载第几页
	private int currentPage = 0;
	//数据查询是否已结束，防止重复请求
	private boolean isQueryDataOver;
	//页面是否是最后一页
	private boolean isPageEnd;
	// Number of the latest request; responses to older requests are ignored.
	private int requestSeq;
	
	private MyReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.zbh_search_result);
		
		// Read before setActionBar, because the title shows this value.
		pwd = getIntent().getStringExtra("pwd");
		setActionBar();
		
		appData = (GuaniuwuApplication) getApplication();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocalBroadcastMsg.item_info_click_tocart);
		
		myReceiver = new MyReceiver();
		// Unregistered in finish() or onDestroy(); the add-to-cart broadcast closes this
		// screen.
		this.registerReceiver(myReceiver, intentFilter);
		
		// Must start true, or the guard in getItemsData would block the very first request.
		isQueryDataOver = true;
		isPageEnd = false;
		
		getItemsData();
	}
	
	private void setActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		bar.setCustomView(R.layout.actionbar_back_only);
		LinearLayout back = (LinearLayout) bar.getCustomView().findViewById(
				R.id.menu_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView) bar.getCustomView().findViewById(R.id.menu_name);
		title.setText(pwd);
		
	}
	

	private void getItemsData() {
		// 搜索接口的各个字段
		final String CMD_NAME = "cmd";
		final String DATA_NAME = "data";
		final String HOMEPAGE_SEARCH = "homepage_search";
		final String PAGE_NO = "page_no";
		final String PWD = "pwd";
		
		
		if (isQueryDataOver) {
			isQueryDataOver = false;
			// Each request captures its own sequence number; once a refresh raises requestSeq,
			// dealResp for the older request returns early and changes nothing.
			final int seq = ++requestSeq;
			JSONObject cmd = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				cmd.put(CMD_NAME, HOMEPAGE_SEARCH);
				data.put(PAGE_NO, currentPage);
				data.put(PWD, pwd);
				cmd.put(DATA_NAME, data);
				appData.getAppConn().dealCmd(HOMEPAGE_SEARCH, cmd, new CmdRespListener(){

					@Override
					public void dealResp(Object obj) {
						if (seq != requestSeq) {
							return;
						}
						try {
							JSONObject rs = ((JSONObject) obj).getJSONObject("result");
							// is_end of 1 marks the last page, which stops the scroll listener
							// from asking for more.
							if (rs.getInt("is_end") == 1){
								isPageEnd = true;
							} else {
								isPageEnd = false;
							}
							JSONArray items = rs.getJSONArray("items");
							isQueryDataOver = true;
							if (items != null && items.length() >= 1) {
								setItemViews(items);
								// tabListView is only looked up inside setItemViews, so this call
								// comes after it and runs only when items arrived.
								tabListView.onRefreshComplete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reset again after the try, so a malformed response that throws before
						// the earlier reset still lets the next page be requested.
						isQueryDataOver = true;
					}

					@Override
					public void dealError() {
						
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 将商品列表数据生成view加载到页面
	 * 
	 * @param obj
	 *            从服务器端返回的商品数据
	 */
	private void setItemViews(JSONArray obj) {
		if (items != null) {
			items = new ArrayList<Item>();
		}
		if ((obj != null) && obj.length() >= 1) {
			// The list view is fetched and its listeners are attached again on every non-empty
			// page; each setter replaces the previous listener.
			tabListView = (PullToRefreshListView) this.findViewById(R.id.search_listview);
			tabListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					
				}

				@Override
				public void onScroll(AbsListView view, int firstVPos,
						int visibleN, int totalNum) {
					if (!isPageEnd){
						// Loads when the last visible row reaches the final two rows; for example,
						// first 8, visible 5, total 14 gives 13 > 12, so the next page is
						// requested.
						if ((firstVPos + visibleN) > totalNum - 2) {
							if (isQueryDataOver) {
								Log.i("首页", "请求下一页数据");
								// Incremented before the call so page_no names the next page.
								// getItemsData clears isQueryDataOver itself.
								currentPage++;
								getItemsData();
							}
						}
					}

				}
			});
			tabListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh(PullToRefreshBase refreshView) {
					isPageEnd = false;
					currentPage = 0;
					// Supersedes a pending request; its late response is ignored.
					isQueryDataOver = true;
					getItemsData();
				}

			});
			List<TabListItemObject> items = new ArrayList<TabListItemObject>();
			TabListItemObject oneItem = new TabListItemObject();
			try {
				for (int i = 0; i < obj.length(); i++) {
					JSONObject one = obj.getJSONObject(i);
					oneItem = new TabListItemObject();
					oneItem.setId(one.getInt("siid"));
					oneItem.setImg(one.getString("item_img_main"));
					oneItem.setName(one.getString("item_name"));
					items.add(oneItem);
				}
				// Page 0 means a first load or a refresh, so a new adapter replaces the old rows;
				// later pages append to the existing adapter.
				if (currentPage == 0) {
					tabListAdapter = new TabListAdapter(appData.getAppConn());
					tabListView.setAdapter(tabListAdapter);
				}
				tabListAdapter.addTabListItemObject(items);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		releaseReceiver();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		releaseReceiver();
		super.onDestroy();
	}

	private void releaseReceiver() {
		// Nulling the field makes the later call from onDestroy, after finish, skip unregistering,
		// since unregistering the same receiver twice throws.
		if (myReceiver != null) {
			this.unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}
	
	/**
	 * Any add-to-cart broadcast closes this results screen.
	 */
	private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(LocalBroadcastMsg.item_info_click_tocart)){
				finish();

			}
		}
		
	}

}
