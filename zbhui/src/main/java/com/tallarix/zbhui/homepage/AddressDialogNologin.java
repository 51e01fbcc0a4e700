/*
 * Builds the address-picking dialog for users who are not logged in. It shows the dialog at once
 * and fills it later, when the GPS reverse lookup answers. The answer replaces the user's saved
 * address list with up to six nearby addresses, one row is inflated per address, and the scroll
 * area is sized from the row height. Tapping a nearby row makes it the user's current address,
 * saves it and notifies the AddressVaryListener with true. The "add" row opens
 * AddressNewSelectCommuActivity, passing on fromPage.
 */
package com.tallarix.zbhui.homepage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallarix.zbhui.AddressVaryListener;
import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.cartpage.AddressNewSelectCommuActivity;
import com.tallarix.zbhui.gps.GpsDeliveryAddrListener;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录用户，设置用户地址
 */
public class AddressDialogNologin {
    /**
     * 获取地址选择对话框
     * @param appData       全局数据
     * @param listener      投放地址变更监听事件
     */
    public static Dialog getDialog(Activity ctx, GuaniuwuApplication appData, AddressVaryListener listener,int fromPage) {
	// Only delegates; fromPage is passed through to the add-address activity.
	return noLoginDialog(ctx,appData,listener,fromPage);
    }


    private static Dialog noLoginDialog(Activity ctx, final GuaniuwuApplication appData,AddressVaryListener listener,int fromPage) {
	LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(R.layout.address_edit, null);
	TextView tv = (TextView) layout.findViewById(R.id.address_edit_btn_text);
	tv.setText(ctx.getResources().getString(R.string.main_cart_address_addnew_nologin));
	ImageView iv = (ImageView) layout.findViewById(R.id.address_edit_btn_img);
	iv.setImageResource(R.drawable.icon_home_search_green);
	// 动态创建弹出窗口
	final Dialog dialog = new AlertDialog.Builder(ctx).create();

	final LinearLayout addList = (LinearLayout) layout.findViewById(R.id.address_list);
	addList.removeAllViews();
	final ScrollView scroll = (ScrollView) layout.findViewById(R.id.addr_middle);
	try {
	    // The callback can fire after the dialog is already visible; if it returns null, the list
	    // stays empty and the scroll area keeps its layout size.
	    appData.getGps().getCurrGpsDeliveryAddr(new GpsDeliveryAddrListener(){
		@Override
		public void dealRst(List<DeliveryAddr> deliveryAddrs) {
		    if(deliveryAddrs == null) {
			return;
		    }
		    List<DeliveryAddr> userAddrList = new ArrayList<DeliveryAddr>();
		    // Keeps at most the first six of the up to seven addresses the GPS lookup returns.
		    for(int i = 0; i < 6 && i < deliveryAddrs.size(); i++) {
			userAddrList.add(deliveryAddrs.get(i));
		    }
		    //替换用户保存的地址信息
		    if(appData.getUser_2().getAddrs() != null) {
			// The old list is cleared in place before being replaced, so any other holder of that
			// same list object also sees it emptied.
			appData.getUser_2().getAddrs().clear();
		    }
		    appData.getUser_2().setAddrs(userAddrList);

		    // Rows must be added before measuring, because the height below is taken from the
		    // first added row.
		    setAddressOption(dialog,ctx, addList,appData.getUser_2(),listener,fromPage);
		    int childCount = addList.getChildCount();
		    // measure(0, 0) passes an UNSPECIFIED spec in both directions, giving the row's
		    // natural height without needing a laid-out parent.
		    addList.getChildAt(0).measure(0, 0);
		    int childH = addList.getChildAt(0).getMeasuredHeight();
		    // Fewer than three rows fit exactly; otherwise two and a half rows show so a cut-off
		    // row hints at scrolling. With a 100 px row, 2 rows give 200 and 5 rows give 250.
		    if(childCount < 3) {
			childH = childH * childCount;
		    } else {
			childH = (int)(childH*2.5);
		    }
		    android.widget.RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,childH);
		    // Anchoring below add_top keeps the header above the list once the new height replaces
		    // the old layout params.
		    lp.addRule(RelativeLayout.BELOW, R.id.add_top);
		    scroll.setLayoutParams(lp);
		}
	    });
	} catch (Exception e) {
	}

	// 添加一个新地址
	LinearLayout add = (LinearLayout) layout.findViewById(R.id.address_add_one);
	add.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		// The add-address screen receives fromPage under the "fromPage" key, and the dialog closes
		// after launching it.
		Intent intent = new Intent(ctx, AddressNewSelectCommuActivity.class);
		intent.putExtra("fromPage", fromPage);
		ctx.startActivity(intent);
		// Passing 0 for both animations switches off the activity transition.
		ctx.overridePendingTransition(0, 0);
		dialog.dismiss();
	    }
	});

	// The dialog is pinned to the top center, and its y offset equals the action bar height so it
	// opens just under the bar.
	dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	ActionBar bar = ctx.getActionBar();
	lp.y = bar.getHeight();
	lp.x = 0;
	dialog.show();
	// Content is set after show() because AlertDialog installs its own content view while being
	// shown, which would otherwise replace this layout.
	dialog.getWindow().setContentView(layout);
	return dialog;
    }

    /**
     * 当前地址作为第一行显示，之后显示其余地址，最多共6条
     */
    private static void setAddressOption(final Dialog dialog,final Activity ctx,LinearLayout addList,final User user,
	    final AddressVaryListener listener,final int fromPage){
	// showNum counts every row added, including the current-address row, and the list loop stops
	// once it reaches six.
	LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View oneAddView = null;
	List<DeliveryAddr> adds = user.getAddrs();
	int showNum = 0;
	//当前位置作为第一行显示
	if(user.getAddr() != null) {
	    // The current address gets the first row; tapping it reports vary(false), meaning the
	    // address did not change, and closes the dialog.
	    oneAddView = inflater.inflate(R.layout.address_one, null);
	    showNum++;
	    TextView tv = (TextView) oneAddView.findViewById(R.id.add_recname);
	    tv.setText(user.getAddr().getBaiduPoiName());
	    tv = (TextView) oneAddView.findViewById(R.id.add_recphone);
	    tv.setText("");
	    tv = (TextView) oneAddView.findViewById(R.id.add_address);
	    tv.setText(user.getAddr().getBaiduPoiAddr());
	    ImageView iv = (ImageView) oneAddView.findViewById(R.id.add_check);
	    iv.setImageResource(R.drawable.bg_common_checkbox_off);
	    addList.addView(oneAddView);
	    oneAddView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    listener.vary(false);
		    dialog.dismiss();
		}
	     });
	 }

	 for (int i = 0; i < adds.size(); i++) {
	     final DeliveryAddr oneAddr = adds.get(i);
	     //跳过和当前位置相同的地址
	     if((user.getAddr() != null) && (oneAddr.getBaiduPoiName().equalsIgnoreCase(user.getAddr().getBaiduPoiName()))) {
		 continue;
	     }
	     // Example: with a current address and seven distinct entries, the current row plus five
	     // list rows make six, and the loop then stops.
	     if (showNum >= 6) {
		 break;
	     }
	     showNum ++;

	     oneAddView = inflater.inflate(R.layout.address_one, null);
	     TextView tv = (TextView) oneAddView.findViewById(R.id.add_recname);
	     tv.setText(adds.get(i).getBaiduPoiName());
	     tv = (TextView) oneAddView.findViewById(R.id.add_recphone);
	     tv.setText("");
	     tv = (TextView) oneAddView.findViewById(R.id.add_address);
	     tv.setText(adds.get(i).getBaiduPoiAddr());
	     final ImageView iv = (ImageView) oneAddView.findViewById(R.id.add_check);
	     //这里处理第一行用作当前默认地址的背景
	     if(user.getAddr() == null) {
		 if(i==0) {
		     iv.setImageResource(R.drawable.bg_common_checkbox_off);
		 }
	     }
	     oneAddView.setTag(adds.get(i));
	     // Tapping a row sets it as the user's address, persists its toString() text through
	     // GNWUtil.saveLastPosition, logs whether saving worked, reports vary(true) and closes the
	     // dialog.
	     oneAddView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    iv.setImageResource(R.drawable.bg_common_checkbox_off);
			    user.setAddr(oneAddr);
			    if(GNWUtil.saveLastPosition(ctx,oneAddr.toString())){
			        Log.i("点击地址", "绑定成功新地址："+oneAddr.toString());
			    } else {
			        Log.i("点击地址", "绑定失败新地址："+oneAddr.toString());
			    }
			    //通知监听者投放地址已经变更
			    listener.vary(true);
			    dialog.dismiss();
			}
		    });
	     addList.addView(oneAddView);
	 }
	 //隐藏最后一条的底部分割线
	 if(oneAddView != null) {
	     // oneAddView still points at the last row inflated, even when that is the current-address
	     // row, so only the bottom row loses its divider.
	     ImageView iv = (ImageView) oneAddView.findViewById(R.id.add_address_bottom_split);
	     iv.setVisibility(View.GONE);
	 }
    }

}
