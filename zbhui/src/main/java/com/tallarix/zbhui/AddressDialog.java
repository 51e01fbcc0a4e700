/*
 * Builds the delivery-address picker that drops down under the action bar. getDialog branches on
 * login state. A logged-in user gets loginDialog, which inflates the list and sizes its scroll
 * area; anyone else is sent to the community-selection screen and gets null. setAddressOption
 * fills the list with rows from getOneAddressView, putting the user's current address first.
 * Tapping another row stores it on the shared User, saves its text form through GNWUtil and calls
 * the AddressVaryListener before dismissing, while the add row opens the new-address screen with
 * the same fromPage value.
 */
package com.tallarix.zbhui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallarix.zbhui.cartpage.AddressNewActivity;
import com.tallarix.zbhui.cartpage.AddressNewSelectCommuActivity;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.List;

//地址选择弹出框
public class AddressDialog {
	
	/**
	 * Callers must handle a null return, since only the logged-in branch creates a dialog;
	 * fromPage is passed on to whichever activity opens next.
	 */
	public static Dialog getDialog(final Activity ctx , final GuaniuwuApplication appData , final AddressVaryListener listener , final int fromPage){
		Dialog dialog = null ;
	 
		final User user = appData.getUser_2() ;
		if(user.isLogin()==true){//登录用户
			//获取配送地址信息
			dialog = loginDialog(ctx, appData, listener ,fromPage) ;
		}else{//未登录用户
			
			Intent intent = new Intent( ctx , AddressNewSelectCommuActivity.class) ;
			intent.putExtra("fromPage",fromPage) ;
			ctx.startActivity(intent);
			
		}
		
		return dialog ;
	}
	
	private static Dialog loginDialog(final Activity ctx , final GuaniuwuApplication appData , final AddressVaryListener listener , final int fromPage){
		final User user = appData.getUser_2() ;
		LayoutInflater inflaterForView = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflaterForView.inflate(R.layout.address_edit, null);
		
		final Dialog dialog =  new AlertDialog.Builder(ctx).create() ;
	
		LinearLayout addList = (LinearLayout) layout.findViewById(R.id.address_list);
		// The list is cleared before filling so that only rows added by setAddressOption count
		// toward the height worked out below.
		addList.removeAllViews();
		setAddressOption(dialog, ctx, addList, user.getAddrs(), user, listener , fromPage);
		ScrollView scroll = (ScrollView) layout.findViewById(R.id.addr_middle);
		int childCount = addList.getChildCount();
		
		if(childCount>0){
			// measure(0,0) passes UNSPECIFIED specs, so the first row reports its natural height
			// before any layout pass; every row is assumed to be that tall.
			addList.getChildAt(0).measure(0,0);
			int childH = addList.getChildAt(0).getMeasuredHeight();
			int autoH = 0 ;
			// Example: with rows 100px high, 2 rows give 200px and nothing scrolls; 5 rows give
			// 250px, and the half row shows that the list scrolls.
			if(childCount <= 3 ){//子view高度全部设置
				autoH = childH * childCount ;
			}else{//显示2.5个子view，超过的才滚动
				autoH = (int) ( childH * 2.5 ) ;
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, autoH);
			// The rule is added again because the new params replace those from the layout, which
			// placed the scroll area under the top bar.
			params.addRule(RelativeLayout.BELOW,R.id.add_top);
			
			scroll.setLayoutParams(params);
		}
		 
		LinearLayout add = (LinearLayout) layout.findViewById(R.id.address_add_one);
		add.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent( ctx , AddressNewActivity.class) ;
				intent.putExtra("fromPage", fromPage) ;
				ctx.startActivity(intent);
				dialog.dismiss();
			}
		});
		// The dialog is anchored at the top and pushed down by the action bar's height so it opens
		// just below the bar; ctx must have an action bar.
		dialog.getWindow().setGravity(Gravity.TOP|Gravity.CENTER);
		WindowManager.LayoutParams lp =dialog.getWindow().getAttributes();
		ActionBar act = ctx.getActionBar() ;
		lp.y = act.getHeight();
		lp.x = 0;
		dialog.show();
		// The content is swapped in after show(), once the AlertDialog has built its own window
		// layout, so the inflated view is what stays on screen.
		dialog.getWindow() .setContentView(layout);
		
		return dialog ;
	}
	
	/**
	 * 设置下拉框内各项地址
	 * @param dialog
	 * @param ctx
	 * @param addList
	 * @param adds
	 * @param user
	 * @param listener
	 */
	private static void setAddressOption(final Dialog dialog , final Activity ctx, LinearLayout addList, final List<DeliveryAddr> adds, final User user , final AddressVaryListener listener , final int fromPage) {
		if(adds!=null){
			
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			boolean isShowChecked = false ;
			View oneAddrView = null ;
			
			// A current address with a positive uaid is listed first and checked. Tapping it only
			// closes the dialog, since the selection does not change.
			if(user.getAddr()!=null && user.getAddr().getUaid()>0){
				oneAddrView = getOneAddressView(ctx, user.getAddr(), true) ;
				isShowChecked = true ;
				
				addList.addView(oneAddrView);
				oneAddrView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			
			for(int i=0 ; i < adds.size() ; i++){
				final DeliveryAddr oneAddr = adds.get(i) ;
				// Rows whose uaid matches the current address are skipped so that it is not listed
				// twice.
				if(user.getAddr()!=null && oneAddr.getUaid()==user.getAddr().getUaid()){//默认地址已经在拥有地址顶部显示过了
					
				}else{
					// Index 0 gets the checked look only when no current address was shown above;
					// all other rows are shown unchecked.
					if(i==0 && isShowChecked!=true){
						//添加第一个可用地址选中
						oneAddrView = getOneAddressView(ctx, oneAddr, true) ;
						isShowChecked = true ;
						
						addList.addView(oneAddrView);
						oneAddrView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Both row kinds do the same work: set the user's address, save
								// its toString form, notify the listener with true, then dismiss.
								user.setAddr(oneAddr) ;
								GNWUtil.saveLastPosition(ctx, oneAddr.toString());
								listener.vary(true);
								dialog.dismiss();
							}
						});
					}else{
						oneAddrView = getOneAddressView(ctx, oneAddr, false) ;
						
						addList.addView(oneAddrView);
						oneAddrView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								GNWUtil.saveLastPosition(ctx, oneAddr.toString());
								user.setAddr(oneAddr);
								listener.vary(true);
								dialog.dismiss();
							}
						});
						
					}
				}
			}
			
			//最后一个view，去掉底部横线
			if(oneAddrView != null){
				((ImageView)oneAddrView.findViewById(R.id.add_address_bottom_split)).setVisibility(View.GONE);
			}
		}
		
		
	}
	/**
	 * Inflates one row showing the recipient name, the phone, and the POI name joined to the room
	 * info, and tags the view with its DeliveryAddr.
	 */
	private static View getOneAddressView(Context ctx , DeliveryAddr oneAddr , boolean isChecked){
		View oneAddView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)  ).inflate(R.layout.address_one, null);
		TextView tv = (TextView)oneAddView.findViewById(R.id.add_recname) ;
		tv.setText(oneAddr.getRecName());
		tv = (TextView)oneAddView.findViewById(R.id.add_recphone) ;
		tv.setText(oneAddr.getRecPhone());
		tv = (TextView)oneAddView.findViewById(R.id.add_address) ;
		tv.setText(""+oneAddr.getBaiduPoiName()+oneAddr.getRoomInfo());
		
		ImageView checked = (ImageView)oneAddView.findViewById(R.id.add_check);
		if(isChecked){
			checked.setImageResource(R.drawable.bg_common_checkbox_off);
		}
		
		oneAddView.setTag(oneAddr) ;
		
		return oneAddView ;
		
	}
}
