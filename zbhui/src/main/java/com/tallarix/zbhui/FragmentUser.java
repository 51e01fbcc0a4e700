/*
 * Builds the user-center page at run time inside the main_user_linear container. The page is
 * filled in two cases: when onHiddenChanged reports the fragment visible, and when the receiver
 * gets login_success_to_usercenter. In both cases the shared user's isLogin() picks between a
 * logged-in header (phone number, opens LogoutActivity) and a login-button header. Five function
 * rows made by getFunChildView follow either header. onAttach registers the receiver on the
 * activity and onDetach unregisters it there, so the two must stay paired. The customer-service
 * row asks the server for app config and opens a call window with the returned phone number.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.user.AboutActivity;
import com.tallarix.zbhui.user.AddressMgrActivity;
import com.tallarix.zbhui.user.BonusListActivity;
import com.tallarix.zbhui.user.LoginActivity;
import com.tallarix.zbhui.user.LogoutActivity;
import com.tallarix.zbhui.user.UserCallWindow;
import com.tallarix.zbhui.user.UserCenterShow;
import com.tallarix.zbhui.user.UserShopCollectionActivity;
import com.tallarix.zbhui.util.GNWUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUser extends Fragment{

	/**
	 * Application object; callKefuPhone uses its connection to send commands.
	 */
	private GuaniuwuApplication appData;
	/**
	 * Read once in onActivityCreated, so both view builders and the receiver ask isLogin() of this
	 * same object rather than fetching it again.
	 */
	private User user;
	/**
	 * Pixel size from a dimension resource; getFunChildView uses it as both width and height of
	 * each row's left icon.
	 */
	private int funImgW;
	/**
	 * Replaced by a new window each time the config reply succeeds.
	 */
	private UserCallWindow ucWindow;
	private UserCenterShow show;
	/**
	 * Created in onAttach and unregistered in onDetach.
	 */
	private MyReceiver receiver;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appData=(GuaniuwuApplication) getActivity().getApplication();
        user=((GuaniuwuApplication)getActivity().getApplication()).getUser_2();
        funImgW=getResources().getDimensionPixelSize(R.dimen.zbh_main_user_fun_logo_w);
	}  
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// Inflated unattached, because the fragment manager adds the view to container; the rows
    	// are added later, not here.
    	return inflater.inflate(R.layout.main_user,container,false);
    }
	
    /**
     * Runs on every show, so the action bar carries this page's custom view and title each time it
     * appears.
     */
    private void setActionBar() {
	  ActionBar bar= getActivity().getActionBar();
	  bar.setCustomView(R.layout.actionbar_tile_only);
	  TextView title=(TextView) (bar.getCustomView()).findViewById(R.id.menu_name);
	  title.setText(getResources().getString(R.string.menu_name_user));
	}
    
    @Override
    public void onHiddenChanged(boolean hidden){
    	super.onHiddenChanged(hidden);
    	if(!hidden){
    		setActionBar();
    		// Both builders clear the container first, so showing the page again replaces the rows
    		// instead of stacking them.
    		if(user.isLogin()){//已经登录
        		createLoginView();
        	}else{//没有登录
        		createNoLoginView();
        	}
    		// The network toast is independent of the login branch; the page is still built while
    		// offline.
    		if(!GNWUtil.isNetworkConnected(getActivity())){         //网络alert
    			showNoNetworkAlert();
    		}
    	}
    }
    
    @Override
    public void onDetach(){
    	// Unregisters on the activity that registered the receiver in onAttach; the two calls must
    	// use the same activity.
    	getActivity().unregisterReceiver(receiver);
    	super.onDetach();
    }
    
    @Override
    public void onAttach(Activity activity){
		super.onAttach(activity);	
		//注册本地广播监听器
		receiver=new MyReceiver();
		// The filter holds a single action, so onReceive is only reached for that action.
		IntentFilter filter=new IntentFilter();
		filter.addAction(LocalBroadcastMsg.login_success_to_usercenter);
		// The receiver is registered through the activity Context and stays registered until
		// onDetach unregisters it there.
		activity.registerReceiver(receiver, filter);
		super.onAttach(activity);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    }
    
    /**
     * Rebuilds the page from whatever isLogin() returns when the broadcast arrives, using the same
     * two builders as onHiddenChanged.
     */
    private class MyReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context,Intent intent){
    		if(intent.getAction().equals(LocalBroadcastMsg.login_success_to_usercenter)){          //用户登录成功发来的广播
    			//重新加载登录， 不登录两个页面
    			if(user.isLogin()){//已经登录
    	    		createLoginView();
    	    	}else{//没有登录
    	    		createNoLoginView();
    	    	}
    		}
    	}
    }
    
    //用户登录view
    private void createLoginView(){
    	// Finds the container through the activity rather than getView(), so the fragment's layout
    	// must already be in the activity's view tree.
    	LinearLayout linear = (LinearLayout) getActivity().findViewById(R.id.main_user_linear);
    	//加载登录块
    	linear.removeAllViews();
    	// Header first, then five rows in fixed order: address, cards, collection, about, customer
    	// service.
    	linear.addView(getLoginBlockView());		
		//加载其他
    	LinearLayout.LayoutParams blockLP=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// Passes a null listener because each row gets its own listener right after creation.
    	View view= getFunChildView(R.drawable.icon_addr_mgr, R.string.main_user_addr_mgr,null,true);
    	view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Only the address row checks the network before launching its activity.
				if(!GNWUtil.isNetworkConnected(getActivity())){
					showNoNetworkAlert();
				}else{
					Intent intent =new Intent(getActivity(),AddressMgrActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
    	linear.addView(view);
    	view= getFunChildView(R.drawable.icon_my_card, R.string.main_user_cards,null,true);
    	view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//用户绑定红包
				Intent intent =new Intent(getActivity(),BonusListActivity.class);
				startActivity(intent);
			}
    	});
    	linear.addView(view);
    	view= getFunChildView(R.drawable.icon_collection, R.string.main_user_collection,null,true);
    	view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//用户收藏
				Intent intent =new Intent(getActivity(),UserShopCollectionActivity.class);
				startActivity(intent);
			}
    	});
    	linear.addView(view);
    	view= getFunChildView(R.drawable.icon_about, R.string.main_user_about,null,true);
    	view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//用户 about
				Intent intent =new Intent(getActivity(),AboutActivity.class);
				startActivity(intent);
			}
    	});
    	linear.addView(view);
    	// needRtImage is false, so the customer-service row has no right arrow.
    	view= getFunChildView(R.drawable.icon_call_center, R.string.main_user_client_center,null,false);
    	view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//呼叫客服
				callKefuPhone();
			}
    	});
    	linear.addView(view);
    }
    
    //用户未登录
    private void createNoLoginView(){
    	// Same container as the logged-in view, cleared the same way.
    	LinearLayout linear = (LinearLayout) getActivity().findViewById(R.id.main_user_linear);
    	//加载登录块
    	linear.removeAllViews();
    	linear.addView(getNoLoginBlockView());		
		//加载其他
    	LinearLayout.LayoutParams blockLP=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// The address, cards and collection rows share this listener, so for a logged-out user a
    	// tap on any of them opens LoginActivity.
    	OnClickListener listener=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
    	};
    	OnClickListener me_listener=new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent =new Intent(getActivity(),AboutActivity.class);
				startActivity(intent);
			}
    	};
    	OnClickListener cservice=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				callKefuPhone();
			}
    	};
    	linear.addView(getFunChildView(R.drawable.icon_addr_mgr, R.string.main_user_addr_mgr,listener,true));
    	linear.addView(getFunChildView(R.drawable.icon_my_card, R.string.main_user_cards,listener,true));
    	linear.addView(getFunChildView(R.drawable.icon_collection, R.string.main_user_collection,listener,true));
    	// About and customer service behave the same as in the logged-in view.
    	linear.addView(getFunChildView(R.drawable.icon_about, R.string.main_user_about,me_listener,true));
    	linear.addView(getFunChildView(R.drawable.icon_call_center, R.string.main_user_client_center,cservice,false));
    }
    
    /**
     * Logged-in header: a white row with a fixed height, the user's phone number on the left and
     * an arrow on the right. Its bottom margin of global_height_44 sets it apart from the rows
     * below, and a tap opens LogoutActivity.
     */
    private View getLoginBlockView(){
    	//创建行view
		RelativeLayout btBkLine =new RelativeLayout(getActivity());
		btBkLine.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		btBkLine.setBackgroundResource(R.color.white);
		btBkLine.setPadding(getResources().getDimensionPixelSize(R.dimen.main_user_login_padding_left), 0, 
				getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0);
		LinearLayout.LayoutParams btBkLineLP=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.main_user_loginin_bolck_height));
		btBkLineLP.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.global_height_44));
		//设置文字
		TextView tv=new TextView(getActivity());
		// Shows whatever getPhone() returns for the shared user.
		tv.setText(user.getPhone());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimensionPixelSize(R.dimen.global_font_size_title_page));
		tv.setTextColor(getResources().getColor(R.color.global_font_color_black_11));
		RelativeLayout.LayoutParams tvLP=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		btBkLine.addView(tv, tvLP);
		//设置右键头图片
		ImageView rightImg=new ImageView(getActivity());
		rightImg.setImageResource(R.drawable.right_arrow_link);
		// The arrow size comes from the right_arrow_link dimensions, the same ones the function
		// rows use.
		RelativeLayout.LayoutParams rightImgLP=new RelativeLayout.LayoutParams(
				getActivity().getResources().getDimensionPixelSize(R.dimen.right_arrow_link_w), 
				getActivity().getResources().getDimensionPixelSize(R.dimen.right_arrow_link_h));
		rightImgLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImgLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		rightImg.setLayoutParams(rightImgLP);
		btBkLine.addView(rightImg);
		//添加到主页线性
		btBkLine.setLayoutParams(btBkLineLP);
		btBkLine.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent =new Intent(getActivity(),LogoutActivity.class);
				startActivity(intent);
			}
		});
		return btBkLine;
    }
    
    /**
     * Logged-out header: a white strip of height global_height_56 that holds one full-width login
     * button, with margins above and below the strip.
     */
    private View getNoLoginBlockView(){
    	//创建行view
		LinearLayout btBkLine = new LinearLayout(getActivity());
		btBkLine.setBackgroundResource(R.color.white);
		LinearLayout.LayoutParams btBkLineLP=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.global_height_56));
		btBkLineLP.setMargins(0, getResources().getDimensionPixelSize(R.dimen.global_text_marginleft),
				0, getResources().getDimensionPixelSize(R.dimen.global_height_44));
		//设置登录按钮
		Button loginBt=new Button(getActivity());
		loginBt.setBackgroundResource(R.drawable.bk_user_login_bt_border);
		loginBt.setText(getResources().getString(R.string.main_user_login));
		loginBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.global_font_size_title_page));
		loginBt.setTextColor(getResources().getColor(R.color.white));
		
		//设置按钮点击
		loginBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(intent);
				// The slide-in transition is applied only on this login path; the row listeners
				// open LoginActivity with the default transition.
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});
		LinearLayout.LayoutParams loginBtLP=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The left and right button margins reuse the logged-in header's left padding, so both
		// headers line up.
		loginBtLP.setMargins(getResources().getDimensionPixelSize(R.dimen.main_user_login_padding_left), 
				getResources().getDimensionPixelSize(R.dimen.global_margin_5), 
				getResources().getDimensionPixelSize(R.dimen.main_user_login_padding_left), 
				getResources().getDimensionPixelSize(R.dimen.global_margin_5));
		btBkLine.addView(loginBt, loginBtLP);
		
		//添加到主页线性
		btBkLine.setLayoutParams(btBkLineLP);
		return btBkLine;
    }
    
    /**
     * Builds a custom toast by inflating address_change_alert and reusing its alterinfo text view
     * for the no-network message. setAlpha(0.5f) makes the whole toast view half transparent, and
     * the toast is shown centered for the short duration.
     */
    private void showNoNetworkAlert() {
		LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alert = li.inflate(R.layout.address_change_alert, null);
		alert.setAlpha(0.5f);
		TextView tv = (TextView) alert.findViewById(R.id.alterinfo);
		tv.setText(getActivity().getResources().getString(
				R.string.public_page_no_network));
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(alert);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
    
    /**
     * Builds one function row as a white RelativeLayout of height global_height_44 with icon,
     * label and an optional arrow. The 2 px bottom margin leaves a gap between stacked rows.
     * clickListener may be null, in which case the row has no click handler until the caller sets
     * one.
     */
    private View getFunChildView(int imgRid,int funNameRid,OnClickListener clickListener,boolean needRtImage){
		//创建行view
		RelativeLayout btBkLine =new RelativeLayout(getActivity());
		btBkLine.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams btBkLineLP=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				getResources().getDimensionPixelSize(R.dimen.global_height_44));
		btBkLine.setPadding(getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0, 
				getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0);
		btBkLineLP.setMargins(0, 0, 0, 2);
		btBkLine.setBackgroundResource(R.color.white);
		//设置左侧图片
		ImageView leftImg=new ImageView(getActivity());
		// The label's RIGHT_OF rule needs an id. Because each row is its own RelativeLayout,
		// reusing id 1 in every row does not clash within a row.
		leftImg.setId(1);
		leftImg.setImageResource(imgRid);
		RelativeLayout.LayoutParams leftImgLP=new RelativeLayout.LayoutParams(funImgW,funImgW); 
		leftImgLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImgLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		btBkLine.addView(leftImg, leftImgLP);
		//设置文字
		TextView tv=new TextView(getActivity());
		tv.setText(getResources().getString(funNameRid));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimensionPixelSize(R.dimen.global_font_size_title_item));
		tv.setTextColor(getResources().getColor(R.color.global_font_color_black_11));
		RelativeLayout.LayoutParams tvLP=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left margin places the label beside the icon, not against it.
		tvLP.setMargins(getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0, 0, 0);
		tvLP.addRule(RelativeLayout.RIGHT_OF,leftImg.getId());
		tvLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		btBkLine.addView(tv, tvLP);
		//设置按钮点击
		btBkLine.setOnClickListener(clickListener);
		btBkLine.setLayoutParams(btBkLineLP);
		// Every row except customer service passes true and gets the arrow.
		if(needRtImage){
			//设置右键头图片
			ImageView rightImg=new ImageView(getActivity());
			rightImg.setImageResource(R.drawable.right_arrow_link);
			RelativeLayout.LayoutParams rightImgLP=new RelativeLayout.LayoutParams(
					getActivity().getResources().getDimensionPixelSize(R.dimen.right_arrow_link_w), 
					getActivity().getResources().getDimensionPixelSize(R.dimen.right_arrow_link_h));
			rightImgLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightImgLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			btBkLine.addView(rightImg, rightImgLP);
		}
		//添加到主页线性
		return btBkLine;
	}
    //获取客服电话并弹出呼叫窗口
    private void callKefuPhone(){
		JSONObject cmd=new JSONObject();
		JSONObject data=new JSONObject();
		try {
			cmd.put("cmd", "get_app_cfg");
			cmd.put("data", data);
			appData.getAppConn().dealCmd("get_app_cfg", cmd, new CmdRespListener(){
				@Override
				public void dealResp(Object obj)
				{
					try {
						JSONObject status=((JSONObject) obj).getJSONObject("status");
						int statCode=status.getInt("code");
						// Only status code 1001 takes the branch that reads result.kefu_phone and
						// opens a UserCallWindow at the bottom of this fragment's view. Any other
						// code shows status.msg in an alert.
						if(statCode==1001){  //获取配置成功
							JSONObject resultObj=((JSONObject) obj).getJSONObject("result");
							String kefuPhone=resultObj.getString("kefu_phone");
							ucWindow=new UserCallWindow(getActivity(),kefuPhone);
							ucWindow.showAtLocation(getView(), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
						}else{      //错误码
							String errMsg=status.getString("msg");
							GNWUtil.Alert(getActivity(), errMsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void dealError(){ 
				}
			});	
		} catch(Exception e) {}
    }
}
