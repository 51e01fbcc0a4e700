/*
 * Lists the logged-in user's delivery addresses in one of two modes, chosen by the fromPage extra.
 * With 1 it is a picker: tapping a row sets that address on the shared User and closes the screen.
 * Otherwise it is a manager: tapping a row opens the edit screen for that address. The title is
 * set once in onCreate from the mode, while the list is rebuilt in onResume each time the screen
 * comes back, so edits made elsewhere show on return.
 */
package com.tallarix.zbhui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.DeliveryAddr;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.R;
import com.tallarix.zbhui.User;
import com.tallarix.zbhui.cartpage.AddressNewActivity;
import com.tallarix.zbhui.util.GNWUtil;

import java.util.List;

/**
 * 收货地址管理
 *
 */
public class AddressMgrActivity extends Activity {

	/**
	 * 1 means selection mode. -1, the default when the extra is absent, or any other value means
	 * management mode.
	 */
	private int fromPage; //访问页
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启用ActionBar
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		//加载布局
		this.setContentView(R.layout.address_manager);
		//获取传值
		Intent intent=getIntent();
		fromPage=intent.getIntExtra("fromPage", -1);
		//加载actionbar
		bundleActionbar();
		user=((GuaniuwuApplication)getApplication()).getUser_2();
	}
	@Override
	protected void onResume() {
		//设置选项
		setAddressOption();
		super.onResume();
	}	
	/**
	 * 加载actionbar
	 */
	private void bundleActionbar(){
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_address_manager);		
		//设置标题
		TextView nowTitle = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		if(fromPage==1){
			nowTitle.setText(this.getResources().getString(R.string.address_select));
		}else {
			nowTitle.setText(this.getResources().getString(R.string.address_manager));
		}
		//返回
		LinearLayout back=(LinearLayout) actionBar.getCustomView().findViewById(R.id.address_manager_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddressMgrActivity.this.finish();				
			}
		});
		//添加
		LinearLayout add=(LinearLayout) actionBar.getCustomView().findViewById(R.id.address_manager_add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//跳转至 收货地址编辑页面
				Intent intent = new Intent(AddressMgrActivity.this,AddressNewActivity.class);
				intent.putExtra("fromPage", -1);
				startActivity(intent);
				// The manager closes itself after opening the new-address screen, so leaving that
				// screen goes back past this one.
				AddressMgrActivity.this.finish();
			}
		});
	}	
	/**
	 * 设置地址选项
	 */
	private void setAddressOption(){
		final LinearLayout addList=(LinearLayout)findViewById(R.id.address_list);
		// Clearing first stops repeated onResume calls from stacking duplicate rows.
		addList.removeAllViews();
		if(user.isLogin()){  //已登录
			final List<DeliveryAddr> adds=user.getAddrs();
			// A logged-out user and a null or empty address list both leave the container empty.
			if(adds == null || adds.isEmpty())return;
			View oneAddrView;
			// In selection mode, the current address, if its uaid is positive, is shown first with
			// its check icon.
			if(fromPage==1 && user.getAddr()!=null && user.getAddr().getUaid()>0){ //顶部显示当前地址
				oneAddrView = getOneAddressViewToSelect(user.getAddr(),true);
				addList.addView(oneAddrView);
			}
			for(int i=0;i<adds.size();i++){
				final DeliveryAddr oneAddr=adds.get(i);
				//获取视图
				if(fromPage == 1){ //选择
					// Skips the entry whose uaid matches the current address, since that address
					// is already at the top. For example, current uaid 7 and list uaids 3, 7, 9
					// give rows 7 (checked), 3, 9.
					if(user.getAddr()!=null && user.getAddr().getUaid()>0 && user.getAddr().getUaid()==oneAddr.getUaid()){
						continue;
					}
					oneAddrView = getOneAddressViewToSelect(oneAddr,false);
				}else{ 		   //管理
					oneAddrView = getOneAddressView(oneAddr,false);
				}
				addList.addView(oneAddrView);
				oneAddrView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(fromPage == 1){
							//保存为最近的定位点
							GNWUtil.saveLastPosition(AddressMgrActivity.this, oneAddr.toString());
							//设置
							user.setAddr(oneAddr);
							AddressMgrActivity.this.finish();
						}else{
							//跳转至编辑页面
							Intent intent = new Intent(AddressMgrActivity.this,AddressNewActivity.class);
							Bundle bundle = new Bundle();
							// Hands the tapped address to AddressNewActivity as a Serializable
							// extra under the key baidduPoiAddr.
							bundle.putSerializable("baidduPoiAddr", oneAddr);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			}
		}
	}
	/**
	 * 获取一个地址视图（用于选择）
	 */
	private View getOneAddressViewToSelect(DeliveryAddr oneAddr,boolean isChecked){
		
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View oneAddView=inflater.inflate(R.layout.address_select_one, null);
		//收货人姓名
		TextView tv=(TextView)oneAddView.findViewById(R.id.add_recname);
		tv.setText(oneAddr.getRecName());
		//收货人电话
		TextView tv1=(TextView)oneAddView.findViewById(R.id.add_recphone);
		tv1.setText(oneAddr.getRecPhone());
		//收货地址
		TextView tv2=(TextView) oneAddView.findViewById(R.id.add_address);
		tv2.setText(oneAddr.getRoomInfo());
		//是否选中
		ImageView checked=(ImageView) oneAddView.findViewById(R.id.add_check); 
		if(isChecked){
			checked.setImageResource(R.drawable.bg_common_checkbox_off);
		}else{
			// Unchecked rows hide the icon with INVISIBLE rather than GONE, so they keep the same
			// space as the checked row.
			checked.setVisibility(View.INVISIBLE);
		}
		// The tag keeps the address attached to its row view.
		oneAddView.setTag(oneAddr);
		return oneAddView;
	}
	/**
	 * 获取一个地址视图
	 */
	private View getOneAddressView(DeliveryAddr oneAddr,boolean isChecked){
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View oneAddView=inflater.inflate(R.layout.address_manager_one, null);
		//收货人姓名
		TextView tv=(TextView)oneAddView.findViewById(R.id.add_recname);
		tv.setText(oneAddr.getRecName());
		//收货人电话
		TextView tv1=(TextView)oneAddView.findViewById(R.id.add_recphone);
		tv1.setText(oneAddr.getRecPhone());
		//收货地址
		TextView tv2=(TextView) oneAddView.findViewById(R.id.add_address);
		tv2.setText(oneAddr.getRoomInfo());
		oneAddView.setTag(oneAddr);
		return oneAddView;
	}
}
