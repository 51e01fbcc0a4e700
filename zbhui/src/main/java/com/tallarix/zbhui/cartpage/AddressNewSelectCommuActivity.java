/*
 * Lets the user type a place name, shows suggestions for 杭州 as they type, runs a city POI search
 * on Enter, on the search button or on a tapped suggestion, and turns a tapped POI row into a
 * DeliveryAddr that is broadcast back before the activity finishes. onCreate registers this
 * activity as the listener of the Baidu PoiSearch and SuggestionSearch. Both callbacks build
 * BaiduPoiAddr lists, and showOffices renders them into community_list. getOneSearchRstView
 * decides by entry type whether a row runs a new search or completes the selection. The fromPage
 * extra and the user's login state choose which extra broadcasts go out.
 */
package com.tallarix.zbhui.cartpage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.util.AppLog;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressNewSelectCommuActivity extends Activity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener{
	private User user;
	private int fromPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.address_selectcommunity);
		
		AppLog.i("AddressNewSelectCommuActivity create");
		// fromPage is -1 when the extra is absent, and only 0 and 1 trigger the extra refresh
		// broadcasts in a POI row's click handler, so with -1 only select_addr_add_back is sent.
		fromPage = getIntent().getIntExtra("fromPage", -1);
		Log.i("地址选择", "来自页面："+fromPage);
		
		
		// user must be read before bundleActionbar, which dereferences it to pick the back icon.
		user = ((GuaniuwuApplication)this.getApplication()).getUser_2();
		bundleActionbar();
		
		// Results arrive in this activity's onGetPoiResult and onGetSuggestionResult; both search
		// objects are released in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
        mSuggestionSearch = SuggestionSearch.newInstance();  
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        
        final EditText et = (EditText)findViewById(R.id.add_addnew_commu_input);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        // The icon is a square of half of global_height_44, and its bounds are set here because
        // setCompoundDrawables draws with the bounds already set on the drawable.
        int drawHeight = getResources().getDimensionPixelSize(
				R.dimen.global_height_44) / 2;
        drawable.setBounds(0, 0, drawHeight, drawHeight);
        et.setCompoundDrawables(drawable, null, null, null);
        et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				AppLog.i("地市搜索:输入："+cs);
				// Empty text sends nothing, and skipSuggestion suppresses the request while a
				// suggestion row writes its own text into this field.
				if (cs.length() > 0 && !skipSuggestion) {

					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(cs.toString())
									.city("杭州"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
        
        et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Any event carrying the Enter key code starts a search; returning false leaves
				// the key to the EditText's default handling.
				if(keyCode==KeyEvent.KEYCODE_ENTER){
					searchAddress();
				}
				return false;
			}
		});
        
        final TextView searchBt = (TextView)findViewById(R.id.add_addnew_commu_search_bt);
        searchBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideSoftkey();
				// The button is disabled only when there is text to search, and onGetPoiResult
				// makes it clickable again when an answer arrives.
				if (et.getText().length() > 0) {
					searchBt.setClickable(false);
				}
				// Old rows are removed first so they cannot be tapped while the POI search is
				// pending.
				clearRst();
				searchAddress();
			}
		});
        
        ScrollView scroll = (ScrollView)findViewById(R.id.community_list_scroll);
        scroll.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideSoftkey();
			}
		});
        // Touching the list hides the keyboard but returns false, so the ScrollView still scrolls.
        scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideSoftkey();
				return false;
			}
        });
	}

	/**
	 * Replaces the action bar with the action_bar_back_info layout. Its back area finishes the
	 * activity with no exit animation. For a logged-out user the arrow becomes the cancel icon at
	 * actionbar_back_w by actionbar_back_h.
	 */
	private void bundleActionbar(){

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_back_info);
		
		LinearLayout bk = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.page_bk);
		bk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		if (!user.isLogin()) {
			ImageView arrow = (ImageView) actionBar.getCustomView()
					.findViewById(R.id.page_bk_arrow);
			LinearLayout.LayoutParams arrowLP = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(
							R.dimen.actionbar_back_w), getResources()
							.getDimensionPixelSize(R.dimen.actionbar_back_h));
			arrow.setImageResource(R.drawable.icon_nav_cancel);
			arrow.setLayoutParams(arrowLP);
		}

		TextView tv = (TextView) actionBar.getCustomView().findViewById(
				R.id.shopinfo_name);
		tv.setText(getResources().getString(
				R.string.add_addnew_selectcommunity_name));
	}

	/**
	 * Searches 杭州 for the field's text, asking for the first page of up to 30 POIs; empty input
	 * returns without a request, and the answer arrives in onGetPoiResult.
	 */
	private void searchAddress(){
		hideSoftkey();
		EditText et = (EditText)findViewById(R.id.add_addnew_commu_input);
		String cityStr = et.getText().toString();
		if(cityStr==null||cityStr.length()<1){
			return;
		}
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city("杭州")
				.pageCapacity(30)
				.keyword(cityStr).pageNum(0));
		
	}
	/**
	 * Exceptions are swallowed, such as the one raised when no view has focus, so the call then
	 * does nothing.
	 */
	private void hideSoftkey(){
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){}
	}
	/**
	 * A SUGGESTION entry becomes a plain TextView whose click searches for its name; any other
	 * type inflates address_baidu_rst_one, whose click finishes the selection.
	 */
	private View getOneSearchRstView(final BaiduPoiAddr rst) {
		View oneView;
		
		if (rst.type == BaiduPoiAddr.SUGGESTION) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(
							R.dimen.global_height_44));
			lp.setMargins(getResources().getDimensionPixelSize(
					R.dimen.global_text_marginleft), 0, 0, 0);
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			TextView textView = new TextView(this);
			oneView = textView;
			textView.setText(rst.name);
			textView.setTextColor(getResources().getColor(
					R.color.global_font_color_black_11));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources()
					.getDimensionPixelSize(R.dimen.global_font_size_title_item_child));
			textView.setTag(rst);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setLayoutParams(lp);
			
			final EditText input = (EditText)findViewById(R.id.add_addnew_commu_input);
			textView.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					clearRst();
					// setText runs the TextWatcher synchronously, so raising the flag around it
					// stops a suggestion request whose answer would replace the POI results.
					skipSuggestion = true;
					input.setText(rst.name);
					skipSuggestion = false;
					searchAddress();
				}
			});
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			oneView = inflater.inflate(R.layout.address_baidu_rst_one, null);
			
			TextView nameView = (TextView)oneView.findViewById(R.id.address_baidu_rst_name);
			nameView.setText(rst.name);
			TextView addrView = (TextView)oneView.findViewById(R.id.address_baidu_rst_addr);
			addrView.setText(rst.address);
			addrView.setTag(rst);
			
			oneView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DeliveryAddr addr = new DeliveryAddr();
					addr.setBaiduPoiName(rst.name);
					addr.setBaiduPoiAddr(rst.address);
					// location is non-null here because onGetPoiResult skips POIs without one.
					addr.setBaiduPoiLat(rst.location.latitude);
					addr.setBaiduPoiLng(rst.location.longitude);
					
					// A logged-in user gets only the cart refresh carrying the address, when
					// fromPage is 1. A logged-out user has the address set on User and saved
					// through GNWUtil.saveLastPosition, then gets a homepage refresh for fromPage
					// 0 or a cart refresh for fromPage 1, without extras.
					if (user.isLogin()) {
						
						Intent intent = null;
						if (fromPage == 1) {
							intent = new Intent(LocalBroadcastMsg.refresh_tocart);
						}
						if (intent != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("DeliveryAddr", addr);
							Log.i("百度地址返回", "" + addr.getBaiduPoiName());
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}

					} else {
						user.setAddr(addr);

						if (GNWUtil.saveLastPosition(
								AddressNewSelectCommuActivity.this,
								addr.toString())) {
							Log.i("点击回调地址", "绑定成功新地址："
									+ addr.toString());
						} else {
							Log.i("点击回调地址", "绑定失败新地址："
									+ addr.toString());
						}

						Intent intent = null;
						if (fromPage == 0) {
							intent = new Intent(LocalBroadcastMsg.refresh_tohomepage);
						} else if (fromPage == 1) {
							intent = new Intent(LocalBroadcastMsg.refresh_tocart);
						}
						if (intent != null) {
							sendBroadcast(intent);
							Log.i("百度地址", "发广播：" + fromPage);
						}
					}
					
					
					// Whatever the login state, select_addr_add_back with the address is sent
					// before the activity finishes.
					Intent intent = new Intent(
							LocalBroadcastMsg.select_addr_add_back);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DeliveryAddr", addr);
					Log.i("百度地址返回", "" + addr.getBaiduPoiName());
					intent.putExtras(bundle);
					sendBroadcast(intent);
					AddressNewSelectCommuActivity.this.finish();
				}
			});

		}
		return oneView;
	}
	
	private void clearRst(){
		
		LinearLayout list = (LinearLayout)findViewById(R.id.community_list);
		list.removeAllViews();
	}
	
	/**
	 * For each entry it adds the row from getOneSearchRstView and then a split_vertical divider,
	 * so n entries add 2n children; an empty list leaves the area blank.
	 */
	private void showOffices(List<BaiduPoiAddr> searchRst) {
		LinearLayout list = (LinearLayout)findViewById(R.id.community_list);
		list.removeAllViews();
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<searchRst.size();i++){
			View v = getOneSearchRstView(searchRst.get(i));
			list.addView(v);
			View split = vi.inflate(R.layout.split_vertical, null);
			list.addView(split);
		}

	}
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * True only while a suggestion row sets the input text, so the TextWatcher ignores that
	 * change.
	 */
	private boolean skipSuggestion = false;
	
	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		Log.i("百度地址", "onGetSuggestionResult");
		// A null result or a null suggestion list returns and leaves the current rows in place.
		if (res == null || res.getAllSuggestions() == null) {
			AppLog.i("onGetSuggestionResult is null");
			return;
		}
		final List<BaiduPoiAddr> poiRsts = new ArrayList<BaiduPoiAddr>();

		// Each suggestion keeps only its key as the name; address and location stay null, and
		// suggestion rows never read them.
		for (SuggestionInfo info : res.getAllSuggestions()) {
			AppLog.i("onGetSuggestionResult:" + info.key);
			BaiduPoiAddr one = new BaiduPoiAddr();
			one.type = BaiduPoiAddr.SUGGESTION;
			one.name = info.key;
			poiRsts.add(one);
		}
		showOffices(poiRsts);

	}
	

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
	
	/**
	 * Shows address_selectcommunity_blank with the typed text in its message. A top pad is one
	 * eighth of the display height, so a 1920 px display gives 240 px.
	 */
	private void setSearchBlankView(){
		LinearLayout list = (LinearLayout)findViewById(R.id.community_list);
		list.removeAllViews();
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.address_selectcommunity_blank, null);
		ImageView pad = (ImageView)v.findViewById(R.id.add_addnew_selectcommunity_search_blank_pad);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		TextView tv = (TextView)v.findViewById(R.id.add_addnew_selectcommunity_search_blank_add);
		EditText et = (EditText)findViewById(R.id.add_addnew_commu_input);
		tv.setText("在杭州没有"+et.getText());
		
		int maxH = wm.getDefaultDisplay().getHeight();
		int padHeight = maxH/8;
		LinearLayout.LayoutParams padLP = new LinearLayout.LayoutParams(1, padHeight);
		pad.setLayoutParams(padLP);
		list.addView(v);
	}
	
	@Override
	public void onGetPoiResult(PoiResult result) {
		TextView searchBt = (TextView)findViewById(R.id.add_addnew_commu_search_bt);
		// Re-enabled for every answer, the empty case included, so the button disabled by its
		// click works again.
		searchBt.setClickable(true);
		// Null, not-found and empty answers show the blank view; any other error code that still
		// has a non-empty list goes on to the filter below.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND 
				|| result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
			Log.i("搜索到结果", "空页面");
			setSearchBlankView();
			return;
		}
		final List<BaiduPoiAddr> poiRsts = new ArrayList<BaiduPoiAddr>();
		Log.i("搜索到结果", "总数："+result.getAllPoi().size());
		// Only the first 10 POIs are examined, and dropped ones are not replaced. For example, 30
		// results where 3 of the first 10 lack a location show 7 rows.
		for (int i=0;i<10 && i<result.getAllPoi().size();i++) {
			Log.i("name", result.getAllPoi().get(i).name);
			// Skips POIs with no location and those whose address contains the substring "路;".
			if (result.getAllPoi().get(i).location == null || result.getAllPoi().get(i).address.indexOf("路;")>-1) {
				Log.i("location", "经纬度为空");
				continue;
			}
			
			// keep only results inside the Hangzhou area
			if(result.getAllPoi().get(i).location.latitude<29.183 || result.getAllPoi().get(i).location.latitude>30.55 || result.getAllPoi().get(i).location.longitude<118.35 || result.getAllPoi().get(i).location.longitude>120.5){
				Log.i("location", "经纬度不在杭州");
				continue;
			}
			
			BaiduPoiAddr one = new BaiduPoiAddr();
			one.type = BaiduPoiAddr.POIRST;
			one.name = result.getAllPoi().get(i).name;
			one.location = result.getAllPoi().get(i).location;
			one.address = result.getAllPoi().get(i).address;
			poiRsts.add(one);
		}
		
		// If every examined POI was filtered out, the blank view replaces the list.
		if(poiRsts.isEmpty()){
			setSearchBlankView();
		}else{
			showOffices(poiRsts);
		}
	}
	/**
	 * Data for one list row: type picks the row kind in getOneSearchRstView, and only POIRST
	 * entries are given an address and location.
	 */
	private class BaiduPoiAddr {
		private static final int POIRST = 1;
		private static final int SUGGESTION = 0;
		private int type;
		private String name;
		private String address;
		private LatLng location;
	}
}
